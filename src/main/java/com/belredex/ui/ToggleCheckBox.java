/*
 * An AWT checkbox that also reports its state as "1" or "0". setState, the label-and-state
 * constructor and mouse clicks update the state field, while getStateString reads the checkbox's
 * own boolean state. setStateString maps "1" to checked and anything else to unchecked. The class
 * listens to its own mouse and mouse-motion events, and only mouseClicked does any work.
 */
package com.belredex.ui;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ToggleCheckBox extends Checkbox implements MouseListener, MouseMotionListener {

/**
 * Holds "1" or "0" and starts as "0".
 */
private String state = "0";

public ToggleCheckBox() {
	super();
	this.addListeners();
}

public ToggleCheckBox(String label_) {
	super(label_);
	this.addListeners();
}

public ToggleCheckBox(String label_, boolean state_) {
	super(label_, state_);
	// The string reported by getStateString always follows the checkbox's boolean state.
	if (state_) this.state = "1";
	this.addListeners();
}

public ToggleCheckBox(String label_, boolean state_, CheckboxGroup group) {
	super(label_, state_, group);
	this.addListeners();
}

public ToggleCheckBox(String label_, CheckboxGroup group, boolean state_) {
	super(label_, group, state_);
	this.addListeners();
}

private void addListeners() {
	this.addMouseListener(this);
	this.addMouseMotionListener(this);
}

/**
 * Keeps the string field in step whenever the state is set through this method.
 */
public void setState(boolean value) {
	super.setState(value);
	if (value) this.state = "1";
	else this.state = "0";
}

public String getStateString() {
	return this.getState() ? "1" : "0";
}

/**
 * Only the exact string "1" checks the box; for example, null, "true" and "01" all uncheck it.
 */
public void setStateString(String newstate) {
	if (newstate == null) this.setState(false);
	else if (newstate.equals("1")) this.setState(true);
	else this.setState(false);
}

public synchronized void mouseEntered(MouseEvent me) {}

public synchronized void mouseExited(MouseEvent me) {}

public synchronized void mouseReleased(MouseEvent me) {}

public synchronized void mousePressed(MouseEvent me) {}

/**
 * Copies the checkbox's state into the field after a click.
 */
public synchronized void mouseClicked(MouseEvent me) {
	if (this.getState()) this.state = "1";
	else this.state = "0";
}

public synchronized void mouseMoved(MouseEvent me) {}

public synchronized void mouseDragged(MouseEvent me) {}

/**
 * A demo frame with two boxes; b2 gets an empty item listener.
 */
public static void main(String[] args) {
	Checkbox b1, b2;
	b1 = new ToggleCheckBox();
	b1.setLabel("b1");
	b2 = new ToggleCheckBox();
	b2.setLabel("b2");
	b2.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent me) {
		}});
	Frame f = new Frame();
	f.add("Center", b1);
	f.add("South", b2);
	f.setSize(360,250);
	f.show();
}

}
