package com.belredex.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * CursorKeyHandler is a key listener that provides keyboard based navigation support
 * for TablePanel.
 */
public class CursorKeyHandler extends KeyAdapter {
    private TablePanel view;

    public CursorKeyHandler (TablePanel _view) {
        this.view = _view;
    }

    public void keyPressed (KeyEvent event) {

		// Ignore keys while the view is busy.
		if (view.getCursor() != null && view.getCursor().getType() == Cursor.WAIT_CURSOR) return;
	
		int focusedRow = view.getFocusedItem();
		int focusedCol = view.getFocusedSection();
		Point p = view.getFirstSelectablePoint();
		int anchorRow = p.x;
		int anchorCol = p.y;
		int row;
		int col;

		// Always need a current tile (-1 means no selection):
		if (focusedRow != -1 && focusedCol != -1) {
			row = focusedRow;
			col = focusedCol;
		} else {
			if (view.getSelectedItem2() != -1) {
				row = view.getSelectedItem2();
			} else {
				row = anchorRow;
			}
			
			if (view.getSelectedSection() != -1) {
				col = view.getSelectedSection();
			} else {
				col = anchorCol;
			}
		}
		
		// Returning here skips every key, so Tab is not consumed on an empty view or unselectable
		// tile.
		if (view.getItemCount() == 0 || !view.isSelectable(row, col)) {
			// no tiles in the current view, nothing to cursor around
			return;
		}

		// Stay on the anchor column unless cell navigation is enabled.
		if (!view.isCellMode()) {
			// The column is replaced after the selectability check, so that check used the unreplaced
			// column.
			col = anchorCol;
		}

        switch (event.getKeyCode()) {
			// If user hits tab, don't consume the event if there are no more
			// focusable components in the given direction.
			case KeyEvent.VK_TAB:
				// Tab is consumed only when focus actually moved; Shift reverses the direction.
				if (view.moveFocusSectionMajorWrapping (row, col, !event.isShiftDown(), false, false, false, true, false)) {
					event.consume();
				}
				break;
			
			// Simulate double click by launching the tile.
			case KeyEvent.VK_ENTER:
				// Launch is bracketed by prepare and release calls.
				view.setWaitCursor ();
				view.launchTile (row, col);
				view.setDefaultCursor ();
				break;
				
			// Clear the selection.
			case KeyEvent.VK_ESCAPE:
				view.selectTileFull (true, row, col, false, false, true);
				break;
				
			// Page up one screen.
			case KeyEvent.VK_PAGE_UP:
				Scrollbar scrollBar = view.getVerticalScrollbar ();
				// The scrollbar moves first so findItemAtTop reports the new top.
				scrollBar.setValue (scrollBar.getValue () - scrollBar.getBlockIncrement ());
				view.selectTileFull (true, view.findItemAtTop (),
					col, event.isControlDown(), event.isShiftDown(),
					event.isControlDown());
				view.repaint ();
				break;

			// Page down one screen.
			case KeyEvent.VK_PAGE_DOWN:
				scrollBar = view.getVerticalScrollbar ();
				scrollBar.setValue (scrollBar.getValue ()	+ scrollBar.getBlockIncrement ());
				// Targets the last visible item: top 20 with 10 visible selects 29.
				view.selectTileFull (true, view.findItemAtTop () + view.getVisibleItemCount ()	- 1,
					col, event.isControlDown(), event.isShiftDown(),
					event.isControlDown());
				view.repaint ();
				break;

			// Scroll to the top and select the anchor row after using setValue.
			case KeyEvent.VK_HOME:
				view.getVerticalScrollbar ().setValue (view.getVerticalScrollbar ().getMinimum ());
				view.selectTileFull (true, anchorRow, col, event.isControlDown(), event.isShiftDown(),
					event.isControlDown());
				view.repaint ();
				break;
				
			// Select the last item using selectTileFull so that it scrolls into view.
			case KeyEvent.VK_END:
				view.getVerticalScrollbar ().setValue (view.getVerticalScrollbar ().getMaximum ());
				// Selects the last item by index, itemCount minus 1.
				view.selectTileFull (true, view.getItemCount () - 1, col,
					event.isControlDown(), event.isShiftDown(), event.isControlDown());
				view.repaint ();
				break;

			case KeyEvent.VK_LEFT:
				view.moveFocusSectionMajor (row, col, false, event.isControlDown(),
					event.isShiftDown(), event.isControlDown(), false);
				break;

			case KeyEvent.VK_UP:
				view.moveFocusItemMajor (row, col, false, event.isControlDown(),
					event.isShiftDown(), event.isControlDown(), false);
				break;

			case KeyEvent.VK_RIGHT:
				view.moveFocusSectionMajor (row, col, true, event.isControlDown(),
					event.isShiftDown(), event.isControlDown(), false);
				break;

			case KeyEvent.VK_DOWN:
				view.moveFocusItemMajor (row, col, true, event.isControlDown(),
					event.isShiftDown(), event.isControlDown(), false);
				break;

			case KeyEvent.VK_SPACE:
				// Space selects an unhighlighted tile; on a highlighted tile only Ctrl+Space
				// changes it.
				if (!view.isTileHighlighted(row, col)) {
					view.selectTileFull (true, row, col, event.isControlDown(), event.isShiftDown(), false);
				} else {
					if (event.isControlDown()) {
						view.selectTileFull (false, row, col, event.isControlDown(), event.isShiftDown(), true);
					}
				}
				break;
        } // end switch
    }
}
