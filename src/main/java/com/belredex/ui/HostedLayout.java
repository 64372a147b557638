package com.belredex.ui;

import java.awt.Container;

/**
 *   HostedLayout is a subclass of the CompassLayout that uses the
 *   notification of layoutContainer to verify the state of
 *   ScrollPanel's scrollbars.
 *
 * @see ScrollPanel
 */
public class HostedLayout extends CompassLayout {
    private ScrollPanel owner;

    /**
     * Creates a new HostedLayout instance over the given
     * ScrollPanel to lay out its content.
     *
     * @param scroller ScrollPanel whose content to lay out
     */
    public HostedLayout(ScrollPanel scroller) {
        super();
        // The owner is required because layoutContainer calls it on every layout.
        owner = scroller;
    }

    /**
     * Creates a new HostedLayout instance with the given
     * parameters.
     *
     * @param scroller ScrollPanel whose content to lay out
     */
    public HostedLayout(ScrollPanel scroller, int hgap, int vgap, int baseline) {
        super(hgap, vgap, baseline);
        owner = scroller;
    }

    /**
     * Recalculates the state of ScrollPanel's scrollbars,
     * then layout the container as defined by CompassLayout,
     * then updates the scroll ranges.
     *
     * @param c Container to receive layout calulations.
     */
    public void layoutContainer(Container c) {
        // The order is fixed: scrollbar state is settled first, then the children are placed, and
        // the ranges are refreshed only once the children have their new bounds.
        owner.updateScrollbars();
        super.layoutContainer(c);
        owner.updateScrollRanges();
    }

    /**
     * Private constructor to force owner signature
     */
    private HostedLayout() {}
}
