/*
 * A message dialog that shows a block of text in a read-only TextArea above the inherited button
 * panel. The text is copied into the area only when layoutContents builds the content, so later
 * changes to the public text field aren't shown.
 */
package com.belredex.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionListener;

public class TextDialog extends MessageDialog implements ActionListener, Runnable {
    public String text = "";

    public TextDialog(Applet src, String titleText, String text) {
        // Takes the owning frame from the applet and uses a 300 by 150 size; no icon is passed.
        this(AppletUtil.getFrame(src), titleText, text, 300, 150);
    }

    public TextDialog(Frame appFrame, String titleText, String text, int width, int height) {
        super(appFrame, titleText, null, width, height);
        this.text = text;
    }

    @Override
    protected void layoutContents() {
        Container contentPanel = new Panel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        contentPanel.setLayout(layout);
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(12, 12, 0, 12);
        constraints.weightx = 0.0d;
        constraints.weighty = 1.0d;
        // Only the constraint values set last take effect, since nothing is added before them: the
        // text area fills its cell, takes all extra space, and has 12-pixel top and right insets.
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(12, 0, 0, 12);
        constraints.weightx = 1.0d;
        constraints.weighty = 1.0d;
        TextArea ta = new TextArea();
        ta.setEditable(false);
        ta.setText(this.text);
        // Needs a parent with a font. The monospaced font is set on the dialog itself, at the size
        // of the parent's font.
        setFont(new Font("Courier", Font.PLAIN, getParent().getFont().getSize()));
        ta.setForeground(ColorScheme.bodyText);
        contentPanel.add(ta, constraints);
        setLayout(new BorderLayout());
        add(contentPanel, "Center");
        add(createButtonPanel(), "South");
    }
}
