package com.belredex.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/*
	DatePanel.java
	A container that extends Panel and provides a combination of date,
	time and time zone fields.
*/

public class DatePanel extends Panel implements ListControl, 
            								  ItemListener, SpinnerListener {

/**
 * Date Composite fields
 */

private Date date;
private Date committedDate;
private TimeZone zone;
private TimeZone selectedZone;


/**
 * Sub Components
 */
private LabeledSeparator dateTile;
private LabeledSeparator timeTile;
private LabeledSeparator zoneTile;

private ApplyChoice monthBox;
private ApplyTextField yearBox;
private TableEditPanel dayGrid;

private ApplyTextField hourBox;
private ApplyTextField minuteBox;
private ApplyTextField secondBox;

private TableEditPanel zoneTable;

// month names
public static String[] monthNames;

// timezone offsets
public final static String[] zoneOffsets;
public static String[] hourNames;
public static String[] minuteNames;

private ListControl listener;
private transient Vector listeners;

//
// Static SetUp
//
static {
	String[] zoneNames = TimeZone.getAvailableIDs();

	// timezone offsets
	zoneOffsets = new String[zoneNames.length];

	for (int i=0; i<zoneNames.length; ++i) {
		// Raw offset in whole hours, without DST. Integer division truncates toward zero, so +5:30
		// (19,800,000 ms) shows 5 and -3:30 shows -3.
		int offset = TimeZone.getTimeZone(zoneNames[i]).getRawOffset()/
						        1000/3600;
		try {			
			zoneOffsets[i] = Integer.toString(offset);
		} catch(NumberFormatException nfe){}
	}
	{
		int i = 0;
		int j = 24;
		int cur = 0;
		hourNames = new String[j];

		for (; i < j; i++){ hourNames[i] = String.valueOf(cur++); }
	}
	{
		int i = 0;
		int j = 60;
		int cur = 0;
		minuteNames = new String[j];

		for (; i < j; i++){ minuteNames[i] = String.valueOf(cur++); }
	}	
}

// days per month
private final static int [] daysPerMonth = 
	{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
private final static int [] daysPerLeapMonth =
	{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

public DatePanel() {
	this(Calendar.getInstance().getTime(), TimeZone.getDefault()); // today
}

public DatePanel(Date dateValue) {
	this(dateValue, TimeZone.getDefault());
}

/**
 * buildLayout must run first, because setZone and setCurrentDate write into the sub-components.
 * Zone is set before the date because showDate reads getEffectiveZone. Listeners are attached
 * last, so this initial fill raises no handler work.
 */
public DatePanel(Date dateValue, TimeZone zoneValue) {
	DateFormatSymbols dfs = DateTile.createFormat().getDateFormatSymbols();
	listeners = new Vector();
	
	// build ui
	buildLayout(dateValue, zoneValue, dfs);
	setZone(zoneValue);
	setCurrentDate(dateValue);
	
	// set up listeners
	monthBox.addItemListener(this);
	yearBox.addItemListener(this);

	dayGrid.addListener(this);

	hourBox.addItemListener(this);
	minuteBox.addItemListener(this);
	secondBox.addItemListener(this);

	zoneTable.addListener(this);
	
    setListener(new ColorApplier(this));

	// set default colors
	setBackground(ColorScheme.defaultFill);
	setForeground(ColorScheme.bodyText);
}

/**
 * Method getSelectedDate.
 * @return Date
 */
public Date getSelectedDate()
{
	if (isDateChanged()) {
		return getCommittedDate();
	}
	
	return getDate();
}
	
/**
 * Method setCurrentDate.
 * @param dateValue
 */
public void setCurrentDate(Date dateValue)
{
	date = dateValue;

	showDate(dateValue);
}
	
/**
 * Method getEffectiveZone.
 * @return TimeZone
 */
public TimeZone getEffectiveZone()
{
	if (isZoneChanged()) {
		return getSelectedZone();
	} 
		
	return getZone();
}
	
/**
 * Method setZone.
 * @param zoneValue
 */
public void setZone(TimeZone zoneValue)
{
	zone = zoneValue;
	
	selectZoneRow(zoneValue);
}

/**
 * Reads the fields as wall-clock time in the zone highlighted in the table, not the applied zone.
 * Non-numeric year, hour, minute or second text counts as 0.
 */
protected Date readDateFromFields()
{
	Calendar calendar = Calendar.getInstance();
	// key: months are 0 offset here
	calendar.setTimeZone(getTableZone());
	calendar.setTime(getDate());
	
	String year = yearBox.getSelectedText();
    
    // parse for integer
    int intYear = 0;
    
    try {
    	intYear = Integer.parseInt(year);
    } catch(NumberFormatException nfx){}
    
	calendar.set(Calendar.YEAR, intYear);
	
	int selMonth = monthBox.getSelectedIndex();
	calendar.set(Calendar.MONTH, selMonth);
	
	// The month and year are set before the day. A day past the new month's end (31 after
	// switching to a 30-day month) is clamped to the last day, instead of letting the lenient
	// Calendar roll it into the next month. dayAdjusted is sticky until one of the callers resets
	// it.
	int dayOfMonth = getSelectedDay();

	// confirm day is within bounds of the newly set month and year
	int days = daysInMonth((GregorianCalendar)calendar, selMonth, intYear);
	
	// indicate if a change is expected
	if (days < dayOfMonth) dayAdjusted = true;
	
	// set dom to last day if necessary
	if (dayAdjusted) dayOfMonth = days;
	
	calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	
	if (dayAdjusted) {
		updateDayGrid(calendar);
	}
	
	// read and assign hour
	String hour = hourBox.getSelectedText();
	int intHour = 0;
	
	try{
		intHour = Integer.parseInt(hour);
	} catch(NumberFormatException nfx){}

	calendar.set(Calendar.HOUR_OF_DAY, intHour);	
	
	// read and assign min
	String min = minuteBox.getSelectedText();
	int intMin = 0;
	
	try{
		intMin = Integer.parseInt(min);
	} catch(NumberFormatException nfx){}

	calendar.set(Calendar.MINUTE, intMin);
	
	// read and assign seconds
	String sec = secondBox.getSelectedText();
	int intSec = 0;
	
	try{
		intSec = Integer.parseInt(sec);
	} catch(NumberFormatException nfx){}
		
	calendar.set(Calendar.SECOND, intSec);
	
	return calendar.getTime();
}

// synchronize tiles with supplied Date while maintaining
// currently selected time zone
protected void syncFields(Date dateValue)
{
	// Each field is written only when its text differs, which avoids redundant applies.
	dayAdjusted = false;
	
	Calendar calendar = Calendar.getInstance();		// default zone
	calendar.setTimeZone(getEffectiveZone());		// set
	calendar.setTime(dateValue);					// set time
	
	// year field
	int year = calendar.get(Calendar.YEAR);
	
	String tileYear = Integer.toString(year);
	String yearText = yearBox.getSelectedText();
	
	if (!tileYear.equals(yearText)) {
		yearBox.setCommittedItem(tileYear);
	}
	
	// month choice
	int month = calendar.get(Calendar.MONTH); // already 0 offset
	
	// match choice for current month
	String choiceMonth = monthNames[month];
	String currMonth = (String) monthBox.getSelectedItem();
	
	if (!choiceMonth.equals(currMonth)) {
		monthBox.applyItem(choiceMonth);
	}
	
	// day of month
	int dom = calendar.get(Calendar.DAY_OF_MONTH);
	
	// match selected day
	int selectedDay = getSelectedDay();
	
	if (selectedDay != dom) {
		updateDayGrid(calendar);
	}
	
	// hour
	int hour = calendar.get(Calendar.HOUR_OF_DAY);
	String hourText = hourNames[hour];
	String tileHour = hourBox.getSelectedText();
							  
	if (!hourText.equals(tileHour)) {
		hourBox.setCommittedItem(hourNames[ 
			calendar.get(Calendar.HOUR_OF_DAY)]);
	}
	
	// minutes
	int minute = calendar.get(Calendar.MINUTE);
	String minuteText = minuteNames[minute];
	String tileMin = minuteBox.getSelectedText();
	
	if (!minuteText.equals(tileMin)) {
		minuteBox.setCommittedItem(minuteNames[ 
		calendar.get(Calendar.MINUTE)] );
	}
	
	// seconds
	int seconds = calendar.get(Calendar.SECOND);
	// Seconds reuse minuteNames since both range 0..59.
	String secondText = minuteNames[seconds];
	String tileSecs = secondBox.getSelectedText();
	
	if (!secondText.equals(tileSecs)) {
		secondBox.setCommittedItem(minuteNames[ 
			calendar.get(Calendar.SECOND)] );
	}
}

protected void showDate(Date dateValue)
{
	// Unlike syncFields this sets every field unconditionally and always redraws the day grid.
	dayAdjusted = false;
	
	Calendar calendar = Calendar.getInstance();		// default zone
	calendar.setTimeZone(getEffectiveZone());		// set
	calendar.setTime(dateValue);					// set time
	
	// year field
	int year = calendar.get(Calendar.YEAR);
	yearBox.setEditedItem(Integer.toString(year));
	
	// month choice
	int month = calendar.get(Calendar.MONTH); // already 0 offset
	monthBox.setItem(monthNames[month]);	// set month
	
	// day of month
	int dom = calendar.get(Calendar.DAY_OF_MONTH);
	updateDayGrid(calendar);				// day grid
	
	// hour
	hourBox.setEditedItem(hourNames[
			calendar.get(Calendar.HOUR_OF_DAY)]);
	
	// minutes
	minuteBox.setEditedItem(minuteNames[ 
		calendar.get(Calendar.MINUTE)] );
	
	// seconds
	secondBox.setEditedItem(minuteNames[ 
		calendar.get(Calendar.SECOND)] );	
	
}

protected TimeZone getTableZone()
{
	int row = zoneTable.getSelectedItem2();
	
	if (row != -1) {
		// TableZone matches indexed table row
		return TimeZone.getTimeZone(
			zoneTable.getTile(row,0).getDisplayText());
	}
	// No row selected means GMT.
	return TimeZone.getTimeZone("GMT");		
}

protected void refreshZoneRow(TimeZone zoneValue)
{
	// return on timezone row based on zone value
	int column = 0;
	int row = zoneTable.getLabelIndex(zoneValue.getID(), column);
	
	// select row matching supplied zone id
	if (row != -1) {
		zoneTable.selectTile(true, row, column);
		zoneTable.scrollToTile(row, column);

		// Copies each column's display text into its edit text for the matched row only. An
		// unknown zone ID leaves the table untouched.
		int count = zoneTable.getItemTemplate().length;
		
		for (int i=0; i<count; ++i) {
			Cell tile = zoneTable.getTile(row, i);
			String text = tile.getDisplayText();
			tile.setEditText(text);
		}
		zoneTable.repaintItems(row, row); // just row
	}
}

protected void selectZoneRow(TimeZone zoneValue)
{
	// return on timezone row based on zone value
	int column = 0;
	int row = zoneTable.getLabelIndex(zoneValue.getID(), column);
	
	// select row matching supplied zone id
	if (row != -1) {	
		zoneTable.selectTile(true, row, column);
		zoneTable.scrollToTile(row, column);
	}
}

// composite background
public void setBackground(Color c)
{
	super.setBackground(c);
	// update components
	dateTile.setBackground(c);
	timeTile.setBackground(c);
	zoneTile.setBackground(c);
}

// composite enabled
public void setEnabled(boolean state)
{
	setChildrenEnabled(state);
	setZoneTableEnabled(state);
}

// sub-component enabled state
public void setChildrenEnabled(boolean state)
{
	monthBox.setEnabled(state);
	yearBox.setEnabled(state);
	dayGrid.setEnabled(state);
	hourBox.setEnabled(state);
	minuteBox.setEnabled(state);
	secondBox.setEnabled(state);
}

// set zone panel enabled / disabled
public void setZoneTableEnabled(boolean state)
{
	zoneTable.setInteractive(state);
}

/**
 * @see java.awt.Component#setFont(Font)
 */
public void setFont(Font font) {
	// parent
	super.setFont(font);

	// components
	monthBox.setFont(font);
	yearBox.setFont(font);
	dayGrid.setFont(font);
	hourBox.setFont(font);
	minuteBox.setFont(font);
	secondBox.setFont(font);
	zoneTable.setFont(font);
}

// foreground color
public void setForeground(Color c)
{
	super.setForeground(c);
	// update components
	dateTile.setForeground(c);
	timeTile.setForeground(c);
	zoneTile.setForeground(c);
}

/**
 * @see Component#setLocale(Locale)
 */
public void setLocale(Locale l) {
	// let parent set
	super.setLocale(l);
	// cascade to components
	monthBox.setLocale(l);
	yearBox.setLocale(l);
	dayGrid.setLocale(l);
	hourBox.setLocale(l);
	minuteBox.setLocale(l);
	secondBox.setLocale(l);
	zoneTable.setLocale(l);
}

/**
 * @see java.awt.Component#setBounds(int, int, int, int)
 */
public void setBounds(int x, int y, int width, int height) {
	super.setBounds(x, y, width, height);
	// Validate first so child sizes are final before the tables size their columns. Each call also
	// scrolls to the effective zone and puts focus on the month box.
	validate();
	
	dayGrid.optimizeToPadding(getFontMetrics(getFont()));
	zoneTable.optimizeToFillWidth(true, true, getFontMetrics(getFont()));
	
	// Scroll zoneTable to the correct position
	int column = 0;
	int row = zoneTable.getLabelIndex(getEffectiveZone().getID(), column);
	if (row != -1) {
		zoneTable.scrollToTile(row, column);
	}
	monthBox.requestFocus();
}

/**
 * @see ListControl#setListener(ListControl)
 */
public void setListener(ListControl listener) {
	this.listener = listener;
}

/**
 * @see ListControl#getListener()
 */
public ListControl getListener() {
	return listener;
}

/**
 * @see ListControl#setForegroundColor(Color)
 */
public void setForegroundColor(Color foreground) {
}

/**
 * @see ListControl#setBackgroundColor(Color)
 */
public void setBackgroundColor(Color background) {
}

/**
 * @see ListControl#commitEdit()
 */
public void commitEdit() {
	// The zone is handled first. isZoneChanged must be tested before storeZone makes it false, and
	// updateDayGrid reads getZone for the stored day. The same test-then-store order applies to
	// the date: after storeDate and setCommittedDate both hold the same value, isAnyMarked is
	// false.
	listening = false;
	/** TimeZone comes first **/
	
	dayAdjusted = false;

	// derive effective: commit computed value to selected
	TimeZone tableZone = getTableZone();
	
	// store changed zone
	if (isZoneChanged()) {
		storeZone(tableZone);	// commit
		setSelectedZone(tableZone);
	}
	
	// pull selected zone row into view
	if (zoneTable.isInteractive()) {
		fillZoneTable(tableZone);
		selectZoneRow(tableZone);
	}
	
	/** Read date fields **/
	
	// confirm any adjustments and assign year
	// key: read date -> Calendar fixes date offsets
	Date updated = readDateFromFields();

	/** Store date **/
	
	// store updated date
	if (isDateChanged()) {
		storeDate(updated);			// commit
		setCommittedDate(updated);
	}
	
	// commit components
	monthBox.commitEdit();
	yearBox.commitEdit();
	hourBox.commitEdit();
	minuteBox.commitEdit();
	secondBox.commitEdit();
	
	// derive updated values from committed date
	Calendar calendar = Calendar.getInstance();
	calendar.setTimeZone(getTableZone());
	calendar.setTime(updated);
	
	// refresh the current range with these values
	updateDayGrid(calendar);
	
	// reset
	listening = true;
}

/**
 * @see ListControl#applyDefault()
 */
public void applyDefault() {
}

/**
 * @see ListControl#setCurrentFlag(boolean)
 */
public void setCurrentFlag(boolean state) {
	 getListener().setCurrentFlag(state);
}

/**
 * @see ListControl#setHighlighted(boolean)
 */
public void setHighlighted(boolean state) {
	 getListener().setHighlighted(state);	
}

/**
 * @see ListControl#clearFlags()
 */
public void clearFlags() {
	// Copies the applied zone and stored date back into the selected and committed slots, so
	// isAnyMarked turns false. The stored values themselves are not touched.
	listening = false;
	/** TimeZone comes first **/
	
	// restore selection from applied value
	TimeZone reverted = getZone();

	// store changed zone
	if (isZoneChanged()) {
		setSelectedZone(reverted);	// revert
	}

	// pull reverted zone row into view
	if (zoneTable.isInteractive()) {
		fillZoneTable(reverted);
		selectZoneRow(reverted);
	}
	
	/** Restore Date fields **/
	
	// rebuild date to read and assign updated year
	Date original = getDate();

	/** Store date **/
	
	// store updated date
	if (isDateChanged()) {
		setCommittedDate(original);
	}
	
	// revert component values to committed
	monthBox.clearFlags();
	yearBox.clearFlags();
	hourBox.clearFlags();
	minuteBox.clearFlags();
	secondBox.clearFlags();
	
	// derive updated values from committed date
	Calendar calendar = Calendar.getInstance();
	calendar.setTimeZone(getTableZone());
	calendar.setTime(original);
	
	// refresh the current range with these values
	updateDayGrid(calendar);
	
	// reset
	listening = true;
}

/**
 * @see ListControl#isAnyMarked()
 */
public boolean isAnyMarked() {
	return isDateChanged() || isZoneChanged();
}

// committed and selected object might be equal
//
public boolean isDateChanged()
{
	// No committed value yet means nothing has changed.
	if (getCommittedDate() == null) return false;
	return !getCommittedDate().equals(getDate());
}

// selected and applied zone might be equal
//
public boolean isZoneChanged()
{
	// No selected zone yet means the applied zone is in effect.
	if (getSelectedZone() == null) return false;
	return !getSelectedZone().equals(getZone());
}
/**
 * @see ListControl#isAnyFlagged()
 */
public boolean isAnyFlagged() {
	return getListener().isAnyFlagged();
}

/**
 * @see ListControl#isAccepting()
 */
public boolean isAccepting() {
	return getListener().isAccepting();
}

/**
 * @see ListControl#isValidating()
 */
public boolean isValidating() {
	return getListener().isValidating();
}

/**
 * @see ListControl#setValidating(boolean)
 */
public void setValidating(boolean notify) {
	getListener().setValidating(notify);
}

private boolean listening = true;

// set once the selected day had to be clamped to the month length
private boolean dayAdjusted;
/*-- All sub-components delegate their state change to this listener for processing --*/

public void itemStateChanged( ItemEvent event )
{
	// Re-entrancy guard. Every programmatic path clears it before touching fields, so the item
	// events those writes raise are ignored here instead of re-reading half-updated fields. It
	// must be restored to true on every exit, or all later user edits are dropped.
	if (listening) {
		listening = false;
		Date updatedDate = readDateFromFields();		// read Date value
		
		// Date and zone must agree:
		// if a drop down was selected the date must be
		// read from a calendar matching the change
		TimeZone tableZone = getTableZone();
		
		// store updated date
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(tableZone);
		calendar.setTime(updatedDate);
		
		// item state change
		Component sub = (Component) event.getSource();
		
		// Only month and year change the day count and starting weekday, so only they redraw the
		// grid.
		if (sub == monthBox) {
			updateDayGrid(calendar);			// update day range
		}
		else if (sub == yearBox) {
			updateDayGrid(calendar);			// update day range
		}

		// store the selected date as committed
		setCommittedDate(updatedDate);

		// internal
		processEvent(new DateStateEvent(this, DateStateEvent.DATE_STATE_CHANGED,
							updatedDate, tableZone));		// bubble state
							
		listening = true;
	}
}

public void onAction( TableActionEvent event )
{/* Dont Care */}

// spinner listener: state changes SELECTED and DESELECTED are handled
public void onStateChange( TableActionEvent event )
{
	// Only SELECTED and DESELECTED update the committed values. Only SELECTED notifies date
	// listeners.
	if (listening) {
		if (event.getStateChange() != TableActionEvent.SELECTED &&
			event.getStateChange() != TableActionEvent.DESELECTED)
		{
			return;
		}
		listening = false;
		Component src = (Component) event.getSource();
		
		if (src == dayGrid) {
			// Reset so clamping reflects only the newly clicked day.
			dayAdjusted = false;
			Date updated = readDateFromFields();		// read Date value
		
			// Date and zone must agree:
			// if a drop down was selected the selected time zones
			// dst status must be read along with the calendar date
			TimeZone tableZone = getTableZone();
		
			// store updated date
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(tableZone);
			calendar.setTime(getDate());

			int dateSel = calendar.get(Calendar.DAY_OF_MONTH);

			// derive updated grid day of month
			int value = 0;
			
			int row = event.getItem();
			int col = event.getSection();
			
			Cell tile = event.getTile();
			String dom = tile.getDisplayText();
			
			try{
				value = Integer.parseInt(dom);
			} catch(NumberFormatException nfx){}
		
			// When the event concerns the stored date's day, that tile is set back to plain edit
			// text.
			if (dateSel == value && event.getStateChange() == TableActionEvent.DESELECTED) {
				// remove derived properties from updated tile
				tile.setLabel(null);
				tile.setEditText(dom);
				
				dayGrid.repaintTile(row, col);
			}
			
			// store the selected date as committed
			setCommittedDate(updated);

			// internal
			if (event.getStateChange() == TableActionEvent.SELECTED) {
				processEvent(new DateStateEvent(this, DateStateEvent.DATE_STATE_CHANGED,
								updated, tableZone));		// bubble state
			}
		}
		else if (src == zoneTable) {
			int row = event.getItem();
			String zone = event.getTile().getDisplayText();
			
			// Column 0 holds the zone ID and column 1 the offset, as laid out in createZonePart.
			if (getZone().getID().equals(zone) && event.getStateChange() == TableActionEvent.DESELECTED) {
				// remove derived properties from cell value
				Cell[][] tiles = zoneTable.getTiles();
				String zid = tiles[row][0].getDisplayText();
				String offset = tiles[row][1].getDisplayText();

				tiles[row][0].setLabel(null);
				tiles[row][0].setEditText(zid);
				
				tiles[row][1].setLabel(null);
				tiles[row][1].setEditText(offset);

				zoneTable.repaintItems(row, row);
			}

			// gather current values
			Date updated = readDateFromFields();
			
			// derive new Timezone from spin
			TimeZone newZone = getTableZone();

			// store the spun zone as selected
			setSelectedZone(newZone);
			
			// store the applied date as committed
			setCommittedDate(updated);
			
			// internal
			if (event.getStateChange() == TableActionEvent.SELECTED) {
				
				processEvent(new DateStateEvent(this, DateStateEvent.DATE_STATE_CHANGED,
								updated, newZone)); // bubble state
			}
		}
	listening = true;
	}
}
	/*-------------------------------------------
	Access Support / Programmatic
	-------------------------------------------*/
	// get committed date
	public Date getCommittedDate()
	{
		return committedDate;
	}

	// apply Date value
	public void applyDate(Date apply)
	{
		// Changes only the fields and the committed date, not the stored date. isAnyMarked stays
		// true until commit or revert.
		listening = false;
		syncFields(apply);
		setCommittedDate(apply);
		listening = true;
	}

	// set Committed Date value
	protected void setCommittedDate(Date apply)
	{
		committedDate = apply;
	}

	// get Date value
	public Date getDate()
	{
		return date;
	}

	// store Date value
	protected void storeDate(Date apply)
	{
		date = apply;
	}
	
	public void updateDate(Date dateValue)
	{
		// sync fields and committed date
		listening = false;
		// Notifications are switched off while busy, around the field update. Both committed and
		// stored are set, so afterwards isDateChanged is false.
		if (isValidating()) {
			setValidating(false);
			showDate(dateValue);
			setValidating(true);
		}
		else showDate(dateValue);
		
		setCommittedDate(dateValue);	
		// store
		storeDate(dateValue);
		listening = true;
	}

	
	// get selected zone
	public TimeZone getSelectedZone()
	{
		return selectedZone;
	}

	// apply TimeZone value
	public void applyZone(TimeZone apply)
	{
		listening = false;
		refreshZoneRow(apply);
		setSelectedZone(apply);
		listening = true;
	}

	// set Selected Zone value
	protected void setSelectedZone(TimeZone apply)
	{
		selectedZone = apply;
	}

	// get Zone value
	public TimeZone getZone()
	{
		return zone;
	}

	// store Zone value
	protected void storeZone(TimeZone apply)
	{
		zone = apply;
	}
	
	public void changeZone(TimeZone zoneValue)
	{
		// sync zone row and selected zone
		listening = false;
		// Same pattern as updateDate: selected and applied zone end up equal.
		if (isValidating()) {
			setValidating(false);
			selectZoneRow(zoneValue);
			setValidating(true);
		}
		else selectZoneRow(zoneValue);
		setSelectedZone(zoneValue);

		// store
		storeZone(zoneValue);
		listening = true;
	}
	/*-------------------------------------------
	Serial Listener Access / Programmatic
	-------------------------------------------*/
	public synchronized void addDateListener(CommandListener listener)
	{
		listeners.addElement(listener);
	}
	
	public synchronized void removeDateListener(CommandListener listener)
	{
		listeners.removeElement(listener);
	}

/**
 * Method processEvent.
 * @param e
 */
protected void processEvent(AWTEvent e)
{
	// DateStateEvent is dispatched here, on the calling thread, to the registered date listeners
	// and never reaches AWT processing.
	if (e instanceof DateStateEvent)
	{
		fireDateChanged((DateStateEvent)e);
		return;
	}
	super.processEvent(e);
}

/**
 * Method fireDateChanged.
 * @param event
 */
protected void fireDateChanged(DateStateEvent event) {

	Enumeration elements = listeners.elements();

	while (elements.hasMoreElements()) {

		CommandListener listener = (CommandListener) elements.nextElement();

		// An exception from one listener is printed and swallowed, so the remaining listeners are
		// still called.
		try {
			listener.commandInvoked(event);
		} catch (Exception e) {
			System.out.println(
				"DatePanel state change exception="
					+ e.getMessage());
			e.printStackTrace();
		}

	}

}

/****
UI Builders
****/
protected void buildLayout(Date date, TimeZone zone, DateFormatSymbols dfs)
{
	// derive parts
	dateTile = createDatePart(date, dfs);
	timeTile = createTimePart(date, dfs);
	zoneTile = createZonePart(zone, dfs);
	
	// build layout
	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints constraints = new GridBagConstraints();
	
	Container parent = new FocusBorderPanel();
	
	parent.setLayout(layout);
	
	constraints.anchor = GridBagConstraints.NORTH;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.weighty = 0;
	
	// The time row gets no extra height; the zone table below takes the spare vertical space.
	parent.add(timeTile, constraints);
	
	constraints.gridheight = GridBagConstraints.REMAINDER;
	constraints.weighty = 1.0;
	
	parent.add(zoneTile, constraints);
	
	// One row, two columns: the date part on the left, with time and zone stacked on the right.
	setLayout(new GridLayout(1, 2, 2, 2));
	
	// place
	add(dateTile);
	add(parent);

}

protected LabeledSeparator createDatePart(Date date, DateFormatSymbols dfs)
{
	// calendar header
	LabeledSeparator parent = new LabeledSeparator("Date");

	// monthBox box
	monthBox = new ApplyChoice();

	// Static, yet reassigned by each instance from its own symbols. The last panel built decides
	// the names that syncFields and showDate match against.
	monthNames = dfs.getMonths();

	for (int i=0; i<12; ++i) {
		monthBox.add(monthNames[i]);
	}

	int year_start=0;

	try{
		year_start = Integer.valueOf(DateTile.MIN_YEAR).intValue();

	} catch(NumberFormatException nfx){
		throw new IllegalArgumentException("DatePanel DateTile.YEAR_START");
	}
		
	int year_finish=0;
	
	try{
		year_finish = Integer.valueOf(DateTile.MAX_YEAR).intValue();

	} catch(NumberFormatException nfx){
		throw new IllegalArgumentException("DatePanel DateTile.YEAR_FINISH");
	}
		
	// Inclusive range: MIN_YEAR 1970 and MAX_YEAR 1979 would give 10 entries.
	int span = ( year_finish - year_start + 1 ), year = year_start;
	String years[] = new String[span];

	for (int i = 0; i < years.length; i++){ years[i] = String.valueOf(year++); } 

	/** pick a year **/
		yearBox = new ApplyTextField(years, 4, false);

	// build and set the day table named grid
	dayGrid = new TableEditPanel(2,2,2);

	dayGrid.setCellMode(true);
	dayGrid.setShiftSelectEnabled(false);
	dayGrid.setNotifyOnChange(false);
	
	String[] shortDays = dfs.getShortWeekdays();
	String[] longDays = dfs.getWeekdays();
	
	// Index 0 of the DateFormatSymbols weekday arrays is unused, hence length-1 columns and the
	// d+1 lookups below.
	BadgedToggle[] dayHeaders = new BadgedToggle[shortDays.length-1];
	
	for (int d=0; d<shortDays.length-1; ++d) {
		dayHeaders[d] = new BadgedToggle
		(
		null,
		null,
		shortDays[d+1].substring(0,1),
		25,													// must match tile width
		20,													// must match tile height
		ColorScheme.bodyText,
		ColorScheme.defaultFill,
		ColorScheme.linkColor,
		ColorScheme.defaultFill,
		ColorScheme.bodyText,
		0, 3, 5, false
		);
		dayHeaders[d].setText(longDays[d+1]);
	}
	
	dayGrid.setSectionHeaders(dayHeaders);
	dayGrid.getSectionHeader().setSortable(false);
	dayGrid.getSectionHeader().setSortable(false);
	
	Cell[] template = new Cell[shortDays.length-1];
	
	for (int d=0; d<shortDays.length-1; ++d) {
		template[d] = new IntegerTile();
		template[d].setSelectable(true);
		template[d].setEditable(false);
		template[d].setAlignment(Cell.CENTER);
	}
	
	// Six rows of seven are needed. The worst case is a 31-day month starting Saturday: 6 blanks +
	// 31 = 37 cells, which spills into a sixth row.
	dayGrid.setItemTemplate(template);

	// add 6 weeks for a max of 42 drop down items
	for (int r=0; r<6; ++r) {
		Cell[] stampCells = dayGrid.getItemTemplate();
		
		for (int c=0; c<shortDays.length-1; ++c) {
			stampCells[c].setHeight(20);		// insure height
			stampCells[c].setWidth(25);			// insure width
		}
		dayGrid.addItem(stampCells, false);
	}
	
	parent.setLayout(new GridBagLayout());

	GridBagConstraints gbc = new GridBagConstraints();

	// Combo occupy a single row and fill
	gbc.fill = GridBagConstraints.HORIZONTAL;

	// padding
	gbc.insets = new Insets( 5, 5, 5, 5 );

	// set stretchy cell
	gbc.weightx = 1.0;
	gbc.weighty = 0.0;

	// single and cascaded
	parent.add( monthBox, gbc );// Gets the month box

	gbc.gridwidth = GridBagConstraints.REMAINDER;

	parent.add(yearBox, gbc);		// Gets the year

	// table
	gbc.fill = GridBagConstraints.BOTH;
	
	// multiple
	gbc.gridheight = GridBagConstraints.REMAINDER;
	
	// Let table have the flex space
	gbc.weighty = 1.0;
	
	parent.add(dayGrid, gbc);

	return parent;		// back
}

protected LabeledSeparator createTimePart(Date date, DateFormatSymbols dfs)
{
	// calendar header
	LabeledSeparator parent = new LabeledSeparator("24 Hour Time");

	// boxes
	StyledLabel sep1 = new StyledLabel(":", 1);
	// A second label is needed because an AWT component can have only one parent.
	StyledLabel sep2 = new StyledLabel(":", 1);
		
	hourBox = new ApplyTextField(hourNames, 2, false);

	minuteBox = new ApplyTextField(minuteNames, 2, false);

	secondBox = new ApplyTextField(minuteNames, 2, false);

	parent.setLayout(new GridBagLayout());

	GridBagConstraints gbc = new GridBagConstraints();

	// fields and separators keep their preferred size
	gbc.fill = GridBagConstraints.NONE;

	// padding
	gbc.insets = new Insets( 2, 1, 2, 1 );

	// set stretchy cell
	gbc.weightx = 1.0;
	gbc.weighty = 0.0;

	// single and cascaded
	parent.add( hourBox, gbc );
	parent.add( sep1, gbc );
	parent.add( minuteBox, gbc );
	parent.add( sep2, gbc );
	parent.add( secondBox, gbc );
		
	return parent;		// back
}

protected LabeledSeparator createZonePart(TimeZone zone, DateFormatSymbols dfs)
{
	// calendar header
	LabeledSeparator parent = new LabeledSeparator("Time Zone");

	// build and set the zone table
	zoneTable = new TableEditPanel(2,2);

	zoneTable.setCellMode(false);
	zoneTable.setShiftSelectEnabled(false);

	zoneTable.setListening(true);
	
	BadgedToggle[] headers = new BadgedToggle[2];

	headers[0] = new BadgedToggle("Name");
	headers[0].setText("Timezone symbolic name");
	headers[1] = new BadgedToggle("GMT Offset");
	headers[1].setText("Timezone offset value");

	zoneTable.setSectionHeaders(headers);
	
	Cell[] template = new Cell[2];
	
	template[0] = new TextTile();
	template[0].setSelectable(true);
	template[0].setEditable(false);
	template[0].setAlignment(Cell.LEFT);

	template[1] = new IntegerTile();
	template[1].setSelectable(true);
	template[1].setEditable(false);
	template[1].setAlignment(Cell.RIGHT);
	
	zoneTable.setItemTemplate(template);
	
	// add all zones
	fillZoneTable(zone);
	
	parent.setLayout(new BorderLayout());
	parent.add(BorderLayout.CENTER, zoneTable);

	return parent;		// back
}

	/****
	 *	Table utilities
	 ****/

// Actual highlight moved if rollover occurs
protected void updateDayGrid(Calendar calendar)
{
	// Fills the grid row by row, numbering 1..days after the leading blanks and blanking the rest.
	// A 30-day month starting Tuesday puts day 1 at [0][2] and day 30 at [4][3], and leaves 42 - 2
	// - 30 = 10 cells unselectable.
	int day = 1;		 // base 1
	
	// day selected
	Calendar active = Calendar.getInstance();
	active.setTimeZone(getZone());
	active.setTime(getDate());
	int dom = active.get(Calendar.DAY_OF_MONTH);
	
	// first of month
	Calendar firstOfMonth = (Calendar) calendar.clone();
	firstOfMonth.set(Calendar.DAY_OF_MONTH,1);
	// DAY_OF_WEEK runs 1 (Sunday) to 7, so this is the number of blank cells before day 1 in row
	// 0. A month starting on Wednesday (4) gives 3 blanks. This only lines up because the columns
	// follow getShortWeekdays from index 1, which also starts at Sunday.
	int startDay = firstOfMonth.get(Calendar.DAY_OF_WEEK) - 1; // base 0 to blank option
	
	// latest changed date
	int updatedDom = calendar.get(Calendar.DAY_OF_MONTH);
	
	// days in month
	int days = daysInMonth((GregorianCalendar)calendar,
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.YEAR));

	// table update
	int rows = dayGrid.getItemCount();
	int cols = dayGrid.getSectionCount();
	
	// edit tile access	
	Cell tiles[][] = dayGrid.getTiles();
	
	for (int r=0; r<rows; ++r) {
		for (int c=0; c<cols; ++c) {
			
			if (r==0 && c < startDay) {
				
				// clear prefix
				tiles[r][c].setEditText(null);
				tiles[r][c].setLabel("");			// invalid item
				tiles[r][c].setSelectable(false);
			}
			else if (day <= days) {				
				// day of month
				if (day == dom && day != updatedDom) {
					tiles[r][c].setLabel(null);
					tiles[r][c].setEditText(Integer.toString(day));
				}
				else {
					tiles[r][c].setEditText(null);
					((IntegerTile) tiles[r][c]).setIntValue(day);
				}

				tiles[r][c].setSelectable(true);

				// important!
				if (day == updatedDom) {
					// verify this dom as currently selected 
					dayGrid.selectTile(true,r,c);
				}
				day++;
			}
			else{
				// clear extra cells
				tiles[r][c].setEditText(null);
				tiles[r][c].setLabel("");			// invalid item
				tiles[r][c].setSelectable(false);
			}
		}
	}
	dayGrid.onScrollbarsChanged();
}

protected int getSelectedDay()
{
	int row = dayGrid.getSelectedItem2();
	int col = dayGrid.getSelectedSection();
	
	Cell tiles[][] = dayGrid.getTiles();
	
	// With nothing selected, day 1 is assumed.
	int domValue = 1;	// displayed day of current selected month
	
	if (row != -1 && col != -1) {
		domValue = ((IntegerTile) tiles[row][col]).getIntValue();
	}
	return domValue;
}

protected void fillZoneTable(TimeZone zone)
{
	// Rebuilds every row from the template, so any previous selection is lost. Callers reselect
	// afterwards.
	zoneTable.clearItems(false);
	
	String [] timeZoneIDs = TimeZone.getAvailableIDs();

	Cell[] template = zoneTable.getItemTemplate();
	
	// add cells to label and offsets	
	for (int z=0; z<timeZoneIDs.length; ++z) {
		template[0].setLabel(timeZoneIDs[z]);
		// zoneOffsets is indexed by position in the ID array from the static block, so this relies
		// on getAvailableIDs returning the same order both times.
		template[1].setLabel(zoneOffsets[z]);
		zoneTable.addItem(template, false);
	}
}

	// select / return days in month
	// of the supplied year
private final int daysInMonth(GregorianCalendar calendar,
							  int selMonth,
							  int year)
{
	// # days is month dependent
	if (calendar.isLeapYear(year)) {
		// selMonth must be 0..11 (Calendar.MONTH numbering); isLeapYear applies
		// GregorianCalendar's own leap-year rule.
		return daysPerLeapMonth[selMonth];
	}
	else {
		return daysPerMonth[selMonth];
	}
}

} // end class
