package com.belredex.ui;

import java.awt.Button;
import java.awt.Dimension;

/**
 * A drop in replacement for AWT.Button with a built-in minimum size of
 * (75,21).  As the name suggests, you can override these values by using
 * a customized version of this class that make sure that the preferred size
 * is larger then the minimum size.
 */
public class MinSizeButton extends Button {
   public MinSizeButton() {
      this("");
   }

   public MinSizeButton(String label) {
      super(label);
   }

   /**
    * Enforces at least 75 wide and 21 high. A larger natural size from the label is kept.
    */
   public Dimension getPreferredSize() {
      Dimension result = super.getPreferredSize();
      result.height = Math.max(result.height, 21);
      result.width = Math.max(result.width, 75);
      return result;
   }
}
