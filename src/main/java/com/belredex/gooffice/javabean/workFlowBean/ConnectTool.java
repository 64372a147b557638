package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Cursor;
import java.util.Vector;

/** Connect Draw Tool */
public class ConnectTool extends DrawTool {
  /**
   * Draws a transition: press on the source node and release over the target. A ConnectionLine is
   * created only if canConnect accepts the pair and the model has no matching connector.
   */
  private FlowEditor editor;
  private NodeShape sourceNode;
  private NodeShape targetNode;
  private ConnectionLine pendingTransition;

  /** Create new connect tool */
  public ConnectTool(FlowEditor editor) {
    this.editor = editor;
  }

  /** Handle button pressed events */
  public void mousePressed(int x, int y) {
    // Only NodeShape objects are hit-tested. Nodes scanned before the hit are deselected, and the
    // first node containing the point becomes the source. Repaint happens only when nothing is
    // hit.
    Vector pathList = editor.getPathList();
    for (int i = 0; i < pathList.size(); i++) {
      FlowNode2 flowObj = (FlowNode2) pathList.elementAt(i);
      if (flowObj instanceof NodeShape) {
        flowObj.selected = false;
        if (flowObj.contains(x, y)) {
          this.editor.addItem(flowObj);
          editor.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
          editor.setStatus("源图形" + flowObj.toString());
          this.sourceNode = (NodeShape) flowObj;
          return;
        }
      }
    }
    this.sourceNode = null;
    editor.canvas.repaint();
  }

  /** Handle button released events */
  public void mouseReleased(int x, int y) {
    // Unlike a press, the scan continues after a hit. Where nodes overlap, the last one containing
    // the point becomes the target.
    this.targetNode = null;
    Vector pathList = editor.getPathList();
    for (int i = 0; i < pathList.size(); i++) {
      FlowNode2 flowObj = (FlowNode2) pathList.elementAt(i);
      if (flowObj instanceof NodeShape) {
        flowObj.selected = false;
        if (flowObj.contains(x, y)) {
          this.editor.addItem(flowObj);
          editor.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
          editor.setStatus("目标图形" + flowObj.toString());
          this.targetNode = (NodeShape) flowObj;
        }
      }
    }
    if (canConnect(this.sourceNode, this.targetNode)) {
      pendingTransition = new ConnectionLine(sourceNode, targetNode);
      // A new line takes the canvas's current pen, border and fill colors. If an equal connector
      // already exists, the line is not added and only its link is detached.
      if (editor.model.findConnector(pendingTransition) == null) {
        this.sourceNode = null;
        this.targetNode = null;
        this.pendingTransition.textColor = this.editor.canvas.penColor;
        this.pendingTransition.borderColor = this.editor.canvas.borderColor;
        this.pendingTransition.fillColor = this.editor.canvas.fillColor;
        editor.setCurrentItem(pendingTransition);
      } else {
        pendingTransition.getLink().detach();
      }
    }
  }


  /**
   * Rejects a missing end, a link from a node to itself, and any source that is an end step. The
   * checks read the fields, not the parameters.
   */
  private boolean canConnect(NodeShape source, NodeShape target) {
    if (this.targetNode == null) {
      return false;
    }
    if (sourceNode == null) {
      return false;
    }
    if (this.targetNode.equals(sourceNode)) {
      return false;
    }
    if (this.sourceNode.node.getShapeKind() == FlowNode.KIND_END) {
      return false;
    }
    if (this.sourceNode.node.getShapeKind() == FlowNode.KIND_END && this.targetNode.node.getShapeKind() == FlowNode.KIND_START) {
      return false;
    }
    if (this.sourceNode.node.getShapeKind() == FlowNode.KIND_END &&
                this.targetNode.node.getShapeKind() == FlowNode.KIND_END) {
      return false;
    }
    return true;
  }

  /** Handle mouse moved events */
  public void mouseMoved(int x, int y) {
    editor.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    editor.setStatus("系统目前状态:绘制图形连接");
  }

}
