package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

/**
 * ButtonModel - ButtonModel represents a button label with rectangle border.
 * ButtonModel represents а single button with rectangle frame in different
 * states such as pushed, raised, and selected.
 */
public class ButtonModel extends ImageLabel implements Cloneable
{
  /*
   * Constants
   */
  
  public static final int DEFAULT_DEPTH = 1;
  /**
   * DEFAULT_INSET is used for both the vertical and the horizontal padding by the convenience
   * constructors, so all four sides get 4 pixels.
   */
  public static final int DEFAULT_INSET = 4;
  
  // initial text wrap dimensions
  public static final int WRAP_WIDTH = 90;
  /**
   * This is the wrap box passed to wrapText when measureContent computes the minimum size of a
   * wrapped label. It is separate from the box drawText later wraps into.
   */
  public static final int WRAP_HEIGHT = 125;
  
  /*
   * Properties
   */
  
  // background image for enabled state (unhighlighted)
  Image primaryImage;
  
  // background image for disabled state
  Image secondaryImage;
  
  // thickness of 3D border frame
  int depth;
  
  
  // alternate selected flag
  boolean selected2;
  
  // pressed flag
  boolean pressed;
  
  
  /* Constructors
   */
  
  /**
   * Creates ButtonModel - creates enabled label with
   * rectangle border.
   */
   
  public ButtonModel()
  {
    // No owner, image or text; width and height 0; default colours; the button starts focus traversable.
    this(null, null, null, 0, 0,
        ColorScheme.bodyText,  ColorScheme.defaultFill,
        ColorScheme.bodyText, ColorScheme.defaultFill,
        ColorScheme.separatorGray,
        DEFAULT_DEPTH, DEFAULT_INSET, DEFAULT_INSET,
        true);
  }
   
   
  /**
   * Creates ButtonModel - creates enabled label
   * with the given text.
   */
   
  public ButtonModel(String text)
  {
    this(null, null, text, 0, 0,
        ColorScheme.bodyText,  ColorScheme.defaultFill,
        ColorScheme.bodyText, ColorScheme.defaultFill,
        ColorScheme.separatorGray,
        DEFAULT_DEPTH, DEFAULT_INSET, DEFAULT_INSET,
        true);
  }



  /**
   * ButtonModel - creates enabled label
   * with text and image.
   */

  public ButtonModel(Component owner, Image image, String text)
  {
    this(owner, image, text, 0, 0,
            ColorScheme.bodyText,  ColorScheme.defaultFill,
            ColorScheme.bodyText, ColorScheme.defaultFill,
            ColorScheme.separatorGray,
            DEFAULT_DEPTH, DEFAULT_INSET, DEFAULT_INSET,
            true);
  }


  /**
   * ButtonModel - creates fully parametrized button model.
   *
   * @param depth - width of the 3D frame
   *
   * @param vInset - bottom/top padding
   * @param hInset - left/right padding
   *
   * @param initialState - initial state
   */

  public ButtonModel(Component owner, Image image, String text,
      int width, int height,
      Color foreground, Color background,
      Color highlight, Color pressedBackground, Color border,
      int depth, int vInset, int hInset,
      boolean initialState)
  {
    // The base label must be fully built before the depth and padding below are applied on top of
    // it.
    super(owner, image, text, width, height,
        foreground, background,
        highlight, pressedBackground, border);

    this.depth = depth;
    // The padding is symmetric: top and bottom take vInset, left and right take hInset.
    setPadding(new Insets(vInset, hInset, vInset, hInset));

    // initialize focus
    setEnabled(initialState);
  }


  /*
   * Properties
   */


  /**
   * getCursor - returns cursor for specified
   * state of the button. HAND_CURSOR is returned
   * for active state.
   */

  public Cursor getCursor()
  {
    // compute mouse icon

    if (isEnabled())
    {
      // cursor for active state
      return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }
    else
    {
      // cursor for inactive state
      return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    }
  }


  /**
   * isSelected2 - return internal alternate selection state.
   */

  public boolean isSelected2()
  {
    return selected2;
  }


  /**
   * setSelected2 - update alternate selection state.
   */

  public void setSelected2(boolean s)
  {
    // Only a real change marks the model as changed, so setting the same value again triggers
    // nothing.
    if (selected2 != s)
    {
      selected2 = s;
      setChanged(true);
    }
  }

  /**
   * isEnabled - the button is enabled while its label is selectable.
   */

  public boolean isEnabled()
  {
    return isSelectable();
  }

  public void setEnabled(boolean e)
  {
    setSelectable(e);
  }


  /**
   * isPressed - true while the mouse button is held down on the button.
   */

  public boolean isPressed()
  {
    return pressed;
  }

  public void setPressed(boolean p)
  {
    pressed = p;
    setChanged(true);
  }

  /*
   * measureContent - recompute dimensions of the label
   * based on label content.
   */

  public Dimension measureContent(FontMetrics fm)
  {
    // measure text, and image

    Dimension d = super.measureContent(fm);

    // reserve room for one extra character
    if (!isHidden() &&
        (getGap() & 0x400) == 0 &&
        getDisplayText() != null &&
        (getGap() & 0x1000) == 0)
    {
      // Adds room for one widest glyph when the label is visible, has wrap text, and both flags
      // 0x400 and 0x1000 are clear.
      d.width += fm.getMaxAdvance();
    }

    // check for text wrapping
    if (!isHidden() && getDisplayText() != null &&
        (getGap() & 0x800) == 0x800 &&
        (getGap() & 0x100) == 0x100)
    {
        /* wrap text to calculate minimum dimensions
         */

        String[] rows = wrapText(getDisplayText(),
                WRAP_WIDTH, WRAP_HEIGHT, fm);

        // fold all rows to build minimum width

        Insets padding = getPadding();
        // The widest wrapped row plus horizontal padding wins. Example: rows 40 and 70 wide with
        // padding 4+4 give 78.
        int maxWidth = 0;
        for (int i=0; i<rows.length; i++)
        {
          int w;
          try
          {
            w = fm.stringWidth(rows[i]);
          }
          catch(ArrayIndexOutOfBoundsException e)
          {
            // A row that cannot be measured counts as zero width, so it still adds its padding.
            w = 0;
          }

          maxWidth = Math.max(maxWidth,
              w + padding.left + padding.right);
        }

        // build image dimensions

        int imageWidth = getImage() != null ? getImage().getWidth(null) : 0;
        // The image width gets the same horizontal padding as the text rows, so the two widths
        // compare like for like.
        imageWidth += padding.left + padding.right;

        // adjust dimension

        minimumSize.width = Math.max(imageWidth, maxWidth);
        // Adds one line height for each row after the first. Example: 3 rows at height 15 add 30.
        minimumSize.height += fm.getHeight() * (rows.length - 1);
    }

    // The returned size carries only the base measure and the extra glyph advance; the wrap result
    // goes into minimumSize.
    return d;
  }


  /**
   * getImage - returns image for enabled or disabled state.
   */

  public Image getImage()
  {
    // return disabled image if inactive, unless flag 0x80 is set

    if (isEnabled() ||
        (getGap() & 0x80) == 0x80)
    {
      // When active, or when flag 0x80 is set, a focused or selected button shows the main image.
      // Otherwise it shows the primary image.
      if (isFocused() || isSelected())
      {
        // enabled, focused or selected

        return super.getImage();
      }
      else
      {
        // enabled and not focused or selected
        return primaryImage;
      }
    }
    else
    {
      // disabled mode
      return secondaryImage;
    }
  }


  /**
   * setImage - sets primary and secondary images
   * as enabled, highlighted and disabled versions
   * of the main image
   */

  public void setImage(Component owner, Image image)
  {
    // derive images unless flag 0x80 is set

    if (owner != null && image != null &&
        (getGap() & 0x80) != 0x80)
    {
      // build primary, secondary, and highlight images

      primaryImage = ImageUtil.createEnabledImage(owner, image);
      // With derived images, the main image becomes the highlight version, so it is what getImage
      // returns for focused or selected buttons.
      secondaryImage = ImageUtil.createDisabledImage(owner, image);

      // update main image to highlighted mode

      image = ImageUtil.createHighlightImage(owner, image);
    }
    else
    {
      // use for all images
      // no automatic disabled/primary image creation

      primaryImage = image;
      // With flag 0x80, or with no owner or image, all three states share one image and nothing is
      // derived.
      secondaryImage = image;
    }

    // Every setImage call ends here, so the base image and both state images are always replaced
    // together.
    this.setImages(owner, image, primaryImage, secondaryImage);
  }



  /**
   * setImages - supports explicit images for all three states.
   */

  public void setImages(Component owner, Image image,
      Image primary, Image secondary)
  {
    // set main images first
    super.setImage(owner, image);
    primaryImage = primary;
    secondaryImage = secondary;
  }

  /**
   * paint - draws GUI for normal and disabled state.
   */

  public void paint(int xPos, int yPos, Graphics g)
  {
    if (isHidden())
    {
      // A hidden button is neither measured nor drawn.
      return;
    }

    // update label dimensions based on font
    measure(g.getFontMetrics());

    // erase background depending on the state

    if (isHighlighted())
    {
      // highlighted state
      g.setColor(getHighlightColor());
    }
    else if (!(isSelected() || isFocused()) || (getGap() & 0x4) != 0)
    {
      // not selected, or flag 0x4 set

      if ((getGap() & 0x20) != 0)
      {
        // solid face for flag 0x20
        g.setColor(getFillColor());
      }
      else
      {
        // normal face for other labels
        g.setColor(getSelectableColor());
      }
    }
    else
    {
      // selected
      g.setColor(getFillColor());
    }

    // fill background rectangle
    g.fillRect(xPos + bounds.x, yPos + bounds.y,
                bounds.width, bounds.height);

    // check for solid button
    if (!isSelected() && !isFocused() &&
         (getGap() & 0x20) != 0)
    {
      // draw focus ring as artificial button border
      drawFocusRing(xPos + bounds.x, yPos + bounds.y,
                bounds.width, bounds.height, g);
    }
  }
  
  
  /**
   * drawText - draws button label in normal
   * or disabled state. Nothing is drawn if the
   * height is too small for the text.
   */

  protected void drawText(int xPos, int yPos, int width, int height, Graphics g)
  {
    // check for enough space for text

    FontMetrics fm = g.getFontMetrics();
    // The same text height serves both for the fit test below and as the spacing between wrapped
    // rows.
    Insets padding = getPadding();
    // Text is drawn only if one line fits inside the height minus the vertical padding. Example:
    // height 20, padding 4+4 and text height 13 leave 12, so nothing is drawn.
    int textHeight = fm.getHeight();

    // check for short label to avoid text clipping

    if (height - (padding.top + padding.bottom) >= textHeight)
    {
      // check label state

      if ((getGap() & 0x4000) == 0x4000 ||
           isEnabled())
      {
        // normal face for enabled labels and labels with flag 0x4000

        // set text color
        if (isFocused() || isSelected())
        {
          // focused text color
          g.setColor(getForegroundColor());
        }
        else if (isHighlighted())
        {
          // highlighted text color
          g.setColor(getEditedColor());
        }
        else if(isPressed())
        {
          // pressed color
          g.setColor(ColorScheme.focusTeal);
        }
        else
        {
          // inactive text color
          g.setColor(getBackgroundColor());
        }

        // check for multi-line

        if ((getGap() & 0x800) == 0x800)
        {
          // draw each line as centered string
           String[] rows = wrapText(getDisplayText(), width, height, fm);

           // If wrapText returns null, no text is drawn at all.
           if (rows != null)
           {
             int rowCount = rows.length;
             int rowX = xPos;
             int rowY = yPos;
             for (int i=0; i<rowCount; i++)
             {
               // calculate horizontal offset for each new line
               try
               {
                 // Each row is centred inside the width, and rows are spaced one text height
                 // apart. Example: width 90 and row width 50 give xPos + 20.
                 rowX = xPos + (width - fm.stringWidth(rows[i]))/2;

                 // display string
                 g.drawString(rows[i], rowX, rowY + textHeight*i);
               }
               catch(ArrayIndexOutOfBoundsException e)
               {
                 // temporary defense
               }
             }
           }
        }
        else
        {
          // draw single-line text as normal label string

          try
          {
            // Single-line text is drawn exactly at the given position, with no centring.
            g.drawString(tooltip, xPos, yPos);
          }
          catch(ArrayIndexOutOfBoundsException e)
          {
            // temporary defense
          }
        }
      }
      else
      {
        // use shadow text for inactive buttons
        drawShadowText(xPos, yPos, width, height, g);
      }
    }
  }



  /**
   * drawShadowText - draws text with 3D shadow for disabled buttons.
   */

  protected void drawShadowText(int xPos, int yPos, int width, int height, Graphics g)
  {
    // set shadow color
    g.setColor(ColorScheme.faceLight);

    // display initial shadow string
    g.drawString(tooltip, xPos + 1, yPos + 1);

    // set foreground mode
    if (isHighlighted())
    {
      // highlighted mode
      g.setColor(getEditedColor());
    }
    else
    {
      // normal border color
      g.setColor(getBorderColor());
    }

    // draw chiseled string

    try
    {
      // The shadow is drawn first and one pixel down and right, so this main pass covers all of it
      // except a one-pixel edge.
      g.drawString(tooltip, xPos, yPos);
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      // temporary defense
    }
  }


  /**
   * drawBorder - draws 3D frame around button face.
   */

  protected void drawBorder(int xPos, int yPos, int width, int height, Graphics g)
  {
    // With flag 0x10 the base class border is drawn and depth is ignored.
    if ((getGap() & 0x10) != 0)
    {
      // base class border
      super.drawBorder(xPos, yPos, width, height, g);
    }
    else
    {
      // light edge thickness
      int inc = Math.max(1, depth - getGap2());

      // dark edge thickness
      int depth2 = depth + getGap2();

      // top-left mirror
      Color faceColor = getFillColor();
      // The top-left dark edge is depth + gap pixels wide and gets one step darker with each pixel
      // inward. Example: depth 1 and gap 1 give 2 dark pixels and 1 light pixel.
      Color c = getFillColor();
      for (int i=0; i<depth2; i++)
      {
        // increasing depth per pixel
        c = ColorScheme.darken(c);

        // set border color
        g.setColor(c);

        // draw horizontal line
        g.drawLine(
          xPos + i, yPos + i,
          xPos + width - (i + 1), yPos + i);

        // draw vertical line
        g.drawLine(
          xPos + i, yPos + i + 1,
          xPos + i, yPos + height - (i + 1));
      }

      // light 3D sources

      // a single-pixel light edge starts one step lighter
      if (inc == 1)
      {
        // Together with the first step inside the loop, a one-pixel light edge ends up two steps
        // lighter than the face.
        faceColor = ColorScheme.lighten(faceColor);
      }

      // bottom-right mirror
      for (int i=1; i<=inc; i++)
      {
        // increasing light per pixel
        faceColor = ColorScheme.lighten(faceColor);

        // set border color
        g.setColor(faceColor);

        // draw horizontal line
        g.drawLine(
          xPos + i - 1, yPos + height - i,
          xPos + width - i, yPos + height - i);

        // draw vertical line
        g.drawLine(
          xPos + width - i, yPos + i - 1,
          xPos + width - i, yPos + height - i);
      }
    }
  }

  
  /**
   * drawFocusRing - draws special focus ring for focused button.
   */

  protected void drawFocusRing(int xPos, int yPos, int width, int height, Graphics g)
  {
    // This is the inverse of drawBorder: light on the top-left, dark on the bottom-right, using
    // the same thickness rules.
    if ((getGap() & 0x10) != 0)
    {
      // base class ring
      super.drawFocusRing(xPos, yPos, width, height, g);
    }
    else
    {
      // light edge thickness
      int inc = Math.max(1, depth - getGap2());

      // dark edge thickness
      int depth2 = depth + getGap2();

      Color faceColor = getFillColor();
      Color c = getFillColor();

      // light 3D sources

      // a single-pixel light edge starts one step lighter
      if (inc == 1)
      {
        // As in drawBorder, a one-pixel light edge is two steps lighter than the face.
        c = ColorScheme.lighten(c);
      }

      // top-left mirror
      for (int i=0; i<inc; i++)
      {
        // increasing light per pixel
        c = ColorScheme.lighten(c);

        // set border color
        g.setColor(c);

        // draw horizontal line
        g.drawLine(
          xPos + i, yPos + i,
          xPos + width - (i + 1), yPos + i);

        // draw vertical line
        g.drawLine(
          xPos + i, yPos + i + 1,
          xPos + i, yPos + height - (i + 1));
      }

      // bottom-right mirror
      for (int i=depth2; i>=1; i--)
      {
        // increasing depth per pixel
        faceColor = ColorScheme.darken(faceColor);

        // set border color
        g.setColor(faceColor);

        // draw horizontal line
        g.drawLine(
          xPos + i - 1, yPos + height - i,
          xPos + width - i, yPos + height - i);

        // draw vertical line
        g.drawLine(
          xPos + width - i, yPos + i - 1,
          xPos + width - i, yPos + height - i);
      }
    }
  }


  /**
   * getGap2 - returns the extra border gap: 0 for buttons with
   * flag 0x4 or 0x10, or with flag 0x2 when neither selected
   * nor focused, and 1 otherwise.
   */

  protected int getGap2()
  {
    // Flag 0x2 removes the gap only while the button is neither selected nor focused. Flags 0x4
    // and 0x10 remove it always. All three tests return 0, so their order does not matter.
    if (!isSelected() && !isFocused() &&
        (getGap() & 0x2) != 0)
    {
      return 0;
    }

    if ((getGap() & 0x4) != 0)
    {
      return 0;
    }

    if ((getGap() & 0x10) != 0)
    {
      return 0;
    }

    // default gap
    return 1;
  }



  /**
   * computeImageY - computes image vertical
   * placement depending on image's alignment.
   * Reserves vertical space on top for description text.
   */

  protected int computeImageY(Image image, int height)
  {
    int yImage;

    // Without an image the offset is 0.
    if (image != null)
    {
      // image has been set

      if ((getDisplayText() != null) && (getDisplayText().length() > 0) &&
          ((getGap() & 0x800) == 0x800))
      {
        // display image at the top for labels with description
        yImage = getPadding().top;
      }
      else
      {
        // compute vertical offset
        yImage = super.computeImageY(image, height);
      }
    }
    else
    {
      // no image
      yImage = 0;
    }

    return yImage;
  }


  /**
   * getTextX - return horizontal text offset
   * depending on the alignment flag. X coordinate is 0 for multi-line text.
   */

  protected int getTextX(String text, int rightX, FontMetrics fm)
  {
    // calculate basic alignment offset

    int offset;
    // Multi-line text gets offset 0, because drawText centres each wrapped row across the width
    // itself.
    if (getDisplayText() != null && (getDisplayText().length() > 0) &&
          ((getGap() & 0x800) == 0x800))
      {
      // multiline text
      offset = 0;
      }
      else
      {
      // single-line text
      offset = super.getTextX(text, rightX, fm);
    }

    // return alignment offset
    return offset;
  }


  /**
   * getTextY - return vertical text offset. For multi-line text
   * it is the top padding plus font ascent, otherwise the base
   * class offset.
   */

  protected int getTextY(String text, int bottomY, FontMetrics fm)
  {
    // calculate basic alignment offset

    int offset;
    // Adding the ascent to the top padding puts the first row's baseline so that its glyph tops
    // sit on the padding edge.
    if (getDisplayText() != null && (getDisplayText().length() > 0) &&
          ((getGap() & 0x800) == 0x800))
    {
      // multiline text
      offset = getPadding().top + fm.getAscent();
    }
    else
    {
      // single-line text
      offset = super.getTextY(text, bottomY, fm);
    }

    // return alignment offset
    return offset;
  }
}
