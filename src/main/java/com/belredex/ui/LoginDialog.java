/*
 * Lays out a login dialog with an icon, a wrapped message, username and password fields, and OK
 * and Cancel buttons. Button clicks, Enter and Escape all lead to processAndClose, which reports
 * OK or cancel to the inherited resultHandler through dispatchResult and then hides and disposes
 * the dialog. Typed text is copied into username and password only when a result handler is set
 * and the field is not empty, and getUsername and getPassword return those values afterwards.
 * Labels, echo character, column count and the initial username and password must be set before
 * layoutContents runs, because it reads them to build the components.
 */
package com.belredex.ui;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class LoginDialog extends MessageDialog
{
    private static final String LOGIN_IMAGE = "/stortek/cui/images/login.gif";

    public static final int FIELD_COLUMNS = 20;
    public static final char DEFAULT_ECHO_CHAR = '*';
    public static final String OK_LABEL = "OK";
    public static final String CANCEL_LABEL = "Cancel";

    /**
     * Defaults for the button labels, field width and password mask; each is read only when the
     * components are built.
     */
    private String okLabel = OK_LABEL;
    private String cancelLabel = CANCEL_LABEL;
    private int fieldColumns = FIELD_COLUMNS;
    private char echoChar = DEFAULT_ECHO_CHAR;

    /**
     * Null until set, or until a non-empty field is captured on close; also used to prefill the
     * fields and written back into them by F1.
     */
    private String username = null;
    private String password = null;

    private Button loginOkButton;
    private Button cancelButton;
    private Label userLabel;
    private Label passwordLabel;
    private TextField userField;
    private TextField passwordField;

    /**
     * One handler instance shared by both fields and both buttons, created in layoutContents
     * before the panels that register it.
     */
    private KeyListener keyListener;

    public LoginDialog(Applet applet, String title)
    {
        // Uses the applet's parent frame and a fixed 300 by 150 dialog size.
        this(AppletUtil.getFrame(applet), title,
             ImageUtil.loadImage(applet, LOGIN_IMAGE), MessageDialog.WIDTH, MessageDialog.HEIGHT);
    }

    public LoginDialog(Frame frame, String title, Image icon, int width, int height)
    {
        super(frame, title, icon, width, height);
    }

    public String getCancelLabel()
    {
        return cancelLabel;
    }

    public String getOkLabel()
    {
        return okLabel;
    }

    public void setOkLabel(String label)
    {
        okLabel = label;
    }

    public void setCancelLabel(String label)
    {
        cancelLabel = label;
    }

    public void setLabels(String okLabel, String cancelLabel)
    {
        this.okLabel = okLabel;
        this.cancelLabel = cancelLabel;
    }

    public char getEchoChar()
    {
        return echoChar;
    }

    /**
     * Applied to the password field only when createInputPanel creates it; later calls do not
     * change a field that already exists.
     */
    public void setEchoChar(char echoChar)
    {
        this.echoChar = echoChar;
    }

    public void setFieldColumns(int columns)
    {
        fieldColumns = columns;
    }

    public int getFieldColumns()
    {
        return fieldColumns;
    }

    public String getUsername()
    {
        return username;
    }

    public String getPassword()
    {
        return password;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Every action from either button closes the dialog; dispatchResult decides OK or cancel from
     * the event source.
     */
    public void actionPerformed(ActionEvent event)
    {
        processAndClose(event);
    }

    /**
     Internal method processes the dialog request and centralizes resource
     cleanup upon exiting the dialog.

     @param event an AWT event
     */
    protected void processAndClose(AWTEvent event)
    {
        // The wait cursor is restored in finally, and hiding and disposal follow the try, so the
        // dialog closes even when the handler throws; such an exception is printed and not
        // rethrown.
        try
        {
            // show busy cursor
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            dispatchResult(event);
        } catch (Exception e)
        {
            System.out.println("DialogOK processResult exception=" + e.getMessage());
            e.printStackTrace();
        } finally
        {
            // show default cursor
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        setVisible(false);
        dispose();
    }

    /**
     Internal method reports the OK/cancel status of the specified event, along
     with this dialog, to the dialog's result listener.

     @param event an AWT event
     */
    protected void dispatchResult(AWTEvent event)
    {
        // With no result handler nothing is reported, and the field text is not copied into
        // username and password.
        if (resultHandler != null)
        {
            Boolean okStatus = null;

            if (event instanceof ActionEvent)
            {
                // Only the OK button counts as accepted; Cancel or any other action source gives
                // false.
                if (event.getSource().equals(loginOkButton) == true)
                    okStatus = new Boolean(true);
                else
                    okStatus = new Boolean(false);

                // An empty field leaves the stored value unchanged, so a username or password set
                // earlier survives a blank entry.
                if (!userField.getText().equals(""))
                    username = userField.getText();

                if (!passwordField.getText().equals(""))
                    password = passwordField.getText();
            } else
                // treat any other event (e.g. Escape key) as cancel request
                okStatus = new Boolean(false);

            // The dialog itself is passed so the handler can read getUsername and getPassword; the
            // handler is called for both OK and cancel.
            resultHandler.onDialogResult(this, okStatus);
        }
    }

    protected void layoutContents()
    {
        // Must exist before createInputPanel and createButtonPanel run, since they attach it to
        // every field and button.
        keyListener = new LoginKeyHandler(this);
        Container parentPanel = new Panel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        parentPanel.setLayout(gridbag);

        // ICON: image of the dialog at top left
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.NONE;
        // The icon spans two grid rows, so it sits beside both the message row and the input row.
        c.gridheight = 2;
        c.insets = new Insets(12, 12, 12, 12);
        c.weightx = 0;
        c.weighty = 1;
        ImagePanel imgPanel = new ImagePanel(icon);
        parentPanel.add(imgPanel, c);

        // MESSAGE: centered across top
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(12, 0, 0, 12);
        c.weightx = 1.0;
        c.weighty = 1.0;
        StyledLabel messageLabel = new StyledLabel();
        WrappedTextTile tile = new WrappedTextTile(getDetail());
        tile.setSelectable(true);
        tile.setAlignment(Cell.LEFT);
        messageLabel.setModel(tile);
        parentPanel.add(messageLabel, c);

        // INPUT FIELDS: occupy space to side of image and below message
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.weighty = 1.0;
        // Insets equal the icon width plus its two 12-pixel insets, plus 1; a 32-pixel icon gives
        // 32 + 12 + 12 + 1 = 57 on each side, keeping the fields clear of the icon column and
        // balanced on the right.
        int indent = imgPanel.getPreferredSize().width + 12 + 12;
        c.insets = new Insets(12, indent + 1, 12, indent + 1);
        parentPanel.add(createInputPanel(), c);

        // add in order of top-to-bottom, left-to-right components
        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, parentPanel);
        add(BorderLayout.SOUTH, createButtonPanel());
    }

    protected Panel createButtonPanel()
    {
        // OK button
        loginOkButton = new MinSizeButton(getOkLabel());
        loginOkButton.addActionListener(this);
        // The key handler is on the buttons too, so Enter on a focused button acts like a click
        // and Escape cancels.
        loginOkButton.addKeyListener(keyListener);

        // CANCEL button
        cancelButton = new MinSizeButton(getCancelLabel());
        cancelButton.addActionListener(this);
        cancelButton.addKeyListener(keyListener);

        // button panel
        Panel panel = new Panel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 12));
        panel.add(loginOkButton);
        panel.add(cancelButton);
        return panel;
    }

    protected Panel createInputPanel()
    {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        Panel panel = new Panel();
        panel.setLayout(gridbag);

        // username label
        userLabel = new Label("Username:", Label.LEFT);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 2, 5, 0);
        panel.add(userLabel, c);

        // username
        userField = new TextField(username, fieldColumns);
        // The key handler ignores Enter in this field; Escape and F1 still work here.
        userField.addKeyListener(keyListener);
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(userField, c);

        // password label
        passwordLabel = new Label("Password:", Label.LEFT);
        // Reset after the username row because the same constraints object is reused for the
        // password row.
        c.gridwidth = 1;
        c.weightx = 0;
        c.insets = new Insets(5, 2, 0, 0);
        panel.add(passwordLabel, c);

        // password
        passwordField = new TextField(password, fieldColumns);
        passwordField.setEchoChar(echoChar);
        passwordField.addKeyListener(keyListener);
        c.weightx = 1.0;
        panel.add(passwordField, c);

        return panel;
    }

    protected void focusOkButton()
    {
        userField.requestFocus();
    }

    static class LoginKeyHandler extends KeyAdapter
    {
        private final LoginDialog outer;

        LoginKeyHandler(LoginDialog dialog)
        {
            outer = dialog;
        }

        public void keyPressed(KeyEvent e)
        {
            switch (e.getKeyCode())
            {
                case KeyEvent.VK_ENTER:
                    // Enter on either button replays a click from that button, so OK accepts and
                    // Cancel cancels.
                    if (e.getSource() instanceof Button)
                    {
                        Button button = (Button)e.getSource();
                        outer.processAndClose(new ActionEvent(button, ActionEvent.ACTION_PERFORMED,
                                                        button.getActionCommand()));
                    }

                    // Enter in the password field submits as if OK had been pressed.
                    if (e.getSource() instanceof TextField && e.getSource() == outer.passwordField)
                        outer.processAndClose(new ActionEvent(outer.loginOkButton, ActionEvent.ACTION_PERFORMED,
                                                        outer.loginOkButton.getActionCommand()));
                    break;

                case KeyEvent.VK_ESCAPE:
                    // this is the cancel
                    outer.processAndClose(null);
                    break;

                case KeyEvent.VK_F1:
                    // Writes the stored username and password back into the fields and moves focus
                    // to OK without closing the dialog.
                    outer.userField.setText(outer.getUsername());
                    outer.passwordField.setText(outer.getPassword());
                    outer.loginOkButton.requestFocus();
                    break;
            }
        }
    }
}
