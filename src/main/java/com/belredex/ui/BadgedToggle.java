package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

/**
 * A two-state toggle element with an optional right-aligned arrow tile.
 * The arrow reflects the pressed state of the toggle.
 *
 * @see ArrowTile
 */

public class BadgedToggle extends ButtonModel 
    implements Cloneable 
{
    public static final int STATE_CHECKED = 1;

    /**
     * Flag for whether this button is currently in its pressed state.
     */
    boolean pressed;

    /**
     * Flag for whether the arrow tile badge is enabled for this toggle.
     */
    boolean badgeEnabled;

    /**
     * The arrow tile shown while the badge is enabled.
     */
    ArrowTile badge;

    /**
     * Constructs a new toggle with default colors and layout.
     */
    public BadgedToggle()
    {
        this(null, null, null, 0, 0, ColorScheme.bodyText,
             ColorScheme.defaultFill, ColorScheme.linkColor, 
             ColorScheme.defaultFill, ColorScheme.bodyText, 
             1, 3, 5, true);
    }

    /**
     * Constructs a new toggle with default colors and layout
     * and the specified text message.
     *
     * @param msg display text
     */
    public BadgedToggle(String msg)
    {
	this(null, null, msg, 0, 0, ColorScheme.bodyText, 
	     ColorScheme.defaultFill, ColorScheme.linkColor, 
	     ColorScheme.defaultFill, ColorScheme.bodyText,
	     1, 3, 5, true);
    }

    /**
     * Constructs a new toggle with default colors and layout
     * for the specified image and caption.
     *
     * @param image raw image displayed
     * @param msg display text
     */
    public BadgedToggle(Component host, Image image, String msg)
    {
	this(host, image, msg, 0, 0, ColorScheme.bodyText, 
	     ColorScheme.defaultFill, ColorScheme.linkColor, 
	     ColorScheme.defaultFill,  ColorScheme.bodyText,
	     1, 3, 5, true);
    }

    /**
     * Constructs a new toggle for the specified image, caption,
     * size, colors, border depth and padding.
     *
     * @param image raw image displayed
     * @param msg display text
     */
    public BadgedToggle(Component host, Image image, String msg, 
                        int width, int height, 
                        Color foreground, Color background, Color highlight, 
                        Color pressedBackground, Color border, int depth, 
                        int vInset, int hInset, boolean initialState) {

        super(host, image, msg, width, height, foreground, background, highlight,
              pressedBackground, border, depth, vInset, hInset, initialState);

        // Must follow super(...), because it adds to the flags the superclass constructor set. It
        // uses + rather than |, so it must run only once per instance.
        setGap(getGap() + 32);
    }

    public boolean isPressed() {
        return pressed;
    }

    /**
     * Keeps the badge's arrow in step with the pressed state. It also marks the toggle changed so
     * the next measure truncates the text again.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;  
        if (badge != null) {
           if (isPressed()) {
               badge.setArrow(ArrowTile.FLAG_TOP);
           } else {
               badge.setArrow(ArrowTile.FLAG_RIGHT);
           }
        }
        setChanged(true);
    }

    /**
     * Re-truncates the display text only when the toggle is visible and either changed or resized
     * since maximumSize was recorded.
     */
    public Dimension measure(FontMetrics fm) {
        int changed = 0;

        // The changed test reads the state before super.measure runs, so the truncation below uses
        // the state as it was on entry.
        final int mywidth = getWidth2();
        if ((!isHidden()) && (isChanged() || (maximumSize.width != mywidth))) {
            changed = 1;
        }
 
        Dimension d = super.measure(fm);
        if (changed != 0) {
            if (badge != null) {
                Image image = getImage();
                int ix = 0;
                int xpad = 0;
                // The image width and one left padding count against the text only when the 0x40
                // flag bit is clear.
                if (image != null && (getGap() & 0x40) != 64) {
                    ix = image.getWidth(null);
                    xpad = getPadding().left;
                }
                String s = getDisplayText();
                // Text room is width minus image, padding and twice the badge width. With width
                // 120, image 16, left padding 4 and badge 10, the text gets 120-16-4-20 = 80
                // pixels.
                if (s != null)
                    tooltip = truncate(s, d.width-ix-1*xpad-2*badge.getWidth2(), maximumSize.height, fm); 
            }
        }
        return d;
    }

    public Dimension measureContent(FontMetrics fm) {
        // Matches the two badge widths that measure subtracts from the text room.
        Dimension d = super.measureContent(fm);
        if (badge != null) {
            // reserve twice the arrow tile's width
            d.width += 2*badge.getWidth2();
        }
        return d;
    }
 
    public void setSelectable(boolean selectable) {
        // The badge follows the toggle's selectable state so both stay in step.
        super.setSelectable(selectable);
        if (badge != null) {
            badge.setSelectable(selectable);
        }
    }

    public boolean isBadgeEnabled() {
        return badgeEnabled;
    }

    /**
     * The tile is created on the first enable only, and colors are copied from the toggle at that
     * moment. Disabling drops the tile, so the next enable builds a fresh one with the current
     * colors.
     */
    public void setBadgeEnabled(boolean enabled) {
        badgeEnabled = enabled;
        if (isBadgeEnabled()) {
            if (badge == null) {
                badge = new ArrowTile(102409);
                badge.setFillColor(getFillColor());
                badge.setBackgroundColor(getBackgroundColor());
                badge.setHeight(12);
            }
            if (isPressed()) {
                badge.setArrow(ArrowTile.FLAG_TOP);
            } else {
                badge.setArrow(ArrowTile.FLAG_RIGHT);
            }
        } else {
            badge = null;
        }
        setChanged(true);
    }

    public void paintContent(int x, int y, Graphics g) {
        super.paintContent(x, y, g);
        if (isBadgeEnabled() && !isHidden() && badge != null) {
            Insets ins = getPadding();
            // place the arrow 10 pixels left of the right padding
            int xoffset = getWidth2() - ins.right - 10; 
            if (xoffset > 0) {
                x += xoffset;
                y += ins.top;
                badge.paintContent(x, y, g);
             }
        }
    }
}
