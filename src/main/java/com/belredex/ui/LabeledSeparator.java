/*
 * Draws an etched horizontal line across the top of a panel, with a gap near the left end that
 * holds the label text. Child components are placed below that line. getInsets reserves the
 * label's font height at the top. getContentWidth keeps the panel at least wide enough for the
 * label. paint draws the line and label first, and the children paint over them afterwards.
 */
package com.belredex.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel that functions as a labeled separation line. The line is drawn
 * along the top of the panel and the label is drawn in a gap near the left
 * end of the line. The children of the panel are laid out below the line.
 */
public class LabeledSeparator extends Panel
{

    String text;
    /**
     * Pixels between the start of the line and the label gap; it is also added on both sides in
     * getContentWidth.
     */
    int spacing = 10;
    Font labelFont;
    /**
     * Padding and margin are both added into getInsets; paintLabel positions the line and text
     * with padding only.
     */
    Insets padding = new Insets(2, 2, 2, 2);
    Insets margin = new Insets(5, 5, 5, 5);

// constructor -----------------------------------------------------------------

    /**
     * Creates a labeled line separator with the specified label text.
     * @param text The label text.
     */
    public LabeledSeparator(String text)
    {
        setText(text);
        setBackground(ColorScheme.defaultFill);
        setForeground(ColorScheme.bodyText);
    }


    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
        repaint();
    }

    public Font getLabelFont()
    {
        // With no label font set, the panel's own font is used.
        if (labelFont == null) {
            return getFont();
        }
        return labelFont;
    }

    public void setLabelFont(Font font)
    {
        // A null font is ignored and the previous label font is kept, though a repaint still
        // happens.
        if (font != null) {
            labelFont = font;
        }
        repaint();
    }

    public Insets getInsets()
    {
        // The top inset includes one line of label text, so children start below the label rather
        // than on it.
        FontMetrics fm = getFontMetrics(getLabelFont());
        int h = fm.getHeight();
        Insets superInsets = super.getInsets();

        return new Insets(
            superInsets.top + padding.top + margin.top + h,
            superInsets.left + padding.left + margin.left,
            superInsets.bottom + padding.bottom + margin.bottom,
            superInsets.right + padding.right + margin.right);
    }

    protected int getContentWidth()
    {
        FontMetrics fm = getFontMetrics(getLabelFont());
        int w = 0;
        int leftSpace, rightSpace;
        Insets in = super.getInsets();

        leftSpace = in.left + spacing;
        rightSpace = spacing + in.right;
        if (getText() != null) {
            try {
                // If stringWidth throws here, w stays 0, so only the 'n' width is counted.
                w = fm.stringWidth(getText());
            }
            catch (ArrayIndexOutOfBoundsException e) {
            }
            // One 'n' width of slack is added to the text. For example, with zero insets, spacing
            // 10, text width 60 and 'n' 7, the result is 10 + 10 + 67 = 87.
            w += fm.charWidth('n');
        }

        return leftSpace + rightSpace + w;
    }

    public Dimension getMinimumSize()
    {
        Dimension d = super.getMinimumSize();
        int w = getContentWidth();

        // The wider of the label width and the layout's width wins; the height always comes from
        // the superclass.
        if (w < d.width) {
            w = d.width;
        }

        return new Dimension(w, d.height);
    }

    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        int w = getContentWidth();

        if (w < d.width) {
            w = d.width;
        }

        return new Dimension(w, d.height);
    }

    public void paint(Graphics g)
    {
        // The label is drawn before the children, so a child that overlaps the line covers it.
        paintLabel(g);
        super.paint(g);
    }

    void paintLabel(Graphics g)
    {
        int lineY,lineStartX,gapWidth;
        Font font = getLabelFont();
        FontMetrics fm = getFontMetrics(font);
        int h = fm.getHeight();
        int len = 0;

        if (getText() != null) {
            try {
                len = fm.stringWidth(getText());
            }
            catch (ArrayIndexOutOfBoundsException e) {
            }
        }
        // The gap is the text width plus the font's widest advance, leaving room on either side of
        // the centred text.
        gapWidth = len + fm.getMaxAdvance();

        Dimension d = getSize();
        Insets in = super.getInsets();

        // The line sits halfway down the label's text line. For example, with a top inset of 0,
        // padding 2 and font height 16, lineY = 2 + 7 = 9.
        lineY = in.top + padding.right + (h - 2) / 2;
        lineStartX = in.left + padding.left;
        int lineEndX = d.width - in.left - padding.right - 1;
        int gapStartX = lineStartX + spacing + 1;
        int gapEndX = gapStartX + gapWidth + 1;

        // With null or empty text the gap shrinks to nothing and the line runs unbroken.
        if (getText() == null || getText().length() == 0) {
            gapStartX = lineStartX;
            gapEndX = lineStartX;
        }

        // A darker line with a lighter line one pixel below it gives an etched groove.
        g.setColor(ColorScheme.darken(getBackground()));
        g.drawLine(lineStartX, lineY, gapStartX, lineY);
        g.drawLine(gapEndX, lineY, lineEndX - 1, lineY);
        g.setColor(ColorScheme.lighten(ColorScheme.lighten(getBackground())));
        g.drawLine(lineStartX + 1, lineY + 1, gapStartX, lineY + 1);
        g.drawLine(gapEndX, lineY + 1, lineEndX - 2, lineY + 1);
        if (getText() != null) {
            if (isEnabled()) {
                g.setFont(font);
                g.setColor(getForeground());
                try {
                    // Text is centred in the gap. For example, with gapStartX = 22, a gap of 70
                    // (gapEndX = 93) and text width 60, x = (22 + 93 - 60) / 2 = 27.
                    g.drawString(getText(), (gapStartX + gapEndX - len) / 2, in.top + padding.top + fm.getAscent());
                }
                catch (ArrayIndexOutOfBoundsException e) {
                }
            }
            else {
                // A disabled label is drawn twice: first a light copy shifted one pixel right and
                // down, then the gray text on top, giving an engraved look.
                g.setFont(font);
                g.setColor(ColorScheme.faceLight);
                try {
                    g.drawString(getText(), (gapStartX + gapEndX - len) / 2 + 1, in.top + padding.top + fm.getAscent() + 1);
                }
                catch (ArrayIndexOutOfBoundsException e) {
                }
                g.setColor(ColorScheme.separatorGray);
                try {
                    g.drawString(getText(), (gapStartX + gapEndX - len) / 2, in.top + padding.top + fm.getAscent());
                }
                catch (ArrayIndexOutOfBoundsException e) {
                }
            }
        }
    }
}
