/*
 * An AWT frame that asks the user to wait. It is 300x100, with a bold label in its bottom area.
 * showCentered places it in the middle of the screen and makes it visible. Its own window-event
 * handling disposes it when the close box is used, with no listener needed.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

/**
 * 弹出框，作为一个提示操作者等待的窗口
 * 
 */
public class LoadingFrame extends Frame
{
  Panel panel;
  BorderLayout layout=new BorderLayout();
  Panel buttonPanel=new Panel();
  Label messageLabel=new Label();

  public LoadingFrame()
  {
    // Without this mask, processWindowEvent would not receive window events, since no
    // WindowListener is added.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
    {
      // Setup errors are printed and the frame is still constructed.
      initComponents();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void initComponents() throws Exception
  {
    this.setLayout(layout);
    setSize(new Dimension(300,100));
    setTitle("正在加载数据");

    messageLabel.setText("请稍后.....!!!!!!!!");
    messageLabel.setFont(new Font("Serif",Font.BOLD,15));
    // Wrapping the label in a panel keeps its preferred size instead of stretching it across the
    // south edge.
    buttonPanel.add(messageLabel,null);

    this.add(buttonPanel,BorderLayout.SOUTH);
  }

  public void reset()
  {

  }

  protected void closeWindow()
  {
      dispose();
  }

  protected void processWindowEvent(WindowEvent e)
  {
    // Calling super first still delivers the event to any registered listeners before the frame is
    // disposed.
    super.processWindowEvent(e);
    if (e.getID()==WindowEvent.WINDOW_CLOSING)
      closeWindow();
  }

  public void showCentered()
  {
    Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
    setLocation(computeCenterLocation(d,getSize()));
    show();
  }

  /**
   * getSize returns a fresh Dimension, so clamping here changes only the calculation and not the
   * frame. On a 1920x1080 screen the 300x100 frame lands at (810,490). A frame larger than the
   * screen is clamped and placed at 0.
   */
  private Point computeCenterLocation(Dimension forScreenSize,
                             Dimension componentSize)
  {
    Point p=new Point();

    if (componentSize.height>forScreenSize.height)
      componentSize.height=forScreenSize.height;
    if (componentSize.width>forScreenSize.width)
      componentSize.width=forScreenSize.width;
    p.x=(forScreenSize.width-componentSize.width)/2;
    p.y=(forScreenSize.height-componentSize.height)/2;
    return p;
  }

  /**
   * Shows the frame alone for a quick visual check.
   */
  public static void main(String[] args)
  {
    LoadingFrame dialog=new LoadingFrame();
    dialog.showCentered();
  }
}
