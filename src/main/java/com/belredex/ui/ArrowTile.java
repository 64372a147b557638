/*
 * Paints a filled triangular arrow on top of a ButtonModel tile. The direction is kept as bits
 * inside the inherited gap int: setArrow rewrites the bits under mask 0x000F0000 and getArrow
 * reads them back. Other bits of that int, such as 0x40 and FLAG_UP, decide which branch
 * paintContent takes. measureContent makes the tile big enough for a default-size arrow plus
 * padding. paintContent picks the rectangle to fill, and fillArrow turns it into three points
 * through computeArrowPoints and draws them in the foreground colour, or in separatorGray when
 * disabled.
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

//----------------------------------------------------------------
// Arrow Tile
//
// Extends ButtonModel to implement painting of an Arrow within
// the graphical space defined by padding.
//
//----------------------------------------------------------------
public class ArrowTile extends ButtonModel implements Cloneable
{
    //----------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------
    public static final int FLAG_UP = 0x00008000;
    /**
     * FLAG_DOWN through FLAG_BOTTOM are the bits under the 0x000F0000 mask that getArrow returns,
     * while FLAG_UP lies outside that mask and is tested only in paintContent. FLAG_BOTTOM has the
     * same value as FLAG_TOP, so both select the FLAG_TOP case in computeArrowPoints.
     */
    public static final int FLAG_DOWN = 0x00010000;
    public static final int FLAG_LEFT = 0x00020000;
    public static final int FLAG_RIGHT = 0x00040000;
    public static final int FLAG_TOP = 0x00080000;
    public static final int FLAG_BOTTOM = 0x00080000;

    /**
     * Default arrow size in pixels, used both for the minimum size in measureContent and for the
     * centered arrow in paintContent; the short constructors pass BORDER as the depth and as both
     * insets.
     */
    public static final int ARROW_WIDTH = 10;
    public static final int ARROW_HEIGHT = 6;
    public static final int BORDER = 1;

    //----------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------
    public ArrowTile()
    {
        // The defaults are a FLAG_DOWN arrow, depth and padding of 1, and the tile enabled.
        this(null, null, null, FLAG_DOWN, ARROW_WIDTH, ARROW_HEIGHT, ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.separatorGray, BORDER, BORDER, BORDER, true);
    }

    public ArrowTile(int anArrow)
    {
        this(null, null, null, anArrow, ARROW_WIDTH, ARROW_HEIGHT, ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.separatorGray, BORDER, BORDER, BORDER, true);
    }

    public ArrowTile(Component anOwner, Image anImage, String aLabel, int anArrow)
    {
        this(anOwner, anImage, aLabel, anArrow, ARROW_WIDTH, ARROW_HEIGHT, ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.separatorGray, BORDER, BORDER, BORDER, true);
    }

    public ArrowTile(Component anOwner, Image anImage, String aLabel, int anArrow, int aWidth, int aHeight, Color aForeground, Color aBackground, Color aHighlight, Color aPressedBackground, Color aBorder, int aDepth, int aVInset, int anHInset, boolean anInitialState)
    {
        super(anOwner, anImage, aLabel, aWidth, aHeight, aForeground, aBackground, aHighlight, aPressedBackground, aBorder, aDepth, aVInset, anHInset, anInitialState);

        // Goes through setArrow, so anArrow must carry at least one bit under 0x000F0000 or the
        // assertion fails.
        setArrow(anArrow);
    }

    //----------------------------------------------------------------
    // Sets and Accessors for current arrow point
    //----------------------------------------------------------------
    public int getArrow()
    {
        return getGap() & 0x000F0000;
    }

    public void setArrow(int aPoint)
    {
        // Validate position
        int vFlagMask = 0x000F0000;
        Assertions.assertTrueWithMessage((aPoint & vFlagMask) != 0, "ArrowTile setArrow: invalid newPoint");

        // Clears only the direction bits and ORs in all of aPoint, so other gap bits survive and
        // any bits of aPoint outside the mask are added too; for example a gap of 0x00010040 with
        // FLAG_LEFT becomes 0x00020040.
        setGap((getGap() & ~vFlagMask) | aPoint);
    }

    //----------------------------------------------------------------
    // Arrow colours and size: the face, the text/background colour and the tile height
    //----------------------------------------------------------------
    public void setArrowColor(Color aColor)
    {
        setFillColor(aColor);
    }

    public void setArrowBackground(Color aColor)
    {
        setBackgroundColor(aColor);
    }

    public void setArrowSize(int aSize)
    {
        // The size is applied as the tile height; the ARROW_WIDTH and ARROW_HEIGHT used when
        // painting do not change.
        setHeight(aSize);
    }

    //----------------------------------------------------------------
    // Returns the dimension of the button to account for Arrow size
    //----------------------------------------------------------------
    public Dimension measureContent(FontMetrics aFontContext)
    {
        Dimension vDimension = super.measureContent(aFontContext);

        if (!isHidden())
        {
            Insets vPadding = getPadding();

            // Width and height only grow: with padding of 1 on every side and a content size of 4
            // by 4, the result is max(1+1+10, 4) = 12 wide and max(1+1+6, 4) = 8 high. A hidden
            // tile keeps the size from super.
            vDimension.width =
                    Math.max(vPadding.left + vPadding.right + ARROW_WIDTH, vDimension.width);
            vDimension.height =
                    Math.max(vPadding.top + vPadding.bottom + ARROW_HEIGHT, vDimension.height);
        }
        return vDimension;
    }

    //----------------------------------------------------------------
    // Paints the button at the given location
    //----------------------------------------------------------------
    public void paintContent(int aTopLeftXPosition, int aTopLeftYPosition, Graphics aGraphic)
    {
        // A hidden tile paints nothing, not even the base content.
        if (isHidden())
        {
            return;
        }

        super.paintContent(aTopLeftXPosition, aTopLeftYPosition, aGraphic);

        Insets vPadding = getPadding();
        Dimension vDimension = measure(aGraphic.getFontMetrics());
        // The client area is the measured size less the padding on each side.
        int vClientWidth = vDimension.width - (vPadding.left + vPadding.right);
        int vClientHeight = vDimension.height - (vPadding.top + vPadding.bottom);

        // Image branch: the arrow fills the image's own bounds at its offset, and both offsets
        // must be something other than -1.
        if (((getGap() & 0x40) != 0x40) && (getImage() != null) && // Flag 0x40 not set && Image present &&
                ((imageX != -1) && (imageY != -1)))
        {
            fillArrow(aTopLeftXPosition + imageX, aTopLeftYPosition + imageY, getImage().getWidth(null), getImage().getHeight(null), aGraphic);
        }
        else if ((getGap() & FLAG_UP) == FLAG_UP)   // Centered arrow of the default size
        {
            // Centers a 10 by 6 arrow in the client area; for example a client width of 12 with
            // left padding 1 gives an x offset of (12-10)/2+1 = 2.
            fillArrow(aTopLeftXPosition + ((vClientWidth - ARROW_WIDTH) / 2 + vPadding.left), aTopLeftYPosition + ((vClientHeight - ARROW_HEIGHT) / 2 + vPadding.top), ARROW_WIDTH, ARROW_HEIGHT, aGraphic);
        }
        else                   // Default implementation
        {
            // Fills the whole client area inside the padding.
            fillArrow(aTopLeftXPosition + vPadding.left, aTopLeftYPosition + vPadding.top, vClientWidth, vClientHeight, aGraphic);
        }
    }

    //----------------------------------------------------------------
    // Fills the Arrow at the given location
    //----------------------------------------------------------------
    public void fillArrow(int aLeft, int aTop, int aWidth, int aHeight, Graphics aGraphic)
    {
        int[] xPoints = new int[3];
        int[] yPoints = new int[3];

        // Passing true makes computeArrowPoints apply the padding again inside the rectangle it is
        // given.
        computeArrowPoints(aLeft, aTop, aWidth, aHeight, true, xPoints, yPoints);

        if (isEnabled())
        {
            aGraphic.setColor(getForegroundColor());
        }
        else
        {
            aGraphic.setColor(ColorScheme.separatorGray);
        }

        // If getArrow matches no case in computeArrowPoints, all three points stay 0 and the
        // polygon is empty.
        aGraphic.fillPolygon(xPoints, yPoints, 3);
    }

    //----------------------------------------------------------------
    // Returns arrow coordinate vectors
    //----------------------------------------------------------------
    protected void computeArrowPoints(int aLeft, int aTop, int aWidth, int aHeight, boolean aPadding, int[] xPoints, int[] yPoints)
    {
        int xPadLeft = 0;
        int xPadRight = 0;
        int yPadTop = 0;
        int yPadBottom = 0;

        // With aPadding false all pads stay 0 and the triangle spans the rectangle exactly.
        if (aPadding)
        {
            Insets vPadding = getPadding();

            xPadLeft = vPadding.left;
            xPadRight = vPadding.right;
            yPadTop = vPadding.top;
            yPadBottom = vPadding.bottom;
        }

        switch (getArrow())
        {
            case FLAG_DOWN:
                // Apex at the left edge, mid height, with the base on the right edge pushed
                // outward by the top and bottom padding; with left 0, top 0, size 10 by 6 and
                // padding 1 the points are (1,3), (9,-1), (9,7).
                xPoints[0] = aLeft + xPadLeft;
                yPoints[0] = aTop + aHeight / 2;
                xPoints[1] = aLeft + aWidth - xPadRight;
                yPoints[1] = aTop - yPadTop;
                xPoints[2] = aLeft + aWidth - xPadRight;
                yPoints[2] = aTop + aHeight + yPadBottom;
                break;

            case FLAG_LEFT:
                // Base on the left edge and apex at the right edge, mid height; the same example
                // gives (1,-1), (9,3), (1,7).
                xPoints[0] = aLeft + xPadLeft;
                yPoints[0] = aTop - yPadTop;
                xPoints[1] = aLeft + aWidth - xPadRight;
                yPoints[1] = aTop + aHeight / 2;
                xPoints[2] = aLeft + xPadLeft;
                yPoints[2] = aTop + aHeight + yPadBottom;
                break;

            case FLAG_TOP:
                // Base along the top and apex at bottom center; the same example gives (1,1),
                // (9,1), (5,5). The second y uses the bottom padding.
                xPoints[0] = aLeft + xPadLeft;
                yPoints[0] = aTop + yPadTop;
                xPoints[1] = aLeft + aWidth - xPadRight;
                yPoints[1] = aTop + yPadBottom;
                xPoints[2] = aLeft + aWidth / 2;
                yPoints[2] = aTop + aHeight - yPadBottom;
                break;

            case FLAG_RIGHT:
                // Base along the bottom and apex at top center, with each corner widened or lifted
                // by one pixel; the same example gives (0,5), (5,0), (10,5).
                xPoints[0] = aLeft + xPadLeft - 1;
                yPoints[0] = aTop + aHeight - yPadBottom;
                xPoints[1] = aLeft + aWidth / 2;
                yPoints[1] = aTop + yPadTop - 1;
                xPoints[2] = aLeft + aWidth - xPadRight + 1;
                yPoints[2] = aTop + aHeight - yPadBottom;
                break;
            default:
                break;
        }
    }
}
