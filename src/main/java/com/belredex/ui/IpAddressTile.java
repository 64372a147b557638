package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * A grid cell class that contains an IP address.
 * The data can be edited using an IP address
 * text field.
 */
public class IpAddressTile extends TextTile implements Cloneable {

	/**
	 * Creates an unnamed IP address cell.
	 */
	public IpAddressTile() {
		this(null, 0, 0, 
			ColorScheme.activeText, ColorScheme.caseWhite, 
			ColorScheme.innerWhite,
            ColorScheme.navyBlue, ColorScheme.midGray, 
			ColorScheme.focusTeal,
			1, false, false);
	}

	/**
	 * Creates an IP address cell with the specified value.
	 * @param s The value of the tile.
	 */
	public IpAddressTile(String s) {
		this(s, 0, 0, 
			ColorScheme.activeText, ColorScheme.caseWhite, 
			ColorScheme.innerWhite,
            ColorScheme.navyBlue, ColorScheme.midGray, 
			ColorScheme.focusTeal,
			1, false, false);
	}

	/**
	 * Creates an IP address cell with the specified value.
	 * @param s The value of the tile.
	 */
	public IpAddressTile(String s, int width, int height,
        Color foregroundColor, Color bgColor, Color lineColor, 
		Color focusColor, Color editColor, Color highlightColor, 
		int align, boolean selectable, boolean editable) {
			super(s,width, height,foregroundColor, bgColor, lineColor, 
				focusColor, editColor, 
				align, selectable, editable);		
	}
	
	/* (non-Javadoc)
	 * @see com.belredex.ui.TextTile#createEditor(int)
	 */
	public Component createEditor(int c) {
		// Only digit keys start the editor with a typed character. Other keys except Delete start
		// with the current text.
		IpAddressField tf = new IpAddressField();
		tf.setEditableFlag(false);
		tf.setEditable(true);
		// Handle literal text mode to set a echo char mode
		if (getEchoChar() != (char)0)
			tf.setEchoChar(getEchoChar());

		// Handle keyboard editing
		if (c == KeyEvent.VK_DELETE)
			tf.setText("");
		else if (c != KeyEvent.CHAR_UNDEFINED &&
			Character.isDigit((char)c))
			tf.setText((new Character((char)c)).toString());
		else 
			tf.setText(getDisplayText());
		return tf;
	}

	/* (non-Javadoc)
	 * @see com.belredex.ui.Cell#validateEdit(java.lang.String)
	 */
	public ValidationResult validateEdit(String value) {
		ValidationResult result = null;
		String msg = null;

		// The IpAddress object is built only to check the format and is then discarded. A valid
		// address still goes through TextTile's length checks, and a rejected one reverts with
		// INVALID_CHARS.
		if (value != null) {
			try {
				new IpAddress(value);
				result = super.validateEdit(value);			
			}
			catch(NumberFormatException ex) {
				msg = "This text is not a valid IP address.  "+ 
				"The format of a valid IP address is " + 
				"#.#.#.# where # is from 0 to 255.";
							result = new ValidationResult(
								ValidationResult.INVALID_CHARS, 
								ValidationResult.ACTION_REVERT, 
								getDisplayText(), msg);
			}
		}
		else result = super.validateEdit(value);

		return result; 
	}

}
