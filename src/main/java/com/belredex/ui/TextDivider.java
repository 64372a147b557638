package com.belredex.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Provides a Separator with a text label in the middle.
 * 
 *
 */
public class TextDivider extends LabeledSeparator 
{
    /**
     * Construct with the given label text.
     */
    public TextDivider(String labelText)
    {
        super(labelText);
    }
    

    /**
     * Paint the separator lines and the label centered between them.
     *
     * @param g graphics context (from paint() method)
     */
    public void paintLabel (Graphics g)
    {
        // Draws two etched rules, each a dark line with a lighter line one pixel below, leaving a
        // gap for the text.
        Font f = getLabelFont();
        FontMetrics fm = getFontMetrics (f);
        int textWidth = 0;
        if (getText() != null)
        {
            try
            {
                // If measuring throws, the width stays 0 and the text is still drawn.
                textWidth = fm.stringWidth(getText());
            }
            catch (ArrayIndexOutOfBoundsException e) {}
        }
        // Adds one maximum advance of padding around the text. For example, with left 0, spacing
        // 4, text 40 and advance 10: labelLeft is 5, labelRight is 56, and the text x is
        // (5+56-40)/2 = 10.
        int labelWidth = textWidth + fm.getMaxAdvance();

        Dimension size = getSize();
        int midY = size.height / 2;
        int left = padding.left;
        int right = size.width - padding.right;
        int labelLeft = left + spacing + 1;
        int labelRight = labelLeft + labelWidth + 1;
        // With no text the gap collapses onto left, so the left rule is empty and the right rule
        // spans the width.
        if ( (getText() == null) || (getText().length() == 0) )
        {
            labelLeft = left;
            labelRight = left;
        }
        
        
        // Draw the etched lines on each side of the label (dark, then light)
        g.setColor(ColorScheme.darken(getBackground()));
        g.drawLine (left + 1, midY, labelLeft, midY);
        g.drawLine (labelRight, midY, right - 2, midY);
        g.setColor(ColorScheme.lighten(ColorScheme.lighten(getBackground())));
        g.drawLine (left + 1, (midY + 1), labelLeft, (midY + 1));
        g.drawLine (labelRight, (midY + 1), right - 2, (midY + 1));

        // paint the label 
        g.setColor (getForeground());
        g.setFont (f);
        if (getText() != null)
        {
            try
            {
                // Putting the baseline half an ascent below the rule centers the glyphs vertically
                // on it.
                g.drawString(getText(), (labelLeft + labelRight - textWidth)/2, 
                                     midY + fm.getAscent()/2);
            }
            catch (ArrayIndexOutOfBoundsException e) {}
        }
    }
}
