package com.belredex.ui;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;

/**
 * Finds the applet and the frame that hold a component, by walking up its parents. Both return
 * null when there is none, or when the component is null.
 */
public class AppletUtil {

    /**
     * Returns the component itself if it is an Applet, else its nearest Applet ancestor.
     */
    public static Applet getApplet(Component component) {
        Component c = component;
        while (c != null && !(c instanceof Applet)) {
            c = c.getParent();
        }
        return (Applet) c;
    }

    /**
     * Returns the component itself if it is a Frame, else its nearest Frame ancestor.
     */
    public static Frame getFrame(Component component) {
        Component c = component;
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame) c;
    }
}
