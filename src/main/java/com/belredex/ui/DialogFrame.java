package com.belredex.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.KeyListener;

/**
 * Dialog showing a progress bar; its button is enabled
 * once the progress is complete.
 */
public class DialogFrame extends InfoDialog {

   /**
    * Each instance holds its own bar. The methods below act on this dialog's bar.
    */
   protected ProgressBar calendar;

   /**
    * Constructs a 300 x 150 dialog wrapping a progress bar.
    * @param applet The parent applet for the dialog
    * @param title for the dialog
    * @param iconType type of the icon displayed next to message text
    */
   public DialogFrame(Applet applet, String title, int iconType) {
      this(AppletUtil.getFrame(applet), title, MessageDialog.loadIcon(applet, iconType), 300, 150);
   }

   /**
    * Constructs a dialog wrapping a progress bar.
    * @param parent frame
    * @param title for the dialog
    * @param image image displayed next to message text
    */
   public DialogFrame(Frame parent, String title, Image image, 
      int width, int height) {
      super(parent, title, image, width, height);
      calendar = new ProgressBar();
   }

   /**
    * Sets the bar's maximum, not its current value.
    */
   public void setValue(int maximum) {
      if (calendar != null)
         calendar.setMaximum(maximum);
   }
   
   public void refresh() {
      if (calendar != null)
         calendar.increment();
   }
   
   /**
    * The button stays disabled from createButtonPanel until this call. Nothing happens while no
    * bar exists.
    */
   public void activate() {
      if (calendar != null) {
         calendar.setComplete();
         okButton.setEnabled(true);
      }
   }
   
   /**
    * Creates the panel holding the progress bar and the dialog's button.
    * @return panel containing the progress bar and the button.
    */
   protected Panel createButtonPanel() {
      KeyListener keyHandler = createKeyListener();
      okButton = new MinSizeButton(getButtonText());
      okButton.setEnabled(false);
      okButton.addActionListener(this);
      okButton.addKeyListener(keyHandler);
      
      Container wrapper = new BufferedImagePanel(6, 2);
      wrapper.setLayout(new BorderLayout());
      wrapper.add("Center", calendar);
      Panel buttonPanel = new Panel();
      GridBagLayout grid = new GridBagLayout();
      GridBagConstraints bag = new GridBagConstraints();
      buttonPanel.setLayout(grid);
      bag.anchor = GridBagConstraints.WEST;
      bag.fill = GridBagConstraints.BOTH;
      bag.gridwidth = GridBagConstraints.REMAINDER;
      // Leaves 24 pixels above the bar and 12 on each side.
      bag.insets = new Insets(3 << 3, 3 << 2, 0, 3 << 2);
      bag.weightx = 1;
      bag.weighty = 1;
      buttonPanel.add(wrapper, bag);
      Container innerBox = new Panel();
      innerBox.setLayout(new FlowLayout(FlowLayout.CENTER, 3 << 2, 3 << 2));
      innerBox.add(okButton);
      bag.anchor = GridBagConstraints.CENTER;
      bag.fill = GridBagConstraints.BOTH;
      // The bar's REMAINDER width ended its row, so the button box lands on the next row.
      bag.gridwidth = 1;
      bag.insets = new Insets(0, 0, 0, 0);
      bag.weightx = 1;
      bag.weighty = 1;
      buttonPanel.add(innerBox, bag);
      return buttonPanel;
   }

}
