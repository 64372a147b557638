package com.belredex.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * A panel which can draw a background image stretched, centered or
 * tiled, can size itself to the image, and can optionally draw
 * through a double buffer.
 */
public class BufferedImagePanel extends FocusBorderPanel
{
    /** The optional image we can tile, scale or display centered */
    Image image;

    /** True iff this panel uses the double buffer -- can be changed at runtime */
    boolean buffered;

    /** The double buffer (null iff non buffering) */
    DoubleBuffer buffer;

    /** The "center" style (for images) */
    public static final int FLAG_CENTER = 0x10;

    /** The "stretch" style (for images) */
    public static final int FLAG_STRETCH = 0x20;

    /** The "sizeToImage" style (replaces other getPreferredSize calcs) */
    public static final int FLAG_SIZE_TO_IMAGE = 0x40;
    
    /** An alias for FLAG_SIZE_TO_IMAGE */
    public static final int FLAG_AUTOSIZE = 0x40;
    

    /**
     * Construct with default settings.
     */
    public BufferedImagePanel ()
    {
        this (0, 0, false, null);
    }


    /**
     * Construct given the border style and the padding.
     *
     * @param borderStyle the border style and image flags
     * @param padding the padding around the contents
     */
    public BufferedImagePanel (int borderStyle, int padding)
    {
        this (borderStyle, padding, false, null);
    }


    /**
     * Construct given the border style, the padding, and whether to buffer.
     *
     * @param borderStyle the border style and image flags
     * @param padding the padding around the contents
     * @param isBuffered true iff the image is buffered
     */
    public BufferedImagePanel (int borderStyle, int padding, boolean isBuffered)
    {
        this (borderStyle, padding, isBuffered, null);
    }


    /**
     * Construct given the border style, the padding, whether to buffer
     * screen updates, and the image (or none if null).
     *
     * @param borderStyle the border style and image flags
     * @param padding the padding around the contents
     * @param isBuffered true iff the image is buffered
     * @param image the image (or null for none)
     */
    public BufferedImagePanel
            (
                    int borderStyle,
                    int padding,
                    boolean isBuffered,
                    Image image
            )
    {
        super(borderStyle, padding);

        // Buffering is set before the image so setImage finds the new buffer to refresh.
        setBuffered(isBuffered);
        setImage(image);

        // Add a listener to signal when buffer refresh is required
        addComponentListener(new ResizeListener(this));
    }


    /**
     * Toggle whether to use double buffering.  Double
     * buffering is best when frequent screen updates are required (such as
     * scrolling).
     *
     * @param isBuffered true iff we should buffer the screen updates
     */
    public void setBuffered (boolean isBuffered)
    {
        // Each call with true builds a fresh buffer and forces a refresh. False drops the buffer,
        // and paint then draws inline.
        buffered = isBuffered;
        if (buffered)
        {
            buffer = new DoubleBuffer (this);
            buffer.refreshIfNeeded (true);
        }
        else
        {
            buffer = null;
        }
        // Repaints only when on screen; otherwise the next paint uses the new mode.
        if (this.isShowing())
        {
            repaint();
        }
    }


    /**
     * Return the image size when sizing to the image, otherwise the
     * superclass minimum size.
     */
    public Dimension getMinimumSize()
    {
        // FLAG_SIZE_TO_IMAGE and FLAG_AUTOSIZE are the same bit, tested against the inherited
        // borderStyle. Minimum equals preferred here, so layouts cannot shrink the panel below the
        // image.
        if (((borderStyle & FLAG_SIZE_TO_IMAGE) != 0) && (image != null))
        {
            return getPreferredSize();
        }
        else
        {
            return super.getMinimumSize();
        }
    }


    /**
     * Return the preferred size of the panel
     * based on the flag that we should use image dimensions.
     *
     * @return the <code>preferredSize</code> of this component
     */
    public Dimension getPreferredSize()
    {
        if (((borderStyle & FLAG_SIZE_TO_IMAGE) != 0) && (image != null))
        {
            // These return -1 while the image is still loading, so the size is -1 by -1 until
            // then. This panel is passed as the observer that is notified as loading proceeds.
            int width = image.getWidth (this);
            int height = image.getHeight (this);
            return new Dimension (width,height);
        }
        else
        {
            return super.getPreferredSize();
        }
    }


    /**
     * Set or clear the image we're drawing.
     *
     * @param image the image to overlay, or null to overlay none
     */
    public void setImage (Image image)
    {
        this.image = image;

        if (buffer != null)
        {
            buffer.refreshIfNeeded(true);
        }
    }


    /**
     * Paint the display.  If we're buffering, we'll build a new picture
     * (on the back buffer) and copy it to the screen.
     *
     * @param g the graphics object to use to draw
     */
    public void paint (Graphics g)
    {
        Graphics gb = null;

        // Even with a buffer, a null graphics from getImageGraphics falls back to inline drawing.
        if (buffer != null)
        {
            gb = buffer.getImageGraphics();
        }

        if (gb != null)
        {
            Rectangle clipRect = g.getClipBounds();

            // A clip covering the whole panel, possibly larger than it, is trimmed to the panel
            // size. For example, a 0,0,500,400 clip on a 200x100 panel becomes 0,0,200,100.
            if (! isClipPartial (g))
            {
                // the clip covers the whole panel; use the full size

                Dimension d = getSize();
                clipRect.x = 0;
                clipRect.y = 0;
                clipRect.width = d.width;
                clipRect.height = d.height;
            }

            gb.setFont (getFont());
            gb.setClip (clipRect);

            // Order matters. The background image goes into the back buffer first, then children
            // and border over it, then one copy to the screen.
            renderClip (clipRect);
            
            super.paint (gb);

            buffer.draw (clipRect);
            // This graphics was obtained for this paint only and is released here.
            gb.dispose();
        }
        else                        // draw inline
        {
            // The image is drawn first so children paint over it.
            drawImage (g);
            super.paint (g);
        }
    }


    /**
     * Invalidate the buffer if any we may be using, and repaint.
     */
    public void invalidateBuffer()
    {
        if (buffer != null)
        {
            buffer.refreshIfNeeded (true);
        }
        repaint();
    }

    /**
     * Paint always to reduce flicker.
     *
     * @param g the graphics object to use to draw
     */
    public void update (Graphics g)
    {
        // Skips the default clear in update, which would flash the background before paint.
        paint (g);
    }


    /**
     * Clear the onscreen background.
     *
     * @param g the graphics object to use to clear
     */
    protected void clearBackground (Graphics g)
    {
        Rectangle r = g.getClipBounds();
        g.clearRect (r.x, r.y, r.width, r.height);
    }


    /**
     * Render the entire back buffer.
     */
    protected void repaintFully()
    {
        // A null clip means the whole back image is rendered and passed to paintBack.
        renderClip (null);
    }


    /**
     * Render only the given rectangle of area shown on screen.
     *
     * @param clipRect the area of the needing the update, or null for all of it
     */
    protected void renderClip (Rectangle clipRect)
    {
        if (buffer != null)
        {
            Graphics ig = buffer.getBackGraphics();
            if (ig != null)
            {
                if (clipRect != null)
                {
                    // Render only a portion of the image
                    ig.setClip (clipRect);
                    drawImage (ig);
                    buffer.drawBack (clipRect);
                }
                else                    // Render the entire image
                {
                    drawImage (ig);
                    buffer.paintBack();
                }
                // The back graphics is obtained per call and released here.
                ig.dispose();
            }
        }
    }


    /**
     * Draw the backing image (if any) as the background image.  If none and
     * not buffering, clear the background.
     *
     * @param g the graphics object to be used for drawing
     */
    protected void drawImage (Graphics g)
    {
        if (image != null)
        {
            // Precedence: stretch beats center or size-to-image (drawn centered), which beats tiling.
            // Tiling is used when none of these flags is set.
            if ((borderStyle & BufferedImagePanel.FLAG_STRETCH) != 0)
            {
                ImageUtil.drawImageScaled (this, g, image);
            }
            else if ((borderStyle & (BufferedImagePanel.FLAG_CENTER | BufferedImagePanel.FLAG_SIZE_TO_IMAGE)) != 0)
            {
                ImageUtil.drawImageCentered (this, g, image);
            }
            else
            {
                ImageUtil.drawImageTiled (this, g, image);
            }
        }
        else if (buffer == null)
        {
            // A buffered panel with no image is not cleared here.
            clearBackground (g);
        }
    }


    /**
     * Test whether the clip region completely fills the visible area of the
     * screen.  If it doesn't, return true; otherwise return false.
     *
     * @param g the graphics object
     *
     * @return true iff the clip area does not completely fill the screen
     */
    protected boolean isClipPartial (Graphics g)
    {
        // Get the clipping rectangle and the size
        Rectangle r = g.getClipBounds();
        Dimension d = getSize();

        // For example, on a 200x100 panel a 0,0,200,100 clip is full (false), while a 10,0,200,100
        // clip is partial (true).
        return !(r.x == 0 && r.y == 0 && r.width >= d.width && r.height >= d.height);

    }
}
