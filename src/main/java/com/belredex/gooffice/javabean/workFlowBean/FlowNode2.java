/*
 * Holds the geometry and display state of a flow shape: position, size, a bounds rectangle with
 * its center, selection, colors and level. paint, isComplete, getLabel and findPort return fixed
 * defaults here. move() shifts the position and calls updateBounds, which rebuilds bounds and the
 * center. contains() reads bounds, so updateBounds must have run before the first hit test.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

public class FlowNode2
{
	protected ImageObserver imageObserver;
	protected int posX;
	protected int posY;
	protected int width;
	protected int height;
	protected int centerX;
	protected int centerY;
	protected int marginX;
	protected int marginY;
	protected int gap;
	protected int level;
	protected Rectangle bounds;
	protected boolean selected;
	protected boolean colored;
	protected Color fillColor;
	protected Color borderColor;
	protected Color textColor;

	public FlowNode2()
	{
		marginX = 0;
		marginY = 0;
		gap = 20;
		level = 0;
	}

	// 设置选定的位置。
	public void setSelected(boolean flag)
	{
		selected = flag;
	}

	// 设置外形节点位置。
	public void setImageObserver(ImageObserver imageobserver)
	{
		imageObserver = imageobserver;
	}

	// 绘图函数。
	public void paint(Graphics g)
	{
	}

	// 是否能够移动。
	public boolean isComplete()
	{
		return false;
	}

	// 移动流程图元。
	public void move(int xval, int yval)
	{
		// The shift is relative: (10,10) moved by (5,-3) becomes (15,7).
		posX += xval;
		posY += yval;
		updateBounds();
	}

	// 定位流程图元位置。
	public boolean contains(int x, int y)
	{
		return bounds.contains(x, y);
	}

	// 设置图元级别。
	public void setLevel(int lvl)
	{
		level = lvl;
	}

	public int getLevel()
	{
		return level;
	}

	// 返回图元标签。
	public String getLabel()
	{
		return "";
	}

	// 水平位置坐标。
	public int getMarginX()
	{
		return marginX;
	}

	// 获取垂直位置坐标。
	public int getMarginY()
	{
		return marginY;
	}

	// 获取矩形宽度。
	public int getWidth()
	{
		return width;
	}

	// 获取矩形高度。
	public int getHeight()
	{
		return height;
	}

	public int findPort(int px, int py)
	{
		return -1;
	}

	// 获取图元上指定端口位置点。
	public Point getPortLocation(int portId)
	{
		// portId is ignored. A node at (10,20) sized 40x60 gives the right-edge point (50,
		// 20+120/4) = (50,50).
		return new Point(posX + getWidth(), posY + (getHeight() * 2) / 4);
	}

	// 更新矩形界线。
	protected void updateBounds()
	{
		bounds = new Rectangle(posX, posY, width, height);
		// Halves use integer division: x 10 and width 41 give centerX 30.
		centerX = posX + width / 2;
		centerY = posY + height / 2;
	}

	// 设置填充颜色。
	protected void setColored(Color color)
	{
		colored = true;
		fillColor = color;
	}

	// 设置边界颜色。
	protected void setBorderColor(Color color)
	{
		borderColor = color;
	}
}
