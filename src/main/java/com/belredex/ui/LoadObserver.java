/*
 * Lets a thread block until an image has finished loading or its load was aborted or failed.
 * imageUpdate, called as the image loads, sets loaded and wakes waiters on this object's monitor,
 * and waitForImage waits on that same monitor.
 */
package com.belredex.ui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class LoadObserver implements ImageObserver {
  
  private boolean loaded = false;
  private Graphics graphics;
  private int clipX, clipY, clipWidth, loadFlags;
  
  public synchronized boolean imageUpdate(Image image, 
                                          int infoflags,
                                          int x, int y,
                                          int width, int height) {
    // Finished loading?
    if ((infoflags & ImageObserver.ALLBITS) != 0) {
      loaded = true;
      notifyAll();
      // Returning false asks for no further updates; true keeps them coming while loading
      // continues.
      return false;
    }
    // Aborted?
    else if ((infoflags & (ImageObserver.ABORT | ImageObserver.ERROR)) != 0) {
      System.out.println("Image load aborted...");
      loaded = true;
      notifyAll();
      return false;
    }
    // Other status?
    else {
      return true;
    }
  }
  
  public void waitForImage() {
    synchronized(this) {
      // The loop re-checks after every wakeup. An interrupt restores the interrupt status and ends the wait.
      while (!loaded) {
        try {
          wait();
        } catch (InterruptedException ie) {
          Thread.currentThread().interrupt();
          return;
        }
      }
    }
  }

}
