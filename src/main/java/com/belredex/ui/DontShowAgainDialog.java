/*
 * A ConfirmDialog whose button panel adds an opt-out checkbox above the yes and no buttons. Read
 * the box with isChecked after the panel has been built. setCheckboxText only affects a checkbox
 * created afterwards, because createButtonPanel reads the text once.
 */
package com.belredex.ui;

import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.KeyListener;

public class DontShowAgainDialog extends ConfirmDialog {

	public static final String DEFAULT_CHECKBOX_TEXT = 
		"In the future, do not show me this dialog box.";
	
  protected String checkboxText = DEFAULT_CHECKBOX_TEXT;
  protected Checkbox checkbox;

  public DontShowAgainDialog(Applet applet, String title, int type) 
      {
    // Uses the applet's frame, an icon loaded for the given message type, and a 300 by 150 size.
    this(
            AppletUtil.getFrame(applet),
            title,
            MessageDialog.loadIcon(applet, type),
            300,
            150);
    }

	public DontShowAgainDialog(Frame parent, String title, Image icon, int width, int height) {
  super(parent, title, icon, width, height);
	}

  public boolean isChecked() {
    // checkbox stays null until createButtonPanel has run.
    return checkbox.getState();
  }

  public String getCheckboxText() {
    return checkboxText;
  }

  public void setCheckboxText(String text) {
    this.checkboxText = text;
  }

  protected Panel createButtonPanel() {

    KeyListener klistener= createKeyListener();

    yesButton = new MinSizeButton(getYesLabel());
    yesButton.addActionListener(this);
    yesButton.addKeyListener(klistener);

    noButton = new MinSizeButton(getNoLabel());
    noButton.addActionListener(this);
    noButton.addKeyListener(klistener);

    checkbox = new Checkbox(getCheckboxText(), false);

    Panel panel = new Panel();
    GridBagLayout gbLayout = new GridBagLayout();
    GridBagConstraints gbConstraints = new GridBagConstraints();
    panel.setLayout(gbLayout);

    gbConstraints.anchor = GridBagConstraints.WEST;
    gbConstraints.fill = GridBagConstraints.NONE;
    // REMAINDER puts the checkbox alone on the first row, aligned left, with 24 pixels above it
    // and 12 at each side.
    gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gbConstraints.insets = new Insets(24, 12, 0, 12);
    gbConstraints.weightx = 1.0;
    gbConstraints.weighty = 0.0;
    panel.add(checkbox, gbConstraints);

    Container container = new Panel();
    container.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 12));
    container.add(yesButton);
    container.add(noButton);

    // The button row takes the second row and all of the vertical weight, filling that space; its
    // FlowLayout centres the two buttons with 12-pixel gaps.
    gbConstraints.anchor = GridBagConstraints.CENTER;
    gbConstraints.fill = GridBagConstraints.BOTH;
    gbConstraints.gridwidth = 1;
    gbConstraints.insets = new Insets(0, 0, 0, 0);
    gbConstraints.weightx = 1.0;
    gbConstraints.weighty = 1.0;
    panel.add(container, gbConstraints);
    return panel;
    }
  }
