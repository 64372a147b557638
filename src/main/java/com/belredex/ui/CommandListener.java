package com.belredex.ui;

import java.util.EventListener;

/**
 * CommandListener notifies a listener to execute a command when a command
 * event has occurred.
 */
public interface CommandListener extends EventListener {

	/**
	 * Invoke the command that the event specifies.
	 */
	void commandInvoked(DateStateEvent event);
}
