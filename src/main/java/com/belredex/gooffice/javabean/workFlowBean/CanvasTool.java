package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Cursor;

public class CanvasTool extends DrawTool {
	/**
	 * The editor controlling this image.
	 */
	private FlowEditor editor;
	/**
	 * The shape to use for the drawing.
	 */
	private NodeShape endNode;
	/**
	 * The Canvas tool constructor.
	 */
	public CanvasTool(FlowEditor editor) {
		super();
		this.editor = editor;
	}
	/**
	 * 在指定位置创建结束步骤
	 * @param x int
	 * @param y int
	 */
	public void mousePressed(int x, int y) {
		//图形id;
		int shapeId = -1;
		FlowNode node = new FlowNode();
		node.setShapeKind(FlowNode.KIND_END);

		//步骤编号
		int num=editor.model.countNodes()+1;
		//图形编号
		node.setId(num);
		node.setName("结束");
		node.setX(x);
		node.setY(y);
		endNode = new NodeShape(node);
		endNode.setImageObserver(editor.canvas);
		editor.setCurrentItem(endNode);

	}
	/**
	 * Switches to the crosshair cursor and shows the pointer position in the status text.
	 */
	public void mouseMoved(int x, int y) {
		//编排状态
		editor.setCanvasCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		//状态信息
		editor.setStatus("绘制状态: 位置:x=" + Integer.toString(x) + ",y=" + Integer.toString(y));
	}
}
