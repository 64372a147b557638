package com.belredex.ui;

import java.util.EventListener;

/**
 * Selection listener reports selection changes in view. 
 */
public interface SelectionListener extends EventListener {

	/**
	 * Report to listener that an item has been selected.
	 */
	public void itemSelected(TableStateEvent event);
	
	/**
	 * Report to listener that an item has been deselected.
	 */
	public void itemDeselected(TableStateEvent event);
}
