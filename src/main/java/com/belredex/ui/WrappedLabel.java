package com.belredex.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A component that draws its text wrapped over several lines.
 */
public class WrappedLabel extends Component {

  /**
   * Create a WrappedLabel with blank text and alignment 0.
   */
  public WrappedLabel() {
    this( "", 0 );
  }
  /**
   * Create a WrappedLabel with the specified text and alignment 0.
   */
  public WrappedLabel( String text ) {
    this( text, 0 );
  }
  /**
   * Create a WrappedLabel with the specified text and alignment, which needs 
   * to be 0, 1 or 2.
   */
  public WrappedLabel( String text, int alignment ) {
    setText( text );
    setAlignment( alignment );
  }
  /**
   * Measures the size of the text.  Returns an empty dimension if no text is 
   * set.
   */
  public Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics( getFont() );
    return new Dimension( getTextWidth( fm ), getTextHeight( fm ) );
  }
  /**
   * Returns the superclass minimum size, made at least as tall as the
   * preferred size.
   */
  public Dimension getMinimumSize() {
    // Kept at least as tall as the text so the text is not clipped vertically.
    Dimension uiDim = super.getMinimumSize();
    Dimension txtDim = getPreferredSize();
    uiDim.height = Math.max( uiDim.height, txtDim.height );
    return uiDim;
  }
  /** 
   * Returns the alignment, one of 0, 1 or 2.
   */
  public int getAlignment() {
    return alignment;
  }
  /** 
   * Sets the alignment, which needs to be 0, 1 or 2.
   */
  public void setAlignment( int align ) {
    switch ( align ) {
      case 0:
      case 1:
      case 2:
        alignment = align;
        break;
      default:
        {
          throw new IllegalArgumentException(
          "improper alignment: " + align );
        }
    }
  }
  /**
   *  Returns the full text width, limited to the maximum width if one is set.
   */
  public int getTextWidth( FontMetrics fm ){
    // A maxWidth of -1 means no limit.
    if ( maxWidth == -1 ){
      return ( getText() != null ) ? fm.stringWidth( getText() ) : 0;
    } else {
      return ( getText() != null )
               ? Math.min( maxWidth, fm.stringWidth( this.getText() ) ) : 0;
    }
  }

  /**
   * Use -1 for no limit or a positive width; 0 makes getTextHeight divide by zero.
   */
  public void setMaxWidth( int w ){
    maxWidth = w;
  }
  public String getText() {
    return this.text;
  }

  public void setText( String t ) {
    this.text = t;
  }
  /**
   * With a limit, the line count is stringWidth / maxWidth + 2. Example: text 250 wide, maxWidth
   * 100 and font height 15 give (2+2)*15 = 60.
   */
  int getTextHeight( FontMetrics fm ){
    if ( maxWidth == -1 ){
      return ( getText() != null && getText().length()>0 )
               ? fm.getHeight() : 0;
    } else {
      return ( ( getText() != null && getText().length()>0 )
               ? fm.stringWidth( getText() ) / maxWidth + 2 : 0 )
             * fm.getHeight();
    }
  }
  /**
   * Paint the component.
   */
  public void paint( Graphics g ) {

    String t = getText();
    // Null or empty text draws nothing, not even a background.
    if ( t == null || t.length()==0 ){
      return;
    }

    g.setColor( getForeground() );
    g.setFont( getFont() );

    FontMetrics fm = g.getFontMetrics();

    Dimension d = getSize();

    String split[] = TextFit.wrapText( t, d.width, d.height, fm );

    int fh = fm.getHeight();
    int leftMargin = 0;
    int top = fm.getAscent();
    // Counts only whole lines that fit in the height.
    int numLines = d.height / fh;
    int numUsedLines = split.length;

    // center the used lines vertically
    top += fh * ( ( numLines-numUsedLines ) / 2 );
    // An odd count of spare lines adds half a line. Example: height 100, fh 20 gives 5 lines; 2
    // used leaves 3 spare, so top grows by 20 + 10.
    if ( (numLines-numUsedLines) % 2 == 1 ){
      top += fh/2;
    }
    for ( int i = 0; i < split.length; i++ ) {
      int x = leftMargin;
      if ( alignment == 1 ){
        x = ( d.width - fm.stringWidth( split[ i ] ) ) / 2;
      } else if ( alignment == 2 ){
        x = d.width - fm.stringWidth( split[ i ] );
      }
      g.drawString( split[ i ], x, top + fh * i );
    }
  }
  /**
   *  Defers all updates to paint - always updates entire component.
   */
  public void update( Graphics g ){
    this.paint(g);
  }
  int alignment;
  int maxWidth = -1;

  String text;
}
