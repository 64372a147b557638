package com.belredex.ui;

import java.awt.Event;
import java.awt.Frame;

/**
 * Frame that tells its tab panel when it is closed, so that the tab can be
 * reattached.
 */
class CloseAwareFrame extends Frame {

  private TabPanel2 listener;
  private String title;

  public CloseAwareFrame(TabPanel2 listener, String title) {
    this.listener = listener;
    this.title = title;

    setTitle(title);
  }

  /**
   * Tells the tab panel when this frame is being closed.
   */
  public boolean handleEvent(Event event) {

    // Reacts only to WINDOW_DESTROY aimed at this frame, using the title to find the tab. The
    // event still goes to the superclass.
    if ((event.target == this) && (event.id == Event.WINDOW_DESTROY)) {
      listener.reattachTab(title);
    }

    return super.handleEvent(event);
  }
}
