package com.belredex.ui;

/**
 * A Validation interface provides a method for validating edited cells.
 * It generates a ValidationResult as a response to the
 * validation request.
 */
public interface Validator {

	/**
	 * Implementations return the ValidationResult to act on for the edit of cell c.
	 */
	public ValidationResult validate(TableEditPanel table, Cell c, int r, int col, ValidationResult vr);
}
