/*
 * Turns mouse events on an ImageButton into ButtonModel pressed and highlighted states, cursor
 * changes, help popups and an ACTION_PERFORMED event. Every handler does nothing while the
 * component shows the wait cursor, and repaints only when the model reports isChanged. A press
 * inside the model's area arms the button, and a release still inside fires the action with
 * getHelpText() as its command. Popup calls go to an optional delegate PopupHandler; when none is
 * set, help is simply not shown.
 */
package com.belredex.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class ButtonMouseHandler2 extends MouseAdapter 
		implements PopupHandler, MouseMotionListener {
	private ImageButton component;
	private ButtonModel model;
	private PopupHandler helpListener;
	/**
	 * The handler's own record of the press. mouseExited and moves outside clear only the model's
	 * flag, so this one lets mouseDragged press the model again when the pointer comes back; only
	 * mouseReleased clears it.
	 */
	private boolean pressed;
	/**
	 * When null, getHelpText falls back to the model's getText2 value.
	 */
	private String helpText;

	//constructors
	public ButtonMouseHandler2(ImageButton component, ButtonModel model,
		PopupHandler helper) {
		setComponent(component);
		setModel(model);
		setHelpListener(helper);
		}

	//accessors
	public ImageButton getComponent() {
		return component;
		}

	public void setComponent(ImageButton component) {
		this.component = component;
		}

	public ButtonModel getModel() {
		return model;
		}
	
	public void setModel(ButtonModel model) {
		this.model = model;
		}

	public PopupHandler getHelpListener() {
		return helpListener;
		}
	
	public void setHelpListener(PopupHandler helper) {
		helpListener = helper;
		}

	//methods
	public void showPopup(Component component, Point point, String help)  {
		if (getHelpListener() != null) {
			getHelpListener().showPopup(component, point, help);
			}
		}

	//methods
	public void hidePopup(Component component)  {
		if (getHelpListener() != null) {
			getHelpListener().hidePopup(component);
			}
		}

	public void setHelpText(String helpText)  {
		this.helpText  =helpText;
		}

	public String getHelpText()  {
		return (helpText == null ? getModel().getText2() : helpText);
		}

	public boolean isPressed() {
		return pressed;
		}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
		}

	public void mousePressed(MouseEvent event) {
		if (getComponent().getCursor() != null && getComponent().getCursor().getType() == Cursor.WAIT_CURSOR) {
			return;
			}
		// Only a press inside the model's bounds counts, on an enabled button that is not already
		// pressed; both pressed flags are then set together.
		if (getModel().contains(event.getX(), event.getY())
				&& getModel().isEnabled() && ! getModel().isPressed()) {
			hidePopup(getComponent());
			getModel().setPressed(true);
			setPressed(true);
			if (getModel().isChanged()) {
				getComponent().repaint();
				}
			}
		}	
	
	public void mouseReleased(MouseEvent event) {
		if (getComponent().getCursor() != null && getComponent().getCursor().getType() == Cursor.WAIT_CURSOR) {
			return;
			}
		// A release inside fires only if the model is still pressed. A release outside cancels
		// without firing, and checks either flag because the model's may already have been cleared
		// by mouseExited or a drag outside.
		if (getModel().contains(event.getX(), event.getY())) {		
			if (getModel().isPressed()) {	
				getModel().setPressed(false);
				setPressed(false);
				if (getModel().isChanged()) {
					getComponent().repaint();
					}
				Thread.yield();
          // The event goes straight to the component's processEvent rather than through the event
          // queue.
          getComponent().processEvent(new ActionEvent(getComponent(),
            ActionEvent.ACTION_PERFORMED, getHelpText()));
				}
			}
		else if (getModel().isPressed() || isPressed()) {
			getModel().setPressed(false);
			setPressed(false);
			if (getModel().isChanged()) {
				getComponent().repaint();
				}
			}
		}
		
	public void mouseExited(MouseEvent event) {
		if (getComponent().getCursor() != null && getComponent().getCursor().getType() == Cursor.WAIT_CURSOR) {
			return;
			}
		if (getModel().isPressed()) {
			getModel().setPressed(false);
			}
		if (getModel().isHighlighted()) {
			getModel().setHighlighted(false);
			}

		if (getComponent().getCursor() != null && getComponent().getCursor().getType() != Cursor.DEFAULT_CURSOR) {
			getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

		hidePopup(getComponent());
		if (getModel().isChanged()) {
			getComponent().repaint();
			}

		// special case for popup containers
		Container container = getComponent().getParent();
		// When the button's direct parent is a PopupContainer, leaving the button closes that
		// container if it is open.
		if (container != null && container instanceof PopupContainer) {
			PopupContainer popup = (PopupContainer)container;
			if (popup.isOpen()) {
				popup.setOpen(false);
				}
			}
		}

	public void mouseDragged(MouseEvent event) {
		if (getComponent().getCursor() != null && getComponent().getCursor().getType() == Cursor.WAIT_CURSOR) {
			return;
			}
		// When a drag comes back inside after a press, the model is pressed again. Without a press
		// the button is only highlighted, and leaving undoes both.
		if (getModel().contains(event.getX(), event.getY())) {
			if (isPressed()) {
				getModel().setPressed(true);
				}
			else if (getModel().isEnabled() && ! getModel().isHighlighted()) {
				getModel().setHighlighted(true);
				getComponent().setCursor(getModel().getCursor());				
				}
			}
		else {
			if (getModel().isPressed()) {
				getModel().setPressed(false);
				}
			if (getModel().isHighlighted()) {
				getModel().setHighlighted(false);
				getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		if (getModel().isChanged()) {
			getComponent().repaint();
			}
		}

	public void mouseMoved(MouseEvent event) {
		if (getComponent().getCursor() != null && getComponent().getCursor().getType() == Cursor.WAIT_CURSOR) {
			return;
			}
		if (getModel().contains(event.getX(), event.getY())) {
			if (getModel().isEnabled()) {
				if (! getModel().isHighlighted()) {
					getModel().setHighlighted(true);
					getComponent().setCursor(getModel().getCursor());
					}
				}
			else if (getModel().isSelected2() && ! getModel().isHighlighted()) {
				getModel().setHighlighted(true);
				}
			}
		else {
			if (getModel().isPressed()) {
				getModel().setPressed(false);
				}
			if (getModel().isHighlighted()) {
				getModel().setHighlighted(false);
				getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		// Runs on every move, inside or outside, unless the wait cursor is showing, and passes the
		// model's getText2 value rather than getHelpText.
		showPopup(getComponent(), event.getPoint(), getModel().getText2());
		if (getModel().isChanged()) {
			getComponent().repaint();
			}			
		}			
	}
