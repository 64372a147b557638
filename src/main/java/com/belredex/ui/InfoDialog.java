package com.belredex.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;

/**
 * InfoDialog displays an icon next to a wrapped title text and detail text.
 */
public class InfoDialog extends MessageDialog {

	protected String title;

	protected StyledLabel titleLabel;

	protected StyledLabel messageLabel2;
	
	//--- Constructors:
	
	public InfoDialog(Applet applet, String title, int iconNumber) {
		// The applet form uses a fixed 300 by 150 dialog.
		this(AppletUtil.getFrame(applet), title, MessageDialog.loadIcon(applet, iconNumber), MessageDialog.WIDTH, MessageDialog.HEIGHT);
	}

	public InfoDialog(Frame frame, String title, Image icon, int width, int height) {
		super(frame, title, icon, width, height);
	}
	
	//--- Title and detail text:
	
	public void setHeading(String newTitle) {
		title = newTitle;
		// The label exists only after layoutContents; before that, only the text is stored.
		if (titleLabel != null) titleLabel.setLabel(title);
	}
	
	public String getHeading() {
		return title;
	}

    /**
     * Set the detail text and update the detail label if it exists.
     */
    public void setDetail(String newText) {
    	super.setDetail(newText);
    	// Must follow super.setDetail, which updates the detail field read here.
    	if (messageLabel2 != null) messageLabel2.setLabel(detail);
    }
	
    protected void layoutContents() {
		// Layout Grid bag panel.
		Container panel = new Panel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		panel.setLayout(gridbag);
		
		// Image panel constraints.
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.NONE;
		// The icon spans two rows so the title and detail stack beside it.
		constraints.gridheight = 2;
		constraints.insets = new Insets(12,12,0,12);
		constraints.weightx = 0;
		constraints.weighty = 1;
		
		// Image panel - note its size isn't constrained in any way.
		panel.add(new ImagePanel(icon), constraints);
		
		// Text constraints: fill the remaining space in the row.
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridheight = 1;
		// REMAINDER ends each row, putting title and detail in separate rows. Their left inset is
		// 0 because the icon's right inset of 12 already separates them.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(12,0,0,12);
		constraints.weightx = 1;
		constraints.weighty = 1;
		
		// Title text panel.
		if (getHeading() != null) {
			titleLabel = new StyledLabel();
			WrappedTextTile wrapper = new WrappedTextTile(getHeading());
			wrapper.setAlignment(Cell.LEFT);
			titleLabel.setModel(wrapper);
			titleLabel.setForeground(ColorScheme.bodyText);
			panel.add(titleLabel, constraints);
		}
		
		// Detail text panel.
		if (getDetail() != null) {
			messageLabel2 = new StyledLabel();
			WrappedTextTile wrapper = new WrappedTextTile(getDetail());
			wrapper.setAlignment(Cell.LEFT);
			messageLabel2.setModel(wrapper);
			messageLabel2.setForeground(ColorScheme.bodyText);
			panel.add(messageLabel2, constraints);
		}
		
		// Setup the layout of the dialog.
		setLayout(new BorderLayout());
		add("Center", panel);
		add("South", createButtonPanel());
	}
}
