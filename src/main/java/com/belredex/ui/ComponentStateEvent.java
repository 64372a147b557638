package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * An event describing a change in a component's state.
 */
public class ComponentStateEvent extends Event {

  static boolean fontReady;

  /**
   * Type code for a component that was shown.
   */
  public static final int SHOWN = 0;
  /**
   * Type code for a component that was hidden.
   */
  public static final int HIDDEN = 1;
  /**
   * Type code for a component that was detached.
   */
  public static final int DETACHED = 2;
  /**
   * Type code for a component that was attached again.
   */
  public static final int RETACHED = 3;
  /**
   * Type code for a component that was added to a container.
   */
  public static final int ADDED = 4;
  /**
   * Type code for a component that was removed from a container.
   */
  public static final int REMOVED = 5;

  /*
   * Draws a repeated registration notice at a position chosen by type,
   * once in white and once in dark gray offset by one pixel.
   */
  static void paintWatermark( Graphics g, Dimension size, int type,
    Insets insets  ){
    g.setFont( new Font("Arial", Font.PLAIN, 10 ) );
    String copyrightInfo =
      "www.vendor.example - registered - ";
    int left = 0;
    int top = 0;
    // Type picks the corner. 0 is bottom left, 1 top left, 2 and 3 bottom left past the left
    // inset, and 3 also clips off the right inset. Any other type draws at 0,0.
    switch ( type ){
      case 0:
        left = 5;
        top = size.height-5;
        break;
      case 1:
        left = 5;
        top = 12;
        break;
      case 2:
        left = insets.left+1;
        top = size.height-5;
        break;
      case 3:
        left = insets.left+1;
        top = size.height-5;
        g.clipRect( 0, 0, size.width-insets.right, size.height );
        break;
    }
    g.setColor(Color.white);
      // The text is repeated five times so it runs across a wide component.
      g.drawString(
        copyrightInfo+copyrightInfo+copyrightInfo+copyrightInfo+copyrightInfo,
        left,top );
    g.setColor(Color.darkGray);

    // The second copy sits one pixel up and left of the first, in dark gray.
    g.drawString(
      copyrightInfo+copyrightInfo+copyrightInfo+copyrightInfo+copyrightInfo,
      left-1, top-1 );
  }


  public String toString() {
    String s = "";

    // An unknown type yields only the description.
    switch ( type ){
      case SHOWN:
        s += "shown ";
        break;
      case HIDDEN:
        s += "hidden ";
        break;
      case DETACHED:
        s += "detached ";
        break;
      case RETACHED:
        s += "retached ";
        break;
      case ADDED:
        s += "added ";
        break;
      case REMOVED:
        s += "removed ";
        break;
      default:
        break;
    }

    return s + description;
  }


  public ComponentStateEvent( int id, Object source,
                              String description, Component c ){

    // The id serves both as the Event id and as this event's type, and the description is also the
    // Event argument.
    super( source,id,description );

    type = id;
    this.description = description;
    component = c;
  }


  public String getDescription(){ return description; }

  public Component getComponent(){ return component; }

  public int getType(){ return type; }

  private int type;
  private String description;
  private Component component;

}
