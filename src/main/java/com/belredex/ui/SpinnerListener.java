package com.belredex.ui;

import java.util.EventListener;

/**
 * Receives TableActionEvents through two callbacks, handleEvent and handleSelection.
 */
public interface SpinnerListener extends EventListener {
	
	public void handleEvent(TableActionEvent event);
    
     public void handleSelection(TableActionEvent event);
}
