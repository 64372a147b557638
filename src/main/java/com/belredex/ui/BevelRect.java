/*
 * A java.awt.Rectangle that draws a two-colour bevelled frame along its own bounds; the colours
 * are set at construction or through the setters and are read by drawBevel.
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 *  A rectangle that draws itself with a bevelled border.
 */
public class BevelRect extends Rectangle{

	protected Color defaultColor = ColorScheme.defaultFill;
	protected Color highlightColor;
	protected Color shadowColor;

	public BevelRect() {
		this(0, 0, 0, 0, ColorScheme.faceMid, ColorScheme.lightestFill);
	}

	public BevelRect(int x, int y, int w, int h, Color hi, Color lo) {
		super(x, y, w, h);
		highlightColor = hi;
		shadowColor = lo;
	}

	/**
	 * The shadow colour traces a rectangle pulled in one pixel from the right and bottom, and the
	 * highlight colour traces one shifted a pixel down and right. For a 10x10 box at the origin,
	 * the shadow covers rows 0 and 8 and the highlight covers rows 1 and 9.
	 */
	public void drawBevel(Graphics g) {
		int top = y;
		int left = x;
		int bottom = y + height - 1;
		int right = x + width - 1;
		g.setColor(shadowColor);
		g.drawLine(left, top, right - 1, top);
		g.drawLine(left, top + 1, left, bottom - 2);
		g.drawLine(left, bottom - 1, right - 1, bottom - 1);
		g.drawLine(right - 1, top, right - 1, bottom - 2);

		g.setColor(highlightColor);
		g.drawLine(left + 1, top + 1, right - 2, top + 1);
		g.drawLine(left + 1, top + 2, left + 1, bottom - 2);
		g.drawLine(left + 1, bottom, right, bottom);
		g.drawLine(right, top + 1, right, bottom - 1);
	}

	public void setHighlightColor(Color c) {
		highlightColor = c;
	}

	public Color getHighlightColor() {
		return highlightColor;
	}

	public void setShadowColor(Color c) {
		shadowColor = c;
	}

	public Color getShadowColor() {
		return shadowColor;
	}
}
