/*
 * An AWT event that a TableEditPanel sends about editing. Id 2004 reports a state change and 2005
 * an edit step, and stateChange carries the detail: 1 to 4 for states and 5 to 7 for edit steps.
 * The class doesn't tie the detail to the id, and paramString decodes each one separately.
 */
package com.belredex.ui;

import java.awt.AWTEvent;

public class TableStateEvent extends AWTEvent {
    /**
     * The three names alias 2004.
     */
    public static final int TABLE_STATE_CHANGED = 2004;
    public static final int TABLE_STATE_CHANGED_ID = 2004;
    public static final int TABLE_STATE_CHANGED_TYPE = 2004;
    /**
     * These codes overlap those of TableActionEvent, so the event class decides what a number
     * means.
     */
    public static final int CHANGED = 1;
    public static final int UNCHANGED = 2;
    public static final int APPLIED = 3;
    public static final int REVERTED = 4;
    /**
     * Event id for editing, the next value after TABLE_STATE_CHANGED.
     */
    public static final int TABLE_EDIT = 2005;
    public static final int STARTED = 5;
    public static final int FINISHED = 6;
    public static final int CANCELLED = 7;
    TableEditPanel table;
    Cell tile;
    int item;
    int section;
    int stateChange;

    public TableStateEvent(TableEditPanel table, int id, Cell tile, int item, int section, int stateChange) {
        super(table, id);
        this.table = table;
        this.tile = tile;
        this.item = item;
        this.section = section;
        this.stateChange = stateChange;
    }

    public TableEditPanel getTable() {
        return this.table;
    }

    public Cell getTile() {
        return this.tile;
    }

    public int getItem() {
        return this.item;
    }

    public int getSection() {
        return this.section;
    }

    public int getStateChange() {
        return this.stateChange;
    }

    @Override // AWTEvent
    public String paramString() {
        String tableAction;
        String stateChange;
        switch (getID()) {
            case TABLE_STATE_CHANGED:
                tableAction = "TABLE_STATE_CHANGED";
                break;
            case TABLE_EDIT:
                tableAction = "TABLE_EDIT";
                break;
            default:
                tableAction = "unknown type";
                break;
        }
        switch (this.stateChange) {
            case CHANGED:
                stateChange = "CHANGED";
                break;
            case UNCHANGED:
                stateChange = "UNCHANGED";
                break;
            case APPLIED:
                stateChange = "APPLIED";
                break;
            case REVERTED:
                stateChange = "REVERTED";
                break;
            case STARTED:
                stateChange = "STARTED";
                break;
            case FINISHED:
                stateChange = "FINISHED";
                break;
            case CANCELLED:
                stateChange = "CANCELLED";
                break;
            default:
                stateChange = "unknown type";
                break;
        }
        // Unlike TableActionEvent, stateChange comes straight after the action name. Id 2005,
        // stateChange 6, item 2 and section 0 give
        // "TABLE_EDIT,stateChange=FINISHED,item=2,section=0,tile=<tile text>".
        return ((((tableAction + ",stateChange=") + stateChange) + ",item=" + this.item) + ",section=" + this.section) + ",tile=" + this.tile;
    }
}
