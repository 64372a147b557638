package com.belredex.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

//-------------------------------------------------------------
// Hatch Rects 
// - paints diagonal hatch lines over a rectangular area.
//--------------------------------------------------------------
public class HatchRect extends Rectangle
{

    //-------------------------------------------------------
    // Fields
    //--------------------------------------------------------
    public static final int SPACING = 10;
    /**
     * SPACING is the horizontal step between lines and STEP is the vertical step.
     */
    public static final int STEP = 10;

    protected Color color;

    //-------------------------------------------------------
    // Constructor
    //--------------------------------------------------------
    public HatchRect()
    {
        this(0, 0, 0, 0, ColorScheme.errorColor);
    }

    public HatchRect(int anX, int anY, int aWidth, int aHeight, Color aColor)
    {
        super(anX, anY, aWidth, aHeight);
        color = aColor;
    }

    //-------------------------------------------------------
    // Paint Operation
    //--------------------------------------------------------
    public void paintHatch(Graphics aGraphic)
    {
        // Fill Hatch Color
        aGraphic.setColor(color);

        // Setup
        int vXStart = x;
        int vXStop = x + SPACING;
        // Rows are measured from the bottom edge, y + height. For example, with y 0 and height 30 the first loop
        // draws lines from y 19 and y 9 down to y 30, ending at x+10 and x+20.
        int vYStart = y + height - STEP - 1;
        int vYStop = y + height;

        // Lines starting on the left edge, moving upwards
        while (vYStart > y)
        {
            aGraphic.drawLine(vXStart, vYStart, vXStop, vYStop);

            vYStart -= STEP;
            vXStop += SPACING;
        }

        // Remaining lines, moving to the right
        while (vXStart < x + width)
        {
            // These lines keep the last slope and shift right by SPACING each time.
            aGraphic.drawLine(vXStart, vYStart, vXStop, vYStop);

            vXStart += SPACING;
            vXStop += SPACING;
        }

    }

    //-------------------------------------------------------
    // Misc. Accesor Methods
    //--------------------------------------------------------
    public void setColor(Color aColor)
    {
        color = aColor;
    }

    public Color getColor()
    {
        return color;
    }

}
