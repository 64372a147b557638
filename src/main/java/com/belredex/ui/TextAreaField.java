package com.belredex.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.TextArea;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * TextAreaField extends TextArea and implements ListControl, delegating
 * its edit state to a state holder and its listeners to a control host.
 * 
 * @see ListControl
 */
public class TextAreaField extends TextArea implements ListControl, FocusListener, TextInputComponent, TextListener {

    /**
     * Object that holds the edit state.
     */
    private ListControl stateHolder;

	/**
	 * Owner of the textArea
	 */
	private TextInputComponent controlHost;

    /**
     * Current text, not necessarily the same as the text in the text
     * field depending on the edit mode.
     */
    private String currentText;

    /**
     * The last text in the field.
     */
    private String lastText;

	/**
	 * updating indicates an update due to text having been set via
     * <code>setTextInternal()</code>. This flag is used to suppress
     * the next text change event.
     */
	private boolean updating;

    /**
     * Empty constructor.
     */
    public TextAreaField() {
        // Vertical scrollbar only, the same as the three-argument constructor uses.
        this("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
    }

    /**
     * Constructor, passed an initial text string
     *
     * @param initialValue The initial text value.
     */
    public TextAreaField(String initialValue) {
        this(initialValue, 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
    }

    /**
     * Constructor, passed a number of rows and columns.
     *
     * @param rows The number of rows
     * @param columns The number of columns
     */
    public TextAreaField(int rows, int columns) {
        this("", rows, columns);
    }

    /**
     * Constructor, passed an initial text string and a number of rows and columns.
     *
     * @param initialValue The initial text value.
     * @param rows The number of rows
     * @param columns The number of columns
     */
    public TextAreaField(String initialValue, int rows, int columns) {
        this(initialValue, rows, columns, TextArea.SCROLLBARS_VERTICAL_ONLY);
    }

    /**
     * Constructor, passed an initial text string and a number of rows and columns,
     * plus the type of scrollbars desired in the TextArea.
     *
     * @param initialValue The initial text value.
     * @param rows The number of rows
     * @param columns The number of columns
     * @param scrolling One of SCROLLBARS_BOTH, SCROLLBARS_NONE, SCROLLBARS_HORIZONTAL_ONLY, SCROLLBARS_VERTICAL_ONLY.
     * @see java.awt.TextArea#TextArea(String, int, int, int)
     */
    public TextAreaField(String initialValue, int rows, int columns, int scrolling) {
        super(initialValue, rows, columns, scrolling);
        setForeground(ColorScheme.activeText);
        setBackground(ColorScheme.caseWhite);
        // The state holder must exist before the default colors are passed on, since those setters
        // do nothing while it is null.
        setStateHolder(new ColorApplier(this));
        setForegroundColor(ColorScheme.activeText);
        setBackgroundColor(ColorScheme.caseWhite);
        // The control host must be set before addTextListener below, which calls getControlHost()
        // and would throw while it is null.
        setControlHost(new DeferredListenerRegistrar(this));
        // The initial text starts as both last and current text.
        setLastText(initialValue);
        setCurrentText(initialValue);
        // Enabling key events makes processKeyEvent run even when no key listener is registered.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
		// When the host delegates, this listener is registered on the host instead of this
		// component.
		addTextListener(this);
    }

    /**
     * Sets the editable property to true or false and sets the
	 * relevant colors accordingly.
	 *
     * @param b the state
     */
    public synchronized void setEditable(boolean b) {
		// Editable fields in edit mode use teal on the light face colour, otherwise black on
		// white. The defaults are always black on white.
		if (b) {
            super.setEditable(b);

            if (isAnyMarked()) {
                setForeground(ColorScheme.focusTeal);
                setBackground(ColorScheme.lightFace);
            } else {
                setForeground(ColorScheme.activeText);
                setBackground(ColorScheme.caseWhite);
            }

            setForegroundColor(ColorScheme.activeText);
            setBackgroundColor(ColorScheme.caseWhite);
        } else {
            setForeground(ColorScheme.activeText);
            setBackground(ColorScheme.defaultFill);

            setForegroundColor(ColorScheme.activeText);
            setBackgroundColor(ColorScheme.defaultFill);

            super.setEditable(b);
        }
    }

    /**
     * Sets the enabled state of the TextArea. Colors are set appropriately
     * for enabled or disabled, and the editable state follows the enabled state.
	 *
     * @param b The enabled state.
     * @see java.awt.Component#setEnabled(boolean)
     */
    public synchronized void setEnabled(boolean b) {
        if (b) {
			// Enabling also makes the field editable, and disabling makes it read-only.
			// super.setEditable bypasses this class's colour choices, which are set here instead.
			super.setEnabled(b);
			super.setEditable(b);

            if (isAnyMarked()) {
                setForeground(ColorScheme.focusTeal);
                setBackground(ColorScheme.lightFace);
            } else {
                setForeground(ColorScheme.activeText);
                setBackground(ColorScheme.caseWhite);
            }

            setForegroundColor(ColorScheme.activeText);
            setBackgroundColor(ColorScheme.caseWhite);
        } else {
            setForeground(ColorScheme.midGray);
            setBackground(ColorScheme.defaultFill);

            setForegroundColor(ColorScheme.midGray);
            setBackgroundColor(ColorScheme.defaultFill);
			super.setEditable(b);
			super.setEnabled(b);

        }
    }

    /**
     * Sets the delegate used for managing active/inactive state.
     */
    public void setStateHolder(ListControl stateHolder) {
        this.stateHolder = stateHolder;
    }

    /**
     * Gets the delegate used for managing active/inactive state.
     */
    public ListControl getStateHolder() {
        return stateHolder;
    }

	/**
     * Passes the default background color to the state holder, if any.
     *
     * @param color the default background color
     */
    public void setBackgroundColor(Color color) {
        if (getStateHolder() != null) {
            getStateHolder().setBackgroundColor(color);
        }
    }

	/**
     * Passes the default foreground color to the state holder, if any.
     *
     * @param color the default foreground color
     */
    public void setForegroundColor(Color color) {
        if (getStateHolder() != null) {
            getStateHolder().setForegroundColor(color);
        }
    }

    /**
     * Stores the current text as current and last text when active,
     * then commits the state holder.
     */
    public void commitEdit() {
        // Only in edit mode does the field text become the current and last text. The state holder
        // is committed either way.
        if (isAnyMarked()) {
            setCurrentText(getText());
            setLastText(getText());
        }
        // Unlike the default colour setters, this and the other state-holder calls need a non-null
        // state holder.
        getStateHolder().commitEdit();
    }

    /**
     * Refreshes editable state.
     */
    public void applyDefault() {
        getStateHolder().applyDefault();
    }

    /**
     * Passes the busy state to the state holder.
     */
    public void setCurrentFlag(boolean b) {
        getStateHolder().setCurrentFlag(b);
    }

    /**
     * Passes the modified state to the state holder.
     */
    public void setHighlighted(boolean b) {
        getStateHolder().setHighlighted(b);
    }

    /**
     * Restores the current text when active, then synchronizes the state holder.
     */
    public void clearFlags() {
        if (isAnyMarked()) {
			// setTextInternal suppresses the text event from restoring the text, so it is not
			// handled as a user change.
			setTextInternal(getCurrentText());
        }
        getStateHolder().clearFlags();
    }

    /**
     * Returns true if there the item is in edit mode.
     *
     * @return true if in edit mode.
     */
    public boolean isAnyMarked() {
        return getStateHolder().isAnyMarked();
    }

    /**
     * Returns true if the item is highlighted.
     *
     * @return true if the item is higlighted
     */
    public boolean isAnyFlagged() {
        return getStateHolder().isAnyFlagged();
    }

    /**
     * Returns true if the field is in a locked state.
     *
     * @return true if locked
     */
    public boolean isAccepting() {
        return getStateHolder().isAccepting();
    }

    /**
     * Returns true if the field is writable.
     *
     * @return true if writable
     */
    public boolean isValidating() {
        return getStateHolder().isValidating();
    }

    /**
     * Toggles input enable/disable based on the parameter.
     *
     * @param b the input enabled state.
     */
    public void setValidating(boolean b) {
        getStateHolder().setValidating(b);
    }

	/**
     * Invoked when a component gains the keyboard focus.
     */
    public void focusGained(FocusEvent event) {
	}

	/**
     * Invoked when a component loses the keyboard focus.
     */
    public void focusLost(FocusEvent event) {
		// Leaving the field marks it modified unless it is locked.
		if (!isAccepting()) {
	        setHighlighted(true);
        }
    }

	/**
     * Determines if listeners and focus are delegated to the control host.
     *
     * @return true if the control host takes the delegation
     *
     * @see TextInputComponent#isDelegating
     */
    public boolean isDelegating() {
        return  getControlHost().isEditable();
    }

    /**
     * Gets the owner of the text control.
     *
     * @return gets the owning text component container
     *
     * @see TextInputComponent#getControlHost
     */
    public TextInputComponent getControlHost() {
        return controlHost;
    }

    /**
     * Sets the owner of the text control.
     *
     * @param host the owning text component container
     *
     * @see TextInputComponent#setControlHost
     */
    public void setControlHost(TextInputComponent host) {
        controlHost = host;
    }

    /**
     * Adds the key listener, to the control host when it takes the delegation
     * and the current thread is not named "Netscapeable", otherwise to this
     * component.
     *
     * @param l the key event listener
     */
    public void addKeyListener(KeyListener l) {
        // Listeners stay on this component when the host does not delegate, or when the current
        // thread is named "Netscapeable".
        if (getControlHost().isEditable() && !(Thread.currentThread().getName().equals("Netscapeable"))) {
            getControlHost().addKeyListener(l);
        } else {
            super.addKeyListener(l);
        }
    }

    /**
     * Removes the registered key listener.
     *
     * @param l The key listener to remove.
     */
    public void removeKeyListener(KeyListener l) {
        // The listener is removed from both places, since the add path may have put it on either.
        if (getControlHost().isEditable()) {
            getControlHost().removeKeyListener(l);
        }
        super.removeKeyListener(l);
    }

	/**
	 * Adds the text listener, to the control host when it takes the delegation
	 * and the current thread is not named "Netscapeable", otherwise to this
	 * component.
	 *
	 * @param l The text listener to add.
	 */
	public void addTextListener(TextListener l) {
		if (getControlHost().isEditable() && !(Thread.currentThread().getName().equals("Netscapeable"))) {
            getControlHost().addTextListener(l);
        } else {
            super.addTextListener(l);
		}
	}

	/**
     * Removes the registered text listener.
     *
     * @param l the text listener to remove.
     */
	public void removeTextListener(TextListener l) {
		if (getControlHost().isEditable()) {
            getControlHost().removeTextListener(l);
        }
   	    super.removeTextListener(l);
    }

	/**
     * Removes the native counterpart to this component.
     *
     * @see java.awt.Component#removeNotify
     */
	public void removeNotify() {
		// When delegating, the host is released as well as this component's peer.
		if (getControlHost().isEditable()) {
            getControlHost().removeNotify();
        }
		super.removeNotify();
	}

	/**
     * Requests focus on the control host.
     *
     * @see java.awt.Component#requestFocus()
     */
	public void requestFocus() {
		if (getControlHost().isEditable() && !(Thread.currentThread().getName().equals("Netscapeable"))) {
            getControlHost().requestFocus();
		} else {
            super.requestFocus();
		}
	}

	/**
	 * Updates the <code>lastText</code> field when user changes the text.
	 *
	 * @param event The textevent.
	 */
	public void textValueChanged(TextEvent event) {
		// While writable, only the last text follows typing. Outside edit mode the state is
		// refreshed first. The current text changes only on commit.
		if (isValidating()) {
			if (!isAnyMarked()) {
				applyDefault();
            }
			setLastText(getText());
		} else {
			setCurrentText(getText());
			setLastText(getText());
        }

        // A locked field never stays marked as modified.
        if (isAccepting()) {
            setHighlighted(false);
        }
	}

    /**
     * Gets the last text string.
     *
     * @return the last string.
     */
    public String getLastText() {
        return lastText;
    }

    /**
     * Sets the text, refreshes the state and stores the text as last text.
     *
     * @param value the text to set.
     */
    public void setTextValue(String value) {
        // The current text is left unchanged. Only the displayed and last text take the new value.
        setTextInternal(value);

		applyDefault();
        setLastText(value);
    }

    /**
     * Sets last text.
     *
     * @param text the text to set.
     */
    protected void setLastText(String text) {
        lastText = text;
    }

    /**
     * Gets current text.
     *
     * @return the current text.
     */
    public String getCurrentText() {
        return currentText;
    }

    /**
     * Sets the text with input disabled while writable, and stores it as
     * last and current text.
     */
    public void updateText(String text) {
        if (isValidating()) {
	        // Input is disabled around the programmatic set while the field is writable.
	        setValidating(false);
	        setTextInternal(text);
			setValidating(true);
        } else {
	        setTextInternal(text);
        }

        setLastText(text);
	    setCurrentText(text);
    }

    /**
     * Sets current text.
     *
     * @param text the text to set.
     */
    protected void setCurrentText(String text) {
        currentText = text;
    }

    /**
     * Transfers focus when the tab key is pressed.
     *
     * @param event The key event being processed.
     */
    protected void processKeyEvent(java.awt.event.KeyEvent event) {
        if (event.getID() == KeyEvent.KEY_PRESSED) {
            // Only the key press for Tab is consumed and moves focus. Every other key and event
            // type reaches the TextArea.
            if (event.getKeyCode() == KeyEvent.VK_TAB) {
		        event.consume();
				transferFocus();
			} else {
		        super.processKeyEvent(event);
			}
		} else {
		    super.processKeyEvent(event);
		}
	}

	/**
	 * Passes text value changes on while the component is valid, except the
	 * first one after <code>setTextInternal</code>, which only resets the
	 * updating flag.
	 *
	 * @param e The AWT text event to process.
	 */
	protected void processTextEvent (TextEvent e) {
		switch (e.getID()) {
		    case TextEvent.TEXT_VALUE_CHANGED:
				// Changes arriving while the component is invalid are dropped, and the updating
				// flag is left as it is. Other event IDs are not passed on at all.
				if (isValid()) {
					if(!isUpdating()) {
					    super.processTextEvent(e);
					} else {
					    // The one change event caused by setTextInternal is swallowed instead of
					    // reaching listeners.
					    setUpdating(false);
					}
				}
			    break;
		}
	}

	/**
     * Sets the text with the updating flag set.
     *
     * @param text The input text string to set the text component to.
     */
    protected void setTextInternal(String text) {
        // The flag is set before setText so the change event it raises is recognised and dropped.
        setUpdating(true);
        setText(text);

		// If the TextArea isn't showing, reset updating here.
		if (!isShowing()) {
			// A flag left set here would swallow the next genuine change.
			setUpdating(false);
		}
    }

	/**
	 * Gets the updating flag.
	 *
	 * @return true if updating, false otherwise
	 */
	protected boolean isUpdating() {
		return updating;
	}

	/**
	 * Sets the updating flag.
	 *
	 * @param updating  The new updating value
	 */
	protected void setUpdating(boolean updating) {
		this.updating = updating;
	}
}
