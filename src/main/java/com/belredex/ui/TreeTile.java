package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

/**
  * A Cell class to elements in a folder tree view.  It can be applied to row
  * or column folders.
  *
  */
public class TreeTile extends ImageLabel implements Cloneable {

  /**
   * Standard tree icon representing an object.
   */
  public static final int STANDARD = 0;
  /**
   * Selected tree icon representing an object.
   */
  public static final int SELECTED = 1;
  /**
   * Tree icon for an expanded node representing an object.
   */
  public static final int NODE_EXPAND = 2;
  /**
   * Tree icon for a collapsed node representing an object.
   */
  public static final int NODE_COLLAPSE = 3;
  /**
   * Tree icon for a leaf in a tree.
   */
  public static final int NODE_LEAF = 4;

  /**
   * Default indent per generation.  16 pixels.
   */
  public static final int DEFAULT_INDENT = 16;
  public static final int ICON_COUNT = 2;
  /**
   * The maximum icon index.
   */
  public static final int MAX_ICON_INDEX = 5;
  public static final int ROOT_GENERATION = 1;
  /**
   * Line width used to draw the tree. 1 pixel.
   */
  public static final int LINE_WIDTH = 1;

  /**
   * The array of icons.
   */
  Image icons[];

  /**
   * The number of pixels the label should be indented for the first generation.
   */
  int indent;

  /**
   * The generation associated with this tile.
   */
  int generation;

  /**
   * Does this tree node have children?
   */
  boolean hasChildren;

  /**
   * Array of boolean values for each generation determing if this is the
   * last sibling at a generation.
   */
  boolean isLastSiblingArray[];

  /**
   * Is this tile expanded or collapsed?
   */
  boolean isExpanded;
  /**
   * Y offset within tile of the collapse icon.
   */
  int collapseIconY;
  /**
   * X offset within tile of the collapse icon.
   */
  int collapseIconX;
  /**
   * Width of the collapse icon.
   */
  int collapseIconWidth;
  /**
   * Height of the collapse icon.
   */
  int collapseIconHeight;

  /**
   * Default constructor creating a TreeTile with no image, no text, no
   * associated component, and definitions of the default color scheme.
   */
  public TreeTile() {
    // With no icon list the constructor falls back to an indent of DEFAULT_INDENT + 2, which is 18
    // pixels.
    this(null, null, null, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite,
         ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray);
  }

  /**
   * Explicit constructor creating a TreeTile associated with a Component,
   * Image list, and a text label and using the default color scheme.
   * @param comp Component to associate the tile with.
   * @param iconList An Image[] of icons
   * @param label Text label.
   */
  public TreeTile(Component comp, Image[] iconList, String label) {
    this(comp, iconList, label, 0, 0, ColorScheme.activeText,
         ColorScheme.caseWhite, ColorScheme.innerWhite, ColorScheme.navyBlue,
         ColorScheme.midGray);
  }

  /**
   * Explicit constructor creating a TreeTile using the explicitly defined
   * colors.  The default color scheme is defined in ColorScheme.
   * @param comp Component to associate the tile with.
   * @param iconList An Image[] of icons
   * @param label Text label.
   * @param preferredWidth Width computed or specified by the user.
   * @param preferredHeight  Height computed or specicfied by the user.
   * @param backgroundColor Color in the upper-left corner of the tile.
   * @param shadowColor Color in the upper-left corner of the tile.
   * @param outlineColor Color of the outline.
   * @param lightShadowColor Inner shadow color.
   * @param innerColor Color in the inside part of the bar.
   */
  public TreeTile(Component comp, Image[] iconList, String label,
                  int preferredWidth, int preferredHeight,
                  Color backgroundColor, Color shadowColor,
                  Color outlineColor, Color innerColor,
                  Color lightShadowColor) {
    // A non-null iconList must hold at least a STANDARD entry here. Its full contents are checked
    // only afterwards, in setIconList.
    super(comp, iconList != null ? iconList[STANDARD] : null, label, preferredWidth,
          preferredHeight, backgroundColor, shadowColor, outlineColor,
          innerColor, lightShadowColor);
    setGap(8193);
    // With icons the indent is the STANDARD icon width + 2. Without icons it is 18 pixels.
    if (iconList != null)
      setIconList(comp, iconList);
    else
      setIndent(DEFAULT_INDENT + 2);

    setPadding(new Insets(1, 5, 1, 5));
    setAlignment(LEFT);
    setSelectable(true);
  }

  /**
   * Get the associated image.  If selected, use the corresponding selected icon
   * or else default to the standard image.
   * @return Image
   */
  public Image getImage() {
    // The SELECTED icon is used only when an icon list exists. Otherwise the superclass image is
    // returned whether or not the tile is selected.
    Image[] iconList = getIcons();
    Image image = null;

    if (iconList == null || !isSelected() )
      image = super.getImage();
    else
      image = iconList[SELECTED];
    return image;
  }

  /**
   * Set the Image[] of icons.  Also, set the image for the standard tile
   * status, and reset the internals for the indent.
   * @param iconList Image[]
   */
  public void setIconList(Component comp, Image[] iconList) {
    // Entries STANDARD through NODE_COLLAPSE must be non-null and have a positive width. NODE_LEAF
    // is never checked. Image.getWidth returns -1 while the width is not yet known, so these
    // images must already be loaded.
    Assertions.assertTrueWithMessage(iconList != null, "TreeTile.setIconList null image list");
    Assertions.assertTrueWithMessage(iconList.length >= 4,
           "TreeTile.setIconList incomplete image list");
    Assertions.assertNotNullWithMessage(iconList[STANDARD], "TreeTile.setIconList invalid STANDARD image");
    Assertions.assertTrueWithMessage(iconList[STANDARD].getWidth(null) > 0,
           "TreeTile.setIconList invalid STANDARD image");
    Assertions.assertNotNullWithMessage(iconList[SELECTED], "TreeTile.setIconList invalid SELECTED image");
    Assertions.assertTrueWithMessage(iconList[SELECTED].getWidth(null) > 0,
           "TreeTile.setIconList invalid SELECTED image");
    Assertions.assertNotNullWithMessage(iconList[NODE_EXPAND],
           "TreeTile.setIconList invalid NODE_EXPAND image");
    Assertions.assertTrueWithMessage(iconList[NODE_EXPAND].getWidth(null) > 0,
           "TreeTile.setIconList invalid NODE_EXPAND image");
    Assertions.assertNotNullWithMessage(iconList[NODE_COLLAPSE],
           "TreeTile.setIconList invalid NODE_COLLAPSE image");
    Assertions.assertTrueWithMessage(iconList[NODE_COLLAPSE].getWidth(null) > 0,
           "TreeTile.setIconList invalid NODE_COLLAPSE image");
    // The caller's array itself is kept, so later writes into it show through in this tile.
    icons = iconList;
    setImage(comp, icons[STANDARD]);
    // For example, a 16-pixel STANDARD icon gives an indent of 18.
    setIndent(icons[STANDARD].getWidth(comp) + 2);
    setChanged(true);
  }

  /**
   * Set the contents of this tile to the contents of the source.
   * @param source An instance of Cell
   */
  public void copyContent(Cell source) {
    // The source tile must carry an icon list that passes the checks in setIconList.
    super.copyContent(source);
    if (source != null && (source instanceof TreeTile)) {
      TreeTile tile = (TreeTile)source;
      setIconList(null, tile.getIcons());
      generation = tile.getGeneration();
      // A null or empty source lineage leaves this tile's own array in place.
      if (tile.isLastSiblingArray != null
          && tile.isLastSiblingArray.length > 0) {
        // The copy length comes from the generation just taken from the source, so the source
        // array must hold at least getGeneration() + 1 entries.
        isLastSiblingArray = new boolean[getGeneration() + 1];
        System.arraycopy(tile.isLastSiblingArray, 0, isLastSiblingArray,
                         0, getGeneration() + 1);
      }
    }
  }

  /**
   * Default clone method returning an object of type TreeTile.
   * @return Object
   */
  public Object clone() {
    // The lineage and icon arrays are copied so a clone can change its own entries. The Image
    // objects themselves are shared.
    TreeTile tile = null;
    tile  = (TreeTile) super.clone();
    if (isLastSiblingArray != null) {
      tile.isLastSiblingArray = new boolean[isLastSiblingArray.length];
      System.arraycopy(isLastSiblingArray, 0, tile.isLastSiblingArray, 0,
                       isLastSiblingArray.length);
    }
    if (icons != null) {
      tile.icons = new Image[icons.length];
      System.arraycopy(icons, 0, tile.icons, 0, icons.length);
    }
    return tile;
  }

  /**
   * Compute the width and height of the contents of the Cell, taking into
   * account the indentation.
   * @param fmetrics The font metrics.
   * @return Dimension
   */
  public Dimension measureContent(FontMetrics fmetrics) {
    // Each generation adds indent + 2 pixels. For example, generation 2 with an indent of 18 adds
    // 40 pixels.
    minimumSize = super.measureContent(fmetrics);
    if (!isHidden() )
      minimumSize.width += getGeneration() * (getIndent() + 2);
    return minimumSize;
  }

  /**
   * Measure the cell.  This method computes the values for the
   * inner dimensions of the tile plus the maximum size including
   * accounting for gap on the left side.
   * @param fmetrics The font metrics.
   * @return Dimension
   */
  public Dimension measure(FontMetrics fmetrics) {
    // The outer size is remembered so that icon placement is recomputed only when the tile changed
    // or its height or width moved.
    int oldOuterHeight = getHeight2();
    int oldOuterWidth = getWidth2();

    if (isChanged() || maximumSize.height != oldOuterHeight ||
        maximumSize.width != oldOuterWidth)
      maximumSize = super.measure(fmetrics);

    // The vertical placement of the collapse icon depends only on the outer height.
    if (!isHidden() &&
        (isChanged() || maximumSize.height != oldOuterHeight)) {

      Image[] iconList = getIcons();
      if (iconList != null) {
        Image collapseIcon = null;

        if (isExpanded() )
          collapseIcon = iconList[NODE_EXPAND];
        else
          collapseIcon = iconList[NODE_COLLAPSE];

        if (collapseIcon != null) {
          collapseIconY = computeCollapseIconY(collapseIcon, maximumSize.height);
          collapseIconHeight = collapseIcon.getHeight(null);
        }
      }
      else {
        // With no icons the icon height is zero, so paintLines leaves no gap in the vertical line.
        collapseIconY = 0;
        collapseIconHeight = 0;
      }
    }
    if (!isHidden() &&
        (isChanged() || maximumSize.width != oldOuterWidth)) {

      if ( (getAlignment() & LEFT) == LEFT )
        index += (getPadding().left * 1);
      Image[] iconList = getIcons();
      if (iconList != null) {
        // X and width always come from NODE_EXPAND, so the expand and collapse icons are taken to
        // share one width.
        Image collapseIcon = iconList[NODE_EXPAND];
        if (collapseIcon != null) {
          collapseIconX = computeCollapseIconX(collapseIcon, maximumSize.width);
          collapseIconWidth = collapseIcon.getWidth(null);
        }
      }
      else {
        collapseIconWidth = 0;
      }
    }

    // The bounds are refreshed only while the changed flag is set. paintContent clears the flag
    // after painting.
    if (isChanged() )
      bounds = getInnerBounds();
    return maximumSize;
  }

  /**
   * Return boolean true if tile is expanded.
   * @return boolean  true if expanded, false if collapsed.
   */
  public boolean isExpanded() {
    return isExpanded;
  }

  /**
   * Toggle from true to false or vice versa.
   */
  public void toggleExpanded() {
    if (isExpanded() )
      isExpanded = false;
    else
      isExpanded = true;
    // Marking the tile changed makes the next measure recompute the icon placement.
    setChanged(true);
  }

  /**
   * Get the number of pixels of indentation per generation.
   * @return int
   */
  public int getIndent() {
    return indent;
  }

  /**
   * Set the number of pixels of indentation per generation.
   * @param newIndent int
   */
  public void setIndent(int newIndent) {
    // The indent must be positive because it sets the width of every generation column.
    Assertions.assertTrueWithMessage(newIndent > 0, "TreeTile.setIndent new indent is zero or less");
    indent = newIndent;
    setChanged(true);
  }

  /**
   * Get the cells generation in a tree.
   * @return int
   */
  public int getGeneration() {
    return generation;
  }

  /**
   * Set the lineage of the tile including generation and whether or not this
   * section is the last sibling at each generation.
   * @param gen int The tree generation.
   * @param haveChildren boolean Does this node have children?
   * @param last An array of booleans indicating the sibling order at a
   * generation is the last.
   */
  public void setLineage(int gen, boolean haveChildren, boolean last[]) {
    // last must hold gen + 1 entries, one per generation from 0 through gen. For example, gen 2
    // copies last[0] to last[2]. The copy keeps later writes by the caller out of this tile.
    Assertions.assertNotNullWithMessage(last, "TreeTile.setLineage invalid isLastSibling");
    Assertions.assertTrueWithMessage(last.length >= gen + 1,
           "TreeTile.setLineage invalid length for isLastSibling");
    generation = gen;
    hasChildren = haveChildren;
    isLastSiblingArray = new boolean[gen + 1];
    System.arraycopy(last, 0, isLastSiblingArray, 0, gen + 1);
    setChanged(true);
  }

  /**
   * Get the hasChildren data element.
   *
   * @return boolean
   */
  public boolean hasChildren() {
    return hasChildren;
  }

  public void setHasChildren(boolean newHasChildren) {
    hasChildren = newHasChildren;
    // A node that loses its children is also collapsed.
    if (hasChildren == false && isExpanded() )
      toggleExpanded();

    setChanged(true);
  }

  /**
   * Is this the last sibling at the given generation?
   * @param gen The generation to check.
   * @return boolean
   */
  public boolean isLastSibling(int gen) {
    // There is no bounds check. gen must lie within the lineage, and the lineage must have been
    // set first.
    return isLastSiblingArray[gen];
  }

  /**
   * Is this the last sibling at the same generation?
   * @return boolean
   */
  public boolean isLastSiblingAtGeneration() {
    return isLastSiblingArray[getGeneration()];
  }

  /**
   * Indicate whether this tile is the last sibling at the current generation.
   * @param b boolean is last sibling at this generation.
   * @see #isLastSiblingAtGeneration
   */
  public void setLastSibling(boolean b) {
    setLastSibling(getGeneration(), b);
  }

  /**
   * Indicate whether this tile is the last sibling at the given generation.
   * @param b boolean is last sibling at this generation.
   * @see #isLastSibling
   */
  public void setLastSibling(int gen, boolean b) {
    // The lineage cannot grow here. gen must already lie within it.
    Assertions.assertTrueWithMessage(isLastSiblingArray.length >= gen + 1,
           "TreeTile.setIsLastSibling invalid generation=" + gen);
    isLastSiblingArray[gen] = b;
    setChanged(true);
  }

  /**
   * Is this cell at generation 0?
   * @return boolean
   */
  public boolean isRoot() {
    return (getGeneration() == 0);
  }

  /**
   * Get the lineage for this tile.
   * @return boolean[]
   */
  public boolean[] getLineage() {
    // The internal array is returned, so writes through it change the tile without marking it
    // changed.
    return isLastSiblingArray;
  }

  /**
   * Paint the cell.  First fill the cell with the fill color, then paint
   * it through the superclass.
   * @param x int the upper left corner of the cell.
   * @param y int the upper left corner of the cell.
   * @param g Graphics
   */
  public void paint(int x, int y, Graphics g) {
    if (isHidden() )
      return;
    // Measuring first keeps the cached sizes current before anything is drawn.
    measure(g.getFontMetrics());

    // fill the background in...
    g.setColor(getFillColor());
    // The fill reaches one pixel past the outer width and height.
    g.fillRect(x, y, getWidth2() + 1, getHeight2() + 1);

    super.paint(x, y, g);
  }

  protected void paintExpandIcon(int x, int y, int width, int height, Graphics g) {
    // A root or a childless node never gets an expand or collapse icon.
    if (hasChildren() && !isRoot() ) {

      Image[] iconList = getIcons();
      if (iconList != null) {

        // An expanded node shows NODE_COLLAPSE, and a collapsed node shows NODE_EXPAND.
        if (isExpanded() ) { // use collapse
          if (iconList[NODE_COLLAPSE] != null)
            g.drawImage(iconList[NODE_COLLAPSE], x + collapseIconX, y + collapseIconY, null);

        }
        else {
          if (iconList[NODE_EXPAND] != null)
            g.drawImage(iconList[NODE_EXPAND], x + collapseIconX, y + collapseIconY, null);
        }
      }
    }
  }

  /**
   * Paint the icon if it can fit.
   * @param x int the upper left corner of the cell.
   * @param y int the upper left corner of the cell.
   * @param width int Width of outside rectangle.
   * @param height int Height of outside rectangle.
   * @param g Graphics
   */
  protected void drawImage(int x, int y, int width, int height, Graphics g) {
    Insets padding = getPadding();
    // The image is drawn only if it fits inside the padded area. Otherwise nothing is drawn.
    if (height - (padding.top + padding.bottom) >= getImage().getHeight(null) &&
        width - (padding.left + padding.right) >= getImage().getWidth(null) ) {
      g.drawImage(getImage(), x, y, null);
    }
  }

  /**
   * Paint the horizontal and vertical lines for the tree structure.
   * @param x int the upper left corner of the cell.
   * @param y int the upper left corner of the cell.
   * @param width int Width of outside rectangle.
   * @param height int Height of outside rectangle.
   * @param g Graphics
   */
  protected void paintLines(int x, int y, int width, int height, Graphics g) {
    // The line sits in the middle of the indent column. For example, an indent of 18 gives offset
    // 8, and an indent of 17 also gives 8.
    int lineX = x + getIndent() / 2;
    if (getIndent() % 2 == 0) // Indent is an even number; decrement by 1
      --lineX;
    int startY = y;
    final int endY = startY + height;
    g.setColor(ColorScheme.fillGray);

    // first draw vertical line from previous generations
    for (int i = 1; i < getGeneration(); ++i) {
      if (!isLastSibling(i))
        drawLine(lineX, startY, lineX, endY, g);
      lineX += (getIndent() + 2);
    }

    // current generation vertical line
    if (!isRoot())
      if (isLastSiblingAtGeneration()) {
        // A last sibling draws only the upper half of the line, which ends above the collapse icon
        // when the node has children.
        int midY = startY + height / 2;
        if (height % 2 == 0) // Height is an even number; decrement by 1
          --midY;
        if (hasChildren())
          drawLine(lineX, startY, lineX, midY - collapseIconHeight / 2, g);
        else
          drawLine(lineX, startY, lineX, midY, g);
      }
      else {
        if (hasChildren() ) {
          // The line breaks around the collapse icon. For example, height 20 and icon height 9
          // give a line from the top to +5 and from +14 to the bottom.
          int midY = startY + (height - collapseIconHeight) / 2;
          drawLine(lineX, startY, lineX, midY, g);
          drawLine(lineX, midY + collapseIconHeight, lineX, startY + height, g);
        }
        else
          drawLine(lineX, startY, lineX, endY, g);
      }

    // Draw horizontal line halfway in height.
    if (!isRoot()) {
      // The horizontal line uses the same middle row as the vertical half-line. For example,
      // height 20 gives row 9.
      startY += height / 2;
      if (height % 2 == 0) // Height is an even number; decrement by 1
        --startY;
      // The line reaches into the next column, pulled back by half the image width.
      int endX = lineX + (getIndent() + 2);
      if (getImage() != null)
        endX -= getImage().getWidth(null) / 2;
      if(hasChildren())
          drawLine(lineX + collapseIconWidth / 2, startY, endX, startY, g);
      else
          drawLine(lineX, startY, endX, startY, g);
    }

    // Draw child line from collapse bar or image if expanded...
    if (hasChildren() && isExpanded() ) {
      if (isRoot() ) {
        // A root draws no horizontal line, so startY is still at the top and is moved to the
        // middle row here.
        startY = y + height /2;
          if(height % 2 == 0)
              --startY;
      }

      // getImage() must be non-null here. The child line drops from the center column of the image
      // to the bottom of the tile.
      int childWidth = getImage().getWidth(null);
      lineX = x + imageX + childWidth / 2; // put in the middle of the icon
      if (childWidth % 2 == 0) // icon width is an even number
        --lineX;
      drawLine(lineX, startY, lineX, endY, g);
    }
  }

  /**
   * Draw a line.
   * @param startX int Starting x.
   * @param startY int Starting y.
   * @param endX int Ending x.
   * @param endY int Ending y.
   * @param g Graphics
   */

  protected void drawLine(int startX, int startY, int endX, int endY, Graphics g) {
    g.drawLine(startX, startY, endX, endY);
  }

  /**
   * Paint the visible contents of the cell: the tree lines, the expand
   * icon, the image, the selection border or focus ring, and the text.
   * Nothing is painted if the tile is hidden.
   * @param x int the upper left corner of the cell.
   * @param y int the upper left corner of the cell.
   * @param g Graphics
   */
  public void paintContent(int x, int y, Graphics g) {
    if (isHidden() )
      return;
    Dimension size = measure(g.getFontMetrics());
    paintLines(x, y, size.width, size.height, g);
    paintExpandIcon(x, y, size.width, size.height, g);

    if ( (getGap() & 0x40) != 0x40 && getImage() != null &&
        imageX != -1 && imageY != -1)
      drawImage(x + imageX, y + imageY, size.width, size.height, g);
    if (isSelected() && (getGap() & 4) != 4)
      drawBorder(x + bounds.x, y + bounds.y, bounds.width, bounds.height, g);
    else if (isFocused() && (getGap() & 4) != 4) {
      drawFocusRing(x + bounds.x, y + bounds.y, bounds.width, bounds.height, g);
    }

    if ( (getGap() & 0x1000) != 0x1000 && tooltip != null &&
        index != -1 &&
        rowCount != -1) {
      drawText(x + index, y + rowCount, size.width, size.height, g);
    }
    // Clearing the flag lets later measure calls reuse the cached placement until something
    // changes again.
    setChanged(false);
  }

  /**
   * Return a boolean determining if the specified mouse coordinates
   * are contained within the cell.
   * @param mx The mouse x coodinate.
   * @param my The mouse y coodinate.
   * @return boolean
   */
  public boolean contains(int mx, int my) {
    boolean result = false;
    String caption = getDisplayText();
    final int maxHeight = getHeight2();
    if (caption != null) {

      // Hits use tile-relative coordinates, and all edges are inclusive. The text span counts over
      // the full tile height.
      if (mx >= index && mx <= index + textWidth &&
          my >= 0 && my <= maxHeight)
        result = true;
    }
    Image image = getImage();
    if (!result && image != null) {
      if (mx >= imageX && mx <= imageX + image.getWidth(null) &&
          my >= imageY && my <= imageY + image.getHeight(null))
        result = true;
    }
    return result;
  }
  public boolean isOverCollapseIcon(int mx, int my) {
      boolean result = false;
      if(hasChildren()) {
          // This relies on the placement cached by measure, so the tile must have been measured
          // first.
          if(mx >= collapseIconX && mx <= collapseIconX+collapseIconWidth &&
             my >= collapseIconY && my <= collapseIconY + collapseIconHeight)
             result = true;
      }
      return result;
  }
  protected Image[] getIcons() {
    return icons;
  }

  protected int computeImageX(Image im, int outerWidth) {
    // For example, generation 1, indent 18 and a 16-pixel image give 20 + 1 = 21.
    return getGeneration() * (getIndent() + 2) + (getIndent() - im.getWidth(null)) / 2;
  }

  protected int computeCollapseIconX(Image collapseIcon, int outerWidth) {
    // The collapse icon sits one column left of the image. For example, generation 0 gives -19,
    // which is clamped to 0.
    return Math.max(0, (getGeneration() - 1) * (getIndent() + 2) + (getIndent() -
                                        collapseIcon.getWidth(null)) / 2);
  }

  protected int computeCollapseIconY(Image collapseIcon, int outerHeight) {
    // For example, outer height 20 and icon height 9 give 5.
    return (outerHeight - collapseIcon.getHeight(null)) / 2;
  }

  /**
   * Get the bounds of the cell.  The bounds are set in measure().
   * @return Rectangle
   */
  protected Rectangle getInnerBounds() {
    if (getDisplayText() != null && index != -1 && rowCount != -1) {
      Insets padding = getPadding();
      // The bounds frame the text widened by the padding and are centered vertically within the
      // outer height.
      bounds.x = index - padding.left;
      bounds.y = (getHeight2() - textHeight) / 2;
      bounds.width = textWidth + (padding.left + padding.right);
      bounds.height = textHeight + (padding.top + padding.bottom);
      return bounds;
    }
    else
      return super.getInnerBounds();
  }

  /**
   * Compare a sort key with this instance.
   * @param otherKey The reference sort key to compare this instance with.
   * Expecting an Integer.
   * @param currentIndex int Compared with the hash code when the keys are equal.
   * @param fromInside Whether equal keys are ordered further.
   * @return -1 if the current object is less than, 1 of greateer than, and
   * 0 if equal.
   */
  public int compareSortKey(Object otherKey, int currentIndex, boolean fromInside) {
    int result = 0;
    Object thisObject = getSortValue();
    if (thisObject != null && otherKey != null && (thisObject instanceof Integer) &&
        (otherKey instanceof Integer)) {

      int key = ( (Integer) thisObject).intValue();
      int anotherKey = ( (Integer) otherKey).intValue();
      if (key < anotherKey)
        result = -1;
      else if (key > anotherKey)
        result = 1;
      // With fromInside, equal keys are ordered by comparing hashCode() with currentIndex, so this
      // path never returns 0.
      if (result == 0 && fromInside) {
        if (hashCode() <= currentIndex)
          result = -1;
        else result = 1;
      }
    }
    else
      result = super.compareSortKey(otherKey, currentIndex, fromInside);

    return result;
  }

}
