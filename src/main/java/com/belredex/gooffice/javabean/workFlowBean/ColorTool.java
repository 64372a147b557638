/*
 * Applies a stored color to shapes. setColor records the color and colors the given shape at once.
 * A later mouse press gives that color to every shape in the editor's path list that contains the
 * point, so overlapping shapes all change.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Color;
import java.util.Vector;

public class ColorTool
    extends DrawTool {
  private FlowEditor editor;
  private Color color;

  public ColorTool(FlowEditor editor) {
    this.editor = editor;
  }

  public void setColor(FlowNode2 obj, Color color) {
    this.color = color;
    if (obj != null) {
      obj.setColored(color);
    }
  }

  public void mousePressed(int x, int y) {
    // Each element is cast to FlowNode2. Before any setColor call, the stored color is null.
    Vector shapes = editor.getPathList();

    for (int i = 0; i < shapes.size(); i++) {
      FlowNode2 shape = (FlowNode2) shapes.elementAt(i);
      if (shape.contains(x, y)) {
        shape.setColored(color);
      }
    }
  }
}
