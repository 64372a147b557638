package com.belredex.ui;

import java.awt.AWTEvent;
import java.awt.Choice;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.TextListener;

//----------------------------------------------------------------
// ApplyChoice
//
// This class extends Choice and allows explicit commit/restore.
// Forwards the ListControl calls to its apply handler.
// 
//----------------------------------------------------------------
public class ApplyChoice extends Choice implements ListControl, ItemListener, TextInputComponent
{
    //----------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------
    private ListControl applyHandler; // Default is to forward apply calls straight to another ListControl implementor
    /**
     * The wrapper handles editability, key listeners, focus and removeNotify for this choice.
     */
    private TextInputComponent wrapper;
    /**
     * savedItem is the last committed item and currentItem the latest selection. Both are null
     * until the first item is added.
     */
    private String savedItem;
    private String currentItem;

    //----------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------
    public ApplyChoice()
    {
        super();

        // The component colors and the handler colors are set separately, and both start at the
        // defaults.
        setForeground(ColorScheme.bodyText);
        setBackground(ColorScheme.defaultFill);

        setApplyHandler(new ColorApplier(this));
        setForegroundColor(ColorScheme.bodyText);
        setBackgroundColor(ColorScheme.defaultFill);

        // The wrapper must be set before any key listener, focus or removeNotify call, because all
        // of them go through it without a null check.
        setWrapper(new DeferredListenerRegistrar(this));

        addItemListener(this);
        // Key events are enabled even when no key listener is registered on the choice itself.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
    }

    //----------------------------------------------------------------
    // Adds an item; the first item becomes the saved and current item
    //----------------------------------------------------------------
    public synchronized void addItem(String anItem)
    {
        // The null check runs before the first-item check, so saved and current can never become
        // null here.
        if (anItem == null)
        {
            throw new NullPointerException("cannot add null item to Choice");
        }

        // AWT Choice selects the first item added, so that item becomes the committed baseline.
        if (getItemCount() == 0) // Init saved item with the first entry
        {
            setCurrentItem(anItem);
            setSavedItem(anItem);
        }

        super.addItem(anItem);
    }

    //----------------------------------------------------------------
    // Enables or disables the choice and updates its colors
    //----------------------------------------------------------------
    public synchronized void setEnabled(boolean aCondition)
    {
        if (aCondition)
        {
            super.setEnabled(aCondition);

            // Highlight if the selection has changed since last commit
            if (isAnyMarked())
            {
                setForeground(ColorScheme.focusTeal);
                setBackground(ColorScheme.lightFace);
            }

            // Clear Colors
            else
            {
                setForeground(ColorScheme.bodyText);
                setBackground(ColorScheme.defaultFill);
            }

            // The handler gets default colors even while the component shows the change highlight.
            setForegroundColor(ColorScheme.bodyText);
            setBackgroundColor(ColorScheme.defaultFill);
        }
        else
        {
            // More visual feedback
            setForeground(ColorScheme.separatorGray);
            setBackground(ColorScheme.defaultFill);

            setForegroundColor(ColorScheme.separatorGray);
            setBackgroundColor(ColorScheme.defaultFill);

            // The choice is disabled only after it has been grayed.
            super.setEnabled(aCondition);
        }
    }

    //----------------------------------------------------------------
    // Apply Handler Accessors
    //----------------------------------------------------------------
    public void setApplyHandler(ListControl anApplyHandler)
    {
        applyHandler = anApplyHandler;
    }

    public ListControl getApplyHandler()
    {
        return applyHandler; // Routes ListControl calls
    }

    //----------------------------------------------------------------
    // setBackgroundColor(...) Methods
    //----------------------------------------------------------------
    public void setBackgroundColor(Color aColor)
    {
        if (getApplyHandler() != null)
        {
            getApplyHandler().setBackgroundColor(aColor);
        }
    }

    public void setForegroundColor(Color aForeground)
    {
        if (getApplyHandler() != null)
        {
            getApplyHandler().setForegroundColor(aForeground); // Routes ListControl calls
        }
    }

    //----------------------------------------------------------------
    // commitEdit() Methods
    //----------------------------------------------------------------
    public void commitEdit()
    {
        if (isAnyMarked())
        {
            // The selection becomes the new baseline only when it differs. The handler's commit
            // always runs.
            setSavedItem(getSelectedItem());
            setCurrentItem(getSelectedItem());
        }

        // This and the other apply calls need a handler. Only the color methods allow a null one.
        getApplyHandler().commitEdit();
    }

    //----------------------------------------------------------------
    // applyDefault() Methods
    //----------------------------------------------------------------
    public void applyDefault()
    {
        getApplyHandler().applyDefault();
    }

    //----------------------------------------------------------------
    // Set Alternate State, e.g. non-Default Color
    //----------------------------------------------------------------
    public void setCurrentFlag(boolean aMode)
    {
        getApplyHandler().setCurrentFlag(aMode);
    }

    //----------------------------------------------------------------
    // setHighlighted(...) Methods
    //----------------------------------------------------------------
    public void setHighlighted(boolean aMode)
    {
        getApplyHandler().setHighlighted(aMode);
    }

    //----------------------------------------------------------------
    // clearFlags() Methods
    //----------------------------------------------------------------
    public void clearFlags()
    {
        if (isAnyMarked())
        {
            select(getSavedItem());
        }
        setCurrentItem(getSavedItem());

        getApplyHandler().clearFlags();
    }

    //----------------------------------------------------------------
    // isAnyMarked() Methods
    //----------------------------------------------------------------
    public boolean isAnyMarked()
    {
        // The selected item may be null
        if (getSelectedItem() != null)
        {
            // A null selection, as in an empty choice, counts as unchanged.
            return !getSelectedItem().equals(getSavedItem());
        }

        return false;
    }

    //----------------------------------------------------------------
    // isAnyFlagged() Methods
    //----------------------------------------------------------------
    public boolean isAnyFlagged()
    {
        return getApplyHandler().isAnyFlagged();
    }

    //----------------------------------------------------------------
    // isAccepting() Methods
    //----------------------------------------------------------------
    public boolean isAccepting()
    {
        return getApplyHandler().isAccepting();
    }

    //----------------------------------------------------------------
    // Apply Mode Flag
    //----------------------------------------------------------------
    public boolean isValidating()
    {
        return getApplyHandler().isValidating();
    }

    public void setValidating(boolean aMode)
    {
        getApplyHandler().setValidating(aMode);
    }

    //----------------------------------------------------------------
    // Override for Default Behavior
    //----------------------------------------------------------------
    public void itemStateChanged(ItemEvent anEvent)
    {
        // The saved item is null until the first addItem, so earlier events are ignored.
        if (getSavedItem() != null) // Ignore events before any item was saved
        {
            if (isValidating())
            {
                if (isAnyMarked())
                {
                    applyDefault();
                }
                // In apply mode the saved item is kept, so the change stays pending until
                // commitEdit().
                setCurrentItem(getSelectedItem());
            }
            else
            {
                setCurrentItem(getSelectedItem());
                setSavedItem(getSelectedItem());
            }
        }
    }

    //--------------------------------------------------------------
    // Implement TextInputComponent interface
    //--------------------------------------------------------------
    public boolean isEditable()
    {
        return getWrapper().isEditable();
    }

    public TextInputComponent getWrapper()
    {
        return wrapper;
    }

    public void setWrapper(TextInputComponent aWrapper)
    {
        wrapper = aWrapper;
    }

    //--------------------------------------------------------------
    // Keyboard Listener
    //--------------------------------------------------------------
    public void addKeyListener(KeyListener aListener)
    {

        // On a thread named "Netscapeable", listeners go to the choice itself even when it is
        // editable.
        if (getWrapper().isEditable() && // Editable Choice
                !Thread.currentThread().getName().equals("Netscapeable"))  // AND not on the "Netscapeable" thread
        {
            getWrapper().addKeyListener(aListener);       // pass off to the inner field Editor
        }
        else
        {
            super.addKeyListener(aListener);          // Register on the Choice itself
        }
    }

    public void removeKeyListener(KeyListener aListener)
    {
        // Removal goes to both the inner editor and the choice, because addKeyListener may have
        // used either.
        if (getWrapper().isEditable())
        {
            getWrapper().removeKeyListener(aListener);
        }
        super.removeKeyListener(aListener);
    }

    //--------------------------------------------------------------
    // Text Listeners are not supported
    //--------------------------------------------------------------
    public void addTextListener(TextListener aListener)
    {
        // Text listeners are always rejected, with an unchecked exception.
        throw new IllegalArgumentException("ApplyChoice: TextListener unsupported");
    }

    public void removeTextListener(TextListener aListener)
    {
        throw new IllegalArgumentException("ApplyChoice: TextListener unsupported");
    }

    //--------------------------------------------------------------
    // De-register removeNotify during termination
    //--------------------------------------------------------------
    public void removeNotify()
    {
        // The inner field is notified before the choice's own removal runs.
        if (getWrapper().isEditable())        // If an Editable Choice...
        {
            getWrapper().removeNotify();      // ...notify the inner field
        }
        super.removeNotify();               // ...follow normal procedure
    }

    //--------------------------------------------------------------
    // If editable, forward focus requests to the inner text editor
    //--------------------------------------------------------------
    public void requestFocus()
    {
        // This uses the same thread-name rule as addKeyListener.
        if (getWrapper().isEditable() && // Editable Choice
                !Thread.currentThread().getName().equals("Netscapeable"))  // AND not on the "Netscapeable" thread
        {
            getWrapper().requestFocus();     // forward request to the inner text editor
        }
        else
        {
            super.requestFocus();
        }
    }

    //----------------------------------------------------------------
    // Current and Saved Item Accessors
    //----------------------------------------------------------------
    public String getCurrentItem()
    {
        return currentItem;
    }

    /**
     * The selection and current item change here, but the saved item does not, so isAnyMarked()
     * reports the difference.
     */
    public void applyItem(String anItem)
    {
        select(anItem);
        applyDefault();
        setCurrentItem(anItem);
    }

    protected void setCurrentItem(String aCurrentItem)
    {
        currentItem = aCurrentItem;
    }

    public String getSavedItem()
    {
        return savedItem;
    }

    protected void setSavedItem(String aSavedItem)
    {
        savedItem = aSavedItem;
    }

    //----------------------------------------------------------------
    // Selects the item without triggering the apply logic
    //----------------------------------------------------------------
    public void setItem(String anItem)
    {
        // Apply mode is off during the selection and is then restored. Both items then record the
        // new item as committed.
        if (isValidating())
        {
            setValidating(false);
            select(anItem);
            setValidating(true);
        }
        else
        {
            select(anItem);
        }
        setCurrentItem(anItem);
        setSavedItem(anItem);

    }

}
