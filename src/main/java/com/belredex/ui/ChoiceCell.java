/*
 * Extends ChoiceTile with an array of item strings that a choice editor can offer. copyContent and
 * clone copy that array into a new one, so two cells never share it, while setItems keeps the
 * given array as is. createEditor falls back to ChoiceTile's editor when there are no items or
 * getCount() is 0. Otherwise it fills an ApplyChoice with the items and preselects the display
 * text, or the item at the index of a typed digit.
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.KeyEvent;

/**
 * A ChoiceTile cell that also keeps the items offered by its choice editor.
 */
public class ChoiceCell
	extends ChoiceTile
	implements Cloneable {
	
	/**
	 * Null until setItems is given an array; createEditor treats null as having no items.
	 */
	String [] items;
	
	public ChoiceCell() throws IllegalArgumentException {
		this(null, null, null, null, null,
			0, 0, ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite, 
			ColorScheme.navyBlue, ColorScheme.midGray, 1, false, false);
	}

	public ChoiceCell(String[] labels, String[] items) {
		// The label at index 0 becomes the current one, so labels must be non-null and non-empty,
		// or evaluating the argument throws before any constructor runs.
		this(null, null, labels, labels[0], items,
			0, 0, ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite, 
			ColorScheme.navyBlue, ColorScheme.midGray, 1, false, false);
	}

	public ChoiceCell(String[] labels, int index, String[] items) {
		// index indexes the labels array and must be in range.
		this(null, null, labels, labels[index], items,
			0, 0, ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite, 
			ColorScheme.navyBlue, ColorScheme.midGray, 1, false, false);
	}
		
	public ChoiceCell(Component component, java.awt.Image[] icons, String[] labels, int current, String[] items) {
		// current indexes labels; an index out of range throws while the arguments are evaluated.
		this(component, icons, labels, labels[current], items, 0, 0, ColorScheme.activeText,
			ColorScheme.caseWhite, ColorScheme.innerWhite, ColorScheme.navyBlue,
			ColorScheme.midGray, 1, false, false);
	}	

	public ChoiceCell(String[] labels, String current, String[] items) throws IllegalArgumentException {		
		this(null, null, labels, current, items, 0, 0, ColorScheme.activeText,
			ColorScheme.caseWhite, ColorScheme.innerWhite, ColorScheme.navyBlue,
			ColorScheme.midGray, 1, false, false);
	}	

	public ChoiceCell(Component component, java.awt.Image[] icons, String[] labels, String current, String[] items) throws IllegalArgumentException {		
		this(component, icons, labels, current, items, 0, 0, ColorScheme.activeText,
			ColorScheme.caseWhite, ColorScheme.innerWhite, ColorScheme.navyBlue,
			ColorScheme.midGray, 1, false, false);
	}	
			
	public ChoiceCell(
		Component component, Image[] icons, String[] labels, String current, String[] items, int width, int height,
		Color backgroundColor, Color fillColor, Color foregroundColor, Color selectableColor, 
		Color borderColor, int align, boolean selectable, boolean editable) throws IllegalArgumentException {	
		super(component, icons, labels, current, width, height,
			backgroundColor, fillColor, foregroundColor, selectableColor,
			borderColor, align, selectable, editable);
			
		setItems(items);
	}

	public void copyContent(Cell c) {
		super.copyContent(c);
		
		// Checked after super.copyContent, which also ignores null, so a null source changes
		// nothing.
		if (c == null)
			return;
			
		if (c instanceof ChoiceCell) {
			ChoiceCell choice = (ChoiceCell) c;
			
			// When the source has no items, this cell keeps its own array.
			if (choice.items != null) {
				items = new String[choice.items.length];
				System.arraycopy(choice.items, 0, items, 0, choice.items.length);
			}
		}
	}

	public Object clone() {
		// The items array is copied, but the strings in it are shared with the original.
		ChoiceCell choice = (ChoiceCell)super.clone();
		
		if (items != null) {
			choice.items = new String[items.length];
			System.arraycopy(items, 0, choice.items, 0, items.length);
		}
		
		return choice;
	}
	
	public String[] getItems() {
		return items;
	}
	
	public void setItems(String[] items) {
		this.items = items;
	}

	public Component createEditor(int initialKey) {
		String[] list = getItems();
		Component edit = null;
		
		// Without items, or while getCount() returns 0, the editor from ChoiceTile is used.
		if (getCount() == 0 || list == null) {
			edit = super.createEditor(initialKey);
		} else {
			ApplyChoice combo = new ApplyChoice();
			int itemCount = list.length;
	
			for (int i = 0; i < itemCount; i++)
				combo.addItem(list[i]);
				
			String select = getDisplayText();
			
			// a digit key selects the item at that index
			if (initialKey != KeyEvent.CHAR_UNDEFINED && Character.isDigit((char)initialKey)) {
				// Example: key '3' with two items gives which 3, which fails the range test, so
				// the display text stays selected.
				int which = Character.digit((char)initialKey, 10);
			
				if (which >=0 && which < itemCount)
					select = list[which];
			}
			
			combo.select(select);
					
			edit = combo;
		}
		
		return edit;
	}
}
