/*
 * Edits the connection line selected in the flow editor: its step type, its default and exclusive
 * flags and, for conditional steps, a priority and a condition expression. show() loads the line's
 * link, fills the type and field choices from the editor's permission service, and enables the
 * condition widgets only for the conditional type. Picking a field, operator and value and
 * pressing the add button, or clicking an operator button, inserts text into the expression area
 * at the caret. OK validates the input, writes the values back to the link and disposes the
 * dialog; Cancel and the close box only dispose it.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.LabelButton;
import com.belredex.ui.TabPanel2;
import com.belredex.ui.TextInput;
import com.belredex.ui.TextLabel;
import com.belredex.ui.TitledPanel;
import com.belredex.ui.ToggleCheckBox;
import com.belredex.ui.ValueChoice;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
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
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class StepEditDialog extends Dialog {
  private Panel buttonPanel;
  private Panel mainPanel;
  private Panel fieldPanel;
  private Panel rightPanel;
  private TabPanel2 tabbedPane;
  private MenuBar menuBar;
  private LabelButton okButton;
  private LabelButton cancelButton;
  /**
   * Supplies the selected shape, the permission service that lists condition fields, and
   * showMessage for validation errors.
   */
  FlowEditor editor;
  /**
   * The line being edited; show() sets it from the editor's selection, and the OK listener writes
   * to its link only when it is not null.
   */
  ConnectionLine currentStep;
  private ToggleCheckBox spareCheckA;
  private ToggleCheckBox spareCheckB;
  private CheckboxGroup stepTypeGroup;
  /**
   * show() fills this in the order required, optional, conditional, free, so index 2 is the
   * conditional entry that updateFieldStates tests.
   */
  private ValueChoice stepTypeChoice;
  private TextLabel stepTypeLabel;
  private TextInput valueField;
  private Panel hiddenPanel;
  private java.util.Vector items = new java.util.Vector();
  private Panel spacerPanel = new Panel();
  private BorderLayout borderLayout = new BorderLayout();
  private String title = "";
  private GridBagConstraints layoutConstraints = new GridBagConstraints();
  private TitledPanel generalPanel = null;
  private TitledPanel conditionPanel = null;
  private TitledPanel operatorPanel = null;
  private TitledPanel expressionPanel = null;
  private TextLabel priorityLabel = null;
  private TextInput priorityField = null;
  private ToggleCheckBox defaultCheck = null;
  private ToggleCheckBox exclusiveCheck = null;
  private TextLabel fieldLabel = null;
  private ValueChoice fieldCombo = null;
  private TextLabel operatorLabel = null;
  /**
   * Holds the operators allowed for the selected field, refilled by loadOperators; its selected
   * item goes between the field and the value in each expression term.
   */
  private ValueChoice valueList = null;
  private TextLabel valueLabel = null;
  private LabelButton andButton = null;
  private LabelButton orButton = null;
  private LabelButton equalsButton = null;
  private LabelButton notEqualsButton = null;
  private LabelButton greaterEqualButton = null;
  private LabelButton lessEqualButton = null;
  private LabelButton greaterButton = null;
  private LabelButton lessButton = null;
  private LabelButton likeButton = null;
  private LabelButton notLikeButton = null;
  private LabelButton openParenButton = null;
  private LabelButton closeParenButton = null;
  private LabelButton percentButton = null;
  private LabelButton quoteButton = null;
  private LabelButton addToExpressionButton = null;
  private TextArea expressionArea = null;
  /**
   * Scratch buffer for the term built by InsertExpressionListener, reset to empty on each click.
   */
  private String expressionText = "";
  /**
   * Step type codes are stored as the values of the stepTypeChoice entries. show() parses them
   * with Integer.parseInt and compares them with link.getType(), so they must stay numeric
   * strings. The confirm listener writes the same numbers, 0 to 3.
   */
  public static final String TYPE_REQUIRED = "0";
  public static final String TYPE_OPTIONAL = "1";
  public static final String TYPE_CONDITIONAL = "2";
  public static final String TYPE_FREE = "3";
  /**
   * These labels also act as keys: validateInput and the OK listener compare the selected item
   * against them case-insensitively to choose the type, so changing a label changes behaviour as
   * well as display.
   */
  public static final String REQUIRED_STEP_LABEL = "必经步骤";
  public static final String OPTIONAL_STEP_LABEL = "可选步骤";
  public static final String CONDITION_STEP_LABEL = "条件步骤";
  public static final String FREE_STEP_LABEL = "自由步骤";
  /**
   * Put in front of a field's name in each expression term, giving #name.
   */
  public static final String PARAM_PREFIX = "#";

  // Construct the dialog
  
  public StepEditDialog(Frame parent, String title, boolean modal, FlowEditor editor ) {
    // Every widget is created before layoutComponents runs, because that method reads them; each
    // operator button gets its own InsertTextListener.
    super(parent, title, modal);
    this.buttonPanel = new Panel();
    this.mainPanel = new Panel();
    this.fieldPanel = new Panel();
    this.stepTypeLabel = new TextLabel();
    this.stepTypeChoice = new ValueChoice();
    this.priorityLabel = new TextLabel();
    this.priorityField = new TextInput();
    this.defaultCheck = new ToggleCheckBox();
    this.exclusiveCheck = new ToggleCheckBox();
    this.fieldLabel = new TextLabel();
    this.fieldCombo = new ValueChoice();
    this.operatorLabel = new TextLabel();
    this.valueList = new ValueChoice();
    this.valueLabel = new TextLabel();
    this.valueField = new TextInput();
    this.andButton = new LabelButton();
    this.orButton = new LabelButton();
    this.equalsButton = new LabelButton();
    this.notEqualsButton = new LabelButton();
    this.greaterEqualButton = new LabelButton();
    this.lessEqualButton = new LabelButton();
    this.greaterButton = new LabelButton();
    this.lessButton = new LabelButton();
    this.likeButton = new LabelButton();
    this.notLikeButton = new LabelButton();
    this.openParenButton = new LabelButton();
    this.closeParenButton = new LabelButton();
    this.percentButton = new LabelButton();
    this.quoteButton = new LabelButton();
    this.andButton.addActionListener(new InsertTextListener());
    this.orButton.addActionListener(new InsertTextListener());
    this.equalsButton.addActionListener(new InsertTextListener());
    this.notEqualsButton.addActionListener(new InsertTextListener());
    this.greaterEqualButton.addActionListener(new InsertTextListener());
    this.lessEqualButton.addActionListener(new InsertTextListener());
    this.greaterButton.addActionListener(new InsertTextListener());
    this.lessButton.addActionListener(new InsertTextListener());
    this.likeButton.addActionListener(new InsertTextListener());
    this.notLikeButton.addActionListener(new InsertTextListener());
    this.openParenButton.addActionListener(new InsertTextListener());
    this.closeParenButton.addActionListener(new InsertTextListener());
    this.percentButton.addActionListener(new InsertTextListener());
    this.quoteButton.addActionListener(new InsertTextListener());
    this.addToExpressionButton = new LabelButton();
    this.addToExpressionButton.addActionListener(new InsertExpressionListener());
    this.expressionArea = new TextArea("", 5, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
    this.okButton = new LabelButton();
    this.cancelButton = new LabelButton();
    currentStep = null;
    this.editor = editor;
    // Needed so processWindowEvent receives WINDOW_CLOSING even when no WindowListener is
    // registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    tabbedPane = new TabPanel2();
    generalPanel = new TitledPanel("一般");
    conditionPanel = new TitledPanel("条件定义");
    operatorPanel = new TitledPanel("");
    this.expressionPanel = new TitledPanel("逻辑表达式");
    // A layout error is printed and swallowed, so construction still completes, possibly with an
    // incomplete layout.
    try {
      layoutComponents();
      pack();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Component initialization
  
  private void layoutComponents() throws Exception {
    //设置画板背景颜色
    setBackground(Color.lightGray);
    tabbedPane.getInsets();
    //对象自身采用BorderLayout布置方式
    setLayout(new BorderLayout());
    
    //设置显示文字
    stepTypeLabel.setText("步骤类型");
    //设置对话框布局
    mainPanel.setLayout(new BorderLayout());
    //设置按钮显示信息
    okButton.setLabel("确定");
    okButton.setSize( 80, 25 );
    okButton.addActionListener (new ConfirmListener());
    cancelButton.setLabel("取消");
    cancelButton.setSize( 80, 25 );
    cancelButton.addActionListener (new CancelListener());
    stepTypeChoice.addItemListener (new StepTypeListener());
    priorityLabel.setText("优先级");
    defaultCheck.setLabel("默认");
    exclusiveCheck.setLabel("排它");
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
    this.addToExpressionButton.setLabel("增加到表达式中");
    this.fieldCombo.addItemListener(new FieldSelectionListener());

    this.generalPanel.setLayout(new GridBagLayout());
    // One GridBagConstraints object serves every grid panel. GridBagLayout copies it on each add,
    // so later changes do not move components already added, but any setting not reset (insets,
    // fill, anchor) carries over to the field and operator panels.
    layoutConstraints.weighty = 1.0;
    layoutConstraints.weightx = 1.0;
    // Step Type Row
    layoutConstraints.insets = new Insets(0, 0, 5, 5);
    layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
    layoutConstraints.gridx = 0;
    layoutConstraints.gridy = 0;
    layoutConstraints.anchor = GridBagConstraints.EAST;
    this.generalPanel.add(this.stepTypeLabel, layoutConstraints);
    layoutConstraints.gridx = 1;
    layoutConstraints.gridy = 0;
    layoutConstraints.anchor = GridBagConstraints.WEST;
    this.generalPanel.add(this.stepTypeChoice, layoutConstraints);
    // 优先级
    layoutConstraints.gridx = 2;
    layoutConstraints.gridy = 0;
    layoutConstraints.anchor = GridBagConstraints.EAST;
    this.generalPanel.add(this.priorityLabel, layoutConstraints);
    layoutConstraints.gridx = 3;
    layoutConstraints.gridy = 0;
    layoutConstraints.anchor = GridBagConstraints.WEST;
    this.generalPanel.add(this.priorityField, layoutConstraints);
    layoutConstraints.gridx = 4;
    layoutConstraints.gridy = 0;
    layoutConstraints.anchor = GridBagConstraints.WEST;
    this.generalPanel.add(this.defaultCheck, layoutConstraints);
    layoutConstraints.gridx = 5;
    layoutConstraints.gridy = 0;
    layoutConstraints.anchor = GridBagConstraints.WEST;
    this.generalPanel.add(this.exclusiveCheck, layoutConstraints);

    
    this.conditionPanel.setLayout(new BorderLayout());
    this.fieldPanel.setLayout(new GridBagLayout());
    layoutConstraints.weighty = 1.0;
    layoutConstraints.weightx = 1.0;
    // Add Step Field Label
    layoutConstraints.gridx = 0;
    layoutConstraints.gridy = 0;
    this.fieldPanel.add(this.fieldLabel, layoutConstraints);
    layoutConstraints.gridx = 1;
    layoutConstraints.gridy = 0;
    this.fieldPanel.add(this.fieldCombo, layoutConstraints);
    layoutConstraints.gridx = 0;
    layoutConstraints.gridy = 1;
    this.fieldPanel.add(this.operatorLabel, layoutConstraints);
    layoutConstraints.gridx = 1;
    layoutConstraints.gridy = 1;
    this.fieldPanel.add(this.valueList, layoutConstraints);
    layoutConstraints.gridx = 0;
    layoutConstraints.gridy = 2;
    this.fieldPanel.add(this.valueLabel, layoutConstraints);
    layoutConstraints.gridx = 1;
    layoutConstraints.gridy = 2;
    this.fieldPanel.add(this.valueField, layoutConstraints);
    
    // The add button sits below the three rows and turns their current choices into one expression
    // term.
    this.conditionPanel.add(this.fieldPanel, BorderLayout.CENTER);
    this.conditionPanel.add(this.addToExpressionButton, BorderLayout.SOUTH);
    
    // Operator buttons
    this.operatorPanel.setLayout(new GridBagLayout());
    // Operator buttons form a grid four columns wide: and, or, = and != in row 0; >=, <=, > and <
    // in row 1; like, not like and the two parentheses in row 2; % and the quote in row 3.
    layoutConstraints.weighty = 1.0;
    layoutConstraints.weightx = 1.0;
    layoutConstraints.gridx = 0;
    layoutConstraints.gridy = 0;
    this.operatorPanel.add(this.andButton, layoutConstraints);
    layoutConstraints.gridx = 1;
    layoutConstraints.gridy = 0;
    this.operatorPanel.add(this.andButton, layoutConstraints);
    layoutConstraints.gridx = 0;
    layoutConstraints.gridy = 0;
    this.operatorPanel.add(this.andButton, layoutConstraints);
    layoutConstraints.gridx = 1;
    layoutConstraints.gridy = 0;
    this.operatorPanel.add(this.orButton, layoutConstraints);
    layoutConstraints.gridx = 2;
    layoutConstraints.gridy = 0;
    this.operatorPanel.add(this.equalsButton, layoutConstraints);
    layoutConstraints.gridx = 3;
    layoutConstraints.gridy = 0;
    this.operatorPanel.add(this.notEqualsButton, layoutConstraints);
    layoutConstraints.gridx = 0;
    layoutConstraints.gridy = 1;
    this.operatorPanel.add(this.greaterEqualButton, layoutConstraints);
    layoutConstraints.gridx = 1;
    layoutConstraints.gridy = 1;
    this.operatorPanel.add(this.lessEqualButton, layoutConstraints);
    layoutConstraints.gridx = 2;
    layoutConstraints.gridy = 1;
    this.operatorPanel.add(this.greaterButton, layoutConstraints);
    layoutConstraints.gridx = 3;
    layoutConstraints.gridy = 1;
    this.operatorPanel.add(this.lessButton, layoutConstraints);
    layoutConstraints.gridx = 0;
    layoutConstraints.gridy = 2;
    this.operatorPanel.add(this.likeButton, layoutConstraints);
    layoutConstraints.gridx = 1;
    layoutConstraints.gridy = 2;
    this.operatorPanel.add(this.notLikeButton, layoutConstraints);
    layoutConstraints.gridx = 2;
    layoutConstraints.gridy = 2;
    this.operatorPanel.add(this.openParenButton, layoutConstraints);
    layoutConstraints.gridx = 3;
    layoutConstraints.gridy = 2;
    this.operatorPanel.add(this.closeParenButton, layoutConstraints);
    layoutConstraints.gridx = 0;
    layoutConstraints.gridy = 3;
    this.operatorPanel.add(this.percentButton, layoutConstraints);
    layoutConstraints.gridx = 1;
    layoutConstraints.gridy = 3;
    this.operatorPanel.add(this.quoteButton, layoutConstraints);
    
    this.expressionPanel.setLayout(new BorderLayout());
    this.expressionPanel.add(this.expressionArea, null);
    // The general row goes on top, the condition builder in the centre with the operator grid to
    // its right, and the expression area at the bottom; this panel is the only tab.
    mainPanel.add(generalPanel, BorderLayout.NORTH);
    mainPanel.add(conditionPanel, BorderLayout.CENTER);
    mainPanel.add(operatorPanel, BorderLayout.EAST);
    mainPanel.add(this.expressionPanel, BorderLayout.SOUTH);
    
    // The panel's default FlowLayout places these left to right, so Cancel appears before OK.
    buttonPanel.add(cancelButton, null);
    buttonPanel.add(okButton, null);
    tabbedPane.add("基本设置", mainPanel);
    add("Center", tabbedPane);
    add("South", buttonPanel);
  }

  // processWindowEvent
  protected void processWindowEvent(WindowEvent e) {
    // Closing the window disposes the dialog without touching the link, the same as Cancel; the
    // event still goes to the superclass so registered window listeners run.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      closeDialog();
    }
    super.processWindowEvent(e);
  }

  void closeDialog() {
    this.dispose();
  }

  private void loadOperators() {
    // Looks up the field through the permission service by the combo's selected index; show()
    // fills the combo from the service's fields vector in order. The operator list is emptied
    // before refilling, so the previous field's operators never remain, and the field is then
    // passed to the service's filterFields.
    ConditionField field = editor.permissionService.getField(this.fieldCombo.getSelectedIndex());
    Enumeration enumeration = field.getAllowedOperators().elements();
    this.valueList.removeAll();
    while (enumeration.hasMoreElements()) {
      this.valueList.add((String) enumeration.nextElement());
    }
    editor.permissionService.filterFields(field);
    onFieldSelected(field);
  }

  private void onFieldSelected(ConditionField field) {}

  private void updateFieldStates() {
    // Index 2 is the conditional entry. Any other type greys out and disables the priority, field,
    // operator, value and expression widgets and the add button, because only a conditional step
    // has these values written back on OK.
    if (this.stepTypeChoice.getSelectedIndex() != 2) {
      this.priorityField.setEnabled(false);
      this.priorityField.setBackground(SystemColor.menu);
      this.fieldCombo.setEnabled(false);
      this.fieldCombo.setBackground(SystemColor.menu);
      this.valueList.setEnabled(false);
      this.valueList.setBackground(SystemColor.menu);
      this.valueField.setBackground(SystemColor.menu);
      this.valueField.setEnabled(false);
      this.expressionArea.setBackground(SystemColor.menu);
      this.expressionArea.setEnabled(false);
      this.addToExpressionButton.setEnabled(false);
    } else {
      this.priorityField.setEnabled(true);
      this.priorityField.setBackground(Color.white);
      this.defaultCheck.setEnabled(true);
      this.valueList.setEnabled(true);
      this.valueList.setBackground(Color.white);
      this.valueField.setBackground(Color.white);
      this.valueField.setEnabled(true);
      this.expressionArea.setBackground(Color.white);
      this.expressionArea.setEnabled(true);
      this.addToExpressionButton.setEnabled(true);
      this.fieldCombo.setEnabled(true);
      this.fieldCombo.setBackground(Color.white);
      // When the conditional type is chosen while fields are listed but none is selected, the
      // first field is selected and its operators loaded, so the add button has a field to work
      // with.
      if (this.fieldCombo.getItemCount() > 0 && this.fieldCombo.getSelectedIndex() == -1) {
        this.fieldCombo.select(0);
        this.loadOperators();
      }
      this.valueList.setEnabled(true);
    }
  }

  public void show() {
    // Only a selected connection line replaces currentStep; any other selection leaves it
    // unchanged.
    if (editor.model.selectedShape instanceof ConnectionLine){
    	this.currentStep = (ConnectionLine) editor.model.selectedShape;
    }
    // The lists are cleared before refilling, so each show() starts from fresh choices instead of
    // appending to the previous ones.
    this.stepTypeChoice.removeAll();
    this.valueList.removeAll();
    this.valueField.setText("");
    this.stepTypeChoice.setItems(new String[]{
      REQUIRED_STEP_LABEL,
      OPTIONAL_STEP_LABEL,
      CONDITION_STEP_LABEL,
      FREE_STEP_LABEL}, new String[]{
      TYPE_REQUIRED,
      TYPE_OPTIONAL,
      TYPE_CONDITIONAL,
      TYPE_FREE
    }, "0");

    // Selects the entry whose numeric code equals the link's type: for type 2 the loop parses "0",
    // "1", "2" and stops at index 2, the conditional entry. If nothing matches, the loop selects
    // nothing.
    for (int i = 0; i < this.stepTypeChoice.getItemCount(); i++) {
      if (Integer.parseInt(this.stepTypeChoice.getValue(i)) == this.currentStep.link.getType()) {
        this.stepTypeChoice.select(i);
        break;
      }
    }
    // This runs before the field combo is rebuilt below, so any field it selects comes from the
    // previous list; loadOperators at the end then refills the operators from the new list
    // whenever it has entries.
    this.updateFieldStates();
    // Priority and expression are loaded from this step's own condition whatever its type, so no
    // text from an earlier step remains.
    if (this.currentStep.link.getCondition() != null) {
      this.priorityField.setText(this.currentStep.link.getCondition().getPriority());
      this.expressionArea.setText(this.currentStep.link.getCondition().getExpression());
    }

    // The default and exclusive flags pass between the link and the check boxes as strings; they
    // are read here and written back by OK.
    this.defaultCheck.setStateString(this.currentStep.link.getDefaultState());
    this.exclusiveCheck.setStateString(this.currentStep.link.getExclusive());
    this.fieldCombo.removeAll();
    editor.permissionService.setTagFilter("");
    java.util.Vector fields = editor.permissionService.fields;
    int selectedIndex = 0;
    for (int i = 0; i < fields.size(); i++) {
      ConditionField field = (ConditionField) fields.elementAt(i);
      // Each entry reads value[name]: a field with value Amount and name amt shows as Amount[amt].
      // The name, not the value, is what goes into expressions.
      this.fieldCombo.add(field.value + "[" + field.name + "]");
    }
    if (fields.size() > 0) {
      this.fieldCombo.select(selectedIndex);
      this.loadOperators();
    }
    // When the dialog is modal, this call blocks until the dialog is hidden or disposed.
    super.show();
  }

  void onButtonAction(java.awt.event.ActionEvent event) {
  }

  void onItemChanged(java.awt.event.ItemEvent event) {
    onFieldSelected(editor.permissionService.getField(this.fieldCombo.getSelectedIndex()));
  }
  /**
   * Builds one comparison term, "#name", then the operator, then the value, with no spaces, and
   * puts it over the selection or at the caret. Text, date and date-time fields get both sides in
   * single quotes: field "amt", operator "=" and value "5" give "'#amt'='5'". Any other type gives
   * "#amt=5".
   */
  class InsertExpressionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ev)
    {
      expressionText = "";
      // The field is fetched by the combo's index at click time, so the term always uses the field
      // currently shown.
      ConditionField field = editor.permissionService.getField(fieldCombo.getSelectedIndex());
      int dataType = field.getDataType();
      // text, date and date-time values are quoted
      if (dataType == ConditionField.TYPE_TEXT || dataType == ConditionField.TYPE_DATE || dataType == ConditionField.TYPE_DATETIME)
      {
        expressionText += "'";
      }
      expressionText += StepEditDialog.PARAM_PREFIX + field.name;
      if (dataType == ConditionField.TYPE_TEXT || dataType == ConditionField.TYPE_DATE || dataType == ConditionField.TYPE_DATETIME)
      {
        expressionText += "'";
      }
      expressionText += valueList.getSelectedItem();

      if (dataType == ConditionField.TYPE_TEXT || dataType == ConditionField.TYPE_DATE || dataType == ConditionField.TYPE_DATETIME)
      {
        expressionText += "'";
      }
      expressionText += valueField.getText();
      if (dataType == ConditionField.TYPE_TEXT || dataType == ConditionField.TYPE_DATE || dataType == ConditionField.TYPE_DATETIME)
      {
        expressionText += "'";
      }
      expressionArea.replaceRange(expressionText, expressionArea.getSelectionStart(), expressionArea.getSelectionEnd());
    }
  }
  class InsertTextListener implements ActionListener {
    public void actionPerformed(ActionEvent ev) {
      // Inserts the event's action command in place of the selection, or at the caret when nothing
      // is selected.
      expressionArea.replaceRange(ev.getActionCommand(), expressionArea.getSelectionStart(), expressionArea.getSelectionEnd());
    }
  }

  class ConfirmListener
    implements ActionListener {

    private boolean isValidDecimal(String maybeDecimal) {
      try {
        Float.valueOf(maybeDecimal);
        return true;
      } catch (NumberFormatException e) {
        return false;
      }
    }

    private boolean isValidInteger(String maybeInt) {
      try {
        // Accepts anything Integer.parseInt accepts, including a leading minus sign, so
        // validateInput checks for negative values separately.
        Integer.parseInt(maybeInt);
        return true;
      } catch (NumberFormatException e) {
        return false;
      }
    }

    private boolean isValidYear(String maybeYear) {
      try {
        int year = Integer.parseInt(maybeYear);
        if (year < 1970 || year >= 9999)
          return false;
        return true;
      } catch (NumberFormatException e) {
        return false;
      }
    }

    private boolean isValidMonth(String maybeMonth) {
      String[] aMonth = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
      for (int i = 0; i < aMonth.length; i++) {
        if (maybeMonth.equalsIgnoreCase(aMonth[i]))
          return true;
      }
      return false;
    }

    private boolean isValidDay(String month, String maybeDay) {
      String[] aDay = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
      // first check if we are getting an invalid Feb. date
      if (month.equalsIgnoreCase("02")) {
        if (maybeDay.equalsIgnoreCase("30"))
          return false;
        if (maybeDay.equalsIgnoreCase("31"))
          return false;
      }
      // then check if we are getting an invalid month/day setup
      if (month.equalsIgnoreCase("04") || month.equalsIgnoreCase("06") || month.equalsIgnoreCase("09") || month.equalsIgnoreCase("01")) {
        if (maybeDay.equalsIgnoreCase("31"))
          return false;
      }
      // last, scan Array and make sure our day is valid
      for (int i = 0; i < aDay.length; i++) {
        if (maybeDay.equalsIgnoreCase(aDay[i]))
          return true;
      }
      return false;
    }

    private boolean isValidDate(String maybeDate, String delimiter) {
      String strYear = "", strMonth = "", strDay = "";
      boolean isValidYear = false, isValidMonth = false, isValidDay = false;
      int index = 0;
      StringTokenizer t = new StringTokenizer(maybeDate, delimiter);
      while (t.hasMoreTokens()) {
        if (index == 0)
          strYear = t.nextToken();
        if (index == 1)
          strMonth = t.nextToken();
        if (index == 2)
          strDay = t.nextToken();
        if (index > 2)
          return false;
        index++;
      }

      isValidYear = isValidYear(strYear);
      if (!isValidYear)
        return false;

      isValidMonth = isValidMonth(strMonth);
      if (!isValidMonth)
        return false;

      isValidDay = isValidDay(strMonth, strDay);
      if (!isValidDay)
        return false;

      return true;
    }

    private boolean validateInput() {
      // Required, optional and free steps pass without checks. A conditional step is checked in
      // order, stopping at the first failure with a message: the priority is present, parses as an
      // int and is not below zero, and the expression is not blank after trimming. For example,
      // priority "-3" passes the integer check but fails the negative check.
      if (StepEditDialog.this.stepTypeChoice.getSelectedItem().equalsIgnoreCase (StepEditDialog.REQUIRED_STEP_LABEL)) {
        return true;
      } else if (StepEditDialog.this.stepTypeChoice.getSelectedItem().equalsIgnoreCase (StepEditDialog.OPTIONAL_STEP_LABEL)) {
        return true;
      } else if (StepEditDialog.this.stepTypeChoice.getSelectedItem().equalsIgnoreCase (StepEditDialog.FREE_STEP_LABEL)) {
        return true;
      } else if (StepEditDialog.this.priorityField.getText().equalsIgnoreCase("")) {
        editor.showMessage("请输入优先级");
        return false;
      } else if (!isValidInteger(StepEditDialog.this.priorityField.getText())) {
        editor.showMessage("您需要输入优先级必须为整数");
        return false;
      } else if (Integer.parseInt(StepEditDialog.this.priorityField.getText()) < 0) {
        editor.showMessage("您需要输入优先级必须为正整数");
        return false;
      } else if (StepEditDialog.this.expressionArea.getText().trim().equalsIgnoreCase("")) {
        editor.showMessage("表达式不能为空");
        return false;
      }
      return true;
    }

    public void actionPerformed(ActionEvent event) {
      if (!validateInput()) {
        return;
      }
      // The type is set by comparing the selected label with each constant. Only the conditional
      // branch also writes the field name, operator, priority and expression into the link's
      // existing condition, so other types leave the stored condition as it was.
      if (StepEditDialog.this.currentStep != null) {
        if (StepEditDialog.this.stepTypeChoice.getSelectedItem().equalsIgnoreCase (StepEditDialog.REQUIRED_STEP_LABEL)) {
          StepEditDialog.this.currentStep.link.setType(StepType.TYPE_REQUIRED);
        }
        if (StepEditDialog.this.stepTypeChoice.getSelectedItem().equalsIgnoreCase (StepEditDialog.OPTIONAL_STEP_LABEL)) {
          StepEditDialog.this.currentStep.link.setType(StepType.TYPE_OPTIONAL);
        }
        if (StepEditDialog.this.stepTypeChoice.getSelectedItem().equalsIgnoreCase (StepEditDialog.CONDITION_STEP_LABEL)) {
          StepEditDialog.this.currentStep.link.setType(StepType.TYPE_CONDITIONAL);
          // The field name comes from the combo selection at confirm time, not from the terms
          // already typed in the expression, and the operator is the operator list's current item.
          ConditionField field = editor.permissionService.getField(StepEditDialog.this.fieldCombo.getSelectedIndex());
          StepEditDialog.this.currentStep.link.getCondition().setFieldName(field.name);
          StepEditDialog.this.currentStep.link.getCondition().setOperatorSymbol(StepEditDialog.this.valueList.getSelectedItem());
          StepEditDialog.this.currentStep.link.getCondition().setPriority(StepEditDialog.this.priorityField.getText());
          StepEditDialog.this.currentStep.link.getCondition().setExpression(StepEditDialog.this.expressionArea.getText());
        }
        if (StepEditDialog.this.stepTypeChoice.getSelectedItem().equalsIgnoreCase (StepEditDialog.FREE_STEP_LABEL)) {
          StepEditDialog.this.currentStep.link.setType(StepType.TYPE_FREE);
        }
        // Both flags are written for every type, conditional or not.
        StepEditDialog.this.currentStep.link.setDefaultState( StepEditDialog.this.defaultCheck.getStateString());
        StepEditDialog.this.currentStep.link.setExclusive( StepEditDialog.this.exclusiveCheck.getStateString());
      }
      // The dialog is disposed even when there is no current step, so OK then only closes it;
      // after a validation failure, the early return keeps it open.
      StepEditDialog.this.dispose();
    }
  }

  class CancelListener
    implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
      // Discards the edits: nothing is written to the link before OK, so disposing leaves the link
      // as it was.
      StepEditDialog.this.dispose();
    }
  }

  class FieldSelectionListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      // Choosing a new field refills the operator list for that field.
      StepEditDialog.this.loadOperators();
    }
  }
  class StepTypeListener
    implements ItemListener {
    public void itemStateChanged(java.awt.event.ItemEvent ae) {
      // Changing the step type enables or greys out the condition widgets at once.
      StepEditDialog.this.updateFieldStates();
    }
  }
}
