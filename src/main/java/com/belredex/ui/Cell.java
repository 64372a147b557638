package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.TextComponent;
import java.awt.event.KeyEvent;
import java.text.BreakIterator;
import java.text.CollationKey;
import java.text.Collator;

/**
 * The base class for all Cells.
 * <p>
 * A cell is a rectangular area that paints itself at a given position. It holds a label,
 * a sort key, colours, padding and an editing state, and creates its own editor component.
 */
public abstract class Cell
	implements Cloneable {

	/**
	 * Alignment flags combine with OR: LEFT and RIGHT act horizontally, TOP and BOTTOM vertically,
	 * and CENTER (0) centres both.
	 */
	public final static int CENTER = 0;
	public final static int LEFT = 1;
	public final static int RIGHT = 2;
	public final static int TOP = 4;
	public final static int BOTTOM = 8;
	
	public final static int MAX_HEIGHT = 500;
	public final static int ROW_HEIGHT = 25;
	public final static int DEFAULT_WIDTH = 150;
	public final static int COLUMN_WIDTH = 20;
	public final static int H_PADDING = 5;
	public final static int V_PADDING = 3;
	
	public final static int BORDER_WIDTH = 1;
	
	protected final static char ELLIPSIS_CHAR = KeyEvent.VK_PERIOD;
	protected static final String ELLIPSIS = "...";
	protected static final String EMPTY = "";

	/** The label shown while the cell is not being edited. */
	String label;
	
	String text;

	/** The object shown by the cell. */
	Object value;

	int aspect;

	/** The sort key, usually the collation key of the label. */
	Object sortKey;
	int width;
	int height;

	/** The padding is the empty space that is between the border of the cell and the
	 * containing label of the cell. 
	 * setWidth() and setHeight() will constrain the values to be at least as much as the padding.
	 * By setting the padding directly you can violate this constraint. */
	Insets padding;
	Color backgroundColor;
	Color fillColor;
	Color foregroundColor;
	Color selectableColor;
	Color editedColor;
	
	Color highlightColor;
	Color borderColor;
	Color gridColor;
	boolean selectable;
	boolean selected;
	boolean focused;
	boolean editable;
	boolean edited;

	String editText;

	/** The collation key of the edited text. */  
	Object editValue;
	String editKey;

	int gap;
	int alignment;
	boolean changed;
	boolean hidden;
	boolean highlighted;
	
	Dimension minimumSize;
	Dimension maximumSize;

	String tooltip;
	
	int index;
	int rowCount;
	Rectangle bounds;

	boolean sortEnabled = true;
	public Cell() {
		this(null, 0, 0,
        ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.separatorGray); }

	public Cell(String label) {
		this(label, 0, 0, 
        ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.separatorGray); 
	}
	
	public Cell(String label, int width, int height, Color backgroundColor, Color fillColor, Color foregroundColor, Color selectableColor, Color borderColor) {
		this(label, width, height, backgroundColor, fillColor, foregroundColor, selectableColor, borderColor, ColorScheme.alertRed, ColorScheme.cautionYellow);
	}
	
	public Cell(
		String label, 
		int width, int height, 
		Color backgroundColor, Color fillColor, 
		Color foregroundColor, Color selectableColor, 
		Color borderColor, Color editedColor, Color highlightColor) {
		
		// Padding must be set before width and height, which read it; sortEnabled is already true
		// here, so the label sets the sort key.
		setLabel(label);
		setPadding(new Insets(V_PADDING, H_PADDING, V_PADDING, H_PADDING));
		setWidth(width);
		setHeight(height);
		setBackgroundColor(backgroundColor);
		setFillColor(fillColor);
		setForegroundColor(foregroundColor);
		setSelectableColor(selectableColor);
		setBorderColor(borderColor);
		setEditedColor(editedColor);
		setHighlightColor(highlightColor);
		setChanged(true);
		minimumSize = new Dimension(0, 0);
		maximumSize = new Dimension(0, 0);
		bounds = new Rectangle(0, 0, 0, 0);
	}

	/**
	 * @return Cursor the hand cursor for editable cells, otherwise the default cursor
	 */
	public Cursor getCursor() {
		if (isEditable())
			return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		else
			return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	}

	public String getText2() { 
		return text;
	}

	/**
	 * Sets the text of the cell; null or unchanged text is ignored.
	 * @param s java.lang.String
	 */
	public void setText(String s) {
		if (s != null && !s.equals(text)) {
			text = s;
			setChanged(true);
		}
	}
	/**
	 * The edited text while the cell is edited, otherwise the label.
	 */
	public String getDisplayText() {
		if (isEdited())
			return getEditText();
		else
			return getLabel();
	}
	/** 
	 * Sets the label. While sorting is enabled, the sort key is updated
	 * to the collation key of the label.
	 */
	public void setLabel(String label) {

		// Clearing a label clears the sort key; null over null and an equal label change nothing.
		if ((this.label != null) && (label == null)) { // restore Default sortKey
			if (sortEnabled) 
				setSortKey(null, true); 
			this.label = label;
			setChanged(true);
		} else if ((label != null) && (! label.equals(this.label))) {
			if (sortEnabled) 
				setSortKey(Collator.getInstance().getCollationKey(label), true);
			this.label = label;
			setChanged(true);
		}
	}

	public Object getObject() {
		return value;
	}

	public void setObject(Object o) {
		if (((value == null) && (o != null))
			|| ((value != null) && (o == null))
			|| ((value != null) && (! value.equals(o)))) { 
			setChanged(true);
		}
		value = o;
	}

	public int getAspect() {
		return aspect;
	}

	public void setAspect(int i) {
		aspect = i;
	}
	/** Copy only content attributes; label, text, value, aspect, highlight and sort key. */
	public void copyContent(Cell cell) {
		if (cell != null) {
			label = cell.label;
			text = cell.text;
			value = cell.value;
            aspect = cell.aspect;
            highlighted = cell.highlighted;
            // Compares this cell's sort value, which is the edit value while edited, with the
            // other cell's sort key; changed is set only when they differ.
            if (compareSortKey(cell.sortKey, 0, false) != 0) {
			    sortKey = cell.sortKey;
			    setChanged(true);
            }
		}
	}

	public void copyStyle(Cell cell) {
		if (cell != null) {
			alignment = cell.alignment;
			backgroundColor = cell.backgroundColor;
			fillColor = cell.fillColor;
			focused = cell.focused;
			foregroundColor = cell.foregroundColor;
			selectableColor = cell.selectableColor;
			borderColor = cell.borderColor;
			selectable = cell.selectable;
			selected = cell.selected;
			editable = cell.editable;
			edited = cell.edited;
			gap = cell.gap;
			hidden = cell.hidden;
			setChanged(true);
		}
	}

	public Object clone() {
		try {
			// Padding and sizes are copied so the clone can change them alone; the clone is marked
			// changed.
			Cell cell = (Cell)super.clone();
			// copy deep attributes
			if (padding != null)
				cell.padding = new Insets(getPadding().top, getPadding().left, getPadding().bottom,
					getPadding().right);
				
			if (minimumSize != null)
				cell.minimumSize = new Dimension(minimumSize);
			if (maximumSize != null)
				cell.maximumSize = new Dimension(maximumSize);
			cell.setChanged(true);			
				return cell;

		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
	
	public Color getFillColor() {
		return fillColor;
	}
	
	public void setFillColor(Color c) {
		if (c != null)
			if ((fillColor == null) || (! fillColor.equals(c))) {
				fillColor = c;
				setChanged(true);
			}
	}

	public Color getBorderColor() {
		return borderColor;
	}
	
	public void setBorderColor(Color c) {
		if (c != null)
			if ((borderColor == null) || (! borderColor.equals(c))) {
				borderColor = c;
				setChanged(true);
			}
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color c) {
		if (c != null)
			if ((backgroundColor == null) || (! backgroundColor.equals(c))) {
				backgroundColor = c;
				setChanged(true);
			}
	}

	public int getHeight2() {
		return height;
	}

	public void setHeight(int h) {
		if (height != h) {
			height = h;
			
			// Height is at least the vertical padding and 0 when hidden. Example: h 2 with padding
			// 3 + 3 stores 6.
			if (!isHidden())
				height = Math.max(getPadding().top 
					+ getPadding().bottom, h);
			else
				height = 0;
			
			setChanged(true);
		}
	}

	public void setSize(Dimension d) {
		setWidth(d.width);
		setHeight(d.height);
	}
	
	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hide) {
		
		hidden = hide;
		
		// hidden is set first so setHeight and setWidth store 0; unhiding restores padding only,
		// and the size stays 0 until set again.
		if (hidden) { 
			setPadding(new Insets(0, 0, 0, 0));
			setHeight(0);
			setWidth(0);
		} else {
			setPadding(new Insets(V_PADDING, H_PADDING, V_PADDING, H_PADDING));
		}
	}
	
	public boolean isFocused() {
		return focused;
	}
	
	/**
	 * Indicate this Cell as highlighted. Marks the cell as changed.
	 * @see com.belredex.ui.Cell#setChanged
	 */
	public void setHighlighted(boolean h) {
		if ((!isHighlighted() 
			&& h)
			|| (isHighlighted() 
			&& (! h))) {
			highlighted = h;
			setChanged(true);
		}
	}

	/**
	 * Cell as highlighted gets filled with the highlight color.
	 */
	public boolean isHighlighted() {
		return highlighted;
	}

	public Color getHighlightColor() {
		return highlightColor;
	}

	public void setHighlightColor(Color c) {
		if (c != null)
			if ((highlightColor == null) 
				|| (! highlightColor.equals(c))) {
				highlightColor = c;
				setChanged(true);
			}
	}

	public Color getEditedColor() {
		return editedColor;
	}

	public void setEditedColor(Color c) {
		if (c != null)
			if ((editedColor == null) 
				|| (! editedColor.equals(c))) {
				editedColor = c;
				setChanged(true);
			}
	}

	/**
	 * Marks this cell as focused or not; marks the cell as changed.
	 * @see com.belredex.ui.Cell#setChanged
	 */
	public void setFocused(boolean f) {
		if ((!isFocused() && f)
			|| (isFocused() && (! f))) {
			focused = f;
			setChanged(true);
		}
	}
	
	public Color getSelectableColor() {
		return selectableColor;
	}
	
	public void setSelectableColor(Color c) {
		if (c != null)
			if ((selectableColor == null) || (! selectableColor.equals(c))) {
				selectableColor = c;
				setChanged(true);
			}
	} 

	public Color getForegroundColor() {
		return foregroundColor;
	}
	
	public void setForegroundColor(Color c) {
		if (c != null)
			if ((foregroundColor == null) || (! foregroundColor.equals(c))) {
				foregroundColor = c;
				setChanged(true);
			}
	}

	public final Insets getPadding() {
		return padding;
	}
	
	/* Sets the same padding on all four sides; hidden cells get no padding. */
	public void setPaddingAll(int padding) {
		if(!isHidden())
			setPadding(new Insets(padding, padding, padding, padding));
		else
			setPadding(new Insets(0, 0, 0, 0));
			
	}
	
	public void setPadding(Insets p) {
		if (p != null) {
			padding = p;
			setChanged(true);
		}
	}
	
	public int getAlignment() {
		return alignment;
	}
	
	public void setAlignment(int a) {
		Assertions.assertTrue(((a & CENTER) == CENTER)
			|| ((a & LEFT) == LEFT)
			|| ((a & RIGHT) == RIGHT)
			|| ((a & TOP) == TOP)
			|| ((a & BOTTOM) == BOTTOM));
		if (alignment != a) {
			alignment = a;
			setChanged(true);
		}
	}

	
	/* Measures the cell; called before painting. */
	public abstract Dimension measure(FontMetrics f);

	public abstract Dimension measureContent(FontMetrics f);
	
	public boolean isSelectable() {
		return selectable;
	}
	
	public void setSelectable(boolean s) {
		if (selectable != s) {
			selectable = s;
			setChanged(true);
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean s) {
		if ((!isSelected() && s)
			|| (isSelected() && (! s))) {
			selected = s;
			setChanged(true);
		}
	}
	
	public int getGap() {
		return gap;
	}
	
	public void setGap(int g) {
		if (gap != g) {
			gap = g;
			setChanged(true);
		}
	}

	public int getWidth2() {
		return width;
	}

	public void setWidth(int w) {
		if (width != w) {
			width = w;
			
			if (!isHidden())
				width = Math.max(getPadding().left
					+ getPadding().right, w);	
			else
				width = 0;
			
			setChanged(true);
		}
	}

	public void paint(int x, int y, Graphics g) {
		if(isHidden()) 
			return;
		
		measure(g.getFontMetrics());
		
		// Selected cells get a frameGray frame of BORDER_WIDTH with the state colour inside;
		// others are filled whole. State colours go highlight, edited, focused, then fill.
		if (isSelected()) {
			g.setColor(ColorScheme.frameGray);
			g.fillRect(x + bounds.x,y + bounds.y,
				bounds.width, bounds.height);

			if (isHighlighted()) {
				g.setColor(getHighlightColor());
			} else 
			if (isEdited()) {
				g.setColor(ColorScheme.lightFace);
				
			} else
				if (isFocused()) {
					g.setColor(getSelectableColor());		
				} else
					g.setColor(getFillColor());
	
				g.fillRect(x + bounds.x + BORDER_WIDTH, 
					y + bounds.y + BORDER_WIDTH, 
					bounds.width - (2 * BORDER_WIDTH), 
					bounds.height - (2 * BORDER_WIDTH));
		} else {
			if (isHighlighted()) {
				g.setColor(getHighlightColor());
				g.fillRect(x + bounds.x,y + bounds.y,
					bounds.width, bounds.height);
			} else
			if (isEdited()) {
				g.setColor(ColorScheme.lightFace);
				g.fillRect(x + bounds.x,y + bounds.y,
					bounds.width, bounds.height);
			} else
				if (isFocused()) {
					g.setColor(getSelectableColor());
					g.fillRect(x + bounds.x,y + bounds.y,
						bounds.width, bounds.height);
				} else {
					g.setColor(getFillColor());
					g.fillRect(x + bounds.x,y + bounds.y,
						bounds.width, bounds.height);
				}
		}
	}
	
	public abstract void paintContent(int x, int y, Graphics g);

	/**
	 * Reuses and overwrites the bounds field. Example: a 150 by 25 cell gives (1, 1, 149, 24).
	 */
	protected Rectangle getInnerBounds() {
		bounds.x = BORDER_WIDTH;
		bounds.y = BORDER_WIDTH;
		bounds.width = getWidth2() - BORDER_WIDTH;
		bounds.height = getHeight2() - BORDER_WIDTH;
	
		return bounds;
	}	

	/**
	 * @return true if the cell is selectable and point x, y is within its bounds
	 */
	public boolean contains(int x, int y) {
		// x and y are relative to the cell; a cell that is not selectable contains no point.
		if (isSelectable() 
			&& (x >= 0) && (x < getWidth2()) && (y >= 0) && (y < getHeight2()))
			return true;
		else
			return false;
	}

	/**
	 * Returns s cut to fit w minus the horizontal padding, ending in an ellipsis; h is not used.
	 * Text that fits is returned whole, and a width of zero or less gives an empty string.
	 */
	protected String truncate(String s,	int w, int h, FontMetrics f) {
		/* Truncates the text to fit the width inside the padding,
		 * ending it with an ellipsis.
		 */
		String truncated = null;
		
		try {
			int width = w - (getPadding().left + getPadding().right);
			int textWidth = 0;
			
			// A failed measurement leaves the text width at 0, so the text is then returned whole.
			try {
				textWidth = f.stringWidth(s);
			} catch (ArrayIndexOutOfBoundsException e) { }
			
			if (width <= 0) {
				truncated = new String(EMPTY);		
			}
			else if (width < textWidth) {
				StringBuffer sb = new StringBuffer();
				sb.ensureCapacity(s.length() + ELLIPSIS.length());
				
				int[] widths = f.getWidths();
				// FontMetrics.getWidths holds advances for the first 256 chars only, so it is used
				// for the dot alone; the text's chars are measured with charWidth.
				int sum = widths[ELLIPSIS_CHAR] * ELLIPSIS.length();
				int i = 0;
				// Starts from the width of the three dots and adds chars until the sum reaches the
				// width. Example: width 40, dot 3, each char 7: 9, 16, 23, 30, 37, 44, so i is 5;
				// the fifth char passes the width and is dropped, giving four chars plus the ellipsis.
				while (sum < width) {
					sum += f.charWidth(s.charAt(i++));
				}

				if (i > 1) {
					sb.append(s.substring(0, sum > width ? i - 1 : i));
					sb.append(ELLIPSIS);
				} else if (i == 1) {
					int firstCharWidth = f.charWidth(s.charAt(0));
					if (firstCharWidth < width) {
						sb.append(s.charAt(0));
						int end = firstCharWidth + widths[ELLIPSIS_CHAR];
						while (end < width) {
							sb.append(ELLIPSIS_CHAR);
							end += widths[ELLIPSIS_CHAR];
						}
					}
				}
				
				truncated = new String(sb);
			} else {
				// Copy as-is
				truncated = new String(s);
			}
		}
		catch (Exception e) {
			truncated = new String(EMPTY);
		}

		return truncated;
	}
	
	protected int getTextX(String s, int width, FontMetrics f) {
		int x;
		// LEFT is tested first, so LEFT | RIGHT aligns left; with neither, the text is centred.
		if ((getAlignment() & LEFT) == LEFT) {
			x = getPadding().left;
		} else if ((getAlignment() & RIGHT) == RIGHT) {
			int textWidth = 0;
			try {
				textWidth = f.stringWidth(s);
			} catch (ArrayIndexOutOfBoundsException e) { }
			x = width - getPadding().right - textWidth;
		} else {
			int textWidth = 0;
			try {
				textWidth = f.stringWidth(s);
			} catch (ArrayIndexOutOfBoundsException e) { }			
			// Centring uses the full width and ignores padding. Example: width 150, text 60 gives
			// 45.
			x = (width - textWidth) / 2;
		}
		return x;
	}

	protected int getTextY(String s, int height, FontMetrics f) {
		int y;
		if ((getAlignment() & TOP) == TOP) {
			y = getPadding().top + f.getAscent();
		} else if ((getAlignment() & BOTTOM) == BOTTOM) {
			y = height - getPadding().bottom - f.getDescent();
		} else {
			int total = f.getHeight();
			int ascent = f.getAscent();
			// Centres the line box and places the baseline in it. Example: height 25, font height
			// 15, ascent 12: 5 + 13 = 18, then 17 because 25 is odd.
			y = (height - total) / 2 + (ascent + total) / 2;
			
			// odd heights move up by one pixel
			if (height % 2 == 1) {
				y--;
			}
		}
		return y;
	}
	
	protected String[] wrapText(String s, int w, int h, FontMetrics f) {
	
		/*
		 * Breaks the text into lines at line break positions while whole lines fit;
		 * the rest of the text goes into the last line, truncated with an ellipsis.
		 */

		int width = w - (getPadding().left + getPadding().right);
		int height = h - (getPadding().top + getPadding().bottom);

		int lineSize = f.getHeight();
		int ascent = f.getAscent();

		int offset = 0;
		int count = 0;

		// rounding down by design
		int lines = height / lineSize;
		
		// Too little height for one line gives an empty array, not null.
		if (lines <= 0)
			return new String[0];

		// and the ellipsis line too
		String[] rows = new String[lines];

		BreakIterator b = BreakIterator.getLineInstance();

		// Fills at most lines - 1 rows with whole segments; the last row is kept for the truncated
		// rest.
		l1: 
		while (count < lines - 1) {
			StringBuffer sb = new StringBuffer(s.length());
			b.setText(s.substring(offset));
			int first = b.first();
			int last = b.next();
			boolean firstWord = true;

			l2: 
			while (last != BreakIterator.DONE) {
				sb.append(s.substring(offset + first, offset + last));
				int extent = 0;
				try {
				extent = f.stringWidth(sb.toString());
				} catch (ArrayIndexOutOfBoundsException e) {
				}
				if (extent > width) {
					if (! firstWord) {
						rows[count] = s.substring(offset, offset + first);
						offset += first;
						count++;
						continue l1;
					}
					// A first segment wider than the row cannot be wrapped, so it and the rest go
					// to the ellipsis line.
					break l2;
				}
				else if (first == last) { 
					break l2;
				}
				first = last;
				last = b.next();
				firstWord = false;
			}
			// no further whole line
			break;
		}
		// Computes ellipsis line
		String ellipsis = truncate(s.substring(offset), w, h / lines, f);
		// The text from offset on forms the last row, truncated to one row's share of h.
		if (ellipsis != null)
			rows[count++] = ellipsis;

		// The result holds only the rows actually filled, so it may be shorter than lines.
		String[] wrapped = new String[count];
		System.arraycopy(rows, 0, wrapped, 0, count);
		return wrapped;
	}

	/** The value used for sorting: the edit value while the cell is edited,
	 * otherwise the sort key. */
	public Object getSortValue() {
		if (isEdited()) {
			return getEditValue();
		}
		return getSortKey();
	}
	
	/**
	 * Sets the sort key and disables updating it from the label.	   */
	public void setSortKeyNoUpdate(Object key) {
		setSortKey(key, false);
	}

	public void setSortKey(Object key, boolean update) {
		if ((key == null && sortKey != null)
			|| (key != null && sortKey == null)
			|| (key != null && ! sortKey.equals(key))) { 
			// sortEnabled is set on every call, so an equal key still sets whether the label
			// drives updates.
			sortKey = key;
			setChanged(true);
		}
		sortEnabled = update;
	}
	
	/**
	 * Compares the sort value of this cell with a collation key.
	 * A null sort value is ordered before any non-null one.
	 * If breakTies is set, equal keys are ordered by comparing this cell's hash code with tieHashCode.
	 * @param key java.lang.Object the collation key to compare with
	 * @param tieHashCode int the hash code used to break ties
	 * @param breakTies boolean whether ties are broken
	 * @return int
	 */
	public int compareSortKey(Object key, int tieHashCode, boolean breakTies) {
		// Sort values and key must be CollationKey or null; any other type throws
		// ClassCastException.
		int comparison = 0;

		if ((getSortValue() != null) && (key != null)) {
			comparison = ((CollationKey) getSortValue()).compareTo((CollationKey)key);
			if ((comparison == 0) && breakTies) {
				// Ties go by hash code: -1 when this cell's hash code is at most tieHashCode, so a cell
				// compared with its own hash code comes out smaller.
				if (hashCode() <= tieHashCode) {
					comparison = -1;
				} else {
					comparison = 1;
				}		
			}
		} else if ((getSortValue() == null) && (key == null)) {
			if (breakTies) {
				if (hashCode() <= tieHashCode) {
					comparison = -1;
				} else {
					comparison = 1;
				}
			} else {
				comparison = 0;
			}
		} else if (getSortValue() == null) {
			comparison = -1;
		} else if (key == null) {
			comparison = 1;
		} 
		return comparison;
	}
	/**
	 * Sorts the index array from low to high by the sort values of the cells
	 * it points to (quicksort, recursing on the smaller part).
	 * 
	 * @param cells the cells
	 * @param order the indexes into the cell array that get sorted
	 * @param hi int index of highest entry
	 * @param lo int index of lowest entry to sort
	 */
	public static void sortCells(Cell[] cells, int[] order, int hi, int lo) {
		// Sorts order[lo..hi] in place; cells is only read. Note hi comes before lo. Looping on
		// the larger part and recursing on the smaller keeps the stack depth logarithmic.
		while (hi > lo) { 
			int i = lo;
			int j = hi;
			// The first entry is the pivot; its slot is freed for the partition and refilled with
			// pivotIndex once i and j meet.
			int pivotIndex = order[lo];
			Object pivot = cells[pivotIndex].getSortValue();
			// hash code of the pivot breaks ties
			int pivotHashCode = cells[pivotIndex].hashCode();
			// Partition
			for (; i < j; ) {
				while (true) {
					// With tie-breaking on, a cell never compares equal to the pivot, so equal
					// keys split by hash code and the two scans stop at each other.
					if (! ((cells[order[j]].compareSortKey(pivot, pivotHashCode, true)) > 0))
						break;
					j--;
				}
				order[i] = order[j];
				while (true) {
					if (! ((i < j) && (cells[order[i]].compareSortKey(pivot, pivotHashCode, true) < 0)))
						break;
					i++;
				}
				
				order[j] = order[i];
			
			}  
			// put pivot back
			order[i] = pivotIndex;
			if ((i - lo) < (hi - i)) { 
				sortCells(cells, order, i - 1, lo);
				lo = i + 1;
			} else { 
				sortCells(cells, order, hi, i + 1);
				hi = i - 1;
			}
		}
	}

	public boolean isEditable() {
		return editable;
	}
	
	public void setEditable(boolean e) {
		if (editable != e) {
			editable = e;
			setChanged(true);
		}
	}

	public boolean isEdited() {
		return (getEditText() != null);
	}

	public String getEditText() {
		return editText;
	}

	public boolean hasEditKey() {
		return (getEditKey() != null);
	}

	public String getEditKey() {
		return editKey;
	}

	public String getLabel() {
		return label;
	}

 	/** Sets the edited text and its collation key; the previous edited text becomes the edit key.
 	 * A null text ends the edit. */
	public void setEditText(String s) {
		// The outgoing edit text is kept as the edit key. Ending the edit leaves editValue as it
		// was; a new text replaces it with its collation key.
		if (s == null && editText != null) {
			setEditKey(getEditText());
			editText = null;
			setChanged(true);			
		}
		else if (s != null && ! s.equals(editText)) {
			setEditKey(getEditText());
			setEditValue(Collator.getInstance().getCollationKey(s));
			editText = s;
			setChanged(true);
		}
	}

	public void setEditKey(String editText) {
		editKey = editText;
	}


	public Object getEditValue() {
		return editValue;
	}

	public Object getSortKey() {
		return sortKey;
	}

	public void setEditValue(Object newEditValue) {
		if (editValue == null && newEditValue != null
			|| editValue != null && newEditValue == null
			|| editValue != null && ! editValue.equals(newEditValue)) {
			editValue = newEditValue;
			setChanged(true);
		}
	}

	/** Creates a text field editor. Delete starts with an empty text, a letter or digit
	  * starts with that character, anything else with the display text.
	  */	  
	public Component createEditor(int initialKey) {
		ValidatedTextField text = new ValidatedTextField();
		
		text.setEditable(true);

		// The key code is read as a char: Delete clears, a letter or digit replaces the text.
		if (initialKey == KeyEvent.VK_DELETE) {
			text.setText(EMPTY);
		} else if (initialKey != KeyEvent.CHAR_UNDEFINED && (Character.isLetterOrDigit((char)initialKey))){
			text.setText(new Character((char)initialKey).toString());
		} else {
			text.setText(getDisplayText());
		}

		return text;
	}

	public void layoutEditor(int x, int y, Component component) {
		Dimension d = component.getPreferredSize();
		if ((getAlignment() & TOP) == TOP) {
			;
		} else if ((getAlignment() & BOTTOM) == BOTTOM) {
			y += getHeight2() - d.height;
		} else {
			y += (getHeight2() - d.height) / 2;
		}
		component.setBounds(x, y, getWidth2(), d.height);
		component.setVisible(true);

		if (component instanceof TextComponent) {
			TextComponent textField = (TextComponent)component;

			// A single char, typed to start the edit, keeps the caret after it; longer text is
			// selected so typing replaces it.
			if (textField.getText().length() == 1) {
				textField.setCaretPosition(1);
			} else {
				textField.selectAll();
			}
		}
		component.setBounds(x, y, getWidth2(), d.height);
	}

	/**
	 * setLabel runs before the edit ends, so the sort key follows the committed text while sorting
	 * is enabled.
	 */
	public void commitEdit() {
		if (isEdited()) {
			setLabel(getEditText());
			setEditText(null);
			setEditKey(null);
		}
	}

	public ValidationResult getEditResult(Component component) {
		ValidationResult validation = null;
		
		if (component instanceof TextComponent) {
			TextComponent textField = (TextComponent)component;

			validation = validateEdit(textField.getText());
		} 		
		return validation;
	}

	public String normalizeText(String text) {
		return text;
	}		
	public void cancelEdit() {
		setEditText(null);
		setEditKey(null);
	}	

	public ValidationResult validateEdit(String s) {
		// A text that differs from the display text, including null over non-null, gives
		// ACTION_DISPLAY with that text; an equal text gives ACTION_NOOP with the display text.
		if (s == null && getDisplayText() != null)
			return new ValidationResult(ValidationResult.VALID, ValidationResult.ACTION_DISPLAY, s);
		else if ((s != null) && (! s.equals(getDisplayText())))
			return new ValidationResult(ValidationResult.VALID, ValidationResult.ACTION_DISPLAY, s);
		else
			return new ValidationResult(ValidationResult.VALID, ValidationResult.ACTION_NOOP, getDisplayText());

	}

	public String toString() {
		StringBuffer s = new StringBuffer("[");

		s.append("label=");
		s.append(getDisplayText());
		s.append(",object=");
		s.append(getObject());
		s.append(",aspect=");
		s.append(getAspect());
		s.append(",height=");
		s.append(getHeight2());
		s.append(",width=");
		s.append(getWidth2());
		if (isHidden())
			s.append(",isHidden");
		if (isEditable())
			s.append(",isEditable");
		if (isEdited())
			s.append(",isEdited");
		if (isSelectable())
			s.append(",isSelectable");
		if (isSelected())
			s.append(",isSelected");
		s.append("]");
		return s.toString();
	}

	
	public static String describe(Cell object) {
		return new StringBuffer().append(object.getClass().getName()).append(object.toString()).toString();
	}
	
	public static String[] describeAll(Cell[] objects) {
		String[] s = new String[objects.length];
		
		for (int i = 0; i < objects.length; i++)
			s[i] = new String(new StringBuffer().append(i).append(" ").append(
				describe(objects[i])).toString());
		
		return s;
	}
	
	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
