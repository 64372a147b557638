/*
 * Shows a number as a percentage of a stored denominator, using the default locale's percent
 * format with at most one fractional digit. setLabel parses its text and formatPercent takes a
 * float; both divide by the denominator and show Undefined when it is zero.
 */
package com.belredex.ui;

import java.awt.Color;
import java.text.NumberFormat;

public class PercentTile extends TextTile
{
    /**
     * Defaults to 1, so the value itself is treated as the ratio: 0.5 shows as 50%.
     */
    private float denominator = 1;

    public PercentTile()
    {
        this(null, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite,
             ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray, 2, false, false, 1);
    }

    /**
     * Float.valueOf throws NumberFormatException if the denominator text is not a number; the
     * denominator is stored by the chained constructor before setLabel runs, so the division uses
     * it.
     */
    public PercentTile(String numString, String denominatorString)
    {
        this("1", 0, 0, ColorScheme.activeText, ColorScheme.caseWhite,
             ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray,
             2, false, false, Float.valueOf(denominatorString).floatValue());
        setLabel(numString);
    }

    public PercentTile(String text, int width, int height, Color textColor, Color backColor, 
                       Color editColor, Color altBackColor, Color rollColor, int hAlign, boolean selectable, 
                       boolean editable, float denominator)
    {
        super(text, width, height, textColor, backColor, editColor, altBackColor, rollColor, hAlign, selectable, editable);
        this.denominator = denominator;
    }

    public void setLabel(String numString)
    {
        // Example: with denominator 200, setLabel("45") gives 45 / 200 = 0.225, shown as 22.5%; a
        // non-numeric string makes Float.valueOf throw NumberFormatException.
        if (denominator == 0)
            super.setLabel("Undefined");
        else
        {
            NumberFormat format = NumberFormat.getPercentInstance();
            format.setMinimumFractionDigits(0);
            format.setMaximumFractionDigits(1);

            float rate = Float.valueOf(numString).floatValue();
            super.setLabel(format.format(rate / denominator));
        }
    }

    public float getDenominator()
    {
        return denominator;
    }

    public void setDenominator(float denominator)
    {
        this.denominator = denominator;
    }

    /**
     * A parse failure becomes an IllegalArgumentException naming the rejected text; the current
     * label is not reformatted with the new denominator.
     */
    public void setDenominatorText(String denominatorString)
    {
        try
        {
            setDenominator(Float.valueOf(denominatorString).floatValue());
        } catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("PercentTile.setDenominator: " + denominatorString);
        }
    }

    /**
     * Same formatting as setLabel, but takes the value directly instead of parsing text.
     */
    public void formatPercent(float rate)
    {
        if (denominator == 0)
            super.setLabel("Undefined");
        else
        {
            NumberFormat format = NumberFormat.getPercentInstance();
            format.setMinimumFractionDigits(0);
            format.setMaximumFractionDigits(1);

            super.setLabel(format.format(rate / denominator));
        }
    }
}
