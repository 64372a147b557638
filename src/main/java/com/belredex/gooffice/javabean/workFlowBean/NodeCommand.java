/*
 * Base undo command that records nothing, so restore() has no effect.
 */
package com.belredex.gooffice.javabean.workFlowBean;

public class NodeCommand {

	public NodeCommand(FlowNode2 node) {
	}

	public void restore() {
		// can't restore anything
	}
}
