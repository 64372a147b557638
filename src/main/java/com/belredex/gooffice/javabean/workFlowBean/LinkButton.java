/*
 * A button that starts linking steps in a FlowEditor. Each constructor registers the button with
 * the editor through setLinkButton. activate() asks the editor to connect steps only while the
 * button is enabled. The icon constructor also draws the image centred on the button and shows or
 * clears a status hint in the editor as the pointer enters or leaves.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.LabelButton;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class LinkButton extends LabelButton
  implements Activatable
{
  FlowEditor editor;
  Image icon;

  public LinkButton(ActionListener listener, FlowEditor editor)
  {
    super("Link");
    setSize(new Dimension(35, 35));
    addActionListener(listener);
    this.editor = editor;
    this.editor.setLinkButton(this);
  }

  /**
   * This constructor passes no label to super. It reads editor.canvas, so the editor's canvas must
   * already exist.
   */
  public LinkButton(ActionListener listener, FlowEditor editor, Image aLinkIcon) {
    addActionListener(listener);
    this.editor = editor;
    this.icon = aLinkIcon;
    setBackground(this.editor.canvas.getBackground());
    this.editor.setLinkButton(this);
    addMouseListener(new LinkMouseListener());
  }

  public Dimension getPreferredSize() {
    return new Dimension(32, 32);
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (this.icon != null) {
      // The icon is centred: a 32-wide button with a 16-wide icon gives x = (32 - 16) / 2 = 8.
      int x = (getSize().width - this.icon.getWidth(this)) / 2;
      int y = (getSize().height - this.icon.getHeight(this)) / 2;
      g.drawImage(this.icon, x, y, this);
    }
  }

  public void activate() {
    if (isEnabled())
      this.editor.connectSteps();
  }

  class LinkMouseListener extends MouseAdapter {
    LinkMouseListener() {
    }

    public void mouseExited(MouseEvent e) {
      LinkButton.this.editor.setStatus("");
    }

    public void mouseEntered(MouseEvent e) {
      LinkButton.this.editor.setStatus("连接图形");
    }
  }
}
