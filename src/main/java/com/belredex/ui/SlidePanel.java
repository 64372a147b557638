/*
 * Shows one component inside a viewport Panel and slides it along one axis with a pair of arrow
 * ImageButtons placed on either side of the viewport. setComponent builds the viewport on first
 * use, places the component at the origin and creates the arrows once. Each arrow press runs
 * actionPerformed, which moves the component to the next child boundary and then calls
 * updateButtons. updateButtons shows the arrows only while the component is longer than the room
 * left for it, enables each by whether the component still extends past that edge, and lays the
 * panel out again when visibility changed. Color, cursor and listener setters are passed on to the
 * inner parts once they exist.
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * This is a panel that slides a single component inside a viewport, using
 * arrow buttons that are placed w.r.t. the orientation.  There can only be
 * one component at a time, but the component can have many sub-components
 * of its own.
 */
public class SlidePanel extends FocusBorderPanel implements ActionListener, FocusListener {
   /**
    * Null until the first setComponent call builds it; the color and cursor setters test it to
    * know whether the inner parts exist yet.
    */
   Panel viewport;
   /**
    * The single slid component; setComponentLocation, setComponentBackground and actionPerformed
    * use it without a null check.
    */
   Component component;

   /**
    * Fixed at construction, as no setter exists; every check compares with HORIZONTAL, so any
    * other value slides vertically.
    */
   private int orientation = VERTICAL;
   private ArrowTile prevIcon, nextIcon;
   /**
    * Created once, by the first setComponent call with a non-null component, and kept for every
    * later component.
    */
   private ImageButton prevButton, nextButton;

   public final static int VERTICAL = 0;
   public final static int HORIZONTAL = 1;

   public SlidePanel() {
      // Vertical sliding, flat border, padding 0.
      this(SlidePanel.VERTICAL, BORDER_FLAT, 0);
   }

   public SlidePanel(int borderStyle) {
      this(SlidePanel.VERTICAL, borderStyle, 0);
   }

   /**
    * borderStyle and padding go to FocusBorderPanel; parts are later added under the names Center,
    * West, East, North and South for the ContentLayout.
    */
   public SlidePanel(int orientation, int borderStyle, int padding) {
      super(borderStyle, padding);
      this.orientation = orientation;
      /* layout is custom for this panel */
      setLayout(new ContentLayout(this));
   }

   /**
    * Forwards the color to the viewport and both arrows once setComponent has created the
    * viewport.
    */
   public void setBackground(Color color) {
      super.setBackground(color);
      if (viewport != null) {
         viewport.setBackground(color);
         getNextButton().setBackground(color);
         getPrevButton().setBackground(color);
      }
   }

   public synchronized void setCursor(Cursor cursor) {
      super.setCursor(cursor);
      if (viewport != null) {
         viewport.setCursor(cursor);
         getNextButton().setCursor(cursor);
         getPrevButton().setCursor(cursor);
      }
   }

   public final ImageButton getNextButton() {
      return nextButton;
   }

   public void setForeground(Color color) {
      super.setForeground(color);
      if (viewport != null) {
         viewport.setForeground(color);
         getNextButton().setForeground(color);
         getPrevButton().setForeground(color);
      }
   }

   public final int getOrientation() {
      return orientation;
   }

   public final ImageButton getPrevButton() {
      return prevButton;
   }

   public Component getComponent() {
      return component;
   }

   /**
    * Only the previous component is removed; the viewport and arrows stay, and listeners added
    * earlier through this panel are not put on the new component.
    */
   public void setComponent(Component comp) {
      if (viewport != null) {
         if (component != null)
            viewport.remove(component);
      }
      else {
         /* initialize scroll viewport */
         viewport = new Panel();
         viewport.setBackground(getBackground());
         viewport.setForeground(getForeground());
         viewport.setLayout(new BufferLayout());
         add("Center", viewport);
      }
      /* add the new component */
      component = comp;
      if (component != null) {
         viewport.add(component);
         // Each new component starts at the viewport origin.
         setComponentLocation(0, 0);
         if (getOrientation() == HORIZONTAL) {
            // The arrows are drawn in the panel background color at size 12; a later setBackground
            // changes only the button backgrounds, not the arrow color.
            if (getPrevButton() == null) {
               prevIcon = new ArrowTile(102440);
               prevIcon.setArrowSize(12);
               prevIcon.setArrowColor(getBackground());
               prevButton = new ImageButton(prevIcon, new HelpDisplay());
               prevButton.addActionListener(this);
               add("West", prevButton);
            }
            if (getNextButton() == null) {
               nextIcon = new ArrowTile(167976);
               nextIcon.setArrowSize(12);
               nextIcon.setArrowColor(getBackground());
               nextButton = new ImageButton(nextIcon, new HelpDisplay());
               nextButton.addActionListener(this);
               add("East", nextButton);
            }
         } else { //If Vertical
            if (getPrevButton() == null) {
               prevIcon = new ArrowTile(299048);
               prevIcon.setArrowSize(12);
               prevIcon.setArrowColor(getBackground());
               prevButton = new ImageButton(prevIcon, new HelpDisplay());
               prevButton.addActionListener(this);
               add("North", prevButton);
            }
            if (getNextButton() == null) {
               nextIcon = new ArrowTile(561192);
               nextIcon.setArrowSize(12);
               nextIcon.setArrowColor(getBackground());
               nextButton = new ImageButton(nextIcon, new HelpDisplay());
               nextButton.addActionListener(this);
               add("South", nextButton);
            }
         }
      }
      // Runs doLayout, which also moves the component back to the start of its sliding axis.
      relayout();
   }

   /**
    * Sets the background color of the contained component.
    */
   public void setComponentBackground(Color color) {
      getComponent().setBackground(color);
   }

   /**
    * This method listens to the next and previous button functions
    */
   public void actionPerformed(ActionEvent e) {
      // oldX and oldY keep the offset from before the press, since x and y are overwritten by the
      // scans while child positions are still measured from the old offset.
      Component[] itemList = null;
      Component comp = null;
      comp = getComponent();
      int x = comp.getLocation().x;
      int oldX = x;
      int y = comp.getLocation().y;
      int oldY = y;
      int itemCount = 0;
      int childStart = 0, childLength = 0, viewportLength = 0;
      // Only direct children of a Container mark stopping points; for any other component, or a
      // Container with no children, no loop runs and the location is unchanged.
      if (comp instanceof Container) {
         itemCount = ((Container)comp).getComponentCount();
         itemList = ((Container)comp).getComponents();
      }
      if (getOrientation() == HORIZONTAL) {
         if (e.getSource().equals(getPrevButton())) {
            // Scans from the last child back, and the first child that starts before the leading
            // edge is brought flush with it. Example: oldX -150 and a child at 120 give childPos
            // -30 and x -120, which places that child at 0. Reaching the first child snaps the
            // component to 0.
            for (int i = (itemCount - 1); i >= 0; i--) {
            int childPos = itemList[i].getLocation().x + oldX;
               if (i == 0) {
                  x = 0;
                  break;
               } else if (childPos < 0) {
                  x = oldX - childPos;
                  break;
               }
            }
         } else if (e.getSource().equals(getNextButton())) {
            // Scans from the first child for the first one that reaches past the trailing edge and
            // moves by just enough to end that child at the edge.
            viewportLength = viewport.getSize().width;
            for (int i = 0; i < itemCount; i++) {
               childStart = itemList[i].getLocation().x + oldX;
               childLength = itemList[i].getSize().width;
               // Reaching the last child aligns the component's own end with the viewport's end,
               // e.g. viewport 200 and component width 500 give x -300.
               if (i + 1 == itemCount) {
                  x = viewportLength - comp.getSize().width;
                  break;
               } else if ( (childStart < viewportLength)
                          && (childStart + childLength) > viewportLength) {
                  // A child straddling the edge is ended at it: viewport 200, oldX 0 and a child
                  // at 150 of width 100 give x -50, so the child ends at 200.
                  x = oldX - (childStart + childLength - viewportLength);
                  break;
               } else if (childStart >= viewportLength) {
                  // A child wholly past the edge is also ended at it, e.g. a child at 220 of width
                  // 100 with viewport 200 and oldX 0 gives x -120.
                  x = oldX - (childStart - viewportLength + childLength);
                  break;
               }
            }
         }
      } else { //If Vertical
         if (e.getSource().equals(getPrevButton())) {
            // Mirrors the horizontal previous-button scan on the y axis.
            for (int i = (itemCount -1); i >= 0; i--) {
               int childPos = itemList[i].getLocation().y + oldY;
               if (i == 0) {
                  y = 0;
                  break;
               } else if (childPos < 0) {
                  y = oldY - childPos;
                  break;
               }
            }
         } else if (e.getSource().equals(getNextButton())) {
            // Same rules as the horizontal case; viewportLength holds the viewport height here.
            viewportLength = viewport.getSize().height;
            for (int i = 0; i < itemCount; i++) {
               childStart = itemList[i].getLocation().y + oldY;
               childLength = itemList[i].getSize().height;
               if (i + 1 == itemCount) {
                  y = viewportLength - comp.getSize().height;
                  break;
               } else if ( (childStart < viewportLength)
                          && (childStart + childLength) > viewportLength) {
                  y = oldY - (childStart + childLength - viewportLength);
                  break;
               } else if (childStart >= viewportLength) {
                  y = oldY - (childStart - viewportLength + childLength);
                  break;
               }
            }
         }
      }
      // updateButtons runs after the move so each arrow's enabled state reflects the new offset.
      setComponentLocation(x, y);
      updateButtons();
   } //end actionPerformed

   /**
    * Passes focus to the component only if it can take keyboard focus.
    */
   void requestComponentFocus() {
      Component comp = getComponent();
      if ( (comp != null) && (comp.isFocusTraversable()))
         comp.requestFocus();
   }

   /**
    * After the border panel handles the event, focus moves on into the component.
    */
   public void focusGained(FocusEvent e) {
      super.focusGained(e);
      requestComponentFocus();
   }

   /**
    * Listeners go to the panel and to the component present now; a component set later does not
    * get them, and removal also reaches only the current one.
    */
   public void addKeyListener(KeyListener listener) {
      super.addKeyListener(listener);
      if (getComponent() != null)
         getComponent().addKeyListener(listener);
   }

   public void removeKeyListener(KeyListener listener) {
      super.removeKeyListener(listener);
      if (getComponent() != null)
         getComponent().removeKeyListener(listener);
   }

   public void addMouseListener(MouseListener listener) {
      super.addMouseListener(listener);
      if (getComponent() != null)
         getComponent().addMouseListener(listener);
   }

   public void removeMouseListener(MouseListener listener) {
      super.removeMouseListener(listener);
      if (getComponent() != null)
         getComponent().removeMouseListener(listener);
   }

   public void addMouseMotionListener(MouseMotionListener listener) {
      super.addMouseMotionListener(listener);
      if (getComponent() != null)
         getComponent().addMouseMotionListener(listener);
   }

   public void removeMouseMotionListener(MouseMotionListener listener) {
      super.removeMouseMotionListener(listener);
      if (getComponent() != null)
         getComponent().removeMouseMotionListener(listener);
   }

   /**
    * Places the component at the start of the sliding axis and centers it across it: a viewport 40
    * high and a component 30 high give y 5 when horizontal. Every layout pass therefore undoes any
    * slide offset.
    */
   public void doLayout() {
      super.doLayout();
      if (getComponent() != null) {
         int x = 0, y = 0;
         if (getOrientation() == HORIZONTAL)
            y = (viewport.getSize().height - getComponent().getSize().height) / 2;
         else // VERTICAL
            x = (viewport.getSize().width - getComponent().getSize().width) / 2;
         setComponentLocation(x, y);
         // Focus moves to the component only from within this panel, so a layout leaves it
         // where the user is.
         if (isAncestorOf(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()))
            component.requestFocus();
      }
   }

   /**
    * Returns at once until both arrows exist, that is before the first non-null component.
    */
   public void updateButtons() {
      ImageButton previous, next;
      previous = getPrevButton();
      next = getNextButton();
      if ( (previous == null) || (next == null))
         return;
      Insets sInsets = getInsets();
      Dimension size = getSize();
      int fullW, fullH, availableW, availableH, cWidth = 0, cHeight = 0;
      boolean toggled = false;
      /* initialize out metrics */
      fullH = size.height - (sInsets.top + sInsets.bottom);
      fullW = size.width - (sInsets.left + sInsets.right);
      /* init component size */
      Dimension cSize = getComponentSize();
      cWidth = cSize.width;
      cHeight = cSize.height;
      availableH = fullH;
      availableW = fullW;
      if (getOrientation() == HORIZONTAL) {
         if (previous.isVisible())
            availableW -= previous.getSize().width;
         if (next.isVisible())
            availableW -= next.getSize().width;
         // Example: inner width 300 with two visible 20-wide arrows leaves 260, so a 400-wide
         // component keeps both arrows shown.
         if (getComponent() != null && cWidth > availableW) {
            /* activate the buttons */
            Component comp = getComponent();
            if (!previous.isVisible()) {
               previous.setVisible(true);
               toggled = true;
            }
            if (!next.isVisible()) {
               next.setVisible(true);
               toggled = true;
            }
            // Previous is enabled only while the left edge lies left of the viewport, next only
            // while the right edge lies past the viewport width.
            if (comp.getLocation().x >= 0)
               previous.setEnabled(false);
            else
               previous.setEnabled(true);
            /* make next sensistive */
            if ( (comp.getLocation().x + comp.getSize().width) <=
                viewport.getSize().width)
               next.setEnabled(false);
            else
               next.setEnabled(true);
         } else { //no controls required
            // A component that fits, or no component, hides both arrows.
            if (previous.isVisible()) {
               previous.setVisible(false);
               toggled = true;
            }
            if (next.isVisible()) {
               next.setVisible(false);
               toggled = true;
            }
         }
      } else { //If VERTICAL
         if (previous.isVisible())
            availableH -= previous.getSize().height;
         if (next.isVisible())
            availableH -= next.getSize().height;
         if (getComponent() != null && cHeight > availableH) {
            /* activate the buttons */
            Component comp = getComponent();
            if (!previous.isVisible()) {
               previous.setVisible(true);
               toggled = true;
            }
            if (!next.isVisible()) {
               next.setVisible(true);
               toggled = true;
            }
            // Same enabling rules as the horizontal case, applied to the top and bottom edges.
            if (comp.getLocation().y >= 0)
               previous.setEnabled(false);
            else
               previous.setEnabled(true);
            if ( (comp.getLocation().y + comp.getSize().height) <=
                viewport.getSize().height)
               next.setEnabled(false);
            else
               next.setEnabled(true);
         } else { //no controls required
            if (previous.isVisible()) {
               previous.setVisible(false);
               toggled = true;
            }
            if (next.isVisible()) {
               next.setVisible(false);
               toggled = true;
            }
         }
      }
      // Showing or hiding an arrow changes the space given to the viewport, so the panel is laid
      // out again; that layout also resets the slide offset.
      if (toggled == true) {
         relayout();
      }
   } //end updateButtons

   /**
    * Lays out from the outside in, so the viewport and then the component are laid out after their
    * containers have sized them.
    */
   public void relayout() {
      /* relayout the panel and the new component */
      doLayout();
      if (viewport != null)
         viewport.doLayout();
      if (getComponent() != null)
         getComponent().doLayout();
   }

   /**
    * Returns the current dimension of the component's size.
    */
   public Dimension getComponentSize() {
      // With no component the size is empty, so updateButtons hides the kept arrows.
      // setComponentLocation and setComponentBackground still require a component.
      Component comp = getComponent();
      return comp == null ? new Dimension(0, 0) : comp.getSize();
   }

   /**
    * This method is called to update the current location of the component
    * within the viewport.
    */
   public void setComponentLocation(int x, int y) {
      getComponent().setLocation(x, y);
   }

   /**
    * Slides the container vertically far enough to bring the given child
    * Component into view.
    */
   public void showComponent(Component c) {
      // Works on the y axis only, whatever the orientation, and only for direct children of a
      // Container component.
      Assertions.assertNotNullWithMessage(c,
         "SlidePanel.showComponent input component is invalid");
      if ( (getComponent() == null) || !(getComponent() instanceof Container))
         return;
      Container comp = (Container)getComponent();
      int itemCount = comp.getComponentCount();
      Component[] itemList = comp.getComponents();
      int x = comp.getLocation().x;
      int y = comp.getLocation().y;
      int oldY = y;
      int childStart = 0, childLength = 0;
      int viewportLength = viewport.getSize().height;
      // If c is not a direct child, childStart and childLength stay 0, neither test below holds
      // and nothing moves.
      for (int i = 0; i < itemCount; i++) {
         if (itemList[i].equals(c)) {
            childStart = itemList[i].getLocation().y + comp.getLocation().y;
            childLength = itemList[i].getSize().height;
            break;
         }
      }
      // A child above the top is brought to the top: oldY -40 and a child at 10 give childStart
      // -30 and y -10. A child below the bottom is ended at the viewport's bottom edge.
      if (childStart < 0)
         y = oldY - childStart;
      else if (childStart + childLength > viewportLength)
         y = oldY - (childStart + childLength - viewportLength);
      // Nothing is moved or updated when the child is already fully in view.
      if (y != oldY) {
         setComponentLocation(x, y);
         updateButtons();
      }
   }
}
