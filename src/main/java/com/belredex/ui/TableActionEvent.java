package com.belredex.ui;

import java.awt.AWTEvent;

/**
 * AWT event sent by a TablePanel. Its ids 2000 to 2003 do not overlap TableStateEvent's 2004 and
 * 2005. stateChange ranges from 1 to 12.
 */
public class TableActionEvent extends AWTEvent {
    /**
     * TABLE_STATE_CHANGED_ID aliases 2000, and TABLE_ACTION_COL_ID aliases TABLE_ACTION_COL
     * (2003). paramString matches these as literals.
     */
    public static final int TABLE_STATE_CHANGED = 2000;
    public static final int TABLE_ACTION_COL_ID = 2003;
    public static final int TABLE_STATE_CHANGED_ID = 2000;
    public static final int TABLE_ACTION = 2001;
    public static final int TABLE_ACTION_ROW = 2002;
    public static final int TABLE_ACTION_COL = 2003;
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
    TablePanel table;
    Cell tile;
    int item;
    int section;
    int stateChange;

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
            case 2000:
                tableAction = "TABLE_STATE_CHANGED";
                break;
            case 2001:
                tableAction = "TABLE_ACTION";
                break;
            case 2002:
                tableAction = "TABLE_ACTION_ROW";
                break;
            case 2003:
                tableAction = "TABLE_ACTION_COL";
                break;
            default:
                tableAction = "unknown type";
                break;
        }
        switch (getStateChange()) {
            case 1:
                stateChange = "SELECTED";
                break;
            case 2:
                stateChange = "DESELECTED";
                break;
            case 3:
                stateChange = "RESIZED_ROW";
                break;
            case 4:
                stateChange = "RESIZED_COL";
                break;
            case 5:
                stateChange = "ITEM_COUNT";
                break;
            case 6:
                stateChange = "ITEM_MOVED";
                break;
            case 7:
                stateChange = "ITEM_REPLACED";
                break;
            case 8:
                stateChange = "SECTION_COUNT";
                break;
            case 9:
                stateChange = "SECTION_MOVED";
                break;
            case 10:
                stateChange = "SECTION_REPLACED";
                break;
            case 11:
                stateChange = "SECTION_HIDDEN";
                break;
            case 12:
                stateChange = "SECTION_VISIBLE";
                break;
            default:
                stateChange = "unknown type";
                break;
        }
        return ((((("" + tableAction) + ",item=" + this.item) + ",section=" + this.section) + ",tile=" + this.tile) + ",stateChange=") + stateChange;
    }
}
