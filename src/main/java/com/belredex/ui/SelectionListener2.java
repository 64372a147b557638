package com.belredex.ui;

import java.util.EventListener;

/**
 * Listener notified when items are selected or deselected.  Each method is
 * passed a TreeEvent describing the change.
 */
public interface SelectionListener2 extends EventListener {
   public void itemSelected(TreeEvent e);
   public void itemDeselected(TreeEvent e);
}
