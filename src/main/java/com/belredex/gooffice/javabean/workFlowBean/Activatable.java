/*
 * Callback that toolbar buttons implement to switch the editor into their mode.
 */
package com.belredex.gooffice.javabean.workFlowBean;

/**
 * @Purpose : 可激活控制流程节点。
 */
public interface Activatable
{
	public abstract void activate();
}
