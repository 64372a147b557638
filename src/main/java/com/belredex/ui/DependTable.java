package com.belredex.ui;

import java.util.Enumeration;
import java.util.Vector;

//----------------------------------------------------------------
// DependTable
//
// This class extends TableEditPanel and maps groups of rows
// that are activated and deactivated together.
//----------------------------------------------------------------
public class DependTable extends TableEditPanel implements SpinnerListener
{
    //----------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------
    protected RowGroupList groups;

    //----------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------
    public DependTable()
    {
        // The defaults are scrolling as needed, a sunken border and padding 2.
        this(SCROLL_AS_NEEDED, BORDER_SUNKEN, 2);
    }

    public DependTable(int borderStyle, int padding)
    {
        this(SCROLL_AS_NEEDED, borderStyle, padding);
    }

    public DependTable(int scrollPolicy, int borderStyle, int padding)
    {
        super(scrollPolicy, borderStyle, padding);
        // The table listens to its own state events so that toggling one row can toggle its whole
        // group.
        this.addListener(this);
        groups = new RowGroupList(this);
    }

    //----------------------------------------------------------------
    // Table Action Listener
    //----------------------------------------------------------------
    public void onAction(TableActionEvent anEvent)
    {
        //   noop
    }

    //----------------------------------------------------------------
    // Table State Listener LOGIC
    //----------------------------------------------------------------
    public void onStateChange(TableActionEvent anEvent)
    {
        int vRow;                      // The row to be updated
        DecoratedTile vActiveTile;        // The tile of that row
        int vIndex;                  // The changed row group

        // SELECTED activates the row's group and DESELECTED deactivates it. Any other state change
        // is ignored.
        if (anEvent.getStateChange() == TableActionEvent.SELECTED)             // Row selected
        {
            vRow = anEvent.getItem();                                  // Load the changed row
            vActiveTile = (DecoratedTile) getItemHeader().getTile(vRow);     // Get the affected row
            // The probe matches because RowGroup equality looks only at the id, and
            // RowGroupList.add writes that id into each member tile's index.
            vIndex = groups.indexOf(new RowGroup(this, vActiveTile.getIndex()));       // Check for group membership
            if (vIndex > -1)                                           // If in group ...
            {
                ((RowGroup) groups.elementAt(vIndex)).setActive(true);  // ...then activate the group
            }
        }
        else if (anEvent.getStateChange() == TableActionEvent.DESELECTED)       // Row deselected
        {
            vRow = anEvent.getItem();                                  // Load the changed row
            vActiveTile = (DecoratedTile) getItemHeader().getTile(vRow);     // Get the affected row
            vIndex = groups.indexOf(new RowGroup(this, vActiveTile.getIndex()));       // Check for group membership
            if (vIndex > -1)                                           // If in group ...
            {
                ((RowGroup) groups.elementAt(vIndex)).setActive(false);// ...then deactivate the group
            }
        }
    }

    //----------------------------------------------------------------
    // Adds a row set to the group collection
    //----------------------------------------------------------------
    public void addGroup(int[] aSet)
    {
        // The group id is assigned by the list, not by this constructor.
        groups.add(new RowGroup(this, aSet));
    }

    //----------------------------------------------------------------
    // Apply the states of the array to the Mandatory Interactors
    //----------------------------------------------------------------
    public void setMandatory(boolean[] anArray)
    {
        // The array must have exactly one entry per row, and entry i applies to row i.
        Assertions.assertTrueWithMessage(anArray.length == getItemHeader().getSectionCount(), "DependTable.setMandatory items invalid length=" + anArray.length + " instead of items.length=" + getItemHeader().getSectionCount());

        for (int i = 0; i < anArray.length; i++)
        {
            ((DecoratedTile) getItemHeader().getTile(i)).setDecoratorChecked(anArray[i]);
        }
    }




    /**
     * ************************************************************
     * <p/>
     * <p/>
     * The following classes support grouping of rows that
     * activate and deactivate simultaneously.
     * <p/>
     * *************************************************************
     */

    //----------------------------------------------------------------
    // A set of row indexes, compared by group id
    //----------------------------------------------------------------
    static public class RowGroup extends Vector
    {

        //----------------------------------------------------------------
        // Fields
        //----------------------------------------------------------------
        protected int groupId;

        /**
         * Elements are Integer row indexes into the owner's items. The group id stays 0 until a
         * RowGroupList assigns one.
         */
        private final DependTable owner;

        //----------------------------------------------------------------
        // Constructor
        //----------------------------------------------------------------
        public RowGroup(DependTable owner, int aGroupId)
        {
            // This form holds no rows and serves only as a lookup probe keyed by id.
            this.owner = owner;
            setGroupId(aGroupId);
        }

        public RowGroup(DependTable owner, int[] aRowSet)
        {
            // The capacity is sized to the row set. No id is set here.
            super(aRowSet.length);

            this.owner = owner;

            for (int i = 0; i < aRowSet.length; i++)
            {
                addElement(new Integer(aRowSet[i]));
            }
        }


        //----------------------------------------------------------------
        // Sets the active mode for the group LOGIC
        //----------------------------------------------------------------
        public void setActive(boolean aFlag)
        {
            Enumeration vRowSet = elements();            // The group's row set
            DecoratedTile vActiveTile;                                 // The in-group row
            Integer vKey;                                  // Lookup key
            boolean vInvalidateFlag = false;               // Set when any row was changed

            while (vRowSet.hasMoreElements())
            {
                // The flag is set on the first element, so an empty group never triggers a
                // refresh.
                vInvalidateFlag = true;                        // Init state changed
                vKey = (Integer) vRowSet.nextElement();        // Get the row
                vActiveTile = (DecoratedTile) owner.getItemHeader().getTile(vKey.intValue());    // Get the row's tile
                vActiveTile.setDecoratorEnabled(aFlag); // Activate the tile
            }

            if (vInvalidateFlag)                           // If state changed ...
            {
                // The items are refreshed once after every member is updated, not once per row.
                owner.getItemHeader().markDirty();  // ...then make it happen
            }
        }

        //----------------------------------------------------------------
        // Accessors
        //----------------------------------------------------------------
        public void setGroupId(int anIndex)
        {
            groupId = anIndex;
        }

        public int getGroupId()
        {
            return groupId;
        }

        //----------------------------------------------------------------
        // Equality is based on the group id only
        //----------------------------------------------------------------
        public boolean equals(Object anObject)
        {
            if (anObject instanceof RowGroup)
            {
                // Row contents are ignored, so two groups with the same id are equal even if their
                // rows differ.
                return getGroupId() == ((RowGroup) anObject).getGroupId(); // True if the group ids match
            }

            return false;
        }

    } // End Class


    //----------------------------------------------------------------
    // Utility Class for State Group Management LOGIC
    //----------------------------------------------------------------
    static public class RowGroupList extends Vector
    {

        //----------------------------------------------------------------
        // Fields
        //----------------------------------------------------------------
        protected int nextId;
        private final DependTable owner;

        //----------------------------------------------------------------
        // Constructor
        //----------------------------------------------------------------
        public RowGroupList(DependTable owner)
        {
            this.owner = owner;
            // Ids start at 0 and go up by one per added group, so they are unique within this
            // list.
            nextId = 0;
        }

        //----------------------------------------------------------------
        // Add a Group to the collection
        //----------------------------------------------------------------
        public void add(RowGroup group)
        {
            // The id is assigned before the tiles are tagged, because the tags use it.
            group.setGroupId(nextId++);                          // Assign uid
            final Enumeration groupItr = group.elements();       // Iterator
            DecoratedTile groupedTile;                        // Row locator
            Integer tileIdx;                                     // The row index

            // Establish ownership of the constituent tiles
            while (groupItr.hasMoreElements())
            {
                tileIdx = (Integer) groupItr.nextElement();
                groupedTile =
                        (DecoratedTile) owner.getItemHeader().getTile(tileIdx.intValue());
                // This overwrites the tile's index. A row added to two groups keeps the later
                // group's id.
                groupedTile.setIndex(group.getGroupId());
            }
            addElement(group);
        }

    } // End Class

} // End Class
