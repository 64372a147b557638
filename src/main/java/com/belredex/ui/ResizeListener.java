/*
 * Refreshes the owning panel's buffer on every resize, and does nothing while the panel has no
 * buffer.
 */
package com.belredex.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class ResizeListener extends ComponentAdapter {

    private BufferedImagePanel owner;

    public ResizeListener(BufferedImagePanel owner) {
        this.owner = owner;
    }

    public void componentResized(ComponentEvent evt) {
        if (owner.buffer != null) {
            owner.buffer.refresh();
        }
    }
}
