/*
 * Base tool whose handlers do nothing. DrawingTools forwards every mouse event and color request
 * to the current tool, so a subclass overrides only the events it reacts to.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Color;

public class DrawTool {
  public void mousePressed(int x, int y) {}

  public void mouseReleased(int x, int y) { //释放

  }

  public void mouseMoved(int x, int y) {  //移动

  }

  public void mouseDragged(int x, int y) { //拖动

  }

  public void mouseDoubleClicked(int x, int y) { //双击

  }

  public void setColor(FlowNode2 shape, Color color) { //设置颜色

  }
}
