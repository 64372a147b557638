/*
 * An AWT button that carries a second text string besides its label. setText stores the string and
 * builds a PopupTip bound to this button. main lays out three such buttons in a frame.
 */
package com.belredex.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;

public class LabelButton extends Button {
	protected String text = "";
	protected PopupTip binding = null;

public LabelButton() {
	super();
}

public LabelButton(String lbl) {
	super(lbl);
}

/**
 * Each call makes a new PopupTip from the new text and replaces the field's earlier binding.
 */
public void setText(String newtext) {
	this.text = newtext;
	this.binding = new PopupTip(this.text, this);
}

public String getText() {
	return this.text;
}

/**
 * Two buttons go in the south panel and one in the north panel, each with its own tip text.
 */
public static void main(String args[]) {
	LabelButton b1 = new LabelButton();
	b1.setLabel("b1");
	b1.setText("test1");
	LabelButton b2 = new LabelButton();
	b2.setLabel("b2");
	b2.setText("test2");
	LabelButton b3 = new LabelButton();
	b3.setLabel("b3");
	b3.setText("test3");
	Frame f = new Frame();
	f.setLayout(new BorderLayout());
	Container p1 = new Panel(new FlowLayout());
	Container p2 = new Panel(new FlowLayout());
	p1.add(b1);
	p1.add(b2);
	p2.add(b3);
	f.add("North", p2);
	f.add("South", p1);
	f.setSize(360,250);
	f.show();
}

}
