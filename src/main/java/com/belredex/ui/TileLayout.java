package com.belredex.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Lays tiles out in one column, top to bottom, in the order of navigate(null, 7) followed by
 * repeated navigate(null, 8) until null.
 */
public class TileLayout extends OffscreenContainer implements FocusListener {

   protected static final int EDGE_TOP = -2;
   protected static final int EDGE_BOTTOM = -3;

   TileContainer container;
   private Point hitPoint;

   /* Constructor */

   public TileLayout(TileContainer holder) {
      super(holder);
      container = holder;
      hitPoint = new Point(-1, -1);
      addFocusListener(this);
   }

   /* Container access */

   public final TileContainer getContainer() {
      return (container);
   }

   /* Layout view sizes */

   public Dimension getPreferredSize() {
      Dimension retValue = new Dimension(0, 0);
      Cell tile = null;
      int w = 0;
      int h = 0;
      int currentHeight = 0;
      // Width is the widest tile and height is the sum of tile heights. An empty container gives 0
      // by 0.
      for (tile = getContainer().navigate(null, 7); tile != null; tile = getContainer()
            .navigate(null, 8)) {
         currentHeight = tile.getHeight2();
         w = Math.max(w, tile.getWidth2());
         h += currentHeight;
      }
      // Example: heights 20, 20 and 30 give 70 plus 30, so 100.
      h += currentHeight; // Add one extra tile height below the end of the layout
      retValue.width = w;
      retValue.height = h;
      return (retValue);
   }

   public Dimension getMinimumSize() {
      Dimension retValue = new Dimension(0, 0);
      // Only the first tile's size counts. With no tiles the minimum is 0 by 0.
      Cell firstTile = getContainer().navigate(null, 7);
      if (firstTile != null) {
         retValue.height = firstTile.getHeight2();
         retValue.width = firstTile.getWidth2();
      }
      return (retValue);
   }

   /* Help routines for determing what the use clicked on */

   public Point getPointAt(int x, int y) {
      Point retValue;
      // computeOffset reuses the single hitPoint, so it runs under the container lock and a copy
      // is returned.
      synchronized (container) {
         Point offsets = computeOffset(x, y);
         retValue = new Point(offsets.x, offsets.y);
      }
      return (retValue);
   }

   public Cell getTile(int location) throws IllegalArgumentException {
      return (container.getTile(location));
   }

   /* Focus handling */

   public boolean isFocusTraversable() {
      return (true);
   }

   /* Listener methods */
   public void focusGained(FocusEvent fe) {
      // Focus state is kept on the container; the layout only forwards it.
      getContainer().setFocused(true);
   }

   public void focusLost(FocusEvent fe) {
      getContainer().setFocused(false);
   }

   /* Offscreen information */

   protected Dimension getViewportSize() {
      return (getContainer().getContentSize());
   }

   /**
    * Determines the data point a specific x and y value.
    * 
    * @param x
    *           the x coordinate to analyze.
    * @param y
    *           the y coordinate to analyze.
    * @return the information for the data point being moused over.
    */

   protected Point computeOffset(int x, int y) {

      // Set common variables
      hitPoint.x = -1;
      hitPoint.y = -1;
      // Tile bottoms are summed starting from the vertical offset, and x is made relative to the
      // content.
      int cy = getOffsetY();
      x = x - getOffsetX();

      // Determine the cell that was hit
      TreeTile t = getContainer().navigate(null, 7);
      boolean found = false;
      while (!found && t != null) {
         cy += t.getHeight2();
         if (cy > y) {
            found = true;
            // Converts to a y inside the hit tile. With offset -10 and 20-pixel tiles, y 15 falls
            // in the second tile (bottom at 30) at 20 - (30 - 15) = 5.
            cy = t.getHeight2() - (cy - y);
            // The point stays (-1, -1) when y lies below every tile, or when it misses both the
            // tile and its expand icon. contains is checked before the icon.
            if (t.contains(x, cy)) {
               int index = getContainer().getTiles().indexOf(t);
               hitPoint.x = index;
               hitPoint.y = EDGE_TOP;
            } else if (t.isOverCollapseIcon(x, cy)) {
               int index = getContainer().getTiles().indexOf(t);
               hitPoint.x = index;
               hitPoint.y = EDGE_BOTTOM;
            }
         } else { // Not found yet keeping searching for it
            t = getContainer().navigate(null, 8);
         }
      }
      return (hitPoint);
   }

   /* Content methods */

   protected void paintContent(boolean all, Graphics g) {
      int x = 0;
      int y = 0;
      Dimension tileSize = null;
      TreeTile t = getContainer().navigate(null, 7);
      while (t != null) {
         // Every tile is measured, painted or not, because the next y depends on its height.
         tileSize = t.measure(g.getFontMetrics());
         if (all || t.isChanged()) {
            t.paint(x, y, g);
            t.paintContent(x, y, g);
         }
         y += tileSize.height;
         t = getContainer().navigate(null, 8);
      }
   }

   /* Invalidate contents methods */

   protected void invalidateRegion(int x, int y, int w, int h) {

      if (getContainer().getTileCount() == 0)
         return;

      int cx = 0;
      int cy = getOffsetY();

      // Locate the first cell that is shown in the view
      Cell tile = getContainer().navigate(null, 7);
      boolean found = false;
      while (!found && tile != null) {
         cy += tile.getHeight2();
         // The first loop stops at the first tile whose bottom lies below the top of the view. The
         // second loop marks further tiles until their running bottom passes y + h. cx is set once
         // here and reused for every tile.
         if (cy > 0) {
            found = true;
            cx = getOffsetX();
            if (cx + tile.getWidth2() > x) {
               tile.setChanged(true);
            }
         } else {
            tile = getContainer().navigate(null, 8);
         }
      }

      // Locate all the cells that are shown in the view and invalidate them
      while (tile != null && cy <= y + h) {
         tile = getContainer().navigate(null, 8);
         if (tile == null) {
            break;
         }
         cy += tile.getHeight2();
         if (cx + tile.getWidth2() > x) {
            tile.setChanged(true);
         }
      }
   }

   protected void repaintRegion(int x, int y, int w, int h) {

      if (getContainer().getTileCount() == 0)
         return;

      int cy = getOffsetY();
      Cell tile = getContainer().navigate(null, 7);
      boolean found = false;
      while (!found && tile != null) {
         cy += tile.getHeight2();
         // Same walk as invalidateRegion, but the first tile is the one whose bottom passes y, and
         // x is not checked.
         if (cy > y) {
            found = true;
            tile.setChanged(true);
         } else {
            tile = getContainer().navigate(null, 8);
         }
      }
      while (tile != null && cy <= y + h) {
         tile = getContainer().navigate(null, 8);
         if (tile == null) {
            break;
         }
         cy += tile.getHeight2();
         tile.setChanged(true);
      }
   }

}
