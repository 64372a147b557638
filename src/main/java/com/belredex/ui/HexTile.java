package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * This is an hexadecimal integer TextTile that displays hexadecimal values in a hexadecimal style table.
 * The hexadecimal prefix "0x" is applied. Input techniques include direct text or using the editor.
 */
public	class HexTile extends TextTile implements Cloneable {
	protected int minValue = Integer.MIN_VALUE;				// Minimum valid integer allowed.
	protected int maxValue = Integer.MAX_VALUE;				// Maximum valid integer allowed.
// Constructors.
	public HexTile() {
		this(null, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray, 2, false, false);
	}
	public HexTile(String text) {
		this(text, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray, 2, false, false);
	}
	public HexTile(String text, int width, int height, Color captionColor, Color grooveColor, Color textColor, Color selColor, Color corColor, int alignment,
			boolean selectable, boolean editable) {
		super(text, width, height, captionColor, grooveColor, textColor, selColor, corColor, alignment, selectable, editable);
	}
 /**
	* Returns the integer content of the text tile.
	* @return int content.
	*/
	public int getIntValue() {
		// While the tile is accepting input, the value comes from the edit buffer. Otherwise it
		// comes from the sort key.
		if (isEdited())
			return getDataInt();
		else
			return getLabelInt();
	}
 /**
	* Assigns the integer content of this hexadecimal integer tile.
	* @param value (int) 32-bit integer of the cell.
	*/
	public void setIntValue(int value) {
		// getLabelInt reports 0 when there is no sort key, so a first assignment of 0 would look
		// unchanged. The null check forces it through so the key and label get set.
		if (value != getLabelInt() || (value == 0 && getSortKey() == null)) {
			Integer integer = new Integer(value);
			setSortKeyNoUpdate(integer);
			// Negative values come out in signed hex, so -1 becomes "0x-1".
			String hexText = HexTextField.addPrefix(Integer.toString(integer, 16));
			label = hexText;
			setChanged(true);
		}
	}
 /**
	* Overridden to assure the string is a valid integer. A valid label holds an integer value.
	* If not, an exception with a descriptive message is thrown.
	* Overridden to provide translation between integer and string formats. All string data is saved
	* in the sort key as an integer type.
	* @exception IllegalArgumentException if the text argument holds an invalid integer.
	* @param text (String) The difference between the data value and the label value is that the label
	* is the sortable value of the cell and should hold non-wrapped string of valid data or null. An exception
	* is thrown if the method is sent a non-null string with invalid data.
	*/
	public void setLabel(String text) throws IllegalArgumentException {
		// Null and the empty string both clear the label.
		if (text == null || (text != null && text.equals(""))) {
				super.setLabel(null);
		} else {
			if (text != null) {
				// Setting the label it already holds does nothing, and the sort key is not touched
				// either.
				if (!text.equals(label)) {
					// On any parse failure the label is cleared before IllegalArgumentException is
					// thrown, so the tile is left empty rather than keeping its old text.
					try {
						Integer integer = null;
					// If is starts with 0x we know its hexadecimal.
						if (text.startsWith("0x")) {
							integer = Integer.valueOf(text.substring(2), 16);
						} else {
						// Try decimal first then hex if theres an exception.
							try {
								integer = Integer.valueOf(text);
							} catch (NumberFormatException nfe) {
								integer = Integer.valueOf(text, 16);
							}
						}
						String hexText = HexTextField.addPrefix(Integer.toString(integer, 16));
						super.setLabel(hexText);
					// Assure we keep our sort key updated.
						setSortKeyNoUpdate(integer);
					} catch(NumberFormatException nfe) {
					// Clear the label.
						super.setLabel(null);
					// Label wasn't valid so throw this exception.
						throw new IllegalArgumentException("HexTile.setLabel label value is not a valid integer value.");
					}
				}
			}
		}
	}
 /**
	* Sets the minimum and maximum hexadecimal data range.
	* @param minimum int minimum valid integer value.
	* @param maximum int maximum valid integer value.
	*/
	public void setLengthRange(int minimum, int maximum) {
		minValue = minimum;
		maxValue = maximum;
	}
 /**
	* Sets the minimum and maximum hexadecimal data range.
	* @param minimum String minimum valid integer value in hexadecimal.
	* @param maximum String maximum valid integer value in hexadecimal.
	*/
	public void setLengthRange(String minimum, String maximum) {
		// Both bounds are parsed before either is stored, so a bad string leaves the range
		// unchanged. Parsing is signed: "-1" is accepted, while "ffffffff" throws.
		int minInt = Integer.parseInt(minimum, 16);
		int maxInt = Integer.parseInt(maximum, 16);
		setLengthRange(minInt, maxInt);
	}
 /**
	* Copies a cell's content into this cell. When the source is also a HexTile,
	* its minimum and maximum values are copied as well.
	* @param src (Cell componet interface) Holds the source cell with data to be coppied.
	*/
	public void copyContent(Cell src) {
	// Copy the base parts.
		super.copyContent(src);
	// Copy the unique parts of this cell.
		if (src != null && src instanceof HexTile) {
			// Range limits are copied only from another HexTile. Other sources leave this tile's
			// range as it was.
			minValue = ((HexTile)src).minValue;
			maxValue = ((HexTile)src).maxValue;
		}
	}
 /**
	* Compare key for sorting. Overridden to sort as integers instead of strings.
	* @param key Integer key to compare with.
	* @param otherHashCode value compared with this cell's hash code when the keys are equal.
	* @param breakTies when true, equal keys are ordered by the hash code.
	* @return -1 less than, 0 equal and 1 greater than This cell and the key.
	*/
	public int compareSortKey(Object key, int otherHashCode, boolean breakTies) {
		int result = 0;
	// Require this Cell to be valid.
		if (getSortValue() != null && key != null) {
			// Both keys are cast to Integer, so sort keys compared here must be Integer values.
			int sKey = (Integer)getSortValue();
			int oKey = (Integer)key;
			if (sKey < oKey)
				result = -1;
			else if (sKey > oKey)
				result = 1;
			// With breakTies true, equal keys are ordered by this cell's hash code against
			// otherHashCode, so the result is never 0 in that case.
			if (result == 0 && breakTies) {
				int hash = this.hashCode();
				if (hash <= otherHashCode)
					result = -1;
				else
					result = 1;
			}
		} else {
			// If either key is null, the comparison falls back to the superclass.
			result = super.compareSortKey(key, otherHashCode, breakTies);
		}
 		return result;
	}
 /**
	* Creates an edit component for the grid or tile. The value sent back is the text editor component itself. Here,
	* overridden to send a hexadecimal text field.
	* @param dropOutValue (int) equals the ASCII or unicode character that was in the key stroke.
	* @return Component that edits the tile.
	*/
	public Component createEditor(int dropOutValue) {
		// A DELETE key opens an empty editor and a typed digit opens with that digit alone. Any
		// other value, a hex letter such as 'a' included, opens with the current display text.
		HexTextField valueField = new HexTextField();
		valueField.setEditableFlag(false);
		valueField.setEditable(true);
		if (getEchoChar() != (char)0)
			valueField.setEchoChar(getEchoChar());
	// See if the table model passed the dropped key value.
		if (dropOutValue == KeyEvent.VK_DELETE) {
		// The DELETE key was depressed, so clear this text field.
			valueField.setText("");
		} else if (dropOutValue != KeyEvent.CHAR_UNDEFINED && Character.isDigit((char)dropOutValue)) {
		// Set the typed digit as initial content for editing.
			Character cc = new Character((char)dropOutValue);
			valueField.setText(cc.toString());
		} else {
		// Set the cell content for the edit default.
			valueField.setText(getDisplayText());
		}
		return valueField;
	}
 /**
	* Gets the data integer buffer value for this hex integer tile.
	* @return int actual value.
	*/
	public int getDataInt() {
		int intVal = 0;
		// A null edit value fails on unboxing and is reported as 0, so an unset value and 0 read
		// the same.
		try {
			intVal = (Integer)getEditValue();
		} catch (NullPointerException npe) {
		}
		return intVal;
	}
 /**
	* Gets the label integer buffer value for this hex integer tile.
	* @return int actual value.
	*/
	public int getLabelInt() {
		int intVal = 0;
		// A missing sort key is reported as 0, the same as a stored 0.
		try {
			intVal = (Integer)getSortKey();
		} catch (NullPointerException npe) {
		}
		return intVal;
	}
 /**
	* Overridden to assure the string is a valid hexadecimal integer and to update the data field buffer as well.
	* Text that is not a valid hexadecimal value clears the edit text.
	* @param text (String) new edit text.
	*/
	public void setEditText(String text) throws IllegalArgumentException {
		if (text == null) {
				super.setEditText(HexTextField.addPrefix(text));
		} else {
			if (text != null) {
				// Unchanged text is ignored. New text is stored with its prefix, and its hex value
				// becomes the edit value. Text that fails to parse clears the edit text without
				// throwing and leaves the edit value as it was.
				if (!text.equals(getEditText())) {
		 			try {
	// Convert the String value into an integer value.
						Integer intValue = Integer.valueOf(HexTextField.addPrefix(text).substring(2), 16);
						super.setEditText(HexTextField.addPrefix(text));
						setEditValue(intValue);
						setChanged(true);
					} catch(NumberFormatException nfe) {
					// Clear the failed text.
						super.setEditText(null);
					// Don't toss an excpetion, just clear the edit text and leave everything alone.
					}
				}
			}
		}
	}
 /**
	* Overridden to do special validation for this integer edit text editing service. A valid edit value entered is
	* checked to assure it is within range of the preset min and max ints.
	* @param value String value of edit text.
	* @return ValidationResult object that must be returned, requires verification.
	*/
	public ValidationResult validateEdit(String value) {
// Returned value.
		ValidationResult valRes = null;
		if (value != null) {
			try {
				int intValue = HexTextField.parseHex(value);
				// Bounds are compared as signed ints. They are shown in signed hex, so
				// Integer.MIN_VALUE prints as -80000000, while the rejected input is echoed as
				// typed.
				if (intValue < minValue) {
					String minText = Integer.toString(minValue, 16);
					String maxText = Integer.toString(maxValue, 16);
					String helpMsg = "The value " + value + " is not within the allowed hexadecimal range of " + minText + " to " + maxText + ".";
					valRes = new ValidationResult(ValidationResult.INVALID_RANGE,
						ValidationResult.ACTION_REVERT, getDisplayText(), helpMsg);
				} else if (intValue > maxValue) {
					String minText = Integer.toString(minValue, 16);
					String maxText = Integer.toString(maxValue, 16);
					String helpMsg = "The value " + value + " is not within the allowed hexadecimal range of " + minText + " to " + maxText + ".";
					valRes = new ValidationResult(ValidationResult.INVALID_RANGE,
						ValidationResult.ACTION_REVERT, getDisplayText(), helpMsg);
				} else {
					valRes = super.validateEdit(value);
				}
			} catch (NumberFormatException nfe) {
				String helpMsg = "The text entered does not hold a valid hexadecimal value.";
				// A parse failure gives a different result code than an out-of-range value.
				valRes = new ValidationResult(ValidationResult.INVALID_CHARS,
					ValidationResult.ACTION_REVERT, getDisplayText(), helpMsg);
			}
		} else {
			// A null value skips the range check.
			valRes = super.validateEdit(value);
		}
		return valRes;
	}
}
