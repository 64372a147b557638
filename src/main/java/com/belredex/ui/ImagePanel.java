package com.belredex.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
  * Container able to hold a single icon that can be used
  * within a cell.  Three alignments are possible.  ALIGN_CENTER - the image
  * is centered within the available space; ALIGN_TILE - the image is tiled to
  * take up the entire allotted space; ALIGN_STRETCH - the image is scaled
  * up to fill up the available space.
  *
  */

public class ImagePanel extends Container {

  /**
   * Image contsants for alignments.  ALIGN_CENTER, AlIGN_STRETCH, ALIGN_TILE.
   */
  public static final int ALIGN_CENTER = 0;
  /**
   * These values are tested as bit flags. ALIGN_CENTER is 0 and matches no bit.
   */
  public static final int ALIGN_TILE = 2;
  public static final int ALIGN_STRETCH = 4;

  /**
   * The icon contained by this panel.
   */
  Image image;
  /**
   * The alignment of the image within the panel.
   */
  int alignment;

  /**
   * Constructor using ALIGN_CENTER.
   * @param icon Image
   */
  public ImagePanel(Image icon) {
    this(icon, ALIGN_CENTER);
  }

  /**
   * Explicit constructor for an ImagePanel.
   * @param icon Image
   * @param _alignment One of ALIGN_CENTER, ALIGN_TILE, ALIGN_STRETCH --
   *   constants found in this class.
   */
  public ImagePanel(Image icon, int _alignment) {
    image = icon;
    // Any other value falls back to ALIGN_CENTER.
    switch (_alignment) {
      case ALIGN_CENTER:
      case ALIGN_TILE:
      case ALIGN_STRETCH:
        alignment = _alignment;
        break;
      default:
        alignment = ALIGN_CENTER;
    }
  }

  /**
   * Get the contained icon.
   * @return Image
   */
  public Image getIcon() {
    return image;
  }

  /**
   * Compute the preferred size as the same as the minimum size.
   * @return Dimension
   */
  public Dimension getPreferredSize() {
    return getMinimumSize();
  }

  /**
   * Compute the minimum size based on the contained image irrespective of
   * the alignment.
   * @return Dimension
   */
  public Dimension getMinimumSize() {
    // Wait for the image to be fully loaded.
    image = ImageUtil.waitForImage(this, image);
    return new Dimension(image.getWidth(this), image.getHeight(this));
  }

  /**
   * Callback when repaint is called.  Calls paint.
   * @param g Graphics
   * @see #paint
   */
  public void update(Graphics g) {
    // Calling paint directly skips the background clear done by the default update.
    paint(g);
  }

  /**
   * Paint the icon based on the alignment.
   * @param g Graphics
   * @see #update #paint
   */
  public void paint(Graphics g) {
    // ALIGN_TILE is tested before ALIGN_STRETCH.
    if ( (alignment & ALIGN_TILE) == ALIGN_TILE)
      ImageUtil.drawImageTiled(this, g, image);
    else if ( (alignment & ALIGN_STRETCH) == ALIGN_STRETCH)
        ImageUtil.drawImageScaled(this, g, image);
    else {
      // A panel smaller than the image gives a negative offset and clips both sides evenly. For
      // example, width 100 and image 40 give 30.
      int x = (getSize().width - getIcon().getWidth(this)) / 2;
      int y = (getSize().height - getIcon().getHeight(this)) / 2;
      g.drawImage(getIcon(), x, y, this);
    }
    super.paint(g);
  }

  /**
   * Protected no-argument constructor.
   */
  protected ImagePanel() {
  }
}
