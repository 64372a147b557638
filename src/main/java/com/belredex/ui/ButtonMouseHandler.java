/*
 * Handles release, exit, drag and move events for an image button. It keeps two flags in step: the
 * handler's own pressed flag from isPressed()/setPressed() and the ButtonModel's pressed and
 * highlighted state. Every handler returns at once while the component shows a wait cursor. A
 * press that is released inside the model's area fires an action event. Leaving the area clears
 * the state, hides the popup and closes an open PopupContainer parent. Repaints happen only when
 * the model reports a change.
 */
package com.belredex.ui;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

public class ButtonMouseHandler extends ButtonMouseHandler2 {

  public ButtonMouseHandler( ImageButton component, 
    ButtonModel model, PopupHandler popupHandler ) {

    super( component, model, popupHandler );
  }

  public void mouseReleased( MouseEvent e ) {

    // the mouse is ignored while a wait cursor is shown.
    if ( getComponent().getCursor()!=null
      && getComponent().getCursor().getType()==Cursor.WAIT_CURSOR ){
        return;
      }

      // The event coordinates are tested against the model's area, so a release outside it never
      // fires the action.
      if ( getModel().contains( e.getX(), e.getY() ) ) {

        // check to see if this mouse press was the beginning
        // of a press

        if ( isPressed() ) {

          // Both flags are cleared before the event is dispatched, so a listener sees the button
          // as released.
          getModel().setPressed( false );
          setPressed( false );

           // Gives other threads a chance to run before the action is processed.
           Thread.currentThread().yield();
          // The action command is the help text, and it is dispatched through the component's own
          // processEvent.
          getComponent().processEvent( new ActionEvent(
            getComponent(), ActionEvent.ACTION_PERFORMED, getHelpText() ) );
        }
      } else {

        // A release outside the area cancels the press without firing an action.
        if ( getModel().isPressed() ) {

          setPressed( false );

          if ( getModel().isChanged() ) {
            getComponent().repaint();
          }
        }
      }
    }

    public void mouseExited( MouseEvent e ) {

      // the mouse has left the area of this model;
      // disarm and set not pressed.

      if ( getComponent().getCursor()!=null
        && getComponent().getCursor().getType()==Cursor.WAIT_CURSOR ){
          return;
        }


        if ( isPressed() ) {
          getModel().setPressed( false );
          setPressed( false );
        }

        if ( getModel().isHighlighted() ) {
          getModel().setHighlighted( false );
        }
        hidePopup( getComponent() );

        if ( getModel().isChanged() ) {
          // repaint only if the model changed.
          getComponent().repaint();
        }

        // Leaving the button closes an open PopupContainer parent. Any other parent is left alone.
        Container p = getComponent().getParent();

        if ( p!=null && p instanceof PopupContainer ){
          PopupContainer pc = (PopupContainer) p;
          if (pc.isOpen()){
            pc.setOpen( false );
          }
        }
      }

      public void mouseDragged( MouseEvent e ) {


        if ( getComponent().getCursor()!=null
          && getComponent().getCursor().getType()==Cursor.WAIT_CURSOR ){
            return;
          }

          if ( getModel().contains( e.getX(), e.getY() ) ) {

            // Dragging back inside presses the model again only if the handler's flag shows the
            // press began here.
            if ( isPressed() ) {
              getModel().setPressed( true );
            }

          } else {

            // Dragging out only shows the model as unpressed. The handler flag stays set, so
            // dragging back in presses it again.
            if ( getModel().isPressed() && isPressed() ) {
              getModel().setPressed( false );
            }

            if ( getModel().isHighlighted() ) {
              getModel().setHighlighted( false );
              // Puts back the default cursor, since highlighting swaps in the model's cursor.
              getComponent().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR    ));
            }
          }

          if ( getModel().isChanged() ) {
            getComponent().repaint();
          }
        }

        public void mouseMoved( MouseEvent e ) {

          // whenever the mouse moves we check to see if
          // we are inside the area of this model

          if ( getComponent().getCursor()!=null
            && getComponent().getCursor().getType()==Cursor.WAIT_CURSOR ){
              return;
            }


            if ( getModel().contains( e.getX(), e.getY() ) ) {

              // Highlight and cursor change only while the model is not pressed, so a held button
              // keeps its look.
              if ( !getModel().isHighlighted() && !getModel().isPressed() ) {
                getModel().setHighlighted( true );
                getComponent().setCursor(getModel().getCursor());
              }
            } else {
              if ( getModel().isHighlighted() && !getModel().isPressed() ) {

                getModel().setHighlighted( false );
                getComponent().setCursor( Cursor.getPredefinedCursor
                  ( Cursor.DEFAULT_CURSOR ));

              }
            }

            // The popup is updated on every move, inside or outside the area.
            showPopup( getComponent(), 
              e.getPoint(), getModel().getText2() );


            if ( getModel().isChanged() ) {
              getComponent().repaint();
            }
          }
        }
