package com.belredex.ui;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.RGBImageFilter;

/**
 * Brightness color filter that scales each pixel's red, green and blue
 * values by a percentage between -100 and 100.
 */
class BrightnessFilter extends RGBImageFilter {

    private int brightness;

    /**
     * Constructs a new brightness filter using the specified percentage.
     * @param brightness percentage change, from -100 to 100
     */
    public BrightnessFilter(int brightness) {
        // The range is checked only here.
        Assertions.assertTrue(brightness >= -100 && brightness <= 100);
        this.brightness = brightness;
        // filterRGB ignores x and y, so it may be applied to palette entries instead of to every
        // pixel.
        canFilterIndexColorModel = true;
    }

    /**
     * @return the brightness change in percent
     */
    public int getBrightness() {
        return brightness;
    }

    /**
     * Sets the brightness change in percent.
     */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int filterRGB(int x, int y, int rgb) {
        DirectColorModel colorModel = 
            (DirectColorModel) ColorModel.getRGBdefault();
        int a = colorModel.getAlpha(rgb); 
        int r = colorModel.getRed(rgb);
        int g = colorModel.getGreen(rgb);
        int b = colorModel.getBlue(rgb);
        // At 50, a red of 200 becomes 300 and is clamped to 255. At -100, every channel becomes 0.
        // Alpha is kept as is.
        double scalar = brightness/100.0;
        return (a << 24) |
               (Math.min(((int)(r + r*scalar)), 255) << 16) |
               (Math.min(((int)(g + g*scalar)), 255) << 8) |
               (Math.min(((int)(b + b*scalar)), 255));
    }
}
