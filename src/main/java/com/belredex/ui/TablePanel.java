package com.belredex.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements SpinnerListener so that setListening can register the panel in its own listener list,
 * letting onAction re-sort rows when a column header fires TABLE_ACTION_COL.
 */
public class TablePanel extends ScrollPanel implements SpinnerListener {
	/**
	 * Default for maxTileCount, counted in tiles rather than rows: trimItems divides it by the
	 * section count, so with 4 sections the row capacity is 2500.
	 */
	public static final int DEFAULT_MAX_TILES = 10000;

	public static final int DEFAULT_PADDING = 10;

	/**
	 * Used as the growth and shrink factor of the row buffers in resizeItems, and by the
	 * no-argument constructor as both border style and padding.
	 */
	static final int DEFAULT_SIZE = 2;

	/**
	 * Content grid that paints the tiles; its offsets mirror the scroll position and are the
	 * origin for every repaint rectangle computed here.
	 */
	GridPanel canvas;

	/**
	 * Column header placed "North"; its selected index is the sorted section, and its section
	 * widths are copied into rows by conformItem.
	 */
	TableHeader sectionHeader;

	/**
	 * Row header placed "West"; its per-item heights are copied into rows by conformItem, and
	 * sortItems reorders its entries together with the rows.
	 */
	TableHeader itemHeader;

	// corner panels around the headers and scrollbars
	BevelPanel cornerNorthWest;

	BevelPanel cornerNorthEast;

	BevelPanel cornerSouthWest;

	/**
	 * Assigned inside createCornerNorthWest, so it stays null when that factory is overridden, and
	 * getTitle then returns null while setTitle does nothing.
	 */
	ImageButton titleLabel;

	// max width used by getMaximumSize and getPreferredSize
	private int maxWidth;

	/**
	 * Row-major tiles in data order, indexed [item][section]; the array may be longer than
	 * itemCount because resizeItems keeps spare rows, and slots at or past itemCount are null or
	 * stale.
	 */
	private Cell[][] tiles;

	/**
	 * Same Cell objects as tiles, but with each row's sections in display order, so
	 * viewTiles[i][map[j]] is tiles[i][j] for a mapping map; paint-position math reads this array.
	 */
	private Cell[][] viewTiles;

	/**
	 * Number of valid rows in tiles, viewTiles and tileFlags; also the bound every index check in
	 * this class uses.
	 */
	private int itemCount;

	/**
	 * Number of sections per row; it is reset to 0 when the last row is removed so that the next
	 * addItem can set a new row length.
	 */
	private int sectionCount;

	private boolean[] keySections;

	/**
	 * One Cell per section; its hidden, selectable and editable flags are consulted by
	 * isSectionHidden, setItemHidden, setInteractive and insertNewItem.
	 */
	private Cell[] itemTemplate;

	/**
	 * One Cell per item; setInteractive consults its selectable flags, and optimizeToHeaderPadding
	 * sizes it, only when there is no item template.
	 */
	private Cell[] sectionTemplate;

	private Object userData;

	/**
	 * Permutation from data section to view section together with per-section widths, visibility
	 * and sort index; while null, data and view section indexes are the same.
	 */
	private TableMapping tableMapping;

	/**
	 * True only while this panel sits in its own listener list, so setListening adds and removes
	 * it on state changes only and never adds it twice.
	 */
	private boolean listening;

	/**
	 * When false, isSelectable reports false for every tile, which blocks selection, launching and
	 * focus moves.
	 */
	private boolean interactive;

	/**
	 * Allows selectTileFull to select the rectangular area between anchorPoint and the target
	 * tile.
	 */
	private boolean shiftSelectEnabled;

	// cell mode selects single tiles instead of whole items
	private boolean cellMode;

	/**
	 * Set to true after optimizeToSize or optimizeToHeaderPadding finishes; nothing here resets
	 * it.
	 */
	private boolean optimized;

	// true if rows are trimmed when the tile capacity is reached
	private boolean autoTrim = true;

	// for trimming rows if autoTrim = true
	private int maxTileCount = DEFAULT_MAX_TILES;

	/**
	 * Parallel to tiles, [item][section]; a true entry marks a tile whose focused and selected
	 * state was set and must be cleared again by applyTileFlags.
	 */
	private boolean[][] tileFlags;

	// marks the origin of the currently selected area
	private Point anchorPoint;

	/**
	 * Selected tile as x = item and y = data section; -1 in either coordinate means nothing is
	 * selected, and the getters clear a coordinate lying past the current counts.
	 */
	private Point selectionPoint;

	/**
	 * Tile that holds focus without being selected, set when selectTileFull runs with callOnAction
	 * true; -1 means none.
	 */
	private Point focusPoint;

	// List of SpinnerListeners
	private transient Vector listeners;

	/**
	 * Uses DEFAULT_SIZE (2) for both the border style and the padding passed to ScrollPanel.
	 */
	public TablePanel() {
		this(SCROLL_AS_NEEDED, DEFAULT_SIZE, DEFAULT_SIZE);
	}

	public TablePanel(int borderStyle, int padding) {
		this(SCROLL_AS_NEEDED, borderStyle, padding);
	}

	/**
	 * Builds the optional parts through package-private factory methods, any of which may return
	 * null when overridden; headers and corners are added before the content so that they exist
	 * when the key handler is registered.
	 */
	public TablePanel(int scrollPolicy, int borderStyle, int padding) {
		super(scrollPolicy, borderStyle, padding);
		sectionHeader = createSectionHeader(this);
		itemHeader = createItemHeader(this);
		cornerNorthWest = createCornerNorthWest(this);
		cornerNorthEast = createCornerNorthEast(this);
		cornerSouthWest = createCornerSouthWest(this);
		// set optional headers--call before content
		if (sectionHeader != null) {
			add("North", sectionHeader);
		}
		if (itemHeader != null) {
			add("West", itemHeader);
		}
		if (cornerNorthWest != null) {
			add("NorthWest", cornerNorthWest);
		}
		if (cornerNorthEast != null) {
			add("NorthEast", cornerNorthEast);
		}
		if (cornerSouthWest != null) {
			add("SouthWest", cornerSouthWest);
		}
		// set optional content
		canvas = createCanvas(this);
		// A null canvas leaves the panel without content, though methods such as setInteractive,
		// clearItems and the scroll and repaint paths use canvas directly.
		if (canvas != null) {
			setContent(canvas);
		}
		// Goes through the overridden addKeyListener, so the headers and corners created above
		// receive the same cursor key handler as the panel.
		addKeyListener(createKeyHandler(this));
		this.itemCount = 0;
		this.sectionCount = 0;
		this.interactive = true;
		this.shiftSelectEnabled = false;
		this.cellMode = false;
		// All three points start at (-1, -1), the value meaning "none" throughout the selection
		// code.
		selectionPoint = new Point(-1, -1);
		focusPoint = new Point(-1, -1);
		anchorPoint = new Point(-1, -1);
		listeners = new Vector(); // default holding capacity is 10
		setBackground(ColorScheme.defaultFill);
		setForeground(ColorScheme.bodyText);
	}

	/**
	 * The header listens to its own mouse and motion events, so clicks and drags on it are handled
	 * inside TableHeader.
	 */
	TableHeader createSectionHeader(TablePanel panel) {
		// create the section header for panel
		TableHeader header = new TableHeader(panel, TableHeader.VERTICAL);
		header.setBackground(ColorScheme.defaultFill);
		header.setForeground(ColorScheme.bodyText);
		header.addMouseListener(header);
		header.addMouseMotionListener(header);
		return header;
	}

	TableHeader createItemHeader(TablePanel panel) {
		// create the item header for panel
		TableHeader header = new TableHeader(this, TableHeader.HORIZONTAL);
		header.setBackground(ColorScheme.defaultFill);
		header.setForeground(ColorScheme.bodyText);
		header.addMouseListener(header);
		header.addMouseMotionListener(header);
		return header;
	}

	/**
	 * GridMouseHandler receives both the panel and the grid and is registered for clicks and for
	 * motion, so mouse selection on the canvas runs through it.
	 */
	GridPanel createCanvas(TablePanel panel) {
		// create the canvas for drawing items between headers
		GridPanel grid = new GridPanel(panel);
		grid.setBackground(ColorScheme.caseWhite);
		grid.setForeground(ColorScheme.activeText);
		GridMouseHandler mouseHandler = new GridMouseHandler(panel, grid);
		grid.addMouseListener(mouseHandler);
		grid.addMouseMotionListener(mouseHandler);
		return grid;
	}

	/**
	 * Besides the corner, this factory also creates titleLabel as a side effect; the label's model
	 * is disabled, so it shows the caption without acting as a button.
	 */
	BevelPanel createCornerNorthWest(TablePanel panel) {
		// create corner northwest (contains title label)
		BevelPanel corner = new BevelPanel(4, 0);
		corner.setBackground(ColorScheme.defaultFill);
		corner.setForeground(ColorScheme.bodyText);
		corner.setLayout(new BorderLayout());
		ButtonModel model = new ButtonModel(null, null, null, 0, 0,
				ColorScheme.bodyText, ColorScheme.defaultFill,
				ColorScheme.linkColor, ColorScheme.defaultFill,
				ColorScheme.separatorGray, 1, 0, 0, true);
		titleLabel = new ImageButton(model, null);
		titleLabel.setModelEnabled(false);
		titleLabel.setAlignment(24608);
		corner.add(BorderLayout.CENTER, titleLabel);
		return corner;
	}

	BevelPanel createCornerNorthEast(TablePanel panel) {
		// create corner northeast (no label)
		BevelPanel corner = new BevelPanel(6, 1);
		corner.setBackground(ColorScheme.softHighlight);
		corner.setForeground(ColorScheme.bodyText);
		return corner;
	}

	BevelPanel createCornerSouthWest(TablePanel panel) {
		// create corner southwest (no label)
		BevelPanel corner = new BevelPanel(6, 1);
		corner.setBackground(ColorScheme.softHighlight);
		corner.setForeground(ColorScheme.bodyText);
		return corner;
	}

	/**
	 * Overridable hook; the default returns a handler whose only job is cursor key navigation.
	 */
	KeyListener createKeyHandler(TablePanel panel) {
		// default is only cursor key handler
		return new CursorKeyHandler(panel);
	}

	/**
	 * Only changes the interactive state through setInteractive; the component's own AWT enabled
	 * state is not passed on to super.
	 */
	public void setEnabled(boolean enable) {
		// update items for new enabled state
		setInteractive(enable);
	}

	public boolean isCellMode() {
		return cellMode;
	}

	public void setCellMode(boolean cellMode) {
		this.cellMode = cellMode;
	}

	public boolean isFocusTraversable() {
		return true;
	}

	/**
	 * A section counts as hidden when either its item template cell or its section header toggle
	 * says so; for example, a template marking section 2 visible while the header marks it hidden
	 * yields true. An index outside 0..sectionCount-1 throws.
	 */
	public boolean isSectionHidden(int sectionIndex) {
		if (sectionIndex >= 0 && sectionIndex < getSectionCount()) {
			boolean isHidden = false;
			Cell[] itemTemplate = getItemTemplate();
			if (itemTemplate != null) {
				isHidden = itemTemplate[sectionIndex].isHidden();
			}
			if (sectionHeader != null && sectionHeader.getSectionCount() > sectionIndex) {
				// decide if marked hidden in section header
				isHidden |= sectionHeader.getSections()[sectionIndex].isHidden();
			}
			return isHidden;
		} else {
			throw new IllegalArgumentException("TablePanel.isHidden "
					+ "sectionIndex=" + sectionIndex + " out of range=0.."
					+ (getSectionCount() - 1));
		}
	}

	/**
	 * Despite its name, hides or shows a whole section: the template cell, the header toggle, the
	 * tile in every row and the mapping's visibility entry are all updated, and SECTION_HIDDEN or
	 * SECTION_VISIBLE is sent after the lock is released.
	 */
	public synchronized void setItemHidden(int sectionIndex, boolean isHidden) {
		synchronized (this) {
			Cell[] itemTemplate = getItemTemplate();
			if (itemTemplate != null) {
				itemTemplate[sectionIndex].setHidden(isHidden);
			}
			if (sectionHeader != null) {
				// set hidden in the section header
				sectionHeader.getSections()[sectionIndex].setHidden(isHidden);
			}
			// process all present items
			if (getItemCount() > 0) {
				// Walks only the first itemCount rows, since slots beyond that may be null spare
				// capacity.
				Cell[][] tiles = getTiles();
				int count = getItemCount();
				for (int i = 0; i < count; i++) {
					tiles[i][sectionIndex].setHidden(isHidden);
				}
			}
			// Mapping visibility is stored as the inverse of hidden.
			if (getTableMapping() != null) {
				getTableMapping().setVisibleAt(sectionIndex, !isHidden);
			}
		}
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED, null, -1,
				sectionIndex, (isHidden ? TableActionEvent.SECTION_HIDDEN
						: TableActionEvent.SECTION_VISIBLE)));
	}

	public final int getItemCount() {
		return itemCount;
	}

	public boolean isAutoTrim() {
		return autoTrim;
	}

	public void setAutoTrim(boolean autoTrim) {
		this.autoTrim = autoTrim;
	}

	/**
	 * With maxWidth set, the maximum size is the preferred size with its width capped; for
	 * example, preferred 600x300 with maxWidth 400 gives 400x300.
	 */
	public Dimension getMaximumSize() {
		// either return computed or fixed max width
		if (getMaxWidth() > 0) {
			Dimension prefSize = getPreferredSize();
			prefSize.width = Math.min(prefSize.width, getMaxWidth());
			return prefSize;
		} else {
			return super.getMaximumSize();
		}
	}

	public int getMaxTileCount() {
		return maxTileCount;
	}

	/**
	 * trimItems turns this into a row limit by dividing by the section count, so values smaller
	 * than the section count give a limit of zero rows.
	 */
	public void setMaxTileCount(int maxTileCount) {
		this.maxTileCount = maxTileCount;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	/**
	 * Both header sizes are added on both axes, then the result is raised to the content's minimum
	 * plus visible scrollbars, then insets are added; for example, headers 300x20 and 40x200 give
	 * 340x220, content 100x100 plus a 16 pixel vertical bar gives 116x100, the maximum stays
	 * 340x220, and 2 pixel insets make it 344x224.
	 */
	public Dimension getMinimumSize() {
		// get required size : headers+content+scrollbars+insets
		Dimension minSize = new Dimension(0, 0);
		if (sectionHeader != null) {
			Dimension topHeaderSize = sectionHeader.getMinimumSize();
			minSize.width += topHeaderSize.width;
			minSize.height += topHeaderSize.height;
		}
		if (itemHeader != null) {
			Dimension sideHeaderSize = itemHeader.getMinimumSize();
			minSize.width += sideHeaderSize.width;
			minSize.height += sideHeaderSize.height;
		}
		Component content = getContent();
		if (content != null) {
			Dimension respectiveMinSize = content.getMinimumSize();
			// allow for scrollbars
			Component vs = getVerticalScrollbar();
			if (vs != null && vs.isVisible()) {
				respectiveMinSize.width += vs.getSize().width;
			}
			Component hs = getHorizontalScrollbar();
			if (hs != null && hs.isVisible()) {
				respectiveMinSize.height += hs.getSize().height;
			}
			minSize.width = Math.max(minSize.width, respectiveMinSize.width);
			minSize.height = Math.max(minSize.height, respectiveMinSize.height);
		}
		Insets insets = getInsets();
		minSize.width += insets.left + insets.right;
		minSize.height += insets.top + insets.bottom;
		return minSize;
	}

	public boolean isShiftSelectEnabled() {
		return shiftSelectEnabled;
	}

	/**
	 * Turning shift selection off also resets every flagged tile and clears both the selection and
	 * the focus point, so no range selection survives.
	 */
	public void setShiftSelectEnabled(boolean shiftSelectEnabled) {
		this.shiftSelectEnabled = shiftSelectEnabled;
		// reset any existing selection states
		if (!shiftSelectEnabled) {
			clearSelection();
		}
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	/**
	 * Same accumulation as getMinimumSize but from preferred sizes, followed by the maxWidth cap;
	 * getMaximumSize reuses this result.
	 */
	public Dimension getPreferredSize() {
		// get required size : headers+content+scrollbars+insets
		Dimension prefSize = new Dimension(0, 0);
		if (sectionHeader != null) {
			Dimension topHeaderSize = sectionHeader.getPreferredSize();
			prefSize.width += topHeaderSize.width;
			prefSize.height += topHeaderSize.height;
		}
		if (itemHeader != null) {
			Dimension sideHeaderSize = itemHeader.getPreferredSize();
			prefSize.width += sideHeaderSize.width;
			prefSize.height += sideHeaderSize.height;
		}
		Component content = getContent();
		if (content != null) {
			Dimension respectivePrefSize = content.getPreferredSize();
			int width = respectivePrefSize.width;
			int height = respectivePrefSize.height;
			// allow for scrollbars if present
			Component vs = getVerticalScrollbar();
			if (vs != null && vs.isVisible()) {
				width += vs.getSize().width;
			}
			Component hs = getHorizontalScrollbar();
			if (hs != null && hs.isVisible()) {
				height += hs.getSize().height;
			}
			prefSize.width = Math.max(prefSize.width, width);
			prefSize.height = Math.max(prefSize.height, height);
		}
		Insets insets = getInsets();
		prefSize.width += insets.left + insets.right;
		prefSize.height += insets.top + insets.bottom;
		// limit if max set
		if (getMaxWidth() > 0) {
			prefSize.width = Math.min(prefSize.width, getMaxWidth());
		}
		return prefSize;
	}

	public final int getSectionCount() {
		return sectionCount;
	}

	public boolean isInteractive() {
		return interactive;
	}

	/**
	 * Checks section 0, the section that whole-item selection uses outside cell mode.
	 */
	public boolean isSelectable(int itemIndex) {
		return isSelectable(itemIndex, 0);
	}

	/**
	 * Returns false rather than throwing when the panel is not interactive or no tile array
	 * exists; only indexes outside the current counts throw.
	 */
	public synchronized boolean isSelectable(int itemIndex, int sectionIndex)
			throws IllegalArgumentException {
		if (itemIndex >= 0 && itemIndex < getItemCount()) {
			if (sectionIndex >= 0 && sectionIndex < getSectionCount()) {
				boolean flag = false;
				Cell[][] tiles = getTiles();
				if (isInteractive() && tiles != null) {
					flag = tiles[itemIndex][sectionIndex].isSelectable();
				}
				return flag;
			} else {
				throw new IllegalArgumentException(
						"TablePanel.isSelectable " + "sectionIndex="
								+ sectionIndex + "out of range=0.."
								+ (getSectionCount() - 1));
			}
		} else {
			throw new IllegalArgumentException("TablePanel.isSelectable "
					+ "itemIndex=" + itemIndex + " out of range=0.."
					+ (getItemCount() - 1));
		}
	}

	/**
	 * Removes the highlight of the current selection before changing the state and restores it
	 * afterwards, in both cases with updateFlags false so tileFlags stays as it was; the canvas
	 * repaint happens after the lock is released.
	 */
	public void setInteractive(boolean interactive) {
		synchronized (this) {
			// see if some items selected
			int selectedItem = getSelectedItem2();
			int selectedSection = getSelectedSection();
			// clear old selections if set state off
			if (!interactive && selectedItem != -1 && selectedSection != -1) {
				setTileSelected(selectedItem, selectedSection, false, false);
			}
			// set new state
			this.interactive = interactive;
			// now either set per cell or the entire template
			int count = getItemCount();
			int len = getSectionCount();
			Cell[][] tiles = getTiles();
			Cell[] itemTemplate = getItemTemplate();
			Cell[] sectionTemplate = getSectionTemplate();
			// With an item template only sections whose template cell is selectable are switched,
			// with only a section template only items whose template cell is selectable, and with
			// neither every tile.
			if (itemTemplate != null) {
				for (int i = 0; i < count; i++) {
					for (int j = 0; j < len; j++) {
						if (itemTemplate[j].isSelectable()) {
							tiles[i][j].setSelectable(interactive);
						}
					}
				}
			} else if (sectionTemplate != null) {
				for (int i = 0; i < count; i++) {
					for (int j = 0; j < len; j++) {
						if (sectionTemplate[i].isSelectable()) {
							tiles[i][j].setSelectable(interactive);
						}
					}
				}
			} else {
				for (int i = 0; i < count; i++) {
					// turn off/on all items
					for (int j = 0; j < len; j++) {
						tiles[i][j].setSelectable(interactive);
					}
				}
			}
			// reset item active to default state if on
			if (interactive && selectedItem != -1 && selectedSection != -1) {
				setTileSelected(selectedItem, selectedSection, true, false);
			}
		}
		canvas.repaint();
	}

	/**
	 * Reads the selected item, clearing it to -1 first when it lies past the item count, so a
	 * stale index left behind by removals reads as "none"; the point itself is changed, not just
	 * the returned value.
	 */
	public int getSelectedItem2() {
		if (selectionPoint.x >= getItemCount()) {
			selectionPoint.x = -1;
		}
		return selectionPoint.x;
	}

	/**
	 * Same lazy reset as getSelectedItem2, against the section count.
	 */
	public int getSelectedSection() {
		if (selectionPoint.y >= getSectionCount()) {
			selectionPoint.y = -1;
		}
		return selectionPoint.y;
	}

	/**
	 * Same lazy reset for the focus point's item.
	 */
	public int getFocusedItem() {
		if (focusPoint.x >= getItemCount()) {
			focusPoint.x = -1;
		}
		return focusPoint.x;
	}

	/**
	 * Same lazy reset for the focus point's section.
	 */
	public int getFocusedSection() {
		if (focusPoint.y >= getSectionCount()) {
			focusPoint.y = -1;
		}
		return focusPoint.y;
	}

	public String getTitle() {
		if (titleLabel != null) {
			return titleLabel.getCaption();
		}
		return null;
	}

	public void setTitle(String title) {
		if (titleLabel != null) {
			titleLabel.setCaption(title);
		}
	}

	/**
	 * Starts from the canvas's vertical offset, which is zero or negative when scrolled, and adds
	 * row heights from the first non-hidden section until a row's bottom edge reaches 0; with
	 * offset -45 and 20 pixel rows the bottoms are -25, -5 and 15, so row 2 is returned. Returns 0
	 * when no row reaches the top.
	 */
	public synchronized int findItemAtTop() {
		// returns the topmost visible item
		// NOTE: only checks first selectable section!
		Cell[][] tiles = getTiles();
		int count = getItemCount();
		int topHeight = canvas.getOffsetY();
		int section = getFirstSelectablePoint().y;
		for (int i = 0; i < count; i++) {
			topHeight += tiles[i][section].getHeight2();
			// see which is at top
			if (topHeight >= 0) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Finds the top row as findItemAtTop does, then counts rows until their accumulated bottom
	 * passes the viewport height; with offset -45, 20 pixel rows and a 50 pixel viewport, row 2
	 * ends at 15, row 3 at 35 and row 4 at 55, giving 3 partly or fully visible rows.
	 */
	public synchronized int getVisibleItemCount() {
		int totalCount = getItemCount();
		if (totalCount <= 0) {
			return 0;
		}
		// NOTE: only checks first selectable section!
		Cell[][] tiles = getTiles();
		int index = 0;
		int count = 0;
		int section = getFirstSelectablePoint().y;
		int topHeight = canvas.getOffsetY();
		for (int i = 0; i < totalCount; i++) {
			topHeight += tiles[i][section].getHeight2();
			// see which is at top
			if (topHeight >= 0) {
				index = i;
				break;
			}
		}
		// get viewport height
		int viewHeight = getViewportSize().height;
		// view top then add height until off the bottom
		count++;
		// Counting the top row first means at least 1 is returned whenever the table has rows.
		if (topHeight < viewHeight) {
			for (int i = index + 1; i < totalCount; i++) {
				topHeight += tiles[i][section].getHeight2();
				count++;
				if (topHeight >= viewHeight) {
					return count;
				}
			}
			return count;
		}
		return count;
	}

	/**
	 * Sums every row height from the current offset and reports true when the total is below the
	 * viewport height; an empty table counts as fully visible.
	 */
	public synchronized boolean isAllItemsVisible() {
		boolean isAllVis = false;
		int count = getItemCount();
		if (count <= 0) {
			return true;
		}
		// get all rows' height
		Cell[][] tiles = getTiles();
		int height = canvas.getOffsetY();
		int section = getFirstSelectablePoint().y;
		for (int i = 0; i < count; i++) {
			height += tiles[i][section].getHeight2();
		}
		if (height < getViewportSize().height) {
			isAllVis = true;
		}
		return isAllVis;
	}

	/**
	 * Linear scan where a row matches when every section flagged in sections compares equal to
	 * findItem by compareSortKey; unflagged sections are ignored, so with no flags set row 0
	 * matches whenever rows exist. Returns -1 when nothing matches.
	 */
	public synchronized int findItemIndex(Cell[] findItem, boolean[] sections) {
		Assertions.assertNotNullWithMessage(findItem,
				"TablePanel.findCurrentIndex item is null");
		Assertions.assertNotNullWithMessage(sections,
				"TablePanel.findCurrentIndex sections is null");
		Assertions.assertTrueWithMessage(sections.length == findItem.length,
				"TablePanel.findCurrentIndex sections " + "invalid length="
						+ sections.length + " instead of item.length="
						+ findItem.length);
		// see if any match
		int count = getItemCount();
		int numSections = getSectionCount();
		// Rows are scanned in display order from the top, so the first matching row wins when
		// several share the same key.
		for (int i = 0; i < count; i++) {
			Cell[] itemRow = getItem(i);
			if (itemRow != null) {
				int j = 0;
				while (true) {
					if (j >= numSections) {
						// all key sections matched
						return i;
					}
					if (sections[j]
							&& itemRow[j].compareSortKey(findItem[j].getSortValue(), 0, false) != 0) {
						break;
					}
					j++;
				}
			}
		}
		return -1;
	}

	/**
	 * Only the sorted section is compared: the answer is the first row whose compareSortKey
	 * against the new value is at least 0 for descending order, or at most 0 otherwise. When the
	 * table is unsorted or no row qualifies, the item count is returned, which callers treat as
	 * appending.
	 */
	public synchronized int findSortedIndex(Cell[] findItem) {
		int foundIndex = getItemCount();
		if (isSorted()) {
			int count = getItemCount();
			int topIndex = getSortedSection();
			Object findTop = findItem[topIndex].getSortValue();
			for (int i = 0; i < count; i++) {
				Cell[] item = getItem(i);
				if (isSortDescending()) {
					// sort top from high to low
					if (item[topIndex].compareSortKey(findTop, 0, false) >= 0) {
						return i;
					}
				} else if (item[topIndex].compareSortKey(findTop, 0, false) <= 0) {
					// sort top from low to high
					return i;
				}
			}
		}
		return foundIndex;
	}

	/**
	 * Passes null for forModify, so every section of the found row is replaced.
	 */
	public int upsertItemSimple(Cell[] newItem, boolean[] keySections,
			boolean ensureVisible, boolean repaintItem) {
		return upsertItem(newItem, keySections, ensureVisible, repaintItem, null);
	}

	/**
	 * Updates the row whose key sections match newItem, or inserts newItem when none matches. On a
	 * sorted table with ensureVisible set, a found row whose sorted-section tile is not being
	 * edited is first moved to its new sorted place; the return value is the row's final index.
	 */
	public int upsertItem(Cell[] newItem, boolean[] keySections,
			boolean ensureVisible, boolean repaintItem, boolean[] forModify) {
		Assertions.assertNotNullWithMessage(newItem,
				"TablePanel.newItem is null");
		Assertions.assertNotNullWithMessage(keySections,
				"TablePanel.insertItem keySections is null");
		Assertions.assertTrueWithMessage(
				keySections.length == newItem.length, "TablePanel.insertItem "
						+ "keySections invalid length=" + keySections.length
						+ " instead of newItem.length=" + newItem.length);
		int existingIndex;
		synchronized (this) {
			existingIndex = findItemIndex(newItem, keySections);
			// When no row matches, the item goes through insertNewItem with sortedInsert equal to
			// ensureVisible, which only decides whether its cells are cloned and prepared for
			// editing first.
			if (existingIndex >= 0 && existingIndex < getItemCount()) {
				if (isSorted()) {
					// see if still sorted same order
					int findSortedIndex = findSortedIndex(newItem);
					if (ensureVisible && findSortedIndex != existingIndex
							&& !getItem(existingIndex)[getSortedSection()].isEdited()) {
						if (findSortedIndex < existingIndex) {
							// move to lower sorted order
							moveItem(existingIndex, findSortedIndex,
									repaintItem);
						} else if (findSortedIndex > existingIndex) {
							// move to higher sorted order
							// NOTE: moveItem method accounts for swapped
							// indexes!!
							findSortedIndex -= 1;
							// For example, existing index 2 and sorted index 6 become moveItem(2,
							// 5): rows 3..5 shift up and the moved row lands just before the row
							// that was at 6.
							moveItem(existingIndex, findSortedIndex,
									repaintItem);
						}
						// Later replacement and the returned index both refer to the row's new
						// position.
						existingIndex = findSortedIndex;
					}
				}
				// update contents of found item:
				if (ensureVisible) {
					// The edit-aware replacement keeps text a user is editing, storing new values
					// as edit text instead of overwriting them.
					replaceEditedItem(newItem, existingIndex, repaintItem, forModify);
				} else {
					replaceItem(newItem, existingIndex, repaintItem, forModify);
				}
			} else {
				// not found so insert it into proper sort order
				existingIndex = insertNewItem(newItem, repaintItem, ensureVisible);
			}
		}
		return existingIndex;
	}

	/**
	 * Appends only on an unsorted table: insertNewItem still places the row by sort order when a
	 * sort is active.
	 */
	public int appendItem(Cell[] newItem, boolean repaintItem) {
		return insertNewItem(newItem, repaintItem, false);
	}

	/**
	 * sortedInsert only decides whether the cells are cloned and prepared for editing first;
	 * whether the row goes to a sorted position depends on isSorted.
	 */
	public int insertNewItem(Cell[] newItem, boolean repaintItem,
			boolean sortedInsert) {
		Assertions.assertNotNullWithMessage(newItem,
				"TablePanel.newItem is null");
		// clone item that could change during processing
		if (sortedInsert) {
			// Sections whose template cell is editable get their display text as edit text and
			// lose their label, other sections get the display text as label; without a template
			// every section is prepared as editable.
			Cell[] template = getItemTemplate();
			Cell[] copyOfItem = new Cell[newItem.length];
			for (int i = 0; i < newItem.length; i++) {
				Assertions.assertNotNullWithMessage(newItem[i],
						"TablePanel.insertNewItem newItem[" + i + "] is null");
				copyOfItem[i] = (Cell) newItem[i].clone();
				if (template != null) {
					if (template[i].isEditable()) {
						copyOfItem[i].setEditText(copyOfItem[i]
								.getDisplayText());
						copyOfItem[i].setLabel(null);
					} else {
						copyOfItem[i].setLabel(copyOfItem[i].getDisplayText());
					}
				} else {
					copyOfItem[i].setEditText(copyOfItem[i]
							.getDisplayText());
					copyOfItem[i].setLabel(null);
				}
			}
			newItem = copyOfItem;
		}
		int insertedIndex;
		// The first row takes the addItem path, which sets the section count from the row's
		// length, so no length check against sections is possible yet.
		if (getItemCount() == 0) {
			// create array at new row and copy all cell items:
			addItem(newItem, repaintItem);
			insertedIndex = getItemCount() - 1;
		} else {
			synchronized (this) {
				// Every later row must have exactly sectionCount cells.
				Assertions.assertTrueWithMessage(
						newItem.length == getSectionCount(), "TablePanel.insertNewItem "
								+ "newItem invalid length=" + newItem.length
								+ " instead of section count=" + getSectionCount());
				if (isSorted()) {
					// insertion in a sorted table, found after any trimming so the index stays true
					trimItems();
					// After trimItems the count equals the row capacity, so the trimItems call
					// inside insertItem finds an excess below 10 and removes nothing, keeping this
					// index valid.
					insertedIndex = findSortedIndex(newItem);
					insertItem(newItem, insertedIndex, repaintItem);
				} else {
					// append at end only when no sort
					addItem(newItem, repaintItem);
					insertedIndex = getItemCount() - 1;
				}
			}
		}
		return insertedIndex;
	}

	/**
	 * Clones each cell with focus and selection cleared, trims old rows if needed, then stores the
	 * clone as a new last row and sends ITEM_COUNT; passed-in cells are never stored themselves.
	 */
	public void addItem(Cell[] newItem, boolean repaintItem)
			throws IllegalArgumentException {
		Assertions.assertNotNullWithMessage(newItem, "TablePanel.newItem "
				+ "is invalid");
		// clone passed in Cells
		Cell[] clonedItem = new Cell[newItem.length];
		for (int i = 0; i < newItem.length; i++) {
			Assertions.assertNotNullWithMessage(newItem[i],
					"TablePanel.addItem newItem[" + i + "] is null");
			clonedItem[i] = (Cell) newItem[i].clone();
			// turn off any flags in clone
			clonedItem[i].setFocused(false);
			clonedItem[i].setSelected(false);
		}
		// ensure that tile count was automatically trimmed if option set
		trimItems();
		int newIndex;
		synchronized (this) {
			int rows = getItemCount();
			newIndex = rows;
			// new rows are initialized
			conformItem(rows, clonedItem);
			// conformItem runs while the count is still the old one, so it can copy widths from an
			// existing row; the section count is set before resizeItems so any new tileFlags rows
			// get this length.
			setSectionCount(clonedItem.length);
			// prepare array buffer for new item
			// NOTE: resize() automatically adds extra slots/rows
			resizeItems(rows + 1);
			// set new item in last slot
			getTiles()[rows] = clonedItem;
			// The same row array is stored in both tiles and viewTiles; after resizeItems grows
			// the buffers (from 4 to 8 slots when a fifth row arrives in a 4-slot buffer), slot
			// rows is the first unused one.
			getViewTiles()[rows] = clonedItem;
			// increment count of actual contents
			setItemCount(rows + 1);
		}
		if (repaintItem) {
			// add new direct, so repaint all
			onScrollbarsChanged();
		}
		// Sent after the lock is released; fireEvent routes TABLE_STATE_CHANGED to onStateChange on
		// each listener.
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, newIndex, -1, TableActionEvent.ITEM_COUNT));
	}

	/**
	 * resizeItems(0) releases all three arrays, and the counts, selection point and canvas offset
	 * go back to their empty values before ITEM_COUNT is sent with index -1.
	 */
	public void clearItems(boolean repaintItems) {
		// set all items to empty
		synchronized (this) {
			resizeItems(0);
			setItemCount(0);
			setSectionCount(0);
			setSelectionPoint(-1, -1);
			canvas.resetOffset();
		}
		if (repaintItems) {
			onScrollbarsChanged();
		}
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, -1, -1, TableActionEvent.ITEM_COUNT));
	}

	/**
	 * Removes one row by shifting the later rows down, then moves the selection so it keeps
	 * pointing at the same row, or at a neighbour when the selected row itself was removed.
	 */
	public void deleteItem(int index, boolean repaintItem)
			throws IllegalArgumentException {
		synchronized (this) {
			int count = getItemCount();
			if (index < 0 || index >= count) {
				throw new IllegalArgumentException("TablePanel.deleteItem"
						+ " index=" + index + " out of range=0.."
						+ (count - 1));
			}
			int itemIndex = getSelectedItem2();
			int sectionIndex = getSelectedSection();
			// deselect the deleted item first
			if (itemIndex == index && sectionIndex != -1) {
				// The deleted row is deselected first so its DESELECTED event still refers to a
				// valid index.
				selectTile(false, index, sectionIndex);
			}
			// effectively remove : copy over this one
			Cell[][] tiles = getTiles();
			Cell[][] viewTiles = getViewTiles();
			boolean[][] sections = getTileFlags();
			// move down from top
			int len = count - 1 - index;
			// Nothing needs shifting when the last row is the one removed.
			if (len > 0) {
				System.arraycopy(tiles, index + 1, tiles, index, len);
				System.arraycopy(viewTiles, index + 1, viewTiles, index, len);
				System.arraycopy(sections, index + 1, sections, index, len);
				// After the shift, slots count-2 and count-1 hold the same flags array; a fresh
				// array is needed because resizeItems clears the flags of slot count-1, which
				// would otherwise erase the flags of the row now at count-2.
				sections[count - 1] = new boolean[getSectionCount()];
			}
			// set new smaller size
			resizeItems(count - 1);
			// The count drops only after resizeItems, which reads the old count to know which
			// trailing slots to release.
			setItemCount(count - 1);
			// adjust item selection index down by 1 since above removed
			if (getItemCount() == 0) {
				// only set section count to zero when no items left
				setSectionCount(0);
			} else if (itemIndex == index) {
				// select previous item, or first if the first was deleted
				if (getItemCount() != 0 && index != 0) {
					// When the selected row was removed, the row above it is selected, or row 0
					// when row 0 was removed; for example, deleting selected row 3 selects row 2.
					selectTile(true, index - 1, sectionIndex);
				} else {
					selectTile(true, 0, sectionIndex);
				}
			} else if (itemIndex > index) {
				// A selection below the removed row moves up by one; for example, with row 5
				// selected, deleting row 2 selects row 4.
				selectTile(true, itemIndex - 1, sectionIndex);
			}
		}
		if (repaintItem) {
			onScrollbarsChanged();
		}
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, index, -1, TableActionEvent.ITEM_COUNT));
	}

	/**
	 * Inserting at index 0..count-1 shifts that row and the ones after it down by one; an empty
	 * table or index equal to count falls back to addItem.
	 */
	public void insertItem(Cell[] newItem, int index, boolean repaintItem)
			throws IllegalArgumentException {
		int count = getItemCount();
		if (count == 0 || count == index) {
			// just add at end
			addItem(newItem, repaintItem);
			return;
		}
		Assertions.assertNotNullWithMessage(newItem,
				"TablePanel.insertItem newItem invalid");
		if (index < 0 || index >= count) {
			throw new IllegalArgumentException("TablePanel.insertItem"
					+ " index=" + index + " out of range=0.." + (count - 1));
		}
		// clone object
		Cell[] clonedItem = new Cell[newItem.length];
		for (int i = 0; i < newItem.length; i++) {
			Assertions.assertNotNullWithMessage(newItem[i],
					"TablePanel.insertItem newItem[" + i + "] is null");
			clonedItem[i] = (Cell) newItem[i].clone();
			// turn off any flags in clone
			clonedItem[i].setFocused(false);
			clonedItem[i].setSelected(false);
		}
		// ensure that tile count was automatically trimmed if option set
		trimItems();
		// Any trimming happens before the lock, so the count read at the start may be stale and is
		// corrected here.
		synchronized (this) {
			// rows dropped by trimItems shorten the count and, when dropped from the front, shift
			// the index
			int trimmed = count - getItemCount();
			// For example, count 110 with a row capacity of 100 on an unsorted table trims 10 rows
			// from the front, so index 50 becomes 40 and count becomes 100.
			if (trimmed > 0) {
				count -= trimmed;
				// Rows are trimmed from the front when unsorted or descending, so only then does
				// the target index shift; ascending tables lose rows at the end instead.
				if (!isSorted() || isSortDescending()) {
					index = Math.max(0, index - trimmed);
				}
				index = Math.min(index, count);
			}
			// set new larger size (+1)
			resizeItems(count + 1);
			// The count is raised before the shift so the row slot at count exists in all three
			// buffers.
			setItemCount(count + 1);
			// effectively insert : just move up
			Cell[][] tiles = getTiles();
			Cell[][] viewTiles = getViewTiles();
			boolean[][] sections = getTileFlags();
			// move up from bottom
			for (int i = count - 1; i >= index; i--) {
				// Rows are copied from the bottom upward, so no row is overwritten before it has
				// been moved.
				tiles[i + 1] = tiles[i];
				viewTiles[i + 1] = viewTiles[i];
				sections[i + 1] = sections[i];
			}
			// initialize opened space
			sections[index] = new boolean[getSectionCount()];
			// After the shift, slots index and index+1 share one flags array, so index needs its
			// own fresh array; conformItem then sizes the clone for its new position.
			conformItem(index, clonedItem);
			tiles[index] = clonedItem;
			viewTiles[index] = clonedItem;
			int itemIndex = getSelectedItem2();
			// A selection at or below the insertion point moves down one row so it keeps pointing
			// at the same tile.
			if (itemIndex >= index) {
				setSelectionPoint(itemIndex + 1, getSelectedSection());
			}
		}
		if (repaintItem) {
			onScrollbarsChanged();
		}
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, index, -1, TableActionEvent.ITEM_COUNT));
	}

	/**
	 * Rotates the rows between srcIndex and destIndex: the moved row is taken out, the rows in
	 * between shift by one toward the gap, and it is placed at destIndex, with tiles, viewTiles
	 * and tileFlags moving together.
	 */
	public void moveItem(int srcIndex, int destIndex, boolean repaintItem)
			throws IllegalArgumentException {
		synchronized (this) {
			int count = getItemCount();
			if (srcIndex < 0 || srcIndex >= count) {
				throw new IllegalArgumentException("TablePanel.moveItem "
						+ "oldIndex=" + srcIndex + " "
						+ "out of range=0.." + (count - 1));
			}
			if (destIndex < 0 || destIndex >= count) {
				throw new IllegalArgumentException("TablePanel.moveItem "
						+ "newIndex=" + destIndex + " "
						+ "out of range=0.." + (count - 1));
			}
			Cell[][] tiles = getTiles();
			// get src object
			Cell[] itemRow = tiles[srcIndex];
			Cell[][] viewTiles = getViewTiles();
			Cell[] viewRow = viewTiles[srcIndex];
			boolean[][] sectionFlags = getTileFlags();
			boolean[] flags = sectionFlags[srcIndex];
			int selIndex = getSelectedItem2();
			int selSect = getSelectedSection();
			if (srcIndex < destIndex) {
				for (int i = srcIndex; i < destIndex; i++) {
					tiles[i] = tiles[i + 1];
					viewTiles[i] = viewTiles[i + 1];
					sectionFlags[i] = sectionFlags[i + 1];
				}
				tiles[destIndex] = itemRow;
				viewTiles[destIndex] = viewRow;
				sectionFlags[destIndex] = flags;
			} else if (srcIndex > destIndex) {
				for (int i = srcIndex; i > destIndex; i--) {
					tiles[i] = tiles[i - 1];
					viewTiles[i] = viewTiles[i - 1];
					sectionFlags[i] = sectionFlags[i - 1];
				}
				tiles[destIndex] = itemRow;
				viewTiles[destIndex] = viewRow;
				sectionFlags[destIndex] = flags;
			}
			// The selection follows the moved row or shifts with the rows in between; for example,
			// moving row 1 to 4 turns a selected row 3 into 2, and moving row 4 to 1 turns a
			// selected row 2 into 3.
			if (selIndex == srcIndex) {
				setSelectionPoint(destIndex, selSect);
			} else if (selIndex > srcIndex && selIndex <= destIndex) {
				setSelectionPoint(selIndex - 1, selSect);
			} else if (selIndex >= destIndex && selIndex < srcIndex) {
				setSelectionPoint(selIndex + 1, selSect);
			}
		}
		// The whole affected range is marked changed; it is repainted only when repaintItem is
		// true.
		invalidateItems(Math.min(srcIndex, destIndex), Math.max(srcIndex,
				destIndex), repaintItem);
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, -1, -1, TableActionEvent.ITEM_MOVED));
	}

	public void overwriteItem(Cell[] newItem, int index, boolean repaintItem)
			throws IllegalArgumentException {
		overwriteItem(newItem, index, repaintItem, null);
	}

	/**
	 * Overwrites the row's cells in place, first dropping any edit text; onlyChanged, indexed by
	 * section, limits which cells are touched and must cover every section when given.
	 */
	public void overwriteItem(Cell[] newItem, int index,
			boolean repaintItem, boolean[] onlyChanged)
			throws IllegalArgumentException {
		Assertions.assertNotNullWithMessage(newItem, "TablePanel.overwriteItem "
				+ "invalid newItem");
		synchronized (this) {
			int count = getItemCount();
			if (index < 0 || index >= count) {
				throw new IllegalArgumentException("TablePanel.overwriteItem"
						+ " index=" + index + " out of range=0.."
						+ (count - 1));
			}
			Cell[] itemRow = getTiles()[index];
			int sectionCount = getSectionCount();
			for (int i = 0; i < sectionCount; i++) {
				if (onlyChanged == null || onlyChanged[i]) {
					Assertions.assertNotNullWithMessage(newItem[i],
							"TablePanel.overwriteItem newItem[" + i
									+ "] is null");
					// remove any old text
					itemRow[i].setEditText(null);
					// Content is copied into the existing Cell objects, so viewTiles, which shares
					// them, sees the change without being touched.
					itemRow[i].copyContent(newItem[i]);
				}
			}
		}
		if (repaintItem) {
			repaintItems(index, index);
		}
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, index, -1, TableActionEvent.ITEM_REPLACED));
	}

	public void replaceItem(Cell[] newItem, int index, boolean repaintItem)
			throws IllegalArgumentException {
		replaceItem(newItem, index, repaintItem, null);
	}

	/**
	 * Same as overwriteItem except that existing edit text is kept.
	 */
	public void replaceItem(Cell[] newItem, int index, boolean repaintItem,
			boolean[] onlyChanged) throws IllegalArgumentException {
		Assertions.assertNotNullWithMessage(newItem, "TablePanel.replaceItem "
				+ "invalid newItem");
		synchronized (this) {
			int count = getItemCount();
			if (index < 0 || index >= count) {
				throw new IllegalArgumentException("TablePanel.replaceItem"
						+ " index=" + index + " out of range=0.." + (count - 1));
			}
			Cell[] itemRow = getTiles()[index];
			int sectionCount = getSectionCount();
			for (int i = 0; i < sectionCount; i++) {
				if (onlyChanged == null || onlyChanged[i]) {
					Assertions.assertNotNullWithMessage(newItem[i],
							"TablePanel.replaceItem newItem[" + i
									+ "] is null");
					itemRow[i].copyContent(newItem[i]);
				}
			}
		}
		if (repaintItem) {
			repaintItems(index, index);
		}
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, index, -1, TableActionEvent.ITEM_REPLACED));
	}

	public void replaceEditedItem(Cell[] newItem, int index, boolean repaintItem)
			throws IllegalArgumentException {
		replaceEditedItem(newItem, index, repaintItem, null);
	}

	/**
	 * A cell receives the new content only when it is not being edited and is either not editable
	 * or already holds an equal sort key; in every other case the new display text becomes the
	 * cell's edit text, so a user's change is not overwritten.
	 */
	public void replaceEditedItem(Cell[] newItem, int index,
			boolean repaintItem, boolean[] onlyChanged) throws IllegalArgumentException {
		Assertions.assertNotNullWithMessage(newItem,
				"TablePanel.replaceEditedItem invalid newItem");
		synchronized (this) {
			int count = getItemCount();
			if (index < 0 || index >= count) {
				throw new IllegalArgumentException("TablePanel.replaceEditedItem"
						+ " index=" + index + " out of range=0.." + (count - 1));
			}
			Cell[] itemRow = getTiles()[index];
			int sectionCount = getSectionCount();
			for (int i = 0; i < sectionCount; i++) {
				if (onlyChanged == null || onlyChanged[i]) {
					Assertions.assertNotNullWithMessage(
							newItem[i], "TablePanel.replaceEditedItem "
									+ "newItem[" + i + "] is null");
					// edited tiles only receive the new text as edit text
					if (!itemRow[i].isEdited()
							&& (!itemRow[i].isEditable()
							|| newItem[i].compareSortKey(itemRow[i]
									.getSortKey(), 0, false) == 0)) {
						itemRow[i].copyContent(newItem[i]);
					} else {
						itemRow[i].setEditText(newItem[i].getDisplayText());
					}
				}
			}
		}
		if (repaintItem) {
			repaintItems(index, index);
		}
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, index, -1, TableActionEvent.ITEM_REPLACED));
	}

	// NOTE: only trims in one swoop once the count exceeds the capacity
	protected void trimItems() {
		// The section count must be positive because it divides the tile capacity; an empty table
		// never trims.
		if (isAutoTrim() && getSectionCount() > 0) {
			// allow 10 rows to pass before auto delete
			int delta = getItemCount() - (getMaxTileCount() / getSectionCount());
			// The excess must reach 10 rows before anything is removed, and then all of it goes at
			// once; with 10000 tiles and 4 sections the capacity is 2500 rows, so 2509 rows stay
			// and 2510 drops to 2500.
			if (delta >= 10) {
				for (int i = 0; i < delta; i++) {
					// delete last rows if sorted and sort is ascending
					if (isSorted() && !isSortDescending()) {
						// Each deleteItem call sends its own ITEM_COUNT event and does not
						// repaint.
						deleteItem(getItemCount() - 1, false);
					} else {
						// delete first rows if not sorted or sort is descending
						deleteItem(0, false);
					}
				}
			}
		}
	}

	/**
	 * Appends a column by rebuilding all three arrays one column wider, cloning newSection[i] into
	 * row i with focus and selection cleared, and placing the same clone at the new last position
	 * in viewTiles.
	 */
	public void addSection(Cell[] newSection, boolean repaintItem)
			throws IllegalArgumentException {
		Assertions.assertNotNullWithMessage(newSection,
				"TablePanel.newSection is invalid");
		int newIndex;
		synchronized (this) {
			int count = getSectionCount();
			newIndex = count;
			conformSection(count, newSection);
			Cell[][] tiles;
			Cell[][] viewTiles;
			boolean[][] sectionFlags;
			// With no rows, each cell of newSection becomes a one-column row, so the section also
			// defines the item count.
			if (getItemCount() == 0) {
				// These arrays are sized exactly, without the spare rows resizeItems would keep.
				tiles = new Cell[newSection.length][1];
				viewTiles = new Cell[newSection.length][1];
				sectionFlags = new boolean[newSection.length][1];
				for (int i = 0; i < newSection.length; i++) {
					tiles[i][0] = (Cell) newSection[i].clone();
					// view mapping uses same refs:
					viewTiles[i][0] = tiles[i][0];
					// turn off any flags in clone
					tiles[i][0].setFocused(false);
					tiles[i][0].setSelected(false);
				}
				setItemCount(newSection.length);
			} else {
				int rows = getItemCount();
				Cell[][] oldTiles = getTiles();
				Cell[][] oldViewTiles = getViewTiles();
				// for insert at end
				tiles = new Cell[rows][count + 1];
				// Existing rows are copied cell by cell into rows one longer; newSection needs at
				// least one cell per row.
				viewTiles = new Cell[rows][count + 1];
				boolean[][] oldSectionFlags = getTileFlags();
				sectionFlags = new boolean[rows][count + 1];
				for (int i = 0; i < rows; i++) {
					System.arraycopy(oldTiles[i], 0, tiles[i], 0, count);
					System.arraycopy(oldViewTiles[i], 0, viewTiles[i], 0,
							count);
					System.arraycopy(oldSectionFlags[i], 0, sectionFlags[i], 0,
							count);
					tiles[i][count] = (Cell) newSection[i].clone();
					// view mapping uses same refs:
					viewTiles[i][count] = tiles[i][count];
					// turn off any flags in clone
					tiles[i][count].setFocused(false);
					tiles[i][count].setSelected(false);
				}
			}
			setTiles(tiles);
			setViewTiles(viewTiles);
			setTileFlags(sectionFlags);
			setSectionCount(count + 1);
			// The mapping receives the width and visibility of the first new cell only.
			if (getTableMapping() != null) {
				getTableMapping().addSection(
						newSection[0].getWidth2(),
						!newSection[0].isHidden());
			}
		}
		if (repaintItem) {
			// add new direct, so repaint all
			onScrollbarsChanged();
		}
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, -1, newIndex, TableActionEvent.SECTION_COUNT));
	}

	/**
	 * Removes a data column from tiles and tileFlags, then removes its view column from viewTiles;
	 * deleting the only section empties the whole table through clearItems.
	 */
	public void deleteSection(int sectionIndex, boolean repaintItem)
			throws IllegalArgumentException {
		if (getSectionCount() == 1) {
			// just clear items
			clearItems(repaintItem);
			return;
		}
		synchronized (this) {
			int len = getSectionCount();
			if (sectionIndex < 0 || sectionIndex >= len) {
				throw new IllegalArgumentException("TablePanel.deleteSection"
						+ " index=" + sectionIndex
						+ " out of range=0.." + (len - 1));
			}
			int selectedItem = getSelectedItem2();
			int selectedSection = getSelectedSection();
			// deselect the deleted section first
			if (selectedSection == sectionIndex && selectedItem != -1) {
				// The deleted section is deselected first so the DESELECTED event still names a
				// valid tile.
				selectTile(false, selectedItem, sectionIndex);
			}
			int count = getItemCount();
			Cell[][] oldTiles = getTiles();
			Cell[][] tiles = new Cell[count][len - 1];
			boolean[][] oldSectionFlags = getTileFlags();
			boolean[][] sectionFlags = new boolean[count][len - 1];
			for (int i = 0; i < count; i++) {
				if (sectionIndex > 0) {
					System.arraycopy(oldTiles[i], 0, tiles[i], 0,
							sectionIndex);
					System.arraycopy(oldSectionFlags[i], 0, sectionFlags[i],
							0, sectionIndex);
				}
				System.arraycopy(oldTiles[i], sectionIndex + 1, tiles[i],
						sectionIndex, len - sectionIndex - 1);
				System.arraycopy(oldSectionFlags[i], sectionIndex + 1,
						sectionFlags[i], sectionIndex, len - sectionIndex
								- 1);
			}
			setTiles(tiles);
			setTileFlags(sectionFlags);
			oldTiles = getViewTiles();
			tiles = new Cell[count][len - 1];
			// toViewSection must run while the mapping still has the old length, because it
			// asserts that the map length equals the section count; this is why the count and the
			// mapping are updated only afterwards.
			int vs = toViewSection(sectionIndex);
			for (int i = 0; i < count; i++) {
				if (vs > 0) {
					System.arraycopy(oldTiles[i], 0, tiles[i], 0, vs);
				}
				System.arraycopy(oldTiles[i], vs + 1, tiles[i], vs, len
						- vs - 1);
			}
			setViewTiles(tiles);
			// set new size after arrays set
			setSectionCount(len - 1);
			// The mapping is updated after both tile arrays have lost the column, and before any
			// reselect repaints through it.
			if (getTableMapping() != null) {
				// The mapping loses the section only after both arrays have, so later reselection
				// repaints through a mapping of the new length.
				getTableMapping().removeSection(sectionIndex);
			}
			if (getSectionCount() == 0) {
				setItemCount(0);
			} else if (selectedSection == sectionIndex) {
				// select the next section or the previous if last
				if (sectionIndex == 0) {
					// When the selected section itself was removed, the section that took its
					// place is selected, or the previous one when it was not the first.
					selectTile(true, selectedItem, 0);
				} else {
					selectTile(true, selectedItem, sectionIndex - 1);
				}
			} else if (selectedSection > sectionIndex) {
				setSelectionPoint(selectedItem, selectedSection - 1);
			}
		}
		if (repaintItem) {
			onScrollbarsChanged();
		}
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, -1, sectionIndex, TableActionEvent.SECTION_COUNT));
	}

	/**
	 * Inserts a column before sectionIndex; inserting at the end or into an empty table goes
	 * through addSection.
	 */
	public void insertSection(Cell[] newSection, int sectionIndex,
			boolean repaintItem) throws IllegalArgumentException {
		int len = getSectionCount();
		if (len == 0 || len == sectionIndex) {
			// just add at end
			addSection(newSection, repaintItem);
			return;
		}
		Assertions.assertNotNullWithMessage(newSection,
				"TablePanel.insertSection newSection is invalid");
		synchronized (this) {
			if (sectionIndex < 0 || sectionIndex >= len) {
				throw new IllegalArgumentException("TablePanel.insertSection"
						+ " index=" + sectionIndex
						+ " out of range=0.." + (len - 1));
			}
			// Sizes are derived for the new section before the arrays change.
			conformSection(sectionIndex, newSection);
			int count = getItemCount();
			Cell[][] oldTiles = getTiles();
			Cell[][] tiles = new Cell[count][len + 1];
			boolean[][] oldSectionFlags = getTileFlags();
			boolean[][] sectionFlags = new boolean[count][len + 1];
			for (int i = 0; i < count; i++) {
				if (sectionIndex > 0) {
					System.arraycopy(oldTiles[i], 0, tiles[i], 0,
							sectionIndex);
					System.arraycopy(oldSectionFlags[i], 0, sectionFlags[i],
							0, sectionIndex);
				}
				System.arraycopy(oldTiles[i], sectionIndex, tiles[i],
						sectionIndex + 1, len - sectionIndex);
				System.arraycopy(oldSectionFlags[i], sectionIndex,
						sectionFlags[i], sectionIndex + 1, len
								- sectionIndex);
				// The clone is made per row, so newSection needs one cell per row, and focus and
				// selection are cleared so only explicit selection sets them.
				tiles[i][sectionIndex] = (Cell) newSection[i].clone();
				tiles[i][sectionIndex].setFocused(false);
				tiles[i][sectionIndex].setSelected(false);
			}
			setTiles(tiles);
			setTileFlags(sectionFlags);
			Cell[][] oldViewTiles = getViewTiles();
			Cell[][] viewTiles = new Cell[count][len + 1];
			// The view position comes from the mapping before insertSection updates it, and the
			// same clone is put there so both arrays keep sharing Cell objects.
			int vs = toViewSection(sectionIndex);
			for (int i = 0; i < count; i++) {
				if (vs > 0) {
					System.arraycopy(oldViewTiles[i], 0, viewTiles[i], 0, vs);
				}
				System.arraycopy(oldViewTiles[i], vs, viewTiles[i], vs + 1, len
						- vs);
				viewTiles[i][vs] = tiles[i][sectionIndex];
			}
			setViewTiles(viewTiles);
			setSectionCount(len + 1);
			if (getTableMapping() != null) {
				getTableMapping().insertSection(
						sectionIndex, newSection[0].getWidth2(),
						!newSection[0].isHidden());
			}
			// if active tile moves, so must active index
			if (getSelectedSection() >= sectionIndex) {
				// A selected section at or after the insertion point moves right one position so
				// it still names the same tile.
				setSelectionPoint(getSelectedItem2(), getSelectedSection() + 1);
			}
		}
		if (repaintItem) {
			onScrollbarsChanged();
		}
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, -1, sectionIndex, TableActionEvent.SECTION_COUNT));
	}

	/**
	 * Rotates one column through the range in every row, first in data order in tiles and
	 * tileFlags, then in display order in viewTiles; the view indexes are looked up before the
	 * mapping records the move.
	 */
	public void moveSection(int srcIndex, int destIndex, boolean repaintItem)
			throws IllegalArgumentException {
		if (srcIndex == destIndex) {
			return;
		}
		// need view coordinates to repaint
		int srcView;
		// Kept outside the lock so the later repaint can use the view range.
		int destView;
		synchronized (this) {
			int len = getSectionCount();
			if (srcIndex < 0 || srcIndex >= len) {
				throw new IllegalArgumentException("TablePanel.moveSection "
						+ "oldIndex=" + srcIndex + " "
						+ "out of range=0.." + (len - 1));
			}
			if (destIndex < 0 || destIndex >= len) {
				throw new IllegalArgumentException("TablePanel.moveSection "
						+ "newIndex=" + destIndex + " "
						+ "out of range=0.." + (len - 1));
			}
			int count = getItemCount();
			Cell[][] tiles = getTiles();
			boolean[][] sectionFlags = getTileFlags();
			// For example, moving section 1 to 3 copies sections 2..3 left by one and places the
			// moved tile at 3; the other branch copies right for moves toward 0.
			if (srcIndex < destIndex) {
				for (int i = 0; i < count; i++) {
					Cell moved = tiles[i][srcIndex];
					boolean movedFlag = sectionFlags[i][srcIndex];
					System.arraycopy(tiles[i], srcIndex + 1, tiles[i], srcIndex,
							destIndex - srcIndex);
					System.arraycopy(sectionFlags[i], srcIndex + 1,
							sectionFlags[i], srcIndex, destIndex - srcIndex);
					tiles[i][destIndex] = moved;
					sectionFlags[i][destIndex] = movedFlag;
				}
			} else {
				for (int i = 0; i < count; i++) {
					Cell moved = tiles[i][srcIndex];
					boolean movedFlag = sectionFlags[i][srcIndex];
					System.arraycopy(tiles[i], destIndex, tiles[i], destIndex
							+ 1, srcIndex - destIndex);
					System.arraycopy(sectionFlags[i], destIndex,
							sectionFlags[i], destIndex + 1, srcIndex - destIndex);
					tiles[i][destIndex] = moved;
					sectionFlags[i][destIndex] = movedFlag;
				}
			}
			tiles = getViewTiles();
			srcView = toViewSection(srcIndex);
			destView = toViewSection(destIndex);
			if (srcView < destView) {
				for (int i = 0; i < count; i++) {
					Cell moved = tiles[i][srcView];
					System.arraycopy(tiles[i], srcView + 1, tiles[i], srcView,
							destView - srcView);
					tiles[i][destView] = moved;
				}
			} else {
				for (int i = 0; i < count; i++) {
					Cell moved = tiles[i][srcView];
					System.arraycopy(tiles[i], destView, tiles[i], destView + 1,
							srcView - destView);
					tiles[i][destView] = moved;
				}
			}
			// table mapping swaps mapped indexes
			if (getTableMapping() != null) {
				getTableMapping().moveSection(srcIndex, destIndex);
			}
			// The selected section shifts just as a selected row does in moveItem.
			int selIndex = getSelectedItem2();
			int selSect = getSelectedSection();
			if (selSect == srcIndex) {
				setSelectionPoint(selIndex, destIndex);
			} else if (selSect > srcIndex && selSect <= destIndex) {
				setSelectionPoint(selIndex, selSect - 1);
			} else if (selSect >= destIndex && selSect < srcIndex) {
				setSelectionPoint(selIndex, selSect + 1);
			}
		}
		// Marking and repainting use view coordinates because that is where the moved columns
		// appear on screen.
		invalidateSectionsView(Math.min(srcView, destView), Math.max(srcView,
				destView), repaintItem);
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, -1, -1, TableActionEvent.SECTION_MOVED));
	}

	public void overwriteSection(Cell[] newSection, int sectionIndex,
			boolean repaintItem) throws IllegalArgumentException {
		overwriteSection(newSection, sectionIndex, repaintItem, null);
	}

	/**
	 * Overwrites one section in every row, clearing edit text first; onlyChanged here is indexed
	 * by item, not by section.
	 */
	public void overwriteSection(Cell[] newSection, int sectionIndex,
			boolean repaintItem, boolean[] onlyChanged)
			throws IllegalArgumentException {
		Assertions.assertNotNullWithMessage(newSection,
				"TablePanel.overwriteSection invalid newSection");
		synchronized (this) {
			int len = getSectionCount();
			if (sectionIndex < 0 || sectionIndex >= len) {
				throw new IllegalArgumentException("TablePanel.overwriteSection"
						+ " index=" + sectionIndex + " out of range=0.."
						+ (len - 1));
			}
			// getSection returns the live Cell objects, so copying into them changes the table
			// directly, and it throws when the table has no rows.
			Cell[] itemColumn = getSection(sectionIndex);
			int count = getItemCount();
			for (int i = 0; i < count; i++) {
				if (onlyChanged == null || onlyChanged[i]) {
					Assertions.assertNotNullWithMessage(newSection[i],
							"TablePanel.overwriteSection newSection[" + i
									+ "] is null");
					// remove any old text
					itemColumn[i].setEditText(null);
					itemColumn[i].copyContent(newSection[i]);
				}
			}
		}
		if (repaintItem) {
			// paint view mapped rows only:
			int vs = toViewSection(sectionIndex);
			// Only the view column showing this section is repainted.
			repaintSectionsView(vs, vs);
		}
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, -1, sectionIndex, TableActionEvent.SECTION_REPLACED));
	}

	public void replaceSection(Cell[] newSection, int sectionIndex,
			boolean repaintItem) throws IllegalArgumentException {
		replaceSection(newSection, sectionIndex, repaintItem, null);
	}

	/**
	 * Same as overwriteSection but keeps existing edit text.
	 */
	public void replaceSection(Cell[] newSection, int sectionIndex,
			boolean repaintItem, boolean[] onlyChanged)
			throws IllegalArgumentException {
		Assertions.assertNotNullWithMessage(newSection,
				"TablePanel.replaceSection invalid newSection");
		synchronized (this) {
			int len = getSectionCount();
			if (sectionIndex < 0 || sectionIndex >= len) {
				throw new IllegalArgumentException("TablePanel.replaceSection"
						+ " index=" + sectionIndex + " out of range=0.." + (len - 1));
			}
			Cell[] itemColumn = getSection(sectionIndex);
			int count = getItemCount();
			for (int i = 0; i < count; i++) {
				if (onlyChanged == null || onlyChanged[i]) {
					Assertions.assertNotNullWithMessage(newSection[i],
							"TablePanel.replaceSection newSection[" + i
									+ "] is null");
					itemColumn[i].copyContent(newSection[i]);
				}
			}
		}
		if (repaintItem) {
			// paint view mapped rows only:
			int vs = toViewSection(sectionIndex);
			repaintSectionsView(vs, vs);
		}
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, -1, sectionIndex, TableActionEvent.SECTION_REPLACED));
	}

	public void replaceEditedSection(Cell[] newSection, int sectionIndex,
			boolean repaintItem) throws IllegalArgumentException {
		replaceEditedSection(newSection, sectionIndex, repaintItem, null);
	}

	/**
	 * Applies the same edit-preserving rule as replaceEditedItem to each row's cell in this
	 * section.
	 */
	public void replaceEditedSection(Cell[] newSection, int sectionIndex,
			boolean repaintItem, boolean[] onlyChanged)
			throws IllegalArgumentException {
		Assertions.assertNotNullWithMessage(newSection,
				"TablePanel.replaceEditedSection invalid newSection");
		synchronized (this) {
			int len = getSectionCount();
			if (sectionIndex < 0 || sectionIndex >= len) {
				throw new IllegalArgumentException("TablePanel.replaceEditedSection"
						+ " index=" + sectionIndex + " out of range=0.." + (len - 1));
			}
			Cell[] itemColumn = getSection(sectionIndex);
			int count = getItemCount();
			for (int i = 0; i < count; i++) {
				if (onlyChanged == null || onlyChanged[i]) {
					Assertions.assertNotNullWithMessage(
							newSection[i], "TablePanel.replaceEditedItem "
									+ "newSection[" + i + "] is null");
					// edited tiles only receive the new text as edit text
					if (!itemColumn[i].isEdited()
							&& (!itemColumn[i].isEditable()
							|| newSection[i].compareSortKey(itemColumn[i]
									.getSortKey(), 0, false) == 0)) {
						itemColumn[i].copyContent(newSection[i]);
					} else {
						itemColumn[i].setEditText(newSection[i].getDisplayText());
					}
				}
			}
		}
		if (repaintItem) {
			// paint view mapped rows only:
			int vs = toViewSection(sectionIndex);
			repaintSectionsView(vs, vs);
		}
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, -1, sectionIndex, TableActionEvent.SECTION_REPLACED));
	}

	/**
	 * Returns the live Cell, not a copy; indexes outside the counts throw.
	 */
	public Cell getTile(int itemIndex, int sectionIndex)
			throws IllegalArgumentException {
		if (itemIndex >= 0 && itemIndex < getItemCount()) {
			if (sectionIndex >= 0 && sectionIndex < getSectionCount()) {
				return getTiles()[itemIndex][sectionIndex];
			} else {
				throw new IllegalArgumentException("TablePanel.getTile"
						+ " sectionIndex=" + sectionIndex + "out of range=0.."
						+ (getSectionCount() - 1));
			}
		} else {
			throw new IllegalArgumentException("TablePanel.getTile" + " itemIndex="
					+ itemIndex + " out of range=0.." + (getItemCount() - 1));
		}
	}

	/**
	 * Cell.equals decides the match, and out-of-range indexes throw through getTile.
	 */
	public synchronized boolean hasTile(Cell findTile, int itemIndex,
			int sectionIndex) {
		return findTile.equals(getTile(itemIndex, sectionIndex));
	}

	public synchronized Cell findTile(Cell findTile, int startItem,
			int sectionIndex) {
		Cell foundTile = null;
		int index = findTileItemIndex(findTile, startItem, sectionIndex);
		if (index != -1) {
			foundTile = getTile(index, sectionIndex);
		}
		return foundTile;
	}

	/**
	 * Checks startItem first as a fast path, then scans every row from the top; startItem must
	 * itself be in range or getTile throws, and -1 means no row matched.
	 */
	public synchronized int findTileItemIndex(Cell findTile, int startItem,
			int sectionIndex) {
		// check the start item first, then search from the top
		int foundItem = startItem;
		if (!findTile.equals(getTile(startItem, sectionIndex))) {
			int count = getItemCount();
			for (int i = 0; i < count; i++) {
				if (findTile.equals(getTile(i, sectionIndex))) {
					return i;
				}
			}
			return -1;
		}
		return foundItem;
	}

	/**
	 * Returns the live row array, so changes to it alter the table without events or repaints.
	 */
	public Cell[] getItem(int index) throws IllegalArgumentException {
		if (index >= 0 && index < getItemCount()) {
			Cell[] items = null;
			if (getTiles() != null) {
				items = getTiles()[index];
			}
			return items;
		} else {
			throw new IllegalArgumentException("TablePanel.getItem"
					+ " index=" + index + " out of range=0.." + (getItemCount() - 1));
		}
	}

	/**
	 * Each cell is cloned, so the copy can be changed without affecting the table.
	 */
	public Cell[] getItemCopy(int index) throws IllegalArgumentException {
		if (index >= 0 && index < getItemCount()) {
			Cell[] labelRow = getTiles()[index];
			int len = getSectionCount();
			Cell[] copy = new Cell[len];
			for (int i = 0; i < len; i++) {
				copy[i] = (Cell) labelRow[i].clone();
			}
			return copy;
		} else {
			throw new IllegalArgumentException("TablePanel.getItemCopy"
					+ " index=" + index + " out of range=0.." + (getItemCount() - 1));
		}
	}

	/**
	 * Reads the canvas row count; 0 when there is no canvas.
	 */
	public int getItemPadding() {
		if (canvas != null) {
			return canvas.getRowCount();
		}
		return 0;
	}

	public void setItemPadding(int padding) {
		if (canvas != null) {
			canvas.setRowCount(padding);
		}
	}

	public final synchronized Cell[] cloneItemTemplate() {
		Assertions.assertNotNullWithMessage(itemTemplate,
				"TablePanel.cloneItemTemplate item template invalid");
		Cell[] labels = new Cell[itemTemplate.length];
		for (int i = 0; i < itemTemplate.length; i++) {
			Assertions.assertNotNullWithMessage(itemTemplate[i],
					"TablePanel.cloneItemTemplate " + "m_itemTemplate[" + i
							+ "] is null");
			labels[i] = (Cell) itemTemplate[i].clone();
		}
		return labels;
	}

	public final Cell[] getItemTemplate() {
		return itemTemplate;
	}

	/**
	 * The template is sized as if it were row 0 before it is stored, so it can throw the same
	 * length and index errors as conformItem.
	 */
	public synchronized void setItemTemplate(Cell[] itemTemplate)
			throws IllegalArgumentException {
		conformItem(0, itemTemplate);
		this.itemTemplate = itemTemplate;
	}

	/**
	 * Returns the first row whose display text in this section equals label, or -1 when none does.
	 */
	public synchronized int getLabelIndex(String label, int sectionIndex) {
		if (sectionIndex >= 0 && sectionIndex < getSectionCount()) {
			int index = -1;
			Cell[][] labels = getTiles();
			int count = getItemCount();
			for (int i = 0; i < count; i++) {
				if (labels[i][sectionIndex].getDisplayText().equals(label)) {
					index = i;
					break; // found first
				}
			}
			return index;
		} else {
			throw new IllegalArgumentException("TablePanel.getLabelIndex"
					+ " sectionIndex=" + sectionIndex + " out of range=0.."
					+ (getSectionCount() - 1));
		}
	}

	/**
	 * Copies the style into every cell of the row, leaving content alone.
	 */
	public void syncItemToStyle(int itemIndex, Cell newStyle, boolean repaintItem)
			throws IllegalArgumentException {
		Assertions.assertNotNullWithMessage(newStyle,
				"TablePanel.newStyle object is null");
		synchronized (this) {
			int count = getItemCount();
			if (itemIndex < 0 || itemIndex >= count) {
				throw new IllegalArgumentException("TablePanel.syncItemToStyle"
						+ " index=" + itemIndex + " out of range=0.."
						+ (count - 1));
			}
			Cell[] items = getItem(itemIndex);
			int len = getSectionCount();
			for (int i = 0; i < len; i++) {
				items[i].copyStyle(newStyle);
			}
		}
		if (repaintItem) {
			repaintItems(itemIndex, itemIndex);
		}
	}

	/**
	 * Builds a new array of the section's live Cell objects, one per row; it throws on an empty
	 * table, so every caller requires at least one row.
	 */
	public Cell[] getSection(int sectionIndex) throws IllegalArgumentException {
		int count = getItemCount();
		int len = getSectionCount();
		if (sectionIndex >= 0 && sectionIndex < len) {
			if (getItemCount() <= 0) {
				throw new IllegalArgumentException(
						"TablePanel.getSection cannot return a valid section "
								+ "when there are no items");
			}
			Cell[][] tiles = getTiles();
			Cell[] items = new Cell[count];
			if (tiles != null) {
				for (int i = 0; i < count; i++) {
					items[i] = tiles[i][sectionIndex];
				}
			}
			return items;
		} else {
			throw new IllegalArgumentException("TablePanel.getSection"
					+ " index=" + sectionIndex + " out of range=0.."
					+ (len - 1));
		}
	}

	/**
	 * Unlike getSection, the cells are cloned and an empty table gives an empty array.
	 */
	public Cell[] getSectionCopy(int sectionIndex)
			throws IllegalArgumentException {
		if (sectionIndex >= 0 && sectionIndex < getSectionCount()) {
			Cell[][] tiles = getTiles();
			int count = getItemCount();
			Cell[] copy = new Cell[count];
			for (int i = 0; i < count; i++) {
				copy[i] = (Cell) tiles[i][sectionIndex].clone();
			}
			return copy;
		} else {
			throw new IllegalArgumentException("TablePanel.getSectionCopy"
					+ " index=" + sectionIndex + " out of range=0.."
					+ (getSectionCount() - 1));
		}
	}

	public final synchronized Cell[] cloneSectionTemplate() {
		Assertions.assertNotNullWithMessage(sectionTemplate,
				"TablePanel.cloneSectionTemplate template invalid");
		Cell[] sections = new Cell[sectionTemplate.length];
		for (int i = 0; i < sectionTemplate.length; i++) {
			Assertions.assertNotNullWithMessage(sectionTemplate[i],
					"TablePanel.cloneItemTemplate " + "m_sectionTemplate["
							+ i + "] is null");
			sections[i] = (Cell) sectionTemplate[i].clone();
		}
		return sections;
	}

	public final Cell[] getSectionTemplate() {
		return sectionTemplate;
	}

	public synchronized void setSectionTemplate(Cell[] sectionTemplate)
			throws IllegalArgumentException {
		conformSection(0, sectionTemplate);
		this.sectionTemplate = sectionTemplate;
	}

	public synchronized boolean[] getKeySections() {
		return keySections;
	}

	public synchronized void setKeySections(boolean[] keySections) {
		this.keySections = keySections;
	}

	/**
	 * Styles every row's cell in the section, then repaints only its view column.
	 */
	public void syncSectionToStyle(int sectionIndex, Cell newStyle,
			boolean repaintItem) throws IllegalArgumentException {
		Assertions.assertNotNullWithMessage(newStyle,
				"TablePanel.newStyle object is null");
		synchronized (this) {
			int count = getItemCount();
			int len = getSectionCount();
			if (sectionIndex < 0 || sectionIndex >= len) {
				throw new IllegalArgumentException("TablePanel.syncSectionToStyle"
						+ " index=" + sectionIndex + " out of range=0.."
						+ (len - 1));
			}
			Cell[] columnLabels = getSection(sectionIndex);
			for (int i = 0; i < count; i++) {
				columnLabels[i].copyStyle(newStyle);
			}
		}
		if (repaintItem) {
			// paint view mapped rows only:
			int vs = toViewSection(sectionIndex);
			repaintSectionsView(vs, vs);
		}
	}

	/**
	 * Clearing the header's sections is followed by a full relayout so the grid no longer leaves
	 * room for them.
	 */
	public void refreshItemHeader() {
		synchronized (this) {
			itemHeader.clearSections();
		}
		onScrollbarsChanged();
	}

	public final TableHeader getItemHeader() {
		return itemHeader;
	}

	/**
	 * Installs row header toggles, then re-conforms every existing row so tile heights follow the
	 * header.
	 */
	public void setItemHeaders(BadgedToggle[] header) {
		synchronized (this) {
			// The header must have at least one toggle per row, since conformItem reads the height
			// at each row's index.
			if (getItemCount() > 0 && header.length < getItemCount()) {
				throw new IllegalArgumentException(
						"TablePanel.setItemHeader: invalid item header "
								+ "length=" + header.length
								+ " that is less then item count="
								+ getItemCount());
			}
			if (itemHeader == null) {
				throw new IllegalArgumentException(
						"TablePanel.setItemHeader: invalid item (row) header");
			}
			itemHeader.setSections(header);
			int count = getItemCount();
			if (count > 0) {
				// copies header sizes to the items
				Cell[][] tiles = getTiles();
				for (int i = 0; i < count; i++) {
					// conformItem with both headers present copies the header's widths and this
					// row's height into the row.
					conformItem(i, tiles[i]);
				}
			}
		}
		onScrollbarsChanged();
	}

	public void refreshSectionHeader() {
		synchronized (this) {
			sectionHeader.clearSections();
		}
		onScrollbarsChanged();
	}

	public final TableHeader getSectionHeader() {
		return sectionHeader;
	}

	/**
	 * Installs column header toggles, then re-conforms every row so tile widths follow the header.
	 */
	public void setSectionHeaders(BadgedToggle[] header) {
		synchronized (this) {
			if (getItemCount() > 0 && getSectionCount() > 0
					&& header.length < getSectionCount()) {
				throw new IllegalArgumentException(
						"TablePanel.setSectionHeader: invalid section header "
								+ "length=" + header.length
								+ " that is less then section"
								+ " count=" + getSectionCount());
			}
			if (sectionHeader == null) {
				throw new IllegalArgumentException(
						"TablePanel.setSectionHeader: invalid section (column)  header");
			}
			// Length is checked only once both rows and sections exist; an empty table accepts any
			// header length.
			sectionHeader.setSections(header);
			int count = getItemCount();
			if (count > 0) {
				// copies header sizes to the items
				Cell[][] tiles = getTiles();
				for (int i = 0; i < count; i++) {
					conformItem(i, tiles[i]);
				}
			}
		}
		onScrollbarsChanged();
	}

	/**
	 * Changes a row's height in the item header, when it has sections, and then in the tiles
	 * through relayoutItem.
	 */
	public void resizeItemTile(int itemIndex, int itemSize, boolean repaintItem) {
		// changes size for whole row across all sections
		if (itemHeader != null && itemHeader.getSectionCount() > 0) {
			itemHeader.setSectionHeight(itemIndex, itemSize, repaintItem);
		}
		relayoutItem(itemIndex, itemSize, repaintItem);
	}

	public void resizeSectionTile(int sectionIndex, int sectionSize,
			boolean repaintItem) {
		// changes size for whole column across all items
		if (sectionHeader != null && sectionHeader.getSectionCount() > 0) {
			sectionHeader.setSectionWidth(sectionIndex, sectionSize, repaintItem);
		}
		relayoutSection(sectionIndex, sectionSize, repaintItem);
	}

	/**
	 * Sets every tile in the row to the new height, then moves the already painted area below it
	 * on the canvas by the change instead of repainting everything, and on shrinking clears and
	 * re-marks what was uncovered.
	 */
	protected synchronized void relayoutItem(int item, int height,
			boolean repaintItem) {
		// changes size for whole row across all sections
		// NOTE: algorithm moves the items below
		Cell[][] tiles = getTiles();
		int count = getItemCount();
		// Indexes past the last row are ignored.
		if (item >= count) {
			return;
		}
		int sections = getSectionCount();
		int firstSelectableSection = getFirstSelectablePoint().y;
		// The old height is read before the tiles change because it sets the shift distance and
		// where the moved area starts.
		int oldHeight = tiles[item][firstSelectableSection].getHeight2();
		for (int i = 0; i < sections; i++) {
			tiles[item][i].setHeight(height);
		}
		int dy = height - oldHeight;
		int x = 0;
		int originY = canvas.getOffsetY();
		int viewWidth = canvas.getBufferWidth();
		int viewHeight = canvas.getBufferHeight();
		// start above this item's tiles
		for (int i = 0; i < item; i++) {
			// originY becomes the top of the resized row in canvas coordinates.
			originY += tiles[i][firstSelectableSection].getHeight2();
		}
		// move AFTER resized tile
		int touchY = originY + oldHeight;
		// For example, row 2 in 20 pixel rows with offset 0 gives originY 40 and touchY 60;
		// growing to 30 gives dy 10 and, in a 200 pixel buffer, touchHeight 130, so 60..190 is
		// copied to 70..200.
		int touchWidth = viewWidth;
		int touchHeight = viewHeight - touchY;
		if (dy > 0) {
			touchHeight -= dy;
		}
		// move items below the resized item by the amount changed
		canvas.copyRegion(x, touchY, touchWidth, touchHeight, 0, dy);
		// area exposed below the moved tiles
		int exposedY = touchY + touchHeight + dy;
		// When shrinking by 5 in the same case, touchHeight stays 140, the area moves to 55..195
		// and the 5 pixel strip from 195 is cleared.
		int exposedHeight = viewHeight - exposedY;
		if (dy < 0) {
			canvas.clearRect(x, exposedY, viewWidth, exposedHeight);
			int viewBottom = canvas.getOffsetY();
			// Finds the first row ending below touchY and marks the rows from there to the view
			// bottom changed so the cleared strip gets repainted.
			for (int i = 0; i < count; i++) {
				viewBottom += tiles[i][firstSelectableSection].getHeight2();
				if (viewBottom > touchY) {
					int startItem = i;
					int endItem;
					// find last item inside the view
					for (endItem = i; endItem < count - 1 && viewBottom < viewHeight; endItem++,
							viewBottom += tiles[endItem][firstSelectableSection].getHeight2()) {
					}
					invalidateItems(startItem, endItem, false);
					break;
				}
			}
		}
		if (repaintItem) {
			canvas.repaint();
		}
	}

	/**
	 * Horizontal counterpart of relayoutItem working in view coordinates: columns to the right of
	 * the resized one are shifted by the width change and uncovered space is cleared and marked
	 * for repaint.
	 */
	protected synchronized void relayoutSection(int section, int width,
			boolean repaintItem) {
		// changes size for whole column across all items
		// NOTE: algorithm moves the sections to the right
		int sectionV = toViewSection(section);
		Cell[][] tiles = getViewTiles();
		int count = getItemCount();
		int numSections = getSectionCount();
		// A section whose view index is past the last column is ignored.
		if (sectionV >= numSections) {
			return;
		}
		// Widths are read from the first visible row, which is assumed to carry the column widths.
		int firstVisibleItem = getFirstVisibleTile().x;
		int oldWidth = tiles[firstVisibleItem][sectionV].getWidth2();
		for (int i = 0; i < count; i++) {
			tiles[i][sectionV].setWidth(width);
		}
		int dx = width - oldWidth;
		int touchY = 0;
		int originX = canvas.getOffsetX();
		int viewWidth = canvas.getBufferWidth();
		int viewHeight = canvas.getBufferHeight();
		for (int i = 0; i < sectionV; i++) {
			originX += tiles[firstVisibleItem][i].getWidth2();
		}
		// move AFTER resized tile
		int touchX = originX + oldWidth;
		int touchWidth = viewWidth - touchX;
		if (dx > 0) {
			touchWidth -= dx;
		}
		// For example, view column 1 in 100 pixel columns with offset 0 gives touchX 200; growing
		// to 120 in a 600 pixel buffer gives touchWidth 380, copied from 200..580 to 220..600.
		canvas.copyRegion(touchX, touchY, touchWidth, viewHeight, dx, 0);
		// area exposed right of the moved tiles
		int exposedX = touchX + touchWidth + dx;
		int exposedWidth = viewWidth - exposedX;
		if (dx < 0) {
			canvas.clearRect(exposedX, touchY, exposedWidth, viewHeight);
			int viewRight = canvas.getOffsetX();
			for (int i = 0; i < numSections; i++) {
				viewRight += tiles[firstVisibleItem][i].getWidth2();
				if (viewRight > touchX) {
					int startSection = i;
					int endSection;
					// find last section inside the view
					for (endSection = i; endSection < numSections - 1 && viewRight < viewWidth; endSection++,
							viewRight += tiles[firstVisibleItem][endSection].getWidth2()) {
					}
					invalidateSectionsView(startSection, endSection, false);
					break;
				}
			}
		}
		// The mapping's width table is indexed by data section, so the data index is used here,
		// not the view index.
		if (getTableMapping() != null) {
			getTableMapping().getWidths()[section] = width;
		}
		if (repaintItem) {
			canvas.repaint();
		}
	}

	/**
	 * After the base class requests focus, a table with no selection selects its focused tile, or
	 * failing that the first visible selectable tile; nothing is selected while the wait cursor
	 * shows.
	 */
	protected void requestContentFocus() {
		super.requestContentFocus();
		if (getCursor() != null && getCursor().getType() == Cursor.WAIT_CURSOR) {
			return;
		}
		if (getSelectedItem2() == -1 || getSelectedSection() == -1) {
			int focusedItem = getFocusedItem();
			int focusedSection = getFocusedSection();
			if (focusedItem != -1 && focusedSection != -1) {
				selectTileFull(true, focusedItem, focusedSection, false, false, false);
			} else {
				reselectFocus(false);
			}
		}
	}

	/**
	 * Registers the listener on every header and corner as well, so key presses work whichever
	 * child has the keyboard focus.
	 */
	public void addKeyListener(KeyListener l) {
		super.addKeyListener(l);
		if (sectionHeader != null) {
			sectionHeader.addKeyListener(l);
		}
		if (itemHeader != null) {
			itemHeader.addKeyListener(l);
		}
		if (cornerNorthWest != null) {
			cornerNorthWest.addKeyListener(l);
		}
		if (cornerNorthEast != null) {
			cornerNorthEast.addKeyListener(l);
		}
		if (cornerSouthWest != null) {
			cornerSouthWest.addKeyListener(l);
		}
	}

	public void removeKeyListener(KeyListener l) {
		super.removeKeyListener(l);
		if (sectionHeader != null) {
			sectionHeader.removeKeyListener(l);
		}
		if (itemHeader != null) {
			itemHeader.removeKeyListener(l);
		}
		if (cornerNorthWest != null) {
			cornerNorthWest.removeKeyListener(l);
		}
		if (cornerNorthEast != null) {
			cornerNorthEast.removeKeyListener(l);
		}
		if (cornerSouthWest != null) {
			cornerSouthWest.removeKeyListener(l);
		}
	}

	/**
	 * A TABLE_ACTION_COL action on a listening panel re-sorts by its section with the direction
	 * flipped. With at most one row, only the header indicator changes.
	 */
	public void onAction(TableActionEvent action) {
		// Only column-header actions are handled; the event's source must be a TablePanel.
		if (action.getID() == TableActionEvent.TABLE_ACTION_COL) {
			TablePanel form = (TablePanel) action.getSource();
			if (form.isListening()) {
				// With more than one row the rows are re-sorted with the wait cursor shown.
				if (form.getItemCount() > 1) {
					form.setWaitCursor();
					// reverse new sort to opposite of old
					form.sortItems(action.getSection(),
							!form.isSortDescending(), true);
					form.setDefaultCursor();
				} else {
					sectionHeader.setSelectedSection(
							action.getSection(), !form.isSortDescending());
				}
			}
		}
	}

	/**
	 * Left empty, so TABLE_STATE_CHANGED events sent to this panel's own registration are ignored.
	 */
	public void onStateChange(TableActionEvent action) {
	}

	/**
	 * Creates a TableMapping for this panel and copies into it only the permutation array of the
	 * current mapping; with no current mapping the new one is returned as constructed.
	 */
	public synchronized TableMapping copyTableMapping() {
		TableMapping mapping = new TableMapping(this);
		TableMapping target = getTableMapping();
		if (target != null) {
			int len = target.getSectionCount();
			int[] map = new int[len];
			// deep copy
			System.arraycopy(target.getMapping(), 0, map, 0, len);
			mapping.setMapping(map);
		}
		return mapping;
	}

	public TableMapping getTableMapping() {
		return tableMapping;
	}

	/**
	 * Installs a mapping whose length must equal the section count, applies its widths and
	 * visibility to every tile, rebuilds viewTiles from its permutation and re-sorts when its sort
	 * index differs from the header's.
	 */
	public void setTableMapping(TableMapping mapping, boolean repaintItem) {
		Assertions.assertNotNullWithMessage(mapping,
				"TablePanel.setTableMapping invalid mapping object");
		Assertions.assertNotNullWithMessage(mapping.getMapping(),
				"TablePanel.setTableMapping invalid mapping array");
		Assertions.assertTrueWithMessage(mapping.getSectionCount() == getSectionCount(),
				"TablePanel.setTableMapping map "
						+ "length=" + mapping.getSectionCount()
						+ " / section count=" + getSectionCount() + " mismatch");
		synchronized (this) {
			this.tableMapping = mapping;
			// NOTE: update displayed cells width and hidden!!
			int[] map = tableMapping.getMapping();
			// widths and visibles are indexed by data section, so tile [i][j] takes widths[j] and
			// !visibles[j].
			int[] widths = tableMapping.getWidths();
			boolean[] visibles = tableMapping.getVisible();
			int sortIndex = tableMapping.getSortIndex();
			int count = getItemCount();
			int len = getSectionCount();
			Cell[][] tiles = getTiles();
			Cell[][] swappedTiles = new Cell[count][len];
			for (int i = 0; i < count; i++) {
				for (int j = 0; j < len; j++) {
					// set sizes and hidden before moving refs:
					tiles[i][j].setWidth(widths[j]);
					tiles[i][j].setHidden(!visibles[j]);
					// For example, with map {2, 0, 1}, data column 0 moves to view column 2 and
					// data column 1 to view column 0.
					swappedTiles[i][map[j]] = tiles[i][j];
				}
			}
			// The rebuilt array is sized exactly to the item count, without spare rows.
			setViewTiles(swappedTiles);
			if (sectionHeader != null && sectionHeader.getSectionCount() > 0) {
				sectionHeader.applyMapping(mapping, false);
			}
			// update current sort from mapping:
			if (sortIndex != getSortedSection()) {
				// A mapped sort is always re-applied with sortDescending true.
				sortItems(sortIndex, true, false);
			}
		}
		if (repaintItem) {
			onScrollbarsChanged();
		}
	}

	/**
	 * Maps a data section to its view position by direct lookup; with map {2, 0, 1}, data section
	 * 0 is shown at view position 2, and without a mapping the index is returned as is.
	 */
	final int toViewSection(int dataSection) {
		int sectionV = dataSection;
		TableMapping mapping = getTableMapping();
		if (mapping != null) {
			int[] map = mapping.getMapping();
			if (map != null) {
				Assertions.assertTrueWithMessage(map.length == getSectionCount(),
						"TablePanel.mapSectionDataToView map "
								+ "length=" + map.length
								+ " / section count=" + getSectionCount()
								+ " mismatch");
				// The assertion above ties the map length to the current section count, so callers
				// that change the count must look up view indexes beforehand.
				sectionV = map[dataSection];
			}
		}
		return sectionV;
	}

	/**
	 * Inverse of toViewSection by linear search: with map {2, 0, 1}, view position 2 gives data
	 * section 0; when no entry matches, the section count is returned.
	 */
	final int toDataSection(int viewSection) {
		int dataSection = viewSection;
		TableMapping mapping = getTableMapping();
		if (mapping != null) {
			int[] map = mapping.getMapping();
			if (map != null) {
				int length = getSectionCount();
				Assertions.assertTrueWithMessage(map.length == length,
						"TablePanel.mapSectionDataToView map "
								+ "length=" + map.length
								+ " / section count=" + length
								+ " mismatch");
				int sectionIndex = 0;
				for (; sectionIndex < length; sectionIndex++) {
					if (viewSection == map[sectionIndex]) {
						break;
					}
				}
				dataSection = sectionIndex;
			}
		}
		return dataSection;
	}

	/**
	 * Builds a permutation of row indexes ordered by the section's tiles, then rebuilds tiles,
	 * viewTiles, tileFlags and the item header entries in that order and moves the selection with
	 * its row; indexes at or past the section count are ignored.
	 */
	public void sortItems(int sectionIndex, boolean sortDescending,
			boolean repaintItem) {
		synchronized (this) {
			if (sectionIndex >= getSectionCount()) {
				return;
			}
			int count = getItemCount();
			int[] indexes = new int[count];
			// use successive integers for identity base
			for (int i = 0; i < count; i++) {
				indexes[i] = i;
			}
			// sort indexes using the section's tiles for comparison:
			Cell.sortCells(getSection(sectionIndex), indexes, count - 1, 0);
			// Cell.sortCells above fills indexes with the sorted order; getSection throws on an
			// empty table, so sorting needs at least one row.
			Cell[][] oldTiles = getTiles();
			Cell[][] tiles = new Cell[count][];
			Cell[][] oldViewTiles = getViewTiles();
			Cell[][] viewTiles = new Cell[count][];
			ObjectVector oldHeaders = null;
			ObjectVector headers = null;
			if (itemHeader != null && itemHeader.getSectionCount() > 0) {
				oldHeaders = itemHeader.getItems();
				headers = new ObjectVector();
			}
			boolean[][] oldSectionFlags = getTileFlags();
			boolean[][] sectionFlags = new boolean[count][];
			// update selection if current item moved
			int selectedItem = getSelectedItem2();
			// With sortDescending the permutation is taken front to back, otherwise back to front,
			// so the two directions give exactly reversed row orders.
			if (sortDescending) {
				for (int i = 0; i < count; i++) {
					tiles[i] = oldTiles[indexes[i]];
					viewTiles[i] = oldViewTiles[indexes[i]];
					if (oldHeaders != null) {
						headers.add(oldHeaders.get(indexes[i]));
					}
					sectionFlags[i] = oldSectionFlags[indexes[i]];
					// The selected row is found by its old index; for example, old row 3 landing
					// in position 0 makes the selection row 0.
					if (selectedItem == indexes[i]) {
						setSelectionPoint(i, getSelectedSection());
					}
				}
			} else {
				// traverse sort indexes in reverse for ascending sort
				for (int i = 0, reverseIndex = count - 1; i < count; i++, reverseIndex--) {
					tiles[i] = oldTiles[indexes[reverseIndex]];
					viewTiles[i] = oldViewTiles[indexes[reverseIndex]];
					if (oldHeaders != null) {
						headers.add(oldHeaders.get(indexes[reverseIndex]));
					}
					sectionFlags[i] = oldSectionFlags[indexes[reverseIndex]];
					if (selectedItem == indexes[reverseIndex]) {
						setSelectionPoint(i, getSelectedSection());
					}
				}
			}
			setTiles(tiles);
			setViewTiles(viewTiles);
			setTileFlags(sectionFlags);
			// set new item header order (matches items)
			if (itemHeader != null && itemHeader.getSectionCount() > 0) {
				itemHeader.setItems(headers);
			}
			if (sectionHeader != null && sectionHeader.getSectionCount() > 0) {
				// update header to reflect new ordering:
				sectionHeader.setSelectedSection(sectionIndex, sortDescending);
			}
		}
		// Repainting only marks the canvas and headers dirty; no layout is done here.
		if (repaintItem) {
			this.canvas.markDirty();
			if (itemHeader != null && itemHeader.getSectionCount() > 0) {
				itemHeader.markDirty();
			}
			if (sectionHeader != null && sectionHeader.getSectionCount() > 0) {
				sectionHeader.markDirty();
			}
		}
		processEvent(new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
				null, -1, -1, TableActionEvent.ITEM_MOVED));
	}

	/**
	 * The section header's selected index is the sort state, so without header sections the table
	 * is never sorted.
	 */
	public int getSortedSection() {
		if (sectionHeader != null && sectionHeader.getSectionCount() > 0) {
			return sectionHeader.getSelectedIndex();
		} else {
			return -1;
		}
	}

	public boolean isListening() {
		return listening;
	}

	/**
	 * The header's enabled state always follows the argument, but the listener list changes only
	 * when listening actually changes.
	 */
	public void setListening(boolean listen) {
		sectionHeader.setHeaderEnabled(listen);
		if (!listening && listen) {
			listening = true;
			addListener(this);
		} else if (listening && !listen) {
			listening = false;
			removeListener(this);
		}
	}

	public boolean isSorted() {
		return getSortedSection() >= 0;
	}

	/**
	 * Direction comes from whether the header's selected section is active; unsorted tables report
	 * false.
	 */
	public boolean isSortDescending() {
		if (isSorted()) {
			if (sectionHeader == null) {
				return false;
			} else {
				return sectionHeader.isSelectedSectionActive();
			}
		} else {
			return false;
		}
	}

	/**
	 * Starts from the panel size and subtracts insets, visible scrollbars and visible headers; a
	 * 400x300 panel with 2 pixel insets, 16 pixel bars, a 40 pixel item header and a 20 pixel
	 * section header leaves 340x260. A panel with zero width or height is returned unchanged.
	 */
	public Dimension getViewportSize() {
		Dimension viewportSize = getSize();
		if (viewportSize.width > 0 && viewportSize.height > 0) {
			Insets insets = getInsets();
			viewportSize.width -= (insets.right + insets.left);
			viewportSize.height -= (insets.bottom + insets.top);
			// special adjustment for scrollbars
			Component vs = getVerticalScrollbar();
			if (vs != null && vs.isVisible()) {
				viewportSize.width -= vs.getSize().width;
			}
			Component hs = getHorizontalScrollbar();
			if (hs != null && hs.isVisible()) {
				viewportSize.height -= hs.getSize().height;
			}
			if (itemHeader != null && itemHeader.isVisible()) {
				viewportSize.width -= itemHeader.getSize().width;
			}
			if (sectionHeader != null && sectionHeader.isVisible()) {
				viewportSize.height -= sectionHeader.getSize().height;
			}
			// Negative results are clamped to 0.
			viewportSize.width = Math.max(viewportSize.width, 0);
			viewportSize.height = Math.max(viewportSize.height, 0);
		}
		return viewportSize;
	}

	/**
	 * Widens the content's preferred width to the section header's width and its height to the
	 * item header's height.
	 */
	public Dimension getContentSize() {
		// returns size of content, widened to fit the headers
		Dimension contentSize = getContent().getPreferredSize();
		if (sectionHeader != null) {
			int width = sectionHeader.getPreferredSize().width;
			if (width > contentSize.width) {
				contentSize.width = width;
			}
		}
		if (itemHeader != null) {
			int height = itemHeader.getPreferredSize().height;
			if (height > contentSize.height) {
				contentSize.height = height;
			}
		}
		return contentSize;
	}

	/**
	 * Marks headers and canvas dirty and lays out the northwest corner and the panel; every
	 * structural change in this class ends here when repainting is requested.
	 */
	public void onScrollbarsChanged() {
		// update layout on headers and content
		if (sectionHeader != null) {
			sectionHeader.markDirty();
		}
		if (itemHeader != null) {
			itemHeader.markDirty();
		}
		if (canvas != null) {
			canvas.markDirty();
		}
		if (cornerNorthWest != null) {
			cornerNorthWest.doLayout();
		}
		doLayout();
	}

	/**
	 * Scroll positions become negative offsets; the section header follows only horizontal
	 * scrolling and the item header only vertical, and each part repaints only when its setOffset
	 * reports a change.
	 */
	public void onScrollPositionChanged(int newX, int newY) {
		// update scrolled components
		boolean repaintX = sectionHeader == null ? false : sectionHeader.setOffset(-newX, 0);
		boolean repaintY = itemHeader == null ? false : itemHeader.setOffset(0, -newY);
		boolean repaintContent = canvas.setOffset(-newX, -newY);
		// repaint scrolled content:
		if (repaintX) {
			sectionHeader.repaint();
		}
		if (repaintY) {
			itemHeader.repaint();
		}
		if (repaintContent) {
			canvas.repaint();
		}
	}

	/**
	 * Walks the view columns of the first visible row from the current horizontal offset until
	 * reaching the column at the left edge, and sets the unit increment from it; with offset -130
	 * and 100 pixel columns, column 1 shows 70 pixels, so a forward step scrolls 70 and a backward
	 * step 30.
	 */
	protected void updateHorizontalIncrements(boolean step) {
		if (getItemCount() == 0 || getSectionCount() == 0) {
			// no tiles
			super.updateHorizontalIncrements(step);
		} else {
			Cell[][] tiles = getViewTiles();
			int length = getSectionCount();
			Scrollbar hs = getHorizontalScrollbar();
			int left = canvas.getOffsetX();
			int index = 0;
			int row = getFirstVisibleTile().x;
			while (index < length) {
				left += tiles[row][index].getWidth2();
				// done if aligned to left edge
				if (left == 0) {
					if (step && index < (length - 1)) {
						hs.setUnitIncrement(Math.max(1,
								tiles[row][index + 1].getWidth2()));
					} else {
						hs.setUnitIncrement(Math.max(1,
								tiles[row][index].getWidth2()));
					}
					break;
				}
				if (left <= 0) {
					index++;
					continue;
				}
				// tile crosses the left edge
				if (!step && index != 0) {
					// The hidden part, width minus visible part, is used for backward steps,
					// except for column 0 where the visible part is used.
					hs.setUnitIncrement(Math.max(1,
							tiles[row][index].getWidth2() - left));
				} else {
					hs.setUnitIncrement(Math.max(1, left));
				}
				break;
			}
			// The block increment becomes the running position once it first passes the viewport
			// width; when it never does, the block increment is left as it was.
			int viewWidth = getViewportSize().width;
			for (; index < length; index++) {
				left += tiles[row][index].getWidth2();
				// find just after cut-off
				if (left > viewWidth) {
					hs.setBlockIncrement(Math.max(1, left));
					break;
				}
			}
		}
	}

	/**
	 * Vertical counterpart of updateHorizontalIncrements, walking row heights in the first
	 * non-hidden section.
	 */
	protected void updateVerticalIncrements(boolean step) {
		if (getItemCount() == 0 || getSectionCount() == 0) {
			// no tiles
			super.updateVerticalIncrements(step);
		} else {
			Cell[][] tiles = getTiles();
			int length = getItemCount();
			Scrollbar vs = getVerticalScrollbar();
			int top = canvas.getOffsetY();
			int index = 0;
			int section = getFirstSelectablePoint().y;
			while (index < length) {
				top += tiles[index][section].getHeight2();
				// done if aligned to top of viewing area
				if (top == 0) {
					if (step && index < (length - 1)) {
						vs.setUnitIncrement(Math.max(1,
								tiles[index + 1][section].getHeight2()));
					} else {
						vs.setUnitIncrement(Math.max(1,
								tiles[index][section].getHeight2()));
					}
					break;
				}
				if (top <= 0) {
					index++;
					continue;
				}
				// tile crosses the top edge
				if (!step && index != 0) {
					vs.setUnitIncrement(Math.max(1,
							tiles[index][section].getHeight2() - top));
				} else {
					vs.setUnitIncrement(Math.max(1, top));
				}
				break;
			}
			// Unlike the horizontal case, the block increment is the last row boundary still
			// inside the viewport, kept in previous.
			int viewHeight = getViewportSize().height;
			int previous = top;
			for (; index < length; index++) {
				top += tiles[index][section].getHeight2();
				// stop at cut off
				if (top > viewHeight) {
					vs.setBlockIncrement(Math.max(1, previous));
					break;
				}
				previous = top;
			}
		}
	}

	/**
	 * Computes the tile's rectangle relative to the viewport from the scrollbar values and moves
	 * each scrollbar just far enough to bring it fully into view; for example, 20 pixel rows, a
	 * 300 pixel viewport and item 20 at scroll 0 give top 400 and bottom 420, so the vertical
	 * value grows by 120.
	 */
	public void scrollToTile(int itemIndex, int sectionIndex) {
		boolean repaintItem = false;
		synchronized (this) {
			int count = getItemCount();
			int len = getSectionCount();
			if (itemIndex < 0 || itemIndex >= count) {
				throw new IllegalArgumentException("TablePanel.showTile"
						+ " itemindex=" + itemIndex + " out of range=0.."
						+ (count - 1));
			}
			if (sectionIndex < 0 || sectionIndex >= len) {
				throw new IllegalArgumentException("TablePanel.showTile"
						+ " section index=" + sectionIndex
						+ " out of range=0.." + (len - 1));
			}
			// The scroll position, read from the scrollbars: the canvas offset follows them only
			// once the table has painted.
			int left = -getHorizontalScrollbar().getValue();
			// Scrollbar values are used instead of the canvas offset, which catches up only once
			// the table has painted.
			int top = -getVerticalScrollbar().getValue();
			// Columns are summed in view order, so the target's view index is needed.
			int itemV = toViewSection(sectionIndex);
			Cell[][] tiles = getViewTiles();
			Point start = getFirstVisibleTile();
			int startX = start.x;
			int startY = start.y;
			// accumulate sizes
			for (int i = 0; i < itemIndex; i++) {
				top += tiles[i][startY].getHeight2();
			}
			for (int i = 0; i < itemV; i++) {
				left += tiles[startX][i].getWidth2();
			}
			int right = left + tiles[itemIndex][itemV].getWidth2();
			int bottom = top + tiles[itemIndex][itemV].getHeight2();
			int advanceH = 0;
			int advanceV = 0;
			Dimension size = getViewportSize();
			// A tile partly above or left of the viewport aligns to that edge; otherwise the far
			// edge is aligned.
			if (left < 0) {
				advanceH = left;
			} else if (right > size.width) {
				advanceH = right - size.width;
			}
			if (top < 0) {
				advanceV = top;
			} else if (bottom > size.height) {
				advanceV = bottom - size.height;
			}
			if (advanceH != 0) {
				Scrollbar scroller = getHorizontalScrollbar();
				scroller.setValue(scroller.getValue() + advanceH);
				repaintItem = true;
			}
			if (advanceV != 0) {
				Scrollbar scroller = getVerticalScrollbar();
				scroller.setValue(scroller.getValue() + advanceV);
				repaintItem = true;
			}
		}
		if (repaintItem) {
			repaint();
		}
	}

	public final boolean isOptimized() {
		return optimized;
	}

	/**
	 * Uses limits of 500 pixels wide and 150 high.
	 */
	public void optimizeToContent(boolean byTileWidth,
			boolean byTileHeight, FontMetrics fm) {
		optimizeToSize(500, 150, byTileWidth, byTileHeight, fm);
	}

	/**
	 * Measures header toggles and tiles with fm, then gives each row the tallest of its header and
	 * tiles and each column the widest of its header and tiles; byTileWidth and byTileHeight
	 * choose measureContent over measure. Header widths are clamped to maxWidth with a 25 pixel
	 * minimum, and header heights to maxHeight.
	 */
	public void optimizeToSize(int maxWidth, int maxHeight,
			boolean byTileWidth, boolean byTileHeight, FontMetrics fm) {
		synchronized (this) {
			int[] headerHeights = null;
			int fixedHeaderWidth = 0;
			int[] headerWidths = null;
			int fixedHeaderHeight = 0;
			// The header must have as many sections as the tiles, unless no rows have been added
			// yet.
			if (sectionHeader != null && sectionHeader.getSectionCount() != 0) {
				Assertions.assertTrueWithMessage(getSectionCount() == 0
						|| sectionHeader.getSectionCount() == getSectionCount(),
						"TablePanel.optimize section header count must equal the "
								+ "tile data's section count, unless no tile data "
								+ "has been added to the viewport. Ensure that the "
								+ "length of the section (column) header matches the "
								+ "added item data's section count before calling optimize.");
				int count = sectionHeader.getSectionCount();
				BadgedToggle[] sectHeader = sectionHeader.getSections();
				headerWidths = new int[count];
				int tempHeaderHeight = 0;
				for (int i = 0; i < count; i++) {
					if (!sectHeader[i].isHidden()) {
						Dimension tileSize = sectHeader[i].measureContent(fm);
						Dimension textSize = sectHeader[i].measure(fm);
						int headerWidth;
						if (byTileWidth) {
							headerWidth = Math.min(maxWidth, tileSize.width);
						} else {
							headerWidth = Math.min(maxWidth, textSize.width);
						}
						// do not optimize to less then 25
						headerWidth = Math.max(headerWidth, 25);
						// For example, a measured header width of 40 stays 40 while 10 becomes 25;
						// the header row height is the tallest visible toggle.
						if (byTileHeight) {
							tempHeaderHeight = Math.max(tempHeaderHeight,
									Math.min(maxHeight, tileSize.height));
						} else {
							tempHeaderHeight = Math.max(tempHeaderHeight,
									Math.min(maxHeight, textSize.height));
						}
						headerWidths[i] = headerWidth;
					}
				}
				fixedHeaderHeight = tempHeaderHeight;
			}
			if (itemHeader != null && itemHeader.getSectionCount() != 0) {
				Assertions.assertTrueWithMessage(getItemCount() == 0
						|| itemHeader.getSectionCount() == getItemCount(),
						"TablePanel.optimize item header count must equal the "
								+ "tile data's item count, unless no tile data "
								+ "has been added to the viewport. Ensure that the "
								+ "length of the item (row) header matches the "
								+ "added item data's item count before calling optimize.");
				int count = itemHeader.getSectionCount();
				BadgedToggle[] itmHeader = itemHeader.getSections();
				headerHeights = new int[count];
				int tempFixedHeaderWidth = 0;
				for (int i = 0; i < count; i++) {
					if (!itmHeader[i].isHidden()) {
						Dimension tileSize = itmHeader[i].measureContent(fm);
						Dimension textSize = itmHeader[i].measure(fm);
						int headerHeight;
						if (byTileHeight) {
							headerHeight = Math.min(maxHeight, tileSize.height);
						} else {
							headerHeight = Math.min(maxHeight, textSize.height);
						}
						int width;
						if (byTileWidth) {
							width = Math.max(tempFixedHeaderWidth,
									Math.min(maxWidth, tileSize.width));
						} else {
							width = Math.max(tempFixedHeaderWidth,
									Math.min(maxWidth, textSize.width));
						}
						// limit to minimum 25
						tempFixedHeaderWidth = Math.max(width, 25);
						// The item header width is the widest row toggle, at least 25 pixels,
						// shared by all rows.
						headerHeights[i] = headerHeight;
					}
				}
				fixedHeaderWidth = tempFixedHeaderWidth;
			}
			int items = getItemCount();
			int sections = getSectionCount();
			Cell[][] tiles = getTiles();
			int[] itemHeights = null;
			int[] itemWidths = null;
			// Without rows, only the headers are resized below.
			if (items > 0) {
				itemWidths = new int[sections];
				itemHeights = new int[items];
				// optimize item height (row):
				for (int y = 0; y < items; y++) {
					int height = 0;
					if (headerHeights != null) {
						height = headerHeights[y];
					}
					for (int x = 0; x < sections; x++) {
						Cell label = tiles[y][x];
						if (byTileHeight) {
							height = Math.max(height, label.measureContent(fm).height);
						} else {
							height = Math.max(height, label.measure(fm).height);
						}
					}
					itemHeights[y] = height;
				}
				// optimize section width (column):
				for (int x = 0; x < sections; x++) {
					int width = 0;
					if (headerWidths != null) {
						width = headerWidths[x];
					}
					for (int y = 0; y < items; y++) {
						Cell label = tiles[y][x];
						if (byTileWidth) {
							width = Math.max(width, label.measureContent(fm).width);
						} else {
							width = Math.max(width, label.measure(fm).width);
						}
					}
					itemWidths[x] = width;
				}
			}
			// resize the item rows:
			if (itemHeights != null && items > 0) {
				for (int i = 0; i < items; i++) {
					setItemSize(itemHeights[i], tiles[i]);
				}
				// Optimised row heights are copied back so the item header rows match the tiles.
				if (headerHeights != null) {
					System.arraycopy(itemHeights, 0, headerHeights, 0, items);
				}
			}
			// update side headers:
			if (itemHeader != null && itemHeader.getSectionCount() != 0) {
				// headerHeights is indexed by item header section, so it is assumed to be set
				// whenever the item header has sections.
				int count = itemHeader.getSectionCount();
				for (int i = 0; i < count; i++) {
					itemHeader.setSectionWidth(i, fixedHeaderWidth, false);
					itemHeader.setSectionHeight(i, headerHeights[i], false);
				}
			}
			// resize the item columns:
			if (itemWidths != null && sections > 0) {
				for (int i = 0; i < items; i++) {
					setItemSizes(itemWidths, tiles[i]);
				}
				if (headerWidths != null) {
					System.arraycopy(itemWidths, 0, headerWidths, 0, sections);
				}
			}
			// update top headers:
			if (sectionHeader != null && sectionHeader.getSectionCount() != 0) {
				// Every column header gets the optimised width and all share one height.
				int count = sectionHeader.getSectionCount();
				for (int i = 0; i < count; i++) {
					sectionHeader.setSectionWidth(i, headerWidths[i], false);
					sectionHeader.setSectionHeight(i, fixedHeaderHeight, false);
				}
			}
		}
		onScrollbarsChanged();
		optimized = true;
	}

	/**
	 * Gives every row and column an equal share of the viewport; a 301x200 viewport with 4
	 * sections and 10 rows gives columns (301+1)/4 = 75 and rows (200+1)/10 = 20 pixels. Nothing
	 * happens while hidden or when the viewport is 25 pixels wide or less.
	 */
	public void optimizeToPadding(FontMetrics fm) {
		// divides the viewport equally among the tiles
		Assertions.assertNotNullWithMessage(fm,
				"TablePanel.optimizeToPadding FontMetrics is null");
		Dimension viewport = getViewportSize();
		int width = viewport.width;
		int height = viewport.height;
		if (!isVisible() || width <= 25) {
			return;
		}
		int items = getItemCount();
		int sections = getSectionCount();
		int rowHeight = 0;
		int colWidth = 0;
		if (items > 0 && sections > 0) {
			rowHeight = (height + 1) / items;
			colWidth = (width + 1) / sections;
		}
		for (int i = 0; i < items; i++) {
			resizeItemTile(i, rowHeight, false);
		}
		for (int i = 0; i < sections; i++) {
			resizeSectionTile(i, colWidth, false);
		}
		// Column header heights follow their content, while widths were already set by
		// resizeSectionTile.
		if (sectionHeader != null && sectionHeader.getSectionCount() != 0) {
			BadgedToggle[] sectHeader = sectionHeader.getSections();
			int count = sectionHeader.getSectionCount();
			for (int i = 0; i < count; i++) {
				Dimension tileSize = sectHeader[i].measureContent(fm);
				sectionHeader.setSectionHeight(i, tileSize.height, false);
			}
		}
		// Every item header section gets the column width.
		if (itemHeader != null && itemHeader.getSectionCount() != 0) {
			int count = itemHeader.getSectionCount();
			for (int i = 0; i < count; i++) {
				itemHeader.setSectionWidth(i, colWidth, false);
			}
		}
		onScrollbarsChanged();
	}

	/**
	 * Sizes the headers to their content, sizes the item template and any section template from
	 * the headers and content, then re-conforms every existing row; the assertions require a
	 * positive padding, an item template and a non-empty section header of equal length.
	 */
	public void optimizeToHeaderPadding(FontMetrics fm) {
		Assertions.assertNotNullWithMessage(fm,
				"TablePanel.optimizeToPadding FontMetrics is null");
		Assertions.assertTrueWithMessage(getItemPadding() > 0,
				"TablePanel.optimizeToPadding getItemPadding must "
						+ "return a value greater than zero.");
		Assertions.assertNotNullWithMessage(getItemTemplate(),
				"TablePanel.optimizeToPadding getItemTemplate must return "
						+ "a valid object reference. Ensure that a proper item "
						+ "(row) template was added before calling optimizeToPadding.");
		Assertions.assertNotNullWithMessage(getSectionHeader(),
				"TablePanel.optimizeToPadding getSectionHeader must return "
						+ "a valid object reference. Ensure that a proper section "
						+ "header was added before calling optimizeToPadding.");
		Assertions.assertTrueWithMessage(getSectionHeader().getSectionCount() > 0,
				"TablePanel.optimizeToPadding section header count must return "
						+ "a value greater than zero. Ensure that a proper section "
						+ "header was added before calling optimizeToPadding.");
		Assertions.assertTrueWithMessage(
				getSectionHeader().getSectionCount()
						== getItemTemplate().length,
				"TablePanel.optimizeToPadding section header count must equal the "
						+ "item templates's section count. Ensure that the length of "
						+ "the section (column) header matches the added item templates's "
						+ "section count before calling optimizeToPadding.");
		synchronized (this) {
			int[] headerHeights = null;
			int[] headerWidths = null;
			// Header widths are capped at 500 and all column headers share the tallest content
			// height.
			if (sectionHeader != null && sectionHeader.getSectionCount() != 0) {
				int count = sectionHeader.getSectionCount();
				BadgedToggle[] sectHeader = sectionHeader.getSections();
				headerWidths = new int[count];
				int tempHeaderHeight = 0;
				for (int i = 0; i < count; i++) {
					if (!sectHeader[i].isHidden()) {
						Dimension tileSize = sectHeader[i].measureContent(fm);
						tempHeaderHeight = Math.max(tempHeaderHeight, tileSize.height);
						headerWidths[i] = Math.min(500, tileSize.width);
					}
				}
				int fixedHeaderHeight = tempHeaderHeight;
				for (int i = 0; i < count; i++) {
					sectionHeader.setSectionWidth(i, headerWidths[i], false);
					sectionHeader.setSectionHeight(i, fixedHeaderHeight, false);
				}
			}
			if (itemHeader != null && itemHeader.getSectionCount() != 0) {
				int count = itemHeader.getSectionCount();
				BadgedToggle[] itmHeader = itemHeader.getSections();
				headerHeights = new int[count];
				int tempFixedHeaderWidth = 0;
				for (int i = 0; i < count; i++) {
					if (!itmHeader[i].isHidden()) {
						Dimension tileSize = itmHeader[i].measureContent(fm);
						tempFixedHeaderWidth = Math.max(
								tempFixedHeaderWidth, Math.min(500, tileSize.width));
						headerHeights[i] = tileSize.height;
					}
				}
				int fixedHeaderWidth = tempFixedHeaderWidth;
				for (int i = 0; i < count; i++) {
					itemHeader.setSectionWidth(i, fixedHeaderWidth, false);
					itemHeader.setSectionHeight(i, headerHeights[i], false);
				}
			}
			// The first non-hidden template section is computed here but not used later in this
			// method.
			Cell[] labels = getItemTemplate();
			int firstDisplayedSection = 0;
			for (int i = 0; i < labels.length; i++) {
				if (!labels[i].isHidden()) {
					firstDisplayedSection = i;
					break;
				}
			}
			// Each column becomes the wider of its template content, capped at 500, and its
			// header, and the header is widened to match.
			if (headerWidths != null) {
				for (int i = 0; i < labels.length; i++) {
					int colWidth = Math.max(
							Math.min(500, labels[i].measureContent(fm).width), headerWidths[i]);
					sectionHeader.setSectionWidth(i, colWidth, false);
					labels[i].setWidth(colWidth);
				}
			} else {
				for (int i = 0; i < labels.length; i++) {
					Dimension tileSize = labels[i].measureContent(fm);
					labels[i].setWidth(Math.min(500, tileSize.width));
				}
			}
			// scan for max height and set all to it
			int fixedHeight = 0;
			for (int i = 0; i < labels.length; i++) {
				fixedHeight = Math.max(fixedHeight, labels[i].measureContent(fm).height);
			}
			// Every template cell gets the tallest template content height.
			setItemSize(fixedHeight, labels);
			Cell[] verticalLabels = getSectionTemplate();
			// Section template heights are at least the item header height and at most 150 for
			// content, and all share the widest content width, capped at 500.
			if (verticalLabels != null && headerHeights != null) {
				int colWidth = 0;
				for (int i = 0; i < verticalLabels.length; i++) {
					Dimension tileSize = verticalLabels[i].measureContent(fm);
					int height = Math.max(
							Math.min(150, tileSize.height), headerHeights[i]);
					itemHeader.setSectionHeight(i, height, false);
					verticalLabels[i].setHeight(height);
					colWidth = Math.max(colWidth, tileSize.width);
				}
				setSectionSize(Math.min(500, colWidth), verticalLabels);
			}
		}
		// Existing rows are re-conformed in a second locked block so they pick up the new header
		// sizes.
		synchronized (this) {
			Cell[][] tiles = getTiles();
			for (int i = 0; i < getItemCount(); i++) {
				conformItem(i, tiles[i]);
			}
		}
		onScrollbarsChanged();
		optimized = true;
	}

	/**
	 * Sets one section's width to suit its content and updates its header as well, so the width
	 * holds when the header is redrawn; afterwards the panel requests focus.
	 */
	public void optimizeToSection(int section, FontMetrics fm) {
		// set a section to suit its contents:
		Assertions.assertNotNullWithMessage(fm,
				"TablePanel.optimizeToSection FontMetrics is null");
		Assertions.assertNotNullWithMessage(getSectionHeader(),
				"TablePanel.optimizeToSection getSectionHeader must return "
						+ "a valid object reference. Ensure that a proper section "
						+ "header was added before calling optimizeToSection.");
		Assertions.assertTrueWithMessage(getSectionHeader().getSectionCount() > 0,
				"TablePanel.optimizeToSection section header count must return "
						+ "a value greater than zero. Ensure that a proper section "
						+ "header was added before calling optimizeToPadding.");
		synchronized (this) {
			// must set header also or will revert when scrolled
			if (sectionHeader != null && sectionHeader.getSectionCount() != 0) {
				int items = getItemCount();
				int newWidth = 0;
				if (items > 0) {
					Cell[] column = getSection(section);
					// Each step clamps the running maximum to 25..500, so a column whose widest
					// cell measures 600 gets 500 and one measuring 10 gets 25.
					for (int i = 0; i < items; i++) {
						newWidth = Math.max(Math.min(Math.max(newWidth,
								column[i].measureContent(fm).width), 500), 25);
					}
					setSectionSize(newWidth, column);
				} else {
					// resize to header size
					newWidth = Math.min(500, sectionHeader.getSections()[section].measureContent(fm).width);
				}
				// Without rows the width comes from the header toggle's content, capped at 500
				// with no minimum.
				sectionHeader.setSectionWidth(section, newWidth, false);
			}
		}
		onScrollbarsChanged();
		requestFocus();
	}

	/**
	 * Optimises to content, then spreads the remaining viewport width, less 15 pixels, over the
	 * visible column headers in proportion to their widths and re-conforms every row.
	 */
	public void optimizeToFillWidth(boolean byTileWidth, boolean byTileHeight,
			FontMetrics fm) {
		optimizeToSize(500, 150, byTileWidth, byTileHeight, fm);
		int viewportWidth = getViewportSize().width;
		if (!isVisible() || viewportWidth <= 25 || sectionHeader == null
				|| sectionHeader.getSectionCount() == 0) {
			return;
		}
		// leave room at the end to avoid a horizontal scrollbar
		viewportWidth -= 15;
		// Nothing is spread while hidden, when the viewport is 25 pixels or narrower, or without
		// column headers.
		int count = sectionHeader.getSectionCount();
		int total = 0;
		ObjectVector headers = sectionHeader.getItems();
		for (int i = 0; i < count; i++) {
			total += ((Cell) headers.get(i)).getWidth2();
		}
		// For example, a 615 pixel viewport leaves 600; columns of 100, 100 and 200 total 400 with
		// average 133, delta is 200/3 - 1 = 65, and the columns become 148, 148 and 297.
		int average = (total / count);
		// now add remainder of width proportionally
		int delta = (viewportWidth - total) / count - 1;
		for (int i = 0; i < count; i++) {
			Cell col = (Cell) headers.get(i);
			if (!col.isHidden()) {
				int headerWidth = col.getWidth2();
				// Integer arithmetic rounds each share down, and a negative delta narrows the
				// columns instead.
				sectionHeader.setSectionWidth(i,
						headerWidth + (delta * headerWidth / average), false);
			}
		}
		synchronized (this) {
			Cell[][] tiles = getTiles();
			int items = getItemCount();
			for (int i = 0; i < items; i++) {
				conformItem(i, tiles[i]);
			}
		}
		onScrollbarsChanged();
	}

	/**
	 * Vector allows duplicates, so a listener added twice is called twice per event.
	 */
	public synchronized void addListener(SpinnerListener listener) {
		listeners.addElement(listener);
	}

	public synchronized void removeListener(SpinnerListener listener) {
		listeners.removeElement(listener);
	}

	/**
	 * Table events go synchronously to fireEvent on the calling thread; every other event takes
	 * the normal AWT path.
	 */
	protected void processEvent(AWTEvent event) {
		if (event instanceof TableActionEvent) {
			fireEvent((TableActionEvent) event);
		} else {
			super.processEvent(event);
		}
	}

	/**
	 * TABLE_STATE_CHANGED goes to onStateChange and every other ID to onAction. A throwing listener
	 * is logged, and the rest still run.
	 */
	protected void fireEvent(TableActionEvent event) {
		Enumeration targets = listeners.elements();
		while (targets.hasMoreElements()) {
			SpinnerListener target = (SpinnerListener) targets.nextElement();
			if (event.getID() == TableActionEvent.TABLE_STATE_CHANGED) {
				try {
					target.onStateChange(event);
				} catch (Exception e) {
					System.out.println("TablePanel state change exception="
							+ e.getMessage());
					e.printStackTrace();
				}
			} else {
				try {
					target.onAction(event);
				} catch (Exception e) {
					System.out.println("TablePanel action exception="
							+ e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Launches section 0 of the item.
	 */
	public void launchItem(int itemIndex) throws IllegalArgumentException {
		launchTile(itemIndex, 0);
	}

	// fires the launch event only for selectable tiles
	public void launchTile(int itemIndex, int sectionIndex)
			throws IllegalArgumentException {
		if (itemIndex >= 0 && itemIndex < getItemCount()) {
			if (sectionIndex >= 0 && sectionIndex < getSectionCount()) {
				// Non-selectable tiles, including every tile while the panel is not interactive,
				// are silently skipped; the event is TABLE_ACTION, so listeners receive it in
				// onAction.
				if (isSelectable(itemIndex, sectionIndex)) {
					processEvent(new TableActionEvent(this, TableActionEvent.TABLE_ACTION,
							getTile(itemIndex, sectionIndex), itemIndex,
							sectionIndex, TableActionEvent.SELECTED));
				}
			} else {
				throw new IllegalArgumentException("TablePanel.doLaunch"
						+ " section index=" + sectionIndex
						+ " out of range=0.." + (getSectionCount() - 1));
			}
		} else {
			throw new IllegalArgumentException("TablePanel.doLaunch"
					+ " item index=" + itemIndex + " out of range=0.."
					+ (getItemCount() - 1));
		}
	}

	/**
	 * Scrolls to and selects the first visible tile, or searches forward from it when that tile is
	 * not selectable; does nothing on an empty or non-interactive table.
	 */
	public void reselectFocus(boolean callOnAction) {
		if (getItemCount() > 0 && isInteractive()) {
			Point focus = getFirstVisibleTile();
			if (focus.x != -1 && focus.y != -1) {
				// getFirstVisibleTile returns a view section, which must be turned into a data
				// section before selection.
				int sectionIndex = toDataSection(focus.y);
				if (isSelectable(focus.x, sectionIndex)) {
					scrollToTile(focus.x, sectionIndex);
					selectTileFull(true, focus.x, sectionIndex,
							false, false, callOnAction);
				} else {
					// search forward for a selectable tile
					moveFocusItemMajor(focus.x, sectionIndex,
							true, false, false, callOnAction, false);
				}
			}
		}
	}

	public boolean moveFocusItemMajor(int item, int section,
			boolean nextSelectableItem,
			boolean reformatSelection,
			boolean selectHighlightedItemArea,
			boolean callOnAction,
			boolean exitOnFailedMove) {
		return moveFocusItemMajorWrapping(item, section, nextSelectableItem,
				reformatSelection, selectHighlightedItemArea, callOnAction,
				exitOnFailedMove, true);
	}

	/**
	 * Column-major traversal: steps up or down rows within the current view column, moving on to
	 * the next view column at the end of a column and from the last column back to the first, then
	 * scrolls to and selects the tile found. For example, with 3 rows and 2 columns, stepping
	 * forward from row 2 of view column 0 reaches row 0 of view column 1.
	 */
	public boolean moveFocusItemMajorWrapping(int item, int section,
			boolean nextSelectableItem, boolean reformatSelection,
			boolean selectHighlightedItemArea, boolean callOnAction,
			boolean exitOnFailedMove, boolean keyboard) {
		int count = getItemCount();
		int len = getSectionCount();
		if (count == 0 || len == 0) {
			// no tiles
			return false;
		}
		// Without a starting tile, the search starts from (0, 0), so stepping forward first
		// reaches row 1.
		if (item == -1 || section == -1) {
			// start on first
			item = 0;
			section = 0;
		}
		int nextItem = item;
		int viewSection = toViewSection(section);
		int nextSection;
		do {
			if (nextSelectableItem) {
				nextItem++;
				if (nextItem >= count) {
					// Without exitOnFailedMove, reaching the end of a column ends the search
					// instead of moving to another column.
					if (!exitOnFailedMove) {
						return false;
					}
					nextItem = 0;
					viewSection++;
					if (viewSection >= len) {
						// wrap back to top
						if (!keyboard) {
							return false;
						}
						viewSection = 0;
					}
				}
			} else {
				nextItem--;
				if (nextItem <= -1) {
					if (!exitOnFailedMove) {
						return false;
					}
					nextItem = count - 1;
					viewSection--;
					if (viewSection <= -1) {
						// wrap back to bottom
						if (!keyboard) {
							return false;
						}
						viewSection = len - 1;
					}
				}
			}
			// convert view section to data section
			nextSection = toDataSection(viewSection);
		} while (isSectionHidden(nextSection)
				|| !isSelectable(nextItem, nextSection)
				&& (item != nextItem || section != nextSection));
		// Coming back to the starting tile means no other selectable tile exists, so nothing
		// changes and false is returned.
		if (item == nextItem && section == nextSection) {
			return false;
		}
		scrollToTile(nextItem, nextSection);
		selectTileFull(true, nextItem, nextSection, reformatSelection,
				selectHighlightedItemArea, callOnAction);
		return true;
	}

	public boolean moveFocusSectionMajor(int item, int section,
			boolean nextSelectableItem,
			boolean reformatSelection,
			boolean selectHighlightedItemArea,
			boolean callOnAction,
			boolean exitOnFailedMove) {
		return moveFocusSectionMajorWrapping(item, section, nextSelectableItem,
				reformatSelection, selectHighlightedItemArea,
				callOnAction, exitOnFailedMove, true);
	}

	/**
	 * Row-major traversal used in cell mode, stepping through view columns within a row and moving
	 * to the next or previous row at the ends; outside cell mode whole rows are selected, so it
	 * defers to the column-major move.
	 */
	public boolean moveFocusSectionMajorWrapping(int item, int section,
			boolean nextSelectableItem, boolean reformatSelection,
			boolean selectHighlightedItemArea, boolean callOnAction,
			boolean exitOnFailedMove, boolean keyboard) {
		// defer to item when not cell mode so lines only rise and descend
		if (!isCellMode()) {
			// Mouse-driven moves outside cell mode stop at the end of the column instead of
			// jumping to another one.
			if (!keyboard) {
				exitOnFailedMove = false;
			}
			return moveFocusItemMajorWrapping(item, section,
					nextSelectableItem, reformatSelection,
					selectHighlightedItemArea, callOnAction,
					exitOnFailedMove, keyboard);
		}
		int count = getItemCount();
		int len = getSectionCount();
		if (count == 0 || len == 0) {
			// no tiles
			return false;
		}
		if (item == -1 || section == -1) {
			// start on first
			item = 0;
			section = 0;
		}
		int nextItem = item;
		// take into account re-ordered columns
		int viewSection = toViewSection(section);
		int nextSection;
		do {
			if (nextSelectableItem) {
				viewSection++;
				if (viewSection >= len) {
					if (!exitOnFailedMove) {
						return false;
					}
					viewSection = 0;
					nextItem++;
					if (nextItem >= count) {
						// wrap back to top
						if (!keyboard) {
							return false;
						}
						nextItem = 0;
					}
				}
			} else {
				viewSection--;
				if (viewSection <= -1) {
					if (!exitOnFailedMove) {
						return false;
					}
					viewSection = len - 1;
					nextItem--;
					if (nextItem <= -1) {
						// wrap back to bottom
						if (!keyboard) {
							return false;
						}
						nextItem = count - 1;
					}
				}
			}
			// convert view section to data section
			nextSection = toDataSection(viewSection);
		} while (isSectionHidden(nextSection)
				|| !isSelectable(nextItem, nextSection)
				&& (item != nextItem || section != nextSection));
		// As in the item-major move, a full cycle back to the start means the move failed.
		if (item == nextItem && section == nextSection) {
			return false;
		}
		scrollToTile(nextItem, nextSection);
		selectTileFull(true, nextItem, nextSection, reformatSelection,
				selectHighlightedItemArea, callOnAction);
		return true;
	}

	public boolean isItemHighlighted(int index)
			throws IllegalArgumentException {
		return isTileHighlighted(index, 0);
	}

	/**
	 * Reads the tile's focused flag; outside cell mode a whole row shares one state, so section 0
	 * stands for the row.
	 */
	public boolean isTileHighlighted(int itemIndex,
			int sectionIndex) throws IllegalArgumentException {
		boolean flag = false;
		synchronized (this) {
			if (itemIndex < 0 || itemIndex >= getItemCount()) {
				throw new IllegalArgumentException(
						"TablePanel.isHighlighted " + "itemIndex="
						+ itemIndex + " out of range=0.."
						+ (getItemCount() - 1));
			}
			if (sectionIndex < 0 || sectionIndex >= getSectionCount()) {
				throw new IllegalArgumentException(
						"TablePanel.isHighlighted " + "sectionIndex="
						+ sectionIndex + " out of range=0.."
						+ (getSectionCount() - 1));
			}
			Cell[][] tiles = getTiles();
			if (tiles != null) {
				if (isCellMode()) {
					flag = tiles[itemIndex][sectionIndex].isFocused();
				} else {
					// only one column
					flag = tiles[itemIndex][0].isFocused();
				}
			}
		}
		return flag;
	}

	public void highlightItem(boolean highlight, int index)
			throws IllegalArgumentException {
		highlightTile(highlight, index, 0);
	}

	public void highlightTile(boolean highlight, int itemIndex, int sectionIndex)
			throws IllegalArgumentException {
		if (itemIndex >= 0 && itemIndex < getItemCount()) {
			if (sectionIndex >= 0 && sectionIndex < getSectionCount()) {
				synchronized (this) {
					Cell[][] tiles = getTiles();
					// The highlight is applied in cell mode to any section, otherwise only to
					// section 0; the tile is flagged so applyTileFlags resets it later.
					if (tiles != null && isCellMode() || (sectionIndex == 0)) {
						tiles[itemIndex][sectionIndex].setFocused(highlight);
						// mark in tile flags so it is reset later
						getTileFlags()[itemIndex][sectionIndex] = true;
						repaintTile(itemIndex, sectionIndex);
					}
				}
			} else {
				throw new IllegalArgumentException("TablePanel.highlight"
						+ " section index=" + sectionIndex + " out of range=0.." + (getSectionCount() - 1));
			}
		} else {
			throw new IllegalArgumentException("TablePanel.highlight"
					+ " item index=" + itemIndex + " out of range=0.." + (getItemCount() - 1));
		}
	}

	/**
	 * Sets the focused state of one tile in cell mode, or of every tile in the row otherwise;
	 * updateFlags decides whether tileFlags records the change for later resets.
	 */
	void setTileSelected(int item, int section, boolean selected,
			boolean updateFlags) {
		Cell[][] tiles = getTiles();
		boolean[][] sectionFlags = getTileFlags();
		if (isCellMode()) {
			// set for this section only:
			if (updateFlags) {
				sectionFlags[item][section] = selected;
			}
			tiles[item][section].setFocused(selected);
			repaintTile(item, section);
		} else {
			// set for each section
			int len = getSectionCount();
			for (int x = 0; x < len; x++) {
				if (updateFlags) {
					sectionFlags[item][x] = selected;
				}
				tiles[item][x].setFocused(selected);
			}
			repaintItems(item, item);
		}
	}

	public boolean isItemSelected(int index)
			throws IllegalArgumentException {
		return isTileSelected(index, 0);
	}

	/**
	 * Reads the selected flag, from section 0 outside cell mode.
	 */
	public boolean isTileSelected(int itemIndex,
			int sectionIndex) throws IllegalArgumentException {
		boolean isSelected = false;
		synchronized (this) {
			if (itemIndex < 0 || itemIndex >= getItemCount()) {
				throw new IllegalArgumentException("TablePanel.isSelected " + "itemIndex=" + itemIndex
						+ " out of range=0.." + (getItemCount() - 1));
			}
			if (sectionIndex < 0 || sectionIndex >= getSectionCount()) {
				throw new IllegalArgumentException(
						"TablePanel.isSelected " + "sectionIndex=" + sectionIndex
						+ "out of range=0.." + (getSectionCount() - 1));
			}
			Cell[][] tiles = getTiles();
			if (tiles != null) {
				if (isCellMode()) {
					isSelected = tiles[itemIndex][sectionIndex].isSelected();
				} else {
					// only one column
					isSelected = tiles[itemIndex][0].isSelected();
				}
			}
		}
		return isSelected;
	}

	public void selectItem(boolean selected, int index)
			throws IllegalArgumentException {
		selectTileFull(selected, index, 0, false, false, false);
	}

	public void selectTile(boolean selected, int itemIndex, int sectionIndex)
			throws IllegalArgumentException {
		selectTileFull(selected, itemIndex, sectionIndex, false, false, false);
	}

	/**
	 * Selects or deselects a tile, building the DESELECTED and SELECTED events under the lock and
	 * sending them afterwards, DESELECTED first. With callOnAction true only the focus point moves
	 * and the tile is highlighted without being selected; range selection needs
	 * selectHighlightedItemArea and shift selection.
	 */
	public void selectTileFull(boolean selected, int itemIndex,
			int sectionIndex, boolean reformatSelection,
			boolean selectHighlightedItemArea,
			boolean callOnAction) throws IllegalArgumentException {
		TableActionEvent event = null;
		TableActionEvent event2 = null;
		// the ORDER of events is important below
		synchronized (this) {
			int count = getItemCount();
			int len = getSectionCount();
			if (itemIndex < 0 || itemIndex >= count) {
				throw new IllegalArgumentException(
						"TablePanel.setSelected " + "item index=" + itemIndex
						+ " out of range=0.." + (count - 1));
			}
			if (sectionIndex < 0 || sectionIndex >= len) {
				throw new IllegalArgumentException(
						"TablePanel.setSelected " + "section index=" + sectionIndex
						+ " out of range=0.." + (len - 1));
			}
			// Outside cell mode whole rows are selected, so the section is forced to 0 even after
			// the range check.
			if (!isCellMode()) {
				// force selection for entire item
				sectionIndex = 0;
			}
			// Non-selectable tiles, and every tile while the panel is not interactive, are ignored
			// without an event.
			if (!isSelectable(itemIndex, sectionIndex)) {
				return;
			}
			Cell[][] tiles = getTiles();
			// get the current selection and/or focus
			int focusedItem = getFocusedItem();
			int focusedSection = getFocusedSection();
			int selectedItem = getSelectedItem2();
			int selectedSection = getSelectedSection();
			// use focus since it is more specific
			if (focusedItem != -1 && focusedSection != -1) {
				// A focused tile takes the place of the selection as the previous tile to deselect
				// and as the default anchor.
				selectedItem = focusedItem;
				selectedSection = focusedSection;
			}
			// The anchor survives only while an area is being selected or while focus moves with
			// reformatSelection set; every other call drops it, so the next range starts from the
			// current tile.
			if (!selectHighlightedItemArea && (!callOnAction || !reformatSelection)) {
				anchorPoint.x = -1;
				anchorPoint.y = -1;
			} else {
				// An unset anchor coordinate is filled from the previous selection, or from the
				// focus when that is also unset.
				if (anchorPoint.x == -1) {
					// set first anchor point if undefined
					anchorPoint.x = selectedItem;
				}
				if (anchorPoint.x == -1) {
					anchorPoint.x = focusedItem;
				}
				if (anchorPoint.y == -1) {
					anchorPoint.y = selectedSection;
				}
				if (anchorPoint.y == -1) {
					anchorPoint.y = focusedSection;
				}
			}
			if (selected && selectHighlightedItemArea && isShiftSelectEnabled()) {
				// select the area between the anchor and the tile
				clearSelection();
				if (!callOnAction) {
					int selectTop;
					int selectBottom;
					// The rectangle spans the anchor and the target whichever way round they lie;
					// for example, anchor (2, 0) and target (5, 1) in cell mode select rows 2..5
					// across sections 0..1.
					if (itemIndex > anchorPoint.x) {
						selectTop = anchorPoint.x;
						selectBottom = (itemIndex != -1 ? itemIndex : 0);
					} else {
						selectTop = (itemIndex != -1 ? itemIndex : 0);
						selectBottom = anchorPoint.x;
					}
					int selectLeft;
					int selectRight;
					if (sectionIndex > anchorPoint.y) {
						selectLeft = anchorPoint.y;
						selectRight = (sectionIndex != -1 ? sectionIndex : 0);
					} else {
						selectLeft = (sectionIndex != -1 ? sectionIndex : 0);
						selectRight = anchorPoint.y;
					}
					// updateFlags is true, so every tile in the area is recorded in tileFlags and
					// cleared by the next clearSelection.
					for (int i = selectTop; i <= selectBottom; i++) {
						for (int j = selectLeft; j <= selectRight; j++) {
							setTileSelected(i, j, true, true);
						}
					}
					setSelectionPoint(itemIndex, sectionIndex);
					setFocusPoint(-1, -1);
				} else {
					// only sets focused
					setFocusPoint(itemIndex, sectionIndex);
				}
				// The target tile also gets its selected state, and SELECTED is reported for it
				// alone rather than for the whole area.
				updateTileState(itemIndex, sectionIndex, true, false);
				event2 = new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
						getTile(itemIndex, sectionIndex),
						itemIndex, sectionIndex, TableActionEvent.SELECTED);
			} else if (selected) {
				// deselect the previous tile
				if (selectedItem != -1 && selectedSection != -1) {
					// With shift selection and reformatSelection, the previous tile only loses its
					// highlight and the existing selection stays; otherwise all flagged tiles are
					// cleared.
					if (reformatSelection && isShiftSelectEnabled()) {
						updateTileState(selectedItem, selectedSection,
								false, true);
					} else {
						// DESELECTED is sent only when the previous tile was actually shown as
						// focused.
						if (tiles[selectedItem][selectedSection].isFocused()) {
							event = new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
									getTile(selectedItem, selectedSection),
									selectedItem, selectedSection, TableActionEvent.DESELECTED);
						}
						clearSelection();
						updateTileState(selectedItem, selectedSection,
								false, false);
					}
				}
				// Without callOnAction the tile becomes the selection and any focus point is
				// dropped; with it only the focus point moves.
				if (!callOnAction) {
					event2 = new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
							getTile(itemIndex, sectionIndex),
							itemIndex, sectionIndex, TableActionEvent.SELECTED);
					setSelectionPoint(itemIndex, sectionIndex);
					setFocusPoint(-1, -1);
				} else {
					// only sets focused
					setFocusPoint(itemIndex, sectionIndex);
				}
				updateTileState(itemIndex, sectionIndex, true, callOnAction);
			} else {
				// just deselecting current item
				if (!callOnAction) {
					// Deselecting clears the selection point; with callOnAction only the focus
					// point is cleared and no event is sent.
					setSelectionPoint(-1, -1);
					event = new TableActionEvent(this, TableActionEvent.TABLE_STATE_CHANGED,
							getTile(itemIndex, sectionIndex),
							itemIndex, sectionIndex, TableActionEvent.DESELECTED);
				} else {
					// only clears focused
					setFocusPoint(-1, -1);
				}
				updateTileState(itemIndex, sectionIndex, false, callOnAction);
			}
		}
		if (event != null) {
			processEvent(event);
		}
		if (event2 != null) {
			processEvent(event2);
		}
	}

	/**
	 * Clears focus and selection on every flagged tile, leaving the flags set, then resets the
	 * selection and focus points.
	 */
	public void clearSelection() {
		applyTileFlags(false, false);
		setSelectionPoint(-1, -1);
		setFocusPoint(-1, -1);
	}

	/**
	 * Sets the selected state on one tile in cell mode or on the whole row otherwise; unless
	 * highlightOnly, the focused state and tileFlags are set too, so highlightOnly tiles are not
	 * reset by applyTileFlags.
	 */
	void updateTileState(int itemIndex, int sectionIndex,
			boolean updateState, boolean highlightOnly) {
		Cell[][] tiles = getTiles();
		boolean[][] sectionFlags = getTileFlags();
		if (isCellMode()) {
			// set for this section only:
			if (!highlightOnly) {
				sectionFlags[itemIndex][sectionIndex] = updateState;
				tiles[itemIndex][sectionIndex].setFocused(updateState);
			}
			tiles[itemIndex][sectionIndex].setSelected(updateState);
			repaintTile(itemIndex, sectionIndex);
		} else {
			// set for each section
			int len = getSectionCount();
			for (int x = 0; x < len; x++) {
				if (!highlightOnly) {
					sectionFlags[itemIndex][x] = updateState;
					tiles[itemIndex][x].setFocused(updateState);
				}
				tiles[itemIndex][x].setSelected(updateState);
			}
			repaintItems(itemIndex, itemIndex);
		}
	}

	void setSelectionPoint(int itemIndex, int sectionIndex) {
		selectionPoint.x = itemIndex;
		selectionPoint.y = sectionIndex;
	}

	void setFocusPoint(int itemIndex, int sectionIndex) {
		focusPoint.x = itemIndex;
		focusPoint.y = sectionIndex;
	}

	synchronized boolean[][] getTileFlags() {
		return tileFlags;
	}

	synchronized void setTileFlags(boolean[][] sectionFlags) {
		tileFlags = sectionFlags;
	}

	/**
	 * Only tiles marked in tileFlags are touched, and only those whose isChanged reports true are
	 * repainted; clearFlags also drops the marks.
	 */
	synchronized void applyTileFlags(boolean flag, boolean clearFlags) {
		// apply the state to all flagged tiles
		boolean[][] sectionFlags = getTileFlags();
		if (sectionFlags == null) {
			return;
		}
		int items = getItemCount();
		int sections = getSectionCount();
		Cell[][] tiles = getTiles();
		for (int i = 0; i < items; i++) {
			for (int j = 0; j < sections; j++) {
				if (sectionFlags[i][j]) {
					tiles[i][j].setFocused(flag);
					tiles[i][j].setSelected(flag);
					if (tiles[i][j].isChanged()) {
						repaintTile(i, j);
					}
					if (clearFlags) {
						sectionFlags[i][j] = false;
					}
				}
			}
		}
	}

	/**
	 * For scroll policies other than SCROLL_NEVER, SCROLL_NO_HORIZONTAL and SCROLL_ALWAYS, the bar
	 * shows exactly when the content is wider than the space left by insets, the item header and
	 * the vertical bar. Hiding resets the value to 0 so the content is not left scrolled out of
	 * view.
	 */
	protected void updateHorizontalScrollbar() {
		// shows the horizontal scrollbar when the content is wider than the view
		Scrollbar hs = getHorizontalScrollbar();
		if (getScrollPolicy() != SCROLL_NEVER && getScrollPolicy() != SCROLL_NO_HORIZONTAL
				&& getScrollPolicy() != SCROLL_ALWAYS) {
			Component vs = getVerticalScrollbar();
			Insets insets = getInsets();
			int viewWidth = getSize().width - (insets.left + insets.right);
			// getContentSize is already widened to the section header, so a wide header alone can
			// make the bar appear.
			Dimension contentSize = getContentSize();
			// adjust for side header if present
			if (itemHeader != null && itemHeader.isVisible()) {
				viewWidth -= itemHeader.getSize().width;
			}
			// The vertical bar's current visibility is used, so the result depends on the state
			// left by the last updateVerticalScrollbar.
			if (vs.isVisible()) {
				viewWidth -= vs.getSize().width;
			}
			if (contentSize.width > viewWidth) {
				if (!hs.isVisible()) {
					hs.setVisible(true);
				}
			} else if (hs.isVisible()) {
				hs.setVisible(false);
				hs.setValue(0);
				// repaint to clear artifact
				repaint();
			}
		} else {
			super.updateHorizontalScrollbar();
		}
	}

	/**
	 * Vertical counterpart of updateHorizontalScrollbar, with SCROLL_NO_VERTICAL in place of
	 * SCROLL_NO_HORIZONTAL and the section header in place of the item header.
	 */
	protected void updateVerticalScrollbar() {
		// shows the vertical scrollbar when the content is taller than the view
		Scrollbar vs = getVerticalScrollbar();
		if (getScrollPolicy() != SCROLL_NEVER && getScrollPolicy() != SCROLL_NO_VERTICAL
				&& getScrollPolicy() != SCROLL_ALWAYS) {
			Component hs = getHorizontalScrollbar();
			Insets insets = getInsets();
			int viewHeight = getSize().height - (insets.top + insets.bottom);
			Dimension contentSize = getContentSize();
			// adjust for top header if present
			if (sectionHeader != null && sectionHeader.isVisible()) {
				viewHeight -= sectionHeader.getSize().height;
			}
			if (hs.isVisible()) {
				viewHeight -= hs.getSize().height;
			}
			if (contentSize.height > viewHeight) {
				if (!vs.isVisible()) {
					vs.setVisible(true);
				}
			} else if (vs.isVisible()) {
				vs.setVisible(false);
				vs.setValue(0);
				// repaint to clear artifact
				repaint();
			}
		} else {
			super.updateVerticalScrollbar();
		}
	}

	/**
	 * The northeast corner is shown with the vertical bar and the southwest corner with the
	 * horizontal bar; both corners are used without null checks.
	 */
	protected void updateCornerVisibility() {
		// corners follow the scrollbars' visibility
		if (getVerticalScrollbar().isVisible()) {
			cornerNorthEast.setVisible(true);
		} else {
			cornerNorthEast.setVisible(false);
		}
		if (getHorizontalScrollbar().isVisible()) {
			cornerSouthWest.setVisible(true);
		} else {
			cornerSouthWest.setVisible(false);
		}
		super.updateCornerVisibility();
	}

	/**
	 * Computes the tile's rectangle in view order, summing the heights of the rows above in its
	 * view column and the widths of the view columns to its left in its row, then repaints only
	 * that area.
	 */
	public void repaintTile(int itemIndex, int sectionIndex)
			throws IllegalArgumentException {
		int count = getItemCount();
		int len = getSectionCount();
		if (itemIndex >= 0 && itemIndex < count) {
			if (sectionIndex >= 0 && sectionIndex < len) {
				int y;
				int height;
				int x;
				int width;
				synchronized (this) {
					// take order into account:
					int sectionV = toViewSection(sectionIndex);
					// The view index is used because that is the column the tile appears in.
					Cell[][] tiles = getViewTiles();
					y = canvas.getOffsetY();
					for (int i = 0; i < itemIndex; i++) {
						y += tiles[i][sectionV].getHeight2();
					}
					height = tiles[itemIndex][sectionV].getHeight2();
					x = canvas.getOffsetX();
					for (int i = 0; i < sectionV; i++) {
						x += tiles[itemIndex][i].getWidth2();
					}
					width = tiles[itemIndex][sectionV].getWidth2();
				}
				canvas.repaint(x, y, width, height);
			} else {
				throw new IllegalArgumentException("TablePanel.paintTile" + " sectionIndex="
						+ sectionIndex + " out of range=0.." + (len - 1));
			}
		} else {
			throw new IllegalArgumentException("TablePanel.paintTile" + " itemIndex=" + itemIndex
					+ " out of range=0.." + (count - 1));
		}
	}

	public void repaintItems(int startItem, int endItem)
			throws IllegalArgumentException {
		int count = getItemCount();
		if (startItem >= 0 && startItem < count) {
			if (endItem >= 0 && endItem < count) {
				if (endItem >= startItem) {
					int x = 0;
					int y;
					int width;
					int height = 0;
					synchronized (this) {
						Cell[][] tiles = getTiles();
						Dimension size = getViewportSize();
						y = canvas.getOffsetY();
						width = size.width;
						// Row heights are read from the column found by getFirstVisibleTile, and
						// the band spans the whole viewport width.
						int sectionIndex = getFirstVisibleTile().y;
						for (int i = 0; i < startItem; i++) {
							y += tiles[i][sectionIndex].getHeight2();
						}
						for (int i = startItem; i <= endItem; i++) {
							height += tiles[i][sectionIndex].getHeight2();
						}
					}
					canvas.repaint(x, y, width, height);
				} else {
					throw new IllegalArgumentException("TablePanel.paintItems" + " endIndex=" + endItem
							+ " is less than startIndex=" + startItem);
				}
			} else {
				throw new IllegalArgumentException("TablePanel.paintItems" + " endIndex=" + endItem
						+ " out of range=0.." + (count - 1));
			}
		} else {
			throw new IllegalArgumentException("TablePanel.paintItems" + " startIndex=" + startItem
					+ " out of range=0.." + (count - 1));
		}
	}

	/**
	 * Takes data sections; with a mapping, the target view columns may not be adjacent, so each
	 * contiguous run is repainted separately. For example, data sections 0..1 with map {2, 0, 1}
	 * land in view columns 2 and 0, repainted as runs 0..0 and 2..2.
	 */
	public void repaintSections(int startSection, int endSection)
			throws IllegalArgumentException {
		int len = getSectionCount();
		if (startSection >= 0 && startSection < len) {
			if (endSection >= 0 && endSection < len) {
				if (endSection >= startSection) {
					TableMapping mapping = getTableMapping();
					if (mapping != null) {
						int[] map = mapping.getMapping();
						// mark the view sections to repaint
						boolean[] sections = new boolean[len];
						// map[i] is the view column of data section i.
						for (int i = startSection; i <= endSection; i++) {
							sections[map[i]] = true;
						}
						int last;
						// last marks the end of the current run, so the outer loop restarts just
						// after it.
						for (int first = 0; first < len; first = last + 1) {
							last = first;
							if (sections[first]) {
								// advance over the run of marked sections
								while (last + 1 < len && sections[last + 1]) {
									last++;
								}
								repaintSectionsView(first, last);
							}
						}
					} else {
						repaintSectionsView(startSection, endSection);
					}
				} else {
					throw new IllegalArgumentException("TablePanel.paintSections" + " endIndex=" + endSection
							+ " is less than startIndex=" + startSection);
				}
			} else {
				throw new IllegalArgumentException("TablePanel.paintSections" + " endIndex=" + endSection
						+ " out of range=0.." + (len - 1));
			}
		} else {
			throw new IllegalArgumentException("TablePanel.paintSections" + " startIndex=" + startSection
					+ " out of range=0.." + (len - 1));
		}
	}

	/**
	 * Takes view sections, which is why callers converting data indexes pass toViewSection
	 * results; the band spans the viewport height, with widths from the first visible row.
	 */
	void repaintSectionsView(int startSectionV, int endSectionV) throws IllegalArgumentException {
		// allows unchecked view coordinates
		int sections = getSectionCount();
		if (startSectionV >= 0 && startSectionV < sections) {
			if (endSectionV >= 0 && endSectionV < sections) {
				if (endSectionV >= startSectionV) {
					int y = 0;
					int x;
					int width = 0;
					int height;
					synchronized (this) {
						Cell[][] tiles = getViewTiles();
						Dimension size = getViewportSize();
						x = canvas.getOffsetX();
						height = size.height;
						int itemIndex = getFirstVisibleTile().x;
						for (int i = 0; i < startSectionV; i++) {
							x += tiles[itemIndex][i].getWidth2();
						}
						for (int i = startSectionV; i <= endSectionV; i++) {
							width += tiles[itemIndex][i].getWidth2();
						}
					}
					canvas.repaint(x, y, width, height);
				} else {
					throw new IllegalArgumentException("TablePanel.paintSectionsView"
							+ " endIndex=" + endSectionV
							+ " is less than startIndex=" + startSectionV);
				}
			} else {
				throw new IllegalArgumentException("TablePanel.paintSectionsView" + " endIndex=" + endSectionV
						+ " out of range=0.." + (sections - 1));
			}
		} else {
			throw new IllegalArgumentException("TablePanel.paintSectionsView" + " startIndex=" + startSectionV
					+ " out of range=0.." + (sections - 1));
		}
	}

	final Cell[][] getTiles() {
		return tiles;
	}

	final Cell[][] getViewTiles() {
		return viewTiles;
	}

	final void setTiles(Cell[][] tiles) {
		this.tiles = tiles;
	}

	final void setViewTiles(Cell[][] labels) {
		viewTiles = labels;
	}

	final void setItemCount(int count) {
		itemCount = count;
	}

	final void setSectionCount(int numSections) {
		sectionCount = numSections;
	}

	/**
	 * Keeps the row buffers of tiles, viewTiles and tileFlags in step with numItems, reallocating
	 * only when needed; callers grow by one row at a time, and the count is updated by the caller
	 * afterwards.
	 */
	synchronized void resizeItems(int numItems) {
		// NOTE: buffer for tile arrays grows and shrinks by a factor of DEFAULT_SIZE
		Assertions.assertTrueWithMessage(numItems >= 0,
				"TablePanel.resizeItems count=" + numItems + " out of range");
		Cell[][] labels = getTiles();
		Cell[][] viewLabels = getViewTiles();
		boolean[][] sectionFlags = getTileFlags();
		// The first allocation reserves twice the requested rows, so asking for 3 rows gives 6
		// slots.
		if (labels == null) {
			if (numItems > 0) {
				int size = DEFAULT_SIZE * numItems;
				labels = new Cell[size][];
				viewLabels = new Cell[size][];
				sectionFlags = new boolean[size][getSectionCount()];
			}
		} else {
			int count = getItemCount();
			int cellLen = labels.length;
			// Zero rows releases all three arrays, which clearItems relies on.
			if (numItems == 0) {
				labels = null;
				viewLabels = null;
				sectionFlags = null;
			} else if (numItems < count) {
				// Shrinks only when capacity exceeds twice the rows; for example, 16 slots for 5
				// rows gives 16/5 = 3, so the buffers drop to 10 slots.
				if ((cellLen / numItems) > DEFAULT_SIZE) {
					// shrink only if larger than needed by more than the factor
					int size = DEFAULT_SIZE * numItems;
					Cell[][] newLabels = new Cell[size][];
					Cell[][] newViewLabels = new Cell[size][];
					boolean[][] newSectionFlags = new boolean[size][getSectionCount()];
					System.arraycopy(labels, 0, newLabels, 0, numItems);
					System.arraycopy(viewLabels, 0, newViewLabels, 0, numItems);
					System.arraycopy(sectionFlags, 0, newSectionFlags, 0, numItems);
					labels = newLabels;
					viewLabels = newViewLabels;
					sectionFlags = newSectionFlags;
				} else {
					// release the references of removed rows
					int len = getSectionCount();
					// Otherwise the buffers stay and the freed slots are nulled and their flags
					// cleared, so removed rows are not kept alive.
					for (int i = numItems; i < count; i++) {
						labels[i] = null;
						viewLabels[i] = null;
						for (int j = 0; j < len; j++) {
							sectionFlags[i][j] = false;
						}
					}
				}
			} else if (numItems > count && numItems > cellLen) {
				// Growth doubles the capacity once it is full; the condition skips growth while
				// free slots remain.
				int size = DEFAULT_SIZE * cellLen;
				Cell[][] newLabels = new Cell[size][];
				Cell[][] newViewLabels = new Cell[size][];
				boolean[][] newSectionFlags = new boolean[size][getSectionCount()];
				if (count > 0) {
					System.arraycopy(labels, 0, newLabels, 0, count);
					System.arraycopy(viewLabels, 0, newViewLabels, 0, count);
					System.arraycopy(sectionFlags, 0, newSectionFlags, 0, count);
				}
				labels = newLabels;
				viewLabels = newViewLabels;
				sectionFlags = newSectionFlags;
			}
		}
		setTiles(labels);
		setViewTiles(viewLabels);
		setTileFlags(sectionFlags);
	}

	/**
	 * Sizes a row's tiles before it is stored or after headers change: both headers give widths
	 * and the row height, the section header alone gives widths and the tallest content height,
	 * the item header alone gives the height and widths from an existing row or content, and
	 * without headers widths come from an existing row or content. Hidden tiles are left alone in
	 * most branches.
	 */
	void conformItem(int itemIndex, Cell[] item) {
		// sizes the item's tiles from the headers, the current items or the text
		if (sectionHeader != null && sectionHeader.getSectionCount() != 0
				&& itemHeader != null && itemHeader.getSectionCount() != 0) {
			// A row longer than the section header, or an index past the item header's entries,
			// throws IllegalArgumentException.
			if (item.length > sectionHeader.getSectionCount()) {
				throw new IllegalArgumentException("TablePanel.conformItem new item length=" + item.length
						+ " / top header length=" + sectionHeader.getSectionCount()
						+ " mismatch");
			}
			if (itemIndex >= itemHeader.getSectionCount()) {
				throw new IllegalArgumentException("TablePanel.conformItem new item index=" + itemIndex
						+ " out of range=0.." + (itemHeader.getSectionCount() - 1));
			}
			setItemSizes(sectionHeader.getSectionWidths(), item);
			setItemSize(itemHeader.getSectionHeight(itemIndex), item);
		} else if (sectionHeader != null && sectionHeader.getSectionCount() != 0) {
			if (item.length > sectionHeader.getSectionCount()) {
				throw new IllegalArgumentException("TablePanel.conformItem new item length=" + item.length
						+ " / top header length=" + sectionHeader.getSectionCount()
						+ " mismatch");
			}
			setItemSizes(sectionHeader.getSectionWidths(), item);
			// Content measuring needs a Graphics; getGraphics returns null while the component is
			// not displayable, and then heights are left as they are.
			Graphics g = getGraphics();
			if (g != null) {
				FontMetrics fm = g.getFontMetrics();
				int h = 0;
				for (int ii = 0; ii < item.length; ii++) {
					h = Math.max(h, item[ii].measureContent(fm).height);
				}
				// set all to same height
				for (int ii = 0; ii < item.length; ii++) {
					if (!item[ii].isHidden()) {
						item[ii].setHeight(h);
					}
				}
				g.dispose();
			}
		} else if (itemHeader != null && itemHeader.getSectionCount() != 0) {
			if (itemIndex >= itemHeader.getSectionCount()) {
				throw new IllegalArgumentException("TablePanel.conformItem new item index=" + itemIndex
						+ " out of range=0.." + (itemHeader.getSectionCount() - 1));
			}
			setItemSize(itemHeader.getSectionHeight(itemIndex), item);
			if (getItemCount() > 0) {
				// limit to current item widths
				Cell[] itemRow = getTiles()[getFirstSelectablePoint().x];
				for (int ii = 0; ii < item.length; ii++) {
					if (!item[ii].isHidden()) {
						item[ii].setWidth(itemRow[ii].getWidth2());
					}
				}
			} else {
				Graphics g = getGraphics();
				if (g != null) {
					FontMetrics fm = g.getFontMetrics();
					for (int ii = 0; ii < item.length; ii++) {
						if (!item[ii].isHidden()) {
							item[ii].setWidth(item[ii].measureContent(fm).width);
						}
					}
					g.dispose();
				}
			}
		} else if (getItemCount() > 0) {
			// match current item widths
			Cell[] columnRow = getTiles()[getFirstSelectablePoint().x];
			// Rows must match the existing row length exactly when widths are copied from it.
			if (item.length != columnRow.length) {
				throw new IllegalArgumentException("TablePanel.conformItem new item "
						+ "length=" + item.length
						+ " / current item length=" + columnRow.length
						+ " mismatch");
			}
			for (int ii = 0; ii < item.length; ii++) {
				if (!item[ii].isHidden()) {
					item[ii].setWidth(columnRow[ii].getWidth2());
				}
			}
			// Only tiles with no height yet are measured, so preset heights survive.
			Graphics g = getGraphics();
			if (g != null) {
				FontMetrics fm = g.getFontMetrics(getFont());
				// set all to min height (text size) if 0
				for (int ii = 0; ii < item.length; ii++) {
					if (!item[ii].isHidden() && item[ii].getHeight2() == 0) {
						item[ii].setHeight(item[ii].measureContent(fm).height);
					}
				}
				g.dispose();
			}
		} else {
			// no header, so simply use text width and height
			Graphics g = getGraphics();
			// Without headers or rows, widths always follow content, while heights are measured
			// only when still 0.
			if (g != null) {
				FontMetrics fm = g.getFontMetrics(getFont());
				for (int ii = 0; ii < item.length; ii++) {
					if (!item[ii].isHidden()) {
						item[ii].setWidth(item[ii].measureContent(fm).width);
					}
					if (!item[ii].isHidden() && item[ii].getHeight2() == 0) {
						item[ii].setHeight(item[ii].measureContent(fm).height);
					}
				}
				g.dispose();
			}
		}
	}

	/**
	 * Column counterpart of conformItem, with widths and heights swapped: both headers give the
	 * column width and per-row heights, the item header alone gives heights plus the widest
	 * content width, the section header alone gives the width plus heights from existing rows or
	 * content, and without headers heights come from existing rows and widths from content.
	 */
	void conformSection(int sectionIndex, Cell[] section) {
		// sizes the section's tiles from the headers, the current items or the text
		if (sectionHeader != null && sectionHeader.getSectionCount() != 0
				&& itemHeader != null && itemHeader.getSectionCount() != 0) {
			if (section.length > itemHeader.getSectionCount()) {
				throw new IllegalArgumentException("TablePanel.conformSection new section "
						+ "length=" + section.length
						+ " / side header length=" + itemHeader.getSectionCount()
						+ " mismatch");
			}
			if (sectionIndex >= sectionHeader.getSectionCount()) {
				throw new IllegalArgumentException("TablePanel.conformSection new section "
						+ "index=" + sectionIndex
						+ " out of range=0.." + (sectionHeader.getSectionCount() - 1));
			}
			setSectionSize(sectionHeader.getSectionWidth(sectionIndex), section);
			setSectionSizes(itemHeader.getSectionHeights(), section);
		} else if (itemHeader != null && itemHeader.getSectionCount() != 0) {
			if (section.length > itemHeader.getSectionCount()) {
				throw new IllegalArgumentException("TablePanel.conformSection new section "
						+ "length=" + section.length
						+ " / side header length=" + itemHeader.getSectionCount()
						+ " mismatch");
			}
			// Each cell's height comes from the item header entry of the same row.
			setSectionSizes(itemHeader.getSectionHeights(), section);
			Graphics g = getGraphics();
			if (g != null) {
				FontMetrics fm = g.getFontMetrics();
				int w = 0;
				for (int ii = 0; ii < section.length; ii++) {
					w = Math.max(w, section[ii].measureContent(fm).width);
				}
				// set all to same width
				for (int ii = 0; ii < section.length; ii++) {
					if (!section[ii].isHidden()) {
						section[ii].setWidth(w);
					}
				}
				g.dispose();
			}
		} else if (sectionHeader != null && sectionHeader.getSectionCount() != 0) {
			if (sectionIndex >= sectionHeader.getSectionCount()) {
				throw new IllegalArgumentException("TablePanel.conformSection new section "
						+ "index=" + sectionIndex
						+ " out of range=0.." + (sectionHeader.getSectionCount() - 1));
			}
			setSectionSize(sectionHeader.getSectionWidth(sectionIndex), section);
			// With rows present, heights are copied from the first non-hidden section so the new
			// column lines up with them.
			if (getItemCount() > 0) {
				// match current item heights
				int column = getFirstSelectablePoint().y;
				Cell[][] tiles = getTiles();
				for (int ii = 0; ii < section.length; ii++) {
					if (!section[ii].isHidden()) {
						section[ii].setHeight(tiles[ii][column].getHeight2());
					}
				}
			} else {
				Graphics g = getGraphics();
				if (g != null) {
					FontMetrics fm = g.getFontMetrics();
					for (int ii = 0; ii < section.length; ii++) {
						if (!section[ii].isHidden()) {
							section[ii].setHeight(section[ii].measureContent(fm).height);
						}
					}
					g.dispose();
				}
			}
		} else if (getItemCount() > 0) {
			// match current item heights
			int column = getFirstSelectablePoint().y;
			Cell[][] tiles = getTiles();
			// A new column must have exactly one cell per row.
			if (section.length != tiles[0].length) {
				throw new IllegalArgumentException("TablePanel.conformSection new section length="
						+ section.length + " / current section length=" + tiles[0].length + " mismatch");
			}
			for (int ii = 0; ii < section.length; ii++) {
				if (!section[ii].isHidden()) {
					section[ii].setHeight(tiles[ii][column].getHeight2());
				}
			}
			// The shared width is the widest content, applied only to cells whose width is still
			// 0.
			int w = 0;
			Graphics g = getGraphics();
			if (g != null) {
				FontMetrics fm = g.getFontMetrics(getFont());
				for (int ii = 0; ii < section.length; ii++) {
					w = Math.max(w, section[ii].measureContent(fm).width);
				}
				for (int ii = 0; ii < section.length; ii++) {
					if (!section[ii].isHidden() && section[ii].getWidth2() == 0) {
						section[ii].setWidth(w);
					}
				}
				g.dispose();
			}
		} else {
			// no header, so simply use text width and height
			int w = 0;
			Graphics g = getGraphics();
			if (g != null) {
				FontMetrics fm = g.getFontMetrics(getFont());
				for (int ii = 0; ii < section.length; ii++) {
					w = Math.max(w, section[ii].measureContent(fm).width);
				}
				for (int ii = 0; ii < section.length; ii++) {
					if (!section[ii].isHidden()) {
						section[ii].setWidth(w);
						section[ii].setHeight(section[ii].measureContent(fm).height);
					}
				}
				g.dispose();
			}
		}
	}

	/**
	 * Sets heights by item, for column cells; hidden cells keep their size.
	 */
	void setSectionSizes(int[] sizes, Cell[] section) {
		for (int i = 0; i < section.length; i++) {
			if (!section[i].isHidden()) {
				section[i].setHeight(sizes[i]);
			}
		}
	}

	/**
	 * Gives every visible cell of a row the same height.
	 */
	void setItemSize(int size, Cell[] item) {
		for (int i = 0; i < item.length; i++) {
			if (!item[i].isHidden()) {
				item[i].setHeight(size);
			}
		}
	}

	/**
	 * Sets widths by section, for row cells; hidden cells keep their size.
	 */
	void setItemSizes(int[] sizes, Cell[] item) {
		for (int i = 0; i < item.length; i++) {
			if (!item[i].isHidden()) {
				item[i].setWidth(sizes[i]);
			}
		}
	}

	/**
	 * Gives every visible cell of a column the same width.
	 */
	void setSectionSize(int size, Cell[] section) {
		for (int i = 0; i < section.length; i++) {
			if (!section[i].isHidden()) {
				section[i].setWidth(size);
			}
		}
	}

	/**
	 * Marks every tile in the rows as changed, so the canvas redraws them, and repaints them only
	 * on request; both ends must be in range.
	 */
	void invalidateItems(int itemStart, int itemEnd, boolean repaintItem)
			throws IllegalArgumentException {
		int count = getItemCount();
		int length = getSectionCount();
		Cell[][] tiles = getTiles();
		if (itemStart >= 0 && itemStart < count) {
			if (itemEnd >= 0 && itemEnd < count) {
				// mark each tile as changed:
				for (int i = 0; i < length; i++) {
					for (int j = itemStart; j <= itemEnd; j++) {
						tiles[j][i].setChanged(true);
					}
				}
				if (repaintItem) {
					repaintItems(itemStart, itemEnd);
				}
			} else {
				throw new IllegalArgumentException("TablePanel.invalidateItems"
						+ " endIndex=" + itemEnd
						+ " out of range=0.." + (count - 1));
			}
		} else {
			throw new IllegalArgumentException("TablePanel.invalidateItems"
					+ " startIndex=" + itemStart
					+ " out of range=0.." + (count - 1));
		}
	}

	/**
	 * Marks data sections as changed in tiles; the repaint goes through repaintSections, which
	 * maps them to view columns.
	 */
	void invalidateSections(int sectionStart, int sectionEnd, boolean repaintItem)
			throws IllegalArgumentException {
		int count = getItemCount();
		int length = getSectionCount();
		Cell[][] tiles = getTiles();
		if (sectionStart >= 0 && sectionStart < length) {
			if (sectionEnd >= 0 && sectionEnd < length) {
				// mark each tile as changed:
				for (int i = 0; i < count; i++) {
					for (int j = sectionStart; j <= sectionEnd; j++) {
						tiles[i][j].setChanged(true);
					}
				}
				if (repaintItem) {
					repaintSections(sectionStart, sectionEnd);
				}
			} else {
				throw new IllegalArgumentException("TablePanel.invalidateSections"
						+ " endIndex=" + sectionEnd
						+ " out of range=0.." + (length - 1));
			}
		} else {
			throw new IllegalArgumentException("TablePanel.invalidateSections"
					+ " startIndex=" + sectionStart
					+ " out of range=0.." + (length - 1));
		}
	}

	/**
	 * Marks view columns as changed in viewTiles, used where callers already hold view indexes.
	 */
	void invalidateSectionsView(int sectionStart, int sectionEnd, boolean repaintItem)
			throws IllegalArgumentException {
		// allows unchecked view coordinates
		int count = getItemCount();
		int length = getSectionCount();
		Cell[][] tiles = getViewTiles();
		if (sectionStart >= 0 && sectionStart < length) {
			if (sectionEnd >= 0 && sectionEnd < length) {
				// mark each tile as changed:
				for (int i = 0; i < count; i++) {
					for (int j = sectionStart; j <= sectionEnd; j++) {
						tiles[i][j].setChanged(true);
					}
				}
				if (repaintItem) {
					repaintSectionsView(sectionStart, sectionEnd);
				}
			} else {
				throw new IllegalArgumentException("TablePanel.invalidateSectionsView"
						+ " endIndex=" + sectionEnd
						+ " out of range=0.." + (length - 1));
			}
		} else {
			throw new IllegalArgumentException("TablePanel.invalidateSectionsView"
					+ " startIndex=" + sectionStart
					+ " out of range=0.." + (length - 1));
		}
	}

	/**
	 * Despite its name, tests only the hidden state, returning the first item and data section
	 * whose tile is not hidden, scanning row 0's sections first; with no rows it returns (0, 0).
	 */
	Point getFirstSelectablePoint() {
		int itemX = 0;
		int itemY = 0;
		int count = getItemCount();
		int len = getSectionCount();
		Cell[][] tiles = getTiles();
		// NOTE: the section index is not reset between items
		search: for (; itemX < count; itemX++) {
			for (; itemY < len; itemY++) {
				if (!tiles[itemX][itemY].isHidden()) {
					break search;
				}
			}
		}
		return new Point(itemX, itemY);
	}

	/**
	 * Same search over viewTiles, so the y coordinate is a view section that callers convert with
	 * toDataSection when they need data indexes.
	 */
	Point getFirstVisibleTile() {
		int itemX = 0;
		int itemY = 0;
		int count = getItemCount();
		int len = getSectionCount();
		Cell[][] viewTiles = getViewTiles();
		// NOTE: the section index is not reset between items
		search: for (; itemX < count; itemX++) {
			for (; itemY < len; itemY++) {
				if (!viewTiles[itemX][itemY].isHidden()) {
					break search;
				}
			}
		}
		return new Point(itemX, itemY);
	}

	/**
	 * The cursor is applied to the panel, its headers, the title and two corners only when
	 * isModal() is true; otherwise setOpen(true) is called and the cursor is not changed.
	 */
	public void setCursor(Cursor cursor) {
		if (isModal()) {
			super.setCursor(cursor);
			if (getItemHeader() != null) {
				getItemHeader().setCursor(cursor);
			}
			if (getSectionHeader() != null) {
				getSectionHeader().setCursor(cursor);
			}
			if (titleLabel != null) {
				titleLabel.setCursor(cursor);
			}
			if (cornerNorthEast != null) {
				cornerNorthEast.setCursor(cursor);
			}
			if (cornerSouthWest != null) {
				cornerSouthWest.setCursor(cursor);
			}
		} else {
			setOpen(true);
		}
	}

	/**
	 * Reports whether the section header is being dragged; without a section header, false.
	 */
	protected boolean isCornerPresent() {
		if (sectionHeader != null) {
			// controlled by top header
			return sectionHeader.isDragging();
		}
		return false;
	}

	/**
	 * Drag offset from the section header, or 0 without one.
	 */
	protected int getDragOffsetValue() {
		if (sectionHeader != null) {
			return sectionHeader.getDragOffset();
		}
		return 0;
	}

	/**
	 * Index dragged in the section header, or -1 without one.
	 */
	protected int getDraggedIndexValue() {
		if (sectionHeader != null) {
			return sectionHeader.getDraggedIndex();
		}
		return -1;
	}

}
