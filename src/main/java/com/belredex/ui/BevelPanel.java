package com.belredex.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * BevelPanel is a simple extension to Container that gives it raised,
 * sunken, outline or flat border. Otherwise, BevelPanel is used like
 * Container. There can also be multiple border styles used at the same
 * time.
 */
public class BevelPanel extends Container {
    public final static int STYLE_NONE = 0;
    public final static int STYLE_RAISED = 1;
    public final static int STYLE_SUNKEN = 2;
    public final static int STYLE_ETCHED = 4;
    public final static int STYLE_FLAT = 8;
    public final static int STYLE_OUTLINE = 16;
    
    /**
     * STYLE_SHADOW has the same value as STYLE_FLAT, and STYLE_BEVEL the same as STYLE_SUNKEN, so
     * each pair selects the same drawing.
     */
    public final static int STYLE_SHADOW = 8;
    public final static int STYLE_BEVEL = 2;

    /**
     * borderStyle is a bit set, so several styles can be combined.
     */
    protected int borderStyle;
    /**
     * There is no setter here for the width; it is fixed at construction.
     */
    protected int borderWidth;

    /**
     * Constructs a new BevelPanel with no border.
     */
    public BevelPanel() {
        this(STYLE_NONE, 0);
    }
    
    /**
     * Constructs a new BevelPanel with a given border width and style.
     *
     * @param style border style
     * @param width border width
     */
    public BevelPanel(int style, int width) {
        borderStyle = style;
        borderWidth = width;
    }

    /**
     * Overrides Component.getInsets to return a Insets that is total
     * of regular insets and the insets demanded by the panel's
     * border.
     *
     * @return total insets from border and base insets
     */
    public Insets getInsets() {
        /* use base insets plus border width on all sides */
        Insets base = super.getInsets();
        // Example: base insets of 2 and a border width of 3 give 5 on every side, keeping children
        // clear of the border.
        return new Insets(base.top + borderWidth, base.left + borderWidth,
                          base.bottom + borderWidth, base.right + borderWidth);
    }

    /**
     * Returns style of border
     *
     * @return style of border
     */
    public int getBorderStyle() {
        return borderStyle;
    }

    /**
     * Sets style of border
     *
     * @param newStyle new style of border
     */
    public void setBorderStyle(int newStyle) {
        // A repaint is requested only when the style actually changes.
        if (borderStyle != newStyle) {
            borderStyle = newStyle;
            repaint();
        }
    }

    /**
     * Overrides Component.isFocusTraversable to always return false.
     *
     * @return false
     * @see java.awt.Component#isFocusTraversable
     */
    public boolean isFocusTraversable() {
        return false;
    }

    /**
     * Paints Container and then paints border on top of content.
     *
     * @param g gets drawn to
     */
    public void paint(Graphics g) {
        // The children are painted first, so the border is drawn on top of them.
        super.paint(g);

        /* draw border */
        if (borderWidth > 0) {
            Dimension cr = getSize();
            // The base insets, not getInsets(), place the border just inside the superclass
            // insets.
            Insets base = super.getInsets();
            
            /* get drawing coordinates and dimensions */
            int x = base.left;
            int y = base.top;
            int h = cr.height - base.top - base.bottom;
            int w = cr.width - base.left - base.right;
        
            // Styles are drawn in a fixed order (raised, sunken, outline, flat), so later ones
            // overlay earlier ones.
            if ((borderStyle & STYLE_RAISED) == STYLE_RAISED) {
                drawRaised(x, y, w, h, g);
            }
            if ((borderStyle & STYLE_SUNKEN) == STYLE_SUNKEN) {
                drawSunken(x, y, w, h, g);
            }
            if ((borderStyle & STYLE_OUTLINE) == STYLE_OUTLINE) {
                drawOutline(x, y, w, h, g);
            }
            if ((borderStyle & STYLE_FLAT) == STYLE_FLAT) {
                drawFlat(x, y, w, h, g);
            }
        }  /* end of border */
    }

    /**
     * Draws Raised border to a given Graphics context
     *
     * @param x top-left of drawing area
     * @param y top-left of drawing area
     * @param w width of drawing area
     * @param h height of drawing area
     * @param g graphics context to draw to
     */
    protected void drawRaised(int x, int y, int w, int h, Graphics g) {
        Color lightC = getBackground();
        Color darkC = getBackground();

        // Ring i=0 is outermost. Each inner ring is lightened once more, so with width 2 the inner
        // top/left ring is twice lightened.
        for (int i = 0; i < borderWidth; i++) {
            /* update the color for the ring */
            lightC = ColorScheme.lighten(lightC);
            g.setColor(lightC);

            /* top and left */
            g.drawLine(x+i, y+i, x+w-(i+1), y+i);
            g.drawLine(x+i, y+i+1, x+i, y+h-(i+1));
        }
            
        // This loop runs from the innermost ring outward and darkens at each step, so the
        // outermost bottom/right ring (i=1) is the darkest.
        for (int i = borderWidth; i >= 1; i--) {
            darkC = ColorScheme.darken(darkC);
            g.setColor(darkC);

            /* bottom and right */
            g.drawLine(x+i-1, y+h-i, x+w-i, y+h-i);
            g.drawLine(x+w-i, y+i-1, x+w-i, y+h-i);
        }
    }

    /**
     * Draws sunken border to a given Graphics context
     *
     * @param x top-left of drawing area
     * @param y top-left of drawing area
     * @param w width of drawing area
     * @param h height of drawing area
     * @param g graphics context to draw to
     */
    protected void drawSunken(int x, int y, int w, int h, Graphics g) {
        Color lightC = getBackground();
        Color darkC = getBackground();

        // Top/left rings darken progressively from the outside in.
        for (int i = 0; i < borderWidth; i++) {
            /* update the color for the ring */
            darkC = ColorScheme.darken(darkC);
            g.setColor(darkC);

            /* top and left */
            g.drawLine(x+i, y+i, x+w-(i+1), y+i);
            g.drawLine(x+i, y+i+1, x+i, y+h-(i+1));
        }
        
        /* outermost bottom/right ring uses a doubly lightened color,
           inner rings use the background */
        lightC = ColorScheme.lighten(lightC);
        lightC = ColorScheme.lighten(lightC);
        for (int i = 1; i <= borderWidth; i++) {
            g.setColor(lightC);

            /* bottom and right */
            g.drawLine(x+i-1, y+h-i, x+w-i, y+h-i);
            g.drawLine(x+w-i, y+i-1, x+w-i, y+h-i);

            lightC = getBackground();
        }
    }

    /**
     * Draws outline border to a given Graphics context
     *
     * @param x top-left of drawing area
     * @param y top-left of drawing area
     * @param w width of drawing area
     * @param h height of drawing area
     * @param g graphics context to draw to
     */
    protected void drawOutline(int x, int y, int w, int h, Graphics g) {
        Color backC = ColorScheme.darken(getBackground());
        Color frontC = ColorScheme.lighten(ColorScheme.lighten(getBackground()));
        BevelRect bb = new BevelRect(x, y, w, h, backC, frontC);

        bb.drawBevel(g);
    }

    /**
     * Draws flat border to a given Graphics context
     *
     * @param x top-left of drawing area
     * @param y top-left of drawing area
     * @param w width of drawing area
     * @param h height of drawing area
     * @param g graphics context to draw to
     */
    protected void drawFlat(int x, int y, int w, int h, Graphics g) {
        /* build a Line Rect with specs */
        Color c = ColorScheme.errorColor;
        HatchRect lr = new HatchRect(x, y, w, h, c);
        lr.paintHatch(g);
    }
}
