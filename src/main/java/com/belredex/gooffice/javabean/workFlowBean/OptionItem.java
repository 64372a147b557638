/*
 * Serializable id and name pair for one selectable option. Where the sync dialog matches
 * participants, itemId must parse as an integer.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.io.Serializable;

/**
 * 工作流用户输入选项对象
 */
public class OptionItem implements Serializable
{
	/** 选项ID */
	public String itemId;
	/** 选项名称 */
	public String itemName;
	
	public String getItemId()
	{
		return itemId;
	}

	public void setItemId(String string)
	{
		itemId = string;
	}

	public String getItemName()
	{
		return itemName;
	}

	public void setItemName(String string)
	{
		itemName = string;
	}
}
