/*
 * Builds a two-list picker: an available list and a selected list side by side, with two arrow
 * buttons in a row below that move the currently selected row from one list to the other. A move
 * copies the row and passes it as a TileEvent through each registered TransformListener in turn.
 * It then deletes the row from the source list if the matching remove flag is set, and adds or
 * upserts the returned cells into the target list. Listeners attached to both lists in buildPanel
 * enable and disable each arrow as selections change. Both lists must be set, and the button
 * arrays settled, before buildPanel is called.
 */
package com.belredex.ui;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public class AvailSelPanel extends FocusBorderPanel implements ActionListener
{
    /**
     * Action commands carried by the right (insert) and left (remove) arrow buttons;
     * actionPerformed and setItemEnabled both identify the buttons by these strings.
     */
    public static final String RIGHT_COMMAND = "RIGHT";
    public static final String LEFT_COMMAND = "LEFT";

    // action commands of the two arrow buttons
    protected String sideCommands[] = { LEFT_COMMAND, RIGHT_COMMAND };

    /**
     * Parallel to sideCommands: index 0 describes the left (remove) button and index 1 the right
     * (insert) button, and arrowImages and tooltips follow the same order. Replacement arrays must
     * keep that order, and only the arrays in place when buildPanel runs are used.
     */
    protected String buttonLabels[] = { "Remove", "Insert" };
    protected String arrowImages[] = { "/stortek/cui/images/arwlt.gif", "/stortek/cui/images/arwrt.gif" };
    protected String tooltips[] = { "Remove selected item", "Add selected item" };

    protected ToolPanel arrowPanel;
    protected TableEditPanel availList;
    protected TableEditPanel selList;
    /**
     * When true, moved cells have their edit text reset to their display text and are upserted
     * into the target list with selectedFlags instead of being appended.
     */
    protected boolean useSelection;
    /**
     * Null until setSelectedFlags is called; passed unchanged to findItemIndex and
     * upsertItemSimple on both lists.
     */
    protected boolean selectedFlags[];
    /**
     * Both flags default to true. removeFromAvail makes a right move delete the row from the
     * available list, and removeFromSelected does the same for a left move out of the selected
     * list. When a flag is false the row is kept and the arrow just used is disabled after the
     * move.
     */
    protected boolean removeFromSelected;
    protected boolean removeFromAvail;
    /**
     * TransformListeners consulted in registration order by forwardToListeners; addListener and
     * removeListener are synchronized on this panel.
     */
    protected Vector listeners;

    /**
     * Leaves both lists null, so setAvailList and setSelList must supply them before buildPanel,
     * which adds them to the layout and registers listeners on them.
     */
    public AvailSelPanel()
    {
        this(null, null);
    }

    public AvailSelPanel(TableEditPanel availList, TableEditPanel selList)
    {
        this(availList, selList, null, null);
    }

    /**
     * Null labels or tooltips keep the defaults above; border style and padding both default to 0.
     */
    public AvailSelPanel(TableEditPanel availList, TableEditPanel selList,
                         String buttonLabels[], String tooltips[])
    {
        this(0, 0, availList, selList, buttonLabels, tooltips);
    }

    /**
     * Only stores settings; no child component is created until buildPanel.
     */
    public AvailSelPanel(int borderStyle, int padding, TableEditPanel availList,
                        TableEditPanel selList, String buttonLabels[], String tooltips[])
    {
        super(borderStyle, padding);

        useSelection = false;
        selectedFlags = null;
        removeFromSelected = removeFromAvail = true;

        this.availList = availList;
        this.selList = selList;

        if (buttonLabels != null)
            this.buttonLabels = buttonLabels;

        if (tooltips != null)
            this.tooltips = tooltips;

        listeners = new Vector();
    }

    public void buildPanel(Applet applet)
    {
        // Created here rather than in the constructor, so buttonLabels, arrowImages and tooltips
        // set after construction are still picked up.
        arrowPanel = new ToolPanel(0);
        // border style flags
        arrowPanel.setBorderStyle(8224);
        arrowPanel.setBackground(getBackground());
        arrowPanel.setForeground(getForeground());

        // arrow panel
        arrowPanel.create(applet, sideCommands, buttonLabels, arrowImages, tooltips);
        arrowPanel.addActionListener2(this);
        // Both arrows start disabled; the list listeners registered at the end of this method
        // enable them once a row is selected.
        arrowPanel.setEnabled(false);

        // Index 0 is the left button and 1 the right, following sideCommands; image buttons are
        // pinned to 95 by 26 so both arrows have the same size.
        Component arrows[] = arrowPanel.getComponents();

        if (arrows[0] instanceof ImageButton)
        {
            ((ImageButton)arrows[0]).setFixedWidth(95);
            ((ImageButton)arrows[0]).setFixedHeight(26);
        }

        if (arrows[1] instanceof ImageButton)
        {
            ((ImageButton)arrows[1]).setFixedWidth(95);
            ((ImageButton)arrows[1]).setFixedHeight(26);
        }

        // layout
        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth = 1;
        constraints.insets = new Insets(2, 2, 2, 2);

        // -- available list
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        // The available list spans seven grid rows in the first column and takes spare width and
        // height.
        constraints.gridheight = 7;
        constraints.gridwidth = 1;
        layout.setConstraints(availList, constraints);
        add(availList);

        // -- selected list
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        // REMAINDER ends the first row, so the selected list fills the second column with the same
        // height and weights.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(selList, constraints);
        add(selList);

        // -- arrows
        constraints.gridheight = 1;
        // The arrows start a new grid row that spans both list columns; weighty 0 leaves all
        // vertical slack to the lists, and fill NONE keeps the buttons at their fixed size,
        // centered.
        constraints.gridwidth = 2;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(arrowPanel, constraints);
        add(arrowPanel);

        // Both listeners toggle buttons on arrowPanel, so they rely on the arrow panel built
        // above.
        availList.addListener(createAvailListener());
        selList.addListener(createSelListener());
    }

    // dispatches the arrow button commands
    public void actionPerformed(ActionEvent event)
    {
        if (event.getActionCommand() == RIGHT_COMMAND)
            moveRight();
        else if (event.getActionCommand() == LEFT_COMMAND)
            moveLeft();
    }

    /**
     * Moves the row selected in the available list to the selected list; a negative index from
     * getSelectedItem2 means nothing is selected and the call does nothing. The cells that reach
     * the target are those returned by the listener chain, which may differ from the copy taken
     * here.
     */
    protected void moveRight()
    {
        int availIdx = availList.getSelectedItem2();

        if (availIdx > -1)
        {
            Cell tiles[] = availList.getItemCopy(availIdx);
            // available to selected
            Cell result[] = forwardToListeners(
                                               new TileEvent(this, TileEvent.TILE_ADDED,
                                                             tiles));
            // When the row is not removed it stays in the available list, and the right arrow is
            // disabled until the available list reports a new selection.
            if (removeFromAvail)
                availList.deleteItem(availIdx, true);
            else
            {
                arrowPanel.setItemEnabled(RIGHT_COMMAND, false);
            }

            if (useSelection)
            {
                // Each cell's edit text is set to what it displays before the upsert.
                for (int i = 0; i < result.length; i++)
                    result[i].setEditText(result[i].getDisplayText());

                selList.upsertItemSimple(result, selectedFlags, true, true);
            } else
                selList.addItem(result, true);
        }
    }

    /**
     * Mirror of moveRight from the selected list back to the available list, sending a
     * TILE_REMOVED event and honouring removeFromSelected.
     */
    protected void moveLeft()
    {
        int selIdx = selList.getSelectedItem2();

        if (selIdx > -1)
        {
            Cell tiles[] = selList.getItemCopy(selIdx);
            // selected to available
            Cell result[] = forwardToListeners(
                                               new TileEvent(this, TileEvent.TILE_REMOVED,
                                                             tiles));
            if (removeFromSelected)
                selList.deleteItem(selIdx, true);
            else
            {
                arrowPanel.setItemEnabled(LEFT_COMMAND, false);
            }

            if (useSelection)
            {
                for (int i = 0; i < result.length; i++)
                    result[i].setEditText(result[i].getDisplayText());

                availList.upsertItemSimple(result, selectedFlags, true, true);
            } else
                availList.addItem(result, true);
        }
    }

    /**
     * Each listener receives the event returned by the one before it, so any listener can replace
     * the cells. If a listener throws, the exception is printed and the event it was given goes on
     * to the next listener. With no listeners the original cells are returned unchanged.
     */
    protected Cell[] forwardToListeners(TileEvent event)
    {
        // forward to listeners
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            TransformListener listener = (TransformListener)enumeration.nextElement();
            try
            {
                event = listener.transform(event);
            } catch (Exception e)
            {
                System.out.println("AvailSelPanel: forwardToListeners exception=" + e.getMessage());
                e.printStackTrace();
            }
        }

        return event.getTiles();
    }

    /**
     * Read on every move, so it can be changed after buildPanel.
     */
    public void setUseSelection(boolean flag)
    {
        useSelection = flag;
    }

    public void setSelectedFlags(boolean selectedFlags[])
    {
        this.selectedFlags = selectedFlags;
    }

    public boolean[] getSelectedFlags()
    {
        return selectedFlags;
    }

    /**
     * Does not add the list to the layout or register a listener on it; only the lists in place
     * when buildPanel runs are laid out and watched, while later moves use whatever list is set
     * here.
     */
    public void setAvailList(TableEditPanel availList)
    {
        this.availList = availList;
    }

    public TableEditPanel getAvailList()
    {
        return availList;
    }

    public void setSelList(TableEditPanel selList)
    {
        this.selList = selList;
    }

    public TableEditPanel getSelList()
    {
        return selList;
    }

    /**
     * Like setTooltips and setArrowImages, this only takes effect if called before buildPanel,
     * which passes the arrays to the arrow panel.
     */
    public void setButtonLabels(String buttonLabels[])
    {
        this.buttonLabels = buttonLabels;
    }

    public String[] getButtonLabels()
    {
        return buttonLabels;
    }

    public void setTooltips(String tooltips[])
    {
        this.tooltips = tooltips;
    }

    public String[] getTooltips()
    {
        return tooltips;
    }

    public void setArrowImages(String arrowImages[])
    {
        this.arrowImages = arrowImages;
    }

    public String[] getArrowImages()
    {
        return arrowImages;
    }

    /**
     * Read at each move and each selection check, so changes apply immediately.
     */
    public void setRemoveFromAvail(boolean removeFromAvail)
    {
        this.removeFromAvail = removeFromAvail;
    }

    public boolean isRemoveFromAvail()
    {
        return removeFromAvail;
    }

    public void setRemoveFromSelected(boolean removeFromSelected)
    {
        this.removeFromSelected = removeFromSelected;
    }

    public boolean isRemoveFromSelected()
    {
        return removeFromSelected;
    }

    public synchronized void addListener(TransformListener listener)
    {
        listeners.addElement(listener);
    }

    public synchronized void removeListener(TransformListener listener)
    {
        listeners.removeElement(listener);
    }

    /**
     * Keeps the left arrow in step with the selected list. On SELECTED the new item is
     * looked up in the available list. The arrow is disabled when the item is found there and
     * removeFromAvail is set. DESELECTED disables the arrow. ITEM_COUNT disables it only once the list
     * is empty. ITEM_REPLACED re-checks the current selection. Other codes are ignored.
     */
    protected SpinnerListener createSelListener()
    {
        return new SpinnerListener()
        {
            public void onAction(TableActionEvent event)
            {
            }

            public void onStateChange(TableActionEvent event)
            {
                if (event.getStateChange() == TableActionEvent.SELECTED)
                {
                    // check if item is in avail list
                    Cell tiles[] = selList.getItem(event.getItem());
                    // An index of zero or more means the row already exists in the available list.
                    int anIdx = availList.findItemIndex(tiles, selectedFlags);

                    if (anIdx >= 0 && removeFromAvail)
                        arrowPanel.setItemEnabled(LEFT_COMMAND, false);
                    else
                        arrowPanel.setItemEnabled(LEFT_COMMAND, true);
                } else if (event.getStateChange() == TableActionEvent.DESELECTED)
                    arrowPanel.setItemEnabled(LEFT_COMMAND, false);
                else if (event.getStateChange() == TableActionEvent.ITEM_COUNT)
                {
                    if (selList.getItemCount() == 0)
                        arrowPanel.setItemEnabled(LEFT_COMMAND, false);
                } else if (event.getStateChange() == TableActionEvent.ITEM_REPLACED)
                {
                    // Re-checks the current selection; unlike SELECTED, this branch disables the
                    // arrow whenever a match is found, whatever removeFromAvail says.
                    int selIdx = selList.getSelectedItem2();
                    Cell tiles[] = selList.getItem(selIdx);
                    int anIdx = availList.findItemIndex(tiles, selectedFlags);

                    if (anIdx < 0)
                        arrowPanel.setItemEnabled(LEFT_COMMAND, true);
                    else
                        arrowPanel.setItemEnabled(LEFT_COMMAND, false);
                }
            }
        };
    }

    /**
     * Mirror of createSelListener for the right arrow. SELECTED looks the available row up in the
     * selected list and disables the arrow when it is found and removeFromSelected is set,
     * otherwise enables it. DESELECTED disables it, ITEM_COUNT disables it only when the available
     * list is empty, and ITEM_REPLACED disables it whenever the current selection is found. Other
     * codes are ignored.
     */
    protected SpinnerListener createAvailListener()
    {
        return new SpinnerListener()
        {
            public void onAction(TableActionEvent event)
            {
            }

            public void onStateChange(TableActionEvent event)
            {
                if (event.getStateChange() == TableActionEvent.SELECTED)
                {
                    // check if item is in selected list
                    Cell tiles[] = availList.getItem(event.getItem());
                    int selIdx = selList.findItemIndex(tiles, selectedFlags);

                    if (selIdx >= 0 && removeFromSelected)
                        arrowPanel.setItemEnabled(RIGHT_COMMAND, false);
                    else
                        arrowPanel.setItemEnabled(RIGHT_COMMAND, true);
                } else if (event.getStateChange() == TableActionEvent.DESELECTED)
                    arrowPanel.setItemEnabled(RIGHT_COMMAND, false);
                else if (event.getStateChange() == TableActionEvent.ITEM_COUNT)
                {
                    if (availList.getItemCount() == 0)
                        arrowPanel.setItemEnabled(RIGHT_COMMAND, false);
                } else if (event.getStateChange() == TableActionEvent.ITEM_REPLACED)
                {
                    int anIndex = availList.getSelectedItem2();
                    Cell tiles[] = availList.getItem(anIndex);
                    int selIdx = selList.findItemIndex(tiles, selectedFlags);

                    if (selIdx < 0)
                        arrowPanel.setItemEnabled(RIGHT_COMMAND, true);
                    else
                        arrowPanel.setItemEnabled(RIGHT_COMMAND, false);
                }
            }
        };
    }

    /**
     Clear both the available and selected lists.
     */
    public void clearSelections()
    {
        availList.clearItems(true);
        selList.clearItems(true);
    }

    /**
     Revert the edits in both lists.
     */
    public void refreshLists()
    {
        availList.revertEdits();
        selList.revertEdits();
    }

    /**
     * Turning the panel off leaves both lists visible but disabled, and hides the arrow row
     * instead of disabling its buttons.
     */
    public void setActive(boolean state)
    {
        // field panel
        availList.setEnabled(state);
        selList.setEnabled(state);

        arrowPanel.setVisible(state);
    }

    // rebroadcasting methods
    public void setCursor(Cursor cursor)
    {
        super.setCursor(cursor);

        // Passed to both lists and to the arrow panel, which also receives it through applyCursor.
        availList.setCursor(cursor);
        selList.setCursor(cursor);
        arrowPanel.setCursor(cursor);
        arrowPanel.applyCursor(cursor);
    }
}
