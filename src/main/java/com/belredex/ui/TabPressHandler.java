/*
 * On a mouse press, selects the owner's component whose tab bounds contain the point and sends the
 * owner's title to its action listener, if one is set.
 */
package com.belredex.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
  * Selects the tab under the mouse and notifies the owner's action listener.
  */
public class TabPressHandler extends MouseAdapter {

  private TabPanel owner;

  public TabPressHandler( TabPanel c ) {
    owner = c;
  }

  public void mousePressed( MouseEvent e ) {

    // Tab bounds are matched to components by index, so there must be at least as many components
    // as tab bounds.
    for ( int i = 0 ; i < owner.tabBounds.length; i++ ) {
      if ( owner.tabBounds[ i ].contains(
        e.getX(), e.getY() ) ) {

        Component[] c = owner.getComponents();

        Component selected = c[ i ];

        owner.selectComponent( selected );

        if ( owner.actionListener != null ) {
          owner.actionListener.actionPerformed(
            new ActionEvent( owner,  ActionEvent.ACTION_PERFORMED,
            owner.getTitle() ) );
        }
      }
    }
  }
}
