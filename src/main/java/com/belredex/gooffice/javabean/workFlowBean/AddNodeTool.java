package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Cursor;

/**
 * Tool that makes a new activity node where the mouse is pressed.
 */
public class AddNodeTool
    extends DrawTool {
  private FlowEditor editor;
  private NodeShape newRect;

  public AddNodeTool(FlowEditor editor) {
    this.editor = editor;
  }

  public void mousePressed(int x, int y) {
    //创建一个新内建普通节点
    FlowNode newNode = new FlowNode(-1, "", ParticipantType.TYPE_SPECIAL_ROLE);
    newNode.setShapeKind(FlowNode.KIND_ACTIVITY);
    // The new id is one more than editor.model.countNodes().
    newNode.setId(editor.model.countNodes() + 1);
    // The click point becomes the node's top-left corner, not its centre.
    newNode.setX(x);
    newNode.setY(y);
    newRect = new NodeShape(newNode);

    editor.setCurrentItem(newRect);
  }

  public void mouseMoved(int x, int y) {
    editor.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    editor.setStatus("绘制状态: " + "位置:x=" + Integer.toString(x) + ",y=" +
                      Integer.toString(y));
  }
}
