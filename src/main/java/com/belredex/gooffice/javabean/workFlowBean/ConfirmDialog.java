/*
 * Shows a yes/no prompt as an AWT dialog and records which button ended it. The constructor builds
 * a message label above a row of two buttons, each wired through a small adapter class that
 * forwards the click to onConfirm or onCancel. Both handlers set the confirmed flag and dispose
 * the window, and a caller then reads isConfirmed after show returns. setMessage can be called
 * before each show so that one instance is reused for many prompts.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

public class ConfirmDialog extends Dialog {
  private Panel mainPanel = new Panel();
  private BorderLayout mainLayout = new BorderLayout();
  /**
   * Written only by the two button handlers. Its default is false, and closing the window from its
   * frame leaves it at whatever the last button press set.
   */
  private boolean confirmed;
  FlowEditor editor;
  private Panel buttonPanel = new Panel();
  private FlowLayout buttonLayout = new FlowLayout();
  private Button okButton = new Button();
  private Label messageLabel = new Label();
  private Button cancelButton = new Button();

  public ConfirmDialog(Frame parent, String title, boolean modal, FlowEditor e) {
    super(parent, title, modal);
    editor = e;
    // Without this mask processWindowEvent would not receive window events, since no
    // WindowListener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      initComponents();
      add(mainPanel);
      // pack sizes the dialog to the preferred size of the label and buttons; a later setSize from
      // the caller replaces this.
      this.pack();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void setMessage(String message) {
    messageLabel.setText(message);
  }

  private void initComponents() throws Exception {
    this.setBackground(Color.lightGray);
    this.messageLabel.setAlignment(Label.CENTER);
    this.okButton.setLabel("确认");
    this.okButton.addActionListener(new
                                    ConfirmationDialog_okButton_actionAdapter(this));
    mainPanel.setLayout(mainLayout);
    buttonPanel.setLayout(buttonLayout);
    this.cancelButton.addActionListener(new
                                        ConfirmationDialog_cancelButton_actionAdapter(this));
    this.cancelButton.setLabel("否");
    this.mainPanel.add(messageLabel, BorderLayout.CENTER);
    this.mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    this.buttonPanel.add(okButton, null);
    this.buttonPanel.add(cancelButton, null);
  }

  /**
   * On WINDOW_CLOSING the dialog is disposed first. The event is still passed to the superclass,
   * so any registered listeners see it.
   */
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      closeDialog();
    }
    super.processWindowEvent(e);
  }

  void closeDialog() {
    this.dispose();
  }

  /** This method is called when button okButton is pressed.
   * @param e Button events are passed in as a parameter.
   */
  void onConfirm(ActionEvent e) {
    // The flag is set before dispose, so a caller blocked in a modal show reads the new value as
    // soon as show returns.
    confirmed = true;
    this.dispose();
  }

  /** This method is called when button cancelButton is pressed.
   * @param e Button events are passed in as a parameter.
   */
  void onCancel(ActionEvent e) {
    confirmed = false;
    this.dispose();
  }

  public boolean isConfirmed() {
    return confirmed;
  }
}



/**
 * Class-Private Helper class for file ConfirmDialog.java
 *
 * Used by initialization code: cancelButton.addActionListener(new
 * ConfirmationDialog_cancelButton_actionAdapter (this));
 */
class ConfirmationDialog_cancelButton_actionAdapter implements ActionListener {
  private ConfirmDialog adaptee;

  ConfirmationDialog_cancelButton_actionAdapter(ConfirmDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onCancel(e);
  }
}



/**
 * Class-Private Helper class for file ConfirmDialog.java
 *
 * Used by initialization code: okButton.addActionListener(new
 * ConfirmationDialog_okButton_actionAdapter (this));
 */
class ConfirmationDialog_okButton_actionAdapter implements ActionListener {
  private ConfirmDialog adaptee;

  ConfirmationDialog_okButton_actionAdapter(ConfirmDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onConfirm(e);
  }
}
