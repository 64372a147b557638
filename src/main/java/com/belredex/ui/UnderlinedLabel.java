/*
 * Extends TextTile with a hand cursor while selectable and a horizontal line drawn after the label
 * text. Both convenience constructors build a left-aligned, non-selectable, non-editable label
 * with fixed scheme colors and zero width and height.
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class UnderlinedLabel extends TextTile
                            implements Cloneable {
    public UnderlinedLabel() {
        this(null, 0, 0,
             ColorScheme.linkColor,
             ColorScheme.caseWhite,
             ColorScheme.innerWhite,
             ColorScheme.navyBlue,
             ColorScheme.midGray,
             ColorScheme.focusTeal,
             LEFT,
             false,
             false);
    }

    public UnderlinedLabel(String text) {
        this(text, 0, 0,
             ColorScheme.linkColor,
             ColorScheme.caseWhite,
             ColorScheme.innerWhite,
             ColorScheme.navyBlue,
             ColorScheme.midGray,
             ColorScheme.focusTeal,
             LEFT,
             false,
             false);
    }

    public UnderlinedLabel(String label, int width, int height,
                            Color foregroundColor, Color bgColor, Color lineColor,
                            Color focusColor, Color editColor, Color customColor,
                            int align, boolean selectable, boolean editable) {
        super(label, width, height, foregroundColor, bgColor, lineColor, focusColor,
              editColor, align, selectable, editable);
    }

    /**
     * Labels from the convenience constructors are not selectable, so they get the default cursor.
     */
    public Cursor getTileCursor() {
        if (isSelectable()) {
            return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        } else {
            return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        }
    }

    /**
     * Draws nothing unless the height minus top and bottom padding fits one line of the current
     * font; e.g. height 20 with padding 2 and 2 allows a line height of at most 16. The line runs
     * one pixel below y and is as long as the tooltip string in the current font. An
     * ArrayIndexOutOfBoundsException from either call ends drawing without error.
     */
    protected void drawLabel(int x, int y, int width, int height, Graphics g) {
        FontMetrics metrics = g.getFontMetrics();
        int textHeight = metrics.getHeight();

        if (height - (getPadding().top + getPadding().bottom) >= textHeight) {
            try {
                super.drawLabel(x, y, width, height, g);
                g.drawLine(x, y + 1, x + metrics.stringWidth(tooltip), y + 1);
            } catch (ArrayIndexOutOfBoundsException e) {}
        }
    }
}
