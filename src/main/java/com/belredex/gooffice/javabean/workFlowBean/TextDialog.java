/*
 * AWT dialog that shows a message in a text area above a single close button. Callers construct
 * it, set the text with setMessage and show it; the close button and the window's close box both
 * dispose it.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

/**
 * TextDialog:提示信息对话框
 */
public class TextDialog extends Dialog {

    // 内容面板
    private Panel contentPanel = new Panel();

    // 布局
    private BorderLayout mainLayout = new BorderLayout();

    // 设计编辑器
    FlowEditor editor;

    // 操作栏
    private Panel buttonBar = new Panel();

    /**
     * Centres the close button in the bar.
     */
    private FlowLayout flowLayout = new FlowLayout();

    // 关闭按钮
    private Button closeButton = new Button();

    // 消息区域
    private TextArea messageArea = new TextArea();

    /**
     * Constructor
     * 
     * @param frame
     *            父窗体
     * @param title
     *            标题名
     * @param modal
     *            模态
     * @param editor
     *            父编辑器
     */
    public TextDialog(Frame frame, String title, boolean modal,
            FlowEditor editor) {
        super(frame, title, modal);
        this.editor = editor;
        // Lets processWindowEvent receive WINDOW_CLOSING from the close box.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        try {
            // initComponents fills contentPanel before it is added, so pack sizes the dialog from
            // the finished controls; an exception is printed and may leave the dialog unpacked.
            initComponents();
            this.add(contentPanel);
            pack();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 功能描述：设置消息内容
     * 
     * @param message
     *            消息内容
     */
    public void setMessage(String message) {
        // Replaces any previous text; the dialog is not re-packed, so its size stays as set at
        // construction.
        messageArea.setText(message);
    }

    /**
     * 功能描述：初始化
     * 
     * @throws Exception
     *             错误
     */
    private void initComponents() throws Exception {
        setBackground(Color.lightGray);
        closeButton.setLabel("关闭");
        // The anonymous listener only forwards to onClose.
        closeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                onClose(e);
            }
        });
        contentPanel.setLayout(mainLayout);
        buttonBar.setLayout(flowLayout);
        messageArea.setBackground(SystemColor.menu);

        // BorderLayout places by constraint, so adding the bar before the message area does not
        // change where either appears.
        contentPanel.add(buttonBar, BorderLayout.SOUTH);
        buttonBar.add(closeButton, null);

        // 主面板加入组件
        contentPanel.add(messageArea, BorderLayout.CENTER);
    }

    /**
     * Overridden so we can exit when window is closed
     */
    protected void processWindowEvent(WindowEvent e) {
        // Disposes before passing the event on, so registered listeners still receive it.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            closeDialog();
        super.processWindowEvent(e);
    }

    /**
     * 功能描述：关闭提示对话框
     */
    void closeDialog() {
        dispose();
    }

    /**
     * 功能描述：关闭按钮事件
     * 
     * @param e
     *            事件
     */
    void onClose(ActionEvent e) {
        dispose();
    }

}
