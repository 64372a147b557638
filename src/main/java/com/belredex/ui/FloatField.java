package com.belredex.ui;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;

/**
 * This class is a subclass of a ValidatedTextField, in which the text input
 * by the user is confined to a floating point value and to a range of
 * floating point values.  This class exposes special API that allow the user
 * to set a range of allowed values for the field, and then to programmatically
 * access the field and inspect the text field as if it were a floating point
 * value.  There is error checking to insure the confinement of the text to a
 * valid number and range.
 */
public class FloatField extends ValidatedTextField {
   /**
    * The default range spans all finite floats. -Float.MAX_VALUE is the most negative one, unlike
    * Float.MIN_VALUE, which is the smallest positive.
    */
   protected float minValue = -Float.MAX_VALUE, maxValue = Float.MAX_VALUE;

   /**
    * Read once from the default locale at construction.
    */
   private DecimalFormatSymbols symbols;
   private char decimalSeparator, minusSign;

   public FloatField() {
      this("", 0);
   }

   public FloatField(String text) {
      this(text, text.length());
   }

   public FloatField(int coln) {
      this("", coln);
   }

   public FloatField(String text, int coln) {
      super(text, coln);
      symbols = new DecimalFormatSymbols();
      decimalSeparator = symbols.getDecimalSeparator();
      minusSign = '-';
   }

   /**
    * Return the current text in this field as a floating point value
    * (primitive type).  This method returns 0 if the content is blank and
    * throws IllegalArgumentException if the text does not represent a valid
    * float value.
    */
   public float getFloat() {
      String s = getText();
      float result = 0;
      if ( (s != null) && (s.length() > 0))
         try {
            result = (Float.valueOf(s)).floatValue();
         } catch (NumberFormatException e) {
            throw new IllegalArgumentException("FloatField.getFloat text value is not a valid floating-point number.");
         }
      return result;
   }

   /**
    * Set the current value of this field, expressed as a floating point
    * value.  The input value should be within the allowed range.
    */
   public void setFloat(float value) {
      // The current text must parse, since getFloat throws otherwise. Zero is always written so
      // that a blank field, which reads as 0, shows "0.0".
      if (value != getFloat() || value == 0)
         setText(new Float(value).toString());
   }

   /**
    * This method is used to set the allowed range of field entries.
    */
   public void setRange(float minV, float maxV) {
      // Both bounds are inclusive in validateText.
      minValue = minV;
      maxValue = maxV;
   }

   /**
    * This method is used to set the allwed range text of field entries, e.g.
    * 0.0 to 1.0.  The input values MUST be valid floating point values in
    * String format.
    */
   public void setRangeText(String minV, String maxV) {
      // Each string must parse as a float, or NumberFormatException propagates.
      setRange( (Float.valueOf(minV)).floatValue(),
               (Float.valueOf(maxV)).floatValue());
   }

   /**
    * Return the result of validating a text object according to the curent
    * contraints of this ValidatedTextField subclass.
    */
   public ValidationResult validateText(String text) {
      // Out-of-range and unparseable text produce a result built from the saved text. In-range
      // text is normalized through Float.toString before the superclass checks it, e.g. "1"
      // becomes "1.0" and ".5" becomes "0.5". Null goes straight to the superclass.
      ValidationResult result = null;
      if (text != null) {
         try {
            Float fValue = Float.valueOf(text);
            float val = fValue.floatValue();
            if (val < minValue) {
               String min = Float.toString(minValue);
               String max = Float.toString(maxValue);
               String message = "The value " + text + " is not within the allowed floating point range of " +
                                   min + " to " + max + ".";
               result = new ValidationResult(ValidationResult.INVALID_RANGE,
                     ValidationResult.ACTION_REVERT, getSavedText(), message);
            } else if (val > maxValue) {
               String min = Float.toString(minValue);
               String max = Float.toString(maxValue);
               String message = "The value " + text + " is not within the allowed floating point range of " +
                                   min + " to " + max + ".";
               result = new ValidationResult(ValidationResult.INVALID_RANGE,
                     ValidationResult.ACTION_REVERT, getSavedText(), message);
            } else {
               String normalized = fValue.toString(); // a more clear presentation for default concrete validation
               result = super.validateText(normalized);
               // The field text is rewritten only when the typed text differs from its normalized
               // form and still equals the field's current value.
               if (result != null) {
                  /* normalize text to standard format of the value */
                  if (!text.equals(normalized) && (val == getFloat()))
                     setTextSilently(result.getLabel());
               }
            }
         } catch (NumberFormatException e) {
            String message = "The text entered does not hold a valid floating point value.";
            result = new ValidationResult(ValidationResult.INVALID_CHARS,
                  ValidationResult.ACTION_REVERT, getSavedText(), message);
         }
      } else {
         result = super.validateText(null);
      }
      return result;
   }

   /**
    * This method enforces the floating point policy by restricting the
    * output text squenece to a digit and the decimal position.
    */
   protected void processKeyEvent(KeyEvent e) {
      // Only KEY_PRESSED is filtered, and other key events pass unchanged. Keys are checked one at
      // a time, so a separator or minus sign in any position gets through and is left to
      // validateText. Rejected keys beep and are consumed.
      if (e.getID() == KeyEvent.KEY_PRESSED)
         switch (e.getKeyCode()) {
         case KeyEvent.VK_BACK_SPACE:
         case KeyEvent.VK_DELETE:
         case KeyEvent.VK_TAB:
         case KeyEvent.VK_ENTER:
         case KeyEvent.VK_DOWN:
         case KeyEvent.VK_UP:
         case KeyEvent.VK_RIGHT:
         case KeyEvent.VK_LEFT:
         case KeyEvent.VK_HOME:
         case KeyEvent.VK_END:
         case KeyEvent.VK_PAGE_UP:
         case KeyEvent.VK_PAGE_DOWN:
         case KeyEvent.VK_ESCAPE: // editing and navigation keys pass through
            super.processKeyEvent(e);
            break;
         default: { // accept digits, decimal separator, minus sign and shortcuts only
               char keyChar = e.getKeyChar();
               if (Character.isDigit(keyChar) ||
                   (keyChar == decimalSeparator) ||
                   (keyChar == minusSign) || (keyChar == KeyEvent.CHAR_UNDEFINED) ||
                   e.isControlDown() || e.isMetaDown())
                  super.processKeyEvent(e);
               else {
                  Toolkit.getDefaultToolkit().beep();
                  e.consume();
               }
               break;
            }
         } else
         super.processKeyEvent(e);
   }
}
