package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Cursor;
import java.awt.Point;
import java.util.Vector;

/**
 * Selects, drags and reshapes items on the FlowEditor canvas. handleIndex is -1 whenever no
 * connection handle is being dragged.
 */
public class SelectionTool
  extends DrawTool {

  private FlowEditor canvas;
  private boolean dragging;
  private int lastX;
  private int lastY;
  private int offsetX = 0;
  private int offsetY = 0;
  private int handleIndex = -1;
  public SelectionTool(FlowEditor canvas) {
    this.canvas = canvas;
  }

  public void mousePressed(int mX, int mY) {
    Vector vec = canvas.getPathList();
    canvas.addItem( (FlowNode2)null);
    // Every item is deselected before the hit test. The first item hit, in list order, wins.
    for (int i = 0; i < vec.size(); i++) {
      FlowNode2 item = (FlowNode2) vec.elementAt(i);
      item.selected = false;
    }
    for (int i = 0; i < vec.size(); i++) {
      FlowNode2 item = (FlowNode2) vec.elementAt(i);
      item.selected = false;
      if (item.contains(mX, mY)) {
        canvas.addItem(item);
        canvas.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        canvas.setStatus(item.getLabel());
        lastX = mX;
        lastY = mY;
        // Storing the grab offset keeps the pointer at the same spot on the item while it is
        // dragged.
        offsetX = mX - item.posX;
        offsetY = mY - item.posY;
        return;
      }
      if (item instanceof ConnectionLine) {
        handleIndex = ((ConnectionLine)item).hitHandle(mX, mY);
        if (handleIndex != -1) {
          canvas.addItem(item);
          Point location = ((ConnectionLine)item).getHandlePoint(handleIndex);
          offsetX = mX - location.x;
          offsetY = mY - location.y;
          return;
        }
        int segment = ((ConnectionLine)item).findSegment(mX, mY);
        if (segment >= 0) {
          int pointCount = ((ConnectionLine)item).getPointCount();
          ConnectionLine c_line = (ConnectionLine)item;
          // While the line has room for more points, pressing on a segment inserts a bend point
          // there. That point becomes the dragged handle with zero offset, so it follows the
          // pointer exactly.
          if (pointCount < ConnectionLine.getHandleSize()) {
            canvas.addItem(item);
            Point pnt = new Point(mX, mY);
            ( (ConnectionLine) item).getLink().insertItem(segment, pnt);
            handleIndex = segment;
            offsetX = 0;
            offsetY = 0;
            return;
          }
          else {
            handleIndex = ( (ConnectionLine) item).nearestHandle(mX, mY);
            if (handleIndex != -1) {
              canvas.addItem(item);
              Point location = ((ConnectionLine)item).getHandlePoint(segment);
              offsetX = 0;
              offsetY = 0;
              return;
            }
          }
        }
      }
    }
    // Reached only when nothing was hit, because every hit returns before this repaint.
    canvas.canvas.repaint();
  }

  public void mouseMoved(int mX, int mY) {
    canvas.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void mouseReleased(int mX, int mY) {
    handleIndex = -1;
    canvas.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    if (dragging) {
    }
    dragging = false;
  }

  public void mouseDragged(int mX, int mY) {
    // The first drag step of a move records where the node was, for undo.
    if (!dragging && canvas.model.selectedShape instanceof NodeShape) {
      canvas.undoHistory.addElement(new UndoState((NodeShape)canvas.model.selectedShape));
    }
    dragging = true;
    if (canvas.model.selectedShape != null) {
      if (canvas.model.selectedShape instanceof ConnectionLine) {
        if (handleIndex != -1) {
          ((ConnectionLine)canvas.model.selectedShape).
              moveHandle(handleIndex, mX - offsetX, mY - offsetY);
        }
      }
      else {
        int xPos = mX;
        int yPos = mY;

        // The clamps keep the item fully on the canvas. With width 500, item width 100 and offsetX
        // 20, mX is held within 20..420, so the left edge stays within 0..400.
        if (xPos > canvas.canvas.getSize().width -
            canvas.model.selectedShape.width + offsetX) {
          xPos = canvas.canvas.getSize().width - canvas.model.selectedShape.width +
              offsetX;
        }
        if (yPos > canvas.canvas.getSize().height -
            canvas.model.selectedShape.height + offsetY) {
          yPos = canvas.canvas.getSize().height -
              canvas.model.selectedShape.height + offsetY;
        }
        if (xPos < offsetX) {
          xPos = offsetX;
        }
        if (yPos < offsetY) {
          yPos = offsetY;
        }
        mX = xPos;
        mY = yPos;
        canvas.model.selectedShape.move(mX - lastX, mY - lastY);
      }
      // The clamped position is stored, so moving the pointer back from beyond an edge does not
      // give the item extra travel.
      lastX = mX;
      lastY = mY;
      canvas.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
      canvas.setStatus( (String.valueOf(String.valueOf(new StringBuffer(
          "移动图形:").append(canvas.model.selectedShape.getLabel()).append(
              " 位置:x=").
          append(Integer.toString(mX)).append(",y=").append(Integer.toString(mY
                                )))))) ;
      canvas.canvas.repaint();
    }
  }

  public void mouseDoubleClicked(int mX, int mY) {
    if (canvas.model.selectedShape instanceof ConnectionLine) {
      handleIndex = ((ConnectionLine)canvas.model.selectedShape).hitHandle(mX, mY);
      // Clicking an existing bend point removes it. A click on a line that misses every bend
      // point shows the line's properties, as for any other shape.
      if (handleIndex >= 0 && handleIndex < ( (ConnectionLine) canvas.model.
                                             selectedShape).getPointCount()) {
        ( (ConnectionLine) canvas.model.selectedShape).removePoint(handleIndex);
        handleIndex = -1;
        canvas.canvas.repaint();
        return;
      }
    }
    canvas.showByMode();
    return;
  }
}
