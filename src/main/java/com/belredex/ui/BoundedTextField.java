package com.belredex.ui;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

/**
 * This is a text field that has the ability to limit the lengths that can be inputted.
 * The maximum length limits the number of keystrokes that can be entered, while the
 * minimum length is checked when the text is validated.
 */
public	class BoundedTextField extends ValidatedTextField {
	private int maxLength;
	/**
	 * Defaults to 0, so no length is too short until setMinLength is called.
	 */
	private int minLength;
// Constructors.
	public BoundedTextField() {
		this("", 0, Integer.MAX_VALUE);
	}
	public BoundedTextField(String text) {
		// The text's length is used as the column count, and the maximum stays unlimited.
		this(text, text.length(), Integer.MAX_VALUE);
	}
	public BoundedTextField(int columns) {
		this("", columns, Integer.MAX_VALUE);
	}
	public BoundedTextField(String text, int columns, int maxLength) {
		super(text, columns);
		setMaxLength(maxLength);
	}
 /**
	* Assign the maximum length.
	* @param maxLen int maximum input length.
	*/
	public void setMaxLength(int maxLen) {
		maxLength = maxLen;
	}
 /**
	* Assign the minimum length.
	* @param minLen int minimum input length.
	*/
	public void setMinLength(int minLen) {
		minLength = minLen;
	}
 /**
	* Assign both the minimum and maximum lengths.
	* @param minLen int minimum input length.
	* @param maxLen int maximum input length.
	*/
	public void setLengths(int minLen, int maxLen) {
		setMinLength(minLen);
		setMaxLength(maxLen);
	}
 /**
	* Assign both the minimum and maximum lengths.
	* @param minText string minimum input length.
	* @param maxText string maximum input length.
	*/
	public void setLengths(String minText, String maxText) {
		// Both values are parsed as decimal. If the maximum fails to parse, the minimum has
		// already been changed.
		setMinLength(Integer.parseInt(minText));
		setMaxLength(Integer.parseInt(maxText));
	}
 /**
	* Overridden to block keystrokes that would exceed the maximum length.
	* Allows navigation and delete keys to get through.
	* @param evt KeyEvent event that occured.
	*/
	protected void processKeyEvent(KeyEvent evt) {
		// Only KEY_PRESSED events are filtered here. Every other event id goes to the superclass
		// unchanged.
		if (evt.getID() == KeyEvent.KEY_PRESSED) {
		// See if key is a navigation or delete key.
			switch (evt.getKeyCode()) {
				// These keys are meant to navigate around the input field.
					case KeyEvent.VK_ESCAPE:
				// These keys are meant to navigate the cursor around the text field.
					case KeyEvent.VK_LEFT:
					case KeyEvent.VK_RIGHT:
					case KeyEvent.VK_HOME:
					case KeyEvent.VK_END:
				// These keys are for tabbing and control things in the input field.
					case KeyEvent.VK_TAB:
					case KeyEvent.VK_ENTER:
				case KeyEvent.VK_PAGE_UP:
				case KeyEvent.VK_PAGE_DOWN:
				case KeyEvent.VK_UP:
				case KeyEvent.VK_DOWN:
				// These are the delete keys.
					case KeyEvent.VK_BACK_SPACE:
					case KeyEvent.VK_DELETE:
						// Navigation, Enter, Escape and delete keys never add a character, so they
						// pass even when the field is full.
						super.processKeyEvent(evt);
					break;
					default:
						String selText = getSelectedText();
						char keyChar = evt.getKeyChar();
					// If there is selected text, then don't worry about exceeding the maximum length, it won't typically be longer.
						if ((selText != null && selText.length() > 0) || (getText().length() + 1 <= maxLength)
								|| keyChar == KeyEvent.CHAR_UNDEFINED || evt.isControlDown() || evt.isMetaDown()) {
							super.processKeyEvent(evt);
						} else {
							Toolkit.getDefaultToolkit().beep();
							evt.consume();
						}
					break;
			}
		} else {
			super.processKeyEvent(evt);
		}
	}
 /**
	* Validates the minimum length, then the checks of the super class.
	* @param newText string text of what needs to be validated.
	* @return A ValidationResult that informs the caller what occurred.
	*/
	public ValidationResult validateText(String newText) {
		ValidationResult valRes = null;
		String committedText = getCommittedText();
		if (committedText != null) {
		// See if the text entered meets our minimum requirement.
			if (newText.trim().length() < minLength) {
				String minText = Integer.toString(minLength);
				String helpMsg = "The text entered, \"" + newText.trim() + "\"" + ", does not meet the minimum length requirement of " + minText + " character(s).";
				valRes = new ValidationResult(ValidationResult.INVALID_RANGE, ValidationResult.ACTION_REVERT, getSavedText(), helpMsg);
			} else {
				valRes = super.validateText(newText);
			}
		} else {
			valRes = super.validateText(newText);
		}
		return valRes;
	}
}
