package com.belredex.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Hashtable;

/**
 * A layout that never moves its children: their owner places them (SlidePanel slides its
 * component, cells place their editors). A child with no width or height yet is given its preferred
 * size, and keeps following it while it has the size this layout gave it: a child sized before its
 * window showed measures itself again once it can. A child that its owner sized keeps that size.
 *
 * @see OffscreenContainer
 * @see SlidePanel
 */
public class BufferLayout implements LayoutManager {
    /** The size this layout last gave each child. */
    private final Hashtable given = new Hashtable();

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        given.remove(comp);
    }

    /**
     * The size of the largest child plus the container's insets.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Dimension d = getChildSize(parent.getComponent(i));
            width = Math.max(width, d.width);
            height = Math.max(height, d.height);
        }
        return new Dimension(insets.left + width + insets.right,
            insets.top + height + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * Sizes the children that have no width or height yet, or the size this layout gave them;
     * locations stay as they are.
     */
    public void layoutContainer(Container parent) {
        boolean resized = false;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (isUnsized(c)) {
                Dimension d = c.getSize();
                c.setSize(c.getPreferredSize());
                given.put(c, c.getSize());
                resized |= !d.equals(c.getSize());
            }
        }
        // The owner laid itself out before this container (a SlidePanel sets its arrows by the
        // child's size), so it is laid out again once a child's size changed.
        if (resized && parent.getParent() != null) {
            parent.getParent().doLayout();
        }
    }

    private Dimension getChildSize(Component c) {
        return isUnsized(c) ? c.getPreferredSize() : c.getSize();
    }

    /** Whether the child has no width or height yet, or the size this layout gave it. */
    private boolean isUnsized(Component c) {
        Dimension d = c.getSize();
        return d.width == 0 || d.height == 0 || d.equals(given.get(c));
    }
}
