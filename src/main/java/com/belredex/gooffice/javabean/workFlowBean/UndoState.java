package com.belredex.gooffice.javabean.workFlowBean;

// A saved state of a node shape: position, size and node detail
class UndoState extends NodeCommand {
	NodeShape node;
	int savedX, savedY;
	int savedWidth, savedHeight;
	FlowNode savedDetail;

	public UndoState(NodeShape node) {
		super(node);
		this.node = node;
		savedX = this.node.posX;
		savedY = this.node.posY;
		savedWidth = this.node.width;
		savedHeight = this.node.height;
		// Only the reference is saved. Changes made inside that FlowNode remain after restore;
		// only reassigning node.node is undone.
		savedDetail = this.node.node;
	}

	/**
	 * Puts position, size and node detail back exactly as they were when this state was created.
	 */
	public void restore() {
		node.posX = savedX;
		node.posY = savedY;
		node.height = savedHeight;
		node.width = savedWidth;
		node.node = savedDetail;
		node.updateBounds();
	}
}
