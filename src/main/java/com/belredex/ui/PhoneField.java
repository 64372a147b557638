package com.belredex.ui;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;

/**
 * Phone Field is a field which has a formatter to parse and display
 * phone numbers entered into it. Key presses are filtered so that only
 * digits, the minus sign, parentheses and characters the formatter
 * accepts as phone characters can be typed.
 */
public class PhoneField extends BoundedTextField implements DialogListener {

    /**
     * Formatter utility class used to parse and reformat numbers
     */
    protected PhoneFormatter formatter;

    /**
     * Utility variable which stores the desired state of the PhoneField
     */
    protected boolean keepInvalid = false;

    /* Symbols used to identify during filtering of non-numeric characters */
    private DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    /**
     * The ASCII hyphen, which the formatter writes between prefix and suffix.
     */
    private char minusSign = '-';

    /**
     * Creates a field initialized to display the empty text and a
     * default number of columns (0).
     */
    public PhoneField() {
        this("", 0);
    }

    /**
     * Creates a field initialized to display the given text and a
     * number of columns based on length of the string passed in.
     */
    public PhoneField(String text) {
        // text must be non-null; its length becomes the column count.
        this(text, text.length());
    }

    /**
     * Creates an empty field with a specified number of columns.
     */
    public PhoneField(int columns) {
        this("", columns);
    }

    /**
     * Creates a new field initialized with the specified text and
     * columns.
     */
    public PhoneField(String text, int columns) {
        this(text, columns, Integer.MAX_VALUE);
    }

    /**
     * Creates a new field initialized with the specified text,
     * columns and maximum number of characters.
     */
    public PhoneField(String text, int columns, int maxCharacters) {
        super(text, columns, maxCharacters);
        
        formatter = new PhoneFormatter();
    }

    /**
     * Filters Key Events if they represent numeric input.
     */
    protected void processKeyEvent(KeyEvent event) {
        /* consume Key Events if the press is not a digit, the keyCode is not a
           control key, and the character is not a phone number designator. */
        if(event.getID() == KeyEvent.KEY_PRESSED) {
            // Only KEY_PRESSED events are filtered. All other key event types pass through
            // unchanged.
            switch(event.getKeyCode()) {
                // navigational keys are handled by TextComponent
            case KeyEvent.VK_BACK_SPACE:
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_TAB:
            case KeyEvent.VK_ESCAPE:
            case KeyEvent.VK_SHIFT:
            case KeyEvent.VK_CONTROL:
            case KeyEvent.VK_ALT:
            case KeyEvent.VK_META:
            case KeyEvent.VK_CAPS_LOCK:
            case KeyEvent.VK_DELETE:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_PAGE_DOWN:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_END:
                // Editing and navigation keys always reach the text component, whatever their
                // character.
                super.processKeyEvent(event);
                break;
            default:
                char character = event.getKeyChar();
                if(event.isControlDown() || event.isMetaDown() ||
                        Character.isDigit(character) ||
                        character == minusSign ||
                        character == ')' ||
                        character == '(' ||
                        PhoneFormatter.isPhoneChar(character)) {
                    super.processKeyEvent(event);
                } else {
                    // A rejected key beeps and is consumed so the component does not receive it.
                    Toolkit.getDefaultToolkit().beep();
                    event.consume();
                }
            }
        } else {
            super.processKeyEvent(event);
        }
    }

    public ValidationResult validateText(String text) {
        ValidationResult retval;
        
        try {
            if(text != null) {
                // Text equal to the saved text returns ACTION_NOOP; any other non-null text
                // returns ACTION_DISPLAY.
                if(text.equals(getSavedText())) {
                    retval = new ValidationResult(ValidationResult.VALID, ValidationResult.ACTION_NOOP, text);
                } else {
                    formatter.format(text);
                    retval = new ValidationResult(ValidationResult.VALID, ValidationResult.ACTION_DISPLAY, text);
                }
            } else {
                retval = super.validateText(text);
            }
                
        /* Is the text valid? */
        } catch(NumberFormatException e) {
            /* ask the user whether to keep the invalid value */
            String heading = "The text entered does not hold a valid phone number.";
            String question = "Would you like to keep this value anyway?";

            ConfirmDialog dialog = new ConfirmDialog(AppletUtil.getApplet(this), "Field Edit Invalid", MessageDialog.STYLE_WARNING);
            dialog.setDetail(question);
            dialog.setHeading(heading);
            dialog.setResultHandler(this);
            dialog.show();
                    
            // keepInvalid is read as soon as show() returns and is never reset here, so an earlier
            // answer stays in effect until the listener changes it.
            if(keepInvalid) {
                retval = new ValidationResult(ValidationResult.VALID, ValidationResult.ACTION_DISPLAY, text);
            } else {
                retval = new ValidationResult(ValidationResult.VALID, ValidationResult.ACTION_REPLACE, getSavedText());
            }
        }
        
        return retval;
    }

    public void onDialogResult(Dialog source, Object result) {
        // Only a Boolean result from a ConfirmDialog changes the stored answer.
        if(source instanceof ConfirmDialog && result instanceof Boolean) {
            keepInvalid = ((Boolean)result).booleanValue();
        }
    }

    public String getFormattedValue() {
        // A null text gives an empty string rather than going to the formatter.
        if(getText() == "" || getText() == null) {
            return "";
        } else {
            /* return stripped field value */
            return PhoneFormatter.stripNonPhoneChars(getText());
        }
    }

    public void setValue(String value) throws NumberFormatException {
        // May throw NumberFormatException from the formatter, which leaves the text as it was.
        formatter.setNumber(value);
        setText(formatter.format(value));
    }

    public String getRawValue() {
        return formatter.getExtension();
    }

    public void setRawValue(String value) {
        formatter.setExtension(value);
    }
}
