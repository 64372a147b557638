package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Cursor;

/**
 * Tool that makes a new activity node where the mouse is pressed.
 */
public class AddNodeTool
    extends DrawTool {
  private FlowEditor model;
  private NodeShape newRect;

  public AddNodeTool(FlowEditor m) {
    model = m;
  }

  public void mousePressed(int x, int y) {
    //创建一个新内建普通节点
    FlowNode newNode = new FlowNode(-1, "", 2);
    newNode.setShapeKind(FlowNode.KIND_ACTIVITY);
    // The new id is one more than model.model.countNodes().
    newNode.setId(model.model.countNodes() + 1);
    // The click point becomes the node's top-left corner, not its centre.
    newNode.setX(x);
    newNode.setY(y);
    newRect = new NodeShape(newNode);

    model.setCurrentItem(newRect);
  }

  public void mouseMoved(int x, int y) {
    model.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    model.setStatus("绘制状态: " + "位置:x=" + Integer.toString(x) + ",y=" +
                      Integer.toString(y));
  }
}
