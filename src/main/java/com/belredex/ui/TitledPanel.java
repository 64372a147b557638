package com.belredex.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel with a title. Useful for separating groups of components.
 */
public class TitledPanel extends Panel implements Painter {

  /**
   * measureDelegate casts this delegate to PasswordMaskPainter, so any other Painter set here
   * makes paintLabel throw ClassCastException.
   */
  protected Painter delegate;
  String text; // title of this panel.
  /**
   * Pixels kept clear on each side of the title, both in the reserved width and in the gap cut
   * from the top border line.
   */
  int gap=10; // space on each side of the title.
  Font customFont;
  Insets innerInsets = new Insets(2,2,2,2);
  Insets outerInsets = new Insets(5,5,5,5);

  /**
   * Create a panel with the given title.
   */
  public TitledPanel( String s ){
    text = s;
    setBackground(ColorScheme.defaultFill);
    setForeground(ColorScheme.bodyText);
    // The delegate draws right after the title text, and its width counts toward the gap in the
    // top border.
    setDelegate(new PasswordMaskPainter( this ));
  }

  /**
   * With no custom font the component's own font is used, so the title follows setFont.
   */
  public Font getDisplayFont(){
    if ( customFont==null ){
      return getFont();
    } else {
      return customFont;
    }
  }

  /**
   * Null is ignored, so once a custom font is set it can only be replaced, never cleared.
   */
  public void setCustomFont( Font f ){
    if ( f != null ){
      customFont = f;
    }
  }

  /**
   * Return the insets for this panel, that is, the amount of space
   * set aside for the panel's border. Insets are calculated by combining
   * {@link #innerInsets inner} and {@link #outerInsets outer} insets
   * in addition to insets from superclasses. The top inset also
   * includes the height of the title font.
   */
  public Insets getInsets(){
    // The title line sits inside the top inset. Example: font height 15 and zero superclass insets
    // give top 0+2+5+15 = 22 and left 0+2+5 = 7.
    int h = getFontMetrics(getDisplayFont()).getHeight();
    Insets sInsets = super.getInsets();
    return new Insets(  
      sInsets.top+innerInsets.top+outerInsets.top+h,
      sInsets.left+innerInsets.left+outerInsets.left,
      sInsets.bottom+innerInsets.bottom+outerInsets.bottom,
      sInsets.right +innerInsets.right +outerInsets.right);
  }

  /**
   * Uses the superclass insets, not this panel's, so the title, the delegate, one widest character
   * of padding and the two gaps are counted. Example: title 60 wide, delegate 20 wide, widest
   * character 10 and zero insets give 0+10+60+20+10+10+0 = 110.
   */
  protected int getLabelWidth(){
    FontMetrics fm = getFontMetrics(getDisplayFont());
    Insets i = super.getInsets();
    int lw = 0;
    try {
      lw = fm.stringWidth(text);
    } catch ( ArrayIndexOutOfBoundsException e ){
      // ignored; the width stays 0.
    }
    return i.left + gap + lw + measureDelegate( fm ) + fm.getMaxAdvance() + gap + i.right;
  }
  /**
   * Widened to fit the title; the height stays the superclass minimum.
   */
  public Dimension getMinimumSize(){
    Dimension d = super.getMinimumSize();
    int t = getLabelWidth();
    if ( t < d.width ){
      t = d.width;
    }
    return new Dimension( t, d.height );
  }
  /**
   * Widened to fit the title; the height stays the superclass preference.
   */
  public Dimension getPreferredSize(){
    Dimension d = super.getPreferredSize();
    int t = getLabelWidth();
    if ( t < d.width ){
      t = d.width;
    }

    return new Dimension( t, d.height );
  }

  /**
   * The frame and title are drawn first so that child components paint over them.
   */
  public void paint( Graphics g ){
    paintLabel( g );
    super.paint( g );
  }

  /*
   * Implement the Painter interface by deferring to the delegate.
   */
  public void setDelegate( Painter p ){
    delegate = p;
  }
  public Painter getDelegate(){
    return delegate;
  }
  public int measureDelegate( FontMetrics fm ){
    return ((PasswordMaskPainter) getDelegate()).getMaskWidth( fm );
  }
  /**
   * Draws an etched frame whose top line runs through the middle of the title, leaving a gap where
   * the title sits.
   */
  void paintLabel( Graphics g ){
    Font f = getDisplayFont();
    FontMetrics fm = getFontMetrics(f);
    int lineHeight = fm.getHeight();
    int lw = 0;
    try {
      lw = fm.stringWidth(text);
    } catch ( ArrayIndexOutOfBoundsException e ){
      // ignored; the width stays 0.
    }
    // The gap holds the title and the delegate's width, plus one widest character as padding.
    int cw = lw + measureDelegate( fm );
    int bw = cw + fm.getMaxAdvance();

    Dimension d = getSize();

    Insets i = super.getInsets();
    int y1 = i.top + innerInsets.top + (lineHeight-2)/2 ;
    int x1 = i.left + innerInsets.left;
    int y2 = d.height - i.bottom - innerInsets.bottom - 1;
    int x2 = d.width - i.left - innerInsets.right - 1;
    // The top border is broken between xOff1 and xOff2 so the title sits in the gap.
    int xOff1 = x1 + gap + 1;
    int xOff2 = xOff1 + bw + 1;
    // Dark lines, then light lines one pixel right and down, give the frame its etched look.
    g.setColor( ColorScheme.darken(getBackground()) );
    g.drawLine( x1, y1, xOff1, y1 );
    g.drawLine( xOff2, y1, x2 - 1, y1 );
    g.drawLine( x1, y1 + 1, x1, y2 - 2 );
    g.drawLine( x1, y2 - 1, x2 - 1, y2 - 1 );
    g.drawLine( x2 - 1, y1, x2 - 1, y2 - 2 );
    g.setColor( ColorScheme.lighten(ColorScheme.lighten(getBackground())) );
    g.drawLine( x1 + 1, y1 + 1, xOff1, y1 + 1 );
    g.drawLine( xOff2, y1 + 1, x2 - 2, y1 + 1 );
    g.drawLine( x1 + 1, y1 + 2, x1 + 1, y2 - 2 );
    g.drawLine( x1 + 1, y2, x2, y2 );
    g.drawLine( x2, y1 + 1, x2, y2 - 1 );

    g.setColor( getForeground() );
    g.setFont( f );
    // Centers the title and delegate in the gap. Example: xOff1 20, xOff2 120 and cw 60 give
    // (20+120-60)/2 = 40, so the text spans 40 to 100 around the gap's middle at 70.
    int sLeft = (xOff1 + xOff2 - cw)/2;
    int bLine = i.top + innerInsets.top +fm.getAscent();
    try {
      g.drawString( text, sLeft, bLine );
    } catch ( ArrayIndexOutOfBoundsException e ){
      // ignored; the title is not drawn.
    }
    // the delegate is drawn right after the title text.
    drawMask( sLeft + lw + 1, bLine,
      fm.getAscent(), g );
  }
  public void drawMask( int left, int bottom, int fontHeight, Graphics g ){
    getDelegate().drawMask( left, bottom, fontHeight, g );
  }
  /**
   * These pass-throughs need a non-null delegate.
   */
  public void setShowAsterisk( boolean b ){
    getDelegate().setShowAsterisk( b );
  }
  public void setColored( boolean b ){
    getDelegate().setColored( b );
  }
  public void reset(){
    getDelegate().reset();
  }
}
