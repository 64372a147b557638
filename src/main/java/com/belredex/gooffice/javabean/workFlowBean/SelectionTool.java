/*
 * Turns mouse input on the flow canvas into selecting, moving and reshaping items. A press
 * hit-tests the editor's path list in order and stops at the first item hit, recording the grab
 * offset and, on a connection line, the grabbed handle index. Later drag steps act on the editor's
 * model.selectedShape using those values: nodes move by pointer deltas kept inside the canvas,
 * while line handles follow the pointer. A release ends the move, and a double click removes a
 * bend point or shows the editor's property display.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Cursor;
import java.awt.Point;
import java.util.Vector;

public class SelectionTool
  extends DrawTool {

  private FlowEditor editor;
  /**
   * Set by the first drag step and cleared on release; a drag step that finds it false pushes an
   * undo state.
   */
  private boolean dragging;
  /**
   * Pointer position after the last press or clamped drag step; each drag step moves the shape by
   * the difference.
   */
  private int lastX;
  private int lastY;
  /**
   * Distance from the grabbed shape's position or handle point to the pointer, so that grabbed
   * spot stays under the pointer while dragging.
   */
  private int offsetX = 0;
  private int offsetY = 0;
  /**
   * Grabbed bend handle of a connection line, or -1 when none is grabbed.
   */
  private int handleIndex = -1;
  public SelectionTool(FlowEditor editor) {
    this.editor = editor;
  }

  public void mousePressed(int mX, int mY) {
    Vector vec = editor.getPathList();
    editor.addItem(null);
    // Every flag is cleared first because the search below returns at the first hit and would skip
    // the items after it.
    for (int i = 0; i < vec.size(); i++) {
      FlowNode2 item = (FlowNode2) vec.elementAt(i);
      item.selected = false;
    }
    for (int i = 0; i < vec.size(); i++) {
      FlowNode2 item = (FlowNode2) vec.elementAt(i);
      item.selected = false;
      if (item.contains(mX, mY)) {
        editor.addItem(item);
        editor.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        editor.setStatus(item.getLabel());
        lastX = mX;
        lastY = mY;
        offsetX = mX - item.posX;
        offsetY = mY - item.posY;
        return;
      }
      if (item instanceof ConnectionLine) {
        handleIndex = ((ConnectionLine)item).hitHandle(mX, mY);
        if (handleIndex != -1) {
          editor.addItem(item);
          Point location = ((ConnectionLine)item).getHandlePoint(handleIndex);
          offsetX = mX - location.x;
          offsetY = mY - location.y;
          return;
        }
        int segment = ((ConnectionLine)item).findSegment(mX, mY);
        if (segment >= 0) {
          int pointCount = ((ConnectionLine)item).getPointCount();
          // Below the getHandleSize limit a bend point is inserted at the click and grabbed with
          // zero offset; at the limit the nearest existing handle is grabbed instead.
          if (pointCount < ConnectionLine.getHandleSize()) {
            editor.addItem(item);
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
              editor.addItem(item);
              offsetX = 0;
              offsetY = 0;
              return;
            }
          }
        }
      }
    }
    // Reached only when nothing was hit.
    editor.canvas.repaint();
  }

  public void mouseMoved(int mX, int mY) {
    editor.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void mouseReleased(int mX, int mY) {
    // Clearing both here makes the next drag push a fresh undo state and keeps it from reusing
    // this press's handle.
    handleIndex = -1;
    editor.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    if (dragging) {
    }
    dragging = false;
  }

  public void mouseDragged(int mX, int mY) {
    // The first drag step of a move records where the node was, for undo.
    if (!dragging && editor.model.selectedShape instanceof NodeShape) {
      editor.undoHistory.addElement(new UndoState((NodeShape)editor.model.selectedShape));
    }
    dragging = true;
    if (editor.model.selectedShape != null) {
      if (editor.model.selectedShape instanceof ConnectionLine) {
        if (handleIndex != -1) {
          ((ConnectionLine)editor.model.selectedShape).
              moveHandle(handleIndex, mX - offsetX, mY - offsetY);
        }
      }
      else {
        int xPos = mX;
        int yPos = mY;

        // Clamps the pointer so the shape stays on the canvas; with a 500-wide canvas, a 100-wide
        // shape and offsetX 20, mX is kept in 20..420, so the shape's left edge stays in 0..400.
        if (xPos > editor.canvas.getSize().width -
            editor.model.selectedShape.width + offsetX) {
          xPos = editor.canvas.getSize().width - editor.model.selectedShape.width +
              offsetX;
        }
        if (yPos > editor.canvas.getSize().height -
            editor.model.selectedShape.height + offsetY) {
          yPos = editor.canvas.getSize().height -
              editor.model.selectedShape.height + offsetY;
        }
        if (xPos < offsetX) {
          xPos = offsetX;
        }
        if (yPos < offsetY) {
          yPos = offsetY;
        }
        mX = xPos;
        mY = yPos;
        editor.model.selectedShape.move(mX - lastX, mY - lastY);
      }
      lastX = mX;
      lastY = mY;
      editor.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
      editor.setStatus("移动图形:" + editor.model.selectedShape.getLabel() +
          " 位置:x=" + Integer.toString(mX) + ",y=" + Integer.toString(mY));
      editor.canvas.repaint();
    }
  }

  public void mouseDoubleClicked(int mX, int mY) {
    if (editor.model.selectedShape instanceof ConnectionLine) {
      handleIndex = ((ConnectionLine)editor.model.selectedShape).hitHandle(mX, mY);
      // Clicking an existing bend point removes it. A click on a line that misses every bend
      // point shows the line's properties, as for any other shape.
      if (handleIndex >= 0 && handleIndex < ( (ConnectionLine) editor.model.
                                             selectedShape).getPointCount()) {
        ( (ConnectionLine) editor.model.selectedShape).removePoint(handleIndex);
        handleIndex = -1;
        editor.canvas.repaint();
        return;
      }
    }
    editor.showByMode();
    return;
  }
}
