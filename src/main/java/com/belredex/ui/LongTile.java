package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

/**
  * A Cell class to simplify creating editable integer data in a
  * TablePanel.
  * (long) integer only values are allowed.
  * An optional range may be set with setRange().  If the data
  * is out of range, the user will be given the option of undoing the data
  * to the last accepted value.
  */

public class LongTile extends TextTile implements Cloneable {
  /**
   * The defaults span the whole long range, so every parseable value passes until setRange is
   * called.
   */
  protected long minValue = Long.MIN_VALUE;
  protected long maxValue = Long.MAX_VALUE;

  /**
   * Default constructor.  String set to null.
   */
  public LongTile() {
    this(null, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite,
         ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray,
         2, false, false);
  }

  /**
   * Explicit constructor initializing the cell with the default
   * dimensions and colors and the given text label.
   * @param labelText String to dispay in the Cell.
   */
  public LongTile(String labelText) {
    this(labelText, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite,
         ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray,
         2, false, false);
  }

  /**
   * Explicit constructor initializing the cell with the specified properties.
   * @param labelText String to dispay in the Cell.
   * @param preferredWidth int preferred pixel width.
   * @param preferredHeight int preferred pixel height.
   * @param backgroundColor Color of the uppper left edge of the tile.
   * @param blankOuterColor Blank Color of the outer bar.
   * @param topColor Color in the upper-left corner of the bar.
   * @param shadowColor Color in the lower-right corner of the bar.
   * @param innerColor Inner color of the bar.
   * @param align int alignment of the content.
   * @param selectable Whether the tile can be selected.
   * @param editable Whether the tile can be edited.
   */
  public LongTile(String labelText, int preferredWidth, int preferredHeight,
                Color backgroundColor,
                Color blankOuterColor, Color topColor, Color shadowColor,
                Color innerColor, int align,
                boolean selectable, boolean editable) {
    super(labelText, preferredWidth, preferredHeight, backgroundColor,
          blankOuterColor, topColor, shadowColor,
          innerColor, align, selectable, editable);
  }

  /**
   * Get the value.  While the tile is edited, the value comes from the
   * edit field; otherwise the stored value is returned.
   * @return long
   * @see getStoredValue
   */
  public long getValue() {
    long value =  0;
    // While the tile is being edited, a missing edit value reads as 0.
    if( isEdited() )
      value = getEditValue2();
    else
      value = getStoredValue();
    return value;
  }

  /**
   * The set value.
   * @param value long
   */
  public void setValue(long value) {
    // getStoredValue reports 0 when no sort key exists. Without the second test, setValue(0) on a
    // fresh tile would never store a key.
    if(value != getStoredValue() ||
       (value == 0 && getSortKey() == null)){

      Long data = new Long(value);
      setSortKeyNoUpdate(data);
      // The label is assigned directly, bypassing the parse and equality check in setLabel.
      label = data.toString();
      setChanged(true);
    }
  }
  /**
   * Format the text label for an integer
   * @param text The new set formatted latest value accepted.
   * @exception IllegalArgumentException if the value passed in is not an (long) integer.
   */
  public void setLabel(String text) throws IllegalArgumentException {
    // Null or empty text clears the label. Text equal to the current label is ignored.
    if( (text != null) && (text == null || !text.equals(""))) {
      if (text != null && !text.equals(label))  {
        super.setLabel(text);
        // The label is set before parsing. On failure it is reset to null and the sort key is left
        // unchanged.
        try {
          setSortKeyNoUpdate( Long.valueOf(text) );
        }
        catch (NumberFormatException nfe) {
          super.setLabel(null);
          throw new IllegalArgumentException(
              "LongTile.setLabel label "
              + text + " is not a valid (long) integer.");
        }
      }
    }
    else
      super.setLabel(null);
  }
  /**
   * Set the acceptable range.
   * @param min long Minimim allowed value.
   * @param max long Maximum allowed value.
   */
  public void setRange(long min, long max) {
    minValue = min;
    maxValue = max;
  }
  /**
   * Set the acceptable ranges.
   * @param min String Minimim allowed value.
   * @param max String Maximum allowed value.
   */
  public void setLengthRange(String min, String max) {
    // Long.parseLong throws NumberFormatException on bad input before either bound is changed.
    setRange(Long.parseLong(min), Long.parseLong(max));
  }
  /**
   * Set the contents of this tile to the contents of the source.
   * @param source An instance of Cell
   */
  public void copyContent(Cell source) {
    super.copyContent(source);
    if (source != null && (source instanceof LongTile)) {
      LongTile tile = (LongTile)source;
      minValue = tile.minValue;
      maxValue = tile.maxValue;
    }
  }
  /**
   * Compare a sort key with this instance.
   * @param key The reference sort key to compare this instance with.
   * Expecting an Long.
   * @param otherHashCode int Compared with the hash code when the keys are equal.
   * @param breakTies Whether equal keys are ordered further.
   * @return -1 if the current object is less than, 1 of greateer
   * than, and 0 if equal.
   */
  public int compareSortKey(Object key, int otherHashCode, boolean breakTies) {
    int result = 0;
    if (getSortValue() != null && key != null) {
      // When both keys are present they must be Long.
      Assertions.assertTrueWithMessage(getSortValue() instanceof Long,
             "LongTile.compareTo this compare key wrong type");
      Assertions.assertTrueWithMessage(key instanceof Long,
             "LongTile.compareTo another compare key wrong type");
      long thisKey = ( (Long) getSortValue()).longValue();
      long anotherKey = ( (Long) key).longValue();
      if (thisKey < anotherKey)
        result = -1;
      else if (thisKey > anotherKey)
        result = 1;
      // Equal keys are ordered by hashCode() against otherHashCode, as in TreeTile.
      if (result == 0 && breakTies) {
        if (hashCode() <= otherHashCode)
          result = -1;
        else
          result = 1;
      }
    }
    else
      result = super.compareSortKey(key, otherHashCode, breakTies);

    return result;
  }

  /**
   * Create an editor for the Cell.  A LongField is returned.
   * @param editKey char The char that was used to activate the editor.
   * @return Component
   */
  public Component createEditor(int editKey) {
    LongField editor = new LongField(); // an empty one...
    editor.setEditableFlag(false);
    editor.setEditable(true);
    if(getEchoChar() != '\000')
        editor.setEchoChar(getEchoChar());
    // Delete starts the editor empty, and a digit key starts it with that digit. Any other key
    // starts with the current display text.
    if (editKey == KeyEvent.VK_DELETE)
      editor.setText("");
    else if(editKey != KeyEvent.CHAR_UNDEFINED && Character.isDigit( (char)editKey ))
      editor.setText(new Character( (char)editKey).toString());
    else
      editor.setText(getDisplayText());
    return editor;
  }

  /**
   * Get a long value from (from the edit string).
   *
   * @return long The value; 0 if not set.
   */
  public long getEditValue2() {
    long value = 0;
    // A null edit value reads as 0. A non-Long edit value would throw ClassCastException.
    try {
      value = ( (Long) getEditValue()).longValue();
    }catch( NullPointerException npe ) {}
    return value;
  }

  /**
   * Get a long value (not from the current edit string).
   *
   * @return long The value
   */
  public long getStoredValue() {
    long value = 0;
    // A missing sort key reads as 0.
    try{
      value = ((Long)getSortKey()).longValue();
    }catch( NullPointerException npe ) { /*not set yet...*/ }
    return value;
  }

  /**
   * Set the edit string and, if it holds a (long) integer, the value.
   * A string that is not a (long) integer clears the edit string.
   * @param value is a long.
   * @exception IllegalArgumentException if the value passed is not an [long] integer.
   */
  public void setEditText(String value) throws IllegalArgumentException {
    if (value == null) {
      super.setEditText(value);
    }
    else if (value != null && !value.equals(getEditText()) ) {
      try {
        // Valid text also stores the edit value. Invalid text clears the edit text,
        // and no exception leaves this method.
        Long data = Long.valueOf(value);
        super.setEditText(value);
        setEditValue(data);
        setChanged(true);
      }
      catch (NumberFormatException nfe) {
          super.setEditText(null);
      }
    }
  }
  /**
   * Validate the value entered against the criteria set for the field.
   * Implementation validates against the min and max long value.
   * @param value The value accepted by the field for validation.
   * @return ValidationResult The result of the validation.
   */
  public ValidationResult validateEdit( String value ) {
    ValidationResult result = null;
    if( value != null ){
    try{
      Long parsed = Long.valueOf( value );
      long number = parsed.longValue();

      // An out-of-range value fails and carries the current display text.
      if( number < minValue ) {
          String min      = Long.toString(minValue);
          String max      = Long.toString(maxValue);
          String message = "The value "+ value + " is not within the allowed " +
                           "(long) integer range of " + min + " to " + max +".";
          result = new ValidationResult(ValidationResult.INVALID_RANGE,
                ValidationResult.ACTION_REVERT, getDisplayText(), message);
      }
      else if( number > maxValue ) {
          String min      = Long.toString(minValue);
          String max      = Long.toString(maxValue);
          String message = "The value "+ value + " is not within the allowed " +
                           "(long) integer range of " + min + " to " + max +".";
          result = new ValidationResult(ValidationResult.INVALID_RANGE,
                ValidationResult.ACTION_REVERT, getDisplayText(), message);
      }
      else {
        // The entry is reduced to its canonical form, for example "007" becomes "7".
        String normalized = parsed.toString();
        result = super.validateEdit( normalized );
        // If the entry differs only in form from the current value, for example "007" against 7,
        // the result's action is replaced.
        if(result != null)
            if(! value.equals(normalized) && number == getValue() )
                  result.setAction(ValidationResult.ACTION_REVERT);
      }
    }catch(NumberFormatException e) {
        // Digits beyond the long range also land here, since Long.valueOf rejects them.
        result = new ValidationResult(ValidationResult.INVALID_CHARS,
            ValidationResult.ACTION_REVERT, getDisplayText(), "The text entered does not hold a valid (long) integer value.");
    }
    }else{
        // Null is left to the base validation.
        result = super.validateEdit( value );
    }
    return result;
  }
}
