/*
 * Draws a FlowNode on the canvas and answers geometry questions about it. The constructor copies
 * the node's position, picks a fixed size from its shape kind, and derives the center, margin and
 * bounds once. paint then dispatches on the current shape kind to one of four box drawings: a box
 * with the name centered, a converge box with its image, or a start or end box with its image.
 * Edge points for connections come from computeAnchor for a given angle, or from sixteen numbered
 * ports around the box that findPort and getPortPointAt match against a mouse point.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Vector;
import com.belredex.ui.LoadObserver;

public class NodeShape
    extends FlowNode2 {
  private final String DEFAULT_TEXT = "没有定义";
  private final int NO_INDEX = -1;
  /**
   * Sizes by kind: an activity is 60 by 30, a converge box 40 by 20, and start and end boxes 20 by
   * 20. IMAGE_WIDTH also centers the converge image. These statics are not final, so changing one
   * affects only shapes built afterwards.
   */
  private static int WIDE_WIDTH = 60;
  private static int WIDE_HEIGHT = 30;
  private static int IMAGE_WIDTH = 40;
  private static int START_SIZE = 20;
  private static int SMALL_SIZE = 20;
  private static int PORT_SIZE = 20;
  private static int PORT_SIZE_ALT = 20;
  private static int MARGIN = 20;

  private Vector connections;

  //内建算法节点
  FlowNode node;

  /**
   * Each instance asks Toolkit for all three images. getImage can return before the pixels are
   * loaded, which is why paintStart and paintEnd handle a false result from drawImage.
   */
  Image startImage = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/htstart.gif")); //开始节点
Image convergeImage = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/htconverge.gif")); //汇总节点
Image endImage = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/htend.gif")); //结束节点

  /**
   * Holds the edge point found by the most recent computeAnchor call.
   */
  int anchorX;
  int anchorY;

  public NodeShape() {
    System.out.println("new visRectangle");
  }

  /**
   * 定制矩形
   * @param node 矩形内建结点
   */
  public NodeShape(FlowNode node) {
    // Nothing else in this class reads connections after it is created here.
    connections = new Vector();
    //导入状态位置及大小
    posX = node.getX();
    posY = node.getY();

    // A kind outside 0 to 3 matches no case, so width and height keep the values inherited from
    // FlowNode2.
    switch (node.getShapeKind()) {
      case FlowNode.KIND_START:
        width = SMALL_SIZE;
        height = PORT_SIZE;
        break;
      case FlowNode.KIND_END:
        width = PORT_SIZE_ALT;
        height = MARGIN;
        break;
      case FlowNode.KIND_ACTIVITY:
        width = WIDE_WIDTH;
        height = WIDE_HEIGHT;
        break;
      case FlowNode.TYPE_D:
        width = IMAGE_WIDTH;
        height = START_SIZE;
        break;
    }

    // For an activity node at (100, 50), this gives a center of (130, 65) and a margin of (160 +
    // gap, 80 + gap). This class does not recompute these values after construction.
    centerX = posX + width / 2;
    centerY = posY + height / 2;
    marginX = posX + width + gap;
    marginY = posY + height + gap;
    updateBounds(); //更新界限
    //设置算法矩形内建节点
    level = node.getMode();
    this.node = node;
  }

  public FlowNode getNode() {
    return node;
  }

  /**
   * 绘制矩形
   * @param g Graphics 控制面板
   */
  public void paint(Graphics g) {
    // The kind is read again on every paint. A kind outside 0 to 3 draws no box, only the
    // selection handles.
    switch (node.getShapeKind()) {
      case FlowNode.KIND_START:
        paintStart(g);
        break;
      case FlowNode.KIND_END:
        paintEnd(g);
        break;
      case FlowNode.KIND_ACTIVITY:
        paintText(g);
        break;
      case FlowNode.TYPE_D:
        paintConverge(g);
        break;
    }

    // Four 6 by 6 handles sit at the edge midpoints, each straddling its edge by 3 pixels.
    if (selected) {
      g.setColor(borderColor);
      g.fillRect(posX + width / 2, posY - 3, 6, 6);
      g.fillRect(posX - 3, posY + height / 2, 6, 6);
      g.fillRect(posX + width / 2, posY + height - 3, 6, 6);
      g.fillRect(posX + width - 3, posY + height / 2, 6, 6);
    }
  }
  private void paintText(Graphics g) {
    g.setColor(borderColor);
    g.drawRect(posX, posY, width, height);

    g.setColor(fillColor);
    g.fillRect(posX, posY, width, height);

    String name = node.getName();
    g.setColor(textColor);
    g.setFont(new Font("宋体", Font.PLAIN, 12));
    // Centers the name in the box. For width 60, a name 40 pixels wide and a font height of 16,
    // the text starts at posX + 10 and its baseline is at posY + 7 + 16 = posY + 23.
    int nameWidth = g.getFontMetrics().stringWidth(name);
    int nameHeight = g.getFontMetrics().getHeight();
    g.drawString(name, posX + (width - nameWidth) / 2,
                 posY + (height - nameHeight) / 2 + nameHeight);

  }
  private void paintConverge(Graphics g) {
    g.setColor(borderColor);
    g.drawRect(posX, posY, width, height);

    g.setColor(fillColor);
    g.fillRect(posX, posY, width, height);

    String name = node.getName();
    g.setColor(textColor);
    // Unlike paintText, this measures with whatever font the Graphics already has.
    int nameWidth = g.getFontMetrics().stringWidth(name);
    int nameHeight = g.getFontMetrics().getHeight();
    int x = posX + (width - nameWidth) / 2;
    // The image is centered within IMAGE_WIDTH. For a 24 pixel wide image the offset is (40 - 24)
    // / 2 = 8. While the width is unknown, getWidth returns -1 and the offset becomes 20.
    int y = posY + (height - nameHeight) / 2 + nameHeight;

    //画出汇总图像
    g.drawImage(convergeImage,
                posX + (IMAGE_WIDTH - convergeImage.getWidth(imageObserver)) / 2,
                posY,
                imageObserver);
    g.drawString(name, x, y);
  }

  private void paintStart(Graphics g) {
    g.setColor(borderColor);
    g.drawRect(posX, posY, width, height);

    g.setColor(fillColor);
    g.fillRect(posX, posY, width, height);

    // drawImage returns false while the image is not fully loaded. With a LoadObserver, painting
    // blocks in waitForImage and then draws again without an observer. With any other observer, it
    // only prints and the image stays undrawn for this paint.
    if (!g.drawImage(startImage, posX, posY, imageObserver)) {
      if (imageObserver != null &&
          imageObserver instanceof LoadObserver) {
        ( (LoadObserver) imageObserver).waitForImage();
        g.drawImage(startImage, posX, posY, null);
      }
      else {
        System.out.println("visrectangle 3");
      }
    }
  }

  private void paintEnd(Graphics g) {
    g.setColor(borderColor);
    g.drawRect(posX, posY, width, height);

    g.setColor(fillColor);
    g.fillRect(posX, posY, width, height);

    // Follows the same loading fallback as paintStart, using the end image.
    if (!g.drawImage(endImage, posX, posY, imageObserver)) {
      if (imageObserver != null &&
          imageObserver instanceof LoadObserver) {
        ( (LoadObserver) imageObserver).waitForImage();
        g.drawImage(endImage, posX, posY, null);
      }
      else {
        System.out.println("visrectangle 3");
      }
    }
  }

  /**
   * Returns the node's multi-line toString text, not only its name.
   */
  public String getLabel() {
    return node.toString(); //文字
  }

  public String toString() {
    return node.toString();
  }

  /**
   * Not complete while the node has id -1 or an empty name. Participant types 1, 2, 3, 4 and 7 also
   * need a participant id other than -1.
   */
  public boolean isComplete() {
    if (node.getId() == -1) {
      return false;
    }
    // getName must not return null here, because equalsIgnoreCase is called on it.
    if (node.getName().equalsIgnoreCase("")) {
      return false;
    }
    // Type ids 1, 2, 4 and 7 share one branch, and 3 has its own branch with the same participant
    // check. Any other type id passes without a participant check.
    switch (node.getParticipantType().getTypeId()) {
      case 1:
      case 2:
      case 4:
      case 7:
        if (node.getParticipantType().getId() == -1) {
          return false;
        }
        break;
      case 3:
        if (node.getParticipantType().getId() == -1) {
          return false;
        }
        break;
    }
    return true;
  }

  /**
   * 获取对象线条角度
   */
  private double computeAngle() {
    // Uses integer halves of the size. For 60 by 30 this is atan2(15, 30), about 0.464 rad; for a
    // 20 by 20 box it is pi/4. This is the angle from the center to the lower-right corner.
    return Math.atan2(height / 2, width / 2);
  }

  /**
   * @angle 为线条角度
   * @offset 线条基点处
   * */
  public void computeAnchor(double angle) {
    // Takes an angle in radians from 0 up to 2 pi, rising from the right edge toward the bottom
    // edge as screen y grows downward. The angle picks the right, bottom, left or top edge and
    // sets the anchor there. For a 60 by 30 box at (0, 0), angle 0.3 gives offset 30 * tan(0.3) =
    // 9.28, so the anchor is (60, 24). Angle pi gives (0, 15). A negative angle, or one of 2 pi or
    // more, matches no range and leaves the previous anchor unchanged.
    double abs_angle = computeAngle();
    if (angle >= 0 && angle <= abs_angle) {
      anchorX = posX + width;
      double offset = width / 2.0 * Math.tan(angle);
      anchorY = centerY + (int) offset;
    }
    if (angle > abs_angle && angle <= Math.PI - abs_angle) {
      double offset = height / 2.0 / Math.tan(angle);
      anchorX = centerX + (int) offset;
      anchorY = posY + height;
    }
    if (angle > Math.PI - abs_angle && angle <= Math.PI + abs_angle) {
      anchorX = posX;
      double offset = width / 2.0 * Math.tan(angle);
      anchorY = centerY - (int) offset;
    }
    if (angle > Math.PI + abs_angle && angle < 2 * Math.PI - abs_angle) {
      double offset = height / 2.0 / Math.tan(angle);
      anchorX = centerX - (int) offset;
      anchorY = posY;
    }
    if (angle >= 2 * Math.PI - abs_angle && angle < 2 * Math.PI) {
      anchorX = posX + width;
      double offset = width / 2.0 * Math.tan(angle);
      anchorY = centerY + (int) offset;
    }
  }

  /**
   * Start and end kinds use GeometryUtil.pointOnBoundary, while activities and every other kind
   * use GeometryUtil.edgePoint. Both are given the angle from the bounds to p.
   */
  public Point snapToPort(Point p) {
    switch (node.getShapeKind()) {
      case FlowNode.KIND_START:
        return GeometryUtil.pointOnBoundary(bounds,
                                            GeometryUtil.angleOf(bounds, p));
      case FlowNode.KIND_END:
        return GeometryUtil.pointOnBoundary(bounds,
                                            GeometryUtil.angleOf(bounds, p));
      case FlowNode.KIND_ACTIVITY:
        return GeometryUtil.edgePoint(bounds,
                                      GeometryUtil.angleOf(bounds, p));
      default:
        return GeometryUtil.edgePoint(bounds,
                                          GeometryUtil.angleOf(bounds, p));
    }
  }

  /**
   * Ports go clockwise in quarter steps from the middle of the right edge. Port 2 is the
   * bottom-right corner, 6 bottom-left, 10 top-left and 14 top-right, and any other index falls
   * back to port 0. For a 60 by 30 box at (100, 50), port 3 is (145, 80). With integer division,
   * 30 * 3 / 4 gives 22.
   */
  public Point getPortLocation(int appoint) {
    switch (appoint) {
      case 0:
        return new Point(posX + getWidth(), posY + getHeight() * 2 / 4);
      case 1:
        return new Point(posX + getWidth(), posY + getHeight() * 3 / 4);
      case 2:
        return new Point(posX + getWidth(), posY + getHeight());
      case 3:
        return new Point(posX + getWidth() * 3 / 4, posY + getHeight());
      case 4:
        return new Point(posX + getWidth() * 2 / 4, posY + getHeight());
      case 5:
        return new Point(posX + getWidth() * 1 / 4, posY + getHeight());
      case 6:
        return new Point(posX, posY + getHeight());
      case 7:
        return new Point(posX, posY + getHeight() * 3 / 4);
      case 8:
        return new Point(posX, posY + getHeight() * 2 / 4);
      case 9:
        return new Point(posX, posY + getHeight() * 1 / 4);
      case 10:
        return new Point(posX, posY);
      case 11:
        return new Point(posX + getWidth() * 1 / 4, posY);
      case 12:
        return new Point(posX + getWidth() * 2 / 4, posY);
      case 13:
        return new Point(posX + getWidth() * 3 / 4, posY);
      case 14:
        return new Point(posX + getWidth(), posY);
      case 15:
        return new Point(posX + getWidth(), posY + getHeight() * 1 / 4);
      default:
        return new Point(posX + getWidth(), posY + getHeight() * 2 / 4);
    }
  }

  /**
   * Returns null when no port is near the point.
   */
  public Point getPortPointAt(int x, int y) {
    int index = findPort(x, y);
    if (index >= 0) {
      return getPortLocation(index);
    }
    return null;
  }

  /**
   * Checks ports 0 to 15 in order and returns the first one GeometryUtil.isNear accepts, so the
   * lower index wins where ports crowd together on a small box. Returns -1 when none is near.
   */
  public int findPort(int x, int y) {
    Point p = new Point(x, y);
    Point p2;
    for (int i = 0; i < 16; i++) {
      p2 = getPortLocation(i);
      if (GeometryUtil.isNear(p, p2)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * All four edges count as inside, so (posX + width, posY + height) is contained.
   */
  public boolean containsPoint(int x, int y) {
    return posX <= x && posY <= y &&
        posX + getWidth() >= x &&
        posY + getHeight() >= y;
  }
}
