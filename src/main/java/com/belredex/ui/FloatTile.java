/*
 * Holds a float in a text tile, keeping the label text and a Float sort key in step, and checks
 * edits against a min/max range. setFloat and setLabel set both the label and the sort key.
 * setEditText parses edit text into an edit value, and getFloat reads that edit value while the
 * tile is edited, else the stored key. validateEdit rejects text that does not parse or falls
 * outside the range, then passes the normalised text to the parent's validation. createEditor
 * supplies a FloatField seeded from the key that opened editing.
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

public class FloatTile extends TextTile implements Cloneable {
	/**
	 * The defaults span every finite float; -Float.MAX_VALUE is used as the floor because
	 * Float.MIN_VALUE is the smallest positive float, not the most negative.
	 */
	protected float minValue = -Float.MAX_VALUE;
	protected float maxValue = Float.MAX_VALUE;
/**
 * The no-argument constructor gives a null label, zero size, the default scheme colours, alignment
 * 2, and a tile that is neither selectable nor editable.
 */
public FloatTile() {
	this ((String) null, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite,
		ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray,
		2, false, false);
}

public FloatTile(String label_) {
	this (label_, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite,
		ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray,
		2, false, false);
}

public FloatTile(String label_, int w, int h, Color col, Color edge,
	Color fill, Color bkcol, Color txcol, int align, boolean selectable,
	boolean editable) {
	super (label_, w, h, col, edge, fill, bkcol, txcol, align, selectable,
		editable);
}

/**
 * Both sources read as 0 when their value is absent, so an empty tile and a tile holding 0 return
 * the same result.
 */
public float getFloat() {
	float val;
	if (this.isEdited()) val = this.getEditedValue();
	else val = this.getStoredValue();
	return val;
}

public void setFloat(float value) {
	// getStoredValue returns 0 for a null key, so setFloat(0) on an empty tile would look
	// unchanged; the null check lets it still create the key and the label "0.0".
	if (value != this.getStoredValue() || (value == 0 && this.getSortKey() == null)) {
		Float f = new Float(value);
		this.setSortKeyNoUpdate(f);
		// The label is written to the field directly, in Float.toString form; for example, 2.5f
		// becomes "2.5".
		this.label = f.toString();
		this.setChanged(true);
	}
}

public void setLabel(String newtext) throws IllegalArgumentException
	{
	// Null and empty text both clear the label, and text equal to the current label is ignored.
	if (newtext == null || (newtext != null && newtext.equals("")))
		super.setLabel(null);
	else if (newtext != null && !newtext.equals(this.label)) {
		super.setLabel(newtext);
		try {
			// The label is set before parsing, so on failure it is reset to null and
			// IllegalArgumentException is thrown; in that case the sort key is left as it was.
			this.setSortKeyNoUpdate(Float.valueOf(newtext));
		}
		catch (NumberFormatException e) {
			super.setLabel(null);
			throw new IllegalArgumentException("FloatTile.setLabel"
				+ " label value is not a valid floating-point number.");
		}
	}
}

public void setRange(float min, float max) {
	this.minValue = min;
	this.maxValue = max;
}

/**
 * Both strings are parsed with Float.valueOf, so text that is not a number throws
 * NumberFormatException before either bound changes.
 */
public void setLengthRange(String min, String max) {
	this.setRange(Float.valueOf(min).floatValue(), Float.valueOf(max).floatValue());
}

/**
 * The range is copied only when the source is also a FloatTile; other cells pass on only what the
 * parent copies.
 */
public void copyContent(Cell cell) {
	super.copyContent(cell);
	if (cell != null && cell instanceof FloatTile) {
		this.minValue = ((FloatTile)cell).minValue;
		this.maxValue = ((FloatTile)cell).maxValue;
	}
}

/**
 * When both keys are present they are compared as Float values, and both must be Float; if either
 * is null, the parent's comparison decides.
 */
public int compareSortKey(Object key, int otherHashCode, boolean breakTies) {
	int result = 0;
	if (this.getSortValue() != null && key != null) {
		float key1 = ((Float)this.getSortValue()).floatValue();
		float key2 = ((Float)key).floatValue();
		if (key1 < key2) result = -1;
		else if (key1 > key2) result = 1;
		// With breakTies true, equal keys never compare as 0: hashCode against otherHashCode
		// breaks the tie.
		if (result == 0 && breakTies) {
			if (this.hashCode() <= otherHashCode) result = -1;
			else result = 1;
		}
	}
	else result = super.compareSortKey(key, otherHashCode, breakTies);
	return result;
}

/**
 * Delete opens an empty editor, a digit opens one holding just that digit, and any other code
 * opens one holding the current display text; for example, '7' gives "7".
 */
public Component createEditor(int charcode) {
	FloatField tx = new FloatField();
	tx.setEditableFlag(false);
	tx.setEditable(true);
	if (this.getEchoChar() != 0) tx.setEchoChar(this.getEchoChar());
	if (charcode == KeyEvent.VK_DELETE) tx.setText("");
	else if (charcode == KeyEvent.CHAR_UNDEFINED ||
		!Character.isDigit((char)charcode))
		tx.setText(this.getDisplayText());
	else tx.setText(new Character((char)charcode).toString());
	return tx;
}

public float getEditedValue() {
	float value = 0;
	try {
		// A null edit value throws NullPointerException on unboxing, which is caught, so the
		// method returns 0.
		value = ((Float)this.getEditValue()).floatValue();
	}
	catch (NullPointerException e) {}
	return value;
}

/**
 * The same catch makes a missing sort key read as 0.
 */
public float getStoredValue() {
	float value = 0;
	try {
		value = ((Float)this.getSortKey()).floatValue();
	}
	catch (NullPointerException e) {}
	return value;
}

/**
 * The text is parsed before anything is stored, so the edit text and the edit value change
 * together. Unparsable text clears the edit text to null instead of throwing.
 */
public void setEditText(String t) throws IllegalArgumentException {
	if (t == null) super.setEditText(t);
	else if (t != null && !t.equals(this.getEditText())) {
		try {
			Float f = Float.valueOf(t);
			super.setEditText(t);
			this.setEditValue(f);
			this.setChanged(true);
		}
		catch (NumberFormatException e) {
			super.setEditText(null);
		}
	}
}

/**
 * Null text goes straight to the parent. Out-of-range text gives INVALID_RANGE and bad text gives
 * INVALID_CHARS, both with ACTION_REVERT and the current display text.
 */
public ValidationResult validateEdit(String t) {
	ValidationResult result = null;
	if (t != null)
		try {
			Float val = Float.valueOf(t);
			float number = val.floatValue();
			// For example, with a range of 0 to 10, "12" gives "The value 12 is not within the
			// allowed floating point range of 0.0 to 10.0."
			if (number < minValue) {
				String min, max, message;
				min = Float.toString(this.minValue);
				max = Float.toString(this.maxValue);
				message = "The value " + t
					+ " is not within the allowed floating point range"
					+ " of " + min + " to " + max + ".";
				result = new ValidationResult(ValidationResult.INVALID_RANGE,
					ValidationResult.ACTION_REVERT, this.getDisplayText(), message);
			}
			else if (number > maxValue) {
				String min, max, message;
				min = Float.toString(this.minValue);
				max = Float.toString(this.maxValue);
				message = "The value " + t
					+ " is not within the allowed floating point range"
					+ " of " + min + " to " + max + ".";
				result = new ValidationResult(ValidationResult.INVALID_RANGE,
					ValidationResult.ACTION_REVERT, this.getDisplayText(), message);
			}
			else {
				// The parent validates the canonical Float.toString form, so "1e2" reaches it as
				// "100.0".
				String t2 = val.toString();
				result = super.validateEdit(t2);
				// When the text normalises, e.g. "1.50" to "1.5", and equals the current value,
				// the result action is set to ACTION_REVERT.
				if (result != null && !t.equals(t2)) {
					if (number == this.getFloat())
						result.setAction(ValidationResult.ACTION_REVERT);
				}
			}
		}
		catch (NumberFormatException e) {
			String message = "The text entered does not hold a valid floating point value.";
			result = new ValidationResult(ValidationResult.INVALID_CHARS,
				ValidationResult.ACTION_REVERT, this.getDisplayText(), message);
		}
	else result = super.validateEdit(t);
	return result;
}
}
