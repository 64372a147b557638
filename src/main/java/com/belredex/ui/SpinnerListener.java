package com.belredex.ui;

import java.util.EventListener;

/**
 * Receives TableActionEvents through two callbacks, onAction and onStateChange.
 */
public interface SpinnerListener extends EventListener {
	
	public void onAction(TableActionEvent event);
    
     public void onStateChange(TableActionEvent event);
}
