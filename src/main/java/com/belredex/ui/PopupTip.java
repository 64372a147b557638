package com.belredex.ui;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 A PopupTip is a simple tool tip that is displayed in outlined box immediately
 below a component. This tip is "instant"; that is, there is no delay time
 necessary for it to come into view. The tip resides within the enclosing applet
 or frame. It is removed when the mouse cursor exits the anchoring component
 or is pressed on it.
 */
public class PopupTip extends Canvas
{
    protected String text;
    protected Component anchor;

    private Container container;
    private LayoutManager savedLayout;
    private boolean shown;

    /**
     * The tip's top sits 30 pixels below the anchor's top edge. The box is 10 pixels wider than
     * the text.
     */
    private final int OFFSET_Y = 30;
    private final int PADDING = 10;

    /**
     Constructs a PopupTip with the specified text, anchored to the supplied
     component.

     @param text the string to display
     @param anchor the component to anchor the tip to
     */
    public PopupTip(String text, Component anchor)
    {
        this.text = text;
        this.anchor = anchor;

        anchor.addMouseListener(new HoverListener(this));
        setBackground(new Color(255, 255, 220));
    }

    /**
     Implementation of the Component.paint method for drawing the tip.
     */
    public void paint(Graphics g)
    {
        g.drawRect(0, 0, getSize().width-1, getSize().height-1);
        g.drawString(text, 3, getSize().height-3);
    }

    // internal method for displaying the tool tip; places the tip at a fixed
    // offset below the anchor component
    private void showTip()
    {
        // create the tip canvas
        container.setLayout(null);
        // Nulling the layout lets the absolute location hold. hideTip restores the layout saved by
        // findContainer.
        FontMetrics fm = getFontMetrics(anchor.getFont());

        setSize(fm.stringWidth(text) + PADDING, fm.getHeight());
        // Converts the anchor's screen position into container coordinates. For example, an anchor
        // at screen x=250 in a container at x=100 gives x=150.
        setLocation(anchor.getLocationOnScreen().x - container.getLocationOnScreen().x,
                    (anchor.getLocationOnScreen().y - container.getLocationOnScreen().y) + OFFSET_Y);

        // Pulls the tip left when it would pass the container's right edge. The x value goes
        // negative if the tip is wider than the container.
        if (container.getSize().width < getLocation().x + getSize().width)
            setLocation(container.getSize().width - getSize().width, getLocation().y);

        setVisible(false);

        // Index 0 puts the tip first, which hideTip relies on when it removes component 0.
        container.add(this, 0);
        setVisible(true);
        container.validate();

        // show the tip
        repaint();
        shown = true;
    }

    // Internal method for removing the tip from the parent container. The method
    // assumes that the tip component has been added in the first position.
    private void hideTip()
    {
        // shown prevents a second removal, for example a press followed by an exit.
        if (shown)
        {
            container.remove(0);
            container.setLayout(savedLayout);
            container.validate();
        }

        shown = false;
    }

    // sets container to the applet or frame enclosing the component; it is
    // determined by chaining up through the parent containers
    private void findContainer()
    {
        // searches for encompassing applet or frame
        Container c = anchor.getParent();
        container = null;

        // Checks the parent and every further ancestor. If none of them is an Applet or
        // Frame, container is null and no tip is shown.
        while (c != null)
        {
            if ((c instanceof Applet) || (c instanceof Frame))
            {
                container = c;
                break;
            }

            c = c.getParent();
        }

        if (container != null)
            savedLayout = container.getLayout();
    }

    // inner class handles mouse events from the anchor component
    static class HoverListener extends MouseAdapter
    {
        private final PopupTip outer;

        HoverListener(PopupTip popupTip)
        {
            outer =  popupTip;
        }

        public synchronized void mouseEntered(MouseEvent e)
        {
            // The container is looked up again on every entry.
            outer.findContainer();
            if (outer.container != null)
                outer.showTip();
        }

        public synchronized void mouseExited(MouseEvent e)
        {
            outer.hideTip();
        }

        public synchronized void mousePressed(MouseEvent e)
        {
            outer.hideTip();
        }
    }
}
