package com.belredex.ui;

import java.awt.AWTEvent;

/**
 * A tree event is one that deals with state changes or actions on the nodes
 * of a <code>TileContainer</code> object.
 */
public class TreeEvent extends java.awt.AWTEvent
{
    /**
     * First tree event id.
     * <p>
     * (VALUE = {@value}) */
    public static final int TREE_FIRST = 2000;
    /**
     * Last tree event id.
     * <p>
     * (VALUE = {@value}) */
    public static final int TREE_LAST = 2002;

    /**
     * Tree state change event entry.
     * <p>
     * (VALUE = {@value})
     */
    public static final int TREE_STATE_CHANGED = 2000;
    /**
     * Tree action event entry.
     * <p>
     * (VALUE = {@value})
     */
    public static final int TREE_ACTION = 2001;

    /**
     * Node was selected.
     * <p>
     * (VALUE = {@value})
     */
    public static final int STATE_SELECTED = 1;
    /**
     * Node was deselected.
     * <p>
     * (VALUE = {@value})
     */
    public static final int STATE_DESELECTED = 2;
    /**
     * Node was expanded.
     * <p>
     * (VALUE = {@value})
     */
    public static final int STATE_EXPANDED = 3;
    /**
     * Node was collapsed.
     * <p>
     * (VALUE = {@value})
     */
    public static final int STATE_COLLAPSED = 4;
    /**
     * Node count was changed.
     * <p>
     * (VALUE = {@value})
     */
    public static final int STATE_NODE_COUNT = 5;
    /**
     * Node states were applied.
     * <p>
     * (VALUE = {@value})
     */
    public static final int STATE_APPLIED = 6;
    /**
     * Node states were reverted.
     * <p>
     * (VALUE = {@value})
     */
    public static final int STATE_REVERTED = 7;

    /**
     * Kept typed as TileContainer so getTreeSource needs no cast. It holds the same object passed
     * to the AWTEvent constructor.
     */
    TileContainer source;
    Cell tile;
    int node;
    int stateChange;

// constructor -----------------------------------------------------------------

    /**
     * Creates a new tree event object.
     */
    public TreeEvent(TileContainer source, int type, Cell tile, int node,
        int stateChange)
    {
        // type is the AWT event id. TREE_FIRST to TREE_LAST (2000 to 2002) lie just above
        // AWTEvent.RESERVED_ID_MAX (1999), the ids AWT reserves for itself.
        super(source, type);

        this.source = source;
        this.tile = tile;
        this.node = node;
        this.stateChange = stateChange;
    }

// event properties ------------------------------------------------------------

    /**
     * @return <code>TileContainer</code> the component that generated the
     *         event.
     */
    public TileContainer getTreeSource()
    {
        return source;
    }

    /**
     * @return <code>Cell</code> the tile containing the tree node.
     */
    public Cell getTile()
    {
        return tile;
    }

    /**
     * @return <code>int</code> the node number.
     */
    public int getNode()
    {
        return node;
    }

    /**
     * @return <code>int</code> the state change constant describing what
     *      was done to the node.
     * @see TreeEvent#STATE_SELECTED
     * @see TreeEvent#STATE_DESELECTED
     * @see TreeEvent#STATE_EXPANDED
     * @see TreeEvent#STATE_COLLAPSED
     * @see TreeEvent#STATE_NODE_COUNT
     * @see TreeEvent#STATE_APPLIED
     * @see TreeEvent#STATE_REVERTED
     */
    public int getStateChange()
    {
        return stateChange;
    }

    /**
     * @return <code>String</code> the tree event description.
     */
    public String paramString()
    {
        // Ids and state changes not listed below both print as "unknown type". The tile is printed
        // through string concatenation, so a null tile shows as "null".
        String typeName = "unknown type";

        switch (getID()) {
            case TREE_STATE_CHANGED:
                typeName = "TREE_STATE_CHANGED";
                break;
            case TREE_ACTION:
                typeName = "TREE_ACTION";
                break;
        }

        String stateName = "unknown type";

        switch (getStateChange()) {
            case STATE_SELECTED:
                stateName = "SELECTED";
                break;
            case STATE_DESELECTED:
                stateName = "DESELECTED";
                break;
            case STATE_EXPANDED:
                stateName = "EXPANDED";
                break;
            case STATE_COLLAPSED:
                stateName = "COLLAPSED";
                break;
            case STATE_NODE_COUNT:
                stateName = "NODE_COUNT";
                break;
            case STATE_APPLIED:
                stateName = "APPLIED";
                break;
            case STATE_REVERTED:
                stateName = "REVERTED";
                break;
        }

        return new StringBuffer().append(typeName).append(",node=").append(node).append(",tile=").
            append(tile).append(",stateChange=").append(stateName).toString();
    }
}
