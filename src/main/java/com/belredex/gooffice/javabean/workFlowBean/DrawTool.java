package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Color;

/**
 * Base tool whose handlers do nothing. Subclasses override only the events they react to.
 */
public class DrawTool {
  public void mouseReleased(int x, int y) {}

  public void mouseDragged(int x, int y) { //托动

  }

  public void mouseMoved(int x, int y) {  //移动

  }

  public void mouseEntered(int x, int y) { //移进

  }

  public void mouseExited(int x, int y) { //移出

  }

  public void setColor(FlowNode2 shape, Color color) { //设置颜色

  }
}
