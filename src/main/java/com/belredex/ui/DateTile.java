/*
 * A table tile that holds a Date as its sort key and shows it as text in the pattern MM/dd/yyyy
 * HH:mm:ss zzz. It keeps two sides: the committed date with its label, formatted in defaultZone,
 * and an edit value with its edit text, formatted in the user zone. getDate and getZone pick the
 * edit side while isEdited() is true. Every text path (setLabel, setEditText and validateEdit)
 * goes through parseDate, which returns null instead of throwing; the setters turn that null into
 * an IllegalArgumentException after clearing the text.
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTile extends TextTile implements Cloneable {
    /**
     * This is public and mutable. createFormat reads it on every call, so a change affects all
     * later parsing and formatting by every tile, and MIN_LENGTH has to stay consistent with it.
     */
    public static String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss zzz";
    /**
     * parseDate rejects shorter text before parsing. A formatted value has 10 characters of date,
     * 8 of time, two spaces and the zone name, so 20 plus the zone.
     */
    public static int MIN_LENGTH = 18;
    /**
     * Shared by all tiles: every parse starts reading at this offset in the text.
     */
    private static int parseIndex = 0;
    public static String MIN_YEAR = "1980";
    public static String MAX_YEAR = "2099";
    /**
     * Zone for the edit side; it starts as the JVM default.
     */
    private TimeZone zone;
    /**
     * Zone for formatting the committed label.
     */
    private TimeZone defaultZone = TimeZone.getDefault();

    public DateTile() {
        this(null, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray, 1, false, false);
    }

    public DateTile(String label) {
        this(label, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray, 1, false, false);
    }

    public DateTile(String label, int width, int height, Color backgroundColor, Color fillColor, Color foregroundColor, Color selectableColor, Color borderColor, int align, boolean selectable, boolean editable) {
        super(label, width, height, backgroundColor, fillColor, foregroundColor, selectableColor, borderColor, align, selectable, editable);
        this.zone = TimeZone.getDefault();
    }

    public Date getDate() {
        // While an edit is pending, callers see the edited date rather than the committed one.
        if (isEdited()) {
            return getDateValue();
        }
        return getRawDate();
    }

    public void setDate(Date date) {
        // A null date clears the label through setLabel. A non-null date is stored only when it
        // differs from getDate(); the label is then written directly, formatted in getZone(), so
        // setLabel's parse is skipped.
        if (date == null) {
            setLabel(null);
        } else if (!date.equals(getDate()) || (date == null && getSortValue() == null)) {
            setSortKeyNoUpdate(date);
            this.label = formatDate(date, getZone());
            setChanged(true);
        }
    }

    /**
     * A new formatter is made on each call, so no formatter state carries over between calls.
     */
    public static SimpleDateFormat createFormat() {
        return new SimpleDateFormat(DATE_FORMAT);
    }

    @Override
    public void setLabel(String l) throws IllegalArgumentException {
        // Null and empty text both clear the label; text equal to the current label does nothing.
        if (l == null || (l != null && l.equals(""))) {
            super.setLabel(null);
        } else if (l != null && !l.equals(this.label)) {
            super.setLabel(l);
            // The parse result replaces the sort key. On failure the sort key is left null, the
            // label is cleared and the exception is thrown.
            setSortKeyNoUpdate(parseDate(l));
            if (getSortValue() == null) {
                super.setLabel(null);
                throw new IllegalArgumentException("DateTile.setLabel label is not a valid, formatted date.");
            }
        }
    }

    public static final ParsePosition createParsePosition() {
        return new ParsePosition(getParseIndex());
    }

    public static int getParseIndex() {
        return parseIndex;
    }

    public static void setParseIndex(int index) {
        parseIndex = index;
    }

    public TimeZone getZone() {
        if (isEdited()) {
            return getUserZone();
        }
        return getDefaultZone();
    }

    public void setZone(TimeZone newZone) {
        setDefaultZone(newZone);
    }

    /**
     * Returns null for null text, for text shorter than MIN_LENGTH, and for text the pattern can't
     * read, since the ParsePosition form of parse signals failure by returning null.
     */
    public static Date parseDate(String d) {
        Date newDate = null;
        if (d != null && d.length() >= MIN_LENGTH) {
            try {
                newDate = createFormat().parse(d, createParsePosition());
            } catch (StringIndexOutOfBoundsException e) {
            }
        }
        return newDate;
    }

    public static String formatDate(Date date, TimeZone zone) {
        DateFormat format = createFormat();
        // A null zone falls back to the JVM default, and setUserZone and setDefaultZone depend on
        // this when they pass a null newZone.
        if (zone == null) {
            zone = TimeZone.getDefault();
        }
        format.setTimeZone(zone);
        return format.format(date);
    }

    /**
     * A null on either side is left to the superclass. With breakTies, equal dates never compare
     * as 0: this tile's hashCode against tieHashCode decides -1 or 1.
     */
    public int compareSortKey(Object key, int tieHashCode, boolean breakTies) {
        int c = 0;
        if (getSortValue() == null || key == null) {
            c = super.compareSortKey(key, tieHashCode, breakTies);
        } else {
            Date thisDate = (Date) getSortValue();
            Date thatDate = (Date) key;
            if (thisDate.before(thatDate)) {
                c = -1;
            } else if (thisDate.after(thatDate)) {
                c = 1;
            }
            if (c == 0 && breakTies) {
                // Equal hash codes count as smaller, so they give -1.
                if (hashCode() <= tieHashCode) {
                    c = -1;
                } else {
                    c = 1;
                }
            }
        }
        return c;
    }

    @Override
    public Component createEditor(int initialKey) {
        BoundedTextField field = new BoundedTextField();
        field.setEditableFlag(false);
        field.setEditable(true);
        // Delete opens an empty field and a digit key a field holding just that digit. Any other
        // key shows the date in the tile's current zone.
        if (initialKey == KeyEvent.VK_DELETE) {
            field.setText("");
        } else if (initialKey != KeyEvent.CHAR_UNDEFINED && Character.isDigit((char) initialKey)) {
            field.setText(String.valueOf((char) initialKey));
        } else if (getDate() != null) {
            // The text is formatted with getZone(), so an edited tile shows its user zone.
            field.setText(formatDate(getDate(), getZone()));
        }
        return field;
    }

    public Date getDateValue() {
        return (Date) getEditValue();
    }

    public Date getRawDate() {
        return (Date) getSortKey();
    }

    @Override
    public void setEditText(String label) throws IllegalArgumentException {
        // Mirrors setLabel for the edit side. Null goes to the superclass unchanged, text equal to
        // the current edit text is ignored, and unparseable text leaves a null edit value and
        // cleared edit text before the exception.
        if (label == null) {
            super.setEditText(label);
        } else if (label != null && !label.equals(getEditText())) {
            super.setEditText(label);
            setEditValue(parseDate(label));
            if (getEditValue() == null) {
                super.setEditText(null);
                throw new IllegalArgumentException("DateTile.setEditedLabel label is not a valid, formatted date.");
            }
        }
    }

    public TimeZone getUserZone() {
        return this.zone;
    }

    public TimeZone getDefaultZone() {
        return this.defaultZone;
    }

    public void setUserZone(TimeZone newZone) {
        // A null zone resets to the JVM default, and formatDate maps the null newZone to that same
        // default, so the text agrees with the reset zone. The text passes through setEditText, so
        // it is parsed again and becomes the edit value.
        if (this.zone != null && newZone == null) {
            this.zone = TimeZone.getDefault();
            if (getDate() != null) {
                setEditText(formatDate(getDate(), newZone));
            }
            setChanged(true);
        } else if (newZone != null && !newZone.equals(this.zone)) {
            this.zone = newZone;
            if (getDate() != null) {
                setEditText(formatDate(getDate(), newZone));
            }
            setChanged(true);
        }
    }

    public void setDefaultZone(TimeZone newZone) {
        // Follows the rules of setUserZone but for the committed side: the label is rewritten
        // straight from the sort key, with no parse.
        if (this.defaultZone != null && newZone == null) {
            this.defaultZone = TimeZone.getDefault();
            if (getRawDate() != null) {
                this.label = formatDate(getRawDate(), newZone);
            }
            setChanged(true);
        } else if (newZone != null && !newZone.equals(this.defaultZone)) {
            this.defaultZone = newZone;
            if (getRawDate() != null) {
                this.label = formatDate(getRawDate(), newZone);
            }
            setChanged(true);
        }
    }

    @Override
    public ValidationResult validateEdit(String txt) {
        ValidationResult vr = null;
        // Null text gives a null result. Text that doesn't parse is reported as INVALID_CHARS and
        // reverts to the current display text; text that parses is left to the superclass checks.
        if (txt != null) {
            if (parseDate(txt) == null) {
                vr = new ValidationResult(ValidationResult.INVALID_CHARS, ValidationResult.ACTION_REVERT, getDisplayText(), "The text entered does not hold a valid, formatted date value.");
            } else {
                vr = super.validateEdit(txt);
            }
        }
        return vr;
    }
}
