/*
 * A small bordered popup window that shows wrapped text for a component. run() is meant to execute
 * on its own thread: it measures the text with the owner's font metrics, shows the window at the
 * anchor set earlier through setAnchor, and waits up to HIDE_DELAY milliseconds. Moving the mouse
 * into the window hides it and wakes that wait early, and run() disposes the window in every case.
 */
package com.belredex.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class TooltipWindow extends java.awt.Window
   implements Runnable {

   public static final int OFFSET = 22;
   public static final int DISPLAY_TIMEOUT = 700;
   public static final int HIDE_DELAY = 5000;

   private Component owner;
   private Point anchor;
   private WrappedTextTile textBlock;
   /**
    * Guards against adding the hide-on-mouse-enter listener again each time the window is shown.
    */
   private boolean hideListenerAdded;

   /**
    * Creates a tooltip window showing the given text for the given component.
    * The window is shown at the point provided to setAnchor.
    * @param parent component the tooltip belongs to
    * @param text tooltip text
    */
   public TooltipWindow(Component parent, String text) {
      super(AppletUtil.getFrame(parent));
      this.owner = parent;
      this.textBlock = new WrappedTextTile(text);
      this.textBlock.setFillColor(ColorScheme.paperWhite);
      this.textBlock.setBackgroundColor(ColorScheme.inkBlack);
      this.textBlock.setSelectable(true);
      setBackground(ColorScheme.paperWhite);
      setForeground(ColorScheme.inkBlack);
   }

   public void setBounds(int x, int y, int width, int height) {
      // The text block is resized only when the size actually changes, so a move alone keeps its
      // layout.
      boolean adjustLayout =
         (getSize().width != width) || (getSize().height != height);
      super.setBounds(x, y, width, height);
      if (adjustLayout) {
         textBlock.setWidth(width);
         textBlock.setHeight(height);
      }
   }

   public Component getOwnerComponent() {
      return owner;
   }

   /**
    * The result is the text's measured size plus the window insets; for example, 120 by 30 content
    * with 2-pixel insets on every side gives 124 by 34.
    */
   public Dimension computeSize(FontMetrics metrics) {
      Insets insets = getInsets();
      Dimension dimension = textBlock.measureContent(metrics);
      textBlock.setHeight(dimension.height);
      textBlock.setWidth(dimension.width);
      dimension.height += insets.top + insets.bottom;
      dimension.width += insets.left + insets.right;
      return dimension;
   }

   public boolean isFocusTraversable() {
      return false;
   }

   /**
    * Without a graphics context the window reports a size of 0 by 0.
    */
   public Dimension getPreferredSize() {
      Dimension dimension = new Dimension(0, 0);
      Graphics graphics = getGraphics();
      if (graphics != null) {
         FontMetrics metrics = graphics.getFontMetrics();
         graphics.dispose();
         dimension = computeSize(metrics);
      }
      return dimension;
   }

   public void paint(Graphics g) {
      Dimension dimension = getSize();
      FontMetrics metrics = g.getFontMetrics();
      Insets insets = getInsets();
      // The one-pixel reduction keeps the right and bottom edges of the border inside the area
      // within the insets.
      g.drawRect(insets.left, insets.top, dimension.width - 1
         - (insets.left + insets.right), dimension.height - 1 -
         (insets.top + insets.bottom));
      textBlock.paintContent(insets.left, insets.top, g);
   }

   public Point getAnchor() {
      return anchor;
   }

   public void setAnchor(Point anchor) {
      this.anchor = anchor;
   }

   public String getText() {
      return textBlock.getDisplayText();
   }

   public void setText(String text) {
      textBlock.setLabel(text);
      if (textBlock.isChanged()) {
         doLayout();  //< must ensure freshness
      }
   }

   public void setVisible(boolean visible) {
      if (visible) {
         pack(); //< size to content
         if (!hideListenerAdded) {
         hideListenerAdded = true;
         // Notifying inside a lock on the window wakes run() from its timed wait, since run() is
         // synchronized on the same object.
         addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
               if (isShowing()) {
                  setVisible(false); //< close when mouse over window
               }
               synchronized (TooltipWindow.this) {
                  TooltipWindow.this.notifyAll();
               }
            }
         });
         }
      }
      super.setVisible(visible);
   }

   /**
    * The anchor must be set before this runs, because p.x is read from it. The final setBounds
    * applies the size measured with the owner's metrics, which replaces whatever size pack() chose
    * inside setVisible.
    */
   public synchronized void run() {
      try {
         Component parent = getOwnerComponent();
         if (parent != null && parent.isShowing()) {
            Graphics graphics = parent.getGraphics();
            if (graphics != null) {
               FontMetrics metrics = graphics.getFontMetrics();
               Dimension dimension = computeSize(metrics);
               graphics.dispose();
               Point p = getAnchor();
               setBounds(p.x - 1, p.y - 1, 1, 1);
               setVisible(true);
               setBounds(p.x, p.y, dimension.width, dimension.height);
               // wait releases the window's lock, so the mouse listener can acquire it and end the
               // wait before the delay runs out.
               this.wait(HIDE_DELAY); //< hide after delay
            }
         }
      } catch (InterruptedException exc) { //< wait interrupted
      } catch (IllegalAccessError exc) {
      } finally {
         // Hides the window if it is still showing, then always disposes it, including a tooltip
         // already hidden by the mouse.
         if (isShowing()) {
            setVisible(false);
         }
         dispose();
      }
   }

}
