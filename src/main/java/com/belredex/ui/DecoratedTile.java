/*
 * A toggle tile that draws a small decorator mark to the right of its text, using a
 * PasswordMaskPainter that the constructor installs. measure shortens the display text into
 * tooltip so that text and mark fit the maximum width. measureContent adds the mark's width to the
 * preferred size, and paintContent draws the mark right-aligned inside the padding. The
 * decorator's two flags also feed getText2, which appends " - mandatory" and " - dependent".
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

public class DecoratedTile extends BadgedToggle implements Cloneable {
    /**
     * Must be a PasswordMaskPainter: getDecoratorWidth casts to that type, and getText2 adds its
     * suffixes only for it.
     */
    protected Painter decorator;
    /**
     * These accessors keep their own index, apart from the superclass index. The value starts at -1.
     */
    protected int index2 = -1;

    public DecoratedTile() {
        this(null, null, null, 0, 0, ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.linkColor, ColorScheme.defaultFill, ColorScheme.bodyText, 1, 3, 5, true);
    }

    public DecoratedTile(String label) {
        this(null, null, label, 0, 0, ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.linkColor, ColorScheme.defaultFill, ColorScheme.bodyText, 1, 3, 5, true);
    }

    public DecoratedTile(Component owner, Image image, String label) {
        this(owner, image, label, 0, 0, ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.linkColor, ColorScheme.defaultFill, ColorScheme.bodyText, 1, 3, 5, true);
    }

    public DecoratedTile(Component owner, Image image, String label, int width, int height, Color foreground, Color background, Color highlight, Color pressedBackground, Color border, int depth, int vInset, int hInset, boolean initialState) {
        super(owner, image, label, width, height, foreground, background, highlight, pressedBackground, border, depth, vInset, hInset, initialState);
        setDecorator(new PasswordMaskPainter(owner));
    }

    @Override
    public Dimension measure(FontMetrics fm) {
        int newWidth = getWidth2();
        boolean isChanged = false;
        // The shortened text is rebuilt only for a visible tile that is marked changed or whose
        // maximum width differs from getWidth2().
        if (!isHidden() && (isChanged() || this.maximumSize.width != newWidth)) {
            isChanged = true;
        }
        Dimension pref = super.measure(fm);
        if (isChanged && this.decorator != null) {
            int imageWidth = 0;
            int padLeft = 0;
            Image image = getImage();
            // An image takes up width unless bit 64 of the gap flags is set.
            if (image != null && (getGap() & 64) != 64) {
                imageWidth = image.getWidth(null);
                padLeft = getPadding().left;
            }
            String label = getDisplayText();
            // Example: a maximum width of 200, an image 16 wide, left padding 4 and a mark 10 wide
            // leave 200 - 16 - 4 - 10 = 170 pixels for the text.
            if (label != null) {
                // Leave room for the decorator drawn to the right of the text
                this.tooltip = truncate(label, (this.maximumSize.width - imageWidth) - (1 * padLeft) - getDecoratorWidth(fm), this.maximumSize.height, fm);
            }
        }
        return pref;
    }

    @Override
    public String getText2() {
        String txt = super.getText2();
        // Both suffixes can apply, and mandatory comes first.
        if (getDecorator() != null && (getDecorator() instanceof PasswordMaskPainter)) {
            PasswordMaskPainter decor = (PasswordMaskPainter) getDecorator();
            if (decor.showAsterisk) {
                txt = txt + " - mandatory";
            }
            if (decor.colored) {
                txt = txt + " - dependent";
            }
        }
        return txt;
    }

    @Override
    public Dimension measureContent(FontMetrics fontMetrics) {
        Dimension prefSize = super.measureContent(fontMetrics);
        // The preferred width includes the mark.
        prefSize.width += getDecoratorWidth(fontMetrics);
        return prefSize;
    }

    @Override
    public void paintContent(int originX, int originY, Graphics g) {
        super.paintContent(originX, originY, g);
        Insets padding = getPadding();
        Dimension pref = measure(g.getFontMetrics());
        FontMetrics fontMetrics = g.getFontMetrics();
        int labelHeight = fontMetrics.getHeight();
        // The mark is drawn only when at least one text line fits between the top and bottom
        // padding, the tile is visible, and measure has produced the shortened text.
        if (pref.height - (padding.top + padding.bottom) >= labelHeight && !isHidden() && this.tooltip != null) {
            int decoratorOffsetX = getWidth2() - padding.right;
            int decoratorWidth = getDecoratorWidth(fontMetrics);
            // Right-aligned: with width 100, right padding 5 and a mark 12 wide, the mark starts
            // at x 83. A result of 0 or less skips drawing.
            int decoratorOffsetX2 = decoratorOffsetX - decoratorWidth;
            if (decoratorOffsetX2 > 0) {
                paintDecorator(originX + decoratorOffsetX2, originY + this.rowCount + padding.top, fontMetrics.getAscent(), g);
            }
        }
    }

    public int getDecoratorWidth(FontMetrics fontMetrics) {
        return ((PasswordMaskPainter) getDecorator()).getMaskWidth(fontMetrics);
    }

    @Override
    protected void drawShadowText(int xPos, int yPos, int width, int height, Graphics g) {
        // Draws the shortened tooltip text, not the full label, in the edited colour when
        // highlighted and in the background colour otherwise.
        if (isHighlighted()) {
            g.setColor(getEditedColor());
        } else {
            g.setColor(getBackgroundColor());
        }
        try {
            g.drawString(this.tooltip, xPos, yPos);
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    public void setDecoratorChecked(boolean isChecked) {
        // Sets showAsterisk, which getText2 reports as mandatory.
        getDecorator().setShowAsterisk(isChecked);
    }

    public void setDecoratorEnabled(boolean isEnabled) {
        // Sets colored, which getText2 reports as dependent.
        getDecorator().setColored(isEnabled);
    }

    public void refreshDecorator() {
        getDecorator().reset();
    }

    public void paintDecorator(int x, int y, int size, Graphics g) {
        getDecorator().drawMask(x, y, size, g);
    }

    public void setDecorator(Painter decorator) {
        this.decorator = decorator;
    }

    public Painter getDecorator() {
        return this.decorator;
    }

    public int getIndex() {
        return this.index2;
    }

    public void setIndex(int index2) {
        this.index2 = index2;
    }
}
