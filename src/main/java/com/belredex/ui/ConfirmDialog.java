/*
 * A Yes/No confirmation dialog built on InfoDialog. createButtonPanel makes two buttons whose
 * clicks come back to this dialog as its own action listener, and dispatchResult turns the event
 * into a Boolean for the registered result handler. The button texts are read from yesLabel and
 * noLabel only when the panel is built, so setLabels must run before that. The Yes button takes
 * the initial focus.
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

public class ConfirmDialog extends InfoDialog {
    public static final String YES_LABEL = "Yes";
    public static final String NO_LABEL = "No";
    protected String yesLabel = YES_LABEL;
    protected Button yesButton;
    protected String noLabel = NO_LABEL;
    protected Button noButton;

    /**
     * Sizes the dialog at 300 by 150 and takes the owning frame and the icon from the applet.
     */
    public ConfirmDialog(Applet src, String titleText, int alertImageIndex) {
        this(AppletUtil.getFrame(src), titleText, MessageDialog.loadIcon(src, alertImageIndex), 300, 150);
    }

    public ConfirmDialog(Frame appFrame, String titleText, Image alertImage, int dialogWidth, int dialogHeight) {
        super(appFrame, titleText, alertImage, dialogWidth, dialogHeight);
    }

    /**
     * Buttons that already exist keep their old text; only a later createButtonPanel picks up
     * these labels.
     */
    public void setLabels(String yesLabel, String noLabel) {
        this.yesLabel = yesLabel;
        this.noLabel = noLabel;
    }

    public String getYesLabel() {
        return this.yesLabel;
    }

    public String getNoLabel() {
        return this.noLabel;
    }

    @Override
    protected void dispatchResult(AWTEvent e) {
        // Without a handler the event is dropped and nothing is reported.
        if (this.resultHandler != null) {
            // The result stays false unless the event is an ActionEvent from the Yes button, so
            // the No button, key events and any other event passed in all report false.
            Boolean result = new Boolean(false);
            if (e instanceof ActionEvent) {
                if (e.getSource().equals(this.yesButton)) {
                    result = new Boolean(true);
                } else {
                    result = new Boolean(false);
                }
            }
            this.resultHandler.onDialogResult(this, result);
        }
    }

    @Override
    protected Panel createButtonPanel() {
        // One key listener is shared by both buttons.
        KeyListener kl = createKeyListener();
        this.yesButton = new MinSizeButton(getYesLabel());
        this.yesButton.addActionListener(this);
        this.yesButton.addKeyListener(kl);
        this.noButton = new MinSizeButton(getNoLabel());
        this.noButton.addActionListener(this);
        this.noButton.addKeyListener(kl);
        Panel buttonPanel = new Panel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 12));
        buttonPanel.add(this.yesButton);
        buttonPanel.add(this.noButton);
        return buttonPanel;
    }

    @Override
    protected void focusOkButton() {
        this.yesButton.requestFocus();
    }
}
