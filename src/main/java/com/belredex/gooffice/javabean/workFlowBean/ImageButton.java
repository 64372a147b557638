/*
 * A 32-by-32 toolbar button that paints an optional image centred over the LabelButton's own
 * painting and, when activated, asks the editor to delete its selected shape if one exists. The
 * three-argument constructor also copies the canvas background and installs a hover listener that
 * writes a hint to the editor's status line on enter and clears it on exit.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.LabelButton;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ImageButton extends LabelButton implements Activatable {
    FlowEditor editor;
    Image image;
  static class HoverListener extends MouseAdapter {
    private final ImageButton button;

    public void mouseExited(MouseEvent mouseevent) {
      button.editor.setStatus("");
    }

    public void mouseEntered(MouseEvent mouseevent) {
      button.editor.setStatus("删除用户选择图形");
    }

      HoverListener(ImageButton button) {
      this.button = button;
    }
  }


  // Construct the button
  public ImageButton(ActionListener actionListener, FlowEditor editor) {
    this.addActionListener(actionListener);
    this.editor = editor;
  }

  // Construct the button
  public ImageButton(ActionListener actionListener, FlowEditor editor, Image image) {
    this.addActionListener(actionListener);
    this.image = image;
    this.editor = editor;
    this.setBackground(editor.canvas.getBackground());
    this.addMouseListener(new HoverListener(this));
  }

  public Dimension getPreferredSize() {
    return new Dimension(32, 32);
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (image != null) {
        // Centring example: a 20-pixel image on a 32-pixel button gets x = (32 - 20) / 2 = 6;
        // while the image is still loading its width reads as -1.
        int x = (getSize().width - image.getWidth(this)) / 2;
        int y = (getSize().height - image.getHeight(this)) / 2;
        g.drawImage(image, x, y, this);
    }
  }

  public void activate() {
    if (editor.model.selectedShape != null) {
      editor.deleteSelected();
    }
  }
}
