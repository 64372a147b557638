/*
 * Draws a 40 by 30 ellipse outline at its top-left point. It fills the ellipse with fillColor when
 * colored is set, and adds four 4 by 4 handles on the edge midpoints when selected.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Color;
import java.awt.Graphics;

public class CircleShape
    extends FlowNode2 {
  public CircleShape(int x, int y) {
    this.posX = x;
    this.posY = y;
    width = 40;
    height = 30;
    // The size is fixed before updateBounds, so the bounds match the 40 by 30 ellipse.
    updateBounds();
  }

  public void paint(Graphics g) {
    g.drawArc(posX, posY, width, height, 0, 360);

    if (colored) {
      g.setColor(fillColor);
      g.fillArc(posX, posY, width, height, 0, 360);
    }

    if (selected) {
      g.setColor(Color.black);
      g.fillRect(posX + width / 2, posY - 2, 4, 4);
      g.fillRect(posX - 2, posY + height / 2, 4, 4);
      g.fillRect(posX + width / 2, posY + height - 2, 4, 4);
      g.fillRect(posX + width - 2, posY + height / 2, 4, 4);
    }
  }
}
