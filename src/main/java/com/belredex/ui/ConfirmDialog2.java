/*
 * Shows a three-button Yes/No/Cancel dialog on top of InfoDialog and reports which button ended
 * it. Labels and enabled flags live in fields that can be set before the buttons exist.
 * createButtonPanel builds the three MinSizeButtons from those fields, and the setters also push
 * changes to any buttons that already exist. When an event reaches dispatchResult, the matching
 * label is passed with the dialog to the result handler, so the handler sees whatever labels are
 * current rather than the constants.
 */
package com.belredex.ui;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;

//-------------------------------------------------------------
// Confirm Dialog 2
// 
// A Yes/No/Cancel dialog using MinSizeButton
//
//--------------------------------------------------------------
public class ConfirmDialog2 extends InfoDialog
{
    //----------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------
    public static final String YES_LABEL = "Yes";
    public static final String NO_LABEL = "No";
    public static final String CANCEL_LABEL = "Cancel";

    //----------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------
    protected String yesLabel = YES_LABEL;
    protected Button yesButton;
    /**
     * Enabled flags default to true and are applied when createButtonPanel builds each button.
     */
    protected boolean yesEnabled = true;

    protected String noLabel = NO_LABEL;
    protected Button noButton;
    protected boolean noEnabled = true;

    protected String cancelLabel = CANCEL_LABEL;
    protected Button cancelButton;
    protected boolean cancelEnabled = true;

    //----------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------
    public ConfirmDialog2(Applet parent, String title, int type)
    {
        // Applet form: the dialog is parented to the applet's frame from AppletUtil, takes its
        // icon from MessageDialog.loadIcon for the given type, and is sized 300 by 150.
        this(AppletUtil.getFrame(parent), title, MessageDialog.loadIcon(parent, type), 300, 150);
    }

    //----------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------
    public ConfirmDialog2(Frame parent, String title, Image icon, int width, int height)
    {
        super(parent, title, icon, width, height);
    }

    //----------------------------------------------------------------
    // Sets and Accessors for the buttons' Labels LOGIC
    //----------------------------------------------------------------
    public void setLabels(String aYesLabel, String aNoLabel, String aCancelLabel)
    {
        // Labels are stored even before the buttons exist, so createButtonPanel() picks them up.
        // dispatchResult always reports these fields, so existing buttons are updated to match.
        yesLabel = aYesLabel;
        noLabel = aNoLabel;
        cancelLabel = aCancelLabel;
        if (yesButton != null)
        {
            yesButton.setLabel(yesLabel);
        }
        if (noButton != null)
        {
            noButton.setLabel(noLabel);
        }
        if (cancelButton != null)
        {
            cancelButton.setLabel(cancelLabel);
        }
    }

    public String getYesLabel()
    {
        return yesLabel;
    }

    public String getNoLabel()
    {
        return noLabel;
    }

    public String getCancelLabel()
    {
        return cancelLabel;
    }

    //----------------------------------------------------------------
    // Reports the label of the chosen button to the result handler
    //----------------------------------------------------------------
    protected void dispatchResult(AWTEvent anEvent)
    {
        // Without a result handler the event is dropped and nothing is reported.
        if (resultHandler != null)
        {
            String vResultLabel = null;

            // Get Button Label
            if (anEvent instanceof ActionEvent)                          // If a button was pushed...
            {
                // Sources are matched against the button fields. An ActionEvent from any other
                // source counts as Cancel, as does any event that is not an ActionEvent.
                if (anEvent.getSource().equals(yesButton))                 // If source is Yes button...
                {
                    // new String hands the handler a separate String object, not the label field
                    // itself.
                    vResultLabel = new String(yesLabel);                   // ...save the button label
                }
                else if (anEvent.getSource().equals(noButton))
                {
                    vResultLabel = new String(noLabel);
                }
                else
                {
                    vResultLabel = new String(cancelLabel);
                }
            }
            else                                                         // Any other event ...
            {
                vResultLabel = new String(cancelLabel);
            }

            // Broadcast result and self
            resultHandler.onDialogResult(this, vResultLabel);             // ...report result
        }
    }

    //----------------------------------------------------------------
    // Returns the panel containing the Yes, No and Cancel buttons. LOGIC
    //----------------------------------------------------------------
    protected Panel createButtonPanel()
    {
        // One key listener instance from the parent class is shared by all three buttons.
        KeyListener vKeyListener = createKeyListener();

        yesButton = new MinSizeButton(getYesLabel());
        yesButton.addActionListener(this);
        yesButton.addKeyListener(vKeyListener);
        // Enabled flags set before this point take effect here; later changes go through the
        // setters.
        yesButton.setEnabled(yesEnabled);

        noButton = new MinSizeButton(getNoLabel());
        noButton.addActionListener(this);
        noButton.addKeyListener(vKeyListener);
        noButton.setEnabled(noEnabled);

        cancelButton = new MinSizeButton(getCancelLabel());
        cancelButton.addActionListener(this);
        cancelButton.addKeyListener(vKeyListener);
        cancelButton.setEnabled(cancelEnabled);

        Panel vButtonPanel = new Panel();
        // Buttons are centered in Yes, No, Cancel order, with 12 pixel horizontal and vertical
        // gaps.
        vButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 12));
        vButtonPanel.add(yesButton);
        vButtonPanel.add(noButton);
        vButtonPanel.add(cancelButton);

        return vButtonPanel;
    }

    //----------------------------------------------------------------
    // Enables or disables the buttons
    //----------------------------------------------------------------
    public void setYesEnabled(boolean aFlag)
    {
        yesEnabled = aFlag;
        // The flag is stored even when the button does not exist yet, so a later createButtonPanel
        // uses it.
        if (yesButton != null)
        {
            yesButton.setEnabled(yesEnabled);
        }
    }

    public void setNoEnabled(boolean aFlag)
    {
        noEnabled = aFlag;
        if (noButton != null)
        {
            noButton.setEnabled(noEnabled);
        }
    }

    public void setCancelEnabled(boolean aFlag)
    {
        cancelEnabled = aFlag;
        if (cancelButton != null)
        {
            cancelButton.setEnabled(cancelEnabled);
        }
    }

    //----------------------------------------------------------------
    // Forces Focus to the Yes button
    //----------------------------------------------------------------
    protected void focusOkButton()
    {
        // yesButton is null until createButtonPanel has run, so calling this earlier throws
        // NullPointerException.
        yesButton.requestFocus();
    }

}
