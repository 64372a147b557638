/*
 * Edits the step attached to a selected connection line: its type (required, optional or
 * conditional) and, for a conditional step, a priority, a default flag and an expression. show()
 * copies the line's link data into the controls, refills the field list from the editor's
 * permissionService and loads the first field's allowed operators into operatorChoice. Type
 * changes run updateTypeControls to enable or grey out the condition controls, and the operator
 * buttons insert text at the expression area's selection. OkListener validates the input and
 * writes it back to the link before disposing, while Cancel and closing the window dispose without
 * writing.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.LabelButton;
import com.belredex.ui.TabPanel2;
import com.belredex.ui.TextInput;
import com.belredex.ui.TextLabel;
import com.belredex.ui.TitledPanel;
import com.belredex.ui.ToggleCheckBox;
import com.belredex.ui.ValueChoice;

import java.awt.BorderLayout;
import java.awt.CheckboxGroup;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class StepEditDialog2 extends Frame {
  /**
   * Opens the editor on its own at 450x410. Closing it disposes the window.
   */
  public static void main2(String[] args) {
    StepEditDialog2 dialog = new StepEditDialog2(
        "Starter Application");
    dialog.setSize(450, 410);
    dialog.show();
    System.out.println("StarterApplication::main()");
  }

  private Panel    buttonPanel;
  private Panel    mainPanel;
  private Panel    conditionPanel;
  private Panel    blankPanel;

  //
  // Controls for general tab.
  //
  private MenuBar menuBar;
  private LabelButton okButton;
  private LabelButton cancelButton;
  private ToggleCheckBox paramCheckBox;
  private ToggleCheckBox valueCheckBox;
  private CheckboxGroup typeGroup;
  private ValueChoice typeChoice;
  private TextLabel                typeLabel;
  private TextInput                 valueField;
  private Panel                    fillerPanel;
  //
  private Vector               items = new Vector();
  private Panel                spacerPanel = new Panel();
  private BorderLayout         borderLayout = new BorderLayout();
  private String               title = "";

  /**
   * Shared by all three grid panels in buildLayout; GridBagLayout keeps a copy at each add, so
   * values left by one panel, such as the insets, fill and WEST anchor, carry into the next unless
   * reset.
   */
  private GridBagConstraints   layoutConstraints = new GridBagConstraints();
  private TabPanel2 tabPane;
  private TitledPanel generalPanel  = null;
  private TitledPanel conditionTab  = null;
  private TitledPanel                operatorPanel = null;
  private TitledPanel expressionTab = null;
  private TextLabel priorityLabel = null;
  private TextInput                 priorityField  = null;
  private ToggleCheckBox                defaultCheck   = null;
  private TextLabel fieldLabel     = null;
  private ValueChoice fieldChoice   = null;
  private TextLabel operatorLabel  = null;
  private ValueChoice               operatorChoice = null;
  private TextLabel                valueLabel     = null;

  private LabelButton                   andButton           = null;
  private LabelButton                   orButton            = null;
  private LabelButton                   equalsButton        = null;
  private LabelButton                   notEqualsButton     = null;
  private LabelButton                   greaterEqualButton  = null;
  private LabelButton                   lessEqualButton     = null;
  private LabelButton                   greaterButton       = null;
  private LabelButton                   lessButton          = null;
  private LabelButton                   likeButton          = null;
  private LabelButton                   notLikeButton       = null;
  private LabelButton                   openParenButton     = null;
  private LabelButton                   closeParenButton    = null;
  private LabelButton                   percentButton       = null;
  private LabelButton                   quoteButton         = null;

  private LabelButton  addToExpressionButton = null;
  private TextArea                  expressionArea   = null;
  private String                    lastText        = "";
  /**
   * Must be set before show() or any listener runs; show and loadOperators dereference it
   * directly.
   */
  FlowEditor editor;
  /**
   * Step whose link is edited; set by show() from the editor's selection, and when it is null
   * OkListener writes nothing back.
   */
  ConnectionLine                  currentStep;
  /**
   * These codes are the values given to typeChoice items in show(), and the StepType codes 0, 1
   * and 2 passed to setType match them.
   */
  public final static String TYPE_REQUIRED = "0";
  public final static String TYPE_OPTIONAL = "1";
  public final static String TYPE_CONDITIONAL = "2";
  /**
   * Display texts of the three types; validateInput and OkListener compare the selected item
   * against them, so the texts given to setItems in show() must stay the same.
   */
  public final static String REQUIRED_STEP_LABEL = "必经步骤";
  public final static String OPTIONAL_STEP_LABEL = "可选步骤";
  public final static String CONDITION_STEP_LABEL = "条件步骤";

  /**
   * Builds and lays out every control but loads no step data; show() fills them once editor has
   * been set.
   */
  public  StepEditDialog2(String title) {
    super(title);

    // Closing any instance disposes it. processWindowEvent disposes first and then passes the
    // event on to this listener.
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });

    //
    // Initialize controls for general and condition editing tabs.
    //
    buttonPanel  = new Panel();
    mainPanel    = new Panel();
    conditionPanel = new Panel();
    typeLabel    = new TextLabel();
    typeChoice   = new ValueChoice();
    // Changing the type re-runs updateTypeControls; changing the field reloads the operator list.
    typeChoice.addItemListener(new TypeChangeListener());
    priorityLabel = new TextLabel();
    priorityField  = new TextInput();
    defaultCheck   = new ToggleCheckBox();
    valueCheckBox  = new ToggleCheckBox();
    paramCheckBox  = new ToggleCheckBox();
    fieldLabel     = new TextLabel();
    fieldChoice    = new ValueChoice();
    fieldChoice.addItemListener(new FieldChangeListener());
    operatorLabel  = new TextLabel();
    operatorChoice = new ValueChoice();
    valueLabel     = new TextLabel();
    valueField     = new TextInput();
    andButton           = new LabelButton();
    orButton            = new LabelButton();
    equalsButton        = new LabelButton();
    notEqualsButton     = new LabelButton();
    greaterEqualButton  = new LabelButton();
    lessEqualButton     = new LabelButton();
    greaterButton       = new LabelButton();
    lessButton          = new LabelButton();
    likeButton          = new LabelButton();
    notLikeButton       = new LabelButton();
    openParenButton     = new LabelButton();
    closeParenButton    = new LabelButton();
    percentButton       = new LabelButton();
    quoteButton         = new LabelButton();
    // Each operator button, and addToExpressionButton, inserts its action command into
    // expressionArea through its own InsertTextListener.
    andButton.addActionListener(new InsertTextListener());
    orButton.addActionListener(new InsertTextListener());
    equalsButton.addActionListener(new InsertTextListener());
    notEqualsButton.addActionListener(new InsertTextListener());
    greaterEqualButton.addActionListener(new InsertTextListener());
    lessEqualButton.addActionListener(new InsertTextListener());
    greaterButton.addActionListener(new InsertTextListener());
    lessButton.addActionListener(new InsertTextListener());
    likeButton.addActionListener(new InsertTextListener());
    notLikeButton.addActionListener(new InsertTextListener());
    openParenButton.addActionListener(new InsertTextListener());
    closeParenButton.addActionListener(new InsertTextListener());
    percentButton.addActionListener(new InsertTextListener());
    quoteButton.addActionListener(new InsertTextListener());
    addToExpressionButton = new LabelButton();
    addToExpressionButton.addActionListener(new InsertTextListener());
    // Five rows and 50 columns with only a vertical scroll bar, so long expressions wrap onto new
    // lines.
    expressionArea = new TextArea("", 5, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
    okButton     = new LabelButton();
    cancelButton = new LabelButton();
    okButton.addActionListener(new OkListener());
    cancelButton.addActionListener(new CancelListener());
    currentStep  = null;

    tabPane        = new TabPanel2();
    generalPanel   = new TitledPanel("一般");
    conditionTab   = new TitledPanel("条件定义");
    operatorPanel  = new TitledPanel("");
    expressionTab  = new TitledPanel("逻辑表达式");

    //
    // Layout all controls for the step editor.
    //
    try {
      // An exception while building the layout is only printed, so the constructor still returns a
      // frame.
      buildLayout();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Sets the control texts and places the general row on top, the condition grid in the center,
   * the operator buttons to the east and the expression area at the bottom of one tab, with Cancel
   * then OK below the tabs.
   */
  private void buildLayout() throws Exception {
    this.setBackground(java.awt.Color.lightGray);
    tabPane.getInsets();
    this.setLayout(new BorderLayout());
    typeLabel.setText("步骤类型");
    mainPanel.setLayout(new BorderLayout());
    okButton.setLabel("确定");
    okButton.setSize(80, 25);
    cancelButton.setLabel("取消");
    cancelButton.setSize(80, 25);
    priorityLabel.setText("优先级");
    defaultCheck.setLabel("是否为默认");
    fieldLabel.setText("栏位名:");
    operatorLabel.setText("操作符:");
    valueLabel.setText("值:");
    andButton.setLabel(" and ");
    orButton.setLabel(" or ");
    equalsButton.setLabel("=");
    notEqualsButton.setLabel("!=");
    greaterEqualButton.setLabel(">=");
    lessEqualButton.setLabel("<=");
    greaterButton.setLabel(">");
    lessButton.setLabel("<");
    likeButton.setLabel(" like ");
    notLikeButton.setLabel(" not like ");
    openParenButton.setLabel("(");
    closeParenButton.setLabel(")");
    percentButton.setLabel("%");
    quoteButton.setLabel("'");

    addToExpressionButton.setLabel("增加到表达式中");

    //
    // Layout the general editing tab.
    //
    generalPanel.setLayout(new GridBagLayout());
    layoutConstraints.weighty = 1.0;
    layoutConstraints.weightx = 1.0;
    layoutConstraints.insets  = new Insets(0,0,5,5);
    layoutConstraints.fill    = GridBagConstraints.HORIZONTAL;
    // The general tab is a single row: type label and choice, priority label and field, and the
    // default check box in columns 0 to 4.
    layoutConstraints.gridx   = 0; layoutConstraints.gridy = 0;
    layoutConstraints.anchor  = GridBagConstraints.EAST;
    generalPanel.add(typeLabel, layoutConstraints);
    layoutConstraints.gridx   = 1; layoutConstraints.gridy = 0;
    layoutConstraints.anchor = GridBagConstraints.WEST;
    generalPanel.add(typeChoice, layoutConstraints);
    layoutConstraints.gridx   = 2; layoutConstraints.gridy = 0;
    layoutConstraints.anchor  = GridBagConstraints.EAST;
    generalPanel.add(priorityLabel, layoutConstraints);
    layoutConstraints.gridx   = 3; layoutConstraints.gridy = 0;
    layoutConstraints.anchor = GridBagConstraints.WEST;
    generalPanel.add(priorityField, layoutConstraints);
    layoutConstraints.gridx   = 4; layoutConstraints.gridy = 0;
    layoutConstraints.anchor = GridBagConstraints.WEST;
    generalPanel.add(defaultCheck, layoutConstraints);

    //
    // Layout the condition tab.
    //
    conditionTab.setLayout(new BorderLayout());
    conditionPanel.setLayout(new GridBagLayout());
    layoutConstraints.weighty = 1.0;
    layoutConstraints.weightx = 1.0;
    layoutConstraints.gridx   = 0; layoutConstraints.gridy = 0;
    conditionPanel.add(fieldLabel, layoutConstraints);
    layoutConstraints.gridx   = 1; layoutConstraints.gridy = 0;
    conditionPanel.add(fieldChoice, layoutConstraints);
    layoutConstraints.gridx   = 0; layoutConstraints.gridy = 1;
    conditionPanel.add(operatorLabel, layoutConstraints);
    layoutConstraints.gridx   = 1; layoutConstraints.gridy = 1;
    conditionPanel.add(operatorChoice, layoutConstraints);
    layoutConstraints.gridx   = 0; layoutConstraints.gridy = 2;
    conditionPanel.add(valueLabel, layoutConstraints);
    layoutConstraints.gridx   = 1; layoutConstraints.gridy = 2;
    conditionPanel.add(valueField, layoutConstraints);
    conditionTab.add(conditionPanel, BorderLayout.CENTER);
    conditionTab.add(addToExpressionButton, BorderLayout.SOUTH);

    //
    // Layout the operator panel.
    //
    operatorPanel.setLayout(new GridBagLayout());
    layoutConstraints.weighty = 1.0;
    layoutConstraints.weightx = 1.0;
    layoutConstraints.gridx   = 0; layoutConstraints.gridy = 0;
    operatorPanel.add(andButton, layoutConstraints);
    layoutConstraints.gridx   = 1; layoutConstraints.gridy = 0;
    operatorPanel.add(andButton, layoutConstraints);
    layoutConstraints.gridx   = 0; layoutConstraints.gridy = 0;
    operatorPanel.add(andButton, layoutConstraints);
    layoutConstraints.gridx   = 1; layoutConstraints.gridy = 0;
    operatorPanel.add(orButton, layoutConstraints);
    layoutConstraints.gridx   = 2; layoutConstraints.gridy = 0;
    operatorPanel.add(equalsButton, layoutConstraints);
    layoutConstraints.gridx   = 3; layoutConstraints.gridy = 0;
    operatorPanel.add(notEqualsButton, layoutConstraints);
    layoutConstraints.gridx   = 0; layoutConstraints.gridy = 1;
    operatorPanel.add(greaterEqualButton, layoutConstraints);
    layoutConstraints.gridx   = 1; layoutConstraints.gridy = 1;
    operatorPanel.add(lessEqualButton, layoutConstraints);
    layoutConstraints.gridx   = 2; layoutConstraints.gridy = 1;
    operatorPanel.add(greaterButton, layoutConstraints);
    layoutConstraints.gridx   = 3; layoutConstraints.gridy = 1;
    operatorPanel.add(lessButton, layoutConstraints);
    layoutConstraints.gridx   = 0; layoutConstraints.gridy = 2;
    operatorPanel.add(likeButton, layoutConstraints);
    layoutConstraints.gridx   = 1; layoutConstraints.gridy = 2;
    operatorPanel.add(notLikeButton, layoutConstraints);
    layoutConstraints.gridx   = 2; layoutConstraints.gridy = 2;
    operatorPanel.add(openParenButton, layoutConstraints);
    layoutConstraints.gridx   = 3; layoutConstraints.gridy = 2;
    operatorPanel.add(closeParenButton, layoutConstraints);
    layoutConstraints.gridx   = 0; layoutConstraints.gridy = 3;
    operatorPanel.add(percentButton, layoutConstraints);
    layoutConstraints.gridx   = 1; layoutConstraints.gridy = 3;
    operatorPanel.add(quoteButton, layoutConstraints);

    //
    // Layout the expression panel.
    //
    expressionTab.setLayout(new BorderLayout());
    // A null constraint puts the area in the BorderLayout center.
    expressionTab.add(expressionArea, null);

    mainPanel.add(generalPanel, BorderLayout.NORTH);
    mainPanel.add(conditionTab, BorderLayout.CENTER);
    mainPanel.add(operatorPanel, BorderLayout.EAST);
    mainPanel.add(expressionTab, BorderLayout.SOUTH);

    buttonPanel.add(cancelButton, null);
    buttonPanel.add(okButton, null);
    // All editing sits on one tab of tabPane, which fills the frame above the button row.
    tabPane.add("基本设置", mainPanel);
    add("Center", tabPane);
    add("South", buttonPanel);
  }

  protected void processWindowEvent(WindowEvent e) {

    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      closeDialog();
    }
    // Every event is passed on after the close check, so registered window listeners still receive
    // the closing event.
    super.processWindowEvent(e);
  }

  /**
   * Disposes without writing anything back to the step, like Cancel.
   */
  void closeDialog() {
    dispose();
  }

  /**
   * Reload the operator choice with the operators allowed for the
   * selected field.
   */
  private void loadOperators() {
    // Uses the choice position as the field index, which relies on show() having filled
    // fieldChoice in the order of permissionService.fields.
    ConditionField field = editor.permissionService.getField(fieldChoice.getSelectedIndex());
    Enumeration e;
    e = field.getAllowedOperators().elements();
    // Emptied first so operators of the previously chosen field do not remain.
    operatorChoice.removeAll();
    while(e.hasMoreElements()) {
      operatorChoice.add((String)e.nextElement());
    }

    //
    // Filter the field choice box.
    //
    editor.permissionService.filterFields(field);
    onFieldSelected(field);
  }

  private void onFieldSelected(ConditionField field) {
  }

  //
  // Update the controls enabled status based upon the current
  // step type.
  //
  private void updateTypeControls() {
    // Index 2 is the conditional type, the third item set in show(); any other index disables the
    // condition controls and gives them the menu background.
    if (typeChoice.getSelectedIndex() != 2) {
      //
      // Disable controls that are not relevant for this step type.
      //
      fieldChoice.setEnabled(false);
      fieldChoice.setBackground(SystemColor.menu);
      operatorChoice.setEnabled(false);
      operatorChoice.setBackground(SystemColor.menu);
      valueField.setBackground(SystemColor.menu);
      valueField.setEnabled(false);
      valueCheckBox.setEnabled(false);
      valueCheckBox.setBackground(SystemColor.menu);
      paramCheckBox.setEnabled(false);
      paramCheckBox.setBackground(SystemColor.menu);
    }
    else {
      //
      // Enable controls appropriate for this step type.
      //
      fieldChoice.setEnabled(true);
      fieldChoice.setBackground(java.awt.Color.white);
      // If nothing is selected yet, the first field is picked and its operators loaded, so
      // operatorChoice is not left empty when it is enabled.
      if(fieldChoice.getItemCount() > 0 && fieldChoice.getSelectedIndex() == -1) {
        fieldChoice.select(0);
        loadOperators();
      }
      operatorChoice.setEnabled(true);
    }
  }

  /**
   * Requires editor to be set and a step to be present. If the current item is not a
   * ConnectionLine, currentStep keeps its earlier value.
   */
  public void show() {
    if (editor.model.selectedShape instanceof ConnectionLine)
      currentStep = (ConnectionLine)editor.model.selectedShape;
    //
    // Load the editor controls with the data for the currently selected
    // step.  If a string value is not used by a given step, set it
    // to the empty string.
    //
    typeChoice.removeAll();
    // Emptied before refilling, so items from a step shown earlier do not remain when the same
    // dialog is reused.
    operatorChoice.removeAll();
    valueField.setText("");
    typeChoice.setItems(new String[]{REQUIRED_STEP_LABEL,
                        OPTIONAL_STEP_LABEL, CONDITION_STEP_LABEL},
                        new String[]{TYPE_REQUIRED, TYPE_OPTIONAL, TYPE_CONDITIONAL}, "0");
    // Selects the item whose position equals the link's type code; a code outside 0 to 2 matches
    // no item and leaves the selection setItems made.
    for (int i = 0; i < typeChoice.getItemCount(); i++) {
      if (i == currentStep.link.getType()) {
        typeChoice.select(i);
        break;
      }
    }

    //
    // Make sure the controls enabled status is correct for the selected
    // step type.
    //
    updateTypeControls();
    // Condition data is loaded from this step's own condition whatever its type, so no text from
    // an earlier step remains.
    if (currentStep.link.getCondition() != null) {
      priorityField.setText(currentStep.link.getCondition().getPriority());
      defaultCheck.setStateString(currentStep.link.getCondition().getDefaultValue());
      expressionArea.setText(currentStep.link.getCondition().getExpression());
    }
    // The field list is rebuilt on each show from permissionService.fields, displaying each
    // field's value; OkListener later stores the name of the field at the chosen position.
    fieldChoice.removeAll();
    editor.permissionService.setTagFilter("");
    int selectedIndex = 0;
    Vector fields = editor.permissionService.fields;
    for (int i = 0; i < fields.size(); i++) {
      ConditionField field = (ConditionField)fields.elementAt(i);
      fieldChoice.add(field.value);
    }
    // selectedIndex is never changed, so the first field is always selected.
    if (fields.size() > 0) {
      // The size guard keeps loadOperators from running with no field to look up.
      fieldChoice.select(selectedIndex);
      loadOperators();
    }
    //
    // Make the form visible.
    //
    super.show();
  }

  void onButtonPressed(ActionEvent e) {

  }

  void onFieldItemChanged(ItemEvent e) {
    // Looks up the field at the choice position, the same index mapping loadOperators uses.
    onFieldSelected(editor.permissionService.getField(fieldChoice.getSelectedIndex()));
  }

  /**
   * Discards every edit; nothing is written to currentStep.
   */
  class CancelListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      dispose();
    }
  }

  /**
   * Checks the input and, only if it passes, writes it to currentStep's link and closes; on
   * failure a message is shown and the dialog stays open.
   */
  class OkListener implements ActionListener {
/**
* Return true if a value is a proper representation of a Float else return false.
*/
private boolean isFloat(String Value) {
// Float.valueOf also accepts forms such as "1e3", "NaN" and a trailing "f", so these count as
// floats.
try {
Float.valueOf(Value);
return true;
} catch (NumberFormatException e) {
return false;
}
}
/**
 * Accepts an optional sign and any value in int range, so "-3" passes here and "2147483648" fails.
 */
private boolean isInteger(String Value) {
try {
Integer.parseInt(Value);
return true;
} catch (NumberFormatException e) {
return false;
}
}
/**
 * Accepts 1970 through 9998; 9999 and anything below 1970 fail.
 */
private boolean isYear(String Value) {
try {
int year = Integer.parseInt(Value);
if(year < 1970 || year >= 9999){
return false;
}
return true;
} catch (NumberFormatException e) {
return false;
}
}
/**
 * Only the two-digit forms 01 to 12 match, so "1" is rejected.
 */
private boolean isMonth(String Value){
String month[] = {"01","02","03","04","05",
"06","07","08","09","10","11","12"};
for(int i=0; i< month.length; i++){
if(Value.equalsIgnoreCase(month[i])){
return true;
}
}
return false;
}
/**
 * Rejects 30 and 31 for month 02 and 31 for 04, 06, 09 and 11, then requires a two-digit day from
 * 01 to 31; 29 in month 02 passes for any year.
 */
private boolean isDay(String month, String Value){
String day[] = {"01","02","03","04","05",
"06","07","08","09","10","11","12",
"13","14","15","16","17","18","19",
"20","21","22","23","24","25","26",
"27","28","29","30","31"};
if((!month.equalsIgnoreCase("02")) ? false :
((Value.equalsIgnoreCase("30") || Value.equalsIgnoreCase("31")) ? true :
false)){
return false;
}
if(((month.equalsIgnoreCase("04") || month.equalsIgnoreCase("06") ||
month.equalsIgnoreCase("09") || month.equalsIgnoreCase("11")) ? true :
false) && Value.equalsIgnoreCase("31")){
return false;
}
for(int i=0; i< day.length; i++){
if(Value.equalsIgnoreCase(day[i])){
return true;
}
}
return false;
}
/**
 * Splits on any character of Separator, skipping empty parts, and takes the first three parts as
 * year, month and day; a fourth part returns false, and a missing part stays empty and fails its
 * check.
 */
private boolean isValidDate(String Value, String Separator){
int iCount = 0;
String year = "", month = "", day ="";
StringTokenizer date =
new StringTokenizer(Value, Separator);
// The iCount > 2 test is reached only once a fourth part exists, so input with three parts leaves
// the loop normally.
while(date.hasMoreTokens()){
if(iCount == 0){
year = date.nextToken();
}
if(iCount == 1){
month = date.nextToken();
}
if(iCount == 2){
day = date.nextToken();
}
if(iCount > 2){
return false;
}
iCount++;
}
if(!isYear(year)) return false;
if(!isMonth(month)) return false;
if(!isDay(month, day)) return false;
return true;
}

    /**
     * Required and optional steps pass without checks; the condition type needs a priority that is
     * a whole number of at least 0 and a non-blank expression.
     */
    private boolean validateInput() {
      if (typeChoice.getSelectedItem().equalsIgnoreCase(REQUIRED_STEP_LABEL))
        return true;
      else if (typeChoice.getSelectedItem().equalsIgnoreCase(OPTIONAL_STEP_LABEL))
        return true;
      else {
        if (priorityField.getText().equalsIgnoreCase("")) {
          editor.showMessage("请输入优先级");
          return false;
        }
        if (!isInteger(priorityField.getText())) {
          editor.showMessage("您需要输入优先级必须为整数");
          return false;
        }
        // Worked case: "" fails the first check, "x" the second, "-3" passes isInteger but fails
        // here, and "0" is accepted.
        if (Integer.parseInt(priorityField.getText()) < 0) {
          editor.showMessage("您需要输入优先级必须为正整数");
          return false;
        }
        // Trimmed, so an expression of only spaces counts as empty.
        if (expressionArea.getText().trim().equalsIgnoreCase("")) {
          editor.showMessage("表达式不能为空");
          return false;
        }
      }
      return true;
    }
    public void actionPerformed(ActionEvent e) {
      if (!validateInput())
        return;
      if (currentStep != null) {
        // The type is chosen by comparing the selected label, not its index or value code.
        if (typeChoice.getSelectedItem().equalsIgnoreCase(REQUIRED_STEP_LABEL))
          currentStep.link.setType(StepType.TYPE_REQUIRED);
        if (typeChoice.getSelectedItem().equalsIgnoreCase(OPTIONAL_STEP_LABEL))
          currentStep.link.setType(StepType.TYPE_OPTIONAL);
        if (typeChoice.getSelectedItem().equalsIgnoreCase(CONDITION_STEP_LABEL)) {
          currentStep.link.setType(StepType.TYPE_CONDITIONAL);
          // Field, operator, priority, default flag and expression are written only for the
          // condition type; for the other two types the condition keeps its earlier values.
          ConditionField field = editor.permissionService.getField(fieldChoice.getSelectedIndex());
          currentStep.link.getCondition().setFieldName(field.name);
          currentStep.link.getCondition().setOperatorSymbol(operatorChoice.getSelectedItem());
          currentStep.link.getCondition().setPriority(priorityField.getText());
          currentStep.link.getCondition().setDefaultValue(defaultCheck.getStateString());
          currentStep.link.getCondition().setExpression(expressionArea.getText());
        }
      }
      // Closes after a valid OK whether or not a step was set.
      dispose();
    }
  }

  class TypeChangeListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      updateTypeControls();
    }
  }

  class FieldChangeListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      loadOperators();
    }
  }

  class InsertTextListener implements ActionListener {
    /**
     * The action command replaces the current selection, or is inserted at the caret when nothing
     * is selected.
     */
    public void actionPerformed(ActionEvent e) {
      String str = e.getActionCommand();
      System.out.println("Button \"" + e.getActionCommand() + "\"pressed.");
      expressionArea.replaceRange(str, expressionArea.getSelectionStart(),
                                       expressionArea.getSelectionEnd());
    }
  }
}
