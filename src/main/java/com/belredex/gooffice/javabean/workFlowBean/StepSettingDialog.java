/*
 * Edits one workflow step node in an AWT dialog with three tabs (basic settings, field
 * permissions, advanced settings), copying the selected NodeShape's node data into the controls
 * and writing it back on OK. show takes the editor's selected shape, fills the controls from the
 * node, then runs refreshSelections, updateFieldStates, loadRows and loadStepChoices before
 * opening the window. The dialog fills its lists from vectors held by host.permissionService, and
 * OK later looks entries up again by the same selected index, so each list's order must match its
 * vector. Changing the participant type re-runs updateFieldStates and refreshSelections, and
 * changing the subject type re-filters the subject list. Cancel and closing the window dispose the
 * dialog without touching the node.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.DisplayModePanel;
import com.belredex.ui.TabPanel2;
import com.belredex.ui.TextInput;
import com.belredex.ui.TextLabel;
import com.belredex.ui.TitledPanel;
import com.belredex.ui.ToggleCheckBox;
import com.belredex.ui.ValueChoice;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Modal or modeless dialog owned by a Frame; every control is created in the constructor, laid out
 * once in buildLayout, and refilled from the current node on each show.
 */
public class StepSettingDialog extends Dialog {
	private Panel buttonPanel;

	private Panel basicPanel;

	private Panel permissionPanel;

	private Panel advancedPanel;

	private Panel rootPanel;

	private Panel spacerPanel;

	private TabPanel2 tabbedPane;

	private Label nameLabel;

	private TextField nameField;

	private Label participantTypeLabel;

	private MenuBar menuBar;

	private Choice participantTypeChoice;

	private Checkbox viewAllCheckbox;

	private Checkbox syncStepCheckbox;

	private Checkbox archiveCheckbox;

	private Checkbox urgeCheckbox;

	private Label urgeHoursLabel;

	private TextField urgeHoursField;

	private Button okButton;

	private Button cancelButton;

	/**
	 * Editor that owns this dialog; it supplies the selected shape, the permissionService lists,
	 * and showMessage for validation errors.
	 */
	FlowEditor host;

	/**
	 * Shape being edited; its node field holds the step data. It starts null and is set by show
	 * only when the editor's selection is a NodeShape.
	 */
	NodeShape node;

	private Choice deptChoice;

	private Label deptLabel;

	private Choice roleChoice;

	private Label roleLabel;

	private Choice personChoice;

	private Label personLabel;

	private Label fieldLabel;

	private TextArea descriptionArea;

	private List stepList;

	private Label descriptionLabel;

	private Label spareLabel1;

	private Label commentLabel;

	private Label spareLabel2;

	/**
	 * Rows container inside the scroll pane on the permission tab; loadRows clears it and adds one
	 * DisplayModePanel per field.
	 */
	private Panel rowsPanel;

	/**
	 * Holds one DisplayModePanel per loaded field, in the order of permissionService.fields. OK
	 * passes it to permissionService.joinNames.
	 */
	private Vector rowList = new Vector();

	private BorderLayout borderLayout = new BorderLayout();

	/**
	 * Comma-terminated list of field names built by loadRows, e.g. fields "a" and "b" give "a,b,";
	 * OK stores it as the node's note.
	 */
	private String selectedIds = "";

	/**
	 * Single constraints object shared by every GridBagLayout add in buildLayout and loadRows.
	 * Values left from an earlier add (anchor, fill, insets, gridwidth) carry into later adds
	 * unless reset, so the order of assignments matters.
	 */
	private GridBagConstraints gridConstraints = new GridBagConstraints();

	private TitledPanel handlingPanel = null;

	private TitledPanel urgePanel = null;

	private TitledPanel summaryPanel = null;

	private TitledPanel emptyPanel = null;

	private TitledPanel reassignPanel = null;

	private TitledPanel attachmentPanel = null;

	private ToggleCheckBox allowOpinionBox = null;

	private ToggleCheckBox allowForwardBox = null;

	private ToggleCheckBox allowSignBox = null;

	private ToggleCheckBox readAttachmentBox = null;

	private ToggleCheckBox allowDeleteBox = null;

	private ToggleCheckBox multiUserBox = null;

	private ToggleCheckBox blankBox1 = null;

	private ToggleCheckBox blankBox2 = null;

	private ToggleCheckBox blankBox3 = null;

	private ToggleCheckBox blankBox4 = null;

	private ValueChoice attachmentModeChoice = null;

	private ValueChoice rejectModeChoice = null;

	private ValueChoice stepChoice = null;

	private ValueChoice stepKindChoice = null;

	private ValueChoice syncModeChoice = null;

	private ValueChoice assigneeModeChoice = null;

	private ValueChoice assigneeChoice = null;

	private ValueChoice extraChoice = null;

	private ValueChoice subjectTypeChoice = null;

	private ValueChoice subjectChoice = null;

	private TextLabel attachmentCaption = null;

	private TextLabel rejectCaption = null;

	private TextLabel buttonCaption = null;

	private TextLabel categoryCaption = null;

	private TextLabel currentSyncCaption = null;

	private TextLabel collectStepCaption = null;

	private TextLabel columnCategoryCaption = null;

	private TextLabel columnNameCaption = null;

	private TextLabel unusedCaption = null;

	private TextLabel relationTypeCaption = null;

	private TextLabel relationNameCaption = null;

	private TextInput countField = null;

	public StepSettingDialog(Frame parent, String title, boolean modal,
			FlowEditor flowEditor) {
		// Creates every component before buildLayout runs, because buildLayout adds them to panels
		// and would fail on a null field.
		super(parent, title, modal);
		buttonPanel = new Panel();
		basicPanel = new Panel();
		permissionPanel = new Panel();
		advancedPanel = new Panel();
		rootPanel = new Panel();
		spacerPanel = new Panel();
		nameLabel = new Label();
		nameField = new TextField();
		participantTypeLabel = new Label();
		menuBar = new MenuBar();
		participantTypeChoice = new Choice();
		viewAllCheckbox = new Checkbox();
		syncStepCheckbox = new Checkbox();
		archiveCheckbox = new Checkbox();
		urgeCheckbox = new Checkbox();
		urgeHoursLabel = new Label();
		urgeHoursField = new TextField();
		okButton = new Button();
		cancelButton = new Button();
		this.node = null;

		deptChoice = new Choice();
		deptLabel = new Label();
		roleChoice = new Choice();
		roleLabel = new Label();
		personChoice = new Choice();
		personLabel = new Label();
		fieldLabel = new Label();

		descriptionArea = new TextArea();
		stepList = new List();
		descriptionLabel = new Label();
		spareLabel1 = new Label();
		commentLabel = new Label();
		spareLabel2 = new Label();
		this.host = flowEditor;
		// Needed so processWindowEvent receives window events even though no WindowListener is
		// registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		tabbedPane = new TabPanel2();

		handlingPanel = new TitledPanel("处理方式");
		urgePanel = new TitledPanel("催办通知");
		summaryPanel = new TitledPanel("");
		emptyPanel = new TitledPanel("");
		reassignPanel = new TitledPanel("流程中临时改变下一步的处理者");
		attachmentPanel = new TitledPanel("附件处理");

		allowOpinionBox = new ToggleCheckBox();
		allowForwardBox = new ToggleCheckBox();
		allowSignBox = new ToggleCheckBox();
		readAttachmentBox = new ToggleCheckBox();
		allowDeleteBox = new ToggleCheckBox();
		multiUserBox = new ToggleCheckBox();

		blankBox1 = new ToggleCheckBox();
		blankBox2 = new ToggleCheckBox();
		blankBox3 = new ToggleCheckBox();
		blankBox4 = new ToggleCheckBox();
		attachmentModeChoice = new ValueChoice();
		rejectModeChoice = new ValueChoice();
		stepChoice = new ValueChoice();
		stepKindChoice = new ValueChoice();
		syncModeChoice = new ValueChoice();
		assigneeModeChoice = new com.belredex.ui.ValueChoice();
		assigneeChoice = new com.belredex.ui.ValueChoice();
		extraChoice = new com.belredex.ui.ValueChoice();
		subjectTypeChoice = new com.belredex.ui.ValueChoice();
		subjectChoice = new com.belredex.ui.ValueChoice();
		attachmentCaption = new TextLabel();
		rejectCaption = new TextLabel();
		buttonCaption = new TextLabel();
		categoryCaption = new TextLabel();
		currentSyncCaption = new TextLabel();
		collectStepCaption = new TextLabel();
		columnCategoryCaption = new TextLabel();
		columnNameCaption = new TextLabel();
		unusedCaption = new TextLabel();
		relationTypeCaption = new TextLabel();
		relationNameCaption = new TextLabel();
		countField = new TextInput();
		// An exception from layout is only printed, so the dialog is still constructed, possibly
		// with a partial layout.
		try {
			buildLayout();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Component initialization
	private void buildLayout() throws Exception {
		// Builds the three tab panels from the fields created in the constructor and sets fixed
		// option lists, defaults and listeners; it adds components but loads no node data.
		setBackground(Color.lightGray);
		tabbedPane.getInsets();
		setLayout(new BorderLayout());
		nameLabel.setText("名称");
		participantTypeLabel.setText("参与者类型");
		viewAllCheckbox.setLabel("有权查看所有流程内容");
		viewAllCheckbox.setBounds(new Rectangle(71, 317, 146, 26));
		syncStepCheckbox.setLabel("同步步骤");
		syncStepCheckbox.setBounds(new Rectangle(72, 291, 73, 26));
		archiveCheckbox.setLabel("可以归档");
		// Hidden, yet show and OK still copy the node's multiSign flag through it, so the value is
		// kept unchanged.
		archiveCheckbox.setVisible(false);
		archiveCheckbox.setBounds(new Rectangle(72, 349, 73, 26));
		urgeCheckbox.setLabel("是否催办");
		// Ticking or clearing the urge box re-runs updateFieldStates, which enables or resets the
		// hours field.
		urgeCheckbox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				onUrgeToggled(e);
			}
		});
		urgeHoursLabel.setText("催办时数");
		okButton.setLabel("确定");
		okButton.setBounds(new Rectangle(295, 326, 59, 29));
		okButton.addActionListener(new OkListener());
		cancelButton.setLabel("取消");
		cancelButton.setBounds(new Rectangle(374, 325, 59, 29));
		cancelButton.addActionListener(new CancelListener());
		urgeHoursField.setBounds(new Rectangle(293, 292, 139, 22));
		// Switching participant type re-enables the matching lists and reloads their contents.
		participantTypeChoice.addItemListener(new ParticipantTypeListener());
		deptLabel.setText("部门");

		roleLabel.setText("角色");
		personLabel.setText("人员");
		descriptionArea.setBounds(new Rectangle(72, 96, 358, 91));
		descriptionLabel.setText("描述");

		rowsPanel = new Panel();
		rowsPanel.setLayout(new GridBagLayout());
		// Scroll pane for the permission rows, one row per field, scrolling 10 pixels per unit
		// step in both directions.
		ScrollPane scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		Adjustable vertically = scrollPane.getVAdjustable();
		Adjustable horizontally = scrollPane.getHAdjustable();
		horizontally.setUnitIncrement(10);
		vertically.setUnitIncrement(10);
		scrollPane.setSize(350, 250);
		scrollPane.add(rowsPanel, null);

		permissionPanel.add(scrollPane, BorderLayout.CENTER);

		advancedPanel.setLayout(new GridBagLayout());
		allowOpinionBox.setLabel("是否可发表意见");
		allowForwardBox.setLabel("是否可转发");
		allowSignBox.setLabel("是否可加签");
		readAttachmentBox.setLabel("是否阅读附件");
		allowDeleteBox.setLabel("是否可删除");
		multiUserBox.setLabel("是否为多人处理");
		blankBox1.setLabel("");
		blankBox2.setLabel("");
		blankBox3.setLabel("");
		blankBox4.setLabel("");
		// ValueChoice takes parallel arrays of shown labels and stored values plus the value to
		// preselect, so "1" here stores the second option.
		attachmentModeChoice.setItems(new String[] { "附件处理视需要而定", "必须有附件",
				"无附件" }, new String[] { "0", "1", "2" }, "0");
		rejectModeChoice.setItems(
				new String[] { "不可退回", "可退申请人", "所有上一步" }, new String[] { "0",
						"1", "2" }, "0");
		// A fresh instance replaces the one from the constructor before it is added to
		// handlingPanel below, so the panel holds this object and loadStepChoices fills it.
		stepChoice = new ValueChoice();
		stepKindChoice.setItems(new String[] { "通知", "审批", "处理" }, new String[] {
				"0", "1", "2" }, "1");
		syncModeChoice.setItems(new String[] { "不同步", "同步", "汇聚" }, new String[] {
				"0", "1", "2" }, "0");
		// Stored values are not in display order: the first option stores "4", and the last six
		// store "21" to "26"; OK writes the selected value into the participant type id for type
		// 14.
		assigneeModeChoice.setItems(new String[] { "自由指定", "部门ID", "部门名称",
				"用户姓名", "岗位ID", "一级审批", "二级审批", "三级审批", "四级审批", "五级审批",
				"六级审批" }, new String[] { "4", "1", "2", "3", "5", "21", "22",
				"23", "24", "25", "26" }, "0");
		subjectTypeChoice.setItems(new String[] { "用户", "岗位", "组织", "群组" },
				new String[] { "1", "2", "3", "4" }, "1");
		// Subject entries depend on the subject type, so each change re-filters them through
		// loadSubjectChoices.
		subjectTypeChoice.addItemListener(new SubjectTypeListener());
		attachmentCaption.setText("附件:");
		attachmentCaption.setAlignment(Label.RIGHT);
		rejectCaption.setText("退回:");
		rejectCaption.setAlignment(Label.RIGHT);
		buttonCaption.setText("按钮:");
		buttonCaption.setAlignment(Label.RIGHT);
		categoryCaption.setText("类别:");
		categoryCaption.setAlignment(Label.RIGHT);
		currentSyncCaption.setText("当前同步:");
		currentSyncCaption.setAlignment(Label.RIGHT);
		collectStepCaption.setText("汇聚步骤数:");
		collectStepCaption.setAlignment(Label.RIGHT);
		columnCategoryCaption.setText("栏位类别:");
		columnCategoryCaption.setAlignment(Label.RIGHT);
		columnNameCaption.setText("栏位名:");
		columnNameCaption.setAlignment(Label.RIGHT);
		relationTypeCaption.setText("关系人类别:");
		relationTypeCaption.setAlignment(Label.RIGHT);
		relationNameCaption.setText("关系人名称:");
		relationNameCaption.setAlignment(Label.RIGHT);
		countField.setColumns(5);

		handlingPanel.setLayout(new GridBagLayout());
		// From here the shared constraints stretch cells horizontally with a 5-pixel gap below and
		// to the right; these insets stay for all later adds, including loadRows.
		gridConstraints.weighty = 1.0;
		gridConstraints.weightx = 1.0;
		gridConstraints.insets = new Insets(0, 0, 5, 5);
		gridConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 0;
		// Anchor alternates east for captions and west for inputs, and each new value persists
		// until the next assignment.
		gridConstraints.anchor = GridBagConstraints.EAST;
		handlingPanel.add(buttonCaption, gridConstraints);
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 0;
		gridConstraints.anchor = GridBagConstraints.WEST;
		handlingPanel.add(stepChoice, gridConstraints);
		gridConstraints.gridx = 2;
		gridConstraints.gridy = 0;
		gridConstraints.anchor = GridBagConstraints.EAST;
		handlingPanel.add(categoryCaption, gridConstraints);
		gridConstraints.gridx = 3;
		gridConstraints.gridy = 0;
		gridConstraints.anchor = GridBagConstraints.WEST;
		handlingPanel.add(stepKindChoice, gridConstraints);
		gridConstraints.gridx = 4;
		gridConstraints.gridy = 0;
		handlingPanel.add(allowOpinionBox, gridConstraints);
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 1;
		handlingPanel.add(syncStepCheckbox, gridConstraints);
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 1;
		handlingPanel.add(viewAllCheckbox, gridConstraints);

		gridConstraints.gridx = 0;
		gridConstraints.gridy = 2;
		handlingPanel.add(currentSyncCaption, gridConstraints);
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 2;
		gridConstraints.anchor = GridBagConstraints.WEST;
		handlingPanel.add(syncModeChoice, gridConstraints);
		gridConstraints.gridx = 2;
		gridConstraints.gridy = 2;
		handlingPanel.add(collectStepCaption, gridConstraints);
		gridConstraints.gridx = 3;
		gridConstraints.gridy = 2;
		gridConstraints.anchor = GridBagConstraints.WEST;
		handlingPanel.add(countField, gridConstraints);
		gridConstraints.gridx = 4;
		gridConstraints.gridy = 2;
		handlingPanel.add(multiUserBox, gridConstraints);

		// No anchor or fill is reset here, so this panel inherits whatever the handling panel last
		// set.
		reassignPanel.setLayout(new GridBagLayout());
		gridConstraints.weighty = 1.0;
		gridConstraints.weightx = 1.0;
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 0;
		reassignPanel.add(rejectCaption, gridConstraints);
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 0;
		gridConstraints.anchor = GridBagConstraints.WEST;
		reassignPanel.add(rejectModeChoice, gridConstraints);
		gridConstraints.gridx = 2;
		gridConstraints.gridy = 0;
		reassignPanel.add(allowForwardBox, gridConstraints);
		gridConstraints.gridx = 3;
		gridConstraints.gridy = 0;
		reassignPanel.add(allowSignBox, gridConstraints);

		attachmentPanel.setLayout(new GridBagLayout());
		gridConstraints.weighty = 1.0;
		gridConstraints.weightx = 1.0;
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 0;
		attachmentPanel.add(attachmentCaption, gridConstraints);
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 0;
		attachmentPanel.add(attachmentModeChoice, gridConstraints);
		gridConstraints.gridx = 2;
		gridConstraints.gridy = 0;
		attachmentPanel.add(readAttachmentBox, gridConstraints);
		gridConstraints.gridx = 3;
		gridConstraints.gridy = 0;
		attachmentPanel.add(allowDeleteBox, gridConstraints);

		urgePanel.setLayout(new GridBagLayout());
		gridConstraints.weighty = 1.0;
		gridConstraints.weightx = 1.0;
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 0;
		urgePanel.add(urgeCheckbox, gridConstraints);
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 0;
		urgePanel.add(urgeHoursLabel, gridConstraints);
		gridConstraints.gridx = 2;
		gridConstraints.gridy = 0;
		urgePanel.add(urgeHoursField, gridConstraints);

		basicPanel.setLayout(new GridBagLayout());
		gridConstraints.weighty = 1.0;
		gridConstraints.weightx = 1.0;
		// 基本属性分组
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 0;
		basicPanel.add(nameLabel, gridConstraints);
		// Name field spans columns 1 to 3; gridwidth is set back to 1 right after, or every later
		// cell would also span three columns.
		gridConstraints.gridwidth = 3;
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 0;
		basicPanel.add(nameField, gridConstraints);

		gridConstraints.gridwidth = 1;
		// 处理者规则分组
		gridConstraints.weighty = 1.0;
		gridConstraints.weightx = 1.0;
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 1;
		basicPanel.add(participantTypeLabel, gridConstraints);
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 1;
		basicPanel.add(participantTypeChoice, gridConstraints);
		gridConstraints.gridx = 2;
		gridConstraints.gridy = 1;
		basicPanel.add(deptLabel, gridConstraints);
		gridConstraints.gridx = 3;
		gridConstraints.gridy = 1;
		basicPanel.add(deptChoice, gridConstraints);
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 2;
		basicPanel.add(roleLabel, gridConstraints);
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 2;
		basicPanel.add(roleChoice, gridConstraints);
		gridConstraints.gridx = 2;
		gridConstraints.gridy = 2;
		basicPanel.add(personLabel, gridConstraints);
		gridConstraints.gridx = 3;
		gridConstraints.gridy = 2;
		basicPanel.add(personChoice, gridConstraints);
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 3;
		basicPanel.add(fieldLabel, gridConstraints);
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 3;
		basicPanel.add(assigneeModeChoice, gridConstraints);
		gridConstraints.gridx = 2;
		gridConstraints.gridy = 3;
		basicPanel.add(columnNameCaption, gridConstraints);
		gridConstraints.gridx = 3;
		gridConstraints.gridy = 3;
		basicPanel.add(assigneeChoice, gridConstraints);
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 4;
		basicPanel.add(relationTypeCaption, gridConstraints);
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 4;
		basicPanel.add(subjectTypeChoice, gridConstraints);
		gridConstraints.gridx = 2;
		gridConstraints.gridy = 4;
		basicPanel.add(relationNameCaption, gridConstraints);
		gridConstraints.gridx = 3;
		gridConstraints.gridy = 4;
		basicPanel.add(subjectChoice, gridConstraints);

		// 描述分组
		gridConstraints.weighty = 1.0;
		gridConstraints.weightx = 1.0;
		gridConstraints.gridwidth = 1;
		// Description label and area each take three rows, rows 5 to 7; gridheight returns to 1
		// before the advanced panel is built.
		gridConstraints.gridheight = 3;
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 5;
		basicPanel.add(descriptionLabel, gridConstraints);
		gridConstraints.weighty = 1.0;
		gridConstraints.weightx = 1.0;
		gridConstraints.gridwidth = 3;
		gridConstraints.gridheight = 3;
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 5;
		basicPanel.add(descriptionArea, gridConstraints);
		buttonPanel.add(cancelButton, null);
		buttonPanel.add(okButton, null);
		gridConstraints.weighty = 1.0;
		gridConstraints.weightx = 1.0;
		gridConstraints.gridwidth = 1;
		gridConstraints.gridheight = 1;
		// Section panels on the advanced tab fill their cells in both directions, stacked in rows
		// 0 to 3.
		gridConstraints.fill = java.awt.GridBagConstraints.BOTH;
		// 处理方式分组
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 0;
		advancedPanel.add(handlingPanel, gridConstraints);
		// 流程临时改变下一个步骤处理者
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 1;
		advancedPanel.add(reassignPanel, gridConstraints);
		// 催办
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 2;
		advancedPanel.add(urgePanel, gridConstraints);
		// 附件处理
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 3;
		advancedPanel.add(attachmentPanel, gridConstraints);

		// Tab order is basic settings, field permissions, then advanced settings.
		tabbedPane.add("基本设置", basicPanel);
		tabbedPane.add("栏位权限", permissionPanel);
		tabbedPane.add("高级设置", advancedPanel);
		// Tabs take the remaining space and the Cancel/OK row sits at the bottom.
		add("Center", tabbedPane);
		add("South", buttonPanel);
	}

	// Overridden so the dialog is disposed when the window is closed
	protected void processWindowEvent(WindowEvent e) {
		// Closing the window disposes the dialog without writing anything to the node, the same as
		// Cancel.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			closeDialog();
		}
		// The event is still passed on so any registered window listeners receive it.
		super.processWindowEvent(e);
	}

	void closeDialog() {
		this.dispose();
	}

	private void updateFieldStates() {
		// When urging is on, the hours field becomes editable and takes focus; when off, it is
		// disabled and forced to "0", so OK can always parse it even though validation only checks
		// it while urging is on.
		if (urgeCheckbox.getState()) {
			urgeHoursField.setEnabled(true);
			urgeHoursField.requestFocus();
			urgeHoursField.setBackground(Color.white);
		} else {
			urgeHoursField.setEnabled(false);
			urgeHoursField.setText("0");
			urgeHoursField.setBackground(SystemColor.menu);
		}
		// 更改激活关系
		switch (ParticipantType.getIdByLabel(participantTypeChoice
				.getSelectedItem())) {
		// Participant type id 1 enables only the department list; the ids are what
		// ParticipantType.getIdByLabel returns for the selected label. An id with no case leaves
		// every list as it was.
		case 1:
			roleChoice.setEnabled(false);
			roleChoice.setBackground(SystemColor.menu);
			deptChoice.setEnabled(true);
			deptChoice.setBackground(Color.white);
			personChoice.setEnabled(false);
			personChoice.setBackground(SystemColor.menu);
			assigneeModeChoice.setEnabled(false);
			assigneeModeChoice.setBackground(SystemColor.menu);
			assigneeChoice.setEnabled(false);
			assigneeChoice.setBackground(SystemColor.menu);
			subjectTypeChoice.setEnabled(false);
			subjectTypeChoice.setBackground(Color.white);
			subjectChoice.setEnabled(false);
			subjectChoice.setBackground(Color.white);
			break;
		// Ids 2, 7, 15 and 16 use only the role list.
		case 2:
		case 7:
		case 15:
		case 16:
			roleChoice.setEnabled(true);
			roleChoice.setBackground(Color.white);
			deptChoice.setEnabled(false);
			deptChoice.setBackground(SystemColor.menu);
			personChoice.setEnabled(false);
			personChoice.setBackground(SystemColor.menu);
			assigneeModeChoice.setEnabled(false);
			assigneeModeChoice.setBackground(SystemColor.menu);
			assigneeChoice.setEnabled(false);
			assigneeChoice.setBackground(SystemColor.menu);
			subjectTypeChoice.setEnabled(false);
			subjectTypeChoice.setBackground(Color.white);
			subjectChoice.setEnabled(false);
			subjectChoice.setBackground(Color.white);
			break;
		// Id 3 needs both the department and the role list; OK stores the department in id/name
		// and the role in name2/code.
		case 3:
			roleChoice.setEnabled(true);
			roleChoice.setBackground(Color.white);
			deptChoice.setEnabled(true);
			deptChoice.setBackground(Color.white);
			personChoice.setEnabled(false);
			personChoice.setBackground(SystemColor.menu);
			assigneeModeChoice.setEnabled(false);
			assigneeModeChoice.setBackground(SystemColor.menu);
			assigneeChoice.setEnabled(false);
			assigneeChoice.setBackground(SystemColor.menu);
			subjectTypeChoice.setEnabled(false);
			subjectTypeChoice.setBackground(Color.white);
			subjectChoice.setEnabled(false);
			subjectChoice.setBackground(Color.white);
			break;
		// Ids 4, 9 and 10 use the person list, whose label and contents refreshSelections switches
		// per type.
		case 4:
		case 9:
		case 10:
			roleChoice.setEnabled(false);
			roleChoice.setBackground(SystemColor.menu);
			deptChoice.setEnabled(false);
			deptChoice.setBackground(SystemColor.menu);
			personChoice.setEnabled(true);
			personChoice.setBackground(Color.white);
			assigneeModeChoice.setEnabled(false);
			assigneeModeChoice.setBackground(SystemColor.menu);
			assigneeChoice.setEnabled(false);
			assigneeChoice.setBackground(SystemColor.menu);
			subjectTypeChoice.setEnabled(false);
			subjectTypeChoice.setBackground(Color.white);
			subjectChoice.setEnabled(false);
			subjectChoice.setBackground(Color.white);
			break;
		// Ids 5, 6 and 8 take no selection, so all lists are disabled.
		case 5:
		case 6:
		case 8:
			roleChoice.setEnabled(false);
			roleChoice.setBackground(SystemColor.menu);
			deptChoice.setEnabled(false);
			deptChoice.setBackground(SystemColor.menu);
			personChoice.setEnabled(false);
			personChoice.setBackground(SystemColor.menu);
			assigneeModeChoice.setEnabled(false);
			assigneeModeChoice.setBackground(SystemColor.menu);
			assigneeChoice.setEnabled(false);
			assigneeChoice.setBackground(SystemColor.menu);
			subjectTypeChoice.setEnabled(false);
			subjectTypeChoice.setBackground(Color.white);
			subjectChoice.setEnabled(false);
			subjectChoice.setBackground(Color.white);
			break;
		// Id 13 enables the subject type and subject lists only.
		case 13:
			roleChoice.setEnabled(false);
			roleChoice.setBackground(SystemColor.menu);
			deptChoice.setEnabled(false);
			deptChoice.setBackground(SystemColor.menu);
			personChoice.setEnabled(false);
			personChoice.setBackground(SystemColor.menu);
			assigneeModeChoice.setEnabled(false);
			assigneeModeChoice.setBackground(SystemColor.menu);
			assigneeChoice.setEnabled(false);
			assigneeChoice.setBackground(SystemColor.menu);
			subjectTypeChoice.setEnabled(true);
			subjectTypeChoice.setBackground(Color.white);
			subjectChoice.setEnabled(true);
			subjectChoice.setBackground(Color.white);
			break;
		// Id 14 enables the assignee mode and field lists only.
		case 14:
			roleChoice.setEnabled(false);
			roleChoice.setBackground(SystemColor.menu);
			deptChoice.setEnabled(false);
			deptChoice.setBackground(SystemColor.menu);
			personChoice.setEnabled(false);
			personChoice.setBackground(SystemColor.menu);
			assigneeModeChoice.setEnabled(true);
			assigneeModeChoice.setBackground(Color.white);
			assigneeChoice.setEnabled(true);
			assigneeChoice.setBackground(Color.white);
			subjectTypeChoice.setEnabled(false);
			subjectTypeChoice.setBackground(Color.white);
			subjectChoice.setEnabled(false);
			subjectChoice.setBackground(Color.white);
			break;
		}
	}

	public void refreshSelections() {
		// 显示参与者的内容
		ParticipantType aParticipantType = node.node.getParticipantType();
		Vector deptVector;
		int deptSelected = -1;
		// 部门标签
		deptChoice.removeAll();
		// The cache is cleared before series is read, so the department list reflects freshly
		// loaded data.
		this.host.permissionService.clearCache();
		deptVector = this.host.permissionService.series;
		// Departments are listed for every type. The matching entry is chosen only when the stored
		// type is 1 or 3, e.g. stored id 5 against item ids "3","5","8" selects index 1. A
		// non-numeric item id makes Integer.parseInt throw NumberFormatException.
		for (int i = 0; i < deptVector.size(); i++) {
			OptionItem item = (OptionItem) deptVector.elementAt(i);
			// 设置选中
			if (aParticipantType.getTypeId() == 1) {
				if (Integer.parseInt(item.getItemId()) == aParticipantType
						.getId()) {
					deptSelected = i;
				}
			} else if (aParticipantType.getTypeId() == 3) {
				if (Integer.parseInt(item.getItemId()) == aParticipantType
						.getId()) {
					deptSelected = i;
				}
			}
			deptChoice.add(item.getItemName());
		}
		// With no match the list is left without an explicit select, and OK maps the selected
		// index back through getSeries.
		if (deptSelected != -1)
			deptChoice.select(deptSelected);
		// 角色标签
		Vector roleVector;
		int roleSelected = -1;
		// Cleared even for types without a role list, so a stale list from an earlier type never
		// remains.
		roleChoice.removeAll();
		// Reloads roles before either links or items is read below.
		this.host.permissionService.setLineFilter("");
		switch (ParticipantType.getIdByLabel(participantTypeChoice
				.getSelectedItem())) {
		case 2:

			// Type 2 uses links; OK reads the same vector by index through getLink, so the order
			// of roleChoice must follow it.
			roleVector = this.host.permissionService.links;
			for (int i = 0; i < roleVector.size(); i++) {
				KeyValue item = (KeyValue) roleVector.elementAt(i);
				// 设置选中
				if (aParticipantType.getTypeId() == 2) {
					if (Integer.parseInt(item.getName()) == aParticipantType
							.getId()) {
						roleSelected = i;
					}
				}
				roleChoice.add(item.getDescription());
			}
			break;
		case 3:
		case 7:
		case 15:

			// Types 3, 7 and 15 share the items vector, which OK reads back through getItem.
			roleVector = this.host.permissionService.items;
			for (int i = 0; i < roleVector.size(); i++) {
				KeyValue item = (KeyValue) roleVector.elementAt(i);
				// 设置选中
				if (aParticipantType.getTypeId() == 7
						|| aParticipantType.getTypeId() == 15) {
					if (Integer.parseInt(item.getName()) == aParticipantType
							.getId()) {
						roleSelected = i;
					}
				}
				// For stored type 3 the role is matched by name against name2, because id and name
				// hold the department.
				if (aParticipantType.getTypeId() == 3) {
					if (String.valueOf(item.getName()).equals(
							aParticipantType.getName2())) {
						roleSelected = i;
					}
				}

				roleChoice.add(item.getDescription());
			}
			break;
		// Type 13 selects the subject type from the stored id, then fills the subject list
		// filtered by it.
		case 13:
			subjectTypeChoice.selectValue(String.valueOf(node.node.getParticipantType().getId()));
			loadSubjectChoices();
			break;
		case 16:
			roleVector = this.host.permissionService.items;
			for (int i = 0; i < roleVector.size(); i++) {
				KeyValue item = (KeyValue) roleVector.elementAt(i);
				// 设置选中
				if (aParticipantType.getTypeId() == 16) {
					if (Integer.parseInt(item.getName()) == aParticipantType
							.getId()) {
						roleSelected = i;
					}
				}

				roleChoice.add(item.getDescription());
			}
			break;
		}
		if (roleSelected != -1)
			roleChoice.select(roleSelected);
		// The person list's caption and source vector depend on the chosen type: notes for 4,
		// labels for 10, and lines for 9 and every other id.
		Vector personList;
		int personSelected = -1;
		personChoice.removeAll();
		// 人员标签
		switch (ParticipantType.getIdByLabel(participantTypeChoice
				.getSelectedItem())) {
		case 4:
			this.host.permissionService.setNoteFilter("");
			personLabel.setText("人员");
			personList = this.host.permissionService.notes;
			break;
		case 9:
			personLabel.setText("ROBOT");
			personList = this.host.permissionService.lines;
			break;
		case 10:
			personLabel.setText("岗位");
			personList = this.host.permissionService.labels;
			break;
		default:
			personLabel.setText("ROBOT");
			personList = this.host.permissionService.lines;
			break;
		}

		// Each entry shows getValue, and the stored id is compared with getLabel only when the
		// stored type is 4, 9 or 10.
		if (personList != null && personList.size() > 0) {
			for (int i = 0; i < personList.size(); i++) {
				FlowLinkInfo item = (FlowLinkInfo) personList.elementAt(i);
				if (aParticipantType.getTypeId() == 4
						|| aParticipantType.getTypeId() == 10
						|| aParticipantType.getTypeId() == 9) {
					if (Integer.parseInt(item.getLabel()) == aParticipantType
							.getId()) {
						personSelected = i;
					}
				}
				personChoice.add(item.getValue());
			}
		}
		if (personSelected != -1)
			personChoice.select(personSelected);
		// Type 14 preselects the field whose name equals the stored name2, ignoring case;
		// otherwise the first entry chosen in show is kept.
		int fieldSelect = -1;
		// 栏位
		switch (ParticipantType.getIdByLabel(participantTypeChoice
				.getSelectedItem())) {
		case 14:
			Vector fieldVector = this.host.permissionService.fields;
			for (int i = 0; i < fieldVector.size(); i++) {
				ConditionField item = (ConditionField) fieldVector.elementAt(i);
				if (item.name.equalsIgnoreCase(node.node.getParticipantType().getName2())) {
					fieldSelect = i;
					break;
				}
			}
			break;
		}
		if (fieldSelect != -1)
			assigneeChoice.select(fieldSelect);
	}

	private void loadRows() {
		// Loads the node's stored field names and display flags into permissionService, which then
		// provides the fields listed on the permission tab.
		host.permissionService.setTagFilter("");
		String fieldNames = node.node.getNote();
		String displayFlags = node.node.getDisplayFlags();
		host.permissionService.assignValues(fieldNames, displayFlags);

		Vector fields = this.host.permissionService.fields;

		// Clears earlier rows, names and components so that repeated show calls do not pile up
		// rows.
		rowList.removeAllElements();
		selectedIds = "";
		rowsPanel.removeAll();
		int isize = fields.size();
		for (int i = 0; i < isize; i++) {
			ConditionField item = (ConditionField) fields.elementAt(i);
			// Names are joined in field order, each followed by a comma, matching the row order
			// that joinNames receives on OK.
			selectedIds = selectedIds + item.name + ",";
			// Each row gets the field's value, name and groupId; rowList keeps the rows in field
			// order for OK.
			DisplayModePanel row = new DisplayModePanel(item.value, item.name,
					item.groupId);
			rowList.addElement(row);
			gridConstraints.weighty = 1.0;
			gridConstraints.weightx = 1.0;
			gridConstraints.gridwidth = 1;
			gridConstraints.gridheight = 1;
			// One row per grid line in column 0; fill, anchor and insets come from the shared
			// constraints as buildLayout left them.
			gridConstraints.gridx = 0;
			gridConstraints.gridy = i;
			rowsPanel.add((DisplayModePanel) rowList.elementAt(i),
					gridConstraints);
		}
	}

	private void loadStepChoices() {
		// 步骤
		Vector stepVector = this.host.permissionService.tags;
		// With no tags the step list keeps its previous items untouched.
		if (stepVector != null && stepVector.size() > 0) {
			String selectedValues[] = new String[stepVector.size()];
			String selectedLabels[] = new String[stepVector.size()];
			for (int i = 0; i < stepVector.size(); i++) {
				FlowLinkInfo item = (FlowLinkInfo) stepVector.elementAt(i);
				// Each tag's label becomes the stored value and its value the shown text; the
				// node's current step is preselected.
				selectedValues[i] = item.getLabel();
				selectedLabels[i] = item.getValue();
			}
			stepChoice.removeAll();
			stepChoice.setItems(selectedLabels, selectedValues, node.node.getStep());
		}
	}

	private void loadSubjectChoices() {
		// Keeps only the elements whose visible flag equals the chosen subject type's value, e.g.
		// subject type "2" keeps elements flagged "2".
		Vector subjectChoices = this.host.permissionService.elements;
		Vector subjectFilters = new Vector();
		subjectChoice.removeAll();
		if (subjectChoices != null && subjectChoices.size() > 0) {
			for (int i = 0; i < subjectChoices.size(); i++) {
				FlowLinkInfo item = (FlowLinkInfo) subjectChoices.elementAt(i);
				// The flag is compared with equals, so each element must carry a non-null visible
				// flag.
				if (item.getVisibleFlag().equals(
						subjectTypeChoice.getSelectedValue())) {
					subjectFilters.addElement(item);
				}
			}
		}
		// When nothing matches, the subject list stays empty after the earlier removeAll.
		if (subjectFilters != null && subjectFilters.size() > 0) {
			String selectedValues[] = new String[subjectFilters.size()];
			String selectedLabels[] = new String[subjectFilters.size()];
			for (int i = 0; i < subjectFilters.size(); i++) {
				FlowLinkInfo item = (FlowLinkInfo) subjectFilters.elementAt(i);
				selectedValues[i] = item.getLabel();
				selectedLabels[i] = item.getValue();
			}
			// Preselects the subject whose stored value equals the node's name2.
			subjectChoice
					.setItems(selectedLabels, selectedValues, String
							.valueOf(node.node.getParticipantType().getName2()));
		}
	}

	public void show() {
		// Any other selection leaves node as it was from an earlier call.
		if (host.model.selectedShape instanceof NodeShape)
			this.node = (NodeShape) host.model.selectedShape;
		// The participant type list is rebuilt on each show, so its labels must be the ones
		// ParticipantType.getIdByLabel and fromLabel recognise.
		participantTypeChoice.removeAll();
		// 加几项
		participantTypeChoice.add("部门");
		participantTypeChoice.add("专用角色");
		participantTypeChoice.add("通用角色");
		participantTypeChoice.add("部门+角色");
		participantTypeChoice.add("岗位");
		participantTypeChoice.add("人员");
		participantTypeChoice.add("发起人");
		participantTypeChoice.add("发起人所在部门");
		participantTypeChoice.add("发起人所在部门+角色");
		participantTypeChoice.add("上级部门+角色");
		participantTypeChoice.add("机器人");
		participantTypeChoice.add("无");
		participantTypeChoice.add("关系人");
		participantTypeChoice.add("用户指定");
		// Selects the label equal to the stored one, ignoring case; if none matches, the Choice
		// keeps its default first entry. Selecting from code fires no ItemEvent, so show calls
		// updateFieldStates and refreshSelections itself below.
		for (int i = 0; i < participantTypeChoice.getItemCount(); i++) {
			// 不区分大小写匹配
			if (participantTypeChoice.getItem(i).equalsIgnoreCase(
					node.node.getParticipantType().getLabel())) {
				participantTypeChoice.select(i);
				break;
			}
		}
		// For type 14 the assignee mode is picked by the stored id, since OK writes that mode's
		// value into the id.
		if (ParticipantType.getIdByLabel(participantTypeChoice.getSelectedItem()) == 14) {
			assigneeModeChoice.selectValue(String.valueOf(node.node.getParticipantType().getId()));
		}
		// Copies the node's plain properties into the controls; OK writes the same set back.
		nameField.setText(node.node.getName());
		descriptionArea.setText(node.node.getDescription());
		archiveCheckbox.setState(node.node.isMultiSign());
		viewAllCheckbox.setState(node.node.isViewAll());
		syncStepCheckbox.setState(node.node.isSyncStep());
		urgeCheckbox.setState(node.node.isUrgeEnabled());
		// Hours are shown from urgeDays; updateFieldStates below resets the text to "0" when
		// urging is off.
		urgeHoursField.setText(String.valueOf(node.node.getUrgeDays()));
		attachmentModeChoice.selectValue(node.node.getAttachmentMode());
		rejectModeChoice.selectValue(node.node.getRejectMode());
		stepKindChoice.selectValue(node.node.getStepKind());
		syncModeChoice.selectValue(node.node.getSyncMode());
		allowOpinionBox.setStateString(node.node.getAllowOpinion());
		allowForwardBox.setStateString(node.node.getAllowForward());
		allowSignBox.setStateString(node.node.getAllowSign());
		readAttachmentBox.setStateString(node.node.getReadAttachment());
		allowDeleteBox.setStateString(node.node.getAllowDelete());
		multiUserBox.setStateString(node.node.getMultiUser());
		countField.setText(node.node.getCollectCount());

		// Field list shows "value[name]" for each field in order, so OK can look the entry up
		// again by index through getField.
		assigneeChoice.removeAll();
		Vector fieldVector = this.host.permissionService.fields;
		// Starts at the first entry; refreshSelections may then move it to the stored field for
		// type 14.
		int fieldSelect = 0;
		int isize = fieldVector.size();
		System.out.println("isize=" + isize);
		for (int i = 0; i < isize; i++) {
			ConditionField item = (ConditionField) fieldVector.elementAt(i);
			assigneeChoice
					.add(item.value + "[" + item.name + "]");
		}
		if (fieldSelect != -1 && isize > 0)
			assigneeChoice.select(fieldSelect);
		// refreshSelections and the field preselection above read permissionService.fields as it
		// stands before loadRows reloads it. loadRows and loadStepChoices then fill the rows and the
		// step choice, and super.show comes last so the dialog opens already filled.
		refreshSelections();
		updateFieldStates();
		this.loadRows();
		this.loadStepChoices();
		super.show();
	}

	/**
	 * Called from the urge checkbox listener.
	 */
	void onUrgeToggled(ItemEvent e) {
		updateFieldStates();
	}

	class ParticipantTypeListener implements java.awt.event.ItemListener {
		/**
		 * States are updated first, then the lists are reloaded for the newly chosen type.
		 */
		public void itemStateChanged(ItemEvent e) {
			updateFieldStates();
			refreshSelections();
		}
	}

	class OkListener implements java.awt.event.ActionListener {
		/**
		 * True only when Integer.parseInt accepts the text, e.g. "12" passes while "", "1.5" and
		 * values beyond int range fail.
		 */
		private boolean isInteger(String from) {
			try {
				Integer.parseInt(from);
				return true;
			} catch (NumberFormatException ex) {
				return false;
			}
		}

		private boolean validateInput() {
			// Checks that the list each type needs has a selection, showing a message and
			// returning false on the first gap; ids without a case reach only the urge check.
			switch (ParticipantType.getIdByLabel(participantTypeChoice
					.getSelectedItem())) {
			case 1:
				if (deptChoice.getSelectedIndex() == -1) {
					host.showMessage("您需要选择一个部门");
					return false;
				}
				break;
			case 2:
				if (roleChoice.getSelectedIndex() == -1) {
					host.showMessage("您需要选择一个角色");
					return false;
				}
				break;
			case 3:
				if (roleChoice.getSelectedIndex() == -1) {
					host.showMessage("您需要选择一个角色");
					return false;
				}
				if (deptChoice.getSelectedIndex() == -1) {
					host.showMessage("您需要选择一个部门");
					return false;
				}
				break;
			case 4:
				if (personChoice.getSelectedIndex() == -1) {
					host.showMessage("您需要选择一个人员");
					return false;
				}
			case 8:
				if (personChoice.getSelectedIndex() == -1) {
					host.showMessage("普通步骤必须指定一个参与类型");
					return false;
				}
				break;
			case 7:
				if (roleChoice.getSelectedIndex() == -1) {
					host.showMessage("您需要选择一个角色");
					return false;
				}
				break;

			case 16:
				if (roleChoice.getSelectedIndex() == -1) {
					host.showMessage("您需要选择一个角色");
					return false;
				}
				break;
			}
			// Urge hours are checked only while urging is on; when off the field holds "0".
			if (urgeCheckbox.getState()
					&& !isInteger(urgeHoursField.getText())) {
				host.showMessage("催办时数必须为整数");
				return false;
			}
			return true;
		}

		public void actionPerformed(ActionEvent e) {
			// On invalid input the dialog stays open with the user's entries intact.
			if (!validateInput()) {
				return;
			}
			// With no node nothing is written and the dialog just closes.
			if (node != null) {
				// 设置属性信息
				node.node.setName(nameField.getText());
				node.node.setDescription(descriptionArea.getText());
				node.node.setMultiSign(archiveCheckbox.getState());
				node.node.setViewAll(viewAllCheckbox.getState());
				node.node.setSyncStep(syncStepCheckbox.getState());
				node.node.setUrgeEnabled(urgeCheckbox.getState());
				// The parse relies on the field holding an integer: validated while urging is on,
				// and set to "0" by updateFieldStates while off.
				node.node.setUrgeDays(Integer.parseInt(urgeHoursField.getText()));
				// 高级属性设置
				node.node.setStep(stepChoice.getSelectedValue());
				node.node.setAttachmentMode(attachmentModeChoice.getSelectedValue());
				node.node.setRejectMode(rejectModeChoice.getSelectedValue());
				node.node.setStepKind(stepKindChoice.getSelectedValue());
				node.node.setSyncMode(syncModeChoice.getSelectedValue());
				// 是否可发表意见
				node.node.setAllowOpinion(allowOpinionBox.getStateString());
				node.node.setAllowForward(allowForwardBox.getStateString());
				node.node.setAllowSign(allowSignBox.getStateString());
				node.node.setReadAttachment(readAttachmentBox.getStateString());
				node.node.setAllowDelete(allowDeleteBox.getStateString());
				node.node.setMultiUser(multiUserBox.getStateString());

				node.node.setCollectCount(countField.getText());
				// The participant type object is replaced only when the chosen label differs, so
				// an unchanged type keeps its existing object and the fields that the cases below
				// do not overwrite.
				if (node.node.getParticipantType().getLabel().equalsIgnoreCase(
						participantTypeChoice.getSelectedItem()))
					;
				else {
					// 更新参与者
					node.node.setParticipantType(ParticipantType
							.fromLabel(participantTypeChoice
									.getSelectedItem()));
				}
				// Each case reads the selected index of its list and fetches the entry from the
				// same permissionService vector that filled that list. Types without a case keep
				// their existing id and names.
				switch (node.node.getParticipantType().getTypeId()) {
				// Type 1 stores the department's numeric id and its name.
				case 1:
					OptionItem deptItem = host.permissionService
							.getSeries(deptChoice.getSelectedIndex());
					// 更新部门
					node.node.getParticipantType().setId(
							Integer.parseInt(deptItem.getItemId()));
					node.node.getParticipantType().setName(deptItem.getItemName());
					break;
				case 2:
					KeyValue roleItem = host.permissionService
							.getLink(roleChoice.getSelectedIndex());
					// 更新角色
					node.node.getParticipantType().setId(
							Integer.parseInt(roleItem.getName()));
					node.node.getParticipantType().setName(
							roleItem.getDescription());
					break;
				// Type 3 splits the data: id and name from the department, name2 and code from the
				// role's name and description.
				case 3:
					roleItem = host.permissionService
							.getItem(roleChoice.getSelectedIndex());
					deptItem = host.permissionService
							.getSeries(deptChoice.getSelectedIndex());
					// 更新部门
					node.node.getParticipantType().setId(
							Integer.parseInt(deptItem.getItemId()));
					node.node.getParticipantType().setName(deptItem.getItemName());
					// 更新角色
					node.node.getParticipantType().setName2(
							roleItem.getName());
					node.node.getParticipantType().setCode(
							roleItem.getDescription());
					break;
				case 4:
					FlowLinkInfo userItem = host.permissionService
							.getNote(personChoice.getSelectedIndex());
					// 更新人员
					node.node.getParticipantType().setId(
							Integer.parseInt(userItem.getLabel()));
					node.node.getParticipantType().setName(userItem.getValue());
					break;
				case 15:
				case 7:
					roleItem = host.permissionService
							.getItem(roleChoice.getSelectedIndex());
					node.node.getParticipantType().setId(
							Integer.parseInt(roleItem.getName()));
					node.node.getParticipantType().setName(
							roleItem.getDescription());
					break;
				case 10:
					FlowLinkInfo postItem = host.permissionService
							.getLabel(personChoice.getSelectedIndex());
					node.node.getParticipantType().setId(
							Integer.parseInt(postItem.getLabel()));
					node.node.getParticipantType().setName(postItem.getValue());
					break;
				case 9:
					FlowLinkInfo robotItem = host.permissionService
							.getLine(personChoice.getSelectedIndex());
					node.node.getParticipantType().setId(
							Integer.parseInt(robotItem.getLabel()));
					node.node.getParticipantType().setName(robotItem.getValue());
					break;
				// Type 13 stores the subject type's value as id and its text as name, and the
				// subject's value and text as name2 and code.
				case 13:
					node.node.getParticipantType().setId(
							Integer.parseInt(subjectTypeChoice
									.getSelectedValue()));
					node.node.getParticipantType().setName(
							subjectTypeChoice.getSelectedItem());
					node.node.getParticipantType().setName2(subjectChoice.getSelectedValue());
					node.node.getParticipantType().setCode(subjectChoice.getSelectedItem());
					break;
				// Type 14 stores the assignee mode's value as id, and the chosen field's name and
				// value as name2 and code.
				case 14:
					ConditionField item = host.permissionService
							.getField(assigneeChoice
									.getSelectedIndex());
					node.node.getParticipantType().setId(
							Integer.parseInt(assigneeModeChoice
									.getSelectedValue()));
					node.node.getParticipantType().setName(assigneeModeChoice
							.getSelectedItem());
					node.node.getParticipantType().setName2(item.name);
					node.node.getParticipantType().setCode(item.value);
					break;
				case 16:
					roleItem = host.permissionService
							.getItem(roleChoice.getSelectedIndex());
					node.node.getParticipantType().setId(
							Integer.parseInt(roleItem.getName()));
					node.node.getParticipantType().setName(
							roleItem.getDescription());
					break;
				}
				// Display flags come from the rows in field order, and the note gets the matching
				// comma-terminated name list, keeping names and flags aligned.
				String displayFlags = host.permissionService
						.joinNames(rowList);
				node.node.setNote(selectedIds);
				node.node.setDisplayFlags(displayFlags);
			}
			// Closes once the node has been updated, or straight away when there was no node.
			dispose();
		}
	}

	class CancelListener implements java.awt.event.ActionListener {
		/**
		 * Discards the edits in the controls; the node is written only by OK.
		 */
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	}

	class SubjectTypeListener implements java.awt.event.ItemListener {
		/**
		 * Rebuilds the subject list for the newly chosen subject type.
		 */
		public void itemStateChanged(ItemEvent e) {
			loadSubjectChoices();
		}
	}
}
