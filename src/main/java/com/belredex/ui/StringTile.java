/*
 * A text tile for plain strings, aligned left by default. Its editor is a BoundedText limited to
 * the tile's maxLength.
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

public class StringTile extends TextTile implements Cloneable {

public StringTile() {
	this (null, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite,
		ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray,
		LEFT, false, false);
}

public StringTile(String label) {
	this (label, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite,
		ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray,
		LEFT, false, false);
}

public StringTile(String label, int width, int height, Color foregroundColor, Color bgColor,
	Color lineColor, Color focusColor, Color editColor, int align, boolean selectable,
	boolean editable) {
	super (label, width, height, foregroundColor, bgColor, lineColor, focusColor,
		editColor, align, selectable, editable);
}

/**
 * Delete or Space opens an empty editor, a letter or digit opens one holding just that character,
 * and any other code opens one holding the current display text. A nonzero echo character is
 * carried over to the editor.
 */
public Component createEditor(int charcode) {
	BoundedText tx = new BoundedText();
	tx.setEditableFlag(false);
	if (this.getEchoChar() != 0) tx.setEchoChar(this.getEchoChar());
	tx.setEditable(true);
	tx.setMaxLength(this.maxLength);
	if (charcode == KeyEvent.VK_DELETE ||
		charcode == KeyEvent.VK_SPACE)
		tx.setText("");
	else if (charcode == KeyEvent.CHAR_UNDEFINED ||
		!Character.isLetterOrDigit((char)charcode))
		tx.setText(this.getDisplayText());
	else tx.setText(new Character((char)charcode).toString());
	return tx;
}
}
