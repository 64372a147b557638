/*
 * Opens a text dialog when a table tile is selected. Both event callbacks accept only a SELECTED
 * change on a TileItem and pass it to launchTileTask, which builds the dialog and runs it on its
 * own thread. A shared busy flag is set when a dialog starts and cleared only by onDialogResult,
 * so selections are ignored until the open dialog reports back.
 */
package com.belredex.ui;

import java.awt.Dialog;

/**
 * Handles tile selection by opening a text dialog for the selected tile.
 */

public class TileSelectionListener implements SpinnerListener, DialogListener {

    private String defaultName = "";
    private boolean busy = false;

    /** 
     * Initialize the default name to be blank.
     */
    public TileSelectionListener() {
       setDefaultName("");
    }

    /** 
     * Initialize the default name. It is used when neither the tile
     * nor the table headers supply a name.
     */
    public TileSelectionListener(String defaultName) {
       setDefaultName(defaultName);
    }

    public void onAction(TableActionEvent e) {
        // Only state change SELECTED on a TileItem opens a dialog.
        if (e.getStateChange() == TableActionEvent.SELECTED &&
            e.getTile() instanceof TileItem && !busy) {
            launchTileTask(e);
        }
    }

    public void onStateChange(TableActionEvent e) {
        if (e.getStateChange() == TableActionEvent.SELECTED &&
            e.getTile() instanceof TileItem && !busy) {
            launchTileTask(e);
        }
    }

    protected void launchTileTask(TableActionEvent e) {
        try {
            Cell celltile = e.getTile();
            MessageDialog note = new TextDialog(AppletUtil.getApplet(e.getTable()), 
                                                resolveTileName(e), celltile.getDisplayText());
            // Set only after the dialog is built, so if construction throws ClassCastException the
            // flag stays false; this object, registered as result handler, clears it in
            // onDialogResult.
            busy = true;
            note.setResultHandler(this);
            // The dialog runs on a new thread, so this method returns without waiting for the
            // user.
            Thread dialogThread = new Thread(note);
            dialogThread.start();
            
        } catch (ClassCastException cce) {
            System.out.println("PopupListener.popupTileSelected: " + cce);
        }
    }

    /**
     * Falls back in order: the tile's own text, the item header tile for the event's item, the
     * section header tile for its section, then defaultName; a header lookup that throws
     * IllegalArgumentException counts as empty.
     */
    protected String resolveTileName(TableActionEvent e) {
        String name = ((TileItem) e.getTile()).getText3();
        if (name.equals("")) {
            TableHeader thead = e.getTable().getItemHeader();
            if (thead != null) {
                try {
                    name = thead.getTile(e.getItem()).getDisplayText();
                } catch (IllegalArgumentException argex) {
                    name = "";
                }
            }
        }

        if (name.equals("")) {
            TableHeader shead = e.getTable().getSectionHeader();
            if (shead != null) {
                try {
                    name = shead.getTile(e.getSection()).getDisplayText();
                } catch (IllegalArgumentException argex) {
                    name = "";
                }
            }
        }

        if (name.equals(""))
            name = defaultName;
        return name;
    }

    public void onDialogResult(Dialog source, Object value) {
        busy = false;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String s) {
        Assertions.assertNotNull(s);
        defaultName = s;
    }
}
