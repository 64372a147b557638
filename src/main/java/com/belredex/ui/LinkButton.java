/*
 * Draws a TreeTile as a hyperlink: the label in the link color, underlined one pixel below the
 * baseline. It shows a hand cursor while highlighted. The short constructors pass zero size and
 * ColorScheme defaults to the full one.
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 * By default, this is a button that looks like a hyperlink
 * (i.e. underlined text).
 */
public class LinkButton extends TreeTile {

  public LinkButton(){
    this( null, null, null, 0, 0,
    ColorScheme.activeText,
    ColorScheme.caseWhite,
    ColorScheme.innerWhite,
    ColorScheme.navyBlue,
    ColorScheme.midGray );
  }
  public LinkButton( Component c, Image[] animations, String label ){
    this( c, animations, label, 0, 0,
    ColorScheme.activeText,
    ColorScheme.caseWhite,
    ColorScheme.innerWhite,
    ColorScheme.navyBlue,
    ColorScheme.midGray );
  }
  public LinkButton( Component c, Image[] animations, String label,
                     int width, int height,
                     Color f, Color n,
                     Color d, Color a, Color s ){
    super( c, animations, label, width, height,
    f, n, d, a, s );
  }
  public Cursor getCursor(){
    if ( isHighlighted() ){
      return Cursor.getPredefinedCursor( Cursor.HAND_CURSOR);
    } else {
      return Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );
    }
  }
  
  protected void drawText( int left, int top, int w, int h, Graphics g ){
    FontMetrics fm = g.getFontMetrics();

    int fontHeight = fm.getHeight();

    // The text is drawn only if the height, minus top and bottom padding, fits one font line. For
    // example, h 20 with padding 3 and 3 leaves 14, so a font 15 high is skipped.
    if ( ((h-(getPadding().top+getPadding().bottom)) >= fontHeight) ){

      try {
        g.setColor( ColorScheme.linkColor   );
        g.drawString( tooltip, left, top );
        // underline one pixel below the baseline
        g.drawLine( left, top + 1, left+fm.stringWidth( tooltip ),
        top + 1 );
      } catch ( ArrayIndexOutOfBoundsException e ){
        // ignored; the text is not drawn.
      }
    }
  }
}
