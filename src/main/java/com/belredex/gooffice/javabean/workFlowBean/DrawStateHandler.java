/*
 * Handles mouse input while the flow editor is in drawing mode. A press builds a new robot-type
 * flow node with shape kind 3 at the click point and makes its shape the editor's current item.
 * Movement shows a crosshair cursor and writes the pointer coordinates to the status bar.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Cursor;

public class DrawStateHandler extends DrawTool {
    private FlowEditor editor;
    private NodeShape node;

    public DrawStateHandler(FlowEditor editor) {
        this.editor = editor;
    }

    public void mousePressed(int x, int y) {
        FlowNode flowNode = new FlowNode(-1, "", ParticipantType.TYPE_ROBOT);
        flowNode.setShapeKind(3);
        // The id is the model's node count plus one, so four existing nodes give id 5.
        flowNode.setId(this.editor.model.countNodes() + 1);
        flowNode.setName("聚合");
        flowNode.setX(x);
        flowNode.setY(y);
        node = new NodeShape(flowNode);
        this.node.setImageObserver(this.editor.canvas);
        // the new shape takes over the canvas's current drawing settings
        this.node.borderColor = this.editor.canvas.penColor;
        this.node.fillColor = this.editor.canvas.fillColor;
        this.node.textColor = this.editor.canvas.textColor;
        this.editor.setCurrentItem(this.node);
    }

    public void mouseMoved(int x, int y) {
        this.editor.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        this.editor.setStatus("绘制状态: 位置:x=" + Integer.toString(x) + ",y=" + Integer.toString(y));
    }
}
