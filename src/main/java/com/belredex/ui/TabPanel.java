/*
 * A panel that acts as its own layout manager: every child gets the same area below a strip of
 * tabs that paint draws itself, and the select methods hide every child but the chosen one. Tab
 * labels and two per-child flags are kept in tables keyed by the child component, filled when a
 * child is added with a label, and the flags pick each tab's outline and text colour. Tab geometry
 * comes from the selected font's metrics in computeTabBounds, which the size and layout methods
 * share. The flag methods repaint after each change.
 */
package com.belredex.ui;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.Hashtable;

/** the tabbed pane container **/
public class TabPanel extends Panel implements LayoutManager,ListControl
{
	/**
	 * Extra space added on every side of the container insets by getInsets.
	 */
	int padding = 3;
	/**
	 * Number of one-pixel lines in each drawn edge; it also enters every tab's width and height.
	 */
	int borderWidth  = 2;
	/**
	 * Space between the frame and the child area, used only by computeInsets.
	 */
	int tabPadding = 3;
	/**
	 * Space before the first tab, also added after the last tab in the width computeTabBounds
	 * returns.
	 */
	int leftMargin = 10;
	int tabGap = 10;
	/**
	 * Unselected tabs draw their labels in normalFont, but selectedFont's metrics size every tab.
	 */
	Font normalFont = new Font("Helvetica", Font.PLAIN, 12);
	Font selectedFont = new Font("Helvetica", Font.BOLD, 12);
	/**
	 * When set, the matching layout-size method returns this value unchanged and skips
	 * computation.
	 */
	Dimension minSize;
	Dimension prefSize;
	/**
	 * Null when no child is selected.
	 */
	Component selectedTab;
	/**
	 * One rectangle per child in child order, rebuilt on each call to computeTabBounds.
	 */
	Rectangle tabBounds[];
	/**
	 * Values are the label strings passed to addLayoutComponent; enabledTabs and markedTabs hold
	 * Boolean flags for the same keys.
	 */
	Hashtable tabLabels;
	Hashtable enabledTabs;
	Hashtable markedTabs;
	String title;

	/**
	 * The registered ActionListeners.
	 * @see #setActionListener(ActionListener)
	 * @see #removeActionListener(ActionListener)
	 */
	transient ActionListener actionListener;

	/**
	 * The colour setters at the end of the class forward to this object.
	 */
	ColorApplier colorDelegate = new ColorApplier(this);
	
	public TabPanel()
	{
		setLayout(this);
		// The tables must exist before any child is added, since addLayoutComponent writes into
		// all three.
		tabLabels = new Hashtable();
		markedTabs = new Hashtable();
		enabledTabs = new Hashtable();
		this.addMouseListener(new TabPressHandler(this));
		setBackground( ColorScheme.defaultFill );
		setForeground( ColorScheme.bodyText );
	}

	public int getSelectedIndex()
	{
		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++)
			if (selectedTab == children[i])
				return i;
		// Returns 0 both when the first child is selected and when nothing is selected.
		return 0;
	}

	public Component getSelectedComponent()
	{
		return selectedTab;
	}

	public String getSelectedLabel()
	{
		return (String)tabLabels.get(selectedTab);
	}

	/**
	 * Example with three children and idx 1: children 0 and 2 are hidden and child 1 becomes
	 * selectedTab. An index out of range hides every child and leaves selectedTab null.
	 */
	public void selectIndex(int idx)
	{
		Component before = selectedTab;
		selectedTab = null;

		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++)
		{
			Component child = children[i];
			if (idx == i)
				selectedTab = child;
			else
				child.setVisible(false);
		}
	
		// The selected child is skipped by the hide loop, so an unchanged selection needs neither
		// a repaint nor a setVisible call.
		if (before != selectedTab)
		{
			repaint();
			if (selectedTab != null)
				selectedTab.setVisible(true);			
		}
	}

	public void selectComponent(Component comp)
	{
		Component	before = selectedTab;
		selectedTab	= null;

		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++)
		{
			Component child = children[i];
			if (comp == child)
				selectedTab = child;
			else
				child.setVisible(false);
		}
	
		if (before != selectedTab)
		{
			repaint();
			if (selectedTab != null)
				selectedTab.setVisible(true);			
		}
	}

	public void selectLabel(String label)
	{
		Component	before = selectedTab;
		selectedTab	= null;

		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++)
		{
			Component child = children[i];
			String childLabel = (String)tabLabels.get(child);
			// An unlabeled child matches its index as a string, e.g. "2" for the third child; if
			// several children match, the last one becomes selectedTab.
			if (childLabel == null)
				childLabel = Integer.toString(i);

			if (childLabel.equals(label))
				selectedTab = child;
			else
				child.setVisible(false);
		}
	
		if (before != selectedTab)
		{
			repaint();
			if (selectedTab != null)
				selectedTab.setVisible(true);			
		}
	}

	/**
	 * These setters only store the value; it takes effect on the next layout or paint.
	 */
	public void setBorderWidth(int i)
	{
		borderWidth = i;
	}

	public void setTabPadding(int i)
	{
		tabPadding = i;
	}

	public void setPadding(int i)
	{
		padding = i;
	}

	public void setLeftMargin(int i)
	{
		leftMargin = i;
	}

	public void setTabGap(int i)
	{
		tabGap = i;
	}

	public void setNormalFont(Font f)
	{
		normalFont = f;
	}

	public void setSelectedFont(Font f)
	{
		selectedFont = f;
	}

	public void setMinimumSize(Dimension minSize)
	{
		this.minSize = minSize;
	}

	public void setPreferredSize(Dimension prefSize)
	{
		this.prefSize = prefSize;
	}

	public Insets getInsets()
	{
		Insets insets = super.getInsets();
		// Example: with zero container insets and padding 3, every side becomes 3.
		return new Insets(insets.top + padding, insets.left + padding, insets.bottom + padding, insets.right + padding);
	}

	/**
	 * Returns the area left for the children, with the tab strip added to the top. Example: zero
	 * container insets, padding 3, borderWidth 2, tabPadding 3, font height 15: top = 3 + 5 + 15 +
	 * 2 = 25, and each other side = 3 + 5 = 8.
	 */
	public Insets computeInsets()
	{
		FontMetrics fontMetrics = getFontMetrics(selectedFont);
		int outsideInset = borderWidth + tabPadding;
		Insets insets = getInsets();
		return new Insets(insets.top + outsideInset + fontMetrics.getHeight() + borderWidth, insets.left + outsideInset, insets.bottom + outsideInset, insets.right + outsideInset);
	}

	/**
	 * Lays tabs left to right and returns the width the strip needs. Example: insets 3, leftMargin
	 * 10, borderWidth 2, 'n' width 7, labels 30 and 40 wide: tab 0 spans 13 to 54, tab 1 spans 64
	 * to 115, result 115 + 10 + 3 = 128.
	 */
	int computeTabBounds()
	{
		FontMetrics fontMetrics = getFontMetrics(selectedFont);
		Insets insets = getInsets();
		int textWidth,width;
		int nWidth = fontMetrics.charWidth('n');
		int x = insets.left + leftMargin;
		int tabRight = x;
		int tabY = insets.top;
		int tabHeight = 2 * borderWidth + fontMetrics.getHeight();
		Component[] children = getComponents();
		tabBounds = new Rectangle[children.length];
		for (int i = 0; i < children.length; i++)
		{
			String labelText = (String)tabLabels.get(children[i]);
			if (labelText == null)
				labelText = Integer.toString(i);
			textWidth	= 0;
			// If measuring the label fails, the tab is sized as if the text were empty.
			try { textWidth = fontMetrics.stringWidth(labelText);}
			catch (ArrayIndexOutOfBoundsException	e)	{}
			// The width of 'n' is extra horizontal room around the label text.
			width = 2 * borderWidth + textWidth + nWidth;
			tabRight = x + width;
			tabBounds[i] = new Rectangle(x, tabY, width, tabHeight);
			x = tabRight + tabGap;
		}
		
		// With no children tabRight stays at the start x, giving insets plus two left margins.
		return tabRight + leftMargin + insets.right;
	}
	
	/**
	 * Starts at 10 by 10, grows to the largest child minimum, adds computeInsets, then widens to
	 * fit the tab strip; computeTabBounds also rebuilds tabBounds as a side effect.
	 */
	public Dimension minimumLayoutSize(Container parent)
	{
		if (minSize != null)
			return minSize;
		
		Component[] children = getComponents();
		int width = 10;
		int height = 10;
		for (int i = 0; i < children.length; i++)
		{
			Dimension d = children[i].getMinimumSize();
			if (width < d.width) width = d.width;
			if (height < d.height) height = d.height;
		}
		Insets insets = computeInsets();
		width += (insets.left + insets.right);
		height += (insets.top + insets.bottom);
		int tabWidth = computeTabBounds();
		if (width < tabWidth) width = tabWidth;
		return new Dimension(width, height);
	}

	/**
	 * Same computation as minimumLayoutSize, using each child's preferred size.
	 */
	public Dimension preferredLayoutSize(Container parent)
	{
		if (prefSize != null)
			return prefSize;
		
		Component[] children = getComponents();
		int width = 10;
		int height = 10;
		for (int i = 0; i < children.length; i++)
		{
			Dimension d = children[i].getPreferredSize();
			if (width < d.width) width = d.width;
			if (height < d.height) height = d.height;
		}
		Insets insets = computeInsets();
		width += (insets.left + insets.right);
		height += (insets.top + insets.bottom);
		int tabWidth = computeTabBounds();
		if (width < tabWidth) width = tabWidth;
		return new Dimension(width, height);
	}

	/**
	 * Called when a child is added with a string constraint. Both flags start false, and the child
	 * stays hidden until a select method picks it.
	 */
	public void addLayoutComponent(String labelText, Component component)
	{
		tabLabels.put(component, labelText);
		enabledTabs.put(component, Boolean.valueOf("false"));
		markedTabs.put(component, Boolean.valueOf("false"));
		component.setVisible(false);
	}

	public void removeLayoutComponent(Component component)
	{
		// Drops the label mapping; the flag tables are left as they are.
		tabLabels.remove(component);
	}

	/**
	 * Every child receives the same rectangle, so the children overlap and visibility alone
	 * decides which one shows.
	 */
	public void layoutContainer(Container parent)
	{
		Dimension size = this.getSize();
		Insets	insets = computeInsets();

		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++)
		{
			Component	child	= children[i];
			child.setBounds(insets.left, insets.top, size.width - insets.left - insets.right, size.height - insets.top - insets.bottom);
		}

		computeTabBounds();
	}

	/**
	 * Draws borderWidth parallel lines, each one pixel lower, shifting the ends by the skews to
	 * bevel the corners. Example: borderWidth 2, y 20, x from 0 to 50, skews 1 and -1 draw 0 to 49
	 * on row 20 and 1 to 48 on row 21.
	 */
	void drawTopEdge(Graphics g, int y, int leftX, int rightX, int lSkew, int rSkew)
	{
		int topEdge = y;
		for (int i = 0; i < borderWidth; i++)
		{
			g.drawLine(leftX, topEdge, rightX - 1, topEdge);
			topEdge += 1;
			leftX += lSkew;
			rightX += rSkew;
		}
	}
	
	/**
	 * Like drawTopEdge but starts one row above y and moves upward.
	 */
	void drawBottomEdge(Graphics g, int y, int leftX, int rightX, int lSkew, int rSkew)
	{
		int bottomEdge = y;
		for (int i = 0; i < borderWidth; i++)
		{
			bottomEdge -= 1;
			g.drawLine(leftX, bottomEdge, rightX - 1, bottomEdge);
			leftX += lSkew;
			rightX += rSkew;
		}
	}

	/**
	 * Draws vertical lines moving right from x, shifting their ends by the skews.
	 */
	void drawLeftEdge(Graphics g, int x, int topY, int bottomY, int tSkew, int bSkew)
	{
		int leftEdge = x;
		for (int i = 0; i < borderWidth; i++)
		{
			g.drawLine(leftEdge, topY, leftEdge, bottomY - 1);
			leftEdge += 1;
			topY += tSkew;
			bottomY += bSkew;
		}
	}

	/**
	 * Starts one column left of x and moves left.
	 */
	void drawRightEdge(Graphics g, int x, int topY, int bottomY, int tSkew, int bSkew)
	{
		int rightEdge = x;
		for (int i = 0; i < borderWidth; i++)
		{
			rightEdge -= 1;
			g.drawLine(rightEdge, topY, rightEdge, bottomY - 1);
			topY += tSkew;
			bottomY += bSkew;
		}
	}
	
	public void paint(Graphics g)
	{
		FontMetrics	normalFM = getFontMetrics(normalFont);
		FontMetrics fontMetrics = getFontMetrics(selectedFont);
		Dimension size = this.getSize();
		Insets insets = getInsets();
		Color foreground = getForeground();
		Color background = getBackground();
		Color lightEdge = ColorScheme.lighten(background);
		Color darkEdge = ColorScheme.darken(background);
		int nWidth = fontMetrics.charWidth('n');
		// Row of the line that separates the tabs from the body.
		int tabY = insets.top + borderWidth + fontMetrics.getHeight();
		int x = insets.left;
		int bottomY = size.height - insets.bottom;
		int rightEdge = size.width - insets.right;
		Component[] children = getComponents();
		// left and right end of the current tab
		int tabX = x + leftMargin;
		int tabRight = 0;
		int y;
		FontMetrics usedFM;
		Font usedFont;
		String labelText;
		
		// Keeps the body at least three border widths tall and wide so the bevelled edges cannot
		// cross.
		if (bottomY - tabY < 3 * borderWidth)
			bottomY = tabY + 3 * borderWidth;
		if (rightEdge - x < 3*borderWidth)
			rightEdge = x + 3*borderWidth;
		
		g.setColor(background);
		// Clears the tab strip across the full width before the tabs are drawn.
		g.fillRect(0, insets.top, size.width, (tabY + borderWidth) - insets.top);
		g.setColor(lightEdge);
		// Only the part of the top edge before the first tab is drawn here; the rest is drawn
		// under, between and after the tabs.
		drawTopEdge(g, tabY, x, tabX, 1, 1);  
		drawLeftEdge(g, x, tabY + 1, bottomY - 1, 1, -1);
		g.setColor(darkEdge);
		drawBottomEdge(g, bottomY, x, rightEdge - 1, 1, -1);
		drawRightEdge(g, rightEdge, tabY, bottomY, 1, -1);

		for (int i = 0; i < children.length; i++)
		{
			Component child = children[i];
			labelText = (String)tabLabels.get(children[i]);
			if (labelText == null)
				labelText = Integer.toString(i);

			y = tabY - borderWidth;
			// Widths come from selectedFont for every tab, matching computeTabBounds.
			tabRight = tabX + 2*borderWidth + fontMetrics.stringWidth(labelText) + nWidth;
			if (child == selectedTab)
			{
				usedFM = fontMetrics;
				usedFont = selectedFont;
				y -= usedFM.getHeight();

				// The enabled flag takes precedence over the marked flag; a tab with neither is
				// outlined in lightEdge.
				if( isEnabledTab( child ) )
				{
					g.setColor( ColorScheme.cautionYellow );
				}
				else 
				if( isMarked( child ) )
				{
					g.setColor( ColorScheme.focusTeal );
				}
				else
				{
					g.setColor(lightEdge);
				}
				// The selected tab's sides reach one row past tabY, and no line is drawn beneath
				// it, so it opens into the body.
				drawLeftEdge(g, tabX, y + 1, tabY + 1, 1, 1);
				drawTopEdge(g, y, tabX, tabRight - 1, 1, -1);
				g.setColor(darkEdge);
				drawRightEdge(g, tabRight, y, tabY + 1, 1, 1);
			}
			else
			{
				usedFM = normalFM;
				usedFont = normalFont;
				// The tab top is placed by this font's height, so tabs with different fonts can
				// start at different rows.
				y -= usedFM.getHeight();

				if( isEnabledTab( child ) )
				{
					g.setColor( ColorScheme.cautionYellow );
				}
				else 
				if( isMarked( child ) )
				{
					g.setColor( ColorScheme.focusTeal );
				}
				else
				{
					g.setColor(lightEdge);
				}
				drawLeftEdge(g, tabX, y + 1, tabY, 1, 0);
				drawTopEdge(g, y, tabX, tabRight - 1, 1, -1);
				g.setColor(lightEdge);
				// This line under an unselected tab closes it off from the body.
				drawTopEdge(g, tabY, tabX, tabRight, 1, -1);
				g.setColor(darkEdge);
				drawRightEdge(g, tabRight, y, tabY, 1, 0);
			}

			g.setFont(usedFont);
			
			try
			{
				// Label text uses alertRed when enabled, focusTeal when marked, otherwise the
				// foreground colour.
				if( isEnabledTab( child ) )
				{
					g.setColor( ColorScheme.alertRed );
				}
				else 
				if( isMarked( child ) )
				{
					g.setColor( ColorScheme.focusTeal );
				}
				else
				{
					g.setColor(foreground);
				}
				// The label is centred between tabX and tabRight.
				g.drawString(labelText, (tabX + tabRight - usedFM.stringWidth(labelText)) / 2, y + borderWidth + usedFM.getAscent());
			}
			catch (ArrayIndexOutOfBoundsException	e)	{}
			// Leaving early keeps tabRight at the last tab's right edge for the trailing line
			// below.
			if ((i + 1) == children.length)
				break;
			tabX = tabRight + tabGap;
			g.setColor(lightEdge);
			// Fills the top edge across the gap to the next tab.
			drawTopEdge(g, tabY, tabRight, tabX, -1, 1);
		}
		
		// With no tabs the top edge runs straight from the left margin to the right edge.
		if (children.length  == 0)
		{
			g.setColor(lightEdge);
			drawTopEdge(g, tabY, tabX, rightEdge - 1, 1, -1);
		}
		else if (rightEdge > tabRight)
		{
			g.setColor(lightEdge);
			// The left skew of -1 joins this line to the last tab's right bevel.
			drawTopEdge(g, tabY, tabRight, rightEdge - 1, -1, -1);
		}
	}
	
    /**
     * @param s the title of the panel
     * @see #getTitle
     */
    public void setTitle(String s) {
        title = s;
    }
    
    /** Get the title, or the selected tab's label when no title is set. */
    public String getTitle() {
		// Falls back to the selected tab's label.
		if (title == null)
			return this.getSelectedLabel();
        return title;
    }

	/**
	 * Register an ActionListener to receive notification of the
	 * selected ActionEvent.
	 *
	 * @param l The ActionListener.
	 * @see #removeActionListener(ActionListener)
	 */
	public void setActionListener(ActionListener l) {
		// Listeners are chained, so repeated calls add listeners instead of replacing one.
		actionListener = AWTEventMulticaster.add(actionListener , l);
	}

	/**
	 * Remove an ActionListener from the ActionListener list.
	 *
	 * @param l The ActionListener.
	 * @see #setActionListener(ActionListener)
	 */
	public void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener , l);
	}
	

	/**
	 * Resets both flags on every child, the same effect as clearFlags.
	 */
	public void commitEdit()
	{
		Component[]	children = getComponents();
		for (int i	= 0; i < children.length; i++)
		{
			Component	c	= children[i];
			enabledTabs.put(c, Boolean.valueOf("false"));
			markedTabs.put(c, Boolean.valueOf("false"));
		}
		repaint();
	}
	
	public void applyDefault()
	{
		// Marks every tab whose label equals the selected tab's label.
		markByLabel(getSelectedLabel());
	}
	
	public void markByLabel(String lbl)
	{
		Component[]	children = getComponents();
		for (int i	= 0; i < children.length; i++)
		{
			Component	c	= children[i];
			// lbl must be non-null, and every tab with an equal label is marked; this is the only
			// place the marked flag turns true.
			if (lbl.equals(tabLabels.get(c)))
				markedTabs.put(c, Boolean.valueOf("true"));
		}

		repaint();
	}
	
	public void setCurrentFlag(boolean e)
	{
		setEnabledByLabel(e, getSelectedLabel());
	}
	
	public void setEnabledByLabel(boolean e, String lbl)
	{
		Component[]	children = getComponents();
		for (int i	= 0; i < children.length; i++)
		{
			Component	c	= children[i];
			// Each tab with a matching label gets its enabled flag set to e, so false clears it.
			if (lbl.equals(tabLabels.get(c)))
				enabledTabs.put(c, new Boolean(e));
		}
		repaint();
	}
	
	/**
	 * Highlighting is ignored, and isAccepting and isValidating always report true.
	 */
	public void setHighlighted(boolean e) {}

	public void clearFlags()
	{
		Component[]	children = getComponents();
		for (int i	= 0; i < children.length; i++)
		{
			Component	c	= children[i];
			enabledTabs.put(c, Boolean.valueOf("false"));
			markedTabs.put(c, Boolean.valueOf("false"));
		}
		repaint();
	}
	
	public boolean isAnyMarked()
	{
		Component[]	children = getComponents();
		for (int i	= 0; i < children.length; i++)
			if (((Boolean)markedTabs.get(children[i])).booleanValue()) return true;
		return	false;
	}
	
	public boolean isMarked(Component tab)
	{
		return ((Boolean)markedTabs.get(tab)).booleanValue(); 
	}

	public boolean isAnyFlagged()
	{
		Component[]	children = getComponents();
		for (int i	= 0; i < children.length; i++)
			if (((Boolean)enabledTabs.get(children[i])).booleanValue()) return true;
		return	false;
	}
	
	public boolean isEnabledTab(Component tab)
	{
		return ((Boolean)enabledTabs.get(tab)).booleanValue();
	}
	
	public boolean isAccepting() { return	true; }
	
	public boolean isValidating() 
	{ 
		return	true;
	}

	public void setValidating(boolean e) {}
    
    public void setBackgroundColor(Color c) {
		// Forwards to colorDelegate instead of calling setBackground directly.
		colorDelegate.setBackgroundColor(c);
    }
    
    public void setForegroundColor(Color c) {
		colorDelegate.setForegroundColor(c);
    }

}
