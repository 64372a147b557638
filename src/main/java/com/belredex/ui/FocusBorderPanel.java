/*
 * Paints an AWT panel with an optional decorated frame. The insets reserve padding plus a
 * one-pixel line on each side. paint draws the bands chosen by the style flags inside the padding,
 * then draws the line frame in borderColor. setFocused, setHighlighted and the focus callbacks
 * switch that color between the background and black. Open, modal and cursor requests go to a
 * replaceable PopupContainer delegate, which must stay non-null, and cursor changes take effect
 * only while that delegate reports modal.
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusBorderPanel extends Panel
                             implements PopupContainer, FocusListener {
    /**
     * Style values are distinct bits, so styles combine with bitwise OR and paint tests each bit
     * on its own; e.g. RAISED | SHADOW (9) draws both bands, and BORDER_NONE (0) draws none.
     */
    public static final int BORDER_NONE                 = 0;
    public static final int BORDER_RAISED               = 1;
    public static final int BORDER_SUNKEN               = 2;
    public static final int BORDER_FLAT                 = 4;
    public static final int BORDER_SHADOW               = 8;
    public static final int BORDER_GRADIENT             = 16;

    /**
     * These equal the SHADOW, SUNKEN and RAISED flag values, so they can be passed wherever a
     * style is expected.
     */
    public static final int DEFAULT_SHADOW = 8;
    public static final int DEFAULT_SUNKEN = 2;
    public static final int DEFAULT_RAISED = 1;

    protected int borderStyle;
    protected int padding;
    /**
     * Thickness of the line frame: 1 unless the style given to the constructor has BORDER_FLAT,
     * else 0. It is set only in the constructor, so a later setBorderStyle changes the painting
     * but not the insets.
     */
    protected int borderWidth;
    protected boolean focused;
    /**
     * Backs isFocusTraversable, which this class overrides to return it.
     */
    protected boolean focusTraversable;

    protected Color borderColor = ColorScheme.defaultFill;

    private PopupContainer delegate;

    public FocusBorderPanel() {
      this(BORDER_NONE, 0);
    }

    public FocusBorderPanel(int borderStyle, int padding) {
        this.borderStyle = borderStyle;
        this.padding = padding;
        // Reads through the overridable getter. In this class the field is still false at this
        // point, so it starts false unless a subclass overrides isFocusTraversable.
        focusTraversable = isFocusTraversable();
        if ((this.borderStyle & BORDER_FLAT) == 0) {
          borderWidth = 1;
        }
        // The panel listens to its own focus events, so focusGained and focusLost (or a subclass's
        // overrides of them) run on every focus change.
        addFocusListener(this);
        // isOpen, setOpen, isModal and setCursor all call the delegate, so one is installed before
        // any of them can run.
        setDelegate(new BrowserSupport());
    }

    public boolean isFocused() {
        return focused;
    }

    /**
     * Records whether focus highlighting is wanted and resets the frame color: background when
     * turned on, black when turned off. The focus callbacks recolor only while this flag is true.
     */
    public void setFocused(boolean focused) {
        this.focused = focused;

        if (focused) {
            borderColor = getBackground();
        } else {
            borderColor = Color.black;
        }

        repaint();
    }

    /**
     * Adds padding and frame thickness to each side of the inherited insets; e.g. padding 3 with a
     * non-flat style and zero inherited insets gives 4 on every side, which keeps children clear
     * of the bands and frame.
     */
    public Insets getInsets() {
        Insets superInsets = super.getInsets();
        return new Insets(superInsets.top + padding + borderWidth,
                          superInsets.left + padding + borderWidth,
                          superInsets.bottom + padding + borderWidth,
                          superInsets.right + padding + borderWidth);
    }

    public int getBorderStyle() {
        return borderStyle;
    }

    /**
     * Repaints only on an actual change; the insets are left as they were.
     */
    public void setBorderStyle(int style) {
        if (borderStyle != style) {
            borderStyle = style;
            repaint();
        }
    }

    /**
     * Black means highlighted and the background color means not, the reverse of the colors
     * setFocused picks.
     */
    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            borderColor = Color.black;
        } else {
            borderColor = getBackground();
        }

        repaint();
    }

    public boolean isFocusTraversable() {
        return focusTraversable;
    }

    public void setFocusTraversable(boolean focusable) {
        focusTraversable = focusable;
    }

    /**
     * Acts only after setFocused(true): gaining focus turns the frame black, and losing it returns
     * the frame to the background color.
     */
    public void focusGained(FocusEvent event) {
        if (isFocused()) {
            setHighlighted(true);
        }
    }

    public void focusLost(FocusEvent event) {
        if (isFocused()) {
            setHighlighted(false);
        }
    }

    /**
     * Draws decoration over what the superclass painted. With zero or negative padding nothing is
     * drawn, not even the line frame.
     */
    public void paint(Graphics g) {
        super.paint(g);

        if (padding <= 0) {
          return;
        }

        // The band area is the panel minus the inherited insets, not this class's larger insets,
        // so the bands cover the padding ring around the children.
        Dimension size = getSize();
        Insets insets = super.getInsets();
        int bandX = insets.left;
        int bandY = insets.top;
        int bandHeight = size.height - insets.top - insets.bottom;
        int bandWidth = size.width - insets.left - insets.right;

        // Bands are drawn in the fixed order raised, sunken, gradient, shadow, so when several
        // bits are set each later band paints over the earlier ones.
        if ((borderStyle & BORDER_RAISED) == BORDER_RAISED) {
            drawRaisedBorder(bandX, bandY, bandWidth, bandHeight, g);
        }
        if ((borderStyle & BORDER_SUNKEN) == BORDER_SUNKEN) {
            drawSunkenBorder(bandX, bandY, bandWidth, bandHeight, g);
        }
        if ((borderStyle & BORDER_GRADIENT) == BORDER_GRADIENT) {
            drawGradientBorder(bandX, bandY, bandWidth, bandHeight, g);
        }
        if ((borderStyle & BORDER_SHADOW) == BORDER_SHADOW) {
            drawShadowBorder(bandX, bandY, bandWidth, bandHeight, g);
        }

        // The frame sits just inside the padding; e.g. a 100x50 panel with zero inherited insets
        // and padding 3 gives a frame at (3,3) with width 94 and height 44.
        int x = insets.left + padding;
        int y = insets.top + padding;
        int height = size.height - insets.top - insets.bottom - 2 * padding;
        int width = size.width - insets.left - insets.right - 2 * padding;

        if ((borderStyle & BORDER_FLAT) == 0) {
          g.setColor(borderColor);
          // Each pass draws the four edges of a rectangle inset i more pixels; with borderWidth 1
          // this is a single one-pixel outline.
          for (int i = 0; i < this.borderWidth; i++) {
              g.drawLine(x + i, y + i, x + width - i - 1, y + i);
              g.drawLine(x + i, y + i, x + i, y + height - i - 1);
              g.drawLine(x + i,
                         y + height - i - 1,
                         x + width - i - 1,
                         y + height - i - 1);
              g.drawLine(x + width - i - 1,
                         y + i,
                         x + width - i - 1,
                         y + height - i - 1);
          }
        }
    }

    /**
     * Draws one ring per pixel of padding. Top and left edges are lightened once more per ring
     * going inward, so the innermost is lightest. Bottom and right edges are darkened once more
     * per step going outward, so the outermost is darkest.
     */
    protected void drawRaisedBorder(int x,
                                    int y,
                                    int width,
                                    int height,
                                    Graphics g) {
        int upperLeft = padding;
        int lowerRight = padding;
        Color color = null;

        color = getBackground();

        for (int i = 0; i < upperLeft; i++) {
            color = ColorScheme.lighten(color);
            g.setColor(color);

            // draw upper left outline
            g.drawLine(x + i, y + i, x + width - (i + 1), y + i);
            g.drawLine(x + i, y + i + 1, x + i, y + height - (i + 1));
        }

        color = getBackground();

        // i counts down so the darkening builds up toward the outer edge; i equal to 1 is the
        // outermost bottom row and right column.
        for (int i = lowerRight; i >= 1; i--) {
            color = ColorScheme.darken(color);
            g.setColor(color);

            // draw lower right outside edge of border
            g.drawLine(x + i - 1, y + height - i, x + width - i, y + height - i);
            g.drawLine(x + width - i, y + i - 1, x + width - i, y + height - i);
        }
    }

    /**
     * Top and left edges darken once more per ring going inward. Only the outermost bottom and
     * right ring uses the background lightened twice; the color is then reset, so the inner rings
     * use the plain background.
     */
    protected void drawSunkenBorder(int x,
                                    int y,
                                    int width,
                                    int height,
                                    Graphics g) {
        int upperLeft = padding;
        int lowerRight = padding;
        Color color = null;

        color = getBackground();

        for (int i = 0; i < lowerRight; i++) {
            color = ColorScheme.darken(color);
            g.setColor(color);

            // draw upper left inside edge of border
            g.drawLine(x + i, y + i, x + width - (i + 1), y + i);
            g.drawLine(x + i, y + i + 1, x + i, y + height - (i + 1));
        }

        color = getBackground();
        color = ColorScheme.lighten(color);
        color = ColorScheme.lighten(color);

        for (int i = 1; i <= upperLeft; i++) {
            g.setColor(color);

            // draw lower right outside edge of border
            g.drawLine(x + i - 1, y + height - i, x + width - i, y + height - i);
            g.drawLine(x + width - i, y + i - 1, x + width - i, y + height - i);

            color = getBackground();
        }
    }

    /**
     * Hands the band and two shades to a BevelRect, which does the drawing: the background
     * darkened once and the background lightened twice.
     */
    protected void drawGradientBorder(int x,
                                      int y,
                                      int width,
                                      int height,
                                      Graphics g) {
        Color darkColor = ColorScheme.darken(getBackground());
        Color lightColor = ColorScheme.lighten(getBackground());
        lightColor = ColorScheme.lighten(lightColor);

        BevelRect border = new BevelRect(x, y, width, height, darkColor, lightColor);

        border.drawBevel(g);
    }

    /**
     * Hands the band and the fixed dimShadow color to a HatchRect, which does the drawing.
     */
    protected void drawShadowBorder(int x,
                                    int y,
                                    int width,
                                    int height,
                                    Graphics g) {
        Color shadowColor = ColorScheme.dimShadow;

        HatchRect shadow = new HatchRect(x, y, width, height, shadowColor);

        shadow.paintHatch(g);
    }

    /**
     * Both cursor helpers go through setCursor, so they take effect only while the delegate is
     * modal.
     */
    public void setWaitCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setDefaultCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * While the delegate is modal the cursor is applied. Otherwise the cursor is dropped and the
     * delegate is asked to open instead.
     */
    public void setCursor(Cursor cursor) {
        if (isModal()) {
            super.setCursor(cursor);
        } else {
            setOpen(true);
        }
    }

    public PopupContainer getDelegate() {
        return delegate;
    }

    public void setDelegate(PopupContainer delegate) {
        this.delegate = delegate;
    }

    /**
     * These forward to the delegate and need it to be non-null.
     */
    public boolean isOpen() {
        return getDelegate().isOpen();
    }

    public void setOpen(boolean open) {
        getDelegate().setOpen(open);
    }

    public boolean isModal() {
        return getDelegate().isModal();
    }
}
