/*
 * Double-buffers an AWT container for scrollable content. paint keeps an offscreen image the size
 * of getViewportSize and clears it when marked dirty. It then translates by the stored offset,
 * lets paintContent and the child components draw into the image, and copies it to the screen.
 * Scrolling shifts the pixels already in the image with copyArea, clears the strip that scrolled
 * in, stores the new offset and reports only that strip to the subclass. Every buffer operation
 * locks the host container, so host must be non-null.
 */
package com.belredex.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public abstract class OffscreenContainer extends Container {
    protected static final int UNSET_VALUE = -1;

    /**
     * Lock shared by every buffer operation, and source of the font set on the buffer graphics.
     */
    protected Container host;
    /**
     * Size the buffer was last created for; paint compares it with the viewport to decide when to
     * rebuild.
     */
    protected Dimension bufferSize;
    protected Image buffer;
    /**
     * When true, the next paint clears the whole buffer and passes true to paintContent; paint
     * resets it after drawing.
     */
    protected boolean dirty;
    /**
     * Translation applied to buffer drawing; changed only through storeOffset.
     */
    private int offsetX;
    private int offsetY;

    public OffscreenContainer(Container host) {
        this.host = host;
        bufferSize = new Dimension(0, 0);
        dirty = false;
        setLayout(new BufferLayout());
    }

    private OffscreenContainer() {}

    public int getBufferWidth() {
        return bufferSize.width;
    }

    public int getBufferHeight() {
        return bufferSize.height;
    }

    public abstract Dimension getMinimumSize();

    public abstract Dimension getPreferredSize();

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    protected abstract Point computeOffset(int x, int y);

    protected abstract Dimension getViewportSize();

    /**
     * Scrolls each axis whose value differs and returns whether either did. With no buffer yet the
     * scroll methods do nothing, so the stored offset stays as it was even when this returns true.
     */
    public boolean setOffset(int offsetX, int offsetY) {
        boolean changed = false;

        if (offsetX != getOffsetX()) {
            scrollHorizontally(offsetX);
            changed = true;
        }

        if (offsetY != getOffsetY()) {
            scrollVertically(offsetY);
            changed = true;
        }

        return changed;
    }

    /**
     * Sets the offset without touching the buffer. The scroll methods call it after moving pixels,
     * and resetOffset calls it before forcing a full redraw.
     */
    public void storeOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    protected abstract void invalidateRegion(int x, int y, int width, int height);

    protected abstract void repaintRegion(int x, int y, int width, int height);

    /**
     * Works in buffer pixels. With width 100, going from offset 0 to 20 copies the first 80
     * columns 20 to the right and clears columns 0 to 19. Going from 0 to -30 moves columns 30 to
     * 99 to columns 0 to 69 and clears columns 70 to 99. A shift of the full width or more clears
     * and reports the whole buffer.
     */
    protected void scrollHorizontally(int offsetX) {
        synchronized (host) {
            if (buffer != null) {
                int xShift = offsetX - getOffsetX();
                int delta = Math.abs(xShift);
                Graphics g = buffer.getGraphics();
                int exposedX = 0;
                int exposedY = 0;
                int exposedWidth = bufferSize.width;
                int exposedHeight = bufferSize.height;

                // Copying pixels helps only when some old content is still visible after the
                // shift; otherwise the defaults above cover the whole buffer.
                if (delta < bufferSize.width) {
                    int oldX = 0;
                    int oldY = 0;
                    int oldWidth = bufferSize.width - delta;
                    int oldHeight = bufferSize.height;

                    // If the offset decreased, content moves left,
                    // so the source starts delta pixels in
                    if (xShift < 0) {
                        oldX = delta;
                    }

                    // Copy src to new location
                    g.copyArea(oldX, oldY, oldWidth, oldHeight, xShift, 0);

                    // Clear the region of the buffer that is newly exposed
                    exposedX = 0;
                    exposedY = 0;
                    exposedWidth = delta;
                    exposedHeight = bufferSize.height;

                    if (xShift < 0) {
                        exposedX = oldWidth;
                    }
                }

                // Clear exposed rect
                g.setColor(getBackground());
                g.fillRect(exposedX,
                           exposedY,
                           exposedWidth,
                           exposedHeight);
                // The offset is stored only after the pixels have moved. The strip given to
                // invalidateRegion is in buffer coordinates, without the translation.
                g.dispose();
                storeOffset(offsetX, getOffsetY());
                invalidateRegion(exposedX,
                                 exposedY,
                                 exposedWidth,
                                 exposedHeight);
            }
        }
    }

    /**
     * Vertical counterpart of scrollHorizontally, moving rows instead of columns; the cleared
     * strip goes to repaintRegion.
     */
    protected void scrollVertically(int offsetY) {
        synchronized (host) {
            if (buffer != null) {
                int yShift = offsetY - getOffsetY();
                int delta = Math.abs(yShift);
                Graphics g = buffer.getGraphics();
                int exposedX = 0;
                int exposedY = 0;
                int exposedWidth = bufferSize.width;
                int exposedHeight = bufferSize.height;

                if (delta < bufferSize.height) {
                    int oldX = 0;
                    int oldY = 0;
                    int oldWidth = bufferSize.width;
                    int oldHeight = bufferSize.height - delta;

                    // If the offset decreased, content moves up,
                    // so the source starts delta pixels down
                    if (yShift < 0) {
                      oldY = delta;
                    }

                    // Copy src to new location
                    g.copyArea(oldX, oldY, oldWidth, oldHeight, 0, yShift);

                    // Clear the region of the buffer that is newly exposed
                    exposedX = 0;
                    exposedY = 0;
                    exposedWidth = bufferSize.width;
                    exposedHeight = delta;

                    if (yShift < 0) {
                      exposedY = oldHeight;
                    }
                }

                // Clear exposed rect
                g.setColor(getBackground());
                g.fillRect(exposedX,
                           exposedY,
                           exposedWidth,
                           exposedHeight);
                g.dispose();
                storeOffset(getOffsetX(), offsetY);
                repaintRegion(exposedX,
                              exposedY,
                              exposedWidth,
                              exposedHeight);
            }
        }
    }

    /**
     * Does no pixel copying: the offset returns to zero and the dirty flag makes the next paint
     * clear and redraw everything.
     */
    public void resetOffset() {
        synchronized (host) {
            storeOffset(0,0);
            markDirty();
        }
    }

    /**
     * Fills a rectangle in buffer coordinates with the background. Nothing happens without a
     * buffer or with a zero or negative width or height.
     */
    public void clearRect(int x, int y, int width, int height) {
        synchronized (host) {
            if (buffer != null && width > 0 && height > 0) {
                Graphics g = buffer.getGraphics();

                g.setColor(getBackground());
                g.fillRect(x, y, width, height);
                g.dispose();
            }
        }
    }

    /**
     * Moves buffer pixels by dx, dy in buffer coordinates, ignoring the scroll offset; it has no
     * effect before the first buffer exists.
     */
    public void copyRegion(int x, int y, int width, int height, int dx, int dy) {
        synchronized (host) {
            if (buffer != null) {
                Graphics g = buffer.getGraphics();

                g.copyArea(x, y, width, height, dx, dy);
                g.dispose();
            }
        }
    }

    /**
     * The flag is set before repaint so that the resulting paint does a full clear and redraw.
     */
    public void markDirty() {
        dirty = true;
        repaint();
    }

    /**
     * Rebuilds the buffer whenever the viewport size differs from the last one, and a new buffer
     * always gets a full redraw.
     */
    public void paint(Graphics g) {
        synchronized (host) {
            Dimension viewportSize = getViewportSize();

            if ((buffer == null) || (bufferSize.width != viewportSize.width)
                 || (bufferSize.height != viewportSize.height)) {
                bufferSize.width = viewportSize.width;
                bufferSize.height = viewportSize.height;

                if ((bufferSize.width > 0) && (bufferSize.height > 0)) {
                    dirty = true;

                    // The old image is flushed and its reference dropped before the new one is
                    // created, with a garbage collection requested in between.
                    if (buffer != null) {
                        buffer.flush();
                        buffer = null;
                        Runtime.getRuntime().gc();
                    }

                    try {
                        buffer = createImage(bufferSize.width, bufferSize.height);
                    } catch (Exception e) {
                        buffer = null;
                        return;
                    }
                } else if (buffer != null) {
                    buffer.flush();
                    buffer = null;
                    Runtime.getRuntime().gc();
                }
            }

            if (buffer != null) {
                Graphics bufferGraphics = buffer.getGraphics();

                bufferGraphics.setFont(host.getFont());

                if (dirty) {
                    bufferGraphics.setColor(getBackground());
                    bufferGraphics.fillRect(0, 0, bufferSize.width, bufferSize.height);
                    bufferGraphics.setColor(getForeground());
                }

                // Translating after the clear means the clear covers the whole buffer, while
                // content and children are drawn shifted by the offset.
                bufferGraphics.translate(getOffsetX(), getOffsetY());
                paintContent(dirty, bufferGraphics);
                // Child components are painted into the buffer as well, so they scroll with the
                // content.
                super.paint(bufferGraphics);
                g.drawImage(buffer, 0, 0, this);
                bufferGraphics.dispose();
                // Reset only after a successful draw, so a failed allocation keeps the full redraw
                // pending.
                dirty = false;
            }
        }
    }

    /**
     * Goes straight to paint, because every on-screen pixel comes from the buffer and a separate
     * background clear is not needed.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Called with the buffer already translated by the offset. When fullRepaint is false the
     * earlier pixels are still in place, including those shifted by scrolling.
     */
    protected abstract void paintContent(boolean fullRepaint, Graphics bufferGraphics);

    /**
     * The container itself never takes keyboard focus.
     */
    public boolean isFocusTraversable() {
        return false;
    }
}
