/*
 * A 32 by 32 image button whose activation opens the chart selection dialog through the editor.
 * The three-argument form takes the canvas background, draws the image centred and shows a status
 * hint while the mouse is over it. The two-argument form only registers the action listener and
 * stores the editor.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ToolButton extends Button implements Activatable {
  FlowEditor editor;
  Image image;

  public ToolButton(ActionListener al, FlowEditor editor) {
    this.addActionListener(al);
    this.editor = editor;

  }

  public ToolButton(ActionListener al, FlowEditor editor, Image im) {
    this.addActionListener(al);
    this.image = im;
    this.editor = editor;
    // editor.canvas must be set beforehand, or this line throws NullPointerException.
    this.setBackground(this.editor.canvas.getBackground());
    this.addMouseListener(new ToolButtonHoverListener(this));
  }


  public Dimension getPreferredSize() {
    return new Dimension(32, 32);
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (image != null) {
      int x = (getSize().width - image.getWidth(this)) / 2;
      int y = (getSize().height - image.getHeight(this)) / 2;
      g.drawImage(image, x, y, this);
    }
  }

  public void activate() {
    editor.showRoleDialog();
  }

  static class ToolButtonHoverListener extends MouseAdapter {
    private final ToolButton button;

    public void mouseExited(MouseEvent e) {
      button.editor.setStatus("");
    }

    public void mouseEntered(MouseEvent e) {
      button.editor.setStatus("打开图形");
    }

    ToolButtonHoverListener(ToolButton button) {
      this.button = button;
    }
  }
}
