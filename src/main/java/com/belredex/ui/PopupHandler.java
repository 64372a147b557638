package com.belredex.ui;

import java.awt.Component;
import java.awt.Point;

/**
 * PopupHandler is an interface for UI objects that need to create popup views.
 * StyledLabel uses this interface to display help for a position over its model.
 */

public interface PopupHandler {

	/**
	* Show the help display (ideally as a popup) at the given position in parent,
	* using the given text.
	*/
	public void showPopup(Component parent, Point position, String text);

	/**
	* Hide the help display.
	*/
	public void hidePopup(Component parent);
}
