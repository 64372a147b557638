/*
 * A PopupHandler that writes help text to the status bar of the component's applet, and clears it
 * on hide.
 */
package com.belredex.ui;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Point;

	public class HelpImpl implements PopupHandler {
		//methods
		public void showPopup(Component component, Point point, String help)  
				throws IllegalArgumentException {
			Assertions.assertNotNullWithMessage(component,
				"HelpImpl.showHelp invalid comp argument");
			// Null help is skipped, and nothing is shown unless the component's applet is found
			// and active.
			if (help != null) {
				Applet applet = AppletUtil.getApplet(component);
				if (applet != null && applet.isActive()) {
					applet.showStatus(help);
					}
				}
			}

		public void hidePopup(Component component) 
				throws IllegalArgumentException {
			Assertions.assertNotNullWithMessage(component,
				"HelpImpl.hideHelp invalid comp argument");
			Applet applet = AppletUtil.getApplet(component);
			if (applet != null && applet.isActive()) {
				applet.showStatus("");
				}
			}
		}
