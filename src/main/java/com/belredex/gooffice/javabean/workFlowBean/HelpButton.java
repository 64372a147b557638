/*
 * Makes an AWT button that calls the editor's undoLast when activated and, while the pointer is
 * over it, shows "?" in the editor's status line, clearing it on exit. The nested hover listener
 * reaches the editor through the button's editor field, which the constructor sets before adding
 * the listener.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Button;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Button labelled "U" whose activate() runs the editor's undoLast. Clicks also go to the listener
 * given at construction.
 */
public class HelpButton
  extends Button
  implements Activatable {
  FlowEditor editor;
  public HelpButton(ActionListener listener, FlowEditor editor) {
    super("U");
    addActionListener(listener);
    this.editor = editor;
    addMouseListener(new HelpHoverListener(this));
  }

  public void activate() {
    editor.undoLast();
  }

  static class HelpHoverListener
    extends MouseAdapter {
      private final HelpButton button;
      public void mouseExited(MouseEvent event) {
        button.editor.setStatus("");
      }

      public void mouseEntered(MouseEvent event) {
        button.editor.setStatus("?");
      }
      HelpHoverListener(HelpButton button) {
        this.button = button;
      }

  } //HelpHoverListener

}
