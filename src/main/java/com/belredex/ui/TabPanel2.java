/*
 * Draws and manages an AWT tabbed panel where each named tab owns one child component, and only
 * the selected child is laid out over the content area while the others are shrunk to zero size.
 * Tabs can sit on any of four sides: getInsets reserves the strip for tabs and caption, and paint
 * double-buffers paintContents, which draws background, caption, tabs and scroll arrows in that
 * order. Painting fills tabEdges and the arrow rectangles, and the mouse handlers read them back,
 * so a click is resolved against the last painted layout. Tabs can float out into their own frames
 * and be reattached, and registered listeners get a ComponentStateEvent for each add, remove,
 * show, hide, detach and reattach.
 */
package com.belredex.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TabPanel2 extends Panel {
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	/**
	 * Holds TOP, BOTTOM, LEFT or RIGHT; the switches with a default branch treat any other value
	 * like TOP.
	 */
	private int tabPlacement;
	/**
	 * Maps tab name to its component. A detached tab's entry is removed here while its name stays
	 * in tabNames.
	 */
	private Hashtable components;
	/**
	 * Display order of the tabs; an index here is also the index into enabledTabs and tabEdges.
	 */
	private Vector tabNames;
	/**
	 * Far edge of each tab as recorded by the last drawTabs: an x for top and bottom placement, a
	 * y for side placement. The constructor gives it 100 slots.
	 */
	private int[] tabEdges;
	/**
	 * Bit i is set when the tab at index i of tabNames is enabled; removeTab shifts the bits down
	 * to keep that pairing.
	 */
	private BitSet enabledTabs;
	private boolean floatable;
	private String caption;
	private Font captionFont;
	private Color defaultColor;
	private Hashtable tabColors;
	private Color textColor;
	private Hashtable tabTextColors;
	private Font tabFont;
	private Vector listeners;
	/**
	 * Back buffer for paint; it is reused for as long as it is at least as large as the panel.
	 */
	private Image offscreenImage;
	/**
	 * Pixels by which horizontal tabs are shifted left. The arrows change it in steps of 20, and
	 * it is clamped so it never goes below 0.
	 */
	private int scrollOffset;
	private String selectedTab;
	/**
	 * Set on mouse down inside an arrow and cleared on release inside it; a pressed arrow draws
	 * sunken and its glyph moves 1 pixel.
	 */
	private boolean leftArrowPressed;
	private boolean rightArrowPressed;
	/**
	 * Recomputed on every paint by drawScrollArrows and read by the mouse handlers and the
	 * overflow edge drawing.
	 */
	private Rectangle leftArrowBounds;
	private Rectangle rightArrowBounds;
	/**
	 * Tab name to the frame that holds that tab's component while it floats.
	 */
	private Hashtable detachedFrames;

	/**
	 * These pixel sizes are shared by insets, drawing and hit testing, so each must stay in step
	 * across all three.
	 */
	private static final int MARGIN = 5;
	private static final int TAB_PADDING = 12;
	private static final int TAB_HEIGHT_PADDING = 9;
	private static final int BORDER_GAP = 10;
	private static final int ARROW_HEIGHT = 14;
	private static final int ARROW_WIDTH = 20;

	/**
	 * Names that are not current tabs are ignored. A null color drops the override, so getTabColor
	 * falls back to defaultColor.
	 */
	public void setTabColor(String tabName, Color color) {
		if (hasTab(tabName)) {
			if (color != null)
				tabColors.put(tabName, color);
			else
				tabColors.remove(tabName);
		}
		repaint();
	}

	/**
	 * Insets depend on placement, so layout has to run again to move the selected component into
	 * the new content area.
	 */
	public void setTabPlacement(int placement) {
		tabPlacement = placement;
		this.validate();
		doLayout();
		repaint();
	}

	private void drawLeftArrow(Graphics g, Rectangle bounds) {
		g.setColor(getBackground());
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		g.draw3DRect(bounds.x, bounds.y, bounds.width, bounds.height, !leftArrowPressed);
		g.setColor(Color.black);
		Point center = new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
		center.x += leftArrowPressed ? 1 : 0;
		center.y += leftArrowPressed ? 1 : 0;
		g.drawLine(center.x + 1, center.y - 3, center.x + 1, center.y + 3);
		g.drawLine(center.x, center.y - 2, center.x, center.y + 2);
		g.drawLine(center.x - 1, center.y - 1, center.x - 1, center.y + 1);
		g.drawLine(center.x - 2, center.y, center.x - 2, center.y);
	}

	/**
	 * Starts with MARGIN on every side and adds the tab strip on the placement side. For example,
	 * with TOP placement, a tab font 15 high and a caption font 17 high, the tab strip is 15 + 4 =
	 * 19, so top = 5 + max(19, 17) = 24.
	 */
	public Insets getInsets() {
		FontMetrics cfm = getFontMetrics(captionFont);
		FontMetrics tfm = getFontMetrics(tabFont);
		// When ComponentStateEvent.fontReady is set, BORDER_GAP more is added to the top for
		// BOTTOM placement and to the bottom otherwise.
		int extra = ComponentStateEvent.fontReady ? BORDER_GAP : 0;
		Insets insets = new Insets(MARGIN, MARGIN, MARGIN, MARGIN);
		int tabHeight = tfm.getHeight() + 4;
		switch (tabPlacement) {
			case BOTTOM:
				if (caption != null && caption.trim().length() > 0) {
					insets.bottom += Math.max(tabHeight, cfm.getHeight());
				} else {
					insets.bottom += tabHeight;
				}
				insets.top += extra;
				break;
			case LEFT:
				if (caption != null && caption.length() > 0) {
					// Side strips must fit the widest tab name plus the gap, or the caption plus
					// margin, whichever is wider; any non-empty caption counts here, including one
					// that is only blanks.
					insets.left += Math.max(getMaxTabTextWidth() + BORDER_GAP, 
										cfm.stringWidth(caption) + MARGIN + 2);
				} else {
					insets.left += getMaxTabTextWidth() + BORDER_GAP;
				}
				insets.bottom += extra;
				break;
			case RIGHT:
				if (caption != null && caption.length() > 0) {
					insets.right += Math.max(getMaxTabTextWidth() + BORDER_GAP, 
										cfm.stringWidth(caption) + MARGIN + 2);
				} else {
					insets.right += getMaxTabTextWidth() + BORDER_GAP;
				}
				insets.bottom += extra;
				break;
			default:
				if (caption != null && caption.trim().length() > 0) {
					insets.top += Math.max(tabHeight, cfm.getHeight());
				} else {
					insets.top += tabHeight;
				}
				insets.bottom += extra;
				break;
		}
		return insets;
	}

	private void drawRightArrow(Graphics g, Rectangle bounds) {
		g.setColor(getBackground());
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		g.draw3DRect(bounds.x, bounds.y, bounds.width, bounds.height, !rightArrowPressed);
		g.setColor(Color.black);
		Point center = new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
		center.x += rightArrowPressed ? 1 : 0;
		center.y += rightArrowPressed ? 1 : 0;
		g.drawLine(center.x - 1, center.y - 3, center.x - 1, center.y + 3);
		g.drawLine(center.x, center.y - 2, center.x, center.y + 2);
		g.drawLine(center.x + 1, center.y - 1, center.x + 1, center.y + 1);
		g.drawLine(center.x + 2, center.y, center.x + 2, center.y);
	}

	/**
	 * Draws one tab hanging above the content border at horizontal position tabX. drawTabs calls
	 * it once per tab and then again for the selected tab so that it overlaps its neighbours.
	 */
	private void drawTopTab(Graphics g, int tabX, String tab) {
		if (tab == null)
			tab = "";
		FontMetrics tfm = g.getFontMetrics();
		Insets insets = getInsets();
		int tabWidth = tfm.stringWidth(tab) + TAB_PADDING - 1;
		int tabHeight = tfm.getHeight() + 4;
		// The top edge of the content border; tabs grow upward from this line.
		int baseline = insets.top - MARGIN;
		boolean active = ( selectedTab != null && selectedTab.equals(tab));
		// The active tab is 2 pixels taller and extends 2 pixels past each side, so it covers the
		// edges of the tabs beside it.
		if (active) {
			tabHeight += 2;
			tabX -= 2;
			tabWidth += 4;
		}
		Color tabColor = getTabColor(tab);
		g.setColor(tabColor);
		if (active) {
			g.fillRect(tabX + 1, baseline - tabHeight + 3, tabWidth - 2, tabHeight - 2);
		} else {
			g.fillRect(tabX + 1, baseline - tabHeight + 3, tabWidth - 2, tabHeight - 3);
		}
		int x = tabX + tabWidth / 2 - tfm.stringWidth(tab) / 2;
		int y = baseline - tfm.getDescent();
		if (active) {
			y -= 2;
		}
		Color tabTextColor = getTabTextColor(tab);
		// Disabled text is drawn as an emboss: a bright copy offset by one pixel, then a dark copy
		// over it.
		if (isTabEnabled(tab)) {
			g.setColor(tabTextColor);
			g.drawString(tab, x, y);
		} else {
			g.setColor(tabColor.brighter());
			g.drawString(tab, x + 1, y + 1);
			g.setColor(tabColor.darker());
			g.drawString(tab, x, y);
		}
		g.setColor(tabColor.brighter());
		g.drawLine(tabX + 2, baseline - tabHeight + 2, tabX + tabWidth - 2,
					baseline - tabHeight + 2);
		// A tab scrolled partly past the left edge gets a jagged torn edge at x 0..4 instead of
		// its left border.
		if (tabX >= 0) {
			g.drawLine(tabX, baseline, tabX, baseline - tabHeight + 4);
			g.drawLine(tabX, baseline - tabHeight + 4, tabX + 2,
						baseline - tabHeight + 2);
		} else if (tabX > -tabWidth && tabX < 0) {
			int y2 = insets.top - MARGIN - tabHeight + 2;
			g.setColor(getBackground());
			g.fillRect(0, y2, 3, tabHeight - 2);
			g.fillRect(0, y2 + 1, 5, tabHeight - 4);
			g.setColor(tabColor);
			g.fillRect(2, y2 + 1, 3, tabHeight - 4);
			g.setColor(tabColor.darker());
			g.drawLine(2, y2 + 1, 0, y2 + (int) (tabHeight * .25));
			g.drawLine(0, y2 + (int) (tabHeight * .25), 2, y2 + (int) (tabHeight * .5));
			g.drawLine(2, y2 + (int) (tabHeight * .5), 0, y2 + (int) (tabHeight * .75));
			g.setColor(tabColor.brighter());
			g.drawLine(0, y2 + (int) (tabHeight * .75), 0, y2 + tabHeight + 1);
			g.drawLine(4, y2, 1, y2 + (int) (tabHeight * .25));
			g.drawLine(1, y2 + (int) (tabHeight * .25), 3, y2 + (int) (tabHeight * .5));
			g.drawLine(3, y2 + (int) (tabHeight * .5), 1, y2 + (int) (tabHeight * .75));
		}
		// A tab that runs under the scroll arrows is cut off with a torn edge 5 pixels left of the
		// left arrow instead of getting its right border.
		boolean overflow = hasOverflow() && tabX + tabWidth > leftArrowBounds.x;
		if (!overflow) {
			g.setColor(Color.black);
			g.drawLine(tabX + tabWidth - 1, baseline - tabHeight + 3, tabX + tabWidth, 
						baseline - tabHeight + 4);
			g.drawLine(tabX + tabWidth, baseline - tabHeight + 4, tabX + tabWidth, baseline - 1);
			g.setColor(tabColor.darker());
			g.drawLine(tabX + tabWidth - 1, baseline - tabHeight + 3, tabX + tabWidth - 1, baseline - 1);
		} else {
			int x2 = leftArrowBounds.x - 5;
			int y2 = insets.top - MARGIN - tabHeight + 2;
			g.setColor(getBackground());
			g.fillRect(x2, y2, tabWidth, tabHeight - 2);
			g.setColor(tabColor.darker());
			g.drawLine(x2, y2, x2 + 1, y2 + (int) (tabHeight * .25));
			g.drawLine(x2 + 1, y2 + (int) (tabHeight * .25), x2, y2 + (int) (tabHeight * .5));
			g.drawLine(x2, y2 + (int) (tabHeight * .5), x2 + 1, y2 + (int) (tabHeight * .75));
			g.drawLine(x2 + 1, y2 + (int) (tabHeight * .75), x2, y2 + tabHeight - 3);
			g.setColor(Color.black);
			g.drawLine(x2 + 1, y2 + 1, x2 + 2, y2 + (int) (tabHeight * .25));
			g.drawLine(x2 + 2, y2 + (int) (tabHeight * .25), x2 + 1, y2 + (int) (tabHeight * .5));
			g.drawLine(x2 + 1, y2 + (int) (tabHeight * .5), x2 + 2, y2 + (int) (tabHeight * .75));
			g.drawLine(x2 + 2, y2 + (int) (tabHeight * .75), x2 + 1, y2 + tabHeight - 3);
		}
	}

	/**
	 * Null name or component is rejected with null. For a detached name the component replaces the
	 * contents of its floating frame; otherwise it becomes the tab's child and is enabled. ADDED
	 * is fired in both cases.
	 */
	public Component add(String tabName, Component component) {
		if (tabName == null || component == null)
			return null;
		if (isDetached(tabName)) {
			Frame frame = (Frame) detachedFrames.get(tabName);
			if (frame != null) {
				frame.removeAll();
				frame.add("Center", component);
				frame.layout();
			}
		} else {
			// Replacing a tab's component keeps the tab's position in the order; only new names
			// are appended.
			if (components.containsKey(tabName)) {
				remove((Component) components.get(tabName));
				int i = tabNames.indexOf(tabName);
				if (i > 0) {
					tabNames.removeElementAt(i);
					tabNames.insertElementAt(tabName, i);
				}
			} else {
				tabNames.addElement(tabName);
			}
			// The panel has no layout manager, so position and size come from the doLayout call
			// below.
			add(component);
			components.put(tabName, component);
			enabledTabs.set(tabNames.indexOf(tabName));
			// The first tab ever added becomes selected without firing SHOWN.
			if (selectedTab == null)
				selectedTab = tabName;
			doLayout();
			repaint();
		}
		fireTabEvent(new ComponentStateEvent(ComponentStateEvent.ADDED, this, tabName, component));
		return component;
	}

	public boolean isDetached(String tabName) {
		return tabName != null ? detachedFrames.containsKey(tabName) : false;
	}

	/**
	 * Only horizontal strips scroll. For example, with a panel 300 wide the strip overflows once
	 * the last tab edge passes 298, and it still counts as overflowing while scrollOffset is above
	 * 0 so the user can scroll back.
	 */
	private boolean hasOverflow() {
		int size = tabNames.size();
		return tabPlacement != LEFT && tabPlacement != RIGHT
				&& ((size > 0 && tabEdges[size - 1] > (size().width - 2))
				|| scrollOffset > 0);
	}

	/**
	 * Paints straight away without the default clear of the background, since paint covers the
	 * whole area from its buffer.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void setTextColor(Color color) {
		textColor = color;
		repaint();
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setTabTextColor(String tab, Color color) {
		if (hasTab(tab)) {
			if (color != null)
				tabTextColors.put(tab, color);
			else
				tabTextColors.remove(tab);
		}
		repaint();
	}

	/**
	 * A tab with no override uses textColor; a null name goes through getTextColor, which returns
	 * the same value.
	 */
	public Color getTabTextColor(String tab) {
		if (tab != null) {
			Color c = (Color) tabTextColors.get(tab);
			if (c != null)
				return c;
			else
				return textColor;
		} else {
			return getTextColor();
		}
	}

	/**
	 * Draws one tab to the left of the content border; every side tab has the width of the widest
	 * name so the stack lines up.
	 */
	private void drawLeftTab(Graphics g, int tabY, int maxWidth, String tab) {
		if (tab == null)
			tab = "";
		Insets insets = getInsets();
		FontMetrics fm = g.getFontMetrics();
		int tabHeight = fm.getHeight() + TAB_HEIGHT_PADDING - 1;
		int width = maxWidth + MARGIN + 1;
		// With no wider caption, insets.left is 5 + maxWidth + 10, so x comes out at 4 and the
		// tab's right end, x + width = maxWidth + 10, meets the content border at insets.left -
		// MARGIN.
		int x = insets.left - maxWidth - MARGIN - 1 - MARGIN;
		// The selected tab grows 4 pixels taller and reaches 4 pixels further left, so it stands
		// out from the stack.
		if (selectedTab.equals(tab)) {
			x -= 4;
			tabY -= 2;
			width += 5;
			tabHeight += 4;
		}
		Color tabColor = getTabColor(tab);
		g.setColor(tabColor);
		g.fillRect(x + 1, tabY, width - 1, tabHeight);
		g.setColor(tabColor.brighter());
		g.drawLine(x + 2, tabY, x + width - 1, tabY);
		g.drawLine(x + 2, tabY, x, tabY + 2);
		g.drawLine(x, tabY + 2, x, tabY + tabHeight - 2);
		g.setColor(Color.black);
		g.drawLine(x + 1, tabY + tabHeight - 1, x + 2, tabY + tabHeight);
		g.drawLine(x + 2, tabY + tabHeight, x + width - 1, tabY + tabHeight);
		g.setColor(tabColor.darker());
		g.drawLine(x + 2, tabY + tabHeight - 1, x + width - 1, tabY
				+ tabHeight - 1);
		x = (x + width / 2) - fm.stringWidth(tab) / 2;
		// Centres the text vertically: half the tab height plus half the font height, less the
		// descent, gives the baseline.
		int y = (tabY + tabHeight / 2) + fm.getHeight() / 2 - fm.getDescent() + 1;
		Color tabTextColor = getTabTextColor(tab);
		if (isTabEnabled(tab)) {
			g.setColor(tabTextColor);
			g.drawString(tab, x, y);
		} else {
			g.setColor(tabColor.brighter());
			g.drawString(tab, x + 1, y + 1);
			g.setColor(tabColor.darker());
			g.drawString(tab, x, y);
		}
	}

	/**
	 * Mirror of drawLeftTab: x lands on the right line of the content border, so the fill starting
	 * at x + 1 joins the border.
	 */
	private void drawRightTab(Graphics g, int tabY, int maxWidth, String tabText) {
		if (tabText == null)
			tabText = "";
		FontMetrics fm = g.getFontMetrics();
		Insets insets = getInsets();
		Dimension size = size();
		int tabHeight = fm.getHeight() + TAB_HEIGHT_PADDING - 1;
		int width = maxWidth + MARGIN + 2;
		int x = size.width - insets.right + MARGIN - 1;
		boolean selected = selectedTab.equals(tabText);
		if (selected) {
			x -= 2;
			tabY -= 2;
			width += 5;
			tabHeight += 4;
		}
		Color tabColor = getTabColor(tabText);
		g.setColor(tabColor);
		g.fillRect(x + 1, tabY, width - 1, tabHeight);
		g.setColor(tabColor.brighter());
		g.drawLine(x + 1, tabY, x + width - 2, tabY);
		g.setColor(Color.black);
		g.drawLine(x + width - 1, tabY + 1, x + width, tabY + 2);
		g.drawLine(x + width, tabY + 2, x + width, tabY + tabHeight - 2);
		g.drawLine(x + width, tabY + tabHeight - 2, x + width - 2, tabY
				+ tabHeight);
		g.drawLine(x + width - 2, tabY + tabHeight, x + 1, tabY + tabHeight);
		g.setColor(tabColor.darker());
		g.drawLine(x + width - 1, tabY + 2, x + width - 1, tabY + tabHeight - 2);
		g.drawLine(x + width - 2, tabY + tabHeight - 1, x + 1, tabY + tabHeight
				- 1);
		x = (x + width / 2) - fm.stringWidth(tabText) / 2;
		int y = (tabY + tabHeight / 2) + fm.getHeight() / 2 - fm.getDescent() + 1;
		if (selected) {
			x++;
		}
		Color tabTextColor = getTabTextColor(tabText);
		if (isTabEnabled(tabText)) {
			g.setColor(tabTextColor);
			g.drawString(tabText, x, y);
		} else {
			g.setColor(tabColor.brighter());
			g.drawString(tabText, x + 1, y + 1);
			g.setColor(tabColor.darker());
			g.drawString(tabText, x, y);
		}
	}

	/**
	 * Returns the first enabled tab. If none is enabled the first tab is returned anyway, and with
	 * no tabs at all the selection is cleared and null is returned.
	 */
	private String findEnabledTab() {
		int size = tabNames.size();
		for (int i = 0; i < size; i++) {
			String tab = (String) tabNames.elementAt(i);
			if (isTabEnabled(tab)) {
				return tab;
			}
		}
		if (tabNames.size() > 0)
			return (String) tabNames.elementAt(0);
		selectedTab = null;
		return null;
	}

	/**
	 * The caption changes the insets, so the selected component is placed again.
	 */
	public void setCaption(String text) {
		caption = text;
		doLayout();
	}

	public String getCaption() {
		return caption;
	}

	public void addTabListener(EventListener2 l) {
		listeners.addElement(l);
	}

	/**
	 * Older AWT name that routes to getInsets, so both give the same strip.
	 */
	public Insets insets() {
		return getInsets();
	}

	/**
	 * Older AWT name that routes to doLayout.
	 */
	public void layout() {
		doLayout();
	}

	/**
	 * Places the selected component over the area inside the insets and gives every other tab
	 * component a zero size, so only the selected one can be seen.
	 */
	public void doLayout() {
		Dimension size = size();
		Insets insets = getInsets();
		Component selectedComponent = (Component) components.get(selectedTab);
		for (Enumeration e = components.elements(); e.hasMoreElements();) {
			Component c = (Component) e.nextElement();
			if (c != null) {
				if (c == selectedComponent) {
					int width = size.width - insets.left - insets.right;
					int height = size.height - insets.top - insets.bottom;
					c.move(insets.left, insets.top);
					c.resize(width, height);
					c.validate();
				} else {
					c.resize(0, 0);
				}
			}
		}
		repaint();
	}

	/**
	 * Scrolls 20 pixels per click. Left stops at 0, for example 30 goes to 10 and then to 0; right
	 * only moves while the last tab edge is still past the left arrow.
	 */
	private void handleArrowRelease(Event e) {
		if (hasOverflow() && leftArrowBounds.inside(e.x, e.y)) {
			scrollOffset -= 20;
			scrollOffset = Math.max(scrollOffset, 0);
			leftArrowPressed = false;
		} else if (hasOverflow() && rightArrowBounds.inside(e.x, e.y)) {
			int count = tabNames.size();
			if (count > 0 && tabEdges[count - 1] > leftArrowBounds.x) {
				scrollOffset += 20;
			}
			rightArrowPressed = false;
		}
		repaint();
	}

	/**
	 * Width in pixels of the longest tab name in the tab font; 0 when there are no tabs.
	 */
	private int getMaxTabTextWidth() {
		int max = 0;
		FontMetrics fm = getFontMetrics(tabFont);
		if (fm != null) {
			for (Enumeration e = tabNames.elements(); e.hasMoreElements();) {
				max = Math.max(max, fm.stringWidth((String) e.nextElement()));
			}
		}
		return max;
	}

	/**
	 * First draws every tab in order and records each far edge in tabEdges, then works out the
	 * selected tab's start again and draws it last so it lies on top of its neighbours.
	 */
	private void drawTabs(Graphics g, Dimension size) {
		if (tabNames.size() == 0)
			return;
		// Horizontal tabs start 2 pixels in, shifted left by the scroll offset; side tabs start 2
		// pixels from the top.
		int x = 2 - scrollOffset;
		int y = 2;
		FontMetrics fm = getFontMetrics(tabFont);
		int tabIndex = 0;
		int maxWidth = getMaxTabTextWidth();
		g.setFont(tabFont);
		for (Enumeration e = tabNames.elements(); e.hasMoreElements();) {
			String tab = (String) e.nextElement();
			switch (tabPlacement) {
				case BOTTOM:
					drawBottomTab(g, x, tab);
					x += fm.stringWidth(tab) + TAB_PADDING;
					tabEdges[tabIndex] = x;
					break;
				case LEFT:
					drawLeftTab(g, y, maxWidth, tab);
					y += fm.getHeight() + TAB_HEIGHT_PADDING;
					tabEdges[tabIndex] = y;
					break;
				case RIGHT:
					drawRightTab(g, y, maxWidth, tab);
					y += fm.getHeight() + TAB_HEIGHT_PADDING;
					tabEdges[tabIndex] = y;
					break;
				default:
					drawTopTab(g, x, tab);
					x += fm.stringWidth(tab) + TAB_PADDING;
					tabEdges[tabIndex] = x;
					break;
			}
			tabIndex++;
		}
		x = 2 - scrollOffset;
		y = 2;
		int selectedIndex = tabNames.indexOf(selectedTab);
		// Get the starting position for the currently selected tab.
		for (int i = 0; i < selectedIndex; i++) {
			if (tabPlacement == TOP || tabPlacement == BOTTOM)
				x += fm.stringWidth((String) tabNames.elementAt(i)) + TAB_PADDING;
			else
				y += fm.getHeight() + TAB_HEIGHT_PADDING;
		}
		// Draw the selected tab on top.
		switch (tabPlacement) {
			case BOTTOM:
				drawBottomTab(g, x, selectedTab);
				break;
			case LEFT:
				drawLeftTab(g, y, maxWidth, selectedTab);
				break;
			case RIGHT:
				drawRightTab(g, y, maxWidth, selectedTab);
				break;
			default:
				drawTopTab(g, x, selectedTab);
				break;
		}
	}

	/**
	 * A floating tab is reattached first so its component is back in the map. The name, its
	 * enabled bit and the child are removed, REMOVED is fired, and if it was selected the first
	 * enabled tab is chosen.
	 */
	public Component removeTab(String tabName) {
		if (tabName == null)
			return null;
		if (isDetached(tabName))
			reattachTab(tabName);
		Component comp = (Component) components.remove(tabName);
		if (comp != null) {
			super.remove(comp);
			int tabIndex = tabNames.indexOf(tabName);
			if (tabIndex >= 0) {
				tabNames.removeElementAt(tabIndex);
				// Make sure the BitSet maintains the correct order.
				int size = enabledTabs.size();
				for (int i = tabIndex; i < size - 1; i++) {
					if (enabledTabs.get(i + 1))
						enabledTabs.set(i);
					else
						enabledTabs.clear(i);
				}
				enabledTabs.clear(size - 1);
			}
			fireTabEvent(new ComponentStateEvent(ComponentStateEvent.REMOVED, this, tabName, comp));
			if (selectedTab.equals(tabName))
				selectTab(findEnabledTab());
		}
		repaint();
		return comp;
	}

	public boolean isFloatable() {
		return floatable;
	}

	/**
	 * Draws the caption in the foreground color: right-aligned in the strip for top and bottom
	 * placement, and near the bottom of the strip for side placement.
	 */
	private void drawCaption(Graphics g, Dimension size) {
		g.setFont(captionFont);
		if (caption != null && caption.trim().length() > 0) {
			Insets insets = getInsets();
			int x;
			int y;
			FontMetrics fm = g.getFontMetrics();
			g.setColor(getForeground());
			switch (tabPlacement) {
				case TOP:
					x = size.width - fm.stringWidth(caption) - MARGIN;
					g.drawString(caption, x, insets.top - MARGIN - fm.getDescent());
					break;
				case BOTTOM:
					x = size.width - fm.stringWidth(caption) - MARGIN;
					g.drawString(caption, x, (size.height - insets.bottom + MARGIN + fm.getHeight())
							- fm.getDescent());
					break;
				case LEFT:
					x = insets.left - MARGIN - fm.stringWidth(caption) - MARGIN;
					g.drawString(caption, x, size.height - fm.getDescent());
					break;
				case RIGHT:
					x = size.width - insets.right + MARGIN + MARGIN;
					g.drawString(caption, x, size.height - fm.getDescent());
					break;
			}
		}
	}

	/**
	 * Draws a raised frame: bright top and left lines, black bottom and right lines, and a darker
	 * inner line inside the black ones, all based on the selected tab's color.
	 */
	private void drawContentBorder(Graphics g, int x, int y, int w, int h) {
		Color tabColor = getTabColor(selectedTab);
		g.setColor(tabColor.brighter());
		g.drawLine(x, y, x, y + h);
		g.drawLine(x, y, x + w, y);
		g.setColor(Color.black);
		g.drawLine(x, y + h, x + w, y + h);
		g.drawLine(x + w, y, x + w, y + h);
		g.setColor(tabColor.darker());
		g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
		g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 1);
	}

	/**
	 * Hit-tests a point against the tab edges from the last paint and returns the tab under it, or
	 * null when the point is outside the strip or the tab is disabled.
	 */
	private String getTabAt(int x, int y) {
		String tab = null;
		Dimension size = size();
		int length = Math.min(tabNames.size(), tabEdges.length);
		int start = 0;
		int end = 0;
		int stripMin = 0;
		int stripMax = 0;
		Insets insets = this.getInsets();
		// Used only if no font metrics are available for the tab font.
		int fontHeight = 12;
		FontMetrics fm = getFontMetrics(tabFont);
		if (fm != null)
			fontHeight = fm.getHeight();
		// For every placement, stripMin is the lower bound and stripMax the upper bound across
		// the strip's thickness. Both bounds are exclusive.
		switch (tabPlacement) {
			// For example, with insets.top 24 and font height 15, stripMax is 19 and stripMin is
			// -1, so y values 0 through 18 are accepted.
			default:
				stripMax = insets.top - MARGIN;
				stripMin = stripMax - fontHeight - 5;
				break;
			case BOTTOM:
				stripMin = size.height - insets.bottom + MARGIN;
				stripMax = stripMin + fontHeight + 5;
				break;
			case LEFT:
				stripMax = insets.left - MARGIN;
				stripMin = stripMax - getMaxTabTextWidth() - MARGIN - 2;
				break;
			case RIGHT:
				stripMin = size.width - insets.right + MARGIN;
				stripMax = stripMin + getMaxTabTextWidth() + MARGIN + 2;
				break;
		}
		// start stays 0, but since the edges grow with the index, the first edge beyond the point
		// picks the tab that contains it.
		for (int i = 0; i < length; i++) {
			if (tabPlacement == TOP || tabPlacement == BOTTOM) {
				end = tabEdges[i];
				if (x >= start && x < end && y > stripMin && y < stripMax) {
					tab = (String) tabNames.elementAt(i);
					break;
				}
			} else {
				end = tabEdges[i];
				if (y >= start && y < end && x > stripMin && x < stripMax) {
					tab = (String) tabNames.elementAt(i);
					break;
				}
			}
		}
		if (tab != null && !isTabEnabled(tab)) {
			tab = null;
		}
		return tab;
	}

	/**
	 * Only acts when the name has a frame that still holds a component. It closes the frame, puts
	 * the component back as a child, re-enables the tab, fires RETACHED and selects the tab.
	 */
	public void reattachTab(String tabName) {
		if (tabName == null)
			return;
		Frame frame = (Frame) detachedFrames.get(tabName);
		if (frame == null)
			return;
		Component comp = null;
		try {
			comp = frame.getComponent(0);
			if (comp == null)
				return;
		} catch (ArrayIndexOutOfBoundsException e) {
			return;
		}
		frame.hide();
		frame.dispose();
		detachedFrames.remove(tabName);
		// The name stayed in tabNames while detached, so only the child and the map entry have to
		// be restored.
		super.add(tabName, comp);
		components.put(tabName, comp);
		setTabEnabled(tabName, true);
		fireTabEvent(new ComponentStateEvent(ComponentStateEvent.RETACHED, this, tabName, comp));
		selectTab(tabName);
	}

	public Component getTabComponent(String tabName) {
		return (Component) components.get(tabName);
	}

	/**
	 * Names that are not in the tab order count as disabled.
	 */
	public boolean isTabEnabled(String tabName) {
		int index = tabNames.indexOf(tabName);
		if (index >= 0)
			return enabledTabs.get(index);
		else
			return false;
	}

	public boolean isSelectedTab(String tabName) {
		return tabName != null ? tabName.equals(selectedTab) : false;
	}

	public boolean hasTab(String tabName) {
		return components.containsKey(tabName);
	}

	/**
	 * An index out of range gives null instead of an exception.
	 */
	public String getTabName(int i) {
		String result = null;
		try {
			result = (String) tabNames.elementAt(i);
		} catch (IndexOutOfBoundsException e) {
		}
		return result;
	}

	/**
	 * A null font falls back to the component's own font; the caption size changes the insets, so
	 * layout runs again.
	 */
	public void setCaptionFont(Font font) {
		if (font != null)
			this.captionFont = font;
		else
			this.captionFont = getFont();
		doLayout();
	}

	public Font getCaptionFont() {
		return captionFont;
	}

	public void setTabFont(Font font) {
		if (font != null)
			this.tabFont = font;
		else
			this.tabFont = getFont();
		doLayout();
	}

	public Font getTabFont() {
		return tabFont;
	}

	/**
	 * A press inside an arrow only marks it pressed, and scrolling waits for the release. A press
	 * on a tab selects it, or detaches it when it is already selected, the meta modifier is held
	 * and the panel is floatable.
	 */
	private void handleMouseDown(Event e) {
		if (hasOverflow() && leftArrowBounds.inside(e.x, e.y)) {
			leftArrowPressed = true;
			repaint();
		} else if (hasOverflow() && rightArrowBounds.inside(e.x, e.y)) {
			rightArrowPressed = true;
			repaint();
		} else if (getTabAt(e.x, e.y) != null) {
			String clickedTab = getTabAt(e.x, e.y);
			boolean metaDown = (e.modifiers & Event.META_MASK) == Event.META_MASK;
			boolean detachRequested = (selectedTab != null && selectedTab.equals(clickedTab) && metaDown);
			if (detachRequested && floatable)
				detachTab(clickedTab);
			else
				selectTab(clickedTab);
		}
	}

	public void removeTabListener(EventListener2 l) {
		listeners.removeElement(l);
	}

	public void paintContents(Graphics g) {
		Dimension size = size();
		g.setColor(getBackground());
		g.fillRect(0, 0, size.width, size.height);
		drawTabBackground(g, size);
		drawCaption(g, size);
		drawTabs(g, size);
		drawScrollArrows(g, size);
	}

	/**
	 * Draws into the back buffer when one can be made and copies it to the screen in one step;
	 * createImage gives null before the panel is displayable, and painting then goes straight to
	 * g.
	 */
	public final void paint(Graphics g) {
		Dimension size = size();
		if (offscreenImage == null || offscreenImage.getWidth(this) < size.width
				|| offscreenImage.getHeight(this) < size.height) {
			offscreenImage = createImage(size.width, size.height);
		}
		Graphics og = g;
		if (offscreenImage != null)
			og = offscreenImage.getGraphics();
		paintContents(og);
		if (og != g) {
			g.drawImage(offscreenImage, 0, 0, this);
			og.dispose();
		}
		// Runs after the tab drawing so the container's own painting is not covered by the buffer
		// copy.
		super.paint(g);
	}

	/**
	 * Null and disabled names are rejected and null is returned. Layout runs before the listeners
	 * are told. The old tab, which may be null, gets HIDDEN before the new tab gets SHOWN, and
	 * no events are sent when the same tab is selected again.
	 */
	public Component selectTab(String tabName) {
		// Returns the now-selected tab's component; a null or disabled name leaves the selection
		// unchanged.
		if (tabName == null || !isTabEnabled(tabName))
			return null;
		String oldTab = selectedTab;
		selectedTab = tabName;
		doLayout();
		if (!tabName.equals(oldTab)) {
			fireTabEvent(new ComponentStateEvent(ComponentStateEvent.HIDDEN, this, oldTab, getTabComponent(oldTab)));
			fireTabEvent(new ComponentStateEvent(ComponentStateEvent.SHOWN, this, tabName, getTabComponent(tabName)));
		}
		return getTabComponent(tabName);
	}

	/**
	 * Adds the locations of each parent up to and including the first Window, so the result is in
	 * the window's coordinate space, which is the screen for a top-level frame.
	 */
	private Point getAbsoluteLocation() {
		Point result = location();
		Container tmp = this;
		do {
			tmp = tmp.getParent();
			if (tmp != null) {
				Point loc = tmp.location();
				result.x += loc.x;
				result.y += loc.y;
			}
		} while (tmp != null && !(tmp instanceof Window));
		return result;
	}

	/**
	 * Places both arrows in the top-right of the tab strip. For example, with a width of 400, the
	 * left arrow starts at 378 and the right one at 389, each 10 wide and 14 high; for side
	 * placement no overflow exists, so nothing is drawn.
	 */
	private void drawScrollArrows(Graphics g, Dimension size) {
		int left = 0;
		int top = 0;
		Insets insets = getInsets();
		switch (tabPlacement) {
			case TOP:
				left = size.width - ARROW_WIDTH - 2;
				top = insets.top - ARROW_HEIGHT - MARGIN - 1;
				break;
			case BOTTOM:
				left = size.width - ARROW_WIDTH - 2;
				top = size.height - insets.bottom + MARGIN;
				break;
		}
		leftArrowBounds.reshape(left, top, ARROW_WIDTH / 2, ARROW_HEIGHT);
		rightArrowBounds.reshape(left + ARROW_WIDTH / 2 + 1, top, ARROW_WIDTH / 2, ARROW_HEIGHT);
		if (hasOverflow()) {
			drawLeftArrow(g, leftArrowBounds);
			drawRightArrow(g, rightArrowBounds);
		}
	}

	/**
	 * Fills the content area with the selected tab's color and frames it, so the selected tab and
	 * the body read as one piece.
	 */
	private void drawTabBackground(Graphics g, Dimension size) {
		Insets insets = getInsets();
		g.setColor(getTabColor(selectedTab));
		switch (tabPlacement) {
			default:
				g.fillRect(0, insets.top - MARGIN, size.width - 1, size.height - 1 - insets.top + MARGIN);
				drawContentBorder(g, 0, insets.top - MARGIN, size.width - 1, size.height - 1 - insets.top + MARGIN);
				break;
			case BOTTOM:
				g.fillRect(0, 0, size.width - 1, size.height - 1 - insets.bottom + MARGIN);
				drawContentBorder(g, 0, 0, size.width - 1, size.height - 1 - insets.bottom + MARGIN);
				break;
			case LEFT:
				g.fillRect(insets.left - MARGIN, 0, size.width - 1 - insets.left + MARGIN, size.height - 1);
				drawContentBorder(g, insets.left - MARGIN, 0, size.width - 1 - insets.left + MARGIN, size.height - 1);
				break;
			case RIGHT:
				g.fillRect(0, 0, size.width - 1 - insets.right + MARGIN, size.height - 1);
				drawContentBorder(g, 0, 0, size.width - 1 - insets.right + MARGIN, size.height - 1);
				break;
		}
	}

	/**
	 * Ignored for null, unknown, already detached names, or when floating is off. The tab stays in
	 * the order but disabled, and its component moves into a new frame sized like the content area
	 * and offset 20 pixels from the panel.
	 */
	public void detachTab(String tabName) {
		if (tabName == null || !hasTab(tabName) || isDetached(tabName) || !floatable)
			return;
		setTabEnabled(tabName, false);
		// Selection moves before the component leaves the map, so the HIDDEN event still carries
		// the old component.
		selectTab(findEnabledTab());
		Component comp = (Component) components.remove(tabName);
		CloseAwareFrame frame = new CloseAwareFrame(this, tabName);
		frame.setLayout(new BorderLayout());
		// The frame needs a native peer before its insets report the real window decorations used
		// in the size below.
		frame.addNotify();
		frame.add("Center", comp);
		detachedFrames.put(tabName, frame);
		Dimension size = size();
		Insets insets = getInsets();
		Insets frameInsets = frame.insets();
		frame.resize(size.width - insets.left - insets.right + frameInsets.left + frameInsets.right,
				size.height - insets.top - insets.bottom + frameInsets.top + frameInsets.bottom);
		Point loc = getAbsoluteLocation();
		frame.move(loc.x + 20, loc.y + 20);
		frame.show();
		comp.show();
		fireTabEvent(new ComponentStateEvent(ComponentStateEvent.DETACHED, this, tabName, comp));
	}

	/**
	 * Listeners are called one after another in registration order, on the caller's thread.
	 */
	private void fireTabEvent(ComponentStateEvent e) {
		for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
			((EventListener2) en.nextElement()).onEvent(e);
		}
	}

	/**
	 * Mouse down and up are handled here, and every event is still passed to the superclass.
	 */
	public boolean handleEvent(Event e) {
		// We only handle MOUSE_DOWN and MOUSE_UP.
		switch (e.id) {
			case Event.MOUSE_DOWN:
				handleMouseDown(e);
				break;
			case Event.MOUSE_UP:
				handleArrowRelease(e);
				break;
		}
		return super.handleEvent(e);
	}

	public TabPanel2() {
		this(TOP);
	}

	/**
	 * The background is set first because defaultColor copies it, so tabs start light gray.
	 * getFont can be null before the panel has a parent, hence the Dialog 12 fallback.
	 */
	public TabPanel2(int placement) {
		setBackground(Color.lightGray);
		setLayout(null);
		tabPlacement = placement;
		defaultColor = getBackground();
		tabColors = new Hashtable();
		textColor = Color.black;
		tabTextColors = new Hashtable();
		floatable = true;
		captionFont = getFont();
		if (captionFont == null)
			captionFont = new Font("Dialog", Font.PLAIN, 12);
		tabFont = captionFont;
		components = new Hashtable();
		tabNames = new Vector();
		tabEdges = new int[100];
		enabledTabs = new BitSet();
		leftArrowBounds = new Rectangle();
		rightArrowBounds = new Rectangle();
		listeners = new Vector();
		detachedFrames = new Hashtable();
	}

	/**
	 * Counts tab names, detached ones included, rather than the container's children.
	 */
	public int getComponentCount() {
		return tabNames.size();
	}

	/**
	 * Unknown names change nothing, though a repaint is still asked for.
	 */
	public void setTabEnabled(String tabName, boolean enabled) {
		int i = tabNames.indexOf(tabName);
		if (enabled && i >= 0) {
			enabledTabs.set(i);
		} else if (i >= 0) {
			enabledTabs.clear(i);
		}
		repaint();
	}

	/**
	 * Draws one tab hanging below the content border; a selected tab moves up 2 pixels and grows,
	 * so it covers the border line and its neighbours.
	 */
	private void drawBottomTab(Graphics g, int tabX, String tabText) {
		if (tabText == null)
			tabText = "";
		FontMetrics fm = g.getFontMetrics();
		Dimension size = size();
		Insets insets = getInsets();
		int width = fm.stringWidth(tabText) + TAB_PADDING - 1;
		int height = fm.getHeight() - 1;
		int y = size.height - insets.bottom + MARGIN;
		boolean selected = selectedTab.equals(tabText);
		if (selected) {
			y -= 2;
			tabX -= 2;
			height += 4;
			width += 4;
		}
		Color tabColor = getTabColor(tabText);
		g.setColor(tabColor);
		g.fillRect(tabX, y, width, height + 1);
		int x = tabX + width / 2 - fm.stringWidth(tabText) / 2;
		// The text baseline is one font height below the strip top, less the descent, so the text
		// sits inside the tab.
		int textY = size.height - insets.bottom + fm.getHeight() - fm.getDescent() + MARGIN;
		if (selected) {
			textY += 2;
		}
		Color tabTextColor = getTabTextColor(tabText);
		if (isTabEnabled(tabText)) {
			g.setColor(tabTextColor);
			g.drawString(tabText, x, textY);
		} else {
			g.setColor(tabColor.brighter());
			g.drawString(tabText, x + 1, textY + 1);
			g.setColor(tabColor.darker());
			g.drawString(tabText, x, textY);
		}
		g.setColor(Color.black);
		g.drawLine(tabX + 2, y + height + 2, tabX + width - 2, y + height + 2);
		g.drawLine(tabX + width - 1, y + height + 2, tabX + width, y + height + 1);
		if (selected) {
			g.drawLine(tabX + width, y + height, tabX + width, y + 2);
		} else {
			g.drawLine(tabX + width, y + height, tabX + width, y);
		}
		g.setColor(tabColor.darker());
		g.drawLine(tabX + 1, y + height + 1, tabX + width - 1, y + height + 1);
		if (selected) {
			g.drawLine(tabX + width - 1, y + height, tabX + width - 1, y + 1);
		} else {
			g.drawLine(tabX + width - 1, y + height, tabX + width - 1, y);
		}
		// A tab that runs under the arrows is masked from 6 pixels left of the arrow area and
		// given a torn edge; a selected one also gets its top line carried on to the panel edge.
		boolean overflow = hasOverflow() && tabX + width > leftArrowBounds.x;
		if (overflow) {
			g.setColor(getBackground());
			g.fillRect(size.width - ARROW_WIDTH - 6, y, 26, height + 4);
			g.setColor(tabColor);
			g.fillRect(size.width - ARROW_WIDTH - 8, y + 3, 2, height - 2);
			int x2 = leftArrowBounds.x - 3;
			g.setColor(tabColor.darker());
			g.drawLine(x2, y, x2 - 1, y + (int) (height * .3));
			g.drawLine(x2 - 1, y + (int) (height * .3), x2, y + (int) (height * .6));
			g.drawLine(x2, y + (int) (height * .6), x2 - 1, y + height + 1);
			g.setColor(Color.black);
			g.drawLine(x2 + 1, y, x2, y + (int) (height * .3));
			g.drawLine(x2, y + (int) (height * .3), x2 + 1, y + (int) (height * .6));
			g.drawLine(x2 + 1, y + (int) (height * .6), x2 - 1, y + height + 1);
			if (selected) {
				g.setColor(tabColor.darker());
				g.drawLine(x2 + 1, y, size.width - 1, y);
				g.setColor(Color.black);
				g.drawLine(x2 + 1, y + 1, size.width - 1, y + 1);
			}
		}
		// As in drawTopTab, a tab scrolled partly past the left edge gets a jagged edge instead of
		// its left border.
		if (tabX >= 0) {
			g.setColor(tabColor.brighter());
			g.drawLine(tabX, y, tabX, y + height);
			g.drawLine(tabX, y + height, tabX + 1, y + height + 2);
		} else if (tabX >= -width && tabX < 0) {
			int offset = height / 3;
			g.setColor(getBackground());
			g.fillRect(0, y + 2, 2, height + 2);
			g.fillRect(0, y + height + 2, 3, 2);
			g.setColor(tabColor);
			g.fillRect(2, y + 2, 3, height - 2);
			g.setColor(tabColor.darker());
			g.drawLine(0, y, 2, y + offset);
			g.drawLine(2, y + offset, 0, y + offset * 2);
			g.drawLine(0, y + offset * 2, 3, y + height + 2);
			g.setColor(tabColor.brighter());
			g.drawLine(1, y, 3, y + offset);
			g.drawLine(3, y + offset, 1, y + offset * 2);
			g.drawLine(1, y + offset * 2, 4, y + height + 1);
		}
	}

	/**
	 * Per-tab override first, then defaultColor; a null name goes through getDefaultColor, which
	 * returns the same value.
	 */
	public Color getTabColor(String tabName) {
		if (tabName != null) {
			Color c = (Color) tabColors.get(tabName);
			if (c != null)
				return c;
			else
				return defaultColor;
		} else {
			return getDefaultColor();
		}
	}

	public void setDefaultColor(Color color) {
		defaultColor = color;
		repaint();
	}

	public Color getDefaultColor() {
		return defaultColor;
	}

	/**
	 * Only affects later detach requests; tabs that are already floating stay detached.
	 */
	public void setFloatable(boolean value) {
		floatable = value;
	}

	public int getTabPlacement() {
		return tabPlacement;
	}
}
