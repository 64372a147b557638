package com.belredex.ui;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A simple message dialog whose buttons and icon can be
 * easily configured.
 * 
 */
public class MessageDialog extends Dialog implements ActionListener, Runnable
{
    
    
    // Configuration constants
    
    /** STYLE question */
    public static final int STYLE_QUESTION = 1;

    /** STYLE warning */
    public static final int STYLE_WARNING = 2;

    /** STYLE error */
    public static final int STYLE_ERROR = 4;

    /** The default width of the message dialog */
    public static final int WIDTH = 300;

    /** The default height of the message dialog */
    public static final int HEIGHT = 150;

    /** The default button text for the message dialog */
    public static final String DEFAULT_BUTTON_TEXT = "OK";

    /** The default resource for the question icon */
    public static final String QUESTION_ICON = "/stortek/cui/images/question.gif";

    /** The default resource for the warning icon */
    public static final String WARNING_ICON = "/stortek/cui/images/exclam.gif";

    /** The default resource for the error icon */
    public static final String ERROR_ICON = "/stortek/cui/images/error.gif";
    
    // Attributes
    
    /** The object which will handle the user's Ok/Cancel result */
    protected DialogListener resultHandler;

    /** The message, or null to use the detail message */
    protected String message;

    /** The detail message of the dialog */
    protected String detail;

    /** The text to display in the Ok button */
    protected String buttonText = DEFAULT_BUTTON_TEXT;

    /** The Ok button */
    protected Button okButton;

    /** True iff the button should be enabled */
    protected boolean buttonEnabled = true;

    /** The detail label of the dialog */
    protected StyledLabel messageLabel;

    /** The dialog's icon */
    protected Image icon;

    /** The desired width of the dialog */
    private int dialogWidth;

    /** The desired height of the dialog */
    private int dialogHeight;

    /** The parent frame */
    private Frame owner = null;
    
    
    // Inner classes 
    
    /**
     * Listen for escape keys and hit key (accelerator for default button).
     * 
     */
    static class KeyHandler extends KeyAdapter
    {
        /**
         * Each handler is bound to one dialog. Both keys end in processAndClose, which hides and
         * disposes that dialog.
         */
        private final MessageDialog dialog;
        
        KeyHandler(MessageDialog dialog)
        {
            this.dialog = dialog;
        }
        
        public void keyPressed (KeyEvent ke)
        {
            switch (ke.getKeyCode())
            {
                case KeyEvent.VK_ENTER :
                    // Enter acts only when the key came from a Button. The event carries that
                    // button's action command, so the result matches a click. Enter on any other
                    // source is ignored.
                    if (ke.getSource() instanceof Button)
                    {
                        final Button defaultButton = (Button) ke.getSource();
                        dialog.processAndClose(new ActionEvent(
                           defaultButton, 
                           ActionEvent.ACTION_PERFORMED, 
                           defaultButton.getActionCommand()));
                    }
                    break;
                case KeyEvent.VK_ESCAPE :
                    // Escape passes a null event, so a dispatchResult override has to accept null.
                    dialog.processAndClose(null);
                    break;
            }
        }
    }
    
    /**
     * Factory method for creating our local key handling
     * 
     */
    public KeyListener createKeyListener()
    {   
        // Each call returns a new handler. createButtonPanel attaches one to the Ok button, and
        // subclasses may return their own listener.
        return new KeyHandler(this);
    }


    // Constructors
    
    /**
     * Construct a dialog with an icon selected based on style.
     * 
     * @see #STYLE_QUESTION
     * @see #STYLE_WARNING
     * @see #STYLE_ERROR
     * 
     * @param style the style (one of the STYLE_* values)
     */
    public MessageDialog (Applet owner, String detail, int style)
    {
        // With a null applet, loadIcon returns null before checking style, so the dialog gets no
        // icon.
        this (AppletUtil.getFrame(owner), detail, loadIcon(owner, style), WIDTH, HEIGHT);
    }


    /**
     * Prepare a dialog with given icon and size.
     */
    public MessageDialog (
        Frame owner, 
        String detail, 
        Image icon,
        int width, 
        int height)
    {
        // The detail string becomes the window title. True makes the dialog modal, so it blocks
        // its owner frame while shown.
        super (owner, detail, true);
        this.owner = owner;
        this.detail = detail;
        this.icon = icon;
        this.dialogWidth = width;
        this.dialogHeight = height;
    }


    /**
     * Load an icon image from resources based on style.
     *
     * @param owner the applet object loading the image
     * @param style the style (one of STYLE_* values)
     * 
     * @return the loaded image
     * 
     * @see #STYLE_QUESTION
     * @see #STYLE_WARNING
     * @see #STYLE_ERROR
     */
    protected static Image loadIcon 
        (
        Applet owner, 
        int style
        )
    {
        Image image = null;

        // A null owner returns null before the switch, so an invalid style is not reported here.
        if (owner == null)
        {
            return image;
        }
        
        switch (style)
        {
            case STYLE_QUESTION :
                image = ImageUtil.loadImage (owner, QUESTION_ICON);
                break;

            case STYLE_WARNING :
                image = ImageUtil.loadImage (owner, WARNING_ICON);
                break;

            case STYLE_ERROR :
                image = ImageUtil.loadImage (owner, ERROR_ICON);
                break;
            default:
                // Only the three STYLE_* values are accepted, and they are not combined as bit
                // flags. For example, 3 (QUESTION plus WARNING) throws.
                throw new IllegalArgumentException("DialogOK invalid style=" + style);
        }

        return image;
    }


    /**
     * Set the button string.
     *
     * @param buttonText the new button string
     */
    public void setButtonText (String buttonText)
    {
        this.buttonText = buttonText;
    }


    /**
     * Get the button string.
     *
     * @return the button string
     */
    public String getButtonText()
    {
        return buttonText;
    }


    /**
     * Get the message.
     *
     * @return the message
     */
    public String getMessage()
    {
        // Falls back to the detail text while no message is set. Setting null restores the
        // fallback.
        return ((message == null) ? getDetail() : message);
    }


    /**
     * Set the message.
     *
     * @param message the message
     */
    public void setMessage (String message)
    {
        this.message = message;
    }


    /**
     * Set the handler of the Ok/Cancel result.
     *
     * @param resultHandler the DialogListener
     */
    public void setResultHandler (DialogListener resultHandler)
    {
        this.resultHandler = resultHandler;
    }


    /**
     * Set the detail message.
     *
     * @param detail detail message for the dialog
     */
    public void setDetail (String detail)
    {
        this.detail = detail;
        // Before show() the label does not exist yet. layoutContents later reads the stored text
        // through getDetail.
        if (messageLabel != null)
        {
            messageLabel.setLabel (this.detail);
        }
    }


    /**
     * Get the detail message.
     *
     * @return the detail message
     */
    public String getDetail()
    {
        return detail;
    }

    // Methods
    
    /**
     * Handle the button press.
     *
     * @param actionEvent the action event that triggered this
     */
    public void actionPerformed (ActionEvent actionEvent)
    {
        // Closes first, then hands focus back to the result handler, but only if it is an AWT
        // component.
        processAndClose (actionEvent);

        if ((resultHandler != null) && (resultHandler instanceof Component))
        {
            ((Component) resultHandler).requestFocus();
        }
    }

    /**
     * Process the result and close the dialog.
     *
     * @param event the AWTEvent causing the close
     */
    protected void processAndClose (AWTEvent event)
    {
        try
        {
            // The wait cursor covers the handler call. The finally block restores the default
            // cursor even if the handler throws.
            setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));

            dispatchResult (event);
        }
        catch (Exception e)
        {
            // Handler exceptions are printed and swallowed so the dialog still hides and disposes
            // below.
            System.out.println ("DialogOK processResult exception=" +
                    e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
        }

        // Runs after every outcome of dispatchResult. dispose releases the window's native
        // resources.
        setVisible(false);
        dispose();
    }


    /**
     * Dispatch the event.  Override to call the handler with OK or Cancel.
     *
     * @param event the AWTEvent causing this dispatch
     */
    protected void dispatchResult (AWTEvent event)
    {
        // The base class reports a null result whatever the event was. Overrides map the event to
        // Ok or Cancel: null from Escape, a WindowEvent from closing, or an ActionEvent from the
        // button.
        if (resultHandler != null)
        {
            // Notify the resultHandler
            resultHandler.onDialogResult(this, null);
        }
    }


    /**
     * Execute this runnable to show the dialog.
     */
    @Override
    public void run()
    {
        // Lets the dialog be passed to anything that runs a Runnable. Because the dialog is modal,
        // show blocks the calling thread until it closes.
        show();
    }


    /**
     * Call the superclass doLayout(), then focus the Ok button
     * so our dialog selects Ok by default.
     */
    @Override
    public void doLayout()
    {
        // Focus goes to Ok on every layout pass. okButton exists only after createButtonPanel, so
        // layout must not run before show builds the contents.
        super.doLayout();
        focusOkButton();
    }

    /**
     * Lay out the contents, size and center the dialog, then show it.
     */
    @Override
    public void show()
    {
        // Need an owner to position the dialog and block access to parent window
        if (owner == null)
        {
            // Without an owner the dialog is silently not shown.
            return;
        }

        // Contents must exist before pack so the packed size reflects them.
        layoutContents();

        // Setup a listener to handle closing the window
        addWindowListener (new WindowAdapter()
        {
            public void windowClosing(WindowEvent we)
            {
                // Closing the window counts as a result and goes through the same dispatch and
                // dispose path as the button.
                processAndClose (we);
            }
        });

        // Decide if we should use the packed layout size or the fixed dialog size.
        Dimension dimension;
        if (shouldPack())
        {
            pack();  // must occur before getPreferredSize()
            dimension = getPreferredSize();
        }
        else
        {
            dimension = new Dimension (dialogWidth, dialogHeight);
        }

        // Calculate the x,y to position this dialog
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers on the screen, not on the owner. For example, a 1024x768 screen and a 300x150
        // dialog give x = 362 and y = 309. A dialog larger than the screen gets negative
        // coordinates.
        int x = (screen.width - dimension.width)/2;
        int y = (screen.height - dimension.height)/2;

        // Prepare and show the dialog
        addNotify();
        // addNotify creates the native peer so the bounds apply before the window appears.
        setBounds (x, y, dimension.width, dimension.height);
        super.show();
    }


    /**
     * Layout the content before pack() of the super class.
     * Override for custom content.
     */
    protected void layoutContents()
    {
        Container contentPanel = new Panel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        contentPanel.setLayout (gridbag);

        // Set the left image panel.
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets (12,12,0,12);
        c.weightx = 0;
        // The icon cell has weightx 0, so all extra width goes to the message. weighty 1 in both
        // cells lets them share extra height above the button row.
        c.weighty = 1;
        contentPanel.add (new ImagePanel (icon), c);

        // set the right value panel
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets (12,0,0,12);
        c.weightx = 1;
        c.weighty = 1;
        messageLabel = new StyledLabel();
        WrappedTextTile wrapper = new WrappedTextTile (getDetail());

        wrapper.setAlignment (Cell.LEFT);

        messageLabel.setModel(wrapper);
        messageLabel.setForeground (ColorScheme.bodyText);
        contentPanel.add(messageLabel, c);

        setLayout (new BorderLayout());
        add (contentPanel, BorderLayout.CENTER);

        // Create a panel to hold the button
        add (createButtonPanel(), BorderLayout.SOUTH);
    }


    /**
     * Create the panel with a single button (the OK button).
     *
     * @return the populated panel
     */
    protected Panel createButtonPanel()
    {
        // Button text and enabled state are read only here, so setButtonText must be called before
        // show. setButtonEnabled also works later.
        okButton = new MinSizeButton (getButtonText());
        
        // Connect the action of the button to this
        okButton.addActionListener (this);
        
        // Enter and Escape are caught on the button itself, which holds focus through
        // focusOkButton.
        okButton.addKeyListener(createKeyListener());
        
        // Set the display state of the button
        okButton.setEnabled(buttonEnabled);
        
        Panel buttonPanel = new Panel();
        // The 12-pixel gaps match the 12-pixel insets around the content cells.
        buttonPanel.setLayout (new FlowLayout (FlowLayout.CENTER, 12, 12));
        buttonPanel.add (okButton);
        return buttonPanel;
    }


    /**
     * Set the enabled state of the Ok button.
     * 
     * @param buttonEnabled  True iff the Ok button should be set enabled, false otherwise
     */
    public void setButtonEnabled(boolean buttonEnabled)
    {
        // Stored for a button not yet built, and applied at once if the button already exists.
        this.buttonEnabled = buttonEnabled;
        if (okButton != null)
        {
            okButton.setEnabled(this.buttonEnabled);   
        }
    }
    

    /**
     * Make the ok button focused, so that a press of the return key, or 
     * tab key traversal does the right thing by default.
     * 
     */
    protected void focusOkButton()
    {
        okButton.requestFocus();
    }


    /**
     * Decide if we should pack the dialog (typically true).
     */
    protected boolean shouldPack()
    {
        // Overriding this to return false makes show use the width and height given to the
        // constructor.
        return true;
    }
}
