/*
 * A 32 by 32 button that registers itself with the editor as the start button. When activated, it
 * switches the editor to drawing a start step and reports that in the status line. It paints an
 * optional centered image, or a blue circle when there is none. Only the image constructor adds
 * the hover listener that writes and clears a status text.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.LabelButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class StartButton
    extends LabelButton implements Activatable {

  FlowEditor editor;
  Image image;

  public StartButton(ActionListener a, FlowEditor editor) {
    addActionListener(a);
    this.editor = editor;
    // The canvas background is copied once; later changes to the canvas color do not reach the
    // button.
    setBackground(this.editor.canvas.getBackground());
    // Registers this button with the editor through setStartButton. Both constructors do this.
    this.editor.setStartButton(this);
  }

  public StartButton(ActionListener a, FlowEditor editor, Image image) {
    addActionListener(a);
    this.editor = editor;
    setBackground(this.editor.canvas.getBackground());
    this.image = image;
    this.editor.setStartButton(this);
    // The two-argument constructor does not add this listener, so that button shows no hover text.
    addMouseListener(new HoverListener(this));
  }

  public Dimension getPreferredSize() {
    return new Dimension(32, 32);
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (image != null) {
      // Centers the image. A 16 pixel image on a 32 pixel button starts at x = 8.
      int x = (getSize().width - image.getWidth(this)) / 2;
      int y = (getSize().height - image.getHeight(this)) / 2;
      g.drawImage(image, x, y, this);
    }
    else {
      // The circle uses the actual size, inset 4 pixels on each side. A 32 by 32 button gets a 24
      // by 24 circle at (4, 4).
      g.setColor(Color.blue);
      g.fillOval(4, 4, getSize().width - 8, getSize().height - 8);
    }
  }

  /**
   * The status text is written after drawStartStep returns.
   */
  public void activate() {
    editor.drawStartStep();
    editor.setStatus("系统目前状态:绘制开始流程步骤");
  }

  /**
   * Holds its button only to reach the editor. Entering shows the start-step hint in the status
   * line, and leaving clears it.
   */
  static class HoverListener
      extends MouseAdapter {
    private final StartButton owner;

    public void mouseExited(MouseEvent e) {
      owner.editor.setStatus("");
    }

    public void mouseEntered(MouseEvent e) {
      owner.editor.setStatus("绘制开始流程步骤");
    }

    HoverListener(StartButton adaptee) {
      this.owner = adaptee;
    }
  }
}
