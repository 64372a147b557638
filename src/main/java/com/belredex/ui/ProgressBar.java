/*
 * Draws a horizontal bar showing value as a share of maximum, with the whole-number percentage
 * printed across it. setMaximum clears progress and stores the maximum. setValue, increment and
 * setComplete change value and percent and ask for a repaint. paint draws the filled and unfilled
 * parts through two clip rectangles in swapped colours, so the text appears inverted over the
 * filled part.
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class ProgressBar extends Component {
	protected static final Color fillColor = ColorScheme.navyBlue;
	protected static final Color textColor = ColorScheme.innerWhite;
	protected int maximum;
	protected int percent;
	protected int value;

public ProgressBar() {
	super();
	this.reset();
}

/**
 * A maximum of 1 keeps the divisions in setValue and drawBar defined.
 */
protected void reset() {
	this.maximum = 1;
	this.percent = 0;
	this.value = 0;
}

public Dimension getMinimumSize() {
	return this.getPreferredSize();
}

/**
 * With no font the size is 0 by 0; otherwise it is twenty of the widest characters wide and one
 * line plus 10 pixels high.
 */
public Dimension getPreferredSize() {
	Dimension pref = new Dimension();
	Font font = this.getFont();
	if (font != null) {
		FontMetrics fmet = this.getFontMetrics(font);
		if (fmet != null) {
			pref.width = fmet.getMaxAdvance() * 20;
			pref.height = fmet.getHeight() + 10;
		}
		else {pref.width = 200; pref.height = 30;}
	}
	return pref;
}

public void setMaximum(int value) {
	this.reset();
	// A zero maximum is stored as 1 to avoid division by zero.
	this.maximum = (value == 0) ? 1 : value;
}

public void setValue(int value) {
	this.value = value;
	// Integer division truncates; for example, value 3 with maximum 8 gives 300/8 = 37%.
	this.percent = this.value * 100/maximum;
	this.repaint();
}

public void setBarWidth(int value) {
	this.setSize(value, getPreferredSize().height);
}

public void increment() {
	this.setValue(this.value + 1);
}

public void setComplete() {
	this.setValue(maximum);
}

@Override
public void paint(Graphics g) {
	super.paint(g);
	Dimension bounds = this.getSize();
	Dimension pref = this.getPreferredSize();
	if (bounds.width != 0)
		pref.width = bounds.width;
	this.drawBar(pref.width, pref.height, g);
}

public void update(Graphics g) {
	this.paint(g);
}

protected void drawBar(int width, int height, Graphics g) {
	String progress = Integer.toString(percent) + "%";
	FontMetrics fmet = g.getFontMetrics();
	// Centres the text by subtracting half its length times the width of '0'; the length halves by
	// integer division, so "37%" subtracts one character width.
	int offset = width/2 - progress.length()/2 * fmet.charWidth('0');
	int vertical_offset = fmet.getHeight() + fmet.getDescent();
	g.setColor(Color.black);
	g.drawRect(0,0, width-1, height-1);
	int left = 1;
	int top = 1;
	int interior_width = width - 2;
	int interior_height = height - 2;
	// filled part: text drawn in the inverse colour
	g.setClip(left, top, width * value/maximum, interior_height);
	g.setColor(fillColor);
	g.fillRect(left, top, interior_width, interior_height);
	g.setColor(textColor);
	try {
		g.drawString(progress, offset, vertical_offset);
	}
	catch (ArrayIndexOutOfBoundsException e) {
	}
	// The second clip covers the rest, where the colours swap so the same string shows in the fill
	// colour.
	g.setClip(left + width * value/maximum, top,
		interior_width - (width * value/maximum), interior_height);
	g.setColor(textColor);
	g.fillRect(left, top, interior_width, interior_height);
	g.setColor(fillColor);
	try
		{g.drawString(progress, offset, vertical_offset);}
	catch (ArrayIndexOutOfBoundsException e){}
}
}
