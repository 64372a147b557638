package com.belredex.ui;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.TextComponent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextListener;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Defers registering key and text listeners, and focus requests, on a
 * component until that component is showing.  A worker thread polls
 * until the component shows, then applies the pending requests.
 * 
 */
public class DeferredListenerRegistrar implements TextInputComponent, Runnable
{
    // Configuration constants
    /** Milliseconds between checks for the component showing */
    public static final int WAIT_MILLIS = 100;
    
    // Run-time determiners
    /** True on a Netscape VM with Java 1.1.5 outside Windows */
    private static boolean netscapeCompat = false;
    
    // Attributes
    /** 
     * The component to register listeners on; can be set later.
     */
    protected Component component;
    
    /** 
     * The listeners and focus requests to apply once the component is showing.
     */
    protected Hashtable pendingListeners;
    
    /**
     * True iff this object has been removed (so no need to wait on 
     * component.isShowing()).
     */
    protected boolean removed;
    
    /** The worker thread, or null when none is running */
    protected Thread worker;

    
    // Static initializers
    static
    {
        // Evaluated once at class load from system properties, and fixed for the life of the VM.
        if  (System.getProperty("java.vendor").indexOf("Netscape") > -1 &&
            System.getProperty("os.name").indexOf("Windows") == -1 &&
            System.getProperty("java.version").indexOf("1.1.5") > -1)
        {
            netscapeCompat = true;
        }
    }
    
    // Constructors
    public DeferredListenerRegistrar()
    {
        this(null);
    }

    /**
     * Construct with the component to register listeners on.
     * 
     * @param component the target component
     */
    public DeferredListenerRegistrar(Component component)
    {
        // May be null here, but it must be set before the worker's first check, about WAIT_MILLIS
        // after the first add or focus request.
        this.component = component;
        // Each key maps to itself, so adding the same listener twice keeps one pending entry.
        pendingListeners = new Hashtable();
        worker = null;
    }
    
    
    // Methods
    /**
     * Get the component being registered (at this time).
     * 
     * @return the component
     */
    public Component getComponent()
    {
        return component;
    }

    
    /**
     * Replace the component for this class, which will get the listeners.
     * 
     * @param component the new component (text-field or similar).
     */
    public void setComponent(Component component)
    {
        this.component = component;
    }


    /**
     * Make sure our worker thread is running.
     * 
     * @return the worker thread
     */
    public synchronized Thread startWorker()
    {
        // The check runs under the lock, so only one worker runs at a time. run clears worker when
        // done, so later requests start a new one.
        if (worker == null)
        {
            worker = new Thread(this, "Netscapeable");
            worker.start();
        }
        return worker;
    }
    
    
    /**
     * Report whether running on the affected Netscape VM.
     * 
     * @return true iff running on a Netscape VM with Java 1.1.5 outside Windows
     */
    public boolean isEditable()
    {
        // Returns only the load-time environment flag; the component is not consulted.
        return netscapeCompat;
    }

    
    /**
     * Add a keyListener on the component when the component is displayed.
     * 
     * @param keyListener the listener to bind
     */
    public synchronized void addKeyListener(KeyListener keyListener)
    {
        // Only queued here. Nothing touches the component until run sees it showing.
        pendingListeners.put(keyListener, keyListener);
        startWorker();
    }


    /**
     * Remove the specified key listener from consideration
     * 
     * @param keyListener the listener to remove
     */
    public synchronized void removeKeyListener(KeyListener keyListener)
    {
        pendingListeners.remove(keyListener);
    }


    /**
     * Add a textListener on the component when the component is displayed.
     * 
     * @param textListener the listener to bind
     */
    public synchronized void addTextListener(TextListener textListener)
    {
        pendingListeners.put(textListener, textListener);
        startWorker();
    }



    /**
     * Remove the specified listener from consideration
     * 
     * @param textListener the listener to remove
     */
    public synchronized void removeTextListener(TextListener textListener)
    {
        pendingListeners.remove(textListener);
    }


    /**
     * Stop waiting for the component; pending requests are not applied.
     */
    public synchronized void removeNotify()
    {
        // Wakes a waiting worker so it exits without applying anything. Pending entries stay in
        // the table.
        removed = true;
        notifyAll();
    }


    /**
     * Record this focus request, to be delivered once the component is showing.
     */
    public synchronized void requestFocus()
    {   
        // record the request as a focus event
        final Object focusRequest = new FocusEvent(component != null ? component : new Canvas(),
                FocusEvent.FOCUS_GAINED);
        // Each call makes a distinct event object, so repeated requests queue separately. Each one
        // ends in one requestFocus call.
        pendingListeners.put(focusRequest, focusRequest);
        startWorker();
    }


    /**
     * Poll until the target component is showing, then apply the pending
     * listeners and focus requests.
     */
    public synchronized void run()
    {
        // Give the containing component time to show itself and its children
        try { wait(WAIT_MILLIS); } catch (InterruptedException e) {}
        
        // Wait until the component is showing, or this object is removed
        while(!component.isShowing() && !removed)
        {
            // wait releases this object's monitor, so add, remove and removeNotify can run between
            // polls. Otherwise run holds the lock throughout.
            try { wait(WAIT_MILLIS); } catch (InterruptedException e) {}
        }

        // Now that its showing, register the listeners
        if (!removed)
        {
            // Applied under the lock. Text listeners stay pending when the component is not a
            // TextComponent.
            for (Enumeration list = pendingListeners.elements();
                    list.hasMoreElements(); )
            {
                // Handle KeyListeners
                Object listener = list.nextElement();
                if (listener instanceof KeyListener)
                {   
                    pendingListeners.remove(listener);
                    component.addKeyListener ((KeyListener) listener);
                }
                // Handle TextListeners
                else if (listener instanceof TextListener && component instanceof TextComponent)
                {
                    pendingListeners.remove(listener);
                    ((TextComponent) component).addTextListener((TextListener) listener);
                }
                // Handle requestFocus calls
                else if (listener instanceof FocusEvent)
                {
                    pendingListeners.remove(listener);
                    component.requestFocus();
                }
            }
        }
        // Cleared under the lock, so startWorker never treats a finished worker as running.
        worker = null;
    }
}
