/*
 * Builds a one-tab dialog with an archive checkbox, a sync-mode choice and a step-count input
 * above cancel and OK buttons. Each time show() opens the dialog, it loads the node's multi-sign
 * flag, sync mode and collect count into those controls. It takes the node from the model's
 * selection when that selection is a NodeShape. The OK listener validates the count, copies the
 * three values back onto the node and disposes; cancel and the close button dispose without
 * writing. refreshChoices separately fills the node, target and person choices from
 * editor.permissionService lists and preselects the entries that match the node's participant.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.TextInput;
import com.belredex.ui.TextLabel;
import com.belredex.ui.TabPanel2;
import com.belredex.ui.ValueChoice;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Edits the archive flag, sync mode and step count of the node selected in the editor's model.
 * Values are written back to the node only when OK is pressed.
 */
public class SyncSettingDialog extends Dialog
{
	private Panel buttonPanel = new Panel();
	private Panel topPanel = new Panel();
	private Panel centerPanel = new Panel();
	private Panel mainPanel = new Panel();
	/**
	 * Tab container; initComponents puts the whole settings panel in it as its only tab and places
	 * it in the dialog's center.
	 */
	private TabPanel2 tabbedPane;
	private Label titleLabel = new Label();
	private MenuBar menuBar = new MenuBar();
	private Choice typeChoice = new Choice();
	private Checkbox flagBoxA = new Checkbox();
	private Checkbox flagBoxB = new Checkbox();
	private Checkbox archiveBox = new Checkbox();
	private Checkbox flagBoxC = new Checkbox();
	private Label ownerLabel = new Label();
	private TextField countField = new TextField();
	private Button okButton = new Button();
	private Button cancelButton = new Button();
	FlowEditor editor;
	/**
	 * Node under edit. show() assigns it, and refreshChoices and the OK listener read it; the OK
	 * listener skips writing when it is null.
	 */
	NodeShape currentNode = null;
	private Choice nodeChoice = new Choice();
	private Label nodeLabel = new Label();
	private Choice targetChoice = new Choice();
	private Label targetLabel = new Label();
	private Choice personChoice = new Choice();
	private Label personLabel = new Label();
	private Panel spacerPanel;
	private Vector pending = new Vector();
	private Panel innerPanel = new Panel();
	private BorderLayout borderLayout = new BorderLayout();
	private String statusText = "";
	private GridBagConstraints constraints = new GridBagConstraints();
	
	/**
	 * These four controls are created in the constructor before initComponents runs, because
	 * initComponents configures them and adds them to panels.
	 */
	private ValueChoice syncModeChoice = null;
	private TextLabel currentSyncField = null;
	private TextLabel stepCountField = null;
	private TextInput countText = null;
	
	/**
	 * 构造同步设置对话框实例
	 */
	public SyncSettingDialog(Frame frame, String title, boolean isModal, FlowEditor editor)
	{
		super(frame, title, isModal);
		syncModeChoice = new ValueChoice();
		currentSyncField = new TextLabel();
		stepCountField = new TextLabel();
		countText = new TextInput();
		this.editor = editor;
		// Lets processWindowEvent receive the close button's WINDOW_CLOSING event without a
		// separate listener.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		tabbedPane = new TabPanel2();
		// If building the controls fails, the stack trace is printed and the dialog is still
		// created, but unpacked.
		try
		{
			initComponents();
			pack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * 初始化属性,布局等
	 */
	private void initComponents() throws Exception
	{
		this.setBackground(Color.lightGray);
		tabbedPane.getInsets();
		this.setLayout(new BorderLayout());
		topPanel.setLayout(new FlowLayout());
		centerPanel.setLayout(new FlowLayout());
		mainPanel.setLayout(new BorderLayout());

		archiveBox.setLabel("是否归档");
		archiveBox.setBounds(new Rectangle(75, 7, 111, 26));
		// Labels and values are parallel arrays: label i shows value i, and "0" is preselected.
		// The chosen value ("0", "1" or "2") is what setSyncMode stores on the node.
		syncModeChoice.setItems(new String[]{"不同步","同步","汇聚"},new String[]{"0","1","2"},"0");
		currentSyncField.setText("当前同步:");
		currentSyncField.setAlignment(Label.RIGHT);
		stepCountField.setText("汇聚步骤数:");
		stepCountField.setAlignment(Label.RIGHT);
		
		okButton.setLabel("确定");
		okButton.setBounds(new Rectangle(286, 173, 59, 29));
		okButton.addActionListener(new SyncConfirmListener());
		cancelButton.setLabel("取消");
		cancelButton.setBounds(new Rectangle(365, 172, 59, 29));
		cancelButton.addActionListener(new SyncCancelListener());
		
		topPanel.add(archiveBox, null);
		centerPanel.add(currentSyncField, null);
		centerPanel.add(currentSyncField, null);
		centerPanel.add(syncModeChoice, null);
		centerPanel.add(stepCountField, null);
		centerPanel.add(countText, null);
		mainPanel.add("North", topPanel);
		mainPanel.add("Center", centerPanel);
		buttonPanel.add(cancelButton, null);
		buttonPanel.add(okButton, null);
		tabbedPane.add("基本设置", mainPanel);
		add("Center", tabbedPane);
		add("South", buttonPanel);
	}

	protected void processWindowEvent(WindowEvent e)
	{
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			close();
		}
		super.processWindowEvent(e);
	}

	/**
	 * Closes and disposes of the dialog.
	 */
	void close()
	{
		dispose();
	}

	private void onTypeItemChanged()
	{

	}
	
	private void onSyncItemChanged()
	{

	}

	// Fills the node, target and person choices and selects the entries
	// that match the participant of the current node.
	public void refreshChoices()
	{
		// Holds the index of the matching entry, or -1 to leave the choice unselected; it is
		// reused later for the person choice.
		int ownerSelected = -1;
		int actionSelected = -1;
		ParticipantType participant = currentNode.node.getParticipantType();
		// Fill the node choice.
		nodeChoice.removeAll();
		editor.permissionService.clearCache();
		Vector series = editor.permissionService.series;
		for (int i = 0; i < series.size(); i++)
		{
			OptionItem option = (OptionItem) series.elementAt(i);
			// Participants of type 1 and 3 match by id against the numeric itemId. A type-1
			// participant with id 12 preselects the option whose itemId is "12". If several match,
			// the last one wins. An itemId that is not numeric throws NumberFormatException.
			if (participant.getTypeId() == 1 && Integer.parseInt(option.getItemId()) == participant.getId())
				ownerSelected = i;
			if (participant.getTypeId() == 3 && Integer.parseInt(option.getItemId()) == participant.getId())
				ownerSelected = i;
			nodeChoice.add(option.getItemName());
		}
		if (ownerSelected != -1)
			nodeChoice.select(ownerSelected);
		// Fill activity choice with actions
		targetChoice.removeAll();
		editor.permissionService.setLineFilter("");
		// The branch follows the type chosen in typeChoice, not the participant's own type, so the
		// list filled and the id matched can differ. Types other than 2, 3 and 7 leave the target
		// choice empty.
		switch (ParticipantType.getIdByLabel(typeChoice.getSelectedItem()))
		{
		case 2:
			Vector actions = editor.permissionService.links;
			for (int i = 0; i < actions.size(); i++)
			{
				KeyValue lineInfo = (KeyValue) actions.elementAt(i);
				// Only a type-2 participant preselects a link, comparing its id with the link's
				// name parsed as an integer.
				if (participant.getTypeId() == 2) // specific line?
				{
					if (Integer.parseInt(lineInfo.getName()) == participant.getId())
						actionSelected = i;
				}
				targetChoice.add(lineInfo.getDescription());
			}
			break;
		case 7:
		case 3:
			Vector roles = editor.permissionService.items;
			for (int i = 0; i < roles.size(); i++)
			{
				KeyValue roleInfo = (KeyValue) roles.elementAt(i);
				if (participant.getTypeId() == 7) // specific role?
				{
					if (Integer.parseInt(roleInfo.getName()) == participant.getId())
						actionSelected = i;
				}
				// Type 3 matches by text against getName2, while type 7 above matches by integer
				// id.
				if (participant.getTypeId() == 3)// specific vrole?
				{
					if (String.valueOf(roleInfo.getName()).equals(participant.getName2()))
						actionSelected = i;
				}
				targetChoice.add(roleInfo.getDescription());
			}
			break;
		}
		if (actionSelected != -1)
			targetChoice.select(actionSelected);
		// Reset before scanning the person source so that a node match found above cannot carry
		// into this choice.
		ownerSelected = -1;
		// Fill the person choice with users and roles
		personChoice.removeAll();
		Vector source;
		// Type 4 lists notes with the note filter cleared, type 10 lists labels, and type 9 or any
		// other type lists lines.
		switch (ParticipantType.getIdByLabel(typeChoice.getSelectedItem()))
		{
		case 4:
			editor.permissionService.setNoteFilter("");
			personLabel.setText("人员");
			source = editor.permissionService.notes;
			break;
		case 9:
			personLabel.setText("ROBOT");
			source = editor.permissionService.lines;
			break;
		case 10:
			personLabel.setText("岗位");
			source = editor.permissionService.labels;
			break;
		default:
			personLabel.setText("ROBOT");
			source = editor.permissionService.lines;
			break;
		}
		// A null or empty source leaves the person choice empty and unselected.
		if (source != null && source.size() > 0)
		{
			for (int i = 0; i < source.size(); i++)
			{
				FlowLinkInfo sourceInfo = (FlowLinkInfo) source.elementAt(i);
				// Types 4, 9 and 10 match the participant id against each entry's label parsed as
				// an integer, e.g. label "5" for id 5.
				if ((participant.getTypeId() == 4 || participant.getTypeId() == 10 || participant.getTypeId() == 9)
						&& Integer.parseInt(sourceInfo.getLabel()) == participant.getId())
					ownerSelected = i;
				personChoice.add(sourceInfo.getValue());
			}
		}
		if (ownerSelected != -1)
			personChoice.select(ownerSelected);
	}

	public void show()
	{
		// Any other selection keeps the node from the previous opening, so currentNode must have
		// been set once before the fields below are read.
		if (editor.model.selectedShape instanceof NodeShape)
		{
			currentNode = (NodeShape) editor.model.selectedShape;
		}
		// Fields are reloaded on every opening, so edits abandoned with cancel are replaced by the
		// node's stored values.
		countText.setText(currentNode.node.getCollectCount());
		syncModeChoice.selectValue(currentNode.node.getSyncMode());
		archiveBox.setState(currentNode.node.isMultiSign());
		super.show();
	}

	void onItemStateChanged(ItemEvent e)
	{
		onSyncItemChanged();
	}

	class SyncConfirmListener implements ActionListener
	{
		/**
		 * Anything parseInt rejects fails: empty text, "3.5", " 5" with a space, or "3000000000",
		 * which is beyond int range. "-2" passes.
		 */
		private boolean isInteger(String s)
		{
			try
			{
				Integer.parseInt(s);
				return true;
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}

		private boolean validateCount()
		{
			if (!isInteger(countText.getText()))
			{
				editor.showMessage("汇聚数必须为整数");
				return false;
			}
			return true;
		}

		public void actionPerformed(ActionEvent e)
		{
			if(!validateCount())
				return;
			// The count is checked first, so invalid text keeps the dialog open even when there is
			// no node.
			if (currentNode != null)
			{
				// The checkbox state becomes the multi-sign flag. The sync mode is stored as its
				// value "0", "1" or "2". The count is stored as typed, so "007" stays "007".
				currentNode.node.setMultiSign(archiveBox.getState());
				currentNode.node.setSyncMode(syncModeChoice.getSelectedValue());
				currentNode.node.setCollectCount(countText.getText());
			}
			dispose();
		}
	}

	class SyncCancelListener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			dispose();
		}
	}

	class TypeChangeListener implements ItemListener
	{

		public void itemStateChanged(ItemEvent e)
		{
			onTypeItemChanged();
		}
	}

	class SyncChangeListener implements ItemListener
	{

		public void itemStateChanged(ItemEvent e)
		{
			onSyncItemChanged();
		}
	}
}
