/*
 * Restricts a validated text field to hexadecimal integers that are always shown with a "0x"
 * prefix. Key presses are filtered before the superclass sees them, so only hex digits, a minus
 * sign, editing keys and shortcuts get through. validateText parses the text, checks it against
 * minValue and maxValue, and picks revert, no-op or display. addPrefix and parseHex are the two
 * ends of the format. The text getters are overridden so every string handed out or compared
 * carries the same prefix.
 */
package com.belredex.ui;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;

/**
 * HexTextField is a ValidatedTextField that accepts hexadecimal input.
 * <p>
 * Range:
 *    The range of the text field may be set.  A value outside the range is
 *    rejected and the saved text is restored.  By default, the range covers
 *    all integer values.
 * <p>
 */
public class HexTextField extends ValidatedTextField
{
    /**
     * Inclusive bounds checked by validateText; setRange and setRangeText overwrite both at once.
     */
    protected int minValue = Integer.MIN_VALUE; // minimum value
    protected int maxValue = Integer.MAX_VALUE; // maximum value
    private DecimalFormatSymbols symbols; // used to get the negative sign
    private char minusSign; // minus sign

// constructor -----------------------------------------------------------------

    public HexTextField()
    {
        this("", 0);
    }

    public HexTextField(String text)
    {
        // The initial text's length becomes the column count, so "ff" gives a two-column field.
        this(text, text.length());
    }

    public HexTextField(int cols)
    {
        this("", cols);
    }

    public HexTextField(String text, int cols)
    {
        super(text, cols);

        // override the default range of this text field
        setRange(Integer.MIN_VALUE, Integer.MAX_VALUE);

        // set up the decimal format
        symbols = new DecimalFormatSymbols();

        // The ASCII hyphen, the only minus sign that Integer parsing accepts.
        minusSign = '-';
    }

    /**
     * Only KEY_PRESSED events are filtered; every other event id goes straight to the superclass.
     */
    protected void processKeyEvent(KeyEvent e)
    {
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_RIGHT:
                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_UP:
                case KeyEvent.VK_DOWN:
                case KeyEvent.VK_PAGE_UP:
                case KeyEvent.VK_PAGE_DOWN:
                case KeyEvent.VK_HOME:
                case KeyEvent.VK_END:
                case KeyEvent.VK_DELETE:
                case KeyEvent.VK_BACK_SPACE:
                case KeyEvent.VK_ESCAPE:
                case KeyEvent.VK_TAB:
                case KeyEvent.VK_ENTER:
                    super.processKeyEvent(e);
                    break;
                default:
                    // CHAR_UNDEFINED lets keys that carry no character through. Ctrl or Meta lets
                    // shortcuts through, so pasted text can still contain characters the filter
                    // would reject.
                    char val = e.getKeyChar();

                    if (Character.isDigit(val) || val == minusSign
                    || isHexDigit(val) || val == KeyEvent.CHAR_UNDEFINED
                    || e.isControlDown() || e.isMetaDown()) {
                        super.processKeyEvent(e);
                    }
                    else {
                        // Rejected keys beep and are consumed instead of being passed to the
                        // superclass.
                        Toolkit.getDefaultToolkit().beep();
                        e.consume();
                    }
            }
        }
        else {
            super.processKeyEvent(e);
        }
    }

    // true for the hex letters a-f and A-F; decimal digits are checked separately
    protected static boolean isHexDigit(char c)
    {
        switch (c) {
            case 'a':
            case 'b':
            case 'c':
            case 'd':
            case 'e':
            case 'f':
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
                return true;
        }
        return false;
    }

    public ValidationResult validateText(String text)
    {
        ValidationResult result = null;
        int value;

        if (text != null) {
            try {
                // An empty or non-hex string makes Integer.valueOf throw, which lands in the
                // INVALID_CHARS branch. For example, "-1f" parses to -31.
                value = parseHex(text).intValue();

                if (value < minValue) {
                    // test for under the minimum value of this field
                    String min = Integer.toString(minValue, 16);
                    String max = Integer.toString(maxValue, 16);
                    StringBuffer buf = new StringBuffer();
                    buf.append("The value ");
                    buf.append(text);
                    buf.append(" is not within the allowed hexadecimal range of ");
                    buf.append(min);
                    buf.append(" to ");
                    buf.append(max);
                    buf.append(".");
                    result = new ValidationResult(ValidationResult.INVALID_RANGE,
                                                  ValidationResult.ACTION_REVERT,
                                                  getSavedText(),
                                                  buf.toString());
                }
                else if (value > maxValue) {
                    // test for over the max value of this field
                    String min = Integer.toString(minValue, 16);
                    String max = Integer.toString(maxValue, 16);
                    StringBuffer buf = new StringBuffer();
                    buf.append("The value ");
                    buf.append(text);
                    buf.append(" is not within the allowed hexadecimal range of ");
                    buf.append(min);
                    buf.append(" to ");
                    buf.append(max);
                    buf.append(".");
                    result = new ValidationResult(ValidationResult.INVALID_RANGE,
                                                  ValidationResult.ACTION_REVERT,
                                                  getSavedText(),
                                                  buf.toString());
                }
                else {
                    // the text number is valid, so return it
                    if (text != null) {
                        // Both sides of the comparison are prefixed, because getSavedText is
                        // overridden too. An unchanged value therefore yields ACTION_NOOP rather
                        // than a redisplay.
                        String s = addPrefix(text);

                        if (s.equals(getSavedText())) {
                            result = new ValidationResult(
                                ValidationResult.VALID,
                                ValidationResult.ACTION_NOOP,
                                s);
                        }
                        else {
                            result = new ValidationResult(
                                ValidationResult.VALID,
                                ValidationResult.ACTION_DISPLAY,
                                s);
                            // The normalised "0x" form is pushed to the display only when it
                            // differs from the saved text.
                            setDisplayText(s);
                        }
                    }
                }
            }
            catch (NumberFormatException e) {
                // text held something besides a hex number
                result = new ValidationResult(ValidationResult.INVALID_CHARS,
                                              ValidationResult.ACTION_REVERT,
                                              getSavedText(),
                                              "The text entered does not hold a valid hexadecimal value.");
            }
        }
        else {
            // the text number is valid, so return it
            if (text != null) {
                String s = addPrefix(text);

                if (s.equals(getSavedText())) {
                    result = new ValidationResult(
                        ValidationResult.VALID,
                        ValidationResult.ACTION_NOOP,
                        s);
                }
                else {
                    result = new ValidationResult(ValidationResult.VALID,
                                                  ValidationResult.ACTION_DISPLAY,
                                                  s);
                    setDisplayText(s);
                }
            }
        }

        return result;
    }

    public void setRange(int min, int max)
    {
        minValue = min;
        maxValue = max;
    }

    /**
     * Bounds are given as hex strings with or without "0x". Malformed text throws
     * NumberFormatException out of this method.
     */
    public void setRangeText(String min, String max)
    {
        int mn = parseHex(min).intValue();
        int mx = parseHex(max).intValue();
        setRange(mn, mx);
    }

    public void setText(String text)
    {
        // The prefix is added before the superclass stores the text, so the field never holds a
        // bare value after a setText call.
        text = addPrefix(text);
        super.setText(text);
    }

    /**
     * An existing "0x" is removed before one is added, so the call can be repeated safely: "1f"
     * and "0x1f" both give "0x1f". An empty string gives "0x".
     */
    public static String addPrefix(String text)
    {
        if (text == null) {
            return null;
        }
        if (text.length() > 1) {
            // Only the second character is tested. Any two-character lead whose second letter is
            // 'x' is dropped.
            if (text.charAt(1) == 'x') {
                text = text.substring(2);
            }
        }
        return "0x" + text;
    }

    public Integer getValue()
    {
        return parseHex(getText());
    }

    /**
     * Removes a leading "0x" and parses the rest in base 16. "0x-1f" gives -31, which matches what
     * addPrefix makes of negative text.
     */
    public static Integer parseHex(String text)
    {
        if (text == null) {
            // Null parses to -1 instead of throwing.
            return new Integer(-1);
        }

        if (text.length() > 1) {
            if (text.charAt(1) == 'x') {
                text = text.substring(2);
            }
        }

        return Integer.valueOf(text, 16);
    }

    public String getText()
    {
        return addPrefix(super.getText());
    }

    public String getCommittedText()
    {
        return addPrefix(super.getCommittedText());
    }

    public String getSavedText()
    {
        return addPrefix(super.getSavedText());
    }
}
