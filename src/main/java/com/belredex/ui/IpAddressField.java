package com.belredex.ui;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;

/**
 * A text field for an IP address. Only digits and the dot separator may be
 * typed, and the text is validated as an IP address.
 */
public class IpAddressField extends ValidatedTextField {

  private DecimalFormatSymbols symbols = new DecimalFormatSymbols();
  /**
   * An IP address always uses a dot as separator, whatever the default locale.
   */
  private char decimalSeparator = '.';

  /**
   * Constructs a new empty field.
   */
  public IpAddressField() {
    this( "", 0 );
  }

  /**
   * Constructs a new field initialized with the specified text.
   * @param text the text to be displayed
   */
  public IpAddressField( String text ) {
    // The initial column count is the text length, so null text throws NullPointerException.
    this( text, text.length() );
  }

  /**
   * Constructs a new empty field with the given number of columns.
   * @param columns the number of columns to use to calculate the preferred
   * width
   */
  public IpAddressField( int columns ) {
    this( "", columns );
  }

  /**
   * Constructs a new field initialized with the specified text.
   * @param text the text to be displayed
   * @param columns the number of columns  to use to calculate the preferred
   * width
   */
  public IpAddressField( String text, int columns ) {
    super( text, columns );
  }

  protected void processKeyEvent( KeyEvent e ) {

    // Only KEY_PRESSED is filtered; typed and released events always go to the superclass.
    if ( e.getID() == KeyEvent.KEY_PRESSED ) {
        switch( e.getKeyCode() ){
          // Editing and navigation keys pass unchecked.
          case KeyEvent.VK_BACK_SPACE:
          case KeyEvent.VK_TAB:
          case KeyEvent.VK_ENTER:
          case KeyEvent.VK_ESCAPE:
          case KeyEvent.VK_PAGE_UP:
          case KeyEvent.VK_PAGE_DOWN:
          case KeyEvent.VK_END:
          case KeyEvent.VK_HOME:
          case KeyEvent.VK_LEFT:
          case KeyEvent.VK_UP:
          case KeyEvent.VK_RIGHT:
          case KeyEvent.VK_DOWN:
          case KeyEvent.VK_DELETE:
            super.processKeyEvent( e );
            break;
          default:
            // any other key must be a digit, the decimal separator or a shortcut.
            char c = e.getKeyChar();
            if( Character.isDigit(c) || c == decimalSeparator || c == KeyEvent.CHAR_UNDEFINED
                || e.isControlDown() || e.isMetaDown() ) {
              super.processKeyEvent( e );
            } else {
              Toolkit.getDefaultToolkit().beep();
              // Consuming the event keeps the rejected key from reaching the field.
              e.consume();
            }
       } // switch
    } else {
      super.processKeyEvent( e );
    }
  }

  /**
   * Validate the text as an IP address.  Null text is left to the superclass.
   */
  public ValidationResult validateText( String testValue ) {

    ValidationResult v = null;

    if ( testValue != null ) {
      try {
        // Building an IpAddress serves only as the format check; the superclass rules run only if
        // it succeeds.
        new IpAddress( testValue );
        v = super.validateText( testValue );
      } catch ( NumberFormatException e ) {
        v = new ValidationResult( ValidationResult.INVALID_CHARS,
          ValidationResult.ACTION_REVERT, getSavedText(),
          "This text is not a valid IP address." +
          "  The format of a valid IP address is #.#.#.# where # is from 0 to 255." );
      }
    } else {
      // Null text skips the IP check.
      v = super.validateText( testValue );
    }
    return v;
  }
}
