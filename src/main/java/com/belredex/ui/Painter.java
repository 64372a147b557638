package com.belredex.ui;

import java.awt.Graphics;

//----------------------------------------------------------------
// Painter Interface
//----------------------------------------------------------------
public interface Painter
{

    /**
     * These are the interaction states the painter takes into account when it paints.
     */
    public void setActive(boolean aCondition);

    public void setHovered(boolean aCondition);

    public void reset();

    //----------------------------------------------------------------
    // Paints the Content at the given location
    //----------------------------------------------------------------
    public abstract void paint(int aXPosition, int aYPosition, int aSize, Graphics aGraphic);
}
