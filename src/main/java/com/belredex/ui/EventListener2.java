/*
 * Receives component state events through a single onEvent callback.
 */
package com.belredex.ui;

public interface EventListener2 {
  public void onEvent( ComponentStateEvent e );
}
