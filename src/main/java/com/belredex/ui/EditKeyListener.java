package com.belredex.ui;

import java.awt.Choice;
import java.awt.Cursor;
import java.awt.event.KeyEvent;

/**
 * EditKeyListener - implements keyboard accelerators
 * for edit controls enter, escape, and focus.
 */

public class EditKeyListener extends CursorKeyHandler
{
  /*
   * Properties
   */

  // edit panel being tracked
  private TableEditPanel editPanel;


  /*
   * Constructors
   */

  /**
   * EditKeyListener - creates custom keyboard listener for table edit panel.
   */

  public EditKeyListener(TableEditPanel editPanel)
  {
    super(editPanel);

    this.editPanel = editPanel;
  }


  /**
   * keyPressed - adds navigation logic to text edit listener.
   *
   * @param e -- key event
   */

  public void keyPressed(KeyEvent e)
  {
    // ignore keys while the wait cursor is shown
    if ( (editPanel.getCursor() != null) && (editPanel.getCursor().getType() == Cursor.WAIT_CURSOR) )
      return;

    // While editing, the navigation keys, Tab and Space are kept from the base handler so cell
    // focus does not move mid-edit; the switch below handles them.
    if (editPanel.isEditing()){
	switch (e.getKeyCode()) {
	case KeyEvent.VK_TAB:
	case KeyEvent.VK_SPACE:
	case KeyEvent.VK_PAGE_DOWN:
	case KeyEvent.VK_PAGE_UP:
	case KeyEvent.VK_HOME:
	case KeyEvent.VK_END:
	case KeyEvent.VK_RIGHT:
	case KeyEvent.VK_LEFT:
	case KeyEvent.VK_UP:
	case KeyEvent.VK_DOWN:
	break;
	default:
	    super.keyPressed(e);
	}
	
    }
    else{
	// pass all keys but tab to the base handler
    
	if(e.getKeyCode() != KeyEvent.VK_TAB)
	    super.keyPressed(e);
    }
    
    // Typing a letter or digit on an editable focused cell starts editing with that character in
    // keyTyped, from the keystroke's KEY_TYPED; starting it here as well would type it twice.
    {
      switch (e.getKeyCode())
      {
      case KeyEvent.VK_SPACE:
        // start edit at selected cell
        if (!editPanel.isEditing())
        {
          int row = editPanel.getSelectedItem2();
          int column = editPanel.getSelectedSection();
          if ((row != -1) &&
              (column != -1) &&
              editPanel.isEditable(row, column))
          {
            editPanel.startEditingAt(row, column, e.getKeyChar());
          }
        }
        break;
      case KeyEvent.VK_TAB:
        // end editing and then move focus to the next cell
        int oldRow = editPanel.getSelectedItem2();
        int oldColumn = editPanel.getSelectedSection();
        // Without a focused cell, Tab is ignored and not consumed.
        if ((oldRow == -1) ||
            (oldColumn == -1))
        {
          return;
        }

        boolean shortCut = false;
        if (editPanel.isEditing())
        {
          // an edit was in progress
          shortCut = true;

          // finish edit mode
          if (!editPanel.endEdit(true, true,
              false, false))
          {
            // If ending the edit fails, focus stays on the current cell.
            return;
          }
        }

        // move focus to next cell
        if (editPanel.isNotifyOnChange() && editPanel.moveFocusSectionMajorWrapping(
            oldRow, oldColumn, !e.isShiftDown(), false, false, false,
            true, false))
        {
          // prevent auto-advance
          e.consume();

          // enter edit mode after focus update
          int updatedRow = editPanel.getSelectedItem2();
          int updatedColumn = editPanel.getSelectedSection();

          // enter full edit mode
          editPanel.startEditingAtFull(updatedRow, updatedColumn,
              KeyEvent.CHAR_UNDEFINED, true, false);
        }
        else if (shortCut)
        {
          // do normal focus traversal if move failed
          editPanel.transferFocus();
        }
        break;
      case KeyEvent.VK_ENTER:
        // start edit mode at current cell
        int selectedRow = editPanel.getSelectedItem2();
        int selectedColumn = editPanel.getSelectedSection();
        if ((selectedRow == -1) || (selectedColumn == -1))
        {
          return;
        }

        // prevent local view handling
        e.consume();
        // Enter toggles editing: it starts an edit on an editable cell or stops the current one.
        if (!editPanel.isEditing())
        {
          if (editPanel.isEditable(selectedRow, selectedColumn))
          {
            editPanel.startEditingAt(selectedRow, selectedColumn, e.getKeyChar());
          }
        }
        else
        {
          editPanel.stopEditing();
        }
        break;
      case KeyEvent.VK_ESCAPE:
        // cancel editing
        if (editPanel.isEditing())
        {
          editPanel.stopEditingKeep(false);
        }
        break;
      case KeyEvent.VK_UP:
      case KeyEvent.VK_DOWN:
        // ctrl with up/down is left to a choice editor
        if (editPanel.isEditing() &&
             (!(editPanel.getEditComponent() instanceof Choice) ||
               !e.isControlDown()))
        {
          // stop editing before processing key
          e.consume();
          // Focus moves only if the edit stops successfully; otherwise the key stays consumed and
          // the editor keeps focus.
          if (editPanel.stopEditing())
          {
            // update focus if valid input
            super.keyPressed(e);
          }
        }
        break;
      case KeyEvent.VK_LEFT:
      case KeyEvent.VK_RIGHT:
        {
          if (editPanel.isEditing())
          {
            // stop editing before processing key
            e.consume();
            if (editPanel.stopEditing())
            {
              // update focus if valid input
              super.keyPressed(e);
            }
          }
        }
        break;
      }
    }
  }


  /**
   * keyTyped - implements auto start editing by key typed.
   */

  public void keyTyped(KeyEvent e)
  {
    // ignore keys while the wait cursor is shown
    if ( (editPanel.getCursor() != null) && (editPanel.getCursor().getType() == Cursor.WAIT_CURSOR) )
      return;

    // check for alphanumeric character
    if (!editPanel.isEditing() &&
        Character.isLetterOrDigit(e.getKeyChar()) &&
        (e.getKeyCode() != KeyEvent.VK_HOME) &&
  	(e.getKeyCode() != KeyEvent.VK_END) &&
  	(e.getKeyCode() != KeyEvent.VK_PAGE_UP) &&
  	(e.getKeyCode() != KeyEvent.VK_PAGE_DOWN) &&
    	(e.getKeyCode() != KeyEvent.VK_UP) &&
    	(e.getKeyCode() != KeyEvent.VK_DOWN) &&
    	(e.getKeyCode() != KeyEvent.VK_LEFT) &&
    	(e.getKeyCode() != KeyEvent.VK_RIGHT) &&
    	(e.getKeyCode() != KeyEvent.VK_SPACE) &&
    	(e.getKeyCode() != KeyEvent.VK_TAB))
    {
      // start edit mode
      int row = editPanel.getSelectedItem2();
      // Typed characters start editing just as in keyPressed. In KEY_TYPED events getKeyCode is
      // VK_UNDEFINED, so only the editing and letter-or-digit tests decide.
      int column = editPanel.getSelectedSection();
      if ((row != -1) &&
          (column != -1) &&
          editPanel.isEditable(row, column))
      {
        // prevent local key- typed handling
        e.consume();
        editPanel.startEditingAt(row, column, e.getKeyChar());
      }
    }
  }
}
