package com.belredex.ui;

import java.awt.BorderLayout;
import java.awt.Container;

/**
 * The ContentLayout is a subclass of the BorderLayout that uses the
 * notification of layoutContainer to verify the state of SlidePanel's
 * buttons.
 *
 * @see SlidePanel
 */
public class ContentLayout extends BorderLayout {
    private SlidePanel owner;

    /**
     * Creates a new ContentLayout instance over the given
     * SlidePanel to lay out its content.
     *
     * @param owner SlidePanel whose content to lay out
     */
    public ContentLayout(SlidePanel owner) {
        super();
        // The owner is required because layoutContainer calls it on every layout.
        this.owner = owner;
    }

    /**
     * Creates a new ContentLayout instance with the given
     * parameters.
     *
     * @param owner SlidePanel whose content to lay out
     */
    public ContentLayout(SlidePanel owner, int hgap, int vgap) {
        super(hgap, vgap);
        this.owner = owner;
    }

    /**	
     * Recalculates the state of SlidePanel's interactor buttons,
     * then layout the container as defined by BorderLayout.
     *
     * @param c Container to receive layout calulations.
     */
    public void layoutContainer(Container c) {
        // Buttons are updated before the superclass places the children, so the layout uses their
        // new state.
        this.owner.updateButtons();
        super.layoutContainer(c);
    }

    /**
     * Private constructor to force owner signature
     */
    private ContentLayout() {}
}
