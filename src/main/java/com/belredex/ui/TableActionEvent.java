/*
 * An AWT event that a TablePanel sends about a table. The event id gives the kind of action (2000
 * to 2003), and stateChange gives what changed (1 to 12), along with the cell, item and section
 * involved. The table is passed to AWTEvent as the source, so getSource() and getTable() return
 * the same object. paramString turns both codes into names for debug output.
 */
package com.belredex.ui;

import java.awt.AWTEvent;

public class TableActionEvent extends AWTEvent {
    /**
     * TABLE_STATE_CHANGED_ID aliases TABLE_STATE_CHANGED (2000), and TABLE_ACTION_COL_ID aliases
     * TABLE_ACTION_COL (2003).
     */
    public static final int TABLE_STATE_CHANGED = 2000;
    public static final int TABLE_ACTION_COL_ID = 2003;
    public static final int TABLE_STATE_CHANGED_ID = 2000;
    public static final int TABLE_ACTION = 2001;
    public static final int TABLE_ACTION_ROW = 2002;
    public static final int TABLE_ACTION_COL = 2003;
    /**
     * Values for stateChange, which are numbered apart from the event id. Any int is accepted, and
     * values outside 1 to 12 print as "unknown type".
     */
    public static final int SELECTED = 1;
    public static final int DESELECTED = 2;
    public static final int RESIZED_ROW = 3;
    public static final int RESIZED_COL = 4;
    public static final int ITEM_COUNT = 5;
    public static final int ITEM_MOVED = 6;
    public static final int ITEM_REPLACED = 7;
    public static final int SECTION_COUNT = 8;
    public static final int SECTION_MOVED = 9;
    public static final int SECTION_REPLACED = 10;
    public static final int SECTION_HIDDEN = 11;
    public static final int SECTION_VISIBLE = 12;
    /**
     * Set once by the constructor; this class has no setters.
     */
    TablePanel table;
    Cell tile;
    int item;
    int section;
    int stateChange;

    /**
     * TableStateEvent uses the same name TABLE_STATE_CHANGED for 2004, so code that sees both
     * classes has to qualify it with the class name.
     */
    public TableActionEvent(TablePanel table, int id, Cell tile, int item, int section, int stateChange) {
        super(table, id);
        this.table = table;
        this.tile = tile;
        this.item = item;
        this.section = section;
        this.stateChange = stateChange;
    }

    public TablePanel getTable() {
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
            // Each value appears once as a case label. The alias constants share values with these
            // names, and Java forbids duplicate labels.
            case TABLE_STATE_CHANGED:
                tableAction = "TABLE_STATE_CHANGED";
                break;
            case TABLE_ACTION:
                tableAction = "TABLE_ACTION";
                break;
            case TABLE_ACTION_ROW:
                tableAction = "TABLE_ACTION_ROW";
                break;
            case TABLE_ACTION_COL:
                tableAction = "TABLE_ACTION_COL";
                break;
            default:
                tableAction = "unknown type";
                break;
        }
        switch (getStateChange()) {
            case SELECTED:
                stateChange = "SELECTED";
                break;
            case DESELECTED:
                stateChange = "DESELECTED";
                break;
            case RESIZED_ROW:
                stateChange = "RESIZED_ROW";
                break;
            case RESIZED_COL:
                stateChange = "RESIZED_COL";
                break;
            case ITEM_COUNT:
                stateChange = "ITEM_COUNT";
                break;
            case ITEM_MOVED:
                stateChange = "ITEM_MOVED";
                break;
            case ITEM_REPLACED:
                stateChange = "ITEM_REPLACED";
                break;
            case SECTION_COUNT:
                stateChange = "SECTION_COUNT";
                break;
            case SECTION_MOVED:
                stateChange = "SECTION_MOVED";
                break;
            case SECTION_REPLACED:
                stateChange = "SECTION_REPLACED";
                break;
            case SECTION_HIDDEN:
                stateChange = "SECTION_HIDDEN";
                break;
            case SECTION_VISIBLE:
                stateChange = "SECTION_VISIBLE";
                break;
            default:
                stateChange = "unknown type";
                break;
        }
        // Example: id 2002, item 4, section 1 and stateChange 3 give
        // "TABLE_ACTION_ROW,item=4,section=1,tile=<tile text>,stateChange=RESIZED_ROW"; a null
        // tile prints as "null".
        return ((((("" + tableAction) + ",item=" + this.item) + ",section=" + this.section) + ",tile=" + this.tile) + ",stateChange=") + stateChange;
    }
}
