/*
 * A 32 by 32 toolbar button that selects the end-step drawing tool. Each constructor adds the
 * action listener and registers the button with the editor. The image form also paints the image
 * centred and puts a hint in the status bar while the mouse is over it. activate switches the
 * controller to end-step mode and sets the status text.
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

public class EndStepButton extends LabelButton implements Activatable {
  FlowEditor editor;
  Image image;

  public EndStepButton(ActionListener al, FlowEditor editor) {
    this.addActionListener(al);
    this.editor = editor;
    // editor.canvas must already be set, or this throws NullPointerException. The button takes the
    // canvas colour so it matches the drawing area.
    this.setBackground(this.editor.canvas.getBackground());
    this.editor.setEndStepButton(this);
  }

  public EndStepButton(ActionListener al, FlowEditor editor, Image im) {
    this.addActionListener(al);
    this.editor = editor;
    this.setBackground(this.editor.canvas.getBackground());
    this.image = im;
    this.editor.setEndStepButton(this);
    this.addMouseListener(new EndStepHoverListener(this));

  }

  public Dimension getPreferredSize() {
    return new Dimension(32, 32);
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (image != null) {
      // Centres the image: a 24 px image on a 32 px button starts at (32 - 24) / 2 = 4. Before the
      // image has loaded getWidth returns -1, and this component, as the observer, is repainted
      // when it arrives.
      int x = (getSize().width - image.getWidth(this)) / 2;
      int y = (getSize().height - image.getHeight(this)) / 2;
      g.drawImage(image, x, y, this);
    }
    else {
      g.setColor(Color.blue);
      // The oval is inset 4 px on every side, so on a 32 px button it spans 4 to 28.
      g.fillOval(4, 4, getSize().width - 8, getSize().height - 8);
    }
  }

  public void activate() {
    editor.drawEndStep();
    editor.setStatus("系统目前状态:绘制结束流程步骤");
  }

  static class EndStepHoverListener extends MouseAdapter {
    private final EndStepButton button;

    public void mouseExited(MouseEvent e) {
      button.editor.setStatus("");
    }

    public void mouseEntered(MouseEvent e) {
      button.editor.setStatus("绘制结束流程步骤");
    }

    EndStepHoverListener(EndStepButton button) {
      this.button = button;
    }
  }
}
