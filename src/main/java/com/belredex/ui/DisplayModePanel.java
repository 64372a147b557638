/*
 * A row of labelled radio-style checkboxes that picks one of four display modes, 0 to 3. The
 * chosen mode is kept twice, as an int and as a one-digit string. The item listeners update both
 * when the user clicks, and setMode and setModeText update both, plus the selected box, from code.
 * The two value constructors build the children before applying the initial mode.
 */
package com.belredex.ui;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class DisplayModePanel extends Panel {

    // ---------------------- Variables --------------------
    private Checkbox hideOption;
    private Checkbox showOption;
    private Checkbox editOption;
    private Checkbox backgroundWriteOption;
    private String label;
    private java.awt.CheckboxGroup optionGroup;
    private Choice choice;
    private Label labelView;
    private Label hideLabel;
    private Label showLabel;
    private Label editLabel;
    private Label backgroundLabel;
    private String value;

    /**
     * mode and modeText normally describe the same selection, for example 2 and "2" for the third
     * box.
     */
    private int mode = 0;
    private String modeText = "0";

    // ---------------------- Methods ----------------------

   /**
    * Prepares an empty panel with a flow layout.
    */
   public DisplayModePanel() {
      // This constructor builds no children and leaves optionGroup null, so setMode and
      // setModeText can only be used after buildComponents has run.
      setLayout(new FlowLayout());
   }
/**
 *
 * @param label String
 * @param value String
 * @param mode int
 */
   public DisplayModePanel(String label,
                           String value,
                           int mode) {
      setLayout(new FlowLayout());

      this.value = value;
      this.label = label;
      this.mode = mode;

      // The components must exist before setMode, which selects a box in optionGroup.
      buildComponents();
      setMode(mode);
   }

/**
 *
 * @param label String
 * @param value String
 * @param modeValue String
 */
   public DisplayModePanel(String label,
                           String value,
                           String modeValue) {
      setLayout(new FlowLayout());

      this.value = value;
      this.label = label;

      this.modeText = modeValue;

      buildComponents();
      setModeText(modeValue);
   }

   /**
    * init GUI
    */
   public void buildComponents() {
      hideOption = new Checkbox();
      showOption = new Checkbox();
      editOption = new Checkbox();
      backgroundWriteOption = new Checkbox();

      labelView = new Label();
      hideLabel = new Label();
      showLabel = new Label();
      editLabel = new Label();
      backgroundLabel = new Label();

      //label setup
      labelView.setSize(100, 20);
      labelView.setAlignment(Label.RIGHT);
      labelView.setText(label);
      hideLabel.setText("不显示");
      showLabel.setText("显示");
      editLabel.setText("编辑");
      backgroundLabel.setText("后台写");

      // option buttons
      optionGroup = new CheckboxGroup();
      hideOption.setCheckboxGroup(optionGroup);
      hideOption.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent evt) {
            mode = 0;
            modeText = "0";
         }
      });
      showOption.setCheckboxGroup(optionGroup);
      showOption.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent evt) {
            mode = 1;
            modeText = "1";
         }
      });
      editOption.setCheckboxGroup(optionGroup);
      editOption.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent evt) {
            mode = 2;
            modeText = "2";
         }
      });
      backgroundWriteOption.setCheckboxGroup(optionGroup);
      backgroundWriteOption.addItemListener(new java.awt.event.ItemListener() {
          public void itemStateChanged(ItemEvent evt) {
             mode = 3;
             modeText="3";
         }
      });

      // Each box is followed by its own label, after the leading caption, so the flow layout shows
      // them as caption, then box-label pairs.
      add(labelView, null);
      add(hideOption, null);
      add(hideLabel, null);
      add(showOption, null);
      add(showLabel, null);
      add(editOption, null);
      add(editLabel, null);
      add(backgroundWriteOption, null);
      add(backgroundLabel, null);
   }

   public String getLabel() {
      return label;
   }

   public String getValue() {
      return value;
   }

   public int getMode(){
      return mode;
   }

   /**
    * Setting the selection from code does not fire the item listeners, so modeText is assigned
    * here by hand. A value outside 0 to 3 selects the second box but keeps the given mode and the
    * previous modeText; for example, setMode(7) leaves mode 7 and modeText unchanged.
    */
   public void setMode(int mode) {
      this.mode = mode;
      switch (mode) {
         case 0: {
            optionGroup.setSelectedCheckbox(hideOption);
            modeText ="0";
            break;
         }
         case 1: {
            optionGroup.setSelectedCheckbox(showOption);
            modeText ="1";
            break;
         }
         case 2: {
            optionGroup.setSelectedCheckbox(editOption);
            modeText ="2";
            break;
         } case 3: {
            optionGroup.setSelectedCheckbox(backgroundWriteOption);
            modeText ="3";
            break;
         } default: {
            optionGroup.setSelectedCheckbox(showOption);
            break;
         }
      }
   }

   /**
    * Only the first character is checked, so "2x" selects the third box and sets mode 2 while
    * modeText stays "2x"; the string must be non-empty for charAt(0). An unknown first character
    * selects the second box and leaves mode unchanged.
    */
   public void setModeText(String modeText) {
      this.modeText = modeText;
      switch (modeText.charAt(0)) {
         case '0': {
            optionGroup.setSelectedCheckbox(hideOption);
            mode = 0;
            break;
         }
         case '1': {
            optionGroup.setSelectedCheckbox(showOption);
            mode = 1;
            break;
         }
         case '2': {
            optionGroup.setSelectedCheckbox(editOption);
            mode = 2;
            break;
         }
         case '3': {
            optionGroup.setSelectedCheckbox(backgroundWriteOption);
            mode = 3;
            break;
         }
         default: {
            optionGroup.setSelectedCheckbox(showOption);
            break;
         }
      }
   }

   public String getModeText() {
      return modeText;
   }

   /**
    * Stand-alone demo that shows two panels, both in mode 2, in a frame.
    */
   public static void main(String[] args) {
      DisplayModePanel pnlTest1 = new DisplayModePanel("我是我是中国国人", "dd", 2);
      DisplayModePanel pnlTest2 = new DisplayModePanel("我中国人", "dd", 2);
      Frame f = new Frame();
      f.add("Center", pnlTest1);
      f.add("South", pnlTest2);
      f.setSize(360, 250);
      f.show();
   }
}
