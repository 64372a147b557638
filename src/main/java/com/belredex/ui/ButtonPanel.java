package com.belredex.ui;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is a button panel of ToolButton push buttons. Components can be addressed by
 * index or by the help text of a ToolButton. Action listeners added to this panel
 * are passed on to every ToolButton, Button, List and TextField in the panel.
 * <br>&nbsp;
 * <br><b>Example:</b>
 * <br>Assume that the variable bp is an instance of this panel.
 * <code><br>. . .
 * <br>bp.setEnabled(boolean b);
 * <br>    Enables or disables all component buttons.
 * <br>bp.setItemEnabled(int index, boolean b);
 * <br>    Enables or disables a component at this index.
 * <br>bp.setHelpText(String searchText, String helpText);
 * <br>    The search text is the key that finds the component and then
 * <br>    it is given the given help text.
 * <br>bp.setHelpText(int index, String helpText);
 * <br>    The component found at this index has its text set with the
 * <br>    given help text.
 * <br>bp.setIcon(String searchText, Image image);
 * <br>    This method finds a button and then assigns the given icon to it.
 * <br>bp.setIcon(int index, Image image);
 * <br>    This method accepts a component index and assigns the given
 * <br>    icon to that buttons image. This component must be a ToolButton.
 * <br>bp.setLabel(String searchText, String newText);
 * <br>    When the button is found, it sets the new text of the buttons caption.
 * <br>bp.setLabel(int index, String newText);
 * <br>    This method accepts the index of a component and assigns the
 * <br>    new text to the button. If the component is not a ToolButton,
 * <br>    then no label is assigned.
 * <br>bp.setHandCursor();
 * <br>    Changes all the components cursor to the wait cursor.
 * <br>bp.setDefaultCursor();
 * <br>    This method sets the cursor to the default cursor.
 * <br>bp.setActionCommand2(String resid, int index);
 * <br>    This method sets the action command of the component at this index.
 * <br>bp.getActionCommand2(int index);
 * <br>    Returns the action command of a Button or the help text of a
 * <br>    ToolButton.
 * <br>bp.addActionListener2(ActionListener actionListener);
 * <br>    The given action listener is added to this component and to
 * <br>    all of the button components.
 * <br>bp.fireActionEvent(ActionEvent e);
 * <br>    Passes an action event received by this panel to its listeners.
 * <br>bp indexOfLabel(String text);
 * <br>    Performs a search to find the component which has a matching
 * <br>    name to the passed text. It returns the index of the component
 * <br>    or -1 for not found,</code>
 * <br>&nbsp;
 */
public	class ButtonPanel extends BufferedImagePanel {
// Constant definitions.
	/** Orientation is horizontal. */
	public static final int HORIZONTAL = 0;
	/** Orientation is vertical. */
	public static final int VERTICAL = 1;
// The biz.
	private transient ActionListener actionListener;	// Event multicast action listener.
	private int orientation;				// Orientation of buttons.
 /**
  * Creates a button panel with the given orientation.
  * @param orientation int value for button panels gravity. Where other components tend to fall.
  */
	public ButtonPanel(int orientation) {
		// Defaults: flat border, no padding, unbuffered, no background image.
		this(BORDER_FLAT, 0, false, null, orientation);
	}
 /**
  * Creates a button panel with the given orientation.
  * @param borderStyle int border style flags.
  * @param padding int padding around the buttons.
  * @param buffered boolean flag to cause double buffering.
  * @param unScaledIcon Image of background picture.
  * @param orientation int value for button panels gravity. Where other components tend to fall.
  */
	public ButtonPanel(int borderStyle, int padding, boolean buffered, Image unScaledIcon, int orientation) {
		super(borderStyle, padding, buffered, unScaledIcon);
		// Any orientation other than HORIZONTAL or VERTICAL fails the assertion.
		Assertions.assertTrueWithMessage(orientation == HORIZONTAL || orientation == VERTICAL, "ButtonPanel invalid orientation.");
		this.orientation = orientation;
	}
 /**
  * Sets the background color on this panel and its buttons.
  * @param c (Color) background color.
  */
	public void setBackground(Color c) {
		super.setBackground(c);
	// Set this same color on the buttons.
		int count = getComponentCount();
		Component comps[] = getComponents();
		for (int i = 0; i < count; i++) {
			comps[i].setBackground(c);
		}
	}
 /**
  * Causes this button panel to not have keyboard traversable focus in
  * focus cycle.
	* @return boolean flag whether or not this component can receive focus, always false.
  */
	public boolean isFocusTraversable() {
		// Returning false keeps the panel itself out of keyboard focus traversal. Its children are
		// not affected.
		return false;
	}
 /**
  * Sets the foreground color on this panel and its buttons.
  * @param c (Color) foreground color.
  */
	public void setForeground(Color c) {
		super.setForeground(c);
	// Set this same color on the buttons.
		int count = getComponentCount();
		Component comps[] = getComponents();
		for (int i = 0; i < count; i++) {
			comps[i].setForeground(c);
		}
	}
 /**
  * Returns the orientation of this panel.
  * @return orientation Either ButtonPanel.HORIZONTAL or ButtonPanel.VERTICAL.
  */
	public int getOrientation() {
		return orientation;
	}
 /**
  * Finds the label according to the given name and returns the flag
  * indicating whether or not this component is enabled.
  * @param name (String) is the name of the target label or button component.
  * @exception IllegalArgumentException descriptive with the exception value.
  * @return boolean flag indicating the enabled state of this component
  * where true is enabled.
  */
	public boolean isItemEnabled(String name) {
		// A name with no match gives -1, which the index variant rejects with
		// IllegalArgumentException. The same holds for every name-based method here.
		return isItemEnabled(indexOfLabel(name));
	}
 /**
  * Searches for the component as given by the index.
  * @param index int value of the button to find.
  * @return boolean state of is individual buttons enabled state, where
  * a value of true is enabled, false is not.
  */
	public boolean isItemEnabled(int index) {
		// Bounds are checked against the current component count, so an index taken before a
		// removal may now be out of range.
		if (index < 0 || index >= this.getComponentCount()) {
			throw new IllegalArgumentException("ButtonPanel.setEnabled index=" + index + " out of range=0.." + (this.getComponentCount() - 1));
		}
		return getComponents()[index].isEnabled();
	}
 /**
  * Enables or disables all component buttons.
  * @param flag validating flag value.
  */
	public void setEnabled(boolean flag) {
		// Only the children change. The panel's own enabled state is left as it is, because the
		// superclass method is not called.
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			setItemEnabled(i, flag);
		}
	}
 /**
  * Finds the label according to the given name and sets its enabledness.
  * @param name (String) is the name of the target label or button component.
  */
	public void setItemEnabled(String name, boolean flag) {
		setItemEnabled(indexOfLabel(name), flag);
	}
 /**
  * Searches for the component as given by the index and sets the
  * components enabledness.
  * @param index The component index.
  * @param flag boolean value for enabled state. true is enabled
  * and false is disabled.
  */
	public void setItemEnabled(int index, boolean flag) {
		if (index < 0 || index >= this.getComponentCount()) {
			throw new IllegalArgumentException("ButtonPanel.setEnabled index=" + index + " out of range=0.." + (this.getComponentCount() - 1));
		}
		getComponents()[index].setEnabled(flag);
	}
 /**
  * Returns the helper text for the given component.
  * @param find (String) holds the parameter of the tool to find.
  * @exception IllegalArgumentException descriptive with the exception value.
  * @return String help text.
  */
	public String getHelpText(String find) {
		return getHelpText(indexOfLabel(find));
	}
 /**
  * Returns the helper text for the given component.
  * @param index The button index.
  * @return String text retrieved from the tool.
  */
	public String getHelpText(int index) {
		if (index < 0 || index >= this.getComponentCount()) {
			throw new IllegalArgumentException("ToolPanel.getHelpText index=" + index + " out of range=0.." + (this.getComponentCount() - 1));
		}
		String text = null;
		Component comps[] = getComponents();
		if (comps[index] instanceof ToolButton) {
			// This returns the ToolButton's text, not the help text used for name lookup.
			// Non-ToolButton components give null.
			text = ((ToolButton)comps[index]).getText();
		}
		return text;
	}
 /**
  * Sets the help text of the component found by the given text.
  * @param find (String) name of the text who's button value is to be found.
  * @param newText (String) new text to assign to this control.
  */
	public void setHelpText(String find, String newText) {
		setHelpText(indexOfLabel(find), newText);
	}
 /**
  * Sets the help text.
  * @param index int of button.
  * @param newText (String) of button help text to attach.
  */
	public void setHelpText(int index, String newText) {
		if (index < 0 || index >= this.getComponentCount()) {
			throw new IllegalArgumentException("ToolPanel.setHelpText index=" + index + " out of range=0.." + (this.getComponentCount() - 1));
		}
		Component comps[] = getComponents();
		// Components that are not ToolButtons are skipped without error, as in the other setters.
		if (comps[index] instanceof ToolButton) {
			((ToolButton)comps[index]).setText(newText);
		}
	}
 /**
  * Returns the image for a button found by the given text.
  * @param find (String) holds the description of the tool button to find.
  * @return Image of the icon set for this identifer. If the button is found but has no image,
  * then a null is returned.
  */
	public Image getIcon(String find) {
		return getIcon(indexOfLabel(find));
	}
 /**
  * Returns the image from a button with the given index.
  * @param index int of button component to get image from.
  * @return Image of the icon set for this index.
  */
	public Image getIcon(int index) {
		if (index < 0 || index >= this.getComponentCount()) {
			throw new IllegalArgumentException("ToolPanel.getIcon index=" + index + " out of range=0.." + (this.getComponentCount() - 1));
		}
	// Get the tool button.
		Image image = null;
		Component comps[] = getComponents();
		if (comps[index] instanceof ToolButton) {
			image = ((ToolButton)comps[index]).getImage();
		}
		return image;
	}
 /**
  * Sets the image of the button found by the given text.
  * @param find (String) holds the searchable data that is being searched for.
  * @param image Image of the tool button.
  */
	public void setIcon(String find, Image image) {
		setIcon(indexOfLabel(find), image);
	}
 /**
  * Sets the image in a button.
  * @param index int of button component to set image for.
  * @param image Image to set in button.
  */
	public void setIcon(int index, Image image) {
		if (index < 0 || index >= this.getComponentCount()) {
			throw new IllegalArgumentException("ToolPanel.setIcon index=" + index + " out of range=0.." + (this.getComponentCount() - 1));
		}
		Component comps[] = getComponents();
		if (comps[index] instanceof ToolButton) {
			((ToolButton)comps[index]).setImage(image);
		}
	}
 /**
  * Gets the label in a button.
  * @param find (String) name of the button who's label text value is to be found.
  * @return String value of the buttons label text String.
  */
	public String getLabel(String find) {
		return getLabel(indexOfLabel(find));
	}
 /**
  * Returns the label value of a button with the given index.
  * @param index int of button component.
  * @return String holding the caption text of the buttons label.
  */
	public String getLabel(int index) {
		if (index < 0 || index >= this.getComponentCount()) {
			throw new IllegalArgumentException("ButtonPanel.getLabel index=" + index + " out of range=0.." + (this.getComponentCount() - 1));
		}
		String text = null;
		Component comps[] = getComponents();
		if (comps[index] instanceof ToolButton) {
			text = ((ToolButton)comps[index]).getCaption();
		}
		return text;
	}
 /**
  * Assigns the label of a button found by the given text.
  * @param find (String) the name of the button who's label text value is to be set.
  * @param newText (String) the new text to assign to the components label.
  */
	public void setLabel(String find, String newText) {
		setLabel(indexOfLabel(find), newText);
	}
 /**
  * Sets a new label string value to a button with the given index.
  * @param index int of button component.
  * @param newText (String) to set to button.
  */
	public void setLabel(int index, String newText) {
		if (index < 0 || index >= this.getComponentCount()) {
			throw new IllegalArgumentException("ButtonPanel.setLabel index=" + index + " out of range=0.." + (this.getComponentCount() - 1));
		}
		Component comps[] = getComponents();
		if (comps[index] instanceof ToolButton) {
			((ToolButton)comps[index]).setCaption(newText);
		}
	}
 /**
  * Sets the wait cursor on this container and all of its components.
  */
	public void setHandCursor() {
		// Despite the name, this sets the wait cursor on the panel and on each current child.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		applyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
 /**
  * Accesses all of the components of this container and sets the default cursor.
  */
	public void setDefaultCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		applyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
 /**
  * Assigns all components the given custom cursor.
  * @param cursor Cursor custom cursor to set over this panels components.
  */
	synchronized public void applyCursor(Cursor cursor) {
		// Synchronized on this panel, like the listener add and remove methods.
		int count = getComponentCount();
		Component comps[] = getComponents();
		for (int i = 0; i < count; i++) {
			comps[i].setCursor(cursor);
		}
	}
 /**
  * Returns the action command for a button with the given index.
  * @param index int of button component.
  * @return String action command of a Button or help text of a ToolButton.
  */
	public String getActionCommand2(int index) {
		if (index < 0 || index >= this.getComponentCount()) {
			throw new IllegalArgumentException("ButtonPanel.getActionCommand index=" + index + " out of range=0.." + (this.getComponentCount() - 1));
		}
		String text = null;
		Component comps[] = getComponents();
		if (comps[index] instanceof ToolButton) {
			// A ToolButton answers with its help text. Components that are neither ToolButton nor
			// Button give null.
			text = ((ToolButton)comps[index]).getHelpText();
		} else if (comps[index] instanceof Button) {
			text = ((Button)comps[index]).getActionCommand();
		}
		return text;
	}
 /**
  * Sets the action command for the button at the given index.
  * @param resId (String) holds the action command.
  * @param index The button index.
  */
	public void setActionCommand2(String resId, int index) {
		if (index < 0 || index >= this.getComponentCount()) {
			throw new IllegalArgumentException("ButtonPanel.setActionCommand index=" + index + " out of range=0.." + (this.getComponentCount() - 1));
		}
	// Set the command to the child component.
		Component comps[] = getComponents();
		if (comps[index] instanceof ToolButton) {
			((ToolButton)comps[index]).setHelpText(resId);
		} else if (comps[index] instanceof Button) {
			((Button)comps[index]).setActionCommand(resId);
		}
	}
 /**
  * Register an AWT style listener to the buttonPanel that will receive the action event.
  * @param listener ActionListener to register to make up the event multicast group.
  */
	synchronized public void addActionListener2(ActionListener listener) {
		// The listener is attached to each child that can fire actions right now, and children
		// added afterwards don't receive it. It is also kept in the multicaster for action events
		// dispatched to this panel.
		actionListener = AWTEventMulticaster.add(actionListener, listener);
	// Add to the component buttons.
		Component comps[] = getComponents();
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			if (comps[i] instanceof ToolButton) {
				((ToolButton)comps[i]).addActionListener(listener);
			} else if (comps[i] instanceof Button) {
				((Button)comps[i]).addActionListener(listener);
			} else if (comps[i] instanceof java.awt.List) {
				((java.awt.List)comps[i]).addActionListener(listener);
			} else if (comps[i] instanceof TextField) {
				((TextField)comps[i]).addActionListener(listener);
			}
		}
	}
 /**
  * Unregister an AWT style listener to the buttonPanel that will no longer receive the action event.
  * @param listener ActionListener to remove from the event multicast group.
  */
	synchronized public void removeActionListener2(ActionListener listener) {
		// Removal reaches only the children present now. A listener on a child taken out of the
		// panel beforehand stays on that child.
		actionListener = AWTEventMulticaster.remove(actionListener, listener);
	// Remove from the component buttons.
		Component comps[] = getComponents();
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			if (comps[i] instanceof ToolButton) {
				((ToolButton)comps[i]).removeActionListener(listener);
			} else if (comps[i] instanceof Button) {
				((Button)comps[i]).removeActionListener(listener);
			} else if (comps[i] instanceof java.awt.List) {
				((java.awt.List)comps[i]).removeActionListener(listener);
			} else if (comps[i] instanceof TextField) {
				((TextField)comps[i]).removeActionListener(listener);
			}
		}
	}
 /**
  * Overridden to fire an ActionEvent to this components event listeners.
  * @param e AWTEvent to examine.
  */
	protected void processEvent(AWTEvent e) {
		// ActionEvents are handled here and never reach the superclass's processEvent.
		if (e instanceof ActionEvent) {
			fireActionEvent((ActionEvent)e);
		} else {
			super.processEvent(e);
		}
	}
 /**
  * Issues the ActionEvent to all this components registered listeners.
  */
	protected void fireActionEvent(ActionEvent e) {
		// The wait cursor shows only while the listeners run on this thread. With no listeners,
		// the cursor isn't touched.
		if (actionListener != null) {
		// Set cursor to wait cursor so user knows to wait.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Issue the event.
			actionListener.actionPerformed(e);
		// Restore the default cursor.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
 /**
  * Protected no arg constructor is used only by inheritors.
  */
	protected ButtonPanel() {
	}
 /**
  * Performs a search to find the component which has a matching
  * name to the passed text. It returns the index of the last matching
  * component or -1 for not found. This method looks at ToolButton
  * components only.
  * @param text (String) is the help text of the button.
  * @return int index of the component or -1 for not found.
  */
	protected int indexOfLabel(String text) {
		int found = -1;
		Component comps[] = getComponents();
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			// Components are matched by ToolButton help text, which setActionCommand2 also sets.
			// Changing a ToolButton's action command therefore changes the name it is found by.
			// The loop doesn't stop early, so the last match wins, and text must not be null.
			if (comps[i] instanceof ToolButton && text.equals(((ToolButton)comps[i]).getHelpText())) {
				found = i;
			}
		}
		return found;
	}
 /**
  * Overridden to lay out the components after the buffer is invalidated.
  */
	public void invalidateBuffer() {
		// Layout runs after the buffer is dropped, so component positions are recomputed for the
		// current children.
		super.invalidateBuffer();
	// Be sure we know the components count etc of this panel.
		doLayout();
	}
}
