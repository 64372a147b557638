/*
 * Mouse handler for a grid view inside a TablePanel. Presses select or launch tiles, moves set
 * each cell's cursor, and leaving restores the cursor and may close the table's popup. The view's
 * computeOffset turns pixels into cell offsets, with -1 on either axis meaning no cell. lastCell
 * remembers the previous press so double clicks can be recognised.
 */
package com.belredex.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class GridMouseHandler extends MouseAdapter 
		implements MouseMotionListener {

	GridPanel view;
TablePanel table;
  Point lastCell;

  boolean cursorChanged;

	public GridMouseHandler(TablePanel table, GridPanel view) {
		this.table = table;
		this.view = view;
    lastCell = new Point(-1, -1);
    }

  public void mousePressed(MouseEvent event) {
    if (table.getCursor() != null && table.getCursor().getType() == Cursor.WAIT_CURSOR) {
      return;
      }

    // request focus
    view.requestFocus();

    Point point = view.computeOffset(event.getX(), event.getY());

    // only act on a valid cell
    if (point.x != -1 && point.y != -1) {
      if (!table.isCellMode()) {
        // Outside cell mode the second coordinate is forced to 0, so tiles are told apart by x
        // alone.
        point.y = 0;
        }

			boolean proceed = true;
			boolean selected = true;

			// a click on an already selected tile may leave the selection unchanged
      if (table.isTileSelected(point.x, point.y)) {
				if (event.isControlDown()) {
					selected = false;
          }
				else if (table.isTileHighlighted(point.x, point.y)) {
					proceed = false;
					}
        }

      // check for double click launch
      if (event.getClickCount() == 2
        && lastCell.x == point.x && lastCell.y == point.y
          && (!event.isControlDown() && !event.isShiftDown()
          || !table.isShiftSelectEnabled()) ) {
        table.launchTile(point.x, point.y);
        }
			// only change selection if necessary
      else if (proceed) {
        table.selectTileFull(selected, point.x, point.y,
          event.isControlDown(),
          event.isShiftDown(), false);
        }
      }
    // lastCell is stored even when no cell was hit, so a double click launches only when both
    // presses land on the same valid cell.
    lastCell.x = point.x;
    lastCell.y = point.y;
    }

      public void mouseEntered(MouseEvent e) {
      }

      public void mouseExited(MouseEvent e) {
        if (cursorChanged) {
          if (table.getCursor() != null && table.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
            table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
          cursorChanged = false;
          }

        // special case for popup containers
        Point point = e.getPoint();
      boolean proceed = true;
      // An exit across the left or top edge onto a visible header keeps the popup open.
      if (point.x <= 0 && table.getItemHeader().isVisible()) {
        proceed = false;
        }
      else if (point.y <= 0 && table.getSectionHeader().isVisible()) {
        proceed = false;
      }

      if (proceed && table.isOpen()) {
        table.setOpen(false);
        }
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent event) {
    if (table.getCursor() == null || table.getCursor().getType() == Cursor.WAIT_CURSOR) {
      return;
      }

    // only act on a valid, selectable cell
    Point point = view.computeOffset(event.getX(), event.getY());
    if (point.x != -1 && point.y != -1
      && table.isSelectable(point.x, point.y)) {
      Cell cell = view.getCellAt(point.x, point.y);
      Cursor cursor = cell.getCursor();
      if(table.getCursor() != null && table.getCursor().getType() != cursor.getType()) {
        table.setCursor(cursor);
        // Lets mouseExited know that it has to restore the default cursor.
        cursorChanged = true;
        }
      }
    else if (table.getCursor() != null && table.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
      table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      cursorChanged = false;
      }
    }
  }
