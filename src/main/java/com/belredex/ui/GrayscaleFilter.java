/*
 * Turns each pixel gray by averaging its red, green and blue values and keeping its alpha.
 */
package com.belredex.ui;

import java.awt.image.ColorModel;
import java.awt.image.RGBImageFilter;

class GrayscaleFilter extends RGBImageFilter {

   /** Constructs the grayscale image filter */
   GrayscaleFilter() {
      // This works because the result never depends on x or y, so the filter can rewrite palette
      // colors instead of every pixel.
      canFilterIndexColorModel = true;
   }

   public int filterRGB(int x, int y, int rgb) {

      ColorModel rgbModel = ColorModel.getRGBdefault();
      int a = rgbModel.getAlpha(rgb);
      int r = rgbModel.getRed(rgb);
      int g = rgbModel.getGreen(rgb);
      int b = rgbModel.getBlue(rgb);

      // Simplified constant gray conversion
      int gray = ((r + g + b) / 3);
      // Example: r=30, g=60, b=91 sums to 181, which integer division turns into a gray of 60.
      return (a << 24 | gray << 16 | gray << 8 | gray);
   }
}
