package com.belredex.ui;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;

/**
  * ValidatedTextField for port values in card.port format.
  * Ranges may be set with setRanges().  Keyboard masking allows only digits
  * and the decimal separator to be entered.
  */

public class PortTextField extends ValidatedTextField {
  /**
   * The defaults accept any int, so until setRanges is called only the format is checked.
   */
  protected int cardMin = Integer.MIN_VALUE;
  protected int cardMax = Integer.MAX_VALUE;
  protected int portMin = Integer.MIN_VALUE;
  protected int portMax = Integer.MAX_VALUE;
  /**
   * The separator comes from the default locale when the field is constructed. Later locale
   * changes are not followed.
   */
  private DecimalFormatSymbols symbols;
  private char decimalSeparator;
  /**
   * Whether only a port number (no card number) should be entered.
   */
  protected boolean portOnly = true;

  /**
   * Create a new PortTextField with a zero length string with a default
   * length of 0.
   */
  public PortTextField() {
    this("", 0);
  }

  /**
   * Create a new PortTextField with a given text and width equal to the
   * length of the text.
   * @param text The initial text entered or displayed.
   */
  public PortTextField(String text) {
    // text must not be null, because length() is called on it.
    this(text, text.length());
  }

  /**
   * Create a new PortTextField with an empty string and explicitly
   * defined width.
   * @param width The width of the component.
   */
  public PortTextField(int width) {
    this("", width);
  }

  /**
   * Create a new PortTextField with explicitly defined text and width.
   * @param text The initial text entered or displayed.
   * @param width The width of the component.
   */
  public PortTextField(String text, int width) {
    super(text, width);
    symbols = new DecimalFormatSymbols();
    decimalSeparator = symbols.getDecimalSeparator();
  }

  protected void processKeyEvent( KeyEvent e ) {
    // Only KEY_PRESSED events are filtered. All other event types go to the base unchanged.
    if( e.getID() == KeyEvent.KEY_PRESSED ) {
      int        keyCode = e.getKeyCode();
      char       ch      = e.getKeyChar();

      switch( keyCode ) {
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
        super.processKeyEvent( e ); // call base, don't consume.
        break;

      default:
        // Character.isDigit also accepts non-ASCII digits. Any other character beeps and is
        // consumed.
        if( Character.isDigit( ch )||(ch==decimalSeparator ) ) {
          super.processKeyEvent( e ); // call base, don't consume.
        }
        else {
          Toolkit.getDefaultToolkit().beep();
          e.consume();
        }
      }
    }
    else { // let base handle
      super.processKeyEvent( e );
    }
  }

  /**
   * Validate the text as a port value against the allowed ranges.
   */
  public ValidationResult validateText(String text) {
      ValidationResult result = null;
      String message = null;
      if(text != null) {
          try {
              Version version = new Version(text);
              int card = version.getMajor();
              int port = version.getMinor();
              // Whether a card part is present must agree with the portOnly setting before any
              // range is checked.
              if(isPortOnly() != version.isMajorOnly()) {
                  if(isPortOnly())    message = "Only a port number should be specified.";
                  else                message = "A card number should be specified. Values should correspond to XX.YY where XX refers to the card number and YY refers to the port number within the given card.";
              }
              else if(!isPortOnly() && (card < cardMin || card > cardMax))
                  message = "The card value for "+ text + " is not within the allowed integer range of " +
                            Integer.toString(cardMin) + " to " + Integer.toString(cardMax) +".";
              else if( port < portMin || port > portMax)
                  message = "The port value for "+ text + " is not within the allowed integer range of " +
                            Integer.toString(portMin) + " to " + Integer.toString(portMax) +".";
          }
          catch(NumberFormatException e) {
              // Unparseable text shows a dialog from this method, and the method then still
              // returns a failing result.
              String min = Version.formatVersion(cardMin, portMin);
              String max = Version.formatVersion(cardMax, portMax);
              message = "The text entered does not hold a valid port value.  Values should correspond to XX.YY where XX refers to the card number and YY refers to the port number within the given card.";
              String detail = "Valid port values are within the range " +
                              min + " to " + max + ".";
              InfoDialog d = new InfoDialog(AppletUtil.getApplet(this), "Field Edit Invalid - Undo Edit", MessageDialog.STYLE_WARNING);
              d.setHeading(message);
              d.setDetail(detail);
              d.show();
          }
      }
      // A failure result carries getSavedText(). Null text and text that passes the checks are
      // left to the base validation.
      if( message != null)
          result = new ValidationResult(ValidationResult.INVALID_RANGE,
                  ValidationResult.ACTION_REVERT, getSavedText(), message);
      else
          result = super.validateText(text);
      return result;
  }
  /**
   * Query whether port or card.port numbers can be entered.
   * @return boolean True if port numbers only (no card) can be entered
   */
  public boolean isPortOnly() { return portOnly; }
  /**
   * Sets whether port or card.port numbers can be entered
   * @param bln Boolean indicating that port numbers only (no card) can be entered
   */
  public void setPortOnly(boolean bln) { portOnly = bln; }
  /**
   * Set the acceptable ranges.
   * @param cMin Minimim allowed card value.
   * @param cMax Maximum allowed card value.
   * @param pMin Minimim allowed port value.
   * @param pMax Maximum allowed port value.
   */
  public void setRanges(int cMin, int cMax, int pMin, int pMax) {
    cardMin = cMin;
    cardMax = cMax;
    portMin = pMin;
    portMax = pMax;
  }
  /**
   * Set the acceptable ranges.
   * @param min Lowest port number in card.port format
   * @param max Highest port number in card.port format
   */
  public void setRanges( String min, String max ){
      Version minVer = new Version(min);
      Version maxVer = new Version(max);
      // The card and port bounds are independent, so every card allows the same port range.
      setRanges(minVer.getMajor(), maxVer.getMajor(),
                minVer.getMinor(), maxVer.getMinor());
  }

}
