package com.belredex.ui;

import java.awt.Graphics;

//----------------------------------------------------------------
// Painter Interface
//----------------------------------------------------------------
public interface Painter
{

    /**
     * These are the settings the painter takes into account when it paints.
     */
    public void setShowAsterisk(boolean aCondition);

    public void setColored(boolean aCondition);

    public void reset();

    //----------------------------------------------------------------
    // Paints the Content at the given location
    //----------------------------------------------------------------
    public abstract void drawMask(int aXPosition, int aYPosition, int aSize, Graphics aGraphic);
}
