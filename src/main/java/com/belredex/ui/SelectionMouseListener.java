package com.belredex.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Table edit point selection and initial editing tool.
 */
public class SelectionMouseListener extends GridMouseHandler
	implements MouseMotionListener {

	/** The editor controlling the point grid */
	TableEditPanel editor;

	/**
	 * Creates a new selection mouse listener.
	 * @param e the editor controlling the grid
	 * @param g the grid canvas
	 */
	public SelectionMouseListener(TableEditPanel e, GridPanel g) {
		super(e, g);
		editor = e;
	}

	/**
	 * Stops editing when the press leaves the edited cell or extends the selection,
	 * then starts editing a check or choice cell, or any cell on a double click.
	 */
	public void mousePressed(MouseEvent e) {

		// While the wait cursor is shown, presses are ignored.
		if ((editor.getCursor() != null) &&
			(editor.getCursor().getType() == Cursor.WAIT_CURSOR)) {
			return;
		}

		// x holds the item and y the section; -1 in either means the press hit no cell.
		Point cp = view.computeOffset(e.getX(), e.getY());
		// Editing ends before the base handler moves the selection, so the edited value is settled
		// before the selected cell changes.
		if ((editor.isEditing()
				&& ((editor.getEditItem() != cp.x) || (editor.getEditSection() != cp.y)))
			|| (((e.isControlDown()) || (e.isShiftDown())) && (editor.isShiftSelectEnabled()))) {
			editor.stopEditingKeep(true);
		}

		// While validating, the selection is left as it is.
		if (!editor.isValidating()) {
			super.mousePressed(e);
		}

		if ((cp.x != -1) && (cp.y != -1)) {
			if (editor.isSelectable(cp.x, cp.y)) {
				if (editor.isEditable(cp.x, cp.y) && !editor.isValidating()) {
					// Modifier clicks only extend the selection when range selection is allowed;
					// otherwise they act as plain clicks.
					if ((!e.isControlDown() && !e.isShiftDown()) ||
					(!editor.isShiftSelectEnabled())) {
						Cell cell = editor.getTile(cp.x, cp.y);
						if (cell instanceof CheckTile) {
							editor.handleCheckEdit(cell, cp.x, cp.y, 10);
						} else if (cell instanceof ChoiceTile) {
							editor.startEditingAt(cp.x, cp.y, 10);
						} else if ((e.getClickCount() == 2) &&
						(lastCell.x == cp.x) && (lastCell.y == cp.y)) {
							editor.startEditingAt(cp.x, cp.y, 10);
						}
					}
				}
			}
		}
	}

}
