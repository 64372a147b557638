package com.belredex.ui;

import java.applet.Applet;

/**
 * An image button with a help display and a selectable model.
 */

public class ToolButton extends ImageButton {

    public static final int DEFAULT_STYLE = 3330;

    public ToolButton(Applet parent, String label, String image) {
	// The 1 becomes the button style through the next constructor.
	this(parent, label, image, 1);
    }

    public ToolButton(Applet parent, String label,
			  String image, int buttonStyle) {
	// 258 becomes the alignment.
	this(parent, label, image, buttonStyle, 258);
    }

    public ToolButton(Applet parent, String label, String image,
			   int buttonStyle, int align) {
	super(parent, label, image, buttonStyle, align);
	// Only this constructor installs a HelpDisplay, while the model constructor uses the help it
	// is given.
	setHelp(new HelpDisplay());
    }

    public ToolButton(ButtonModel model, PopupHandler help) {
	super(model, help);
    }

    /** Sets up the mouse handler and the listener. */
    protected void initHandlers(ImageButton parent, ButtonModel model, PopupHandler help) {
	ButtonMouseHandler rollOverHandler =
	    new ButtonMouseHandler(parent, model, help);
	// Attach listener instance to the component.
	setHelpController(rollOverHandler);
	addMouseListener(rollOverHandler);
	addMouseMotionListener(rollOverHandler);
	// The color listener is bound to parent, which need not be this button.
	setListener(new ColorApplier(parent));
    }

    /** Check model selected state.
     */
    public boolean isModelSelected() {
	boolean ret = false;
	// Without a model the button reports unselected.
	if (model != null)
	    ret = model.isSelected();
	return ret;
    }

    /** Set the model's selected state and repaint if it
     * changed. */
    public void setModelSelected(boolean state) {
	if (model != null) {
	    model.setSelected(state);
	    // Deselecting also drops focus, and a repaint happens only when the model reports itself
	    // dirty.
	    if (!state)
		model.setFocused(false);
	    if (model.isChanged())
		repaint();
	}
    }
}
