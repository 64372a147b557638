package com.belredex.ui;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A wrapper around the AWT Checkbox component that defers most ListControl
 * operations to a delegate.  By default the delegate is a ColorApplier that
 * colors the label of this checkbox.
 * <h3>Initial/Committed States</h3>
 * This class caches an initial and a committed state.  States are cached
 * when itemStateChanged gets called due to the user changing the checkbox,
 * or when the state is programmatically changed by the applyState or
 * setStateAndCommit methods.  When clearFlags is called on a dirty
 * checkbox, the state is changed to the initial state value; when commitEdit
 * is called on a dirty checkbox, both cached states are overwritten with the
 * current state.
 */
public class DelegatingCheckbox extends Checkbox implements ListControl, ItemListener
{
    /**
     * Only the two color setters check for a null delegate. Every other forwarding method calls it
     * directly, so a delegate must be set before they run.
     */
    private ListControl delegate;
    /**
     * The checkbox counts as dirty whenever the committed state differs from this initial state.
     */
    private boolean initialState;
    private boolean committedState;

    /**
     * Constructs a checkbox with an empty label.
     * @see DelegatingCheckbox#DelegatingCheckbox(String)
     */
    public DelegatingCheckbox()
    {
        this("", false, null);
    }

    /**
     * Constructs a checkbox with the given label.
     * <p>
     * @param label The checkbox's label.
     * @see DelegatingCheckbox#DelegatingCheckbox(String, boolean)
     */
    public DelegatingCheckbox(String label)
    {
        this(label, false, null);
    }

    /**
     * Constructs a checkbox with the given label and the checkbox in the
     * given state.
     * <p>
     * @param label The checkbox's label.
     * @param state The initial state of the checkbox.
     * @see DelegatingCheckbox#DelegatingCheckbox(String, boolean, CheckboxGroup)
     */
    public DelegatingCheckbox(String label, boolean state)
    {
        this(label, state, null);
    }

    /**
     * Constructs a checkbox with the given label, checkbox group, and initial
     * state.
     * <p>
     * @param label The checkbox's label.
     * @param group The checkbox's group.
     * @param state The initial state of the checkbox.
     * @see DelegatingCheckbox#DelegatingCheckbox(String, boolean, CheckboxGroup)
     */
    public DelegatingCheckbox(String label, CheckboxGroup group, boolean state)
    {
        this(label, state, group);
    }

    /**
     * Constructs a checkbox with the given label, initial state, and checkbox
     * group.
     * <p>
     * @param label The checkbox's label.
     * @param group The checkbox's group.
     * @param state The initial state of the checkbox.
     */
    public DelegatingCheckbox(String label, boolean state, CheckboxGroup group)
    {
        super(label, state, group);

        // the color applier associated with this checkbox modifies the
        // color of the label

        setForeground(ColorScheme.bodyText);
        setBackground(ColorScheme.defaultFill);

        // The delegate must exist before the colors below are forwarded to it.
        setDelegate(new ColorApplier(this));
        setForegroundColor(ColorScheme.bodyText);
        setBackgroundColor(ColorScheme.defaultFill);

        // Both cached states start equal, so a new checkbox is never dirty. The listener is added
        // only after both are cached.
        setCommittedState(state);
        setInitialState(state);
        addItemListener(this);
    }

    /**
     * Sets whether or not this component is enabled.  This method is overriden
     * to colorize the checkbox label to the affiliated color scheme's
     * separator gray color when disabled.
     * <p>
     * @param b  If true, enables this checkbox; otherwise disables it.
     */
    public synchronized void setEnabled(boolean b)
    {
        // On enable the component is enabled before the label is recolored; on disable the label
        // is grayed first.
        if (b) {
            super.setEnabled(b);
            setForegroundColor(ColorScheme.bodyText);
            setBackgroundColor(ColorScheme.defaultFill);
        }
        else {
            setForegroundColor(ColorScheme.separatorGray);
            setBackgroundColor(ColorScheme.defaultFill);
            super.setEnabled(b);
        }
    }

    public ListControl getDelegate()
    {
        return delegate;
    }

    public void setDelegate(ListControl delegate)
    {
        this.delegate = delegate;
    }

    public void setBackgroundColor(Color color)
    {
        if (getDelegate() != null) {
            getDelegate().setBackgroundColor(color);
        }
    }

    public void setForegroundColor(Color color)
    {
        if (getDelegate() != null) {
            getDelegate().setForegroundColor(color);
        }
    }

    /**
     * If the checkbox is dirty, the current state becomes both the initial
     * and the committed state.  The call is then passed to the delegate.
     */
    public void commitEdit()
    {
        // Cached states are overwritten only when dirty; the delegate is told in every case.
        if (isAnyMarked()) {
            setInitialState(getState());
            setCommittedState(getState());
        }

        getDelegate().commitEdit();
    }

    /**
     * Passes the call to the delegate.
     */
    public void applyDefault()
    {
        getDelegate().applyDefault();
    }

    /**
     * Passes the flag to the delegate.
     * <p>
     * @param flag  flag
     */
    public void setCurrentFlag(boolean flag)
    {
        getDelegate().setCurrentFlag(flag);
    }

    /**
     * Passes the selection to the delegate.
     * <p>
     * @param b If true, selects the label, otherwise the label is deselected.
     */
    public void setHighlighted(boolean b)
    {
        getDelegate().setHighlighted(b);
    }


    /**
     * If the checkbox is dirty, its state is set back to the initial state.
     * The call is then passed to the delegate.
     */
    public void clearFlags()
    {
        // Checkbox.setState fires no ItemEvent, so itemStateChanged does not run here and the
        // cached states stay as they are.
        if (isAnyMarked()) {
            setState(getInitialState());
        }

        getDelegate().clearFlags();
    }

// -----------------------------------------------------------------------------

    /**
     * @return <code>boolean</code> true if the committed state of this
     *      checkbox is different from its initial state.
     * @see DelegatingCheckbox#setStateAndCommit(boolean)
     */
    public boolean isAnyMarked()
    {
        return (getCommittedState() != getInitialState());
    }

    public boolean isAnyFlagged()
    {
        return getDelegate().isAnyFlagged();
    }

    public boolean isAccepting()
    {
        return getDelegate().isAccepting();
    }

    public boolean isValidating()
    {
        return getDelegate().isValidating();
    }

    /**
     * If the delegate is committing, the delegate commits and the current
     * state becomes the committed state.  If not, the current state becomes
     * both the initial and the committed state.
     */
    public void itemStateChanged(ItemEvent e)
    {
        // While the delegate is committing, only the committed state moves, so it may now differ
        // from the initial state (dirty). Otherwise both move together and the checkbox stays
        // clean.
        if (isValidating()) {
            applyDefault();
            setCommittedState(getState());
        }
        else {
            setInitialState(getState());
            setCommittedState(getState());
        }
    }

// committed state methods ------------------------------------------------

    /**
     * @return <code>boolean</code> the committed state of the checkbox.
     * @see ListControl#commitEdit()
     */
    public boolean getCommittedState()
    {
        return committedState;
    }

    /**
     * Sets the state of this checkbox, then calls applyDefault() and
     * stores the new state as the committed state.
     * <p>
     * @param b New state of this checkbox's committed state.
     */
    public void setStateAndCommit(boolean b)
    {
        // setState fires no ItemEvent, so the commit is done here explicitly. The initial state is
        // untouched, so the checkbox may become dirty.
        setState(b);
        applyDefault();
        setCommittedState(b);
    }

    protected void setCommittedState(boolean committedState)
    {
        this.committedState = committedState;
    }

// initial state methods -------------------------------------------------------

    /**
     * @return <code>boolean</code> the initial state of this checkbox.
     */
    public boolean getInitialState()
    {
        return initialState;
    }

    /**
     * Convenience method for changing the state of the checkbox programmatically.
     * <br>
     * In addition to setting the state of the checkbox, this method also updates
     * its cached initial and committed state values.
     * <p>
     * @param b   New state of this checkbox.
     * @see DelegatingCheckbox#getInitialState()
     * @see DelegatingCheckbox#getCommittedState()
     * @see Checkbox#setState(boolean)
     * @see DelegatingCheckbox#setStateAndCommit(boolean)
     */
    public void applyState(boolean b)
    {
        // The committing flag is turned back on afterwards only if it was on before. Both cached
        // states end equal to b, so the checkbox is clean afterwards.
        if (isValidating()) {
            // the delegate's committing flag is turned off while the state is set
            setValidating(false);
            setState(b);
            setValidating(true);
        }
        else {
            setState(b);
        }

        setCommittedState(b);
        setInitialState(b);
    }

    /**
     * Set the cached initial state of this checkbox. This method does not
     * change the displayed state.
     * <p>
     * @param b  New initial state of this checkbox.
     * @see DelegatingCheckbox#getInitialState()
     */
    protected void setInitialState(boolean b)
    {
        this.initialState = b;
    }

    public void setValidating(boolean b)
    {
        getDelegate().setValidating(b);
    }
}
