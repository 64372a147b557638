/*
 * Each constructor passes its arguments unchanged to the matching TextField constructor, adding no
 * state.
 */
package com.belredex.ui;

import java.awt.TextField;

/**
 * Thin wrapper class on top of java.awt.TextField.
 */
public class TextInput extends TextField {

    public TextInput() {
        super();
    }

    public TextInput(int columns) {
        super(columns);
    }

    public TextInput(String text) {
        super(text);
    }

    public TextInput(String text, int columns) {
        super(text, columns);
    }
}
