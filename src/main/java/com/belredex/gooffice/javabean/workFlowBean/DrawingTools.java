/*
 * Builds one instance of each editing tool, all sharing the same editor, and tracks which one is
 * current. The use methods only switch the current tool. Each mouse method and paintColor passes
 * its arguments unchanged to that tool, so a tool sees events only while it is current.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Color;

public class DrawingTools {
  private DrawTool currentTool;
  AddNodeTool addNodeTool;
  SelectionTool selectTool;
  DrawTool2 startTool;
  CanvasTool endTool;
  ColorTool fillTool;
  ConnectTool connectTool;
  DrawStateHandler aggregateTool;

  public DrawingTools(FlowEditor editor) {
    addNodeTool = new AddNodeTool(editor);
    startTool = new DrawTool2(editor);
    endTool = new CanvasTool(editor);
    selectTool = new SelectionTool(editor);
    fillTool = new ColorTool(editor);
    connectTool = new ConnectTool(editor);
    aggregateTool = new DrawStateHandler(editor);
    // Selection is the starting tool, so presses made before any use call go to SelectionTool.
    currentTool = selectTool;
  }

  public void useAddNode() {
    currentTool = addNodeTool;
  }

  public void useStart() {
    currentTool = startTool;
  }

  public void useAggregate() {
    currentTool = aggregateTool;
  }

  public void useEnd() {
    currentTool = endTool;
  }

  public void useFill() {
    currentTool = fillTool;
  }

  public void useConnect() {
    currentTool = connectTool;
  }

  public void useSelect() {
    currentTool = selectTool;
  }

  /**
   * The forwarding methods do no state checks of their own. Any ordering, such as a press before a
   * drag, is left to the tool that is current at the time.
   */
  public void mousePressed(int x, int y) {
    currentTool.mousePressed(x, y);
  }

  public void mouseReleased(int x, int y) {
    currentTool.mouseReleased(x, y);
  }

  public void mouseMoved(int x, int y) {
    currentTool.mouseMoved(x, y);
  }

  public void mouseDragged(int x, int y) {
    currentTool.mouseDragged(x, y);
  }

  public void mouseDoubleClicked(int x, int y) {
    currentTool.mouseDoubleClicked(x , y);
  }

  /**
   * When the current tool is the fill tool, this stores the color and colors the shape. A tool
   * that keeps DrawTool's empty setColor ignores the request.
   */
  public void paintColor(FlowNode2 shape, Color color) {
    currentTool.setColor(shape, color);
  }
}
