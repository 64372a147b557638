/*
 * Dialog that lists the editor's flow charts and loads the chosen one into the editor's model.
 * show() refills the list from editor.permissionService.charts on every opening, so row i stands
 * for chart i. OK or a double-click passes the selected row index to getChart and loads a non-null
 * result with model.loadProperties. Cancel and the close button only dispose.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * @Purpose : 选择流程类。
 */
public class FlowSelectDialog extends Dialog
{
	private Panel mainPanel = new Panel();
	private BorderLayout mainLayout = new BorderLayout();
	private Panel listPanel = new Panel();
	private Panel tipPanel = new Panel();
	private Label tipLabel = new Label();
	private Panel buttonPanel = new Panel();
	private List flowList = new List();
	private Button cancelButton = new Button();
	private Button okButton = new Button();
	FlowEditor editor;

	// 构造工作流程选择控件。
	public FlowSelectDialog(Frame parent, String title, boolean modal, FlowEditor editor)
	{
		super(parent, title, modal);
		this.editor = editor;

		// Lets processWindowEvent receive the close button's WINDOW_CLOSING event without a
		// separate listener.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// If building the layout fails, the stack trace is printed and the dialog is still
		// created, but unpacked.
		try
		{
			initComponents();
			add(mainPanel);
			pack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// 初始化控件。
	private void initComponents() throws Exception
	{
		mainPanel.setLayout(mainLayout);
		this.setLayout(new BorderLayout());
		tipLabel.setText("请选择流程图然,后单击确定按钮.");
		listPanel.setLayout(new GridLayout(1, 3));
		tipPanel.setLayout(new GridLayout(1, 1));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		cancelButton.setLabel("取消");
		okButton.setLabel("确定");
		okButton.addActionListener(new SelectConfirmListener());
		cancelButton.addActionListener(new SelectCancelListener());
		flowList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent event)
			{
				onMouseClicked(event);
			}
		});
		mainPanel.add(listPanel, "Center");
		listPanel.add(flowList, null);
		mainPanel.add(tipPanel, "North");
		tipPanel.add(tipLabel, null);
		mainPanel.add(buttonPanel, "South");
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);
	}

	protected void processWindowEvent(WindowEvent event)
	{
		if (event.getID() == WindowEvent.WINDOW_CLOSING)
		{
			close();
		}
		super.processWindowEvent(event);
	}

	// 关闭选择窗口。
	void close()
	{
		dispose();
	}

	// 选择确定方法。
	private void confirmSelection()
	{
		// The list index is passed as is; with no row selected it is -1.
		WorkFlow workFlow = editor.permissionService.getChart(flowList.getSelectedIndex());
		if (workFlow != null)
		{
			editor.model.loadProperties(workFlow);
		}
		// The dialog closes whether or not a chart was loaded.
		dispose();
	}

	// 显示流程列表。
	public void show()
	{
		Vector workFlows = editor.permissionService.charts;
		// The list is cleared first so that reopening does not append the same charts again.
		flowList.removeAll();
		for (int i = 0; i < workFlows.size(); i++)
		{
			WorkFlow workFlow = (WorkFlow) workFlows.elementAt(i);
			// Id, name and template name are joined with no separator: id 7, name A and template B
			// show as 7AB.
			flowList.add(String.valueOf(workFlow.getId()) + workFlow.getName() + workFlow.getTemplateName());
		}
		super.show();
	}

	// 选中事件，双击。
	void onMouseClicked(MouseEvent event)
	{
		// A single click only selects a row; a double click acts like OK.
		if (event.getClickCount() == 2)
			confirmSelection();
	}

	class SelectConfirmListener implements ActionListener
	{

		public void actionPerformed(ActionEvent event)
		{
			confirmSelection();
		}
	}

	class SelectCancelListener implements ActionListener
	{

		public void actionPerformed(ActionEvent event)
		{
			dispose();
		}
	}
}
