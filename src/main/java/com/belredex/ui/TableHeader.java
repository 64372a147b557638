package com.belredex.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Header strip of a TablePanel. It keeps its sections in data order and in view order. A VERTICAL
 * header lays sections out left to right, and its view order may differ from data order through
 * toViewSection/toDataSection. A HORIZONTAL header stacks sections top to bottom and uses one
 * index for both. Changes lock on the table object.
 */
public class TableHeader extends OffscreenContainer implements PopupHandler, MouseListener, MouseMotionListener {

	public static final int HORIZONTAL = 1;

	public static final int VERTICAL = 2;

	protected static final int HIT_NONE = 0;

	protected static final int HIT_LEFT = 1;

	protected static final int HIT_TOP = 2;

	protected static final int HIT_RIGHT = 3;

	protected static final int HIT_BOTTOM = 4;

	protected final static int DEFAULT_ORIENTATION = VERTICAL;

	/**
	 * The owner window
	 */
	private TablePanel table;

	/**
	 * The section items, in data model layout
	 */
	private ObjectVector items;

	/**
	 * The section items, in view layout
	 */
	private ObjectVector visibleItems;

	/**
	 * The X section coordinates
	 */
	private int[] xOffsets;

	/**
	 * The Y section coordinates
	 */
	private int[] yOffsets;

	/**
	 * The panel orientation
	 */
	private int orientation;

	/**
	 * The selected column/row. A value of -1 means "unselected"
	 */
	private int selectedIndex;

	/**
	 * A flag to indicate whether the header contols are enabled
	 */
	private boolean headerEnabled;

	/**
	 * A flag to indicate whether sections may be resized and optimized
	 */
	private boolean sortable;

	/**
	 * The tooltip handler
	 */
	private PopupHandler tooltipHandler;

	/**
	 * Used for screen arithmetics
	 */
	private Point hitCell;

	/**
	 * A flag to indicate whether the resize mouse cursor is on screen
	 */
	private boolean resizeCursorShown;

	/**
	 * Defines the hit region; one of {@link #HIT_NONE}, {@link #HIT_LEFT}, {@link #HIT_TOP},
	 * {@link #HIT_RIGHT} and {@link #HIT_BOTTOM}
	 */
	private int hitArea;

	/**
	 * Keeps track of the last column/row the mouse was on
	 */
	private int hoverIndex;

	/**
	 * Whether a drag operation is in progress
	 */
	private boolean dragging;

	/**
	 * Keeps track of section drag offset (used for drawing the dragged section)
	 */
	private int dragOffset;

	/**
	 * The last mouse x and y coordinates of a drag or resize operation
	 */
	private int lastDragX, lastDragY;

	/**
	 * The selected section index ( mouse pressed index )
	 */
	private int pressedIndex;

	/**
	 * Creates a table header with the default tooltip handler
	 */
	public TableHeader(TablePanel table, int orientation) throws IllegalArgumentException {
		this(table, orientation, new HelpDisplay());
	}

	/**
	 * Creates a table header with the given tooltip handler
	 */
	public TableHeader(TablePanel table, int orientation, PopupHandler tooltipHandler) throws IllegalArgumentException {
		// An orientation other than HORIZONTAL or VERTICAL is rejected. The superclass constructor
		// has already run by then, since Java requires it to come first.
		super(table);
		if (orientation != HORIZONTAL && orientation != VERTICAL) {
			throw new IllegalArgumentException(
					"TableHeader.constructor orient=" + orientation + " out of range");
		}
		setTooltipHandler(tooltipHandler);
		this.table = table;
		this.orientation = orientation;
		headerEnabled = true;
		sortable = true;
		selectedIndex = -1;
		resizeCursorShown = false;
		hitArea = HIT_NONE;
		hoverIndex = -1;
		pressedIndex = -1;
		lastDragY = -1;
		lastDragX = -1;
		dragging = false;
		dragOffset = 0;

		// Temporary references
		hitCell = new Point(-1, -1);
	}

	/**
	 * Returns the minimum size of this TableHeader. An empty table header returns as size the
	 * (0,0) value.
	 */
	@Override
	public Dimension getMinimumSize() {
		Dimension result = new Dimension(0, 0);
		if (getSectionCount() > 0) {
			int width = 0;
			int height = 0;
			ObjectVector visibleItems = getVisibleItems();
			if (getOrientation() == VERTICAL) {
				// Along the header's thickness the size comes from the first non-hidden view
				// section.
				result.height = ((Cell) visibleItems.get(countLeadingHiddenViewSections())).getHeight2();
			}
			else {
				result.width = ((Cell) visibleItems.get(countLeadingHiddenViewSections())).getWidth2();
			}
			// A zero dimension falls back to 25 wide or 20 high. In VERTICAL orientation the width
			// is never set, so the minimum width is always 25. In HORIZONTAL orientation the
			// minimum height is always 20.
			if (result.width == 0) {
				result.width = 25;
			}
			if (result.height == 0) {
				result.height = 20;
			}
		}
		return result;
	}

	/**
	 * Returns the header orientation
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * Returns the table used by this TableHeader
	 */
	public final TablePanel getTable() {
		return table;
	}

	/**
	 * Returns the preferred size of this TableHeader. An empty table header returns as size the
	 * (0,0) value.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension result = new Dimension(0, 0);
		int count = getSectionCount();
		if (count > 0) {
			int width = 0;
			int height = 0;
			ObjectVector visibleItems = getVisibleItems();
			if (getOrientation() == VERTICAL) {
				// Thickness comes from the first non-hidden view section. Length is the sum of all
				// widths, hidden sections included.
				result.height = ((Cell) visibleItems.get(countLeadingHiddenViewSections())).getHeight2();
				width = 0;
				for (int i = 0; i < count; i++) {
					width += ((Cell) visibleItems.get(i)).getWidth2();
				}
				result.width = Math.max(result.width, width);
			}
			else {
				result.width = ((Cell) visibleItems.get(countLeadingHiddenViewSections())).getWidth2();
				height = 0;
				// Row heights are summed only when the table has zero item padding; otherwise the
				// preferred height stays 0.
				if (getTable().getItemPadding() == 0) {
					for (int i = 0; i < count; i++) {
						height += ((Cell) visibleItems.get(i)).getHeight2();
					}
					result.height = Math.max(result.height, height);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the section count
	 */
	public final int getSectionCount() {
		int result = 0;
		if (getItems() != null) {
			result = getItems().size();
		}
		return result;
	}

	/**
	 * Returns the section heights. If the section count is zero, a null array is returned.
	 */
	public int[] getSectionHeights() {
		int[] result = null;
		int count = getSectionCount();
		if (count > 0) {
			result = new int[count];
			ObjectVector items = getItems();
			for (int i = 0; i < count; i++) {
				result[i] = ((Cell) items.get(i)).getHeight2();
			}
		}
		return result;
	}

	/**
	 * Returns the section widths. If the section count is zero, a null array is returned.
	 */
	public int[] getSectionWidths() {
		int[] result = null;
		int count = getSectionCount();
		if (count > 0) {
			result = new int[count];
			ObjectVector items = getItems();
			for (int i = 0; i < count; i++) {
				result[i] = ((Cell) items.get(i)).getWidth2();
			}
		}
		return result;
	}

	/**
	 * Returns the section height, for a given index
	 */
	public int getSectionHeight(int i) throws IllegalArgumentException {
		if (i < 0 || i >= getSectionCount()) {
			throw new IllegalArgumentException("TableHeader.getSectionHeight index=" + i
					+ " out of range=0.." + (getSectionCount() - 1));
		}
		int result = 0;
		if (getSectionCount() > 0) {
			result = ((Cell) getItems().get(i)).getHeight2();
		}
		return result;
	}

	/**
	 * Returns the section width, for a given index
	 */
	public int getSectionWidth(int i) throws IllegalArgumentException {
		if (i < 0 || i >= getSectionCount()) {
			throw new IllegalArgumentException("TableHeader.getSectionWidth index=" + i
					+ " out of range=0.." + (getSectionCount() - 1));
		}
		int result = 0;
		if (getSectionCount() > 0) {
			result = ((Cell) getItems().get(i)).getWidth2();
		}
		return result;
	}

	/**
	 * Returns the selected state for a given index. If the section is not found, throws an
	 * IllegalArgumentException
	 */
	public boolean isSectionSelected(int i) throws IllegalArgumentException {
		if (i < 0 || i >= getSectionCount()) {
			throw new IllegalArgumentException(
					"TableHeader.isSelected index=" + i + " out of range=0.."
							+ (getSectionCount() - 1));
		}
		boolean result = false;
		if (getSectionCount() > 0) {
			result = ((Cell) getItems().get(i)).isSelected();
		}
		return result;
	}

	/**
	 * Returns whether the buttons are enabled
	 */
	public boolean isHeaderEnabled() {
		return headerEnabled;
	}

	/**
	 * Sets whether the buttons are enabled
	 */
	public void setHeaderEnabled(boolean b) {
		synchronized (getTable()) {
			headerEnabled = b;
			int count = getSectionCount();
			if (count > 0) {
				ObjectVector items = getItems();
				for (int i = 0; i < count; i++) {
					((Cell) items.get(i)).setSelectable(b);
				}
			}
		}
	}

	/**
	 * Returns whether sections may be resized and optimized
	 */
	public boolean isSortable() {
		return sortable;
	}

	/**
	 * Sets whether sections may be resized and optimized
	 */
	public void setSortable(boolean b) {
		synchronized (getTable()) {
			sortable = b;
		}
	}

	/**
	 * Returns the index of the selected column or row. Returns -1 if no column/row is selected
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Selects the given section and sets its pressed state
	 */
	public void setSelectedSection(int i, boolean b) {
		synchronized (getTable()) {
			ObjectVector items = getItems();
			int count = getSectionCount();
			if (count > 0) {
				// Unselect previously selected item
				for (int j = 0; j < count; j++) {
					((BadgedToggle) items.get(j)).setBadgeEnabled(false);
				}
				((BadgedToggle) items.get(i)).setBadgeEnabled(true);
				((BadgedToggle) items.get(i)).setPressed(b);
				selectedIndex = i;
			}
			else {
				selectedIndex = -1;
			}
			// The mapping receives i even when there are no sections; in that case selectedIndex
			// is reset to -1.
			TableMapping tmap = getTable().getTableMapping();
			if (tmap != null) {
				tmap.setSortIndex(i);
			}
		}
	}

	/**
	 * Returns the active (pressed) state of the selected toggle. If there is no toggle selected,
	 * returns false.
	 */
	public boolean isSelectedSectionActive() {
		boolean result = false;
		int i = getSelectedIndex();
		// selectedIndex is used as a data index into items.
		if (i != -1) {
			result = ((BadgedToggle) getItems().get(i)).isPressed();
		}
		return result;
	}

	/**
	 * Fire an ActionEvent for the given section, only if the header is enabled
	 */
	public void fireSectionAction(int i) throws IllegalArgumentException {
		if (i < 0 || i >= getSectionCount()) {
			throw new IllegalArgumentException("TableHeader.doLaunch section index=" + i
					+ " out of range=0.." + (getSectionCount() - 1));
		}
		Cell tile = (Cell) getItems().get(i);
		if (isHeaderEnabled() && tile.isSelectable()) {
			int column;
			int row;
			int eventId;
			// Takes a data index. A HORIZONTAL header reports it as the row and a VERTICAL one as
			// the column, with the other set to -1. Nothing fires for a disabled header or a
			// non-selectable section.
			if (getOrientation() == HORIZONTAL) {
				eventId = TableActionEvent.TABLE_ACTION_ROW;
				row = i;
				column = -1;
			}
			else {
				eventId = TableActionEvent.TABLE_ACTION_COL;
				row = -1;
				column = i;
			}
			getTable().processEvent(
					new TableActionEvent(table, eventId, tile, row, column, TableActionEvent.SELECTED));
		}
	}

	/**
	 * Returns the section hit at the {x,y} position
	 */
	public Point getCellLocation(int x, int y) {
		Point result = null;
		synchronized (getTable()) {
			// computeOffset returns the shared hitCell. The copy keeps this result stable after
			// later hit tests.
			result = computeOffset(x, y);
			// Note: the value returned is (possibly sorted) data index
			result = new Point(result.x, result.y);
		}
		return result;
	}

	/**
	 * Returns the table header section for a given index. If the section is not found, throws an
	 * IllegalArgumentException
	 */
	public Cell getTile(int i) throws IllegalArgumentException {
		synchronized (getTable()) {
			Assertions.assertTrueWithMessage(i >= 0 && i < getSectionCount(),
					"TableHeader.getTile index=" + i + " out of range 0.." + (getSectionCount() - 1));
			return (Cell) getItems().get(i);
		}
	}

	/**
	 * Returns the table header sections, as an array
	 */
	public BadgedToggle[] getSections() {
		BadgedToggle[] result = null;
		synchronized (getTable()) {
			int count = getSectionCount();
			result = new BadgedToggle[count];
			ObjectVector items = getItems();
			for (int i = 0; i < count; i++) {
				result[i] = (BadgedToggle) items.get(i);
			}
		}
		return result;
	}

	/**
	 * Sets the buttons to the given array
	 */
	public void setSections(BadgedToggle[] tiles) {
		synchronized (getTable()) {
			Assertions.assertNotNull(tiles);
			// resizeItems(0) inside clearSections drops all storage, and the next call allocates
			// for the new count.
			clearSections();
			resizeItems(tiles.length);
			ObjectVector items = getItems();
			ObjectVector visibleItems = getVisibleItems();
			// First, copy data items to data model
			for (int i = 0; i < tiles.length; i++) {
				Assertions.assertNotNullWithMessage(tiles[i],
						"TableHeader.setItem newItem[" + i + "] is null");
				// Clones are stored, so later changes to the caller's buttons do not reach the
				// header.
				items.insert((BadgedToggle) tiles[i].clone(), false);
			}
			// Second, set view items to exact screen layout
			for (int i = 0; i < tiles.length; i++) {
				// The view list holds the same clones as the data list, reordered through
				// toDataSection, so a change made through either list shows in both.
				visibleItems.insert((BadgedToggle) items.get(getTable().toDataSection(i)), false);
			}
			updateCoords(0, tiles.length - 1);
		}
	}

	/**
	 * Deletes all buttons
	 */
	public void clearSections() {
		synchronized (getTable()) {
			resizeItems(0);
			resetOffset();
		}
	}

	/**
	 * Add a section to the end of the section list
	 * 
	 * @param newSection
	 *            the new section button (only the section attributes are copied)
	 */
	public void addSection(BadgedToggle newSection, boolean paintNow)
			throws IllegalArgumentException {
		synchronized (getTable()) {
			// Clone the button
			BadgedToggle button = (BadgedToggle) newSection.clone();
			button.setFocused(true);

			// Find shared size for the button
			int count = getSectionCount();
			// Storage grows first. initSectionSize still sees the old count, because the button is
			// inserted only afterwards.
			resizeItems(count + 1);
			initSectionSize(button);

			getItems().insert(button, false);
			getVisibleItems().insert(button, false);
			// The new section is last in both lists, so only its own offset needs computing.
			updateCoords(count, count);

			if (paintNow) {
				markDirty();
			}
		}
	}

	/**
	 * Removes a section
	 */
	public void removeSection(int i, boolean paintNow) throws IllegalArgumentException {
		synchronized (getTable()) {
			int count = getSectionCount();
			if (i < 0 || i >= count) {
				throw new IllegalArgumentException("TableHeader.deleteSection index=" + i
						+ " out of range=0.." + (count - 1));
			}
			int dropIndex;
			if (getOrientation() == VERTICAL) {
				// The section is first shrunk to zero so the buffered pixels after it shift over.
				// dropIndex is taken while both lists still contain the section.
				setSectionWidth(i, 0, paintNow);
				dropIndex = getTable().toViewSection(i);
			}
			else {
				setSectionHeight(i, 0, paintNow);
				dropIndex = i;
			}
			// Delete item from list
			getItems().removeAt(i);
			getVisibleItems().removeAt(dropIndex);
			resizeItems(count - 1);
			if (dropIndex < count - 1) {
				updateCoords(dropIndex, count - 2);
			}
			if (paintNow) {
				markDirty();
			}
		}
	}

	/**
	 * Inserts a new section
	 * 
	 * @param newSection
	 *            the new section button (only the section attributes are copied). If there are
	 *            no sections yet, the section is added at the end
	 */
	public void insertSection(BadgedToggle newSection, int i, boolean paintNow)
			throws IllegalArgumentException {
		synchronized (getTable()) {
			Assertions.assertNotNullWithMessage(newSection,
					"TableHeader.insertSection newButton is invalid");
			int count = getSectionCount();
			if (count == 0) {
				addSection(newSection, paintNow);
			}
			else {
				// Insertion needs an existing index; appending goes through addSection.
				if (i < 0 || i >= count) {
					throw new IllegalArgumentException("TableHeader.insertSection index=" + i
							+ " out of range=0.." + (count - 1));
				}
				resizeItems(count + 1);

				Cell button = (BadgedToggle) newSection.clone();
				button.setFocused(true);

				getItems().insertAt(i, button);
				int insertIndex;
				if (getOrientation() == VERTICAL) {
					insertIndex = getTable().toViewSection(i);
				}
				else {
					insertIndex = i;
				}
				getVisibleItems().insertAt(insertIndex, button);
				// count is the old count and therefore the new last index.
				updateCoords(insertIndex, count);

				if (paintNow) {
					invalidateSectionsView(insertIndex, count);
					repaint();
				}
			}
		}
	}

	/**
	 * Replaces the attributes of a section with those of the given button
	 */
	public void replaceSection(BadgedToggle newSection, int i, boolean paintNow)
			throws IllegalArgumentException {
		synchronized (getTable()) {
			Assertions.assertNotNullWithMessage(newSection,
					"TableHeader.replaceSection newButton invalid");
			int count = getSectionCount();
			if (i < 0 || i >= count) {
				throw new IllegalArgumentException("TableHeader.replaceSection index=" + i
						+ " out of range=0.." + (count - 1));
			}
			BadgedToggle oldButton = (BadgedToggle) getItems().get(i);
			oldButton.copyContent(newSection);

			if (paintNow) {
				invalidateSections(i, i);
				repaint();
			}
		}
	}

	/**
	 * Sets the label for a given section
	 */
	public void setSectionLabel(int i, String label) {
		synchronized (getTable()) {
			int count = getSectionCount();
			Assertions.assertTrueWithMessage(i < count, "TableHeader.setSectionLabel index=" + i
					+ ",out of range 0.." + count);
			Cell tile = (Cell) getItems().get(i);
			if (tile.getDisplayText() == null || !tile.getDisplayText().equals(label)) {
				tile.setLabel(label);
				invalidateSections(i, i);
				repaint();
			}
		}
	}

	/**
	 * Sets the section height, for a given index
	 */
	public void setSectionHeight(int i, int height, boolean paintNow) {
		try {
			synchronized (getTable()) {
				ObjectVector items = getItems();
				Cell tile = (Cell) items.get(i);
				int count = getSectionCount();
				int oldHeight = tile.getHeight2();
				int heightChange = height - oldHeight;

				tile.setHeight(height);

				// Repaint valid buffer only
				if (buffer != null) {
					int clearX;
					int clearY;
					if (i < count - 1) {
						int blkX = 0;
						int blkY = yOffsets[i + 1] + getOffsetY();
						int blkW = bufferSize.width;
						int blkH = bufferSize.height - blkY;
						if (heightChange > 0) {
							// Next offset changed; adjust to prevent clipping
							blkH -= heightChange;
						}
						// Shifts the buffered pixels of every section after i by heightChange
						// instead of repainting them. When the section grows, the block is
						// shortened by the same amount so the copy stays inside the buffer. With a
						// 200-pixel buffer, blkY 60 and heightChange 10, rows 60..190 move to
						// 70..200.
						copyRegion(blkX, blkY, blkW, blkH, 0, heightChange);

						clearX = blkX;
						// After growth this lands on the buffer bottom and the clear below is
						// empty. After shrinking by 10 in the example above, rows 190..200 are
						// left uncovered and get cleared here.
						clearY = blkY + blkH + heightChange;
					}
					else {
						// Last section; clear the area below it
						clearX = xOffsets[i];
						clearY = yOffsets[i] + oldHeight + getOffsetY();
					}
					clearRect(clearX, clearY, bufferSize.width, bufferSize.height - clearY);
					// Only shrinking exposes a strip at the end of the buffer. The sections that
					// now fall into that strip are marked changed so the next paint fills it.
					if (i < count - 1 && heightChange < 0) {
						// Invalidate the affected region
						int offset = getOffsetY();
						for (int pos = 0; pos < count; pos++) {
							offset += ((Cell) items.get(pos)).getHeight2();
							if (offset > clearY) {
								int start = pos;
								int end = pos;
								while (end < count - 1 && offset < bufferSize.height) {
									offset += ((Cell) items.get(++end)).getHeight2();
								}
								invalidateSectionsView(start, end);
								break;
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
		}
		finally {
			// Runs even when the buffer work throws, since the exception is discarded. The offsets
			// therefore always reflect the new height of section i and everything after it.
			updateCoords(i, getSectionCount() - 1);
		}
		if (paintNow) {
			repaint();
		}
	}

	/**
	 * Sets the section width for the given index
	 */
	public void setSectionWidth(int i, int width, boolean paintNow) {
		int col = i;
		try {
			synchronized (getTable()) {
				// The section change is always relative to view layout
				if (getOrientation() == VERTICAL) {
					// Callers pass a data index. For VERTICAL headers it is mapped to the view
					// position, because the buffer and the offset arrays follow view order.
					col = getTable().toViewSection(i);
				}

				ObjectVector tiles = getVisibleItems();
				Cell tile = (Cell) tiles.get(col);
				int count = getSectionCount();
				int oldWidth = tile.getWidth2();
				int widthChange = width - oldWidth;
				tile.setWidth(width);

				// Repaint valid buffer only
				if (buffer != null) {
					int clearX;
					int clearY;
					if (col < count - 1) {
						int blkX = xOffsets[col + 1] + getOffsetX();
						int blkY = 0;
						int blkW = bufferSize.width - blkX;
						int blkH = bufferSize.height;
						if (widthChange > 0) {
							// Next offset changed; adjust to prevent clipping
							blkW -= widthChange;
						}
						// Same shift along x: with a 300-pixel wide buffer, blkX 120 and
						// widthChange -20, columns 120..300 move to 100..280, and the columns from
						// 280 on are cleared.
						copyRegion(blkX, blkY, blkW, blkH, widthChange, 0);

						clearX = blkX + blkW + widthChange;
						clearY = blkY;
					}
					else {
						// Last section; clear the area to its right
						clearX = xOffsets[col] + oldWidth + getOffsetX();
						clearY = yOffsets[col];
					}
					clearRect(clearX, clearY, bufferSize.width - clearX, bufferSize.height);
					if (col < count - 1 && widthChange < 0) {
						// Invalidate the affected region
						int offset = getOffsetX();
						for (int pos = 0; pos < count; pos++) {
							// Use view offsets; do not use offsets for data
							offset += ((Cell) tiles.get(pos)).getWidth2();
							if (offset > clearX) {
								int start = pos;
								int end = pos;
								while (end < count - 1 && offset < bufferSize.width) {
									// Use view offsets; do not use offsets for data
									offset += ((Cell) tiles.get(++end)).getWidth2();
								}
								invalidateSectionsView(start, end);
								break;
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
		}
		finally {
			// Offsets are refreshed from the view position onward, even if the buffer update
			// failed.
			updateCoords(col, getSectionCount() - 1);
		}
		if (paintNow) {
			repaint();
		}
	}

	/**
	 * Sets the tooltip handler
	 */
	public void setTooltipHandler(PopupHandler newHandler) {
		tooltipHandler = newHandler;
	}

	/**
	 * Forwards the popup request to the popup handler
	 */
	public void showPopup(Component c, Point p, String text) {
		if (tooltipHandler != null) {
			tooltipHandler.showPopup(c, p, text);
		}
	}

	/**
	 * Forwards the popup request to the popup handler
	 */
	public void hidePopup(Component c) {
		if (tooltipHandler != null) {
			tooltipHandler.hidePopup(c);
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		TablePanel owner = getTable();

		int cursType = -1;
		if (owner.getCursor() != null) {
			cursType = owner.getCursor().getType();
		}
		// Every mouse handler here returns early while the table shows the wait cursor.
		if (cursType == Cursor.WAIT_CURSOR) {
			// No action allowed the cursor is HOURGLASS
			return;
		}
		// Hit test the target button
		Point point = hitTestSection(e.getX(), e.getY());
		if (point.x != -1) {
			// Compute the hitting area
			hitArea = computeHitArea(e.getX(), e.getY(), point.x);
			// A double-click on a border fits a section to its content. The left border targets
			// the nearest non-hidden section before the hit one, and the right border targets the
			// hit one. A double-click away from the borders fits nothing. pressedIndex is cleared
			// so the following release fires no action.
			if (e.getClickCount() == 2) {
				// Double click; optimize current column
				int index = -1;
				if (hitArea == HIT_LEFT) {
					// Optimize left column
					index = findPreviousVisibleViewSection(point.x - 1);
				}
				else if (hitArea == HIT_RIGHT) {
					// Optimize this column
					index = point.x;
				}
				if (index != -1 && isSortable()) {
					int dataSection = index;
					if (getOrientation() == VERTICAL && index != -1) {
						// Vertical table header; get the data column
						dataSection = owner.toDataSection(index);
					}
					hidePopup(this);
					owner.optimizeToSection(dataSection, owner.getFontMetrics(owner.getFont()));
				}
				pressedIndex = -1;
			}
			else {
				// Simple mouse pressed; visual effects on pressed toggle
				if (hitArea == HIT_NONE) {
					// Records the pressed view index. mouseReleased fires only on a release over
					// the same index, and mouseMoved ignores movement while it is set.
					pressedIndex = point.x;
					hidePopup(this);
					Cell tile = (Cell) getVisibleItems().get(point.x);
					if (isHeaderEnabled() && tile.isSelectable() && !tile.isSelected()) {
						tile.setSelected(true);
						if (tile.isChanged()) {
							repaint();
						}
					}
				}
			}
		}
	}

	public void mouseReleased(MouseEvent e) {

		TablePanel owner = getTable();
		int cursType = -1;
		if (owner.getCursor() != null) {
			cursType = owner.getCursor().getType();
		}
		if (cursType == Cursor.WAIT_CURSOR) {
			// No action allowed the cursor is HOURGLASS
			return;
		}

		// Hit test the target button
		Point point = hitTestSection(e.getX(), e.getY());
		if (dragging) {
			// Dragging; drop section if necessary
			dragging = false;
			dragOffset = 0;
			// HIT_NONE at release means the drag moved a section rather than resizing one.
			if (hitArea == HIT_NONE) {
				// Drop section button on table header
				// Undo visual effects
				if (isHeaderEnabled()) {
					((Cell) getVisibleItems().get(pressedIndex)).setSelected(false);
				}
				owner.onScrollbarsChanged();
			}
			else {
				// Apply block resize, if hit region is valid and if sortable
				if (hoverIndex != -1 && isSortable()) {
					owner.onScrollbarsChanged();
					int actionId;
					int row;
					int column;
					int stateChange;
					Cell backTile;
					// A HORIZONTAL header reports the resized section as a row, a VERTICAL one as
					// a column, with the other set to -1. On the top or left border the resized
					// section is the one before hoverIndex, matching mouseDragged.
					if (getOrientation() == HORIZONTAL) {
						actionId = TableActionEvent.TABLE_STATE_CHANGED;
						int index;
						if (hitArea == HIT_TOP) {
							index = hoverIndex - 1;
						}
						else {
							index = hoverIndex;
						}
						backTile = (Cell) getItems().get(index);
						row = index;
						column = -1;
						stateChange = TableActionEvent.RESIZED_ROW;
					}
					else {
						actionId = TableActionEvent.TABLE_STATE_CHANGED;
						row = -1;
						int index;
						if (hitArea == HIT_LEFT) {
							index = owner.toDataSection(findPreviousVisibleViewSection(hoverIndex - 1));
						}
						else {
							index = owner.toDataSection(hoverIndex);
						}
						backTile = (Cell) getItems().get(index);
						column = index;
						stateChange = TableActionEvent.RESIZED_COL;
					}
					// Return focus to the table
					owner.getContent().requestFocus();
					owner.processEvent(new TableActionEvent(getTable(), actionId, backTile, row,
							column, stateChange));
				}
			}
		}
		else {
			// Not dragging; drop button on table header
			if (isHeaderEnabled() && point.x != -1) {
				// The click action fires only when the release lands on the section that was
				// pressed. pressedIndex is a view index and is converted for VERTICAL headers,
				// because fireSectionAction takes data indices.
				if (point.x == pressedIndex) {
					// Invoke action event
					// Undo visual effects
					Cell tile = (Cell) getVisibleItems().get(pressedIndex);
					tile.setSelected(false);
					if (tile.isChanged()) {
						repaint();
					}
					// Return focus to the table
					owner.getContent().requestFocus();

					int column = pressedIndex;
					if (getOrientation() == VERTICAL) {
						// Map view index to data index
						column = getTable().toDataSection(pressedIndex);
					}
					fireSectionAction(column);
				}
			}
		}
		if (resizeCursorShown && getCursor() != null) {
			// Restore DEFAULT_CURSOR
			if (getCursor().getType() != Cursor.DEFAULT_CURSOR) {
				owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				resizeCursorShown = false;
			}
		}

		// Reset internal state
		pressedIndex = -1;
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
		// Compute the last board cell
		Point point = hitTestSection(e.getX(), e.getY());
		if (point.x != -1) {
			// Undo visual effects
			Cell tile = (Cell) getVisibleItems().get(point.x);
			if (tile.isFocused()) {
				tile.setFocused(false);
			}
			if (tile.isSelected()) {
				tile.setSelected(false);
			}
			if (tile.isChanged()) {
				repaint();
			}
		}
		// The section hovered last may differ from the one under the exit point, so its focus is
		// cleared too.
		if (hoverIndex != -1 && hoverIndex != point.x) {
			// Undo visual effects
			Cell tile = (Cell) getVisibleItems().get(hoverIndex);
			if (tile.isFocused()) {
				tile.setFocused(false);
			}
			if (tile.isChanged()) {
				repaint();
			}
		}
		TablePanel sheet = getTable();
		if (resizeCursorShown && !dragging && sheet.getCursor() != null) {
			// Restore DEFAULT_CURSOR
			if (sheet.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
				sheet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				resizeCursorShown = false;
			}
		}
		// Leaving across the far edge (past the width for HORIZONTAL, past the height for
		// VERTICAL) keeps the table's mouse-down state. Any other exit clears it.
		boolean inBounds = true;
		Point pos = e.getPoint();
		Dimension size = getSize();
		if (getOrientation() == HORIZONTAL && pos.x >= size.width) {
			inBounds = false;
		}
		else if (getOrientation() == VERTICAL && pos.y >= size.height) {
			inBounds = false;
		}
		if (inBounds && sheet.isOpen()) {
			// Cancel the pending pressed state of the table
			sheet.setOpen(false);
		}
		hidePopup(sheet);
	}

	public void mouseDragged(MouseEvent e) {
		TablePanel owner = getTable();

		int cursType = -1;
		if (owner.getCursor() != null) {
			cursType = owner.getCursor().getType();
		}
		if (cursType == Cursor.WAIT_CURSOR) {
			// No action allowed when the cursor is HOURGLASS
			return;
		}

		int x = e.getX();
		int y = e.getY();

		// No section under the mouse
		if (hoverIndex == -1) {
			return;
		}

		// Takes the move/resize branch for a VERTICAL header with a mapping, for a disabled
		// header, or when no section is pressed. Otherwise the drag only updates the pressed look
		// of the pressed section. hitArea, hoverIndex and the last drag coordinates come from the
		// preceding mouseMoved call.
		if ((getOrientation() != HORIZONTAL && owner.getTableMapping() != null) || !isHeaderEnabled()
				|| pressedIndex == -1) {
			switch (hitArea) {
			case HIT_NONE:
				// Drag block
				if (getOrientation() == VERTICAL && owner.getTableMapping() != null) {
					int dragDelta = x - lastDragX;
					if (hoverIndex != -1 && dragDelta != 0) {
						dragOffset += dragDelta;
						lastDragX = x;
						TableMapping tmap = null;
						if (dragOffset < 0) {
							// Swap with left section
							if (hoverIndex > 0) {
								int i = hoverIndex - 1;
								int width = ((Cell) getVisibleItems().get(i)).getWidth2();
								// A dragged section swaps with its neighbour once it has moved
								// past half of that neighbour's width. The offset is then rebased
								// on the neighbour's width so the drawn section stays under the
								// pointer. With a left neighbour 80 wide, a dragOffset of -40
								// triggers the swap and becomes 80 + (-40) = 40.
								if (-dragOffset >= width / 2) {
									dragOffset = width + dragOffset;
									tmap = owner.getTableMapping();
									if (tmap != null) {
										tmap.swapSections(hoverIndex, i);
										hoverIndex = i;
										pressedIndex = i;
									}
								}
							}
						}
						else {
							// Swap with right section
							if (hoverIndex < getSectionCount() - 1) {
								int i = hoverIndex + 1;
								int width = ((Cell) getVisibleItems().get(i)).getWidth2();
								// The same rule applies to the right: a dragOffset of 40 against a
								// neighbour 80 wide swaps and leaves 40 - 80 = -40. After a swap,
								// hoverIndex and pressedIndex follow the moved section to its new
								// view position.
								if (dragOffset >= width / 2) {
									dragOffset = dragOffset - width;
									tmap = owner.getTableMapping();
									if (tmap != null) {
										tmap.swapSections(hoverIndex, i);
										hoverIndex = i;
										pressedIndex = i;
									}
								}
							}
						}
						// A swap pushes the changed mapping back to the table. A move without a
						// swap only refreshes, so the dragged section is redrawn at its new
						// offset.
						if (tmap != null) {
							owner.setTableMapping(tmap, true);
						}
						else {
							owner.onScrollbarsChanged();
						}
					}
				}
				break;
			case HIT_LEFT: {
				// Resize left
				int dragDelta = x - lastDragX;
				// The left border resizes the nearest non-hidden section before the hovered one.
				// At hoverIndex 0 there is no such section, so the drag is ignored.
				if (hoverIndex > 0 && dragDelta != 0) {
					int i = findPreviousVisibleViewSection(hoverIndex - 1);
					Cell tile = (Cell) getVisibleItems().get(i);
					int minSize = tile.getPadding().left + tile.getPadding().right;
					int size = tile.getWidth2() + dragDelta;

					// A section may not shrink below its combined horizontal padding. lastDragX
					// advances only when a width is accepted, so a rejected step is measured again
					// from the same anchor. For example, width 50, padding 4 + 4 and a step of -45
					// give 5 < 8, and nothing changes.
					if (size >= minSize) {
						if (getOrientation() == VERTICAL) {
							// Map view index to data index
							i = owner.toDataSection(i);
						}
						setSectionWidth(i, size, true);
						owner.relayoutSection(i, size, true);
						lastDragX = x;
					}
				}
				break;
			}
			case HIT_TOP: {
				// Resize top
				int dragDelta = y - lastDragY;
				// The top border resizes the section directly before the hovered one. At
				// hoverIndex 0 there is none.
				if (hoverIndex > 0 && dragDelta != 0) {
					Cell tile = (Cell) getVisibleItems().get(hoverIndex - 1);
					int minSize = tile.getPadding().top + tile.getPadding().bottom;
					int size = tile.getHeight2() + dragDelta;
					if (size >= minSize) {
						int i = hoverIndex - 1;
						// Map view index to data index
						if (getOrientation() == VERTICAL) {
							i = owner.toDataSection(i);
						}
						setSectionHeight(i, size, true);
						owner.relayoutItem(i, size, true);
						lastDragY = y;
					}
				}
				break;
			}
			case HIT_RIGHT: {
				// Resize right
				int dragDelta = x - lastDragX;
				if (dragDelta != 0) {
					Cell tile = (Cell) getVisibleItems().get(hoverIndex);
					int minSize = tile.getPadding().left + tile.getPadding().right;
					int size = tile.getWidth2() + dragDelta;
					if (size >= minSize) {
						int i = hoverIndex;
						if (getOrientation() == VERTICAL) {
							// Map view index to data index
							i = owner.toDataSection(i);
						}
						setSectionWidth(i, size, true);
						owner.relayoutSection(i, size, true);
						lastDragX = x;
					}
				}
				break;
			}
			case HIT_BOTTOM: {
				// Resize bottom
				int dragDelta = y - lastDragY;
				if (dragDelta != 0) {
					Cell tile = (Cell) getVisibleItems().get(hoverIndex);
					int minSize = tile.getPadding().top + tile.getPadding().bottom;
					int size = tile.getHeight2() + dragDelta;
					if (size >= minSize) {
						int i = hoverIndex;
						// Map view index to data index
						if (getOrientation() == VERTICAL) {
							i = owner.toDataSection(i);
						}
						setSectionHeight(i, size, true);
						owner.relayoutItem(i, size, true);
						lastDragY = y;
					}
				}
				break;
			}
			default:
				break;
			}
			// Set for resizes as well as moves; mouseReleased tells them apart by hitArea.
			dragging = true;
			return;
		}

		// Pressed section; keep it pressed only while the mouse is over it
		Cell tile = (Cell) getVisibleItems().get(pressedIndex);
		if (tile.isSelectable()) {
			tile.setSelected(hitTestSection(e.getX(), e.getY()).x == pressedIndex);
			if (tile.isChanged()) {
				repaint();
			}
		}
	}

	public void mouseMoved(MouseEvent e) {
		TablePanel owner = getTable();
		int cursType = -1;
		if (owner.getCursor() != null) {
			cursType = owner.getCursor().getType();
		}
		if (cursType == Cursor.WAIT_CURSOR) {
			// No action allowed when the cursor is HOURGLASS
			return;
		}

		// Ignore moves while a section is pressed
		if (pressedIndex != -1) {
			return;
		}
		// Compute the current board cell
		Point point = hitTestSection(e.getX(), e.getY());

		// Detect hit area
		int area = computeHitArea(e.getX(), e.getY(), point.x);
		if (!isSortable()) {
			// Disregard all resize operation
			area = HIT_NONE;
		}

		// Update cursor
		switch (area) {
		// The first section has no section before it, so no resize cursor is shown over its left
		// border. The same applies to HIT_TOP below.
		case HIT_LEFT:
			// Resize left cursor
			if (point.x > 0) {
				// Update cursor
				if (owner.getCursor() != null) {
					if (owner.getCursor().getType() != Cursor.E_RESIZE_CURSOR
							&& owner.getCursor().getType() != Cursor.W_RESIZE_CURSOR) {
						owner.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
						resizeCursorShown = true;
					}
				}
			}
			break;
		case HIT_TOP:
			// Resize top cursor
			if (point.x > 0) {
				// Update cursor
				if (owner.getCursor() != null) {
					if (owner.getCursor().getType() != Cursor.N_RESIZE_CURSOR
							&& owner.getCursor().getType() != Cursor.S_RESIZE_CURSOR) {
						owner.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
						resizeCursorShown = true;
					}
				}
			}
			break;
		case HIT_RIGHT:
			// Resize right cursor
			if (owner.getCursor() != null) {
				if (owner.getCursor().getType() != Cursor.E_RESIZE_CURSOR
						&& owner.getCursor().getType() != Cursor.W_RESIZE_CURSOR) {
					owner.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
					resizeCursorShown = true;
				}
			}
			break;
		case HIT_BOTTOM:
			// Resize bottom cursor
			if (owner.getCursor() != null) {
				if (owner.getCursor().getType() != Cursor.N_RESIZE_CURSOR
						&& owner.getCursor().getType() != Cursor.S_RESIZE_CURSOR) {
					owner.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
					resizeCursorShown = true;
				}
			}
			break;
		default:
			if (point.x != -1) {
				// Update cursor
				Cell tile = (Cell) getVisibleItems().get(point.x);
				if (isHeaderEnabled() && tile.isSelectable()) {
					if (!tile.isFocused() || owner.getCursor() == null
							|| !owner.getCursor().equals(tile.getCursor())) {
						tile.setFocused(true);
						owner.setCursor(tile.getCursor());
						// Also set for a section's own cursor, so that mouseReleased and
						// mouseExited restore the default cursor afterwards.
						resizeCursorShown = true;
						repaint();
					}
				}
				else {
					// Restore DEFAULT_CURSOR
					if (owner.getCursor() != null) {
						if (owner.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
							owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							resizeCursorShown = false;
						}
					}
				}
				showPopup(this, e.getPoint(), tile.getText2());
			}
			else {
				// Restore DEFAULT_CURSOR
				if (owner.getCursor() != null) {
					if (owner.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
						owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						resizeCursorShown = false;
					}
				}
				hidePopup(this);
			}
			break;
		}
		if (hoverIndex != -1 && hoverIndex != point.x) {
			// Undo visual effects
			Cell tile = (Cell) getVisibleItems().get(hoverIndex);
			if (tile.isFocused()) {
				tile.setFocused(false);
			}
			if (tile.isSelected()) {
				tile.setSelected(false);
			}
			if (tile.isChanged()) {
				repaint();
			}
		}
		// Updates
		hitArea = area;

		// These values are the starting state for the next mouseDragged call: the hovered view
		// index, and the pointer position from which the first drag step is measured.
		hoverIndex = point.x;
		lastDragX = e.getX();
		lastDragY = e.getY();
	}

	/**
	 * Returns the visible area size for the table header
	 */
	@Override
	protected Dimension getViewportSize() {
		// Keeps the table viewport's extent along the header and replaces the other dimension with
		// the thickness of the first non-hidden view section.
		Dimension result = getTable().getViewportSize();
		int width = 0;
		int height = 0;
		if (getOrientation() == VERTICAL) {
			width = result.width;
			if (getSectionCount() > 0) {
				height = ((Cell) getVisibleItems().get(countLeadingHiddenViewSections()))
						.getHeight2();
			}
		}
		else {
			if (getSectionCount() > 0) {
				width = ((Cell) getVisibleItems().get(countLeadingHiddenViewSections())).getWidth2();
			}
			height = result.height;
		}
		result.width = width;
		result.height = height;
		return result;
	}

	/**
	 * Returns the section hit at the device point {x,y}
	 */
	protected Point computeOffset(int x, int y) {
		// Get hit test coordinates
		hitCell = hitTestSection(x, y);

		// For VERTICAL orientation, return the data index instead of the view index
		if (getOrientation() == VERTICAL && hitCell.x != -1) {
			hitCell.x = getTable().toDataSection(hitCell.x);
		}
		return hitCell;
	}

	/**
	 * Returns the grid cell for a given device coordinate. Note that this method considers the view
	 * horizontal offsets (model offsets are disregarded)
	 */
	protected Point hitTestSection(int x, int y) {
		// hitCell is one shared Point that each call resets and returns. Callers that keep the
		// result must copy it before the next hit test. Only x is set here, holding a view index
		// or -1.
		hitCell.x = -1;
		hitCell.y = -1;
		ObjectVector items = getVisibleItems();
		int count = getSectionCount();
		if (count == 0) {
			return hitCell;
		}
		x -= getOffsetX();
		y -= getOffsetY();
		// Coordinates are relative to the scrolled origin. A point outside the header's thickness
		// never hits a section.
		if (getOrientation() == VERTICAL) {
			// Layout is vertical; offsets are horizontal
			if (y < 0 || y >= getSize().height) {
				return hitCell;
			}
			// Hidden sections are skipped, so a point in a hidden section's span resolves to the
			// next non-hidden section that ends past the point. The last section is tested
			// separately because it has no following offset.
			for (int i = 0; i < count - 1; i++) {
				if (x < xOffsets[i + 1] && !((Cell) items.get(i)).isHidden()) {
					hitCell.x = i;
					return hitCell;
				}
			}
			Cell tile = (Cell) items.last();
			if (x < xOffsets[count - 1] + tile.getWidth2()
					&& !((Cell) items.get(count - 1)).isHidden()) {
				hitCell.x = count - 1;
				return hitCell;
			}
		}
		else {
			// Layout is horizontal; offsets are vertical
			if (x < 0 || x >= getSize().width) {
				return hitCell;
			}
			for (int i = 0; i < count - 1; i++) {
				if (y < yOffsets[i + 1] && !((Cell) items.get(i)).isHidden()) {
					hitCell.x = i;
					return hitCell;
				}
			}
			Cell tile = (Cell) items.last();
			if (y < yOffsets[count - 1] + tile.getHeight2()
					&& !((Cell) items.get(count - 1)).isHidden()) {
				hitCell.x = count - 1;
				return hitCell;
			}
		}
		return hitCell;
	}

	/**
	 * Computes the hit area for the device point {x,y} and a data section index
	 */
	protected int getHitArea(int x, int y, int i) {
		// Maps a data index to a view position for VERTICAL headers, because the offset arrays are
		// in view order.
		if (getOrientation() == VERTICAL && i != -1) {
			i = getTable().toViewSection(i);
		}
		return computeHitArea(x, y, i);
	}

	/**
	 * Computes the hit area for the device point {x,y}. Note that these offsets are always relative
	 * to view layout
	 */
	protected int computeHitArea(int x, int y, int i) {
		// Takes a view index; getHitArea is the entry point for data indices. A negative index
		// always yields HIT_NONE.
		int hitArea = HIT_NONE;
		if (i >= 0) {
			Cell tile = (Cell) getVisibleItems().get(i);
			x -= getOffsetX();
			y -= getOffsetY();
			if (getOrientation() == VERTICAL) {
				// Check for left and right border
				if (x <= xOffsets[i] + 2 * tile.getPadding().left) {
					hitArea = HIT_LEFT;
				}
				else if (x >= xOffsets[i] + tile.getWidth2() - 2 * tile.getPadding().right) {
					hitArea = HIT_RIGHT;
				}
			}
			else {
				// Check for top and bottom border
				if (y <= yOffsets[i] + 2 * tile.getPadding().top) {
					hitArea = HIT_TOP;
				}
				else if (y >= yOffsets[i] + tile.getHeight2() - 2 * tile.getPadding().bottom) {
					hitArea = HIT_BOTTOM;
				}
			}
		}
		return hitArea;
	}

	@Override
	protected void paintContent(boolean isOpaque, Graphics g) {
		ObjectVector tiles = getVisibleItems();
		if (tiles != null) {
			int offsetX = 0;
			int offsetY = 0;
			int count = getSectionCount();
			FontMetrics fm = g.getFontMetrics();
			if (getOrientation() == VERTICAL) {
				int dir = 0;
				int dragX = 0;
				int draggedIndex = getDraggedIndex();
				Cell dragTile = null;
				for (int i = 0; i < count; i++) {
					Cell tile = (Cell) tiles.get(i);
					Dimension s = tile.measure(fm);
					// Draw all sections except for the dragged one
					if (i == draggedIndex) {
						// Draw dragged selection last
						dragTile = tile;
						// The dragged section's own slot is painted without content. The section
						// is drawn again, with content, at the drag offset after the loop, so it
						// lies on top of its neighbours.
						dragX = offsetX + getDragOffset();
						dragTile.paint(offsetX, offsetY, g);
					}
					else {
						// Unless the whole area is repainted opaque, only sections marked changed
						// are redrawn. The running offset still advances over every section.
						if (isOpaque || tile.isChanged()) {
							tile.paint(offsetX, offsetY, g);
							tile.paintContent(offsetX, offsetY, g);
						}
					}
					offsetX += s.width;
				}
				if (dragTile != null) {
					dragTile.paint(dragX, offsetY, g);
					dragTile.paintContent(dragX, offsetY, g);
				}
			}
			else {
				for (int i = 0; i < count; i++) {
					Cell tile = (Cell) tiles.get(i);
					Dimension s = tile.measure(fm);
					if (isOpaque || tile.isChanged()) {
						tile.paint(offsetX, offsetY, g);
						tile.paintContent(offsetX, offsetY, g);
					}
					offsetY += s.height;
				}
			}
		}
	}

	@Override
	protected void invalidateRegion(int x, int y, int width, int height) {
		int offsetX = getOffsetX();
		int count = getSectionCount();
		ObjectVector visibleItems = getVisibleItems();
		for (int i = 0; i < count; i++) {
			offsetX += ((Cell) visibleItems.get(i)).getWidth2();
			// Only the horizontal extent is used. With sections 50 wide, x 60 and width 30,
			// section 0 ends at 50 and is skipped, while section 1 ends at 100 and is the only one
			// marked changed.
			if (offsetX > x) {
				int start = i;
				int end = i;
				while (end < count - 1 && offsetX <= x + width) {
					offsetX += ((Cell) visibleItems.get(++end)).getWidth2();
				}
				invalidateSectionsView(start, end);
				repaint();
				break;
			}
		}
	}

	@Override
	protected void repaintRegion(int x, int y, int width, int height) {
		int offsetY = getOffsetY();
		int count = getSectionCount();
		ObjectVector visibleItems = getVisibleItems();
		for (int i = 0; i < count; i++) {
			offsetY += ((Cell) visibleItems.get(i)).getHeight2();
			// Same search as invalidateRegion, but along y, using section heights.
			if (offsetY > y) {
				int start = i;
				int end = i;
				while (end < count - 1 && offsetY <= y + height) {
					offsetY += ((Cell) visibleItems.get(++end)).getHeight2();
				}
				invalidateSectionsView(start, end);
				repaint();
				break;
			}
		}
	}

	/**
	 * Returns true if a drag operation is in progress, false otherwise
	 */
	protected boolean isDragging() {
		return dragging;
	}

	/**
	 * Returns the drag offset for the selected section; valid when dragging
	 */
	protected int getDragOffset() {
		return dragOffset;
	}

	/**
	 * Returns the index of section dragged
	 */
	protected int getDraggedIndex() {
		// pressedIndex is a view index, matching the view-order loop in paintContent; -1 when not
		// dragging.
		return (isDragging()) ? pressedIndex : -1;
	}

	/**
	 * Copies the size and padding of the first visible section to the given button, if the button
	 * is not hidden
	 */
	protected void initSectionSize(BadgedToggle button) {
		int count = getSectionCount();
		if (!button.isHidden() && count > 0) {
			// Skip hidden sections
			ObjectVector items = getItems();
			// Skips leading hidden data sections. If all are hidden, the loop stops on the last
			// one, and that section's size is copied.
			int i = 0;
			Cell button2 = (Cell) items.get(i);
			for (; button2 != null && button2.isHidden() && ++i < count; button2 = (Cell) items
					.get(i)) {
			}
			// A VERTICAL header shares the height across sections, a HORIZONTAL one the width. The
			// other dimension stays as cloned.
			if (getOrientation() == VERTICAL) {
				button.setHeight(button2.getHeight2());
			}
			else {
				button.setWidth(button2.getWidth2());
			}
			// Use the same padding
			button.setPadding(button2.getPadding());
		}
	}

	/**
	 * Updates the XOffset and YOffset indices for the sections only
	 */
	protected void updateCoords(int from, int to) throws IllegalArgumentException {
		// Both bounds must lie in 0..count-1. Offsets follow view order.
		if (from < 0 || from >= getSectionCount()) {
			throw new IllegalArgumentException("TableHeader.updateCoordsView startIndex=" + from
					+ " out of range=0.." + (getSectionCount() - 1));
		}
		if (to < 0 || to >= getSectionCount()) {
			throw new IllegalArgumentException("TableHeader.updateCoordsView endIndex=" + to
					+ " out of range=0.." + (getSectionCount() - 1));
		}
		ObjectVector items = getVisibleItems();
		if (getOrientation() == VERTICAL) {
			// Layout is vertical; compute horizontal offsets
			int xpos = 0;
			int ypos = 0;
			if (from > 0) {
				Cell tile = (Cell) items.get(from - 1);
				// Positions accumulate from the end of the section before from, so only from..to
				// are rewritten. For example, widths 40, 60 and 30 give xOffsets 0, 40 and 100.
				// The cross coordinate is always 0.
				xpos = xOffsets[from - 1] + tile.getWidth2();
			}
			for (int i = from; i <= to; i++) {
				xOffsets[i] = xpos;
				yOffsets[i] = ypos;
				xpos += ((Cell) items.get(i)).getWidth2();
			}
		}
		else {
			// Layout is horizontal; compute vertical offsets
			int xpos = 0;
			int ypos = 0;
			if (from > 0) {
				Cell tile = (Cell) items.get(from - 1);
				ypos = yOffsets[from - 1] + tile.getHeight2();
			}
			for (int i = from; i <= to; i++) {
				xOffsets[i] = xpos;
				yOffsets[i] = ypos;
				ypos += ((Cell) items.get(i)).getHeight2();
			}
		}
	}

	/**
	 * Invalidates all buttons between the start and end indices, inclusive. Valid for data offsets
	 * only!
	 */
	protected void invalidateSections(int from, int to) throws IllegalArgumentException {
		int count = getSectionCount();
		if (from < 0 || from >= count) {
			throw new IllegalArgumentException("TableHeader.invalidateSections startIndex=" + from
					+ " out of range=0.." + (count - 1));
		}
		if (to < 0 || to >= count) {
			throw new IllegalArgumentException("TableHeader.invalidateSections endIndex=" + to
					+ " out of range=0.." + (count - 1));
		}
		ObjectVector items = getItems();
		for (int i = from; i <= to; i++) {
			((Cell) items.get(i)).setChanged(true);
		}
	}

	/**
	 * Invalidates all buttons between the start and end view indices, inclusive
	 */
	protected void invalidateSectionsView(int from, int to) throws IllegalArgumentException {
		int count = getSectionCount();
		if (from < 0 || from >= count) {
			throw new IllegalArgumentException("TableHeader.invalidateSectionsView startIndex="
					+ from + " out of range=0.." + (count - 1));
		}
		if (to < 0 || to >= count) {
			throw new IllegalArgumentException("TableHeader.invalidateSectionsView endIndex=" + to
					+ " out of range=0.." + (count - 1));
		}
		ObjectVector visibleItems = getVisibleItems();
		for (int i = from; i <= to; i++) {
			((Cell) visibleItems.get(i)).setChanged(true);
		}
	}

	/**
	 * Returns the number of leading sections that are not visible (data layout)
	 */
	protected int countLeadingHiddenSections() {
		ObjectVector items = getItems();
		int count = getSectionCount();
		int i;
		for (i = 0; i < count; i++) {
			Cell tile = (Cell) items.get(i);
			if (!tile.isHidden()) {
				break;
			}
		}
		return i;
	}

	/**
	 * Returns the index of the first section that is not hidden, in view layout
	 */
	protected int countLeadingHiddenViewSections() {
		ObjectVector items = getVisibleItems();
		int count = getSectionCount();
		int i;
		for (i = 0; i < count; i++) {
			Cell tile = (Cell) items.get(i);
			if (!tile.isHidden()) {
				break;
			}
		}
		return i;
	}

	/**
	 * Seeks the first visible data section at or before the given index; returns -1 if there is
	 * none
	 */
	protected int findPreviousVisibleSection(int index) {
		ObjectVector items = getItems();
		int i = index;
		// An index of -1 returns -1 without reading the list.
		while (i >= 0 && ((Cell) items.get(i)).isHidden()) {
			i--;
		}
		return i;
	}

	/**
	 * Seeks the first visible view section at or before the given index; returns -1 if there is
	 * none
	 */
	protected int findPreviousVisibleViewSection(int index) {
		ObjectVector items = getVisibleItems();
		int i = index;
		while (i >= 0 && ((Cell) items.get(i)).isHidden()) {
			i--;
		}
		return i;
	}

	/**
	 * Returns the table header items, in data model layout
	 */
	final ObjectVector getItems() {
		return items;
	}

	/**
	 * Returns the same section objects as getItems, in view order; for VERTICAL headers that order
	 * comes from toDataSection.
	 */
	final ObjectVector getVisibleItems() {
		return visibleItems;
	}

	/**
	 * Sets the table header items, in data model layout
	 */
	final void setItems(ObjectVector items) {
		this.items = items;
	}

	final void setVisibleItems(ObjectVector visibleItems) {
		this.visibleItems = visibleItems;
		// Coordinates are rebuilt for 0..count-1, so the list must hold at least one section.
		updateCoords(0, getSectionCount() - 1);
	}

	/**
	 * Resizes the item vectors and offset arrays for the given section count
	 * 
	 * @param count
	 *            the new section count
	 */
	void resizeItems(int count) {
		synchronized (getTable()) {
			Assertions.assertTrueWithMessage(count >= 0,
					"TableHeader.resizeItems count out of range");
			if (items == null) {
				if (count > 0) {
					// The first allocation reserves twice the requested count, so 5 sections
					// reserve 10 slots in the lists and in both offset arrays.
					int size = 2 * count;
					items = new ObjectVector();
					items.ensureCapacity(size);
					visibleItems = new ObjectVector();
					visibleItems.ensureCapacity(size);
					xOffsets = new int[size];
					yOffsets = new int[size];
				}
			}
			else {
				int oldCount = getSectionCount();
				int oldLength = xOffsets.length;
				items.ensureCapacity(count);
				visibleItems.ensureCapacity(count);
				// A count of zero drops both lists and both arrays. getSectionCount then reports 0
				// through its null check, and the next positive count allocates fresh storage.
				if (count == 0) {
					items = null;
					visibleItems = null;
					xOffsets = null;
					yOffsets = null;
				}
				else if (count < oldCount) {
					// Shrinks the offset arrays only when they are more than twice the new count,
					// and then to exactly twice it. For example, 16 slots and 5 sections give 16 /
					// 5 = 3 > 2, so both arrays become 10 long and the first 5 offsets are kept.
					// With 8 slots and 5 sections (8 / 5 = 1) nothing is reallocated.
					if (oldLength / count > 2) {
						int size = 2 * count;
						int[] newOffsetsX = new int[size];
						int[] newOffsetsY = new int[size];
						// Retain sizes
						System.arraycopy(xOffsets, 0, newOffsetsX, 0, count);
						System.arraycopy(yOffsets, 0, newOffsetsY, 0, count);
						xOffsets = newOffsetsX;
						yOffsets = newOffsetsY;
					}
				}
				else if (count > oldCount) {
					// Grows by doubling the current length, not the requested count. For example,
					// 8 slots and a new count of 9 give 16 slots. Existing offsets are copied, so
					// untouched sections keep their coordinates until updateCoords runs.
					if (count > oldLength) {
						int size = 2 * oldLength;
						int[] newOffsetsX = new int[size];
						int[] newOffsetsY = new int[size];
						if (oldCount > 0) {
							// Retained sizes
							System.arraycopy(xOffsets, 0, newOffsetsX, 0, oldCount);
							System.arraycopy(yOffsets, 0, newOffsetsY, 0, oldCount);
						}
						xOffsets = newOffsetsX;
						yOffsets = newOffsetsY;
					}
				}
			}
		}
	}

	/**
	 * Applies a TableMapping object to the table header. Only the section widths, visibility and
	 * order are used as mapping criteria
	 */
	protected void applyMapping(TableMapping tmap, boolean paintNow) {
		Assertions.assertNotNullWithMessage(tmap,
				"TableHeader.applyTableMapping invalid mapping object");
		Assertions.assertNotNullWithMessage(tmap.getMapping(),
				"TableHeader.applyTableMapping invalid mapping array");
		Assertions.assertTrueWithMessage(tmap.getSectionCount() == getSectionCount(),
				"TableHeader.applyTableMapping map length=" + tmap.getSectionCount()
						+ " / section count=" + getSectionCount() + " mismatch");
		synchronized (this) {
			// Updated section attributes and correct coordinates
			int count = getSectionCount();
			ObjectVector items = getItems();
			ObjectVector visibleItems = getVisibleItems();
			// Widths and visibility are indexed by data position. The view list is then rebuilt
			// through toDataSection, and every offset is recomputed.
			int[] widths = tmap.getWidths();
			boolean[] visibleStates = tmap.getVisible();
			for (int i = 0; i < count; i++) {
				Cell button = (BadgedToggle) items.get(i);
				button.setWidth(widths[i]);
				button.setHidden(!visibleStates[i]);
			}
			visibleItems.clear();
			TablePanel owner = getTable();
			for (int i = 0; i < count; i++) {
				visibleItems.insert((BadgedToggle) items.get(owner.toDataSection(i)), true);
			}
			updateCoords(0, count - 1);
		}
		if (paintNow) {
			markDirty();
		}
	}

}
