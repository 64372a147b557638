/*
 * Drawing tool that creates the flow's start node at the pressed point and makes it the editor's
 * current item. Mouse moves show a crosshair and the coordinates.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Cursor;

/**
 * @Purpose : 开始图元的绘制
 */
public class DrawTool2 extends DrawTool
{
	private FlowEditor editor;
	private NodeShape currentNode;

	// 构造器。
	public DrawTool2(FlowEditor editor)
	{
		this.editor = editor;
	}

	// 设置绘画开始节点。
	public void mousePressed(int x, int y)
	{
		// At most one start node is allowed, so later presses do nothing.
		if (editor.model.hasStartNode())
			return;
		FlowNode o = new FlowNode();
		o.setShapeKind(FlowNode.KIND_START);
		// The id follows the node count: with 3 nodes, the new node gets 4.
		o.setId(editor.model.countNodes() + 1);
		o.setName("开始");
		o.setX(x);
		o.setY(y);
		currentNode = new NodeShape(o);
		currentNode.setImageObserver(editor.canvas);
		editor.setCurrentItem(currentNode);
	}

	// 显示绘制位置。
	public void mouseMoved(int x, int y)
	{
		editor.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		editor.setStatus("绘制状态: 位置:x=" + Integer.toString(x) + ",y=" + Integer.toString(y));
	}
}
