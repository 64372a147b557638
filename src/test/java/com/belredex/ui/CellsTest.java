/*
 * Tests the table cell types, the edit checks of the typed tiles and the marked label by building
 * each one and asserting on the text it shows. The editing test puts every cell in one shown table
 * and performs each edit on the event thread. The check and label tests work on components that
 * are never shown. After each test, close disposes of whatever windows it opened.
 */
package com.belredex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Choice;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Each cell type shown and edited in an editable table, the rules the typed tiles check edits
 * by, and the label with its markers.
 */
class CellsTest {

    /**
     * Runs after every test and disposes of each window still open, so no frame from one test
     * stays showing into the next.
     */
    @AfterEach
    void close() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    @Test
    void eachCellTypeShowsItsValueEditsItAndReverts() throws Exception {
        // The numeric tiles are filled through their setters, not through constructor text. The
        // hex tile given 255 must then show 0xff.
        IntegerTile integer = new IntegerTile();
        integer.setIntValue(42);
        LongTile longTile = new LongTile();
        longTile.setValue(1234567890123L);
        HexTile hex = new HexTile();
        hex.setIntValue(255);
        // Each row holds a cell, the text it must show at first and the text typed as its edit.
        // The percent tile built from 1 and 4 is expected to show 25%.
        Object[][] cases = {
            { new TextTile("hello"), "hello", "world" },
            { new StringTile("str"), "str", "abc" },
            { new WrappedTextTile("one two"), "one two", "three" },
            { integer, "42", "77" },
            { longTile, "1234567890123", "99999999999" },
            { new FloatTile("1.5"), "1.5", "2.25" },
            { hex, "0xff", "1F" },
            { new PercentTile("1", "4"), "25%", "50" },
            { new MultipleIntField("10"), "10", "15" },
            { new PortTile("1.8080"), "1.8080", "2.9090" },
            { new IpAddressTile("10.0.0.1"), "10.0.0.1", "192.168.1.2" },
            { new DateTile("01/02/2020 10:00:00 UTC"), "01/02/2020 10:00:00 UTC", "03/04/2021 11:12:13 UTC" },
            { new ChoiceTile(new String[] { "red", "green" }, 0), "red", "green" },
            { new ChoiceCell(new String[] { "x", "y" }, new String[] { "x", "y" }), "x", "y" },
            { new TileItem("item", "note"), "item", "item2" },
        };
        // Cell mode with a single header gives a one-column table, so case i becomes row i, column
        // 0.
        TableEditPanel t = new TableEditPanel();
        t.setCellMode(true);
        t.setSectionHeaders(new BadgedToggle[] { new BadgedToggle("Value") });
        for (Object[] c : cases) {
            Cell cell = (Cell) c[0];
            // Both flags are needed before startEditing will give every row an editor.
            cell.setSelectable(true);
            cell.setEditable(true);
            t.addItem(new Cell[] { cell }, true);
        }
        Frame frame = new Frame();
        frame.add(t);
        frame.setSize(300, 500);
        // Showing the frame on the event thread gives the table and the editors started below
        // their peers.
        EventQueue.invokeAndWait(() -> frame.setVisible(true));
        for (int i = 0; i < cases.length; i++) {
            final int row = i;
            final String newValue = (String) cases[i][2];
            String name = cases[i][0].getClass().getSimpleName();
            // Checks the text shown before any edit, using the class name to label a failure.
            assertEquals(cases[i][1], t.getTile(i, 0).getDisplayText(), name);
            // Editing runs on the event thread because it puts AWT editor components into the
            // shown table.
            EventQueue.invokeAndWait(() -> {
                t.startEditing(row, 0);
                Component editor = t.getEditComponent();
                // Calling select on a Choice raises no item event, so the event is sent by hand.
                // Every other editor must be a text component that starts with the cell's shown
                // text.
                if (editor instanceof Choice) {
                    ((Choice) editor).select(newValue);
                    t.itemStateChanged(new ItemEvent((Choice) editor, ItemEvent.ITEM_STATE_CHANGED, newValue, ItemEvent.SELECTED));
                } else {
                    assertEquals(t.getTile(row, 0).getDisplayText(), ((TextComponent) editor).getText(), name);
                    ((TextComponent) editor).setText(newValue);
                }
                // A false return here means the cell refused the new value.
                assertTrue(t.stopEditing(), name);
            });
            // The check is endsWith and not equality, so a cell that puts something in front of
            // the typed text still passes.
            assertTrue(t.getTile(i, 0).getDisplayText().endsWith(newValue), name);
        }
        // revertEdits must bring every row back to the text it showed at first, whatever edit was
        // accepted.
        EventQueue.invokeAndWait(() -> t.revertEdits());
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][1], t.getTile(i, 0).getDisplayText(), cases[i][0].getClass().getSimpleName());
        }
    }

    /**
     * Each row pairs text the cell must refuse with text it must accept. A type of 0 from
     * validateEdit means the text is accepted.
     */
    @Test
    void typedTilesRefuseTextTheirTypeCannotHold() {
        MultipleIntField multiple = new MultipleIntField("10");
        // With a multiple of 5, the value 12 is refused and 15 is accepted. With a range of 0 to
        // 50, 51 is refused and 50 is accepted.
        multiple.setMultiple(5);
        IntegerTile ranged = new IntegerTile("10");
        ranged.setLengthRange(0, 50);
        Object[][] cases = {
            { new IntegerTile("1"), "x1", "2" },
            { ranged, "51", "50" },
            { new LongTile("1"), "1.5", "12345678901" },
            { multiple, "12", "15" },
            { new FloatTile("1.5"), "one", "2.5" },
            { new DateTile("01/02/2020 10:00:00 UTC"), "2020-01-02", "03/04/2021 11:12:13 UTC" },
        };
        for (Object[] c : cases) {
            Cell cell = (Cell) c[0];
            String name = cell.getClass().getSimpleName();
            // Any type other than 0 counts as a refusal, whatever kind of refusal it is.
            assertNotEquals(0, cell.validateEdit((String) c[1]).getType(), name + " " + c[1]);
            assertEquals(0, cell.validateEdit((String) c[2]).getType(), name + " " + c[2]);
        }
        // too long text is cut to the longest allowed
        TextTile bounded = new TextTile("ab");
        // With a range of 1 to 5, the seven letters abcdefg must come back as the label abcde,
        // which is the first five.
        bounded.setLengthRange(1, 5);
        assertEquals("abcde", bounded.validateEdit("abcdefg").getLabel());
    }

    @Test
    void wideLabelsAreCutToTheCellAndIconChoicesMayStartEmpty() {
        TextTile tile = new TextTile("x");
        // The font metrics come from an offscreen image, so no window is needed.
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()
            .getFontMetrics(new Font("Dialog", Font.PLAIN, 12));
        // The cut text must end in an ellipsis and fit within 60 pixels less the tile's left and
        // right padding. The input is one character repeated twelve times.
        String cut = tile.truncate("\u8282".repeat(12), 60, 20, fm);
        assertTrue(cut.endsWith("...") && fm.stringWidth(cut) <= 60 - tile.getPadding().left - tile.getPadding().right, cut);
        Image icon = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // The starting value is empty, yet the editor must come up with the first item, red,
        // selected.
        ChoiceTile choice = new ChoiceTile(null, new Image[] { icon, icon }, new String[] { "red", "green" }, "");
        assertEquals("red", ((Choice) choice.createEditor(65535)).getSelectedItem());
    }

    @Test
    void aCheckTileTogglesOnlyOnTheKeysForItsState() throws Exception {
        TableEditPanel t = new TableEditPanel();
        // Built with no image and an empty label, the tile starts out false.
        CheckTile check = new CheckTile(null, "", false);
        check.setSelectable(true);
        check.setEditable(true);
        t.addItem(new Cell[] { check }, true);
        // Each key is applied to the tile at once: isEditing is false at the end. The states run
        // false, true, true, false. So f and t set their state, 1 leaves true as it is, and space
        // turns true to false.
        t.startEditingAt(0, 0, 'f');
        assertEquals("false", t.getTile(0, 0).getDisplayText());
        t.startEditingAt(0, 0, 't');
        assertEquals("true", t.getTile(0, 0).getDisplayText());
        t.startEditingAt(0, 0, '1');
        assertEquals("true", t.getTile(0, 0).getDisplayText());
        t.startEditingAt(0, 0, ' ');
        assertEquals("false", t.getTile(0, 0).getDisplayText());
        assertFalse(t.isEditing());
    }

    @Test
    void aLabelledFieldShowsItsMandatoryAndDependentMarkers() {
        LabelledField plain = new LabelledField("Name");
        LabelledField marked = new LabelledField("Name");
        marked.setMandatory(true);
        marked.setDependent(true);
        marked.setFont(new Font("Dialog", Font.PLAIN, 12));
        marked.setText("help");
        // Setting help on a field marked both ways appends both markers, in the order mandatory
        // then dependent.
        assertEquals("help - mandatory - dependent", marked.getText());
        // The marked field's preferred width must exceed the unmarked model's content width
        // measured with the same font, so the markers take up room.
        assertTrue(marked.getPreferredSize().width > plain.getModel().measureContent(
            marked.getFontMetrics(marked.getFont())).width);
        marked.setBounds(0, 0, 120, 20);
        BufferedImage image = new BufferedImage(120, 20, BufferedImage.TYPE_INT_RGB);
        // Painting into a 120 by 20 image after setting matching bounds draws the field without a
        // screen.
        marked.paint(image.getGraphics());
        // After refresh, getText must return the plain help text without the markers.
        marked.refresh();
        assertEquals("help", marked.getText());
    }
}
