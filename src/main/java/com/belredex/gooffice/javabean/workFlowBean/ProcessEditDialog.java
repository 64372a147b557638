/*
 * AWT dialog that shows and edits the basic properties of the flow model held by the editor. show
 * copies the name, description, both flags, template name, creator and a formatted creation date
 * from editor.model.properties into the controls, then displays the dialog. OK writes back only
 * the name, description and the two checkboxes; Cancel or the close box just dispose. The
 * template, creator and date fields are disabled, so they only display. editor.model.properties,
 * its creator and its creation date must be non-null before show, which reads them without checks.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.TabPanel2;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * 功能描述: 流程设计编辑界面
 */
public class ProcessEditDialog extends Dialog {

    // 按钮面板
    private Panel southPanel;

    // 流程基本信息面板
    private Panel basicPanel;

    private Panel contentPanel;
    private Panel tabPanel;
    /**
     * Holds the single tab, which contains basicPanel and fills the dialog's center.
     */
    private TabPanel2 tabbedPane;

    private Label nameLabel;
    private TextField nameField;
    private Label templateLabel;
    private Checkbox systemFlowCheck;
    private Label creatorLabel;
    private TextField creatorField;
    private Label dateLabel;
    private TextField dateField;
    private TextArea descriptionArea;
    private Label descriptionLabel;
    private Button okButton;
    private Button cancelButton;
    /**
     * Read by the OK listener and by show, so it must already hold a model when the dialog is
     * shown.
     */
    FlowEditor editor;
    private Checkbox reportCheck;
    private TextField templateField;
    private Panel unusedPanel;
    private Vector items = new Vector();

    private Panel buttonPanel = new Panel();

    private BorderLayout borderLayout = new BorderLayout();

    private String pendingText = "";
    private GridBagConstraints gridConstraints = new GridBagConstraints();

    /**
     * Constructor
     */
    public ProcessEditDialog(Frame parent, String title, boolean modal, FlowEditor editor) {
        super(parent, title, modal);
        southPanel = new Panel();
        basicPanel = new Panel();
        contentPanel = new Panel();
        nameLabel = new Label();
        nameField = new TextField();
        templateLabel = new Label();
        systemFlowCheck = new Checkbox();
        creatorLabel = new Label();
        creatorField = new TextField();
        dateLabel = new Label();
        dateField = new TextField();
        descriptionArea = new TextArea();
        descriptionLabel = new Label();
        okButton = new Button();
        cancelButton = new Button();
        reportCheck = new Checkbox();
        templateField = new TextField();
        this.editor = editor;
        // Without this mask processWindowEvent would not receive WINDOW_CLOSING when no window
        // listener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Created before initComponents, which adds basicPanel to it as a tab.
        tabbedPane = new TabPanel2();
        // A failure while building the controls is printed and swallowed, leaving a dialog that
        // may be partly built and unpacked.
        try {
            initComponents();
            this.pack();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Component initialization
     */
    private void initComponents() throws Exception {
        setBackground(Color.lightGray);
        tabbedPane.getInsets();
        setLayout(new BorderLayout());
        // basicPanel has no layout manager, so each setBounds rectangle below is the control's
        // final pixel position inside it.
        templateLabel.setAlignment(Label.RIGHT);
        templateLabel.setText("模板");
        templateLabel.setBounds(new Rectangle(53, 42, 46, 18));
        nameLabel.setText("流程名称");
        nameLabel.setBounds(new Rectangle(51, 13, 48, 18));
        // 设置面板布局
        basicPanel.setLayout(null);
        systemFlowCheck.setLabel("系统流程");
        systemFlowCheck.setBounds(new Rectangle(122, 206, 79, 26));
        creatorLabel.setAlignment(Label.RIGHT);
        creatorLabel.setText("创建人");
        creatorLabel.setBounds(new Rectangle(40, 71, 60, 18));
        dateLabel.setText("创建日期");
        dateLabel.setBounds(new Rectangle(207, 70, 60, 18));
        descriptionLabel.setText("简要说明");
        descriptionLabel.setBounds(new Rectangle(49, 99, 48, 16));
        okButton.setLabel("确定");
        okButton.setBounds(new Rectangle(237, 237, 59, 29));
        okButton.addActionListener(new OkListener());
        cancelButton.setLabel("取消");
        cancelButton.setBounds(new Rectangle(319, 237, 59, 29));
        cancelButton.addActionListener(new CancelListener());
        descriptionArea.setBounds(new Rectangle(123, 101, 242, 97));
        // The date, creator and template fields are read-only and disabled; show fills them, and
        // OK never reads them back.
        dateField.setBackground(SystemColor.inactiveCaptionText);
        dateField.setEditable(false);
        dateField.setEnabled(false);
        dateField.setBounds(new Rectangle(265, 67, 96, 22));
        creatorField.setBackground(SystemColor.inactiveCaptionText);
        creatorField.setEditable(false);
        creatorField.setEnabled(false);
        creatorField.setBounds(new Rectangle(124, 69, 77, 22));
        nameField.setBounds(new Rectangle(126, 11, 236, 22));
        reportCheck.setLabel("流程结束后,发送协同报告");
        reportCheck.setBounds(new Rectangle(203, 205, 163, 26));
        templateField.setBackground(SystemColor.inactiveCaptionBorder);
        templateField.setEditable(false);
        templateField.setEnabled(false);
        templateField.setBounds(new Rectangle(124, 39, 238, 22));

        basicPanel.add(nameField, null);
        basicPanel.add(nameLabel, null);
        basicPanel.add(templateLabel, null);
        basicPanel.add(creatorField, null);
        basicPanel.add(dateField, null);
        basicPanel.add(creatorLabel, null);
        basicPanel.add(templateField, null);
        basicPanel.add(descriptionLabel, null);
        basicPanel.add(descriptionArea, null);
        basicPanel.add(systemFlowCheck, null);
        basicPanel.add(reportCheck, null);
        basicPanel.add(dateLabel, null);
        // 按钮面板
        southPanel.add(cancelButton, null);
        // southPanel keeps Panel's default FlowLayout, which places the buttons in add order,
        // Cancel then OK, and overrides the bounds set on them above.
        southPanel.add(okButton, null);
        tabbedPane.add("基本设置", basicPanel);
        add("Center", tabbedPane);
        add("South", southPanel);
    }

    /**
     * 功能描述：确定按钮，保存流程设置后关闭
     * <P>
     */
    class OkListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // With no properties object, OK only closes the dialog.
            if (editor.model.properties != null) {
                editor.model.properties.setName(nameField.getText());
                editor.model.properties.setDescription(descriptionArea.getText());
                editor.model.properties.setSystemFlow(systemFlowCheck.getState());
                editor.model.properties.setSendReport(reportCheck.getState());
            }
            dispose();
        }

    }

    /**
     * 功能描述：取消按钮，关闭对话框
     * <P>
     */
    class CancelListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            dispose();
        }

    }

    /**
     * Overridden so we can exit when window is closed
     */
    protected void processWindowEvent(WindowEvent e) {
        // Closing disposes first and still passes the event to super so registered window
        // listeners see it.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            closeDialog();
        }
        super.processWindowEvent(e);
    }

    void closeDialog() {
        dispose();
    }

    /**
     * The controls are refilled on every show, so a reused dialog reflects the current model
     * rather than edits left from a cancelled session.
     */
    public void show() {
        nameField.setText(editor.model.properties.getName());
        nameField.repaint();
        descriptionArea.setText(editor.model.properties.getDescription());
        systemFlowCheck.setState(editor.model.properties.isSystemFlow());
        reportCheck.setState(editor.model.properties.isSendReport());
        templateField.setText(editor.model.properties.getTemplateName());
        creatorField.setText(editor.model.properties.getCreator().value);
        // getYear counts from 1900 and getMonth from 0, hence the +1900 and +1; getDate is the day
        // of the month. The text reads year 年 month 月 day 日 with no zero padding.
        String result = String.valueOf(editor.model.properties.getCreatedDate().getYear() + 1900);
        result = result.concat("年");
        result = result + (editor.model.properties.getCreatedDate().getMonth() + 1) + "月";
        result = result + editor.model.properties.getCreatedDate().getDate() + "日";
        // The date text is display only; OK does not parse it back into the model.
        dateField.setText(result);
        // Called last so the controls are filled before display; for a modal dialog this call
        // blocks until the dialog is disposed.
        super.show();
    }
}
