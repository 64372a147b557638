package com.belredex.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A layout that never moves its children: their owner places them (SlidePanel slides its
 * component, cells place their editors). A child with no width or height yet is given its preferred
 * size; a child that has one keeps it.
 *
 * @see OffscreenContainer
 * @see SlidePanel
 */
public class BufferLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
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
     * Sizes the children that have no width or height yet; locations stay as they are.
     */
    public void layoutContainer(Container parent) {
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            Dimension d = c.getSize();
            if (d.width == 0 || d.height == 0) {
                c.setSize(c.getPreferredSize());
            }
        }
    }

    private Dimension getChildSize(Component c) {
        Dimension d = c.getSize();
        if (d.width == 0 || d.height == 0) {
            return c.getPreferredSize();
        }
        return d;
    }
}
