package com.belredex.ui;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * An object to paint the mask for a password field: an optional
 * asterisk followed by an optional arrow tile.
 * 
 */
public class PasswordMaskPainter implements Painter
{
    // Attributes
    
    /** True iff the mask is the arrow shapes colored */
    protected boolean colored = false;
    
    /** True iff the mask draws an asterisk in front */
    protected boolean showAsterisk = false;
    
    /** The component we're painting on */
    private Component component;
    
    /** To build the tiles */
    private ArrowTile renderer;
    
    
    // Constructors
    
    /**
     * Construct without a component.
     */
    public PasswordMaskPainter()
    {
        this(null);
    }


    /**
     * Assign a default component
     * 
     * @param component the component whose colors the arrow tile takes
     */
    public PasswordMaskPainter(Component component)
    {
        // The component is read only when setColored(true) builds the tile. Later color changes on
        // it are not picked up.
        this.component = component;
    }
    
    
    // Methods

    /**
     * Set whether to draw the asterisk *
     * 
     * @param showAsterisk true iff we should draw an asterisk *
     */
    public void setShowAsterisk(boolean showAsterisk)
    {
        this.showAsterisk = showAsterisk;
    }



    /**
     * Set whether we should paint the color arrows version of the mask.
     * 
     * @param colored true iff we should paint the color arrows version of the mask
     */
    public void setColored(boolean colored)
    {
        if (colored)
        {
            // Each call with true builds a new tile, copying the component's colors if there is a
            // component.
            renderer = new ArrowTile(167945);
            // Match the arrow colors to the component
            if (component != null)
            {
                renderer.setBackgroundColor(component.getBackground());
                renderer.setForegroundColor(component.getForeground());
            }
        }
        else
        {
            renderer = null;
        }
        this.colored = colored;
    }
    
    
    /**
     * Reset the painter attributes (settings)
     */
    public void reset()
    {
        // Clears the flags only. The old tile is kept but unused until setColored(true) replaces
        // it.
        colored = false;
        showAsterisk = false;
    }


    /**
     * Draw the mask on the graphics object in the current color.
     * 
     * @param x the left of the cell
     * @param y the baseline (or near it, we notch it up for top of arrows)
     * @param arrowSize the height of the arrow tile (callers pass the font ascent)
     * @param g the graphics context to draw in
     */
    public void drawMask (int x, int y, int arrowSize, Graphics g)
    {   
        FontMetrics fm = g.getFontMetrics();

        // Draw the asterisk in front, if appropriate
        if (showAsterisk)
        {
            try
            {
                // Drawn one pixel above the baseline.
                g.drawString ("*", x, y - 1);
            }
            catch (ArrayIndexOutOfBoundsException e) {}
        }

        // Paint the arrows, sized by arrowSize, if appropriate
        if (colored)
        {
            // Not null here, because setColored(true) builds the tile before setting colored.
            renderer.setArrowSize(arrowSize);
            // The tile takes the graphics' current color on each draw, replacing the foreground
            // copied in setColored.
            renderer.setForegroundColor (g.getColor());
            // Placed after an asterisk's width plus 1 even when no asterisk is shown, with its
            // bottom at y.
            renderer.paintContent (x + fm.charWidth ('*') + 1, y - renderer.getHeight2 (), g);
        }
    }


    /**
     * Return the pixel length of the mask.
     * 
     * @param fm the FontMetrics of the display context
     * 
     * @return the length in pixels of the final mask
     */
    public int getMaskWidth (FontMetrics fm)
    {
        // The asterisk width plus padding
        int length = 0;
        // The width is the same whatever the flags are. For example, an asterisk 7 pixels wide
        // gives 7 + 10 + 1 = 18.
        length += fm.charWidth ('*');
        length += 10;

        length += 1;

        return length;
    }
    
    
}
