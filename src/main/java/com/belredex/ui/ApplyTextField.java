package com.belredex.ui;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;

//----------------------------------------------------------------
// ApplyTextField
//
// This class extends LightSpinner and allows explicit commit/restore.
// Forwards the ListControl calls to its delegate.
// 
//----------------------------------------------------------------
public class ApplyTextField extends LightSpinner implements ListControl, ItemListener
{
    //----------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------
    private ListControl delegate;                                       // Default is to forward apply calls straight to another ListControl implementor
    /**
     * savedText is the last committed value and isAnyMarked() compares the selection against it.
     * currentText follows every selection, committed or not.
     */
    private String savedText;
    private String currentText;

    //----------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------
    public ApplyTextField()
    {
        // Without choices, saved and current text stay null until a selection is recorded.
        this(null, 0, false);  
    }

    public ApplyTextField(String[] aTextChoices, boolean aEditable)
    {
        // aTextChoices must be non-null and hold at least one entry, because its first element is
        // read before the other constructor runs.
        this(aTextChoices, aTextChoices[0].length(), aEditable);       // Width taken from the first choice
    }

    public ApplyTextField(String[] aTextChoices, int anInitWidth, boolean aEditable)
    {
        super(aTextChoices, anInitWidth, aEditable);
        // Seeding both texts with the first choice makes a new field start out unchanged.
        if (aTextChoices != null)
        {
            setCurrentText(aTextChoices[0]);
            setSavedText(aTextChoices[0]);
        }

        // Default visuals
        setApplyHandler(new ColorApplier(this));

        // This runs after the delegate is set because the colors go through it. With no delegate,
        // setBackgroundColor and setForegroundColor do nothing.
        setEditableMode(aEditable);
        // The item listener is registered last, so the apply logic only sees events once the field
        // is fully set up.
        addItemListener(this);
    }

    //----------------------------------------------------------------
    // Editable Mode
    //----------------------------------------------------------------
    public synchronized void setEditableMode(boolean aEditable)
    {
        // Render editable
        if (aEditable)
        {
            // Change inherited Editability Mode
            super.setEditableMode(true);

            // Set Editability Color
            setBackgroundColor(ColorScheme.caseWhite);
            setForegroundColor(ColorScheme.activeText);

            // Highlight if Text has changed since last commit
            if (isAnyMarked())
            {
                // These direct color calls come after the delegate's colors, so the changed-text
                // highlight wins.
                setForeground(ColorScheme.focusTeal);
                setBackground(ColorScheme.lightFace);
            }

        }

        // Render displayable
        else
        {
            // Colors are reset before the inherited mode changes, so the field never shows as
            // read-only with an edit highlight.
            setBackgroundColor(ColorScheme.defaultFill);         // Clear highlight
            setForegroundColor(ColorScheme.activeText);

            // Change inherited Otherwise Mode
            super.setEditableMode(false);
        }
    }

    //----------------------------------------------------------------
    // Enables or disables the field and updates its colors
    //----------------------------------------------------------------
    public void setEnabled(boolean aCondition)
    {
        // On enable, the field is enabled before it is recolored. On disable, it is grayed first
        // and disabled last.
        if (aCondition)
        {
            super.setEnabled(aCondition);     // Change inherited enabled Mode
            // Set Color
            setForegroundColor(ColorScheme.activeText);

            // Clear Background and Color
            if (isEditable3())
            {
                setBackgroundColor(ColorScheme.caseWhite);
                setBackground(ColorScheme.caseWhite);
            }
            else
            {
                setBackgroundColor(ColorScheme.defaultFill);
                setBackground(ColorScheme.defaultFill);
            }

            // Highlight if Text has changed since last commit
            if (isAnyMarked())
            {
                setForeground(ColorScheme.focusTeal);
                setBackground(ColorScheme.lightFace);
            }
            else
            {
                setForeground(ColorScheme.activeText);
            }

            repaint();
        }
        else
        {
            setBackgroundColor(ColorScheme.defaultFill);          // Clear highlight
            setForegroundColor(ColorScheme.midGray);

            // Change inherited enabled Mode
            super.setEnabled(aCondition);
        }
    }

    //----------------------------------------------------------------
    // Delegate Accessors
    //----------------------------------------------------------------
    public void setApplyHandler(ListControl aDelegate)
    {
        delegate = aDelegate;
    }

    public ListControl getApplyHandler()
    {
        return delegate;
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
            getApplyHandler().setForegroundColor(aForeground);
        }
    }

    //----------------------------------------------------------------
    // commitEdit() Methods
    //----------------------------------------------------------------
    public void commitEdit()
    {
        // The selection becomes the new baseline only when it differs from it. The delegate's
        // commit runs either way.
        if (isAnyMarked())
        {
            setSavedText(getSelectedText());
            setCurrentText(getSelectedText());
        }
        // commit and the other apply calls below need a delegate. Only the two color methods allow
        // a null one.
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
    // Set Alternate State, e.g. non-Default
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
            // This returns to the last committed text, and only when the field differs from it.
            setSelectedItem(getSavedText());
        }
        setCurrentText(getSavedText());
        getApplyHandler().clearFlags();
    }

    //----------------------------------------------------------------
    // isAnyMarked() Methods
    //----------------------------------------------------------------
    public boolean isAnyMarked()
    {
        // The selected text is expected to be non-null here.
        return !getSelectedText().equals(getSavedText());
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
        // In apply mode the saved text is left alone, so the edit stays pending until commitEdit().
        // Otherwise every selection counts as committed at once.
        if (isValidating())
        {
            setHighlighted(true);
            if (isAnyMarked())
            {
                applyDefault();
            }
            setCurrentText(getSelectedText());
        }
        else
        {
            setSavedText(getSelectedText());
            setCurrentText(getSelectedText());
        }
    }

    //----------------------------------------------------------------
    // Override for Default Behavior
    //----------------------------------------------------------------
    public void textValueChanged(TextEvent anEvent)
    {
        // While the text-changing flag is set, one event is swallowed and the flag is cleared, so
        // exactly one change is skipped.
        if (!isTextChanging())
        {
            super.textValueChanged(anEvent);

            // Default visual feedback
            setHighlighted(false);

            if (isValidating())
            {
                if (isAnyMarked())
                {
                    applyDefault();
                }
                setCurrentText(getSelectedText());
            }
            else
            {
                setCurrentText(getSelectedText());
                setSavedText(getSelectedText());
            }
        }
        else
        {
            setTextChanging(false);
        }

    }

    //----------------------------------------------------------------
    // Only fires the item event when the text has changed
    //----------------------------------------------------------------
    protected void fireItemEvent(ItemEvent anEvent)
    {
        // Listeners hear nothing when the selection equals both the committed and the current text.
        if (isAnyMarked() || !getSelectedText().equals(getCurrentText()))
        {
            super.fireItemEvent(anEvent);
        }
    }

    //----------------------------------------------------------------
    // Current and Saved Text Accessors
    //----------------------------------------------------------------
    public String getCurrentText()
    {
        return currentText;
    }

    /**
     * Only the selection and the current text move here. The saved text stays as it was, so
     * isAnyMarked() reports the difference.
     */
    public void setCommittedItem(String anItem)
    {
        setSelectedItem(anItem);
        applyDefault();
        setCurrentText(anItem);
    }

    protected void setCurrentText(String aCurrentItem)
    {
        currentText = aCurrentItem;
    }

    public String getSavedText()
    {
        return savedText;
    }

    protected void setSavedText(String aSavedItem)
    {
        savedText = aSavedItem;
    }

    //----------------------------------------------------------------
    // Sets the item without triggering the apply logic
    //----------------------------------------------------------------
    public void setEditedItem(String anItem)
    {
        // Apply mode is off while the item is selected and is switched back on afterwards. Both
        // texts then record the item as committed.
        if (isValidating())
        {
            setValidating(false);
            setSelectedItem(anItem);
            setValidating(true);
        }
        else
        {
            setSelectedItem(anItem);
        }
        setCurrentText(anItem);
        setSavedText(anItem);
    }

}
