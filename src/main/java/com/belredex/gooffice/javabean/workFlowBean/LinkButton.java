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
  FlowEditor chart;
  Image icon;

  public LinkButton(ActionListener listener, FlowEditor chart)
  {
    super("Link");
    setSize(new Dimension(35, 35));
    addActionListener(listener);
    this.chart = chart;
    this.chart.setLinkButton(this);
  }

  public LinkButton(ActionListener listener, FlowEditor chart, Image aLinkIcon) {
    addActionListener(listener);
    this.chart = chart;
    this.icon = aLinkIcon;
    setBackground(this.chart.canvas.getBackground());
    this.chart.setLinkButton(this);
    addMouseListener(new LinkMouseListener());
  }

  public Dimension getPreferredSize() {
    return new Dimension(32, 32);
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (this.icon != null) {
      int x = (getSize().width - this.icon.getWidth(this)) / 2;
      int y = (getSize().height - this.icon.getHeight(this)) / 2;
      g.drawImage(this.icon, x, y, this);
    }
  }

  public void activate() {
    if (isEnabled())
      this.chart.connectSteps();
  }

  class LinkMouseListener extends MouseAdapter {
    LinkMouseListener() {
    }

    public void mouseExited(MouseEvent e) {
      LinkButton.this.chart.setStatus("");
    }

    public void mouseEntered(MouseEvent e) {
      LinkButton.this.chart.setStatus("连接图形");
    }
  }
}
