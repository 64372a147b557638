package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * A text tile whose content is an int. Edits are checked against the inclusive range minValue to
 * maxValue, which is unbounded by default.
 */
public class IntegerTile extends TextTile implements Cloneable {

   protected int minValue = Integer.MIN_VALUE;
   protected int maxValue = Integer.MAX_VALUE;

   /* Tile constructors */

   public IntegerTile() {
      this(null, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite,
            ColorScheme.innerWhite, ColorScheme.navyBlue,
            ColorScheme.midGray, 2, false, false);
   }

   public IntegerTile(String label) {
      this(label, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite,
            ColorScheme.innerWhite, ColorScheme.navyBlue,
            ColorScheme.midGray, 2, false, false);
   }

   public IntegerTile(String label, int width, int height, Color text, Color fill,
         Color stroke, Color dark, Color light, int align, boolean selectable,
         boolean editable) {
      super(label, width, height, text, fill, stroke, dark, light, align, selectable, editable);
   }

   /* Content methods */

   public int getIntValue() {
      // While an edit is in progress the edited value is reported, not the stored sort key.
      if (isEdited()) {
         return getObjectValueInt();
      } else {
         return getLongValueInt();
      }
   }

   public void setIntValue(int i) {
      // getLongValueInt reports 0 when no sort key exists, so setting 0 on an empty tile needs the
      // second test or nothing would be stored.
      if ((i != getLongValueInt()) || ((i == 0) && (getSortKey() == null))) {
         Integer newSortKey = new Integer(i);
         setSortKeyNoUpdate(newSortKey);
         label = newSortKey.toString();
         setChanged(true);
      }
   }

   public void setLabel(String s) throws IllegalArgumentException {
      // Null and empty text both clear the label. Text equal to the current label changes nothing.
      if (s == null || (s != null && s.equals(""))) {
         super.setLabel(null);
      } else if (s != null && !s.equals(label)) {
         super.setLabel(s);
         // The label is set before parsing, so bad text clears it again and the caller gets
         // IllegalArgumentException.
         try {
            setSortKeyNoUpdate(Integer.valueOf(s));
         } catch (NumberFormatException nfe) {
            super.setLabel(null); // Fix up the mess
            throw new IllegalArgumentException("IntegerTile.setLabel label "
                  + s + " is not a valid integer.");
         }
      }
   }

   /* Length methods */

   public void setLengthRange(int min, int max) {
      minValue = min;
      maxValue = max;
   }

   public void setLengthRange(String min, String max) {
      // Both strings are parsed before either limit is set, so a NumberFormatException leaves the
      // old range intact.
      int imin = Integer.parseInt(min);
      int imax = Integer.parseInt(max);
      setLengthRange(imin, imax);
   }

   public void copyContent(Cell source) {
      super.copyContent(source);
      // Range limits are taken only from another IntegerTile. Any other source leaves this tile's
      // range as it was.
      if ((source != null) && (source instanceof IntegerTile)) {
         this.minValue = ((IntegerTile) source).minValue;
         this.maxValue = ((IntegerTile) source).maxValue;
      }
   }

   public int compareSortKey(Object key, int otherHashCode, boolean breakTies) {
      int result = 0;
      // Int comparison applies only when both keys exist, and key must then be an Integer.
      if ((getSortValue() == null) || (key == null)) {
         // Default to Cell behavior
         result = super.compareSortKey(key, otherHashCode, breakTies);
      } else {
         int ina = ((Integer) getSortValue()).intValue();
         int inb = ((Integer) key).intValue();
         if (ina < inb) {
            result = -1;
         } else if (ina > inb) {
            result = 1;
         }
         // With breakTies set the result is never 0. Equal values fall back to hash codes, and
         // equal hash codes give -1.
         if ((result == 0) && breakTies) {
            // Break ties using the hash codes
            if (hashCode() <= otherHashCode) {
               result = -1;
            } else {
               result = 1;
            }
         }
      }
      return (result);
   }

   /* Editor methods */
   public Component createEditor(int c) {
      IntegerField field = new IntegerField();
      field.setEditableFlag(false);
      field.setEditable(true);
      if (getEchoChar() != 0)
         field.setEchoChar(getEchoChar());
      // Delete opens an empty field and a digit key opens a field holding just that digit. Any
      // other key keeps the current display text.
      if (c == KeyEvent.VK_DELETE) {
         field.setText("");
      } else if (c == KeyEvent.CHAR_UNDEFINED) {
         field.setText(getDisplayText());
      } else if (Character.isDigit((char) c)) {
         field.setText((new Character((char) c)).toString());
      } else {
         field.setText(getDisplayText());
      }
      return (field);
   }

   /* Integer routines */

   public int getObjectValueInt() {
      // A missing edit value reads as 0 rather than failing.
      int value = 0;
      try {
         value = ((Integer) getEditValue()).intValue();
      } catch (NullPointerException npe) {
      }
      return (value);
   }

   public int getLongValueInt() {
      // Same as getObjectValueInt, but for the sort key.
      int value = 0;
      try {
         value = ((Integer) getSortKey()).intValue();
      } catch (NullPointerException npe) {
      }
      return (value);
   }

   /* Handling for updating edited value */

   public void setEditText(String s) throws IllegalArgumentException {
      // Null passes straight to the parent. Text equal to the current edit text is ignored.
      if (s == null) {
         super.setEditText(s);
      } else if (s != null && !s.equals(getEditText())) {
         // Edit text, edit value and the changed flag are set only for text that parses. Other
         // text clears the edit text without throwing, unlike setLabel.
         try {
            Integer iobj = Integer.valueOf(s);
            super.setEditText(s);
            setEditValue(iobj);
            setChanged(true);
         } catch (NumberFormatException nfe) {
            super.setEditText(null); // Fix up the mess
         }
      }
   }

   public ValidationResult validateEdit(String s) {
      ValidationResult vr = null;
      Integer iobj = null;
      if (s != null) {
         try {
            iobj = Integer.valueOf(s);
            int i = iobj.intValue(); // convert to see if valid
            // Both limits are inclusive, so minValue and maxValue themselves pass.
            if (i < minValue) { // Value is less than minimum check
               String smin = Integer.toString(minValue);
               String smax = Integer.toString(maxValue);
               String msg = "The value " + s
                     + " is not within the allowed integer range of " + smin
                     + " to " + smax + ".";
               vr = new ValidationResult(ValidationResult.INVALID_RANGE,
                     ValidationResult.ACTION_REVERT, getDisplayText(), msg);
            } else if (i > maxValue) { // Value is greater than maximum check
               String smin = Integer.toString(minValue);
               String smax = Integer.toString(maxValue);
               String msg = "The value " + s
                     + " is not within the allowed integer range of " + smin
                     + " to " + smax + ".";
               vr = new ValidationResult(ValidationResult.INVALID_RANGE,
                     ValidationResult.ACTION_REVERT, getDisplayText(), msg);
            } else { // Complete validation with the normalized text
               // Valid text is rewritten to its canonical form before the parent checks it.
               // Example: "007" for a tile already holding 7 validates as "7", and its result gets
               // ACTION_REVERT.
               String su = iobj.toString();
               vr = super.validateEdit(su);
               // Normalized text with an unchanged value restores the value
               if (vr != null && !s.equals(su) && i == getIntValue()) {
                  vr.setAction(ValidationResult.ACTION_REVERT);
               }
            }
         } catch (NumberFormatException nfe) { // Set error message to indicate
                                               // not a valid integer value
            String msg = "The text entered does not hold a valid integer value.";
            vr = new ValidationResult(ValidationResult.INVALID_CHARS,
                  ValidationResult.ACTION_REVERT, getDisplayText(), msg);
         }
      } else {
         // Null text skips the integer checks.
         vr = super.validateEdit(s);
      }
      return (vr);
   }

}
