package com.belredex.ui;

import java.awt.Color;

/**
 * An integer value constrained 
 * to a multiple value.
 *
 */
public class MultipleIntField extends IntegerTile {

	/**
	 * A multiple of 1 accepts any integer.
	 */
	public MultipleIntField() {
		this(null, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite, 
					ColorScheme.navyBlue, ColorScheme.midGray, 2, false, false, 1);
	}
	
	public MultipleIntField(String label) {
		this(label, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite, 
					ColorScheme.navyBlue, ColorScheme.midGray, 2, false, false, 1);
	}           
			
	/**
	 * Creates an integer field whose values must be
	 * multiples of the given value.
	 */
	public MultipleIntField(String label, int width, int height,     
		Color activeText, Color caseFill, Color displayWell,
		Color disabled, Color outline, int align, boolean selectable,  boolean editable, 
		int multiple) {
		super(label, width, height, activeText, caseFill, displayWell,
			disabled, outline, align, selectable, editable);
			setMultiple(multiple);
	}
	
   	/**
     * Applies the inherited validation, then reports text that is
     * not a multiple of the configured value or not an integer.
     * @param text - data input for validation
     * @return result of the validation
     */
    public ValidationResult validateEdit(String text) {
		// A failed multiple or integer check replaces the inherited verdict. A multiple of 0 makes
		// the remainder throw ArithmeticException, which is not caught here. Example with multiple
		// 4: "15" leaves 3 and fails, while "-8" leaves 0 and passes.
		ValidationResult verdict = super.validateEdit(text);
		
        if (text != null) {
            try {
                if (Integer.valueOf(text).intValue() % getMultiple() != 0) {
                    String message = text + " is not a multiple of " + getMultiple() + ".";
                    verdict = new ValidationResult(ValidationResult.INVALID_RANGE, 
                        ValidationResult.ACTION_REVERT, getDisplayText(), message);
                }
            } catch (NumberFormatException exc) {
                verdict = new ValidationResult(ValidationResult.INVALID_CHARS,
                    ValidationResult.ACTION_REVERT, getDisplayText(),
                    "The text entered does not hold a valid integer value.");
				    
            }
        }
        return verdict;
    }
	
		
	public int getMultiple() {
		return this.multiple;
	}
	
	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}
	
	/**
	 * Initialized after super() returns and before the constructor body calls setMultiple, so the
	 * value passed to the constructor is the one kept.
	 */
	private int multiple = 1;
}
