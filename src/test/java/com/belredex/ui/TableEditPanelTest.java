/*
 * Exercises in-place editing on live AWT windows: each table sits in an applet inside a shown
 * frame. The test waits for focus and a quiet event queue, then sends mouse and key events on the
 * event thread and checks the editor, cell values and recorded events. The helpers depend on
 * order: a table must be shown before any event is sent, key waits for its target to own focus,
 * and settle drains queued events before checks that depend on them. Every window is disposed
 * after each test.
 */
package com.belredex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * In-place editing with validation, commit and revert; the dependent row groups; the two-list
 * chooser. Each table sits in an applet in a frame, as in a browser, so its dialogs can show.
 */
class TableEditPanelTest {
    /**
     * Edit-listener reports as "id:stateChange" strings; JUnit makes a new test instance per test,
     * so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @AfterEach
    void close() {
        // Disposes every window, the frames made by show and any dialogs alike, so none leaks into
        // the next test.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    private static Applet show(Component content) throws Exception {
        Applet applet = new Applet();
        applet.setLayout(new BorderLayout());
        applet.add(content);
        Frame frame = new Frame();
        frame.add(applet);
        frame.setSize(450, 250);
        // Shown on the event thread; invokeAndWait returns once setVisible has run, though the
        // native window may still be settling.
        EventQueue.invokeAndWait(() -> frame.setVisible(true));
        return applet;
    }

    /** Rows pear 5, apple 12 with editable Name and Count cells, in cell mode. */
    private TableEditPanel editTable() throws Exception {
        TableEditPanel t = new TableEditPanel();
        t.setCellMode(true);
        t.setSectionHeaders(new BadgedToggle[] { new BadgedToggle("Name"), new BadgedToggle("Count") });
        String[] names = { "pear", "apple" };
        for (int i = 0; i < names.length; i++) {
            // Both tiles of a row are made selectable and editable before the row is added, so the
            // grid can open editors on them.
            IntegerTile count = new IntegerTile();
            count.setIntValue(i == 0 ? 5 : 12);
            Cell[] row = { new TextTile(names[i]), count };
            for (Cell c : row) {
                c.setSelectable(true);
                c.setEditable(true);
            }
            t.addItem(row, true);
        }
        t.addEditListener(new SelectionListener() {
            public void itemSelected(TableStateEvent e) { events.add(e.getID() + ":" + e.getStateChange()); }
            public void itemDeselected(TableStateEvent e) { events.add(e.getID() + ":" + e.getStateChange()); }
        });
        show(t);
        // getGraphics returns null until the component is displayable, so this has to run after
        // show.
        EventQueue.invokeAndWait(() -> t.optimizeToContent(true, true, t.getGraphics().getFontMetrics()));
        // Let the window's focus reach the grid first, as it does before a user types, and the
        // window system's late events pass: a new bounds or scroll stops any edit.
        for (int i = 0; i < 100 && !t.getContent().isFocusOwner(); i++) {
            // At most 100 naps of 50 ms, five seconds in all.
            Thread.sleep(50);
        }
        settle();
        return t;
    }

    private static void settle() throws Exception {
        java.awt.Toolkit.getDefaultToolkit().sync();
        // Ends only after five rounds in a row, 50 ms apart, find the queue empty after a flush;
        // any pending event resets the count, so it takes at least 250 ms and has no upper bound.
        for (int quiet = 0; quiet < 5; ) {
            Thread.sleep(50);
            // An empty task that is queued and waited for runs after everything queued before it.
            EventQueue.invokeAndWait(() -> { });
            quiet = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().peekEvent() == null ? quiet + 1 : 0;
        }
    }

    private static void click(Component c, int x, int y) throws Exception {
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
            // Press and release are dispatched on the event thread with button 1 and no modifiers.
            EventQueue.invokeAndWait(() -> c.dispatchEvent(
                new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
        }
    }

    private static void key(Component c, int code, char ch) throws Exception {
        // A key goes to the focus owner, which follows the editor's opening and closing late.
        for (int i = 0; i < 100 && !c.isFocusOwner(); i++) {
            Thread.sleep(50);
        }
        // The press goes to c itself, even when c never became the focus owner within the
        // five-second wait.
        EventQueue.invokeAndWait(() -> c.dispatchEvent(
            new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, ch)));
        // then the character it types, which goes where the press moved the focus
        if (ch != KeyEvent.CHAR_UNDEFINED) {
            // Lets the press move the focus first, so the typed character reaches the component
            // that now owns it.
            settle();
            Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            // Falls back to c when no component owns the focus.
            Component to = owner != null ? owner : c;
            EventQueue.invokeAndWait(() -> to.dispatchEvent(
                new KeyEvent(to, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch)));
        }
    }

    /** Types text into the open editor and presses Enter there. */
    private static void enter(TableEditPanel t, String text) throws Exception {
        // Needs an open editor; its text is replaced wholesale, then Enter is pressed and typed on
        // it.
        Component editor = t.getEditComponent();
        EventQueue.invokeAndWait(() -> ((TextComponent) editor).setText(text));
        key(editor, KeyEvent.VK_ENTER, '\n');
    }

    private static Dialog openDialog() throws Exception {
        // Polls for up to five seconds and returns the first visible dialog it finds, or null when
        // none appears.
        for (int i = 0; i < 50; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isVisible()) {
                    return (Dialog) w;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    void typingEditsACellEnterKeepsEscapeDropsCommitAndRevert() throws Exception {
        TableEditPanel t = editTable();
        Component grid = t.getContent();
        int h = t.getTile(0, 0).getHeight2();
        // A y in the middle of row 1, apple, since row 0 takes the first h pixels.
        click(grid, 5, h + h / 2);
        // Typing a letter on the grid opens the editor with that letter as its text.
        key(grid, KeyEvent.VK_A, 'a');
        assertTrue(t.isEditing());
        assertEquals("a", ((TextComponent) t.getEditComponent()).getText());
        enter(t, "apricot");
        assertFalse(t.isEditing());
        Cell cell = t.getTile(1, 0);
        // The shown text changes at once, while the label keeps apple until the commit.
        assertEquals("apricot", cell.getDisplayText());
        assertEquals("apple", cell.getLabel());
        assertTrue(events.contains("2004:1"));
        assertTrue(t.isAnyMarked(), "the edit waits for commit");
        EventQueue.invokeAndWait(() -> t.commitEdit());
        assertEquals("apricot", cell.getLabel());
        assertFalse(cell.isEdited());
        assertFalse(t.isAnyMarked());
        // Escape closes the editor without keeping its text
        key(grid, KeyEvent.VK_ENTER, '\n');
        // The Enter on the grid reopened the editor on the same cell, so its text can be replaced
        // here.
        EventQueue.invokeAndWait(() -> ((TextComponent) t.getEditComponent()).setText("plum"));
        key(t.getEditComponent(), KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
        assertEquals("apricot", cell.getDisplayText());
        // a kept edit goes away on revert
        key(grid, KeyEvent.VK_ENTER, '\n');
        enter(t, "plum");
        assertEquals("plum", cell.getDisplayText());
        EventQueue.invokeAndWait(() -> t.revertEdits());
        assertEquals("apricot", cell.getDisplayText());
        assertFalse(cell.isEdited());
        // Tab keeps the edit and opens the next cell's editor
        key(grid, KeyEvent.VK_ENTER, '\n');
        EventQueue.invokeAndWait(() -> ((TextComponent) t.getEditComponent()).setText("fig"));
        // Tab keeps fig and opens the editor on the next cell of the row, whose count is 12.
        key(t.getEditComponent(), KeyEvent.VK_TAB, '\t');
        assertEquals("fig", cell.getDisplayText());
        assertTrue(t.isEditing());
        assertEquals("12", ((TextComponent) t.getEditComponent()).getText());
        // a row inserted at the edited one moves it down, so the edit ends
        EventQueue.invokeAndWait(() -> t.insertItem(new Cell[] { new TextTile("kiwi"), new IntegerTile() }, 1, true));
        assertFalse(t.isEditing());
    }

    @Test
    void aRefusedValueKeepsTheEditorOpenWithAnErrorAndATileRangeUndoesIt() throws Exception {
        TableEditPanel t = editTable();
        t.setEditHandler(new Validator() {
            // Labels longer than two characters are refused with a message; anything else passes
            // through unchanged.
            public ValidationResult validate(TableEditPanel table, Cell c, int r, int col, ValidationResult vr) {
                if (vr.getLabel() != null && vr.getLabel().length() > 2) {
                    return new ValidationResult(2, 5, vr.getLabel(), "at most two digits");
                }
                return vr;
            }
        });
        EventQueue.invokeAndWait(() -> t.startEditing(0, 1));
        enter(t, "123");
        // The refused 123 leaves the editor open and brings up a dialog with a fixed title and the
        // handler's message.
        assertTrue(t.isEditing());
        Dialog dialog = openDialog();
        assertEquals("Table Edit Invalid - Continue Edit", dialog.getTitle());
        assertTrue(DialogsTest.texts(dialog).contains("at most two digits"));
        // Answering the dialog with null returns to the still-open editor, so 42 can be entered
        // next.
        EventQueue.invokeAndWait(() -> t.onDialogResult(dialog, null));
        dialog.dispose();
        enter(t, "42");
        assertFalse(t.isEditing());
        assertEquals("42", t.getTile(0, 1).getDisplayText());
        // the tile's own range check undoes the edit
        ((IntegerTile) t.getTile(1, 1)).setLengthRange(0, 50);
        // With the range 0 to 50 set, entering 99 closes the editor but leaves 12 shown and the
        // tile unedited.
        EventQueue.invokeAndWait(() -> t.startEditing(1, 1));
        enter(t, "99");
        assertFalse(t.isEditing());
        assertEquals("12", t.getTile(1, 1).getDisplayText());
        assertFalse(t.getTile(1, 1).isEdited());
    }

    @Test
    void selectingARowOfAGroupMarksTheWholeGroupDependent() throws Exception {
        DependTable t = new DependTable();
        t.setSectionHeaders(new BadgedToggle[] { new BadgedToggle("Setting") });
        BadgedToggle[] rows = new BadgedToggle[4];
        for (int i = 0; i < rows.length; i++) {
            TextTile tile = new TextTile("s" + i);
            tile.setSelectable(true);
            t.addItem(new Cell[] { tile }, true);
            rows[i] = new DecoratedTile("row " + i);
        }
        t.setItemHeaders(rows);
        // Rows 1 and 2 form one group; the mandatory flags need one entry per row, four here.
        t.addGroup(new int[] { 1, 2 });
        t.setMandatory(new boolean[] { true, false, false, false });
        show(t);
        // Selecting row 1 marks both members of its group dependent; row 0 keeps its mandatory
        // marker and row 3 stays plain.
        EventQueue.invokeAndWait(() -> t.selectItem(true, 1));
        assertEquals("row 0 - mandatory", label(t, 0));
        assertEquals("row 1 - dependent", label(t, 1));
        assertEquals("row 2 - dependent", label(t, 2));
        assertEquals("row 3", label(t, 3));
        // Selecting a row outside the group clears the dependent markers.
        EventQueue.invokeAndWait(() -> t.selectItem(true, 3));
        assertEquals("row 2", label(t, 2));
        // A flags array shorter than the row count is rejected.
        assertThrows(IllegalArgumentException.class, () -> t.setMandatory(new boolean[] { true }));
    }

    /** The row header's label with the markers its hover text carries. */
    private static String label(DependTable t, int row) {
        Cell header = t.getItemHeader().getTile(row);
        header.setText("");
        // The label and getText2 are joined, giving for example "row 1 - dependent".
        return header.getLabel() + header.getText2();
    }

    @Test
    void theArrowsMoveTheSelectedItemBetweenTheLists() throws Exception {
        TableEditPanel avail = new TableEditPanel();
        TableEditPanel sel = new TableEditPanel();
        avail.setSectionHeaders(new BadgedToggle[] { new BadgedToggle("Available") });
        sel.setSectionHeaders(new BadgedToggle[] { new BadgedToggle("Selected") });
        for (String s : new String[] { "alpha", "beta" }) {
            TextTile tile = new TextTile(s);
            tile.setSelectable(true);
            avail.addItem(new Cell[] { tile }, true);
        }
        AvailSelPanel chooser = new AvailSelPanel(avail, sel);
        chooser.setSelectedFlags(new boolean[] { true });
        Applet applet = show(chooser);
        // buildPanel takes the applet and runs on the event thread after the chooser is shown;
        // validate then lays out what it added.
        EventQueue.invokeAndWait(() -> { chooser.buildPanel(applet); applet.validate(); });
        // the arrow bar is the lists' tool bar
        assertSame(chooser.getComponent(2), TableEditPanel.findEnclosingContainer(avail));
        // As the clicks below show, arrows[1] moves a row from Available to Selected and arrows[0]
        // moves it back.
        Component[] arrows = ((Container) chooser.getComponent(2)).getComponents();
        // the empty list's arrow; the other follows the focus, which selects a row of its list
        assertFalse(arrows[0].isEnabled());
        // Selecting a row of Available enables the arrow toward Selected.
        EventQueue.invokeAndWait(() -> avail.selectItem(true, 1));
        assertTrue(arrows[1].isEnabled());
        Thread.sleep(300);
        // Moving beta leaves Available with one row and makes beta the first row of Selected.
        click(arrows[1], arrows[1].getWidth() / 2, arrows[1].getHeight() / 2);
        assertEquals(1, avail.getItemCount());
        assertEquals("beta", sel.getTile(0, 0).getDisplayText());
        EventQueue.invokeAndWait(() -> sel.selectItem(true, 0));
        // Moving it back puts beta after alpha again.
        click(arrows[0], arrows[0].getWidth() / 2, arrows[0].getHeight() / 2);
        assertEquals(0, sel.getItemCount());
        assertEquals("alpha,beta", avail.getTile(0, 0).getDisplayText() + "," + avail.getTile(1, 0).getDisplayText());
    }
}
