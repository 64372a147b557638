/*
 * Receives a TileEvent and returns the event to use in its place.
 */
package com.belredex.ui;

import java.util.EventListener;

public interface TransformListener extends EventListener {

  public TileEvent transform( TileEvent e );
}
