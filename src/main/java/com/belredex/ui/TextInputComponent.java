package com.belredex.ui;

import java.awt.event.KeyListener;
import java.awt.event.TextListener;

/**
 * A text input component whose listener and focus methods mirror those of
 * java.awt.TextComponent.
 */

public interface TextInputComponent {

	/**
	 * Interface fields are implicitly public static final, so every implementer shares this tag.
	 */
	final String TAG = "Netscapeable";

	boolean isEditable();

	void addKeyListener(KeyListener listener);

	void removeKeyListener(KeyListener listener);

	void addTextListener (TextListener listener);

	void removeTextListener(TextListener listener);

	void removeNotify();

	void requestFocus();

}
