/*
 * A text field for whole numbers in the int range. On key-press events it lets through only
 * digits, the minus sign, editing and navigation keys, and Ctrl or Meta shortcuts. getInteger
 * parses the text and setInteger writes it back. validateText checks that the text parses and lies
 * within the range, then hands the canonical text to ValidatedTextField's validation and may
 * rewrite the field silently.
 */
package com.belredex.ui;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;

public class IntegerField extends ValidatedTextField {
	/**
	 * With these defaults the range check passes for every int that parses.
	 */
	protected int minValue = Integer.MIN_VALUE;
	protected int maxValue = Integer.MAX_VALUE;

	private DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	/**
	 * The minus sign is the ASCII hyphen, the only minus sign that Integer parsing accepts.
	 */
	private char minusChar = '-';

public IntegerField() {this("",0);}

public IntegerField(String s) {this(s, s.length());}

public IntegerField(int columns) {this("",columns);}

public IntegerField(String s, int columns) {super(s, columns);}

/**
 * Null or empty text reads as 0; text that does not parse raises IllegalArgumentException with its
 * own message.
 */
public int getInteger() {
	String t = this.getText();
	int value = 0;
	if (t != null && t.length() > 0)
		try {
			value = Integer.valueOf(t);
		}
		catch (NumberFormatException e) {
			throw new IllegalArgumentException("IntegerField.getInteger"
				+ " text value is not a valid integer number.");
		}
	return value;
}

/**
 * Current text that cannot be parsed counts as different. 0 is always written because empty text
 * also reads as 0 and would otherwise stay blank.
 */
public void setInteger(int value) {
	boolean same;
	try {
		same = value == this.getInteger();
	}
	catch (IllegalArgumentException e) {
		same = false;
	}
	if (!same || value == 0)
		this.setText(new Integer(value).toString());
}

public void setRange(int min, int max) {
	this.minValue = min;
	this.maxValue = max;
}

public void setRangeText(String min, String max) {
	this.setRange(Integer.parseInt(min), Integer.parseInt(max));
}

public ValidationResult validateText(String t) {
	ValidationResult result = null;
	if (this.getCommittedText() != null)
	{
		try {
			// A parse failure goes to the INVALID_CHARS branch; out-of-range values revert to the
			// saved text.
			Integer val = Integer.valueOf(t);
			int i = val.intValue();
			if (i < minValue) {
				String min, max, message;
				min = Integer.toString(this.minValue);
				max = Integer.toString(this.maxValue);
				message = "The value " + t
					+ " is not within the allowed integer range"
					+ " of " + min + " to " + max + ".";
				result = new ValidationResult(ValidationResult.INVALID_RANGE,
					ValidationResult.ACTION_REVERT, this.getSavedText(), message);
			}
			else if (i > maxValue) {
				String min, max, message;
				min = Integer.toString(this.minValue);
				max = Integer.toString(this.maxValue);
				message = "The value " + t
					+ " is not within the allowed integer range"
					+ " of " + min + " to " + max + ".";
				result = new ValidationResult(ValidationResult.INVALID_RANGE,
					ValidationResult.ACTION_REVERT, this.getSavedText(), message);
			}
			else {
				String t2 = val.toString();
				result = super.validateText(t2);
				// When the typed form differs from the canonical one but has the same value as the
				// field, the field takes the result's label without notifying listeners; for
				// example, "007" is 7, whose canonical form is "7".
				if (result != null && !t.equals(t2)) {
					if (i == this.getInteger())
						this.setTextSilently(result.getLabel());
				}
			}
		}
		catch (NumberFormatException e) {
			String message = "The text entered does not hold a valid integer value.";
			result = new ValidationResult(ValidationResult.INVALID_CHARS,
				ValidationResult.ACTION_REVERT, this.getSavedText(), message);
		}
	}
	else
		result = super.validateText(t);
	return result;
}

/**
 * Only KEY_PRESSED events are filtered; every other event type goes to the parent unchanged.
 */
protected void processKeyEvent(KeyEvent ev) {
	if (ev.getID() == KeyEvent.KEY_PRESSED) {
		int code = ev.getKeyCode();
		switch (code) {
			case KeyEvent.VK_BACK_SPACE:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_END:
			case KeyEvent.VK_ESCAPE:
			case KeyEvent.VK_DELETE:
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
			case KeyEvent.VK_TAB: super.processKeyEvent(ev);
				break;
			default: char c = ev.getKeyChar();
				// CHAR_UNDEFINED covers keys with no character, such as Shift. Ctrl and Meta let
				// shortcuts through; any other key beeps and is consumed so it never reaches the
				// field.
				if (Character.isDigit(c) || c == this.minusChar || c == KeyEvent.CHAR_UNDEFINED
						|| ev.isControlDown() || ev.isMetaDown())
					super.processKeyEvent(ev);
				else {
					Toolkit.getDefaultToolkit().beep();
					ev.consume();
				}
		}
	}
	else {
		super.processKeyEvent(ev);
	}
}

}
