/*
 * Off-screen buffering for a container. drawBack copies a back image into the front image, and
 * draw copies the front image onto the container. refreshIfNeeded creates both at the container's
 * size and rebuilds them when forced, when no front image exists yet, or when the container size
 * has changed. Until then draw and drawBack do nothing.
 */
package com.belredex.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class DoubleBuffer {
    private Container container;
    private Image image;
    private Image backImage;
    private Dimension size;

    public DoubleBuffer(Container c) {
        this.container = c;
    }

    public Image getImage() {
        return this.image;
    }

    public Image getBackImage() {
        return this.backImage;
    }

    /**
     * Returns a new Graphics from the image on each call, or null before the images exist; the
     * caller has to dispose it.
     */
    public Graphics getImageGraphics() {
        return this.image != null ? this.image.getGraphics() : null;
    }

    public Graphics getBackGraphics() {
        return this.backImage != null ? this.backImage.getGraphics() : null;
    }

    public void paint() {
        draw(null);
    }

    public void paintBack() {
        drawBack(null);
    }

    public void draw(Rectangle clipRect) {
        if (this.container != null && this.image != null) {
            Graphics g = this.container.getGraphics();
            if (g != null) {
                // A null clip copies the whole image.
                if (clipRect != null) {
                    g.setClip(clipRect);
                }
                g.drawImage(this.image, 0, 0, this.container);
                g.dispose();
            }
        }
    }

    public void drawBack(Rectangle clipRect) {
        if (this.container != null && this.backImage != null) {
            // Draws into the front image, not onto the screen; a later draw call shows the result.
            Graphics g = getImageGraphics();
            if (g != null) {
                if (clipRect != null) {
                    g.setClip(clipRect);
                }
                g.drawImage(this.backImage, 0, 0, this.container);
                g.dispose();
            }
        }
    }

    void refresh() {
        refreshIfNeeded(false);
    }

    void refreshIfNeeded(boolean isForce) {
        if (isForce || isSizeChanged()) {
            recreateImages();
        }
    }

    private boolean isSizeChanged() {
        Dimension newSize = this.container.getSize();
        // With no front image yet this reports a change, which also keeps the null size from being
        // read on the first call.
        if (this.image != null && newSize.width == this.size.width && newSize.height == this.size.height) {
            return false;
        }
        return true;
    }

    private void recreateImages() {
        if (this.image != null) {
            this.image.flush();
            this.image = null;
        }
        if (this.backImage != null) {
            this.backImage.flush();
            this.backImage = null;
        }
        // The old images are flushed and dropped before the collector is asked to run, so their
        // memory can be reclaimed before the new pair is allocated.
        Runtime.getRuntime().gc();
        try {
            this.size = this.container.getSize();
            this.image = ImageUtil.createBlankImage(this.container, this.size);
            this.backImage = ImageUtil.createBlankImage(this.container, this.size);
        } catch (IllegalArgumentException e) {
        }
    }
}
