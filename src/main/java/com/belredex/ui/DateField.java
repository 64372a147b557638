/*
 * A date input made of a text field with a "..." button beside it; the date lives only as text,
 * formatted and parsed through DateTile in the active time zone. The button, or Enter in either
 * child, opens a DateTimeDialog with the current date and zone. onDialogResult writes the result
 * back during the dialog's show() call, and openEditDialog then sends a DateStateEvent to the
 * registered CommandListeners. A time zone picked in the dialog is held as a pending field zone
 * that overrides the default zone until commitEdit makes it the new default or clearFlags drops
 * it.
 */
package com.belredex.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Combines a ValidatedTextField and a button that opens a
 * date/time editing dialog into one text-based component.
 * Uses the system's default time zone unless another one is set.
 */
public class DateField extends Container implements ActionListener, ListControl,
   DialogListener, TextListener {

   /**
    * Title passed to every DateTimeDialog opened by openEditDialog.
    */
   public static final String DIALOG_TITLE = "Edit Date/Time Values";

   protected ValidatedTextField textField;
   protected FocusBorderPanel buttonPanel;
   protected ImageButton dialogButton;
   private transient Vector listeners;

   /**
    * Pending zone from the last confirmed dialog; null means the default zone applies.
    */
   private TimeZone timeZone;
   /**
    * Zone used when no pending zone is set; never null, since the constructor and
    * setDefaultTimeZone fall back to the system zone.
    */
   private TimeZone defaultTimeZone;
   /**
    * Set just before openEditDialog fires its own event, so the next textValueChanged consumes the
    * flag instead of firing a second event for the same edit.
    */
   private boolean suppressEvents;
   /**
    * Written by onDialogResult while the dialog is showing and read by openEditDialog right after
    * show() returns.
    */
   private boolean dialogConfirmed;

   /**
    * Builds an empty, non-editable DateField composed of a ValidatedTextField
    * and a button that opens a DateTimeDialog.
    */
   public DateField() {
      this("", 0);
   }

   public DateField(String text) {
      this(text, text.length());
   }

   public DateField(int columns) {
      this("", columns);
   }

   public DateField(String text, int columns) {
      super();
      // initComponents must run first, because setEditable and setEditor both dereference
      // textField.
      initComponents(text, columns);
      setEditable(false);
      setEditor(new ColorApplier(this));
      listeners = new Vector();
      defaultTimeZone = TimeZone.getDefault();
   }

   public Date getDate() {
      return getTextDate();
   }

   /**
    * A null date clears the text; otherwise the date is formatted in getTimeZone(), so a pending
    * field zone takes precedence over the default zone.
    */
   public void setDate(Date date) {
      if (date == null) {
         textField.setText("");
      } else {
         textField.setText(DateTile.formatDate(date, getTimeZone()));
      }
      // The caret is moved only once the field is displayable, which keeps the start of a long
      // date string in view.
      if (textField.isDisplayable()) {
         textField.setCaretPosition(0);
      }
   }

   public String getText() {
      return textField.getText();
   }

   /**
    * The pending field zone wins over the default zone; for example, after a dialog sets a
    * non-null field zone, dates are formatted in that zone until commitEdit or clearFlags.
    */
   public TimeZone getTimeZone() {
      if (hasTimeZone()) {
         return getFieldTimeZone();
      } else {
         return getDefaultTimeZone();
      }
   }

   /**
    * Only the default zone is changed, so a pending field zone still overrides it in
    * getTimeZone().
    */
   public void setTimeZone(TimeZone timeZone) {
      setDefaultTimeZone(timeZone);
   }

   public Date getEditedDate() {
      return DateTile.parseDate(textField.getCommittedText());
   }

   public void setEditedDate(Date date) {
      if (date == null) {
         textField.setDisplayText("");
      } else {
         textField.setDisplayText(DateTile.formatDate(date, getTimeZone()));
      }
   }

   public Date getSavedDate() {
      return DateTile.parseDate(textField.getSavedText());
   }

   public void setPendingDate(Date date) {
      if (date == null) {
         textField.updateText("");
      } else {
         textField.updateText(DateTile.formatDate(date, getTimeZone()));
      }
   }

   public TimeZone getFieldTimeZone() {
      return timeZone;
   }

   /**
    * Reformats the committed date into the display text in the new zone; passing null clears the
    * pending zone and leaves the text as it is.
    */
   public void setFieldTimeZone(TimeZone timeZone) {
      this.timeZone = timeZone;
      if (timeZone != null && getEditedDate() != null) {
         textField.setDisplayText(DateTile.formatDate(getEditedDate(), this.timeZone));
      }
   }

   public TimeZone getDefaultTimeZone() {
      return defaultTimeZone;
   }

   /**
    * Reformats the saved date in the new zone so the shown value follows the zone; a null zone
    * restores the system default.
    */
   public void setDefaultTimeZone(TimeZone timeZone) {
      if (timeZone == null) {
         this.defaultTimeZone = TimeZone.getDefault();
      } else {
         this.defaultTimeZone = timeZone;
      }
      if (getSavedDate() != null) {
         textField.updateText(DateTile.formatDate(getSavedDate(), this.defaultTimeZone));
      }
   }

   public void setBackground(Color color) {
      super.setBackground(color);
      textField.setBackground(color);
   }

   public boolean isEditable() {
      return textField.isEditable();
   }

   public synchronized void setEditable(boolean isEditable) {
      textField.setEditable(isEditable);
   }

   public void setEnabled(boolean isEnabled) {
      super.setEnabled(isEnabled);
      dialogButton.setEnabled(isEnabled);
   }

   public void setFont(Font font) {
      super.setFont(font);
      textField.setFont(font);
   }

   public void setForeground(Color c) {
      super.setForeground(c);
      textField.setForeground(c);
   }

   public void setLocale(Locale locale) {
      super.setLocale(locale);
      textField.setLocale(locale);
   }

   public void actionPerformed(ActionEvent e) {
      if (e.getSource().equals(dialogButton)) {
         openEditDialog(e);
      }
   }

   /**
    * The check after show() relies on show() returning only after onDialogResult has run. When the
    * dialog is confirmed with a real change, the suppress flag is set before the event is sent,
    * and focus returns to the text field in every case.
    */
   protected void openEditDialog(AWTEvent e) {
      MessageDialog dialog = new DateTimeDialog(AppletUtil.getFrame(this), 
         DIALOG_TITLE, getDate(), getTimeZone());
      dialog.setResultHandler(this);
      dialogConfirmed = false;
      dialog.show();
      if (dialogConfirmed) {
         setSuppressed(true);
         processEvent(new DateStateEvent(this, DateStateEvent.DATE_STATE_CHANGED,
            getDate(), getTimeZone()));
      }
      textField.requestFocus();
   }

   public void setEditor(ListControl validator) {
      textField.setValidator(validator);
   }

   public ListControl getEditor() {
      return textField.getValidator();
   }

   public void setBackgroundColor(Color fill) {
      textField.setBackgroundColor(fill);
   }

   public void setForegroundColor(Color foreground) {
      textField.setForegroundColor(foreground);
   }

   /**
    * The order matters: setDefaultTimeZone reformats the saved date in the pending zone, and only
    * then is the pending zone cleared, which leaves the text untouched.
    */
   public void commitEdit() {
      textField.commitEdit();
      if (getFieldTimeZone() != null) {
         setDefaultTimeZone(getFieldTimeZone());
         setFieldTimeZone(null);
      }
   }

   public void launchEditor() {
      openEditDialog(new ActionEvent(dialogButton,
         ActionEvent.ACTION_PERFORMED, dialogButton.getHelpText()));
   }

   public void applyDefault() {
      textField.applyDefault();
   }

   public void setCurrentFlag(boolean active) {
      getEditor().setCurrentFlag(active);
   }

   public void setHighlighted(boolean highlight) {
      getEditor().setHighlighted(highlight);
   }

   /**
    * Unlike commitEdit, this drops the pending zone without making it the default.
    */
   public void clearFlags() {
      textField.clearFlags();
      setFieldTimeZone(null);
   }

   public boolean isAnyMarked() {
      return textField.isAnyMarked();
   }

   public boolean hasTimeZone() {
      return (getFieldTimeZone() != null);
   }

   public boolean isAnyFlagged() {
      return getEditor().isAnyFlagged();
   }

   public boolean isAccepting() {
      return getEditor().isAccepting();
   }

   public boolean isValidating() {
      return textField.isValidating();
   }

   public void setValidating(boolean state) {
      textField.setValidating(state);
   }

   /**
    * A confirmation that leaves both the zone and the date unchanged is turned back into a
    * non-confirmation, so openEditDialog fires no event for it. Otherwise the pending zone is
    * stored before the date is written, so setEditedDate formats the date in the dialog's zone.
    */
   public void onDialogResult(Dialog dialog, Object response) {
      if (dialog instanceof DateTimeDialog && response instanceof Boolean) {
         this.dialogConfirmed = ((Boolean) response).booleanValue();
         if (dialogConfirmed) {
            DateTimeDialog dateDlg = (DateTimeDialog) dialog;
            if (dateDlg.getTimeZone().equals(getTimeZone()) &&
               dateDlg.getDate().equals(getDate())) {
               dialogConfirmed = false;
            } else {
               setFieldTimeZone(dateDlg.getTimeZone());
               setEditedDate(dateDlg.getDate());
            }
         }
      }
   }

   public synchronized void addDateChangeListener(CommandListener listener) {
      listeners.addElement(listener);
   }

   public synchronized void removeDateChangeListener(CommandListener listener) {
      listeners.removeElement(listener);
   }

   /**
    * DateStateEvents go straight to the date listeners and are not passed to the AWT event
    * processing in the superclass.
    */
   protected void processEvent(AWTEvent event) {
      if (event instanceof DateStateEvent) {
         fireDateChanged((DateStateEvent) event);
      } else {
         super.processEvent(event);
      }
   }

   /**
    * Listeners are called in the order they were registered; an exception from one is printed and
    * does not stop the remaining listeners from being called.
    */
   protected void fireDateChanged(DateStateEvent event) {
      Enumeration iter = listeners.elements();
      while (iter.hasMoreElements()) {
         CommandListener listener = (CommandListener) iter.nextElement();
         try {
            listener.commandInvoked(event);
         } catch (Exception exc) {
            System.out.println("DateField state change exception=" +
               exc.getMessage());
            exc.printStackTrace();
         }
      }
   }

   /**
    * An event is fired only when the text field reports marks, and a change that follows
    * openEditDialog's own event only resets the suppress flag.
    */
   public void textValueChanged(TextEvent event) {
      if (isSuppressed()) {
         setSuppressed(false);
      } else if (isAnyMarked()) {
         processEvent(new DateStateEvent(this,
            DateStateEvent.DATE_STATE_CHANGED, getDate(), getTimeZone()));
      }
   }

   protected Date getTextDate() {
      return DateTile.parseDate(textField.getText());
   }

   /**
    * The text field goes in the centre and the button panel in the east, so only the text field
    * stretches. Both children share one key handler so that Enter opens the dialog from either of
    * them.
    */
   protected void initComponents(String text, int columns) {
      DateFieldKeyHandler keyHandler = new DateFieldKeyHandler(this);
      buttonPanel = new BufferedImagePanel(6, 2);
      buttonPanel.setLayout(new BorderLayout());
      buttonPanel.setBackground(ColorScheme.defaultFill);
      ButtonModel model = new ButtonModel(null, null, "...",
         0, 0, ColorScheme.bodyText, ColorScheme.defaultFill,
         ColorScheme.bodyText, ColorScheme.defaultFill,
         ColorScheme.separatorGray, 1,
         2, 2, true);
      dialogButton = new ImageButton(model, new HelpDisplay());
      dialogButton.setAlignment(1632);
      dialogButton.setText("Launch Date Editing Dialog");
      dialogButton.addActionListener(this);
      dialogButton.addKeyListener(keyHandler);
      buttonPanel.add("Center", dialogButton);
      textField = new ValidatedTextField(text, columns);
      textField.addTextListener(this);
      textField.addKeyListener(keyHandler);
      setLayout(new BorderLayout());
      add("Center", textField);
      add("East", buttonPanel);
   }

   protected boolean isSuppressed() {
      return suppressEvents;
   }

   protected void setSuppressed(boolean isSuppressed) {
      this.suppressEvents = isSuppressed;
   }

   static class DateFieldKeyHandler extends KeyAdapter {

      private final DateField dateField;

      DateFieldKeyHandler(DateField dateField) {
         this.dateField = dateField;
      }

      /**
       * The dialog opens only while the button is enabled, so setEnabled(false) also blocks
       * opening it from the keyboard.
       */
      public void keyPressed(KeyEvent e) {
         switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
               if (dateField.dialogButton.isEnabled()) {
                  dateField.openEditDialog(new ActionEvent(dateField.dialogButton, 
                     ActionEvent.ACTION_PERFORMED, dateField.dialogButton.getHelpText()));
               }
               break;
         }
      }
   }
}
