package com.belredex.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * This listener handles mouse generated events onto a grid.
 * It can handle both mouse events and mouse motion events.
 */
public class TileMouseHandler extends MouseAdapter implements MouseMotionListener {
    TileContainer table;
    TileLayout grid;
    // Mouse activity
    Point lastPoint;
    //Save the state of cursor change
    boolean cursorChanged;

  public TileMouseHandler(TileContainer table, TileLayout grid) {
    this.table = table;
    this.grid = grid;
  }

  /**
   * Called when a  mouse button in the grid area is pressed.  Selects the
   * tile, or presses the expand icon, under the pointer if the grid is interactive.
   * @param e the mouse event that triggered this method.
   */
  public void mousePressed(MouseEvent e) {
    // Presses are ignored while the wait cursor is shown.
    if (table.getCursor() != null && table.getCursor().getType() == Cursor.WAIT_CURSOR)
      return;
      
    // Ignore if the grid is not interactive
    if (!table.isInteractive()) {
      return;
    }

    // Get the component focus
    grid.requestFocus();
        
    // Get the rows and columns index based on the pointer location
    Point p = grid.computeOffset(e.getX(),e.getY());

      // computeOffset gives the tile index in x, or -1 for none. A y of EDGE_TOP marks a press on
      // the tile and EDGE_BOTTOM a press on its expand icon.
      if (p.x != -1) {
        if(p.y == TileLayout.EDGE_TOP){
      table.selectIndex(p.x);           
        }
        else if(p.y == TileLayout.EDGE_BOTTOM) {
      table.pressItem(p.x);            
        }
      }

      // On double click on a tile activate the same tile
        if (e.getClickCount() == 2) {
          // A double click activates a tile only if the previous press was on the same tile.
          // lastPoint is updated on every press.
          if(p.equals(lastPoint) && p.x != -1 && p.y == TileLayout.EDGE_TOP) {
          table.activateTile(p.x);           
          }
      }

      lastPoint = new Point(p);      // Remember last point in case of double click.
  }

  /**
   * Called when the mouse pointer enters the grid area.  Does nothing in
   * this mouse handler.
   */
  public void  mouseEntered(MouseEvent e) {
  }

  /**
   * Called when the mouse pointer leaves the grid area.  Resets the cursor
   * and clears the open state of the table.
   * @param e the mouse event that triggered this method.
   */
  public void mouseExited(MouseEvent e) {
      // Reset the cursor atribute to default when mouse is moved 
      // beyond the table area         
      if(cursorChanged && table.getCursor() !=null && table.getCursor().getType() != Cursor.DEFAULT_CURSOR){
      
          table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          cursorChanged = false;
      }

      if (table.isOpen()) {
          table.setOpen(false);
      }
  }
  
  /**
   * Called when the mouse pointer is moved over the grid area holding a
   * button.  Does nothing in this implementation.
   * @param e the mouse event that triggered this method.
   */
  public void mouseDragged(MouseEvent e) {
  }

  /**
   * Called when the mouse pointer is moved over the grid area without a
   * button pressed.  Sets the cursor of the tile under the pointer, or the
   * default cursor elsewhere.
   * @param e the mouse event that triggered this method.
   */
  public void mouseMoved(MouseEvent e) {
      // With no cursor or the wait cursor shown, the cursor is left untouched.
      if (table.getCursor() == null || table.getCursor().getType() == Cursor.WAIT_CURSOR)
        return;
        
      Point p = grid.computeOffset(e.getX(),e.getY());
      // Over a tile the table takes that tile's cursor. setCursor is called only when the cursor
      // differs.
      if (p.x != -1 && p.y != -1 && table.isInteractive()){
        Cursor c =  grid.getTile(p.x).getCursor() ;
        if (!table.getCursor().equals(c) ){
            table.setCursor(c);
            cursorChanged = true;
        }
        return;
       }
      
      if(table.getCursor() !=null && table.getCursor().getType() != Cursor.DEFAULT_CURSOR ){
            table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            cursorChanged = false;
      }
  }

}
