package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * A label that draws its text through a TextTile model and reports
 * mouse movement to a PopupHandler.
 */
public class StyledLabel extends Component implements PopupHandler {

  /**
   * Create a StyledLabel with blank text.  Default alignment is LEFT.
   */
  public StyledLabel() {
    this( "", ALIGN_LEFT );
  }

  /**
   * Create a StyledLabel with the specified text. Default alignment is LEFT.
   */
  public StyledLabel( String text ) {
    this( text, ALIGN_LEFT );
  }
  /**
   * Create a StyledLabel with the specified text and alignment, which needs
   * to be one of ALIGN_LEFT, ALIGN_CENTER, or ALIGN_RIGHT.
   */
  public StyledLabel( String text, int alignment ) {
    // A default label gets a fresh TextTile and a HelpDisplay for its popups.
    this( new TextTile(text), new HelpDisplay() );
    setAlignment( alignment );
  }

  public StyledLabel( TextTile m, PopupHandler listener ) {

    m.setSelectable(true);
    // The model needs to be set before setForeground and setBackground, which both write into it.
    setModel( m );
    setListener( listener );

    setForeground( m.getForegroundColor() );
    setBackground( m.getBackgroundColor() );

    // Kept so the adapters below can refer to the label, because this inside them is the adapter.
    final StyledLabel label = this;
		addMouseListener(new MouseAdapter() {

			public void mouseExited(MouseEvent e) {
        hidePopup(label);
      }

    });
		addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseMoved(MouseEvent e) {
        // The popup text is the label's own text.
        showPopup(label,e.getPoint(),getText());
      }

    });

  }

  /**
   * Need to override so model can measure sizes under new bounds.
   */
  public void setBounds( int l, int t, int w, int h ){
    // The model gets the new size before the component is moved, so it measures under the new
    // bounds.
    model.setWidth(w);
    model.setHeight(h);
    super.setBounds(l,t,w,h);
  }
  /**
   * Uses TextTile measureContent method.
   */
  public Dimension getPreferredSize() {
    return model.measureContent( getFontMetrics(getFont()) );
  }
  /**
   * <p>Calls getPreferredSize</p>
   */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }
  /**
   * Returns the alignment, either ALIGN_LEFT, ALIGN_CENTER, or ALIGN_RIGHT.
   */
  public int getAlignment() {
    // The model uses the Cell codes CENTER, LEFT and RIGHT, which differ from the ALIGN_
    // constants. Any other code reads as ALIGN_LEFT.
    int ret = ALIGN_LEFT;
    // the model uses its own alignment codes.
    switch( model.getAlignment() ){
      case Cell.CENTER:
        ret = ALIGN_CENTER;
        break;
      case Cell.LEFT:
        ret = ALIGN_LEFT;
        break;
      case Cell.RIGHT:
        ret = ALIGN_RIGHT;
        break;
    }
    return ret;
  }

  /**
   * Sets the alignment, which needs to be one of ALIGN_LEFT, ALIGN_CENTER, or
   * ALIGN_RIGHT.
   */
  public void setAlignment( int align ) {
    switch ( align ) {
      case ALIGN_LEFT:
        model.setAlignment(Cell.LEFT);
        break;
      case ALIGN_RIGHT:
        model.setAlignment(Cell.RIGHT);
        break;
      case ALIGN_CENTER:
        model.setAlignment(Cell.CENTER);
        break;
      default:
        {
          throw new IllegalArgumentException(
          "improper alignment: " + align );
        }
    }
  }
  public String getText() {
    return ( model != null ) ? model.getText2(): null;
  }

  /**
   *   Repaints only if the model reports a change.
   */
  public void setText( String t ) {
    // A null model is ignored here; most other accessors call the model directly.
    if (model!=null){
      model.setText(t);
      if (model.isChanged()){
        repaint();
      }
    }
  }
  public TextTile getModel(){ return model;}

  public void setModel( TextTile m ) { model = m; }

  public String getLabel(){ return model.getLabel();  }

  public void setLabel( String l ) {
    model.setLabel(l);
    repaint();
  }

  /**
   * Set text color.
   */
  public void setForeground( Color c ){
    // The border color follows the text color.
    model.setForegroundColor(c);
    model.setBorderColor(c);
    super.setForeground(c);
  }
  /**
   * Set background color.
   */
  public void setBackground( Color c ){
    model.setFillColor(c);
    super.setBackground(c);
  }

  /**
   * Defer to paint to avoid unnecessary flashing.
   */
  public void update( Graphics g ){
    this.paint(g);
  }
  /**
   * Defines left alignment for the text within this component.
   */
  public static final int ALIGN_LEFT = 0;

  /**
   * Defines right alignment for the text within this component.
   */
  public static final int ALIGN_RIGHT = 1;

  /**
   * Defines center alignment for the text within this component.
   */
  public static final int ALIGN_CENTER = 2;

  /**
   *   Paints the component, then the model's content.
   */
  public void paint( Graphics g ) {
    super.paint(g);
    g.setFont( getFont() );
    // The model paints its content from the component's origin.
    model.paintContent( 0, 0, g );
  }

  protected PopupHandler listener;

  public void setListener( PopupHandler l ) {
    listener = l;
  }

  /**
   * With no listener, popups are not shown or hidden.
   */
  public void showPopup( Component c, Point p, String help ) {

    if ( listener!=null ){
      listener.showPopup(c,p,help);
    }

  }

  public void hidePopup( Component c ) {

    if ( listener!=null ){
      listener.hidePopup(c);
    }
  }

  TextTile model;

}
