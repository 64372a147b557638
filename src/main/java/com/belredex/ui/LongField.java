/*
 * A text field for whole numbers in the long range. On key-press events it lets through only
 * digits, the minus sign, editing and navigation keys, and Ctrl or Meta shortcuts. getLong parses
 * the text and setLong writes it back. validateText checks that the text parses and lies within
 * the range, then passes the canonical text to ValidatedTextField's validation.
 */
package com.belredex.ui;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;

public class LongField extends ValidatedTextField {
	protected long minValue = Long.MIN_VALUE;
	protected long maxValue = Long.MAX_VALUE;
	private DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	/**
	 * The minus sign is the ASCII hyphen, the only minus sign that Long parsing accepts.
	 */
	private char minusChar = '-';

public LongField() {this("",0);}

public LongField(String s) {this(s, s.length());}

public LongField(int columns) {this("", columns);}

public LongField(String s, int columns) {super(s, columns);}

/**
 * Null or empty text reads as 0; text that does not parse becomes IllegalArgumentException.
 */
public long getLong() {
	String t = this.getText();
	long value = 0;
	if (t != null && t.length() > 0)
		try {
			value = Long.valueOf(t);
		}
		catch (NumberFormatException e) {
			throw new IllegalArgumentException("LongField.getLong"
				+ " text value is not a valid (long) integer number.");
		}
	return value;
}

/**
 * The check compares text rather than parsed values, so it never throws; "007" with setLong(7) is
 * rewritten to "7", and 0 is always written even when the text is empty.
 */
public void setLong(long value) {
	if (value == 0 || !Long.toString(value).equals(this.getText()))
		this.setText(new Long(value).toString());
}

public void setRange(long min, long max) {
	this.minValue = min;
	this.maxValue = max;
}

/**
 * Long.parseLong throws NumberFormatException on bad text before either bound is set.
 */
public void setRangeText(String min, String max) {
	this.setRange(Long.parseLong(min), Long.parseLong(max));
}

public ValidationResult validateText(String t) {
	ValidationResult result = null;
	if (this.getCommittedText() != null)
		try {
			// Text that parses but lies outside the range reverts to the saved text with
			// INVALID_RANGE.
			Long val = Long.valueOf(t);
			long i = val.longValue();
			if (i < this.minValue) {
				String min, max, message;
				min = Long.toString(this.minValue);
				max = Long.toString(this.maxValue);
				message = "The value " + t
					+ " is not within the allowed (long) integer range"
					+ " of " + min + " to " + max + ".";
				result = new ValidationResult(ValidationResult.INVALID_RANGE,
					ValidationResult.ACTION_REVERT, this.getSavedText(), message);
			}
			else if (i > this.maxValue) {
				String min, max, message;
				min = Long.toString(this.minValue);
				max = Long.toString(this.maxValue);
				message = "The value " + t
					+ " is not within the allowed (long) integer range"
					+ " of " + min + " to " + max + ".";
				result = new ValidationResult(ValidationResult.INVALID_RANGE,
					ValidationResult.ACTION_REVERT, this.getSavedText(), message);
			}
			else {
				String t2 = val.toString();
				result = super.validateText(t2);
				// If the canonical form differs from the typed text but the value matches the
				// field, the field takes the result's label silently; for example, "+5" becomes
				// "5".
				if (result != null && !t.equals(t2)) {
					if (i == this.getLong())
						this.setTextSilently(result.getLabel());
				}
			}
		}
		catch (NumberFormatException e) {
			String message = "The text entered does not hold a valid (long) integer value.";
			result = new ValidationResult(ValidationResult.INVALID_CHARS,
				ValidationResult.ACTION_REVERT, this.getSavedText(), message);
		}
	else
		result = super.validateText(t);
	return result;
}

/**
 * Only KEY_PRESSED events are filtered, with the same rules as the integer field; disallowed
 * characters beep and are consumed.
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
