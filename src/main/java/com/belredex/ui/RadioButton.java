package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

/**
 * A button model that paints a round dot beside or around its text.
 */

public class RadioButton extends ButtonModel 
    implements Cloneable {

    /**
     * Flags which select how the dot is decorated.
     */
    public static final int NO_INNER_DOT = 32768;
    public static final int STYLE_RAISED = 65536;
    public static final int STYLE_SUNKEN = 131072;
    /**
     * Same value as STYLE_SUNKEN, so testing either flag matches both.
     */
    public static final int STYLE_SUNKEN_ALIAS = 131072;

    /**
     * The default size of the dot is 16 pixels.
     */
    public static final int DEFAULT_DOT_SIZE = 16;


    /**
     * dotX and dotY are offsets from the content origin. Only measure sets them.
     */
    int dotSize = DEFAULT_DOT_SIZE;
    int dotX;
    int dotY;

    private Color dotColor = Color.black;

    /**
     * Constructs a new radio button with default colors and dot size.
     */

    public RadioButton() {
        this(null, null, null, 0, 0, ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.separatorGray, 
             4, 4, true, DEFAULT_DOT_SIZE);
    }


    /**
     * Constructs a new radio button with the specified text and dot size.
     *
     * @param msg display text
     * @param dotSize size of the dot in pixels
     */
    public RadioButton(Component host, String msg, int dotSize)
    {
        this(host, null, msg, 0, 0, ColorScheme.bodyText, 
             ColorScheme.defaultFill, ColorScheme.bodyText,
             ColorScheme.defaultFill, ColorScheme.separatorGray,
             4, 4, true, dotSize);
    }
 
    /**
     * Constructs a new radio button with the specified image, text,
     * size, colors, padding, initial state and dot size.
     */
    public RadioButton(Component host, Image image, String msg, 
                       int width, int height,
                       Color foreground, Color background, Color highlight, 
                       Color pressedBackground, Color border, int vInset, int hInset, 
                       boolean initialState, int dotSize) {
        super(host, image, msg, width, height, foreground, background, highlight,
              pressedBackground, border, 1, vInset, hInset, 
              initialState);
        this.dotSize = dotSize;
        // Replaces, rather than adds to, whatever flags the superclass constructor set.
        setGap(139268);
    }

    /**
     *  Returns the color of the dot.
     */
    public Color getDotColor() {
        return dotColor;
    }

    /**
     *  Sets the color of the dot; null is ignored.
     */
    public void setDotColor(Component host, Color dotColor) {
        // Null leaves the current color in place.
        if (dotColor != null && !dotColor.equals(this.dotColor)) {
            this.dotColor = dotColor;
        }
    }

    /**
     *  Enlarges the content size so that the dot fits.
     */
    public Dimension measureContent(FontMetrics fm) {
        Dimension d = super.measureContent(fm);
        if (!isHidden()) {
            Insets insets = getPadding();
            // Content is never smaller than the dot plus its padding on each axis.
            d.width = Math.max(insets.left + insets.right + dotSize, d.width);
            d.height = Math.max(insets.top + insets.bottom + dotSize, d.height);
            if (((getGap() & 0x2000)  != 0) &&
                ((getImage() == null) || (getGap() & 0x40) != 0)) {
                // When the 0x2000 bit puts text beside the dot, the dot and two left paddings are
                // added. With a dot of 16 and padding 4, that is 24 pixels.
                d.width += dotSize + 2*getPadding().left;
            }
        }
        return d;
    }

    /**
     *  Positions the dot and, when the text sits beside it, lays out the text.
     *
     * @param fm font metrics used for measuring
     * @see ButtonModel#measure
     */
    public Dimension measure(FontMetrics fm) {
        Dimension d = super.measure(fm);
        // Positions are recomputed only after a change. The bits in 0x3300 select the layout case.
        if (!isHidden() && isChanged()) {
            final int sw = d.width;
            final int sh = d.height;

            final int tw = textWidth;
            final int th = textHeight;

            final int type = getGap() & 0x3300;
            final int dx = getPadding().left;

            switch (type) {

            case 256:
                dotX = computeDotX(sw, dotSize);
                // Centers the dot in the height left after the text.
                dotY = computeDotY(sh-th, dotSize);
                break;

            case 512:
            case 4096:
                dotX = computeDotX(sw, dotSize);
                dotY = computeDotY(sh, dotSize);
                break;

            case 8192:
                // The dot goes in the width left of the text and one padding gap.
                dotX = computeDotX(sw-tw-dx, dotSize);
                dotY = computeDotY(sh, dotSize);
                // The text gets the width left after the dot and one gap. textWidth is then taken
                // from the truncated text, and is 0 if measuring throws.
                tooltip = truncate(getDisplayText(), sw-dotSize-dx, sh, fm); 
                try {
                    textWidth = fm.stringWidth(tooltip);
                } catch (ArrayIndexOutOfBoundsException aioobe) {
                    textWidth = 0;
                }
                index = getTextX(tooltip, sw - dotSize - dx, fm);
                // Shifts the text start past the dot and gap. With width 100, dot 16 and padding
                // 4, the text is laid out in 80 pixels and then moved right by 20.
                index += dotSize + dx;
                break;

            default:
                break;

            }
        }
        return d;
    }

    /**
     *  Paints the content, re-measures it and paints the dot.
     */
    public void paintContent(final int sx, final int sy, Graphics g) {

        if (isHidden()) {
            return;
        }

        super.paintContent(sx, sy, g);

        final FontMetrics fm = g.getFontMetrics();
        // Re-measured on every paint because the font metrics come from the Graphics passed in.
        // The dot is drawn after the content, so it lies on top.
        measure(fm);
        paintDot(sx + dotX, sy + dotY, dotSize, g);
    }


    /**
     *  Paints the dot at the given position and size.
     */
    protected void paintDot(final int dx, final int dy, final int size, Graphics g) {

        final Color shadow = Color.lightGray;
        final Color highlight = Color.black;

        final Color dotColor = getDotColor();

        // The sunken test comes first, so it wins when both style flags are set. Each arc covers
        // half the circle, split at 45 and 225 degrees.
        if ((getGap() & STYLE_SUNKEN) == STYLE_SUNKEN) {
            g.setColor(highlight);
            g.drawArc(dx, dy, size, size, 45, 180);
            g.setColor(shadow);
            g.drawArc(dx, dy, size, size, 180+45, 180);
        } else if ((getGap() & STYLE_RAISED) == STYLE_RAISED) {
            g.setColor(shadow);
            g.drawArc(dx, dy, size, size, 45, 180);
            g.setColor(highlight);
            g.drawArc(dx, dy, size, size, 180+45, 180);
        }

        // paint the middle
        g.setColor(dotColor);
        // Inset by one pixel so the fill sits inside the arc outline.
        g.fillOval(dx+1, dy+1, size-1, size-1);

        final Color inner = ColorScheme.lighten(dotColor);
        final Color outer = ColorScheme.darken(dotColor);

        if ((getGap() & NO_INNER_DOT) != NO_INNER_DOT) {
            g.setColor(inner);
            // For size 16, the arc is offset 2 pixels with a diameter of 12 (4/5 of the size).
            g.drawArc(dx+size/10+1, dy+size/10+1, size*4/5, size*4/5, 80, 110);
        }

        g.setColor(Color.lightGray);
        // A 2x2 spot placed a third of the size in from the corner.
        g.fillOval(dx+size/3, dy+size/3, 2, 2);

        if ((getGap() & NO_INNER_DOT) != NO_INNER_DOT) {
            g.setColor(outer);
            g.drawArc(dx+size/10+1, dy+size/10+1, size*4/5, size*4/5, 260, 110);
        }
    }


    /**
     * Alignment LEFT places the dot after the left padding and RIGHT against the right padding.
     * With neither bit, it is centered. LEFT wins if both are set.
     */
    protected int computeDotX(int w, int fw) 
    {
        int left = 0;
        if ((getAlignment() & LEFT) == LEFT) {
            left = getPadding().left;
        } else if ((getAlignment() & RIGHT) == RIGHT) {
            left = w - getPadding().right - fw;
        } else
            left = (w - fw)/2;
        return left;
    }

    /**
     * Same scheme vertically: TOP uses the top padding, BOTTOM the bottom, and neither centers.
     */
    protected int computeDotY(int h, int fh) 
    {
        int top = 0;
        if ((getAlignment() & TOP) == TOP) {
            top = getPadding().top;
        } else if ((getAlignment() & BOTTOM) == BOTTOM) {
            top = h - getPadding().bottom - fh;
        } else
            top = (h - fh)/2;
        return top;
    }
}
