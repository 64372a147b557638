package com.belredex.ui;

import java.awt.AWTEvent;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.TextComponent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A table panel whose cells can be edited in place.
 */

public class TableEditPanel extends TablePanel
  implements ListControl, DialogListener, ItemListener {

    /** Results of showValidationResult. */
    protected static final int ITEM_CHANGED = 1;
    /**
     * ITEM_NOTCHANGED is also what endEdit uses when the edit is discarded or there is no editor
     * to validate.
     */
    protected static final int ITEM_NOTCHANGED = 2;
    /**
     * ITEM_CONTINUE keeps the editor open and makes endEdit return false.
     */
    protected static final int ITEM_CONTINUE = 3;
    /**
     * ITEM_UNDO closes the editor without writing the validator's label to the cell.
     */
    protected static final int ITEM_UNDO = 4;

    /**
     * Only true is ever stored, because setValidating rejects false.
     */
    private boolean showEdits = true;

    /** Current edit component. */
    private Component editComponent;
    /** Current dialog box for validation messages. */
    private Dialog editDialog;
    /** True if the edit panel is allowing editing.  This does not
     * indicate whether the current cell at {itemIndex, sectionIndex}
     * is editable, but merely whether any cell can be edited. */
    private boolean editable = true;
    /** True while a cell is being edited. */
    private boolean editing;
    /** True if the edited tile was selected when editing started. */
    private boolean wasSelected;
    /** True if the edit panel is currently validating. */
    private boolean validating;
    /** Set together with the cell mode. */
    private boolean notifyOnChange = true;
    /** Item clicked/selected for editing */
    private int editItem = -1;
    /** Current column edited */
    private int editSection = -1;
    /** Optional validator consulted before an edit is accepted. */
    private transient Validator editHandler;
    /** Listeners notified of table state changes and edit events. */
    private transient Vector editListeners = new Vector();


    /**
     * Make an uninitialized TableEditPanel.
     */
    public TableEditPanel() {
	this(SCROLL_AS_NEEDED, BORDER_SUNKEN, 2);
    }

    /**
     * Make an uninitialized TableEditPanel with a specified border
     * style and padding.
     */
    public TableEditPanel(int borderStyle, int padding) {
	this(SCROLL_AS_NEEDED, borderStyle, padding);
    }

    /**
     * Make an uninitialized TableEditPanel with a specified scroll
     * policy, border style and padding.
     */
     public TableEditPanel(int scrollPolicy, int borderStyle, int padding) {
	super(scrollPolicy, borderStyle, padding);
    }

    public GridPanel createCanvas(TablePanel table) {
	GridPanel ret = new GridPanel(table);
	ret.setBackground(ColorScheme.caseWhite);
	ret.setForeground(ColorScheme.activeText);
	SelectionMouseListener handler = new SelectionMouseListener(this, ret);
	ret.addMouseListener(handler);
	ret.addMouseMotionListener(handler);
	return ret;
    }

    public KeyListener createKeyHandler(TablePanel table) {
	return new EditKeyListener(this);
    }

    /** Return true if editing is enabled for the panel. */
    public boolean isEditEnabled() {
	return editable;
    }

    public boolean isEditable(int item) { return isEditable(item, 0); }

    /** Return true if cell can be edited. Use this method
     * instead of TileInfo.isEditable(). It accounts for panel mode. */
    public boolean isEditable(int item, int section) throws IllegalArgumentException {
	boolean ret = false;
	synchronized(this) {
	    // Both indices are checked before any tile is read. On an empty table the message reads
	    // "0..-1".
	    if ((item < 0) || (item >= getItemCount()))
		throw new IllegalArgumentException
		    ("TableEditPanel.isEditable itemIndex=" + item +
		     " out of range=" + "0.." + (getItemCount() - 1));
	    if ((section < 0) || (section >= getSectionCount()))
		throw new IllegalArgumentException
		    ("TableEditPanel.isEditable sectionIndex=" +
		     section + "out of range=" + "0.." + (getSectionCount() - 1));
	    Cell[][] tiles = getTiles();
	    if (tiles != null) {
		// Outside cell mode the tile in section 0 decides for the whole item.
		if (isCellMode())
		    ret = tiles[item][section].isEditable();
		else
		    ret = tiles[item][0].isEditable();
	    }
	}
	return ret;
    }

    /** Sets the editable state (and all tile editable states)
     * to the specified value. */
    public void setEditable(boolean state) {
	// Only disabling ends an open edit, and it discards it without validation or listener events.
	// Enabling leaves a running edit open.
	if (isEditing()) {
	    if (!state)
		stopEditingQuietly(false, false);
	}
	synchronized(this) {
	    Cell[][] tiles = getTiles();
	    int itemCount = getItemCount();
	    int sectionCount = getSectionCount();
	    Cell[] templateItem = getItemTemplate();
	    Cell[] templateSection = getSectionTemplate();
	    // The panel flag changes even when the templates leave some tiles untouched.
	    editable = state;
	    // An item template is indexed by section and a section template by item. Tiles whose
	    // template entry is not editable keep their state, and the item template wins when both
	    // exist.
	    if (templateItem != null) {
		for(int i=0; i < itemCount; i++) {
		    for(int j=0; j < sectionCount; j++) {
			if (templateItem[j].isEditable())
			    tiles[i][j].setEditable(state);
		    }
		}
	    }
	    else if (templateSection != null) {
		for(int i=0; i < itemCount; i++) {
		    for(int j=0; j < sectionCount; j++) {
			if (templateSection[i].isEditable())
			    tiles[i][j].setEditable(state);
		    }
		}
	    }
	    else {
		for(int i=0; i < itemCount; i++) {
		    for(int j=0; j < sectionCount; j++)
			tiles[i][j].setEditable(state);
		}
	    }
	}
    }

    /** The current item being edited, or -1. */
    public final int getEditItem() { return editItem; }

    /** The current section being edited, or -1. */
    public final int getEditSection() { return editSection; }

    /** Return the current edit component, typically a text field. */
    protected Component getEditComponent() { return editComponent; }

    /** Set the current edit component directly. */
    protected synchronized void setEditComponent(Component newValue) {
	editComponent = newValue;
    }

    /** Return the currently popped up validation dialog panel,
     * or null if none. */
    protected Dialog getEditDialog() { return editDialog; }

    /** Set the current edit dialog. */
    protected synchronized void setEditDialog(Dialog newValue) {
	editDialog = newValue;
    }

    public void setCellMode(boolean state) {
	super.setCellMode(state);
	setNotifyOnChange(state);
    }

    public boolean isNotifyOnChange() { return notifyOnChange; }

    public void setNotifyOnChange(boolean state) {
	notifyOnChange = state;
    }

    /** @return true if the tile is currently being validated. */
    public boolean isValidating() { return validating; }

    /** Ignored. */
    public void setBackgroundColor(Color bg) {
    }

    /** Ignored. */
    public void setForegroundColor(Color fg) {
    }

    /** Commit all edited tiles. */
    public void commitEdit() {
	// stopEditing validates. If validation keeps the editor open, the loop below still runs.
	if (isEditing())
	    stopEditing();
	synchronized(this) {
	    Cell[][] tiles = getTiles();
	    int itemCount = getItemCount();
	    int sectionCount = getSectionCount();
	    Cell[] templateItem = getItemTemplate();
	    Cell[] templateSection = getSectionTemplate();
	    if (templateItem != null) {
		for(int i=0; i < itemCount; i++) {
		    for(int j=0; j < sectionCount; j++) {
			if ((tiles[i][j]).isEdited() &&
			    templateItem[j].isEditable())
			    (tiles[i][j]).commitEdit();
		    }
		}
	    }
	    else if (templateSection != null) {
		for(int i=0; i < itemCount; i++) {
		    for(int j=0; j < sectionCount; j++) {
			if ((tiles[i][j]).isEdited() &&
			    templateSection[i].isEditable())
			    (tiles[i][j]).commitEdit();
		    }
		}
	    }
	    else {
		for(int i=0; i < itemCount; i++) {
		    for(int j=0; j < sectionCount; j++) {
			if ((tiles[i][j]).isEdited())
			    (tiles[i][j]).commitEdit();
		    }
		}
	    }
	}
	canvas.repaint();
	// APPLIED marks a commit. The event carries no tile and indices -1, and listeners
	// receive it through itemDeselected.
	processEvent(new TableStateEvent
	    (this, TableStateEvent.TABLE_STATE_CHANGED,
	     null, -1, -1, TableStateEvent.APPLIED));
    }

    /** Start editing the next editable cell. While editing, moves
     * on from the edited cell; otherwise starts at the selected
     * cell, then the focused cell, then the first cell. */
    public void editNextCell() {
	if (getItemCount() == 0)
	    return;
	if (isEditing()) {
	    editNextCell(getEditItem(), getEditSection(), true);
	}
	else {
	    int item = getSelectedItem2();
	    int section = getSelectedSection();
	    if ((item != -1) && (section != -1)) {
		if (isEditable(item, section))
		    startEditing(item, section);
		else
		    editNextCell(item, section, true);
	    }
	    else {
		item = getFocusedItem();
		section = getFocusedSection();
		if ((item != -1) && (section != -1)) {
		    if (isEditable(item, section))
			startEditing(item, section);
		    else
			editNextCell(item, section, true);
		}
		else
		    editFirstCell();
	    }
	}
    }

    /** No-op. */
    public void setCurrentFlag(boolean state) {
    }

    public void setKeepEditing(boolean state) { }

    /** No-op. */
    public void applyDefault() { }

    public void clearFlags() { revertEdits(); }

    /** Turn off editing and revert uncommited cell values. */
    public void revertEdits() {
	// Discards the open edit without validation or events before the cancel loop.
	if (isEditing())
	    stopEditingQuietly(false, false);
	synchronized(this) {
	    Cell[][] tiles = getTiles();
	    int itemCount = getItemCount();
	    int sectionCount = getSectionCount();
	    Cell[] templateItem = getItemTemplate();
	    Cell[] templateSection = getSectionTemplate();
	    if (templateItem != null) {
		for(int i=0; i < itemCount; i++) {
		    for(int j=0; j < sectionCount; j++) {
			if ((tiles[i][j]).isEdited() &&
			    templateItem[j].isEditable())
			    (tiles[i][j]).cancelEdit();
		    }
		}
	    }
	    else if (templateSection != null) {
		for(int i=0; i < itemCount; i++) {
		    for(int j=0; j < sectionCount; j++) {
			if ((tiles[i][j]).isEdited() &&
			    templateSection[i].isEditable())
			    (tiles[i][j]).cancelEdit();
		    }
		}
	    }
	    else {
		for(int i=0; i < itemCount; i++) {
		    for(int j=0; j < sectionCount; j++) {
			if ((tiles[i][j]).isEdited())
			    (tiles[i][j]).cancelEdit();
		    }
		}
        }
	}
	canvas.repaint();
	// REVERTED marks a revert.
	processEvent(new TableStateEvent
	    (this, TableStateEvent.TABLE_STATE_CHANGED,
	     null, -1, -1, TableStateEvent.REVERTED));
    }

    /** Return true if a cell is currently being edited. */
    public boolean isEditing() {
	return editing;
    }

    public boolean isAnyFlagged() { return isEditing(); }

    /** Return true if the TableEditPanel component has
     * any edited cells waiting for commit. */
    public boolean isAnyMarked() {
	Cell[][] tiles = getTiles();
	for (int i=0; i < getItemCount(); i++) {
	    for(int j=0; j < getSectionCount(); j++) {
		if (tiles[i][j].isEdited())
		    return true;
	    }
	}
	return false;
    }

    public boolean isAccepting() {
	if (isEditing()) {
	    // A text editor keeps focus while editing, while other editors such as a Choice may lose
	    // it.
	    if (getEditComponent() instanceof TextComponent)
		return false;
	    return true;
	}
	else
	    return true;
    }

    /** Return the show-edits flag. */
    public boolean getShowEdits() { return showEdits; }

    /**
     * Only true is accepted.
     */
    public void setValidating(boolean state) {
	if (!state)
	     throw new IllegalArgumentException
	      ("TableEditPanel.setValidating may not be called with" +
	       " a false parameter.");
	showEdits = state;
    }

    /**
     * Dismiss error or warning dialog.
     */
    public void onDialogResult(Dialog source, Object result) {
	// Clearing the dialog lets showValidationResult pop up the next one, because it shows nothing
	// while one is set.
	setEditDialog(null);
	if (isEditing() &&
	  (getEditComponent() != null))
	    getEditComponent().requestFocus();
    }

    /**
     * For combo box (Choice), apply the changed value.
     */
    public void itemStateChanged(ItemEvent ev) {
	Component editor = getEditComponent();
	if (editor instanceof Choice) {
	    Choice combo = (Choice)editor;
	    // A Choice applies each selection at once instead of waiting for endEdit.
	    setEditedValue(combo.getSelectedItem(), getEditItem(), getEditSection());
	}
    }

    /**
     * Sets the edit text of the indicated cell and notifies
     * listeners whether the cell changed.
     *
     * @param value the new value to apply.
     * @param item item index.
     * @param section section index.
     * @throws IllegalArgumentException if (item, section)
     * are out of range.
     */
    public void setEditedValue(String value, int item, int section)
      throws IllegalArgumentException {
	boolean isChanged = false;
	int outcome = TableStateEvent.UNCHANGED;
	synchronized(this) {
	    int itemCount = getItemCount();
	    int sectionCount = getSectionCount();
	    if ((item < 0) || (item >= itemCount))
		throw new IllegalArgumentException
		    ("TableEditPanel.setEdited item index=" + item +
		     " out of range=" + "0.." + (itemCount - 1));
	    if ((section < 0) || (section >= sectionCount))
		throw new IllegalArgumentException
		    ("TableEditPanel.setEdited section index=" + section +
		     " out of range=" + "0.." + (sectionCount - 1));
	    // A cell that is not editable is left as is and no event is fired.
	    if (!isEditable(item, section))
		return;
	    Cell cell = getTile(item, section);
	    cell.setEditText(value);
	    isChanged = cell.isChanged();
	}
	if (isChanged) {
	    outcome = TableStateEvent.CHANGED;
	    repaintTile(item, section);
	}
	else
	    outcome = TableStateEvent.UNCHANGED;
	// Sent after the lock is released. CHANGED means the cell now differs and UNCHANGED that it
	// does not.
	processEvent(new TableStateEvent
	    (this, TableStateEvent.TABLE_STATE_CHANGED,
	    getTile(item, section), item, section, outcome));
    }

    /** Start editing at an index, using KeyEvent.CHAR_UNDEFINED as the
     * initial keypress. */
    public void startEditing(int itemIndex, int sectionIndex) {
	// KeyEvent.CHAR_UNDEFINED gives no initial character. On a check tile it
	// matches no toggle key, so nothing is toggled.
	startEditingAtFocus(itemIndex, sectionIndex,
			   KeyEvent.CHAR_UNDEFINED, true);
    }

    /** Start editing at an index, providing an initial keypress
     * value. */
    public void startEditingAt(int itemIndex, int sectionIndex, int initialValue) {
	startEditingAtFocus(itemIndex, sectionIndex, initialValue, true);
    }

    /**
     * Start editing at an index, providing an initial keypress
     * and scrolling to the cell.
     *
     * @param item item index.
     * @param section section index.
     * @param keyPress initial keypress passed to the cell editor.
     * @param recapture select the cell first if it is not selected
     *   and highlighted.
     * @see TableEditPanel#startEditingAtFull
     * @throws IllegalArgumentException if (item, section)
     * are out of range.
     */
    public void startEditingAtFocus(int item, int section,
				    int keyPress, boolean recapture) {
	startEditingAtFull(item, section, keyPress, recapture, true);
    }

    /**
     * Start editing at an index, providing an initial keypress,
     * selecting the cell if requested and scrolling to the
     * cell if specified. Check tiles are toggled instead of
     * getting an editor.
     *
     * @param item item index.
     * @param section section index.
     * @see TableEditPanel#startEditingAt
     * @param keyPress initial keypress passed to the cell editor.
     * @param recapture select the cell first if it is not selected
     * and highlighted.
     * @param scroll scroll the canvas to the cell being edited.
     */
    public void startEditingAtFull(int item, int section,
				   int keyPress, boolean recapture,
				   boolean scroll) {
	Cell cell = null;
	int viewSection = -1;
	// The range is checked before taking the lock, so bad indices throw even while validating.
	if ((item < 0) || (item >= getItemCount()))
	    throw new IllegalArgumentException
		("TableEditPanel.startEditing item=" + item +
		 " out of range=" + "0.." + (getItemCount() - 1));
	if ((section < 0) || (section >= getSectionCount()))
	    throw new IllegalArgumentException
		("TableEditPanel.startEditing section=" + section +
		 " out of range=" + "0.." + (getSectionCount() - 1));
	synchronized (this) {
	    // While validating, which includes after a validation kept the editor open, new edit
	    // requests are ignored.
	    if (isValidating())
		return;
	    if (isEditing()) {
		// A failed stop leaves the current edit open and starts nothing.
		if (!stopEditing())
		    return;
	    }
	    if (!isEditable(item, section))
		return;
	    Cell[][] tiles = getViewTiles();
	    viewSection = toViewSection(section);
	    int x = canvas.getOffsetX();
	    int y = canvas.getOffsetY();
	    // The editor position is the canvas offset plus the heights of earlier items and the
	    // widths of earlier view sections. An offset of -20 with two items of height 20 puts item
	    // 2 at y 20.
	    for (int i=0; i < item; i++)
		y += (tiles[i][viewSection]).getHeight2();
	    for (int j=0; j < viewSection; j++)
		x += (tiles[item][j]).getWidth2();
	    cell = tiles[item][viewSection];
	    if (recapture) {
		// Recapture selects the tile unless it is both selected and highlighted.
		if (!isTileSelected(item, section) ||
		  !isTileHighlighted(item, section))
		    selectTile(true, item, section);
	    }
	    // Check tiles get no editor. editing stays false, and they are toggled below, outside the
	    // lock.
	    if (!(cell instanceof CheckTile)) {
		editing = true;
		editItem = item;
		editSection = section;
		// Records the selection so that endEdit can restore focus and selection on this tile.
		wasSelected = isTileSelected(item, section);
		cell.setFocused(false);
		cell.setSelected(false);
		if (scroll)
		    scrollToTile(item, section);
		setEditComponent(cell.createEditor(keyPress));
		Component c = getEditComponent();
		canvas.add(c);
		c.addKeyListener(new EditKeyListener(this));
		// Tab goes to EditKeyListener, which commits and moves to the next cell, not to focus traversal.
		c.setFocusTraversalKeysEnabled(false);
		if (c instanceof Choice) {
		    Choice combo = (Choice)c;
		    // The panel hears Choice changes through itemStateChanged.
		    combo.addItemListener(this);
		}
		cell.layoutEditor(x, y, c);
		c.requestFocus();
	    }
	}
	if ((cell != null) && (cell instanceof CheckTile)) {
	    handleCheckEdit(cell, item, section, keyPress);
	    requestFocus();
	}
	else
	    processEvent(new TableStateEvent
		(this, TableStateEvent.TABLE_EDIT,
		 getTile(item, section), item, section,
		 TableStateEvent.STARTED));
    }

    /**
     * Edit the first cell, or the next editable cell after it.
     */
    public synchronized void editFirstCell() {
	if (getItemCount() > 0) {
	    int item = 0;
	    // toDataSection(0) is the data index of the first section in view order.
	    int section = toDataSection(0);
	    if (isEditable(item, section))
		startEditing(item, section);
	    else
		editNextCell(item, section, true);
	}
    }

    /**
     * Edit the next (or previous) selectable and editable cell
     * after the given one, wrapping around the table.
     */
    public synchronized void editNextCell(int item, int section, boolean forward) {
	int sectionIndex = section;
	int itemIndex = item;
	int itemCount = getItemCount();
	int sectionCount = getSectionCount();
	if ((itemCount == 0) || (sectionCount == 0))
	    return;
	// A -1 index starts the search from cell (0, 0).
	if ((itemIndex == -1) || (sectionIndex == -1)) {
	    itemIndex = 0; sectionIndex = 0;
	}
	int nextItem = itemIndex; int nextSection = sectionIndex;
	// The walk runs in view order and maps back to a data section for each test.
	int nextViewSection = toViewSection(sectionIndex);
	// Which way to edit next?
	do {
	    // Forward from the last section moves to section 0 of the next item, wrapping to item 0.
	    // With 3 items and 2 sections, forward from item 2, view section 1 reaches item 0, view
	    // section 0.
	    if (forward) {
		nextViewSection++;
		if (nextViewSection == sectionCount) {
		    nextViewSection = 0;
		    nextItem++;
		    if (nextItem == itemCount)
			nextItem = 0;
		}
	    }
	    else {
		nextViewSection--;
		if (nextViewSection == -1) {
		    nextViewSection = (sectionCount - 1);
		    nextItem--;
		    if (nextItem == -1)
			nextItem = (itemCount - 1);
		}
	    }
	    // The loop skips hidden sections and any cell that is not both selectable and editable. It
	    // stops on returning to the start cell.
	    nextSection = toDataSection(nextViewSection);
	} while (isSectionHidden(nextSection) ||
	  (((!isSelectable(nextItem, nextSection)) ||
	  (!isEditable(nextItem, nextSection))) &&
	  ((itemIndex != nextItem) || (sectionIndex != nextSection))));
	// Do not restart the same edit.
	if (((itemIndex != nextItem) || (sectionIndex != nextSection)) &&
	  (!isEditing() || stopEditing())) {
	    // Reached only when another cell was found and any open edit closed without a validation
	    // veto.
	    scrollToTile(nextItem, nextSection);
	    startEditing(nextItem, nextSection);
	}
    }

    /**
     * Stop editing, commit changes, update edit listeners.
     * @Return true if editing was stopped, false if
     * validation error occurred.
     */
    public boolean stopEditing() {
	return endEdit(true, true, true, true);
    }

    /**
     *  Stop editing, keeping or discarding the result,
     * update edit listeners.
     * @Return true if editing was stopped, false if
     * validation error occurred.
     */
    public boolean stopEditingKeep(boolean keep) {
	return endEdit(keep, true, true, true);
    }

    /**
     *  Stop editing, keeping or discarding the result,
     * optionally updating edit listeners.
     * @Return true if editing was stopped, false if
     * validation error occurred.
     */
    public boolean stopEditingQuietly(boolean keep, boolean update) {
	return endEdit(keep, update, true, true);
    }

    /**
     * Stop editing with the given keep, notify and validate flags.
     * @Return true if editing was stopped, false if
     * validation error occurred.
     */
    public boolean stopEditingFlags(boolean keep, boolean notify, boolean validate) {
	return endEdit(keep, notify, validate, true);
    }

    /**
     * Internal support method called by stopEditingFlags,
     * stopEditingQuietly, stopEditingKeep, stopEditing to
     * terminate the edit and collect/act on the result.
     * Optionally validate the new value and notify listeners.
     */
    public boolean endEdit(boolean keep, boolean notify,
			    boolean validate, boolean updateView) {
	// Returns false both when no edit is open and when validation keeps the edit open.
	if (!isEditing())
	    return false;
	boolean ret = true;
	int item = -1;
	int section = -1;
	Cell cell = null;
	Component comp = null;
	int action = ITEM_NOTCHANGED;
	synchronized(this) {
	    item = editItem;
	    section = editSection;
	    cell = getTile(item, section);
	    comp = getEditComponent();
	    // Validation runs only when keeping. A discarded edit counts as ITEM_NOTCHANGED.
	    if (keep && (comp != null)) {
		// validating is cleared below only when the edit closes, so on ITEM_CONTINUE it stays set.
		validating = true;
		action = validateEdit(comp, cell, item, section, validate);
	    }
	    // Without an editor component the edit state is left as is.
	    if ((comp != null) && (action != ITEM_CONTINUE)) {
		canvas.remove(comp);
		comp.removeNotify();
		setEditComponent(null);
		editing = false;
		// Restores focus and selection only if the tile was selected when editing started.
		if (wasSelected) {
		    cell.setFocused(true);
		    cell.setSelected(true);
		    wasSelected = false;
		}
		if ((editItem > -1) && (editSection > -1))
		    repaintTile(editItem, editSection);
		editItem = -1;
		editSection = -1;
	    }
	}
	if (action == ITEM_CONTINUE) {
	    // The editor keeps focus so the value can be corrected.
	    comp.requestFocus();
	    ret = false;
	}
	else {
	    validating = false;
	    // Focus returns to the table after the editor is removed.
	    if (updateView)
	        requestFocus();
	    if (notify) {
	        // Listeners get TABLE_EDIT with FINISHED for kept or CANCELLED for discarded. Then they
	        // get TABLE_STATE_CHANGED with CHANGED only when the edit was kept and validated as
	        // changed, and UNCHANGED otherwise.
	        int change = (keep) ? TableStateEvent.FINISHED :
		    TableStateEvent.CANCELLED;
	        processEvent(new TableStateEvent
		    (this, TableStateEvent.TABLE_EDIT,
		    cell, item, section, change));
	        change = ((keep) && (action == ITEM_CHANGED)) ?
		    TableStateEvent.CHANGED : TableStateEvent.UNCHANGED;
	        processEvent(new TableStateEvent
		    (this, TableStateEvent.TABLE_STATE_CHANGED,
		    cell, item, section, change));
	    }
	}
	return ret;
    }

    /**
     * Toggle a check tile for a keypress (Enter, SPACE, 't', 'T',
     * '1', 'f', 'F', '0') if the validation result allows it.
     * @param cell CheckTile cell being edited.
     */
    protected void handleCheckEdit(Cell cell, int itemIndex, int sectionIndex, int keyPress) {
	Assertions.assertTrueWithMessage((cell instanceof CheckTile),
	 "TableEditPanel.editCheckTile input Tile not an" +
	 " instance of CheckTile");
	CheckTile check = (CheckTile)cell;
	// Enter and space always toggle. t, T and 1 only check an unchecked tile, and f, F and 0 only
	// uncheck a checked one.
	if ((keyPress == '\n') ||
	  (keyPress == ' ') ||
	  ((keyPress == 't') && !check.isChecked()) ||
	  ((keyPress == 'T') && !check.isChecked()) ||
	  ((keyPress == '1') && !check.isChecked()) ||
	  ((keyPress == 'f') && check.isChecked()) ||
	  ((keyPress == 'F') && check.isChecked()) ||
	  ((keyPress == '0') && check.isChecked())) {
	    // The validator sees a VALID, ACTION_DISPLAY result carrying the current display text.
	    ValidationResult result = runValidator
	      (cell, itemIndex, sectionIndex,
	    new ValidationResult
	    (ValidationResult.VALID, ValidationResult.ACTION_DISPLAY, check.getDisplayText()));
	    int action = showValidationResult(cell, result, true);
	    // showValidationResult has already written the result label as edit text. The flip reads
	    // the display text: exactly "true" becomes "false", and anything else becomes "true".
	    if (action == ITEM_CHANGED) {
		if ((cell.getDisplayText()).equals("true"))
		    setEditedValue("false", itemIndex, sectionIndex);
		else
		    setEditedValue("true", itemIndex, sectionIndex);
	    }
	}
    }

    /**
     * Validates the value held by the editor component and
     * shows the result.
     * @param comp editor component
     * @param cell Tile being edited.
     * @param item item index.
     * @param section section index.
     * @param validate passed on to showValidationResult.
     * @Return one of the ITEM_ result constants.
     */
    protected int validateEdit(Component comp, Cell cell,
				int item, int section, boolean validate) {
	ValidationResult arg = cell.getEditResult(comp);
	return showValidationResult
	    (cell, runValidator(cell, item, section, arg), validate);
    }

    /**
     * Pass the result to the edit handler, if any, unless its
     * action is ACTION_NOOP.
     *
     * @param cell the cell being edited.
     * @param arg the result to validate.
     * @Return the validated result.
     */
    protected ValidationResult runValidator(Cell cell, int item,
					    int section, ValidationResult arg) {
	if ((getEditHandler() != null) && (cell != null) &&
	  (arg != null)) {
	    // ACTION_NOOP bypasses the handler, and the handler's returned result replaces arg. A null
	    // handler, cell or arg passes arg through unchanged.
	    if (arg.getAction() != ValidationResult.ACTION_NOOP)
		arg = getEditHandler().validate
		    (this, cell, item, section, arg);
	}
	return arg;
    }

    /** Show a message dialog for an invalid result and return
     * one of the ITEM_ result constants. A changed result
     * applies the result's label as the cell's edit text. */
    protected int showValidationResult(Cell cell,
		ValidationResult result, boolean validate) {
	int ret = 0;
	boolean popupError = false;
	boolean popupMessage = false;
	String title = null;
	String message = null;
	// For a VALID result, ACTION_NOOP and ACTION_REVERT leave the cell unchanged, and any other
	// action changes it without a dialog.
	if (result.getType() == ValidationResult.VALID) {
	    popupError = false;
	    switch(result.getAction()) {
	    case ValidationResult.ACTION_NOOP:
	    case ValidationResult.ACTION_REVERT:
		ret = ITEM_NOTCHANGED;
		break;
	    default:
		ret = ITEM_CHANGED;
	    }
	}
	else {
	    int res = result.getAction();
	    // Without validation an invalid edit keeps the editor open.
	    if (!validate)
		res = ValidationResult.ACTION_CONTINUE;
	    // For invalid results, ACTION_REVERT undoes, ACTION_REPLACE and ACTION_TRUNCATE keep the
	    // validator's label with a message, ACTION_CONTINUE keeps editing with an error dialog,
	    // and any other action changes the cell silently.
	    switch(res) {
	    case ValidationResult.ACTION_REVERT:
		ret = ITEM_UNDO;
		title = "Table Edit Invalid - Undo Edit";
		message = result.getMessage();
		popupMessage = true;
		break;
	    case ValidationResult.ACTION_REPLACE:
		ret = ITEM_CHANGED;
		title = "Table Edit Invalid - Restrict Edit";
		message = result.getMessage();
		popupMessage = true;
		break;
	    case ValidationResult.ACTION_TRUNCATE:
		ret = ITEM_CHANGED;
		title = "Table Edit Invalid - Truncate Edit";
		message = result.getMessage();
		popupMessage = true;
		break;
	    case ValidationResult.ACTION_CONTINUE:
		ret = ITEM_CONTINUE;
		title = "Table Edit Invalid - Continue Edit";
		message = result.getMessage();
		popupMessage = true;
		popupError = true;
		break;
	    default:
		ret = ITEM_CHANGED;
		popupMessage = false;
	    }
	}
	// Only one dialog is shown at a time. A result arriving while one is open shows nothing but
	// still returns its code.
	if ((popupMessage || popupError) && (getEditDialog() == null)) {
	    if (popupError) {
		InfoDialog dialog = new InfoDialog
		    (AppletUtil.getApplet(this), title, MessageDialog.STYLE_WARNING);
		dialog.setHeading(message);
		dialog.setDetail("Click 'OK' and then either continue editing or press the 'Esc' key to cancel.");
		dialog.setResultHandler(this);
		setEditDialog(dialog);
		// Each dialog runs on its own thread, so this method returns at once. onDialogResult
		// clears it.
		new Thread(dialog).start();
	    }
	    else {
		MessageDialog dialog = new MessageDialog
		    (AppletUtil.getApplet(this), title, MessageDialog.STYLE_WARNING);
		dialog.setDetail(message);
		dialog.setResultHandler(this);
		setEditDialog(dialog);
		new Thread(dialog).start();
	    }
	}
	// For restrict and truncate, the label returned by the validator becomes the stored edit text.
	if (ret == ITEM_CHANGED)
	    cell.setEditText(result.getLabel());
	return ret;
    }

    /** Stop editing before scrolling. */
    public void adjustmentValueChanged(AdjustmentEvent ev) {
	// Scrolling proceeds even if validation keeps the editor open.
	if (isEditing())
	    stopEditing();
	super.adjustmentValueChanged(ev);
    }

    public void deleteItem(int item, boolean notifyOnChange) {
	if (isEditing()) {
	    // Deleting at or before the edited item shifts or removes it, so the edit is discarded
	    // first.
	    if (editItem >= item)
		stopEditingQuietly(false,  false);
	}
	super.deleteItem(item, notifyOnChange);
    }

    public void insertItem(Cell[] value, int item, boolean notifyOnChange) {
	if (isEditing()) {
	    // Only an edited item at or after the insertion point ends the edit.
	    if (editItem >= item)
		stopEditingQuietly(false,  false);
	}
	super.insertItem(value, item, notifyOnChange);
    }

    public void moveItem(int fromItem, int toItem, boolean notifyOnChange) {
	// Any edited item within the moved range, in either direction, ends the edit.
	if (isEditing() &&
	  (((editItem <= fromItem) && (editItem >= toItem)) ||
	   ((editItem <= toItem) && (editItem >= fromItem)) ||
	   (editItem == toItem) || (editItem == fromItem)))
	    stopEditingQuietly(false,  false);
	super.moveItem(fromItem, toItem, notifyOnChange);
    }

    public void clearItems(boolean notifyOnChange) {
	if (isEditing())
	    stopEditingQuietly(false,  false);
	super.clearItems(notifyOnChange);
    }

    public void sortItems(int section, boolean asc, boolean notifyOnChange) {
	if (isEditing()) {
	    // A vetoed stop cancels the sort without notice.
	    if (stopEditing())
		super.sortItems(section, asc, notifyOnChange);
	}
	else
	    super.sortItems(section, asc, notifyOnChange);
    }

    /** Stop editing before changing the bounds. */
    public void setBounds(int x, int y, int width, int height) {
	if (isEditing())
	    stopEditing();
	super.setBounds(x, y, width, height);
    }

    /**
     * Stop editing before changing the mapping.
     */
    public void setTableMapping(TableMapping mapping, boolean notifyOnChange) {
	// The mapping changes even if the stop was vetoed.
	if (isEditing())
	    stopEditing();
	super.setTableMapping(mapping, notifyOnChange);
    }

    /** Stop editing before the relayout. */
    public void relayoutItem(int item, int newHeight, boolean tallest) {
	if (isEditing())
	    stopEditing();
	super.relayoutItem(item, newHeight, tallest);
    }

    /** Stop editing before the relayout. */
    public void relayoutSection(int section, int newWidth, boolean widest) {
	if (isEditing())
	    stopEditing();
	super.relayoutSection(section, newWidth, widest);
    }

    /** Register a listener for edit events. */
    public synchronized void addEditListener(SelectionListener editListener) {
	editListeners.addElement(editListener);
    }

    /**
     * Deregister a controller object from editing events.
     */
    public synchronized void removeEditListener(SelectionListener editListener) {
	editListeners.removeElement(editListener);
    }

    /**
     * Dispatches TableStateEvent objects to the registered
     * edit listeners.
     */
    protected void processEvent(AWTEvent ev) {
	// Table state events go only to edit listeners, synchronously, and never to
	// super.processEvent.
	if (ev instanceof TableStateEvent)
	    fireEditEvent((TableStateEvent)ev);
	else
	    super.processEvent(ev);
    }

    /**
     * Dispatches TableStateEvent event objects to all
     * registered edit listeners.
     */
    protected void fireEditEvent(TableStateEvent ev) {
	Enumeration matches = editListeners.elements();
	while (matches.hasMoreElements()) {
	    SelectionListener listener =
	        (SelectionListener)matches.nextElement();
	    // TABLE_STATE_CHANGED events go to itemDeselected and all others go to itemSelected.
	    if (ev.getID() == TableStateEvent.TABLE_STATE_CHANGED) {
		try {
		    listener.itemDeselected(ev);
		}
		catch (Exception ex) {
		    // A failing listener is logged and the remaining listeners still run.
		    System.out.println
		      ("TableEdit state change exception=" + ex.getMessage());
		    ex.printStackTrace();
		}
	    }
	    else {
		try {
		    listener.itemSelected(ev);
		}
		catch (Exception ex) {
		    System.out.println
		      ("TableEdit edit performed exception=" + ex.getMessage());
		    ex.printStackTrace();
		}
	    }
	}
    }

    /**
     * Set the validator consulted before edits are accepted.
     */
    public synchronized void setEditHandler(Validator handler) {
	editHandler = handler;
    }

    /**
     * Remove the current edit handler.
     */
    public synchronized void clearEditHandler(Validator handler) {
	// Clears any handler, whatever argument is passed.
	editHandler = null;
    }

    /**
     * Get the edit handler, or null if none.
     */
    protected Validator getEditHandler() {
	return editHandler;
    }

    // Keep the editor in place and focused after the scroller
    // is moved.
    public void onScrollPositionChanged
      (int newX, int newY) {
	if (isEditing()) {
	    Component comp = getEditComponent();
	    if (comp != null) {
		// Moves the editor by the scroll change before super repositions the view. An offset of
		// -30 and a new position of 10 give delx -20, moving the editor 20 pixels right.
		int delx = canvas.getOffsetX() + newX;
		int dely = canvas.getOffsetY() + newY;
		comp.setLocation
		  (comp.getLocation().x - delx, comp.getLocation().y - dely);
	    }
	}
	super.onScrollPositionChanged(newX, newY);
	if (isEditing()) {
	    // Refocuses after super so the editor keeps input after scrolling.
	    Component comp = getEditComponent();
	    if (comp != null)
		comp.requestFocus();
	}
    }

    /**
     * Return the first ToolPanel among the components of the table's
     * enclosing containers, nearest first, or null if there is none.
     */
    public static ToolPanel findEnclosingContainer(TablePanel table) {
	Container parent = table;
	while ((parent = parent.getParent()) != null) {
	    Component[] comps = parent.getComponents();
	    int compCount = parent.getComponentCount();
	    for (int i=0; i < compCount; i++) {
		Component comp = comps[i];
		if (comp instanceof ToolPanel) {
		    return (ToolPanel)comp;
		}
	    }
	}
	return null;
    }
}
