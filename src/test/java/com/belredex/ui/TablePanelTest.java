/*
 * Drives TablePanel through real event dispatch in a shown frame. show fills a three-row,
 * two-column table and displays it. The tests then send presses, drags and key presses to the
 * header or the grid, and check sort order, selection, column widths, the column mapping and the
 * dialog a tile item opens. Each event is dispatched with invokeAndWait, so it has been handled
 * before the next line runs, and settle adds a pause for the paints the header depends on.
 */
package com.belredex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The selectable table as a user drives it: header clicks, mouse and keys on the grid, header
 * drags, and the tile text dialog.
 */
class TablePanelTest {
    private Frame frame;
    /**
     * Every onAction event in arrival order; the tests read the last one.
     */
    private final List<TableActionEvent> actions = new ArrayList<>();

    @AfterEach
    void close() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /** Rows pear 5, apple 12, fig 40 under headers Name and Count, shown in a frame. */
    private TablePanel show(TablePanel table, Component host) throws Exception {
        // The host is what goes into the frame; most tests pass the table itself.
        table.setSectionHeaders(new BadgedToggle[] { new BadgedToggle("Name"), new BadgedToggle("Count") });
        String[] names = { "pear", "apple", "fig" };
        int[] counts = { 5, 12, 40 };
        for (int i = 0; i < names.length; i++) {
            IntegerTile count = new IntegerTile();
            count.setIntValue(counts[i]);
            Cell[] row = { new TextTile(names[i]), count };
            for (Cell c : row) {
                c.setSelectable(true);
            }
            table.addItem(row, true);
        }
        table.addListener(new SpinnerListener() {
            public void onAction(TableActionEvent e) { actions.add(e); }
            public void onStateChange(TableActionEvent e) { }
        });
        frame = new Frame();
        frame.add(host);
        frame.setSize(400, 250);
        EventQueue.invokeAndWait(() -> frame.setVisible(true));
        // Runs only once the frame is visible, because getGraphics returns null until the table is
        // displayable.
        EventQueue.invokeAndWait(() -> table.optimizeToContent(true, true, table.getGraphics().getFontMetrics()));
        settle();
        return table;
    }

    /** Lets pending paints run: the headers find sections by the offsets they paint at. */
    private static void settle() throws Exception {
        // A fixed 300 ms pause, then a flush of the event queue through an empty task.
        Thread.sleep(300);
        EventQueue.invokeAndWait(() -> { });
    }

    private static void mouse(Component c, int id, int x, int y, int clicks, int modifiers) throws Exception {
        // The event carries the given click count and modifier mask; its button is BUTTON1.
        EventQueue.invokeAndWait(() -> c.dispatchEvent(
            new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, clicks, false, MouseEvent.BUTTON1)));
    }

    private static void click(Component c, int x, int y, int clicks, int modifiers) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y, clicks, modifiers);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y, clicks, modifiers);
    }

    private static void key(Component c, int code) throws Exception {
        EventQueue.invokeAndWait(() -> c.dispatchEvent(
            new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /** y in the middle of row i of the grid. */
    private static int rowY(TablePanel t, int i) {
        // Takes the first tile's height for every row: with h = 20, row 2 gives 40 + 10 = 50.
        int h = t.getTile(0, 0).getHeight2();
        return h * i + h / 2;
    }

    private static String column(TablePanel t, int section) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < t.getItemCount(); i++) {
            // Joins one column's display text down all rows, for example "apple,fig,pear".
            b.append(i == 0 ? "" : ",").append(t.getTile(i, section).getDisplayText());
        }
        return b.toString();
    }

    @Test
    void headerClickSortsMouseAndKeysSelectEnterLaunches() throws Exception {
        TablePanel t = new TablePanel();
        show(t, t);
        t.setListening(true);
        Component header = t.getSectionHeader();
        Component grid = t.getContent();
        // A click in the middle of the Name header sorts the rows by name.
        click(header, t.getSectionHeader().getSectionWidth(0) / 2, 5, 1, 0);
        assertEquals("apple,fig,pear", column(t, 0));
        // After the sort, row 1 is fig.
        click(grid, 5, rowY(t, 1), 1, 0);
        assertEquals(1, t.getSelectedItem2());
        // the click gives the grid the focus, so the keys below reach it
        for (int i = 0; i < 20 && !grid.isFocusOwner(); i++) {
            // Waits at most one second (20 rounds of 50 ms) before the focus assertion.
            Thread.sleep(50);
        }
        assertTrue(grid.isFocusOwner());
        // Down moves the single selection from row 1 to row 2, dropping row 1.
        key(grid, KeyEvent.VK_DOWN);
        assertEquals(2, t.getSelectedItem2());
        assertTrue(t.isItemSelected(2) && !t.isItemSelected(1));
        key(grid, KeyEvent.VK_ENTER);
        // Enter fires an action whose item is the selected row.
        TableActionEvent launch = actions.get(actions.size() - 1);
        assertEquals(2001, launch.getID());
        assertEquals(2, launch.getItem());
    }

    @Test
    void dragOnHeaderBorderResizesColumnAndDragOnHeaderMovesIt() throws Exception {
        TablePanel t = new TablePanel();
        show(t, t);
        TableHeader header = t.getSectionHeader();
        int w = header.getSectionWidth(0);
        // The press is made one pixel inside Name's right edge, after a move to that spot;
        // dragging 30 pixels right widens Name by exactly 30, and the column's tiles follow.
        mouse(header, MouseEvent.MOUSE_MOVED, w - 1, 5, 0, 0);
        mouse(header, MouseEvent.MOUSE_PRESSED, w - 1, 5, 1, 0);
        mouse(header, MouseEvent.MOUSE_DRAGGED, w + 29, 5, 0, InputEvent.BUTTON1_DOWN_MASK);
        mouse(header, MouseEvent.MOUSE_RELEASED, w + 29, 5, 1, 0);
        assertEquals(w + 30, header.getSectionWidth(0));
        assertEquals(w + 30, t.getTile(2, 0).getWidth2());
        // moving a column needs a mapping; dragging Name past half of Count swaps them
        EventQueue.invokeAndWait(() -> t.setTableMapping(new TableMapping(t), true));
        settle();
        assertEquals(0, new TableMapping().getSectionCount(), "a mapping built empty, for its setters to fill");
        // Starts in the middle of Name and drags 80 pixels right in 10-pixel steps.
        int x = header.getSectionWidth(0) / 2;
        mouse(header, MouseEvent.MOUSE_MOVED, x, 5, 0, 0);
        mouse(header, MouseEvent.MOUSE_PRESSED, x, 5, 1, 0);
        for (int dx = 10; dx <= 80; dx += 10) {
            mouse(header, MouseEvent.MOUSE_DRAGGED, x + dx, 5, 0, InputEvent.BUTTON1_DOWN_MASK);
        }
        mouse(header, MouseEvent.MOUSE_RELEASED, x + 80, 5, 1, 0);
        // Data section 0, Name, is now shown second, and the first view column holds pear's count.
        assertEquals(1, t.toViewSection(0));
        assertEquals("5", t.getViewTiles()[0][0].getDisplayText());
    }

    @Test
    void sortFollowsTheTileTypeAndASecondClickReverses() throws Exception {
        TablePanel t = new TablePanel();
        show(t, t);
        t.setListening(true);
        Component header = t.getSectionHeader();
        // The middle of the Count header: Name's full width plus half of Count's.
        int countX = t.getSectionHeader().getSectionWidth(0) + t.getSectionHeader().getSectionWidth(1) / 2;
        click(header, countX, 5, 1, 0);
        // numbers, not text: 5 < 12 < 40
        assertEquals("5,12,40", column(t, 1));
        // A second click on the same header reverses the order, and the Name column moves with its
        // rows.
        click(header, countX, 5, 1, 0);
        assertEquals("40,12,5", column(t, 1));
        assertEquals("fig,apple,pear", column(t, 0));
    }

    @Test
    void shiftClickSelectsTheRectangleAndCtrlClickDeselects() throws Exception {
        TablePanel t = new TablePanel();
        t.setCellMode(true);
        t.setShiftSelectEnabled(true);
        show(t, t);
        Component grid = t.getContent();
        int countX = t.getSectionHeader().getSectionWidth(0) + 5;
        // A plain click on the top-left cell and a shift-click on row 1's count highlight the 2 by
        // 2 block between them, leaving row 2 out.
        click(grid, 5, rowY(t, 0), 1, 0);
        click(grid, countX, rowY(t, 1), 1, InputEvent.SHIFT_DOWN_MASK);
        assertTrue(t.isTileHighlighted(0, 0) && t.isTileHighlighted(0, 1));
        assertTrue(t.isTileHighlighted(1, 0) && t.isTileHighlighted(1, 1));
        assertFalse(t.isTileHighlighted(2, 0) || t.isTileHighlighted(2, 1));
        // A ctrl-click on a highlighted cell removes it from both the highlight and the selection.
        click(grid, countX, rowY(t, 1), 1, InputEvent.CTRL_DOWN_MASK);
        assertFalse(t.isTileHighlighted(1, 1) || t.isTileSelected(1, 1));
    }

    @Test
    void movedRowsAndEditedColumnsKeepViewAndSelectionInStep() throws Exception {
        TablePanel t = new TablePanel();
        t.setCellMode(true);
        show(t, t);
        Cell[] notes = { new TextTile("n1"), new TextTile("n2"), new TextTile("n3") };
        // All in one event-thread task, so no other event is handled between the mapping, the
        // move, the selection and the new first column.
        EventQueue.invokeAndWait(() -> {
            t.setTableMapping(new TableMapping(t), true);
            t.moveItem(0, 2, true);
            t.selectTile(true, 0, 1);
            t.insertSection(notes, 0, true);
        });
        // the painted row moves with its data row; the selection stays on apple's count
        assertEquals("pear", t.getViewTiles()[2][1].getDisplayText());
        // The column inserted at 0 pushes the selected Count section from 1 to 2.
        assertEquals(2, t.getSelectedSection());
        // Deleting the inserted column brings the selection back to 1.
        EventQueue.invokeAndWait(() -> t.deleteSection(0, true));
        assertEquals(1, t.getSelectedSection());
        // deleting the selected column reselects through the mapping without failing
        EventQueue.invokeAndWait(() -> t.deleteSection(1, true));
        // After the selected column itself is deleted, the selection falls to section 0.
        assertEquals("apple", t.getTile(0, 0).getDisplayText());
        assertEquals(0, t.getSelectedSection());
    }

    @Test
    void selectingATileItemOpensItsTextInADialog() throws Exception {
        TablePanel t = new TablePanel();
        t.setSectionHeaders(new BadgedToggle[] { new BadgedToggle("Notes") });
        TileItem note = new TileItem("first note");
        note.setSelectable(true);
        t.addItem(new Cell[] { note }, true);
        // The selection below must lead to a dialog titled after the column header and showing the
        // tile's text.
        t.addListener(new TileSelectionListener());
        Applet applet = new Applet();
        applet.setLayout(new BorderLayout());
        applet.add(t);
        frame = new Frame();
        frame.add(applet);
        frame.setSize(300, 200);
        EventQueue.invokeAndWait(() -> frame.setVisible(true));
        EventQueue.invokeAndWait(() -> t.selectTile(true, 0, 0));
        Dialog dialog = null;
        // Polls for up to five seconds; when several dialogs are visible, the last one listed
        // wins.
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isVisible()) {
                    dialog = (Dialog) w;
                }
            }
        }
        assertEquals("Notes", dialog.getTitle());
        assertTrue(texts(dialog).contains("first note"));
    }

    private static String texts(java.awt.Container c) {
        // Depth first, concatenates the text of every TextArea in the container's tree with no
        // separator.
        StringBuilder b = new StringBuilder();
        for (Component child : c.getComponents()) {
            if (child instanceof TextArea) {
                b.append(((TextArea) child).getText());
            } else if (child instanceof java.awt.Container) {
                b.append(texts((java.awt.Container) child));
            }
        }
        return b.toString();
    }
}
