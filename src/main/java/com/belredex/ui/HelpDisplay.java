/*
 * Shows a delayed tooltip for a component. showPopup first forwards each request to a delegate
 * handler, a HelpImpl unless another is set. It then reuses or creates one TooltipWindow, computes
 * a screen position near the pointer and starts a single background thread. That thread waits in
 * 700 ms steps until the stored location stops changing, then anchors the popup there and runs it
 * on its own thread. closePopup clears the shared popup, thread and location state under this
 * object's lock, so a waiting thread finds it is no longer current and shows nothing.
 */
package com.belredex.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;

public class HelpDisplay implements PopupHandler, Runnable {

    /**
     * The single popup reused across calls; it is null after closePopup, so the next showPopup
     * builds a new one.
     */
    private TooltipWindow currentPopup;

    /**
     * The waiting thread that may still show the popup; run compares itself to this field, so
     * setting it to null cancels that thread.
     */
    private Thread thread;

    /**
     * Replaced with a new Point rather than changed in place, so the reference run saved still
     * holds the old value to compare against.
     */
    private Point location;

    private String currentMessage;

    private PopupHandler helpHandler;

    public HelpDisplay() {
        location = new Point(0, 0);
        currentMessage = new String();
    }

    public void showPopup(Component comp, Point pt, String message) throws IllegalArgumentException {
        Assertions.assertNotNullWithMessage(comp, "HelpImpl.showHelp invalid comp argument");
        Assertions.assertNotNullWithMessage(comp, "HelpImpl.showHelp invalid point argument");
        getHelpHandler().showPopup(comp, pt, message);
        if (comp.isShowing() && message != null) {
            // A different message drops the old popup and clears the thread, so the new text gets
            // a fresh thread and a full delay.
            if (!currentMessage.equals(message)) {
                currentMessage = message;
                closePopup();
            }
            TooltipWindow popup = obtainPopup(comp, message);
            final int POPUP_OFFSET = 22;
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            Point origin = comp.getLocationOnScreen();
            Graphics graphics = comp.getGraphics();
            FontMetrics metrics = graphics.getFontMetrics();
            graphics.dispose();
            Dimension sourceSize = comp.getSize();
            Dimension popupSize = popup.computeSize(metrics);
            int xPos = -1;
            int yPos = -1;
            // The popup goes 22 px below the pointer if that fits, else above it; if neither fits,
            // yPos stays -1. E.g. origin.y 100, pt.y 10 and height 50 on a 768 px screen gives
            // 132.
            if (origin.y + pt.y + popupSize.height + POPUP_OFFSET < screen.height) {
                yPos = origin.y + pt.y + POPUP_OFFSET;
            } else if (origin.y + pt.y - popupSize.height - POPUP_OFFSET > 0) {
                yPos = origin.y + pt.y - popupSize.height - POPUP_OFFSET;
            }
            // Horizontally the popup starts at the pointer when it fits with a 22 px margin;
            // otherwise it ends at the pointer, or xPos stays -1.
            if (origin.x + pt.x + POPUP_OFFSET + popupSize.width < screen.width) {
                xPos = origin.x + pt.x;
            } else if (origin.x + pt.x - popupSize.width > 0) {
                xPos = origin.x + pt.x - popupSize.width;
            }
            // The position moves only while the popup is hidden, so a visible tooltip does not
            // follow the mouse.
            if (!popup.isShowing()) {
                setLocation(new Point(xPos, yPos));
            }
            // If a thread is already waiting, none is started; that thread sees the new location
            // and waits another period.
            startThread(this, comp, message);
        } else {
            hidePopup(comp);
        }
    }

    public void hidePopup(Component comp) throws IllegalArgumentException {
        Assertions.assertNotNullWithMessage(comp, "HelpImpl.hideHelp invalid comp argument");
        getHelpHandler().hidePopup(comp);
        closePopup();
    }

    /**
     * Synchronized so that wait releases this monitor. closePopup's notifyAll ends the wait early,
     * and since closePopup also nulls thread under the same lock, the loop then exits.
     */
    public synchronized void run() {
        Thread thisThread = Thread.currentThread();
        final int DELAY = 700;
        try {
            Point locationCopy = null;
            // wait until the location stays unchanged for one delay period
            do {
                locationCopy = getLocation();
                wait(DELAY);
            } while (thread == thisThread && getPopup() != null && !locationCopy.equals(getLocation()));
            TooltipWindow popup = getPopup();
            if (popup != null && thread == thisThread) {
                popup.setAnchor(getLocation());
                // The popup runs on its own thread; this one ends right after starting it.
                Thread popupThread = new Thread(popup);
                popupThread.start();
            }
        } catch (InterruptedException ex) {
        }
    }

    /**
     * The popup is created only on first use after a close, but its text is set on every call so a
     * reused popup shows the current message.
     */
    protected synchronized TooltipWindow obtainPopup(Component comp, String message) {
        TooltipWindow popup = getPopup();
        if (popup == null) {
            popup = new TooltipWindow(comp, message);
            setPopup(popup);
        }
        popup.setText(message);
        return popup;
    }

    protected TooltipWindow getPopup() {
        return currentPopup;
    }

    protected void setPopup(TooltipWindow popup) {
        currentPopup = popup;
    }

    protected Point getLocation() {
        return location;
    }

    protected void setLocation(Point aLocation) {
        location = aLocation;
    }

    protected synchronized void startThread(Runnable object, Component relative, String message) {
        if (thread == null) {
            thread = new Thread(object);
            thread.start();
        }
    }

    /**
     * Wakes threads waiting on the popup and on this object, then clears both fields. All of it
     * happens inside this lock, so run sees thread == null when it resumes.
     */
    protected synchronized void closePopup() {
        TooltipWindow popup = getPopup();
        if (popup != null) {
            synchronized (popup) {
                popup.notifyAll();
            }
        }
        setPopup((TooltipWindow) null);
        notifyAll();
        thread = null;
    }

    /**
     * Creates the default HelpImpl delegate on first use; every show and hide reaches this
     * delegate before anything else.
     */
    protected synchronized PopupHandler getHelpHandler() {
        if (helpHandler == null) {
            helpHandler = new HelpImpl();
        }
        return helpHandler;
    }

    protected synchronized void setHelpHandler(PopupHandler handler) {
        helpHandler = handler;
    }
}
