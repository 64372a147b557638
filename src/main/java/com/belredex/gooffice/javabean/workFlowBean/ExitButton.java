/*
 * A 32 by 32 button that paints an optional image centered on the label button. On activate it
 * asks the editor to confirm before leaving the page. The three-argument constructor also copies
 * the canvas background and adds a hover listener that writes and clears a status text. The
 * two-argument one does neither, and it leaves the image null.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.LabelButton;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ExitButton
    extends LabelButton implements Activatable {

  FlowEditor editor;
  Image image;

  public ExitButton(ActionListener a, FlowEditor editor) {
    addActionListener(a);
    this.editor = editor;
  }

  public ExitButton(ActionListener a, FlowEditor editor, Image image) {
    addActionListener(a);
    this.image = image;
    this.editor = editor;
    // The canvas background is read once here; later changes to the canvas color are not copied.
    setBackground(this.editor.canvas.getBackground());
    addMouseListener(new ExitHoverListener(this));
  }

  public Dimension getPreferredSize() {
    return new Dimension(32, 32);
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (image != null) {
      // Centers the image. For example, a 16 pixel wide image on a 32 pixel wide button starts at
      // x = 8. While the size is unknown, getWidth returns -1.
      int x = (getSize().width - image.getWidth(this)) / 2;
      int y = (getSize().height - image.getHeight(this)) / 2;
      g.drawImage(image, x, y, this);
    }
  }

  /**
   * exitPage runs only when the user confirms the exit prompt.
   */
  public void activate() {
    if(editor.confirm("您确实要退出吗?"))
    editor.exitPage();
  }

  /**
   * Holds its button only to reach the editor. Entering writes the exit text to the status line,
   * and leaving clears it to an empty string.
   */
  static class ExitHoverListener
      extends MouseAdapter {
    private final ExitButton owner;

    public void mouseExited(MouseEvent e) {
      owner.editor.setStatus("");
    }

    public void mouseEntered(MouseEvent e) {
      owner.editor.setStatus("退出");
    }

    ExitHoverListener(ExitButton adaptee) {
      this.owner = adaptee;
    }
  }
}
