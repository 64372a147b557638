package com.belredex.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;

/**
 * A container that paints the item cells of a <code>TablePanel</code>,
 * including the selected column, and maps points to cells.
 */
public class GridPanel extends OffscreenContainer implements FocusListener
{
    /**
     * Also used as the lock in getPointAt while tiles are read.
     */
    TablePanel grid;
    private int rowCount;
    private int selectedColumnX;
    /**
     * Per-row y positions of the selected column, recorded during the main paint pass and reused
     * when that column is painted last.
     */
    private int[] rowOffsets;

// constructor -----------------------------------------------------------------

    /**
     * Creates an instance of the GridPanel class for the given table panel.
     * <p>
     * @param grid A non-null table panel.
     */
    public GridPanel(TablePanel grid)
    {
        super(grid);

        this.grid = grid;
        addFocusListener(this); // for focus events only
    }

// resource properties ---------------------------------------------------------

    /**
     * @return <code>int</code> the number of rows used to compute the
     *      preferred size of the component.
     */
    public int getRowCount()
    {
        return rowCount;
    }

    /**
     * Sets the number of rows used to compute the preferred height of the
     * component.  Any negative or zero value means that all items are used.
     * <p>
     * @param rowCount Number of rows visible.
     */
    public void setRowCount(int rowCount)
    {
        // A positive count is stored one higher: setRowCount(10) makes getRowCount return 11. Zero
        // or negative values are stored unchanged and mean that all items are used.
        if (rowCount > 0) {
            rowCount++;     // pad count by one row
        }

        this.rowCount = rowCount;
    }

    /**
     * @return <code>TablePanel</code> the table panel whose items are
     *      painted by this component.
     * @see GridPanel#GridPanel(TablePanel)
     */
    public final TablePanel getGrid()
    {
        return grid;
    }

// layout methods --------------------------------------------------------------
    /**
     * The preferred size of this component depends on whether a limited
     * number of rows has been requested; this helps to compute the preferred
     * height.  The width is the sum of the column widths of a single row.
     * <p>
     * @return <code>Dimension</code> the preferred size of the list.
     */
    public Dimension getPreferredSize()
    {
        // With a row count, height = template row height × row count + 15. For example, with
        // 18-pixel rows and setRowCount(10), 18 × 11 + 15 = 213. Without a template, or with no
        // row count and no items, the size is 0 x 0.
        Dimension d = new Dimension(0, 0);
        int w = 0, h = 0, len;
        int firstColumn = 0;

        len = getGrid().getItemCount();         // get count of items

        if (getRowCount() > 0) {
            // the height is the height of a single row times the row count
            Cell[] t = getGrid().getItemTemplate();

            if (t != null) {
                int firstRow, heightColumn = 0;

                Point p;
                if (len > 0) {
                    // With items present, the tile array must have at least one row and
                    // getFirstSelectablePoint must be non-null.
                    Cell[][] c = getGrid().getTiles();
                    int columnCount = c[0].length; // get count of columns
                    p = getGrid().getFirstSelectablePoint();
                    firstRow = p.x;
                    heightColumn = p.y;
                    for (int x = 0; x < columnCount; x++) {
                        w += c[firstRow][x].getWidth2();
                    }
                }
                else {
                    // without items, the visible columns of the template are measured
                    int columnCount = t.length; // get count of columns
                    for (int x = 0; x < columnCount; x++) {
                        if (!t[x].isHidden()) {
                            w += t[x].getWidth2();
                            heightColumn = x;
                        }
                    }
                }

                // now compute the preferred height of the item list
                h = t[heightColumn].getHeight2();
                h *= getRowCount();

                // fixed extra space below the rows
                h += 15;
            }
        }
        else if (len > 0) {
            // all items are used, so the heights of all rows are summed
            Cell[][] c = getGrid().getTiles();

            int columnCount = c[0].length; // get count of columns
            int firstRow;

            Point p;
            p = getGrid().getFirstSelectablePoint();
            firstRow = p.x;
            firstColumn = p.y;

            // find heights of all items
            for (int x = 0; x < len; x++) {
                h += c[x][firstColumn].getHeight2();
            }

            // find widths of all items
            for (int x = 0; x < columnCount; x++) {
                w += c[firstRow][x].getWidth2();
            }
        }

        d.width = w;
        d.height = h;

        return d;
    }

    /**
     * @return <code>Dimension</code> the preferred size when a row count
     *      is set, otherwise the size of the first selectable cell.
     */
    public Dimension getMinimumSize()
    {
        // With no row count, the minimum is the size of the first selectable cell. A null tile
        // array gives 0 x 0.
        if (getRowCount() > 0) {
            return getPreferredSize();
        }

        Dimension d = new Dimension(0, 0);
        Cell[][] c = getGrid().getTiles();
        Point p = getGrid().getFirstSelectablePoint();
        int firstRow, firstColumn;
        firstRow = p.x;
        firstColumn = p.y;

        if (c != null) {
            d.height = c[firstRow][firstColumn].getHeight2();
            d.width = c[firstRow][firstColumn].getWidth2();
        }

        return d;
    }

    public Point getPointAt(int x, int y)
    {
        Point p;

        synchronized (grid) {

            p = computeOffset(x, y);

            return new Point(p.x, p.y);
        }
    }

    public Cell getCellAt(int x, int y)
    throws IllegalArgumentException
    {
        return grid.getTile(x, y);
    }

    public void focusGained(FocusEvent e)
    {
        getGrid().setFocused(true);
    }

    public void focusLost(FocusEvent e)
    {
        getGrid().setFocused(false);
    }

    /**
     * The grid takes the focus, as TileLayout does for the tree, so the table's keys reach it.
     */
    public boolean isFocusTraversable()
    {
        return true;
    }

    /**
     * Delegates the call to the table panel.
     * <p>
     * @return <code>Dimension</code> the table panel's viewport size.
     */
    protected Dimension getViewportSize()
    {
        return getGrid().getViewportSize();
    }

    /**
     * Returns the view row in x and the data section in y, or (-1, -1) when y lies below every
     * row. For example, with offset 0, column widths 50, 60 and 70, and x = 75, the point falls in
     * column 1. Row heights are read from the first visible column; the offsets may be negative
     * when scrolled.
     */
    protected Point computeOffset(int x, int y)
    {
        Point p = new Point(-1, -1);
        Cell[][]
        c = getGrid().getViewTiles();
        int itemCount = getGrid().getItemCount(), sectionCount = getGrid().getSectionCount();
        int right, bottom;
        int visibleColumn;

        right = getOffsetX();
        bottom = getOffsetY();
        visibleColumn = getGrid().getFirstVisibleTile().y;

        for (int row = 0; row < itemCount; row++) {
            bottom += c[row][visibleColumn].getHeight2(); // add the height of the row to the offset
            if (bottom <= y) {
                // the point is below the current row
                continue;
            }
            p.x = row;   // this is the row we've found the point to be under
            p.y = 0;
            right += c[row][p.y].getWidth2(); // add width of this column to the offset
            // traverse the columns until we find the one containing the point
            while (p.y < (sectionCount - 1) && right <= x) {
                p.y++;
                right += c[row][p.y].getWidth2(); // add width of this column to reach start of next column
            }

            // determine if we reached the end of the column set
            if (p.y == (sectionCount - 1) && right <= x) {
                p.y = -1;
            }
            break;
        }

        // Converts the view column index to the data section index.
        if (p.y != -1) {
            p.y = getGrid().toDataSection(p.y);
        }

        return p;
    }

    /**
     * Cells of the selected column get only paint() in the main pass, with their positions
     * recorded. They are painted fully at the end so they sit on top. Other cells are repainted
     * only when paintAll is set or the cell reports a change; unchanged cells keep what the buffer
     * already holds.
     */
    protected void paintContent(boolean paintAll, Graphics g)
    {
        Cell[][]
        c = getGrid().getViewTiles();
        if (c == null)
            return;

        int x = 0, y = 0, dragOffset = 0;
        int maxWidth = getBufferWidth(),
            maxHeight = getBufferHeight();
        int right = getOffsetX(), bottom = getOffsetY(), visibleColumn; // cell edges, offset by the scroll position
        int row, col, selCol;
        int itemCount = getGrid().getItemCount(), sectionCount = getGrid().getSectionCount(); // row & col limits
        Dimension
        d, d2;
        FontMetrics
        fm;

        fm = g.getFontMetrics();

        visibleColumn = getGrid().getFirstVisibleTile().y; // column (y) of the first visible tile

        dragOffset = 0;
        selCol = getGrid().getDraggedIndexValue();
        if (selCol != -1) {
            dragOffset = getGrid().getDragOffsetValue();

            // Reallocated only when the item count changes; otherwise entries from the previous
            // paint are overwritten.
            if (rowOffsets == null || rowOffsets.length != itemCount) {
                rowOffsets = new int[itemCount];    // set the length of the rowOffsets array to the number of rows
            }
            Arrays.fill(rowOffsets, -1);    // rows not drawn in this pass stay marked as -1
        }

        // continue painting all rows until the maxHeight bounds is reached
        for (row = 0; row < itemCount && bottom <= maxHeight; row++) {
            d = c[row][visibleColumn].measure(fm);
            bottom += d.height; // increment the offset by the row height

            // A row still above the buffer advances y but is not drawn.
            if (bottom < 0) {
                // the row is above the visible area, so only advance y
                y += d.height;
                continue; // go to next row
            }

            for (col = 0; col < sectionCount && right <= maxWidth; col++) {
                d2 = c[row][col].measure(fm);
                right += d2.width; // increment the offset by this column's width

                if (right < 0) {
                    // the column is left of the visible area, so only advance x
                    x += d2.width;
                    continue; // skip this column
                }
                else {
                    if (col == selCol) {	// save the x position of the column from all rows
                        // dragOffset shifts the selected column by its own offset from the table panel.
                        selectedColumnX = x + dragOffset;
                        rowOffsets[row] = y;

                        c[row][col].paint(x, y, g);
                    }
                    else if (paintAll || c[row][col].isChanged()) {
                        c[row][col].paint(x, y, g);
                        c[row][col].paintContent(x, y, g);
                    }
                    x += d2.width;
                }
            }
            y += d.height;

            right = x = 0; // reset values for new row, setting X to 0
            right = getOffsetX(); // reset offset in accordance with x
        }

        if (selCol != -1) {
            // paint the selected column last, over the other columns
            for (row = 0; row < itemCount; row++) {
                if (rowOffsets[row] < 0) {
                    continue;
                }
                c[row][selCol].paint(selectedColumnX, rowOffsets[row], g);
                c[row][selCol].paintContent(selectedColumnX, rowOffsets[row], g);
            }
        }
    }

    /**
     * Only the horizontal span is used. It becomes a range of view columns, measured along the
     * first visible row, that are invalidated. For example, with widths 50, 60 and 70, x = 40 and
     * width 30 invalidate columns 0 to 1.
     */
    protected void invalidateRegion(int x, int y,
                                    int width, int height)
    {
        // With no items there is no tile row to measure.
        if (getGrid().getItemCount() == 0) {
            return;
        }

        int right = getOffsetX();
        Cell[][]
        c = getGrid().getViewTiles();
        int sectionCount = getGrid().getSectionCount();

        int visibleRow
            = getGrid().getFirstVisibleTile().x;
        int column, firstColumn;
        int lastColumn;

        for (column = 0; column < sectionCount; column++) {
            right += c[visibleRow][column].getWidth2();
            if (right <= x) {
                continue;
            }
            // we've found the start column
            firstColumn = lastColumn = column;
            while (lastColumn < sectionCount - 1 && right <= x + width) {
                lastColumn++;
                right += c[visibleRow][lastColumn].getWidth2();
            }
            getGrid().invalidateSectionsView(firstColumn, lastColumn, true);
            break;
        }
    }

    /**
     * Only the vertical span is used. It becomes a range of items, measured down the first
     * visible column, that are invalidated in the same way.
     */
    protected void repaintRegion(int x, int y,
                                 int width, int height)
    {
        if (getGrid().getItemCount() == 0) {
            return;
        }

        int bottom = getOffsetY();
        Cell[][]
        c = getGrid().getViewTiles();
        int itemCount = getGrid().getItemCount();

        int visibleColumn
            = getGrid().getFirstVisibleTile().y;
        int row, firstRow;
        int lastRow;

        for (row = 0; row < itemCount; row++) {
            bottom += c[row][visibleColumn].getHeight2();
            if (bottom <= y) {
                continue;
            }
            // we've found the start row
            firstRow = lastRow = row;
            while (lastRow < itemCount - 1 && bottom <= y + height) {
                lastRow++;
                bottom += c[lastRow][visibleColumn].getHeight2();
            }
            getGrid().invalidateItems(firstRow, lastRow, true);
            break;
        }
    }
}
