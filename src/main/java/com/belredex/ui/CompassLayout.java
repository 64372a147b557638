package com.belredex.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * CompassLayout is similar to BorderLayout, except that it defines an additional set of positions.
 * In addition to five positions: North, South, East, West and Center, it includes NorthEast, NorthWest
 * SouthEast, SouthWest.
 * <p> The constraints are (type Component): <b>North, South, East, West, Center,
 * NorthEast, NorthWest, SouthEast, SouthWest.</b>
 */

public class CompassLayout implements LayoutManager {
    /**
     * Gaps separate neighbouring regions; margin is added on every side, inside the container
     * insets.
     */
    private int hgap;			// Horizontal gap.
    private int vgap;			// Vertical gap.
    private int margin;			// Margin.
    
    // The components.
    private Component north;	// Centered on top.
    private Component northWest; // Top-left.
    private Component west;		// Centered on left.
    private Component southWest; // Bottom left.
    private Component south;	// Centered on bottom.
    private Component southEast; // Bottom-right.
    private Component east;		// Centered on right.
    private Component northEast; // Top-Right.
    private Component center;	// Space left over.

    // Flags for whether the component is present or not.
    private boolean hasNorth;
    /**
     * These flags are rewritten by each sizing or layout pass and only describe the most recent
     * one.
     */
    private boolean hasNorthWest;
    private boolean hasWest;
    private boolean hasSouthWest;
    private boolean hasSouth;
    private boolean hasSouthEast;
    private boolean hasEast;
    private boolean hasNorthEast;
    private boolean hasCenter;
    
    /**
     * Creates a default compass layout.
     */
	public CompassLayout() {
		this(0, 0, 0);
	}

    /**
     * Creates a compass layout with the specified gaps.
     */
	public CompassLayout(int hgap, int vgap) {
		this(hgap, vgap, 0);
	}

    /**
     * Creates a compass layout with the specified gaps and margin.
     * @param hgap the horizontal gap variable.
     * @param vgap the vertical gap variable.
     */
	public CompassLayout(int hgap, int vgap, int margin) {
		this.hgap = hgap;
		this.vgap = vgap;
		this.margin = margin;
	}

	// Inherited from LayoutManager.
	public void addLayoutComponent(String constraints, Component comp) {
		// Constraint names are case-sensitive. A null or unknown name fails the assertion. Adding
		// under a name already in use replaces the stored component.
		Assertions.assertNotNullWithMessage(comp, "CompassLayout.addLayoutComponent - null comp");
		if ("Center".equals(constraints))
			center = comp;
		else if ("North".equals(constraints))
			north = comp;
		else if ("South".equals(constraints))
			south = comp;
		else if ("East".equals(constraints))
			east = comp;
		else if ("West".equals(constraints))
			west = comp;
		else if ("NorthWest".equals(constraints))
			northWest = comp;
		else if ("SouthWest".equals(constraints))
			southWest = comp;
		else if ("SouthEast".equals(constraints))
			southEast = comp;
		else if ("NorthEast".equals(constraints))
			northEast = comp;
		else
			Assertions.assertTrueWithMessage(false, "CompassLayout.addLayoutComponent name: " + constraints);
	}

	// Inherited from LayoutManager.
	public void removeLayoutComponent(Component comp) {
		Assertions.assertNotNullWithMessage(comp, "CompassLayout.removeLayoutComponent - null comp");
		// Components are matched by identity and only the first matching slot is cleared; an
		// unknown component is ignored.
		if (comp == center)
			center = null;
		else if (comp == north)
			north = null;
		else if (comp == south)
			south = null;
		else if (comp == east)
			east = null;
		else if (comp == west)
			west = null;
		else if (comp == northWest)
			northWest = null;
		else if (comp == southWest)
			southWest = null;
		else if (comp == southEast)
			southEast = null;
		else if (comp == northEast)
			northEast = null;
	}

	// Inherited from LayoutManager.
	public Dimension minimumLayoutSize(Container target) {
		// The minimum size is built from preferred sizes, so it always equals preferredLayoutSize.
		hasNorth = false;
		hasWest = false;
		hasSouth = false;
		hasEast = false;
		hasCenter = false;
		
		Dimension minSize = new Dimension(0, 0);

		Dimension size = null;
		Dimension eastSize = null;
		Dimension westSize = null;
		Dimension centerSize = null;
		Dimension northSize = null;
		Dimension southSize = null;
		
		// Find the minimum width for the east and west sides, and the minimum height for the
		// north and south.
		
		// East:
		if (east != null && east.isVisible()) {
			hasEast = true;
			size = eastSize = east.getPreferredSize();
			// East and west each add their width plus hgap; center adds no gap. East 50, west 40,
			// center 100, hgap 5 gives 200.
			minSize.width += size.width + hgap;
			minSize.height = Math.max(size.height, minSize.height);
		}
		
		// West:
		if (west != null && west.isVisible()) {
			hasWest = true;
			size = westSize = west.getPreferredSize();
			minSize.width += size.width + hgap;
			minSize.height = Math.max(size.height, minSize.height);
		}
		
		// Center:
		if (center != null && center.isVisible()) {
			hasCenter = true;
			size = centerSize = center.getPreferredSize();
			minSize.width += size.width;
			minSize.height = Math.max(size.height, minSize.height);
		}
		
		// North:
		if (north != null && north.isVisible()) {
			hasNorth = true;
			size = northSize = north.getPreferredSize();
			minSize.width = Math.max(size.width, minSize.width);
			// North and south stack their height plus vgap onto the middle row. A middle row 80
			// tall with north 30 and vgap 4 gives 114. They only widen the result to their own
			// width.
			minSize.height += size.height + vgap;
		}
		

		// South:
		if (south != null && south.isVisible()) {
			hasSouth = true;
			size = southSize = south.getPreferredSize();
			minSize.width = Math.max(size.width, minSize.width);
			minSize.height += size.height + vgap;
		}
		
		// Northwest - needs north, west and center present.
		if ((northWest != null) && northWest.isVisible() && hasNorth && hasWest && hasCenter) {
			// Corners never add their own size. They only ensure the side column fits beside north
			// or center. West 40, north 150, center 100 gives at least 190. Only one left corner
			// and one right corner is checked.
			minSize.width = Math.max(minSize
				.width, Math.max(westSize.width + northSize.width, westSize.width	+ centerSize.width));
		}
		else
		// Southwest - needs south, west and center present.
		if ((southWest != null) && southWest.isVisible() && hasSouth && hasWest && hasCenter) {
			minSize.width = Math.max(minSize
				.width, Math.max(westSize.width + centerSize.width, westSize.width	+ southSize.width));
		}

		// Northeast - needs north, east and center present.
		if ((northEast != null) && northEast.isVisible() && hasNorth && hasEast && hasCenter) {
			minSize.width = Math.max(minSize
				.width, Math.max(eastSize.width + northSize.width, eastSize.width + centerSize.width));
		}
		else
		// Southeast - needs south, east and center present.
		if ((southEast != null) && southEast.isVisible() && hasSouth && hasEast && hasCenter) {
			minSize.width = Math.max(minSize
				.width, Math.max(eastSize.width + centerSize.width, eastSize.width + southSize.width));
		}

		// Margin counts twice per axis: insets of 2 on each side and margin 10 add 24 to each
		// dimension.
		Insets insets = target.getInsets();
		minSize.width += insets.left + insets.right + margin + margin;
		minSize.height += insets.top + insets.bottom + margin + margin;
		return minSize;
	}

	// Inherited from LayoutManager.
	public Dimension preferredLayoutSize(Container target) {
		// Reset the presence flags.
		hasNorth = false;
		hasWest = false;
		hasSouth = false;
		hasEast = false;
		hasCenter = false;
		
		Dimension prefSize = new Dimension(0, 0);

		Dimension d = null;
		Dimension eastSize = null;
		Dimension westSize = null;
		Dimension centerSize = null;
		Dimension northSize = null;
		Dimension southSize = null;
		
		// Find the preferred height and width.

		//  East:
		if (east != null && east.isVisible()) {
			hasEast = true;
			d = eastSize = east.getPreferredSize();
			prefSize.width += d.width + hgap;
			prefSize.height = Math.max(d.height, prefSize.height);
		}
		
		// West:
		if (west != null && west.isVisible()) {
			hasWest = true;
			d = westSize = west.getPreferredSize();
			prefSize.width += d.width + hgap;
			prefSize.height = Math.max(d.height, prefSize.height);
		}
		
		// Center:
		if (center != null && center.isVisible()) {
			hasCenter = true;
			d = centerSize = center.getPreferredSize();
			prefSize.width += d.width;
			prefSize.height = Math.max(d.height, prefSize.height);
		}
		
		// North:
		if (north != null && north.isVisible()) {
			hasNorth = true;
			d = northSize = north.getPreferredSize();
			prefSize.width = Math.max(d.width, prefSize.width);
			prefSize.height += d.height + vgap;
		}
		

		// South:
		if (south != null && south.isVisible()) {
			hasSouth = true;
			d = southSize = south.getPreferredSize();
			prefSize.width = Math.max(d.width, prefSize.width);
			prefSize.height += d.height + vgap;
		}
		
		// Northwest - needs north, west and center present.
		if ((northWest != null) && northWest.isVisible() && hasNorth && hasWest && hasCenter) {
			prefSize.width = Math.max(prefSize
				.width, Math.max(westSize.width + northSize.width, westSize.width	+ centerSize.width));
		}
		else
		// Southwest - needs south, west and center present.
		if ((southWest != null) && southWest.isVisible() && hasSouth && hasWest && hasCenter) {
			prefSize.width = Math.max(prefSize
				.width, Math.max(westSize.width + centerSize.width, westSize.width	+ southSize.width));
		}

		// Northeast - needs north, east and center present.
		if ((northEast != null) && northEast.isVisible() && hasNorth && hasEast && hasCenter) {
			prefSize.width = Math.max(prefSize
				.width, Math.max(eastSize.width + northSize.width, eastSize.width + centerSize.width));
		}
		else
		// Southeast - needs south, east and center present.
		if ((southEast != null) && southEast.isVisible() && hasSouth && hasEast && hasCenter) {
			prefSize.width = Math.max(prefSize
				.width, Math.max(eastSize.width + centerSize.width, eastSize.width + southSize.width));
		}

		// Same insets and margin rule as minimumLayoutSize.
		Insets insets = target.getInsets();
		prefSize.width += insets.left + insets.right + margin + margin;
		prefSize.height += insets.top + insets.bottom + margin + margin;
		return prefSize;
	}

	// Inherited from LayoutManager.
	public void layoutContainer(Container target) {
		// Reset variables.
		hasNorth = false;
		hasWest = false;
		hasSouth = false;
		hasEast = false;		
		hasCenter = false;
		hasNorthWest = false;
		hasSouthWest = false;
		hasSouthEast = false;
		hasNorthEast = false;

		// Only side presence is set here; corner flags are set below as each corner is measured.
		if (east != null && east.isVisible()) {
			hasEast = true;
		}
		if (west != null && west.isVisible()) {
			hasWest = true;
		}
		if (center != null && center.isVisible()) {
			hasCenter = true;
		}
		if (north != null && north.isVisible()) {
			hasNorth = true;
		}
		if (south != null && south.isVisible()) {
			hasSouth = true;
		}
		
		
		Insets insets = target.getInsets();
		// These are the edges of the free area; right and bottom are exclusive coordinates.
		int top = insets.top + margin;
		int bottom = target.getSize().height - (insets.bottom + margin);
		int left = insets.left + margin;
		int right = target.getSize().width - (insets.right + margin);
		
		// Find Northwest and SouthWest coordinates.
		
		// Inner edges of the corners. These
		// values set the extent of the corners for the north and south.
		int topLeft = left;
		int topRight = right;
		int bottomLeft = left;
		int bottomRight = right;
		
		// Heights (begin with 0 indicating not present).
		int topLeftHt = 0;
		int topRightHt = 0;
		int bottomLeftHt = 0;
		int bottomRightHt = 0;
		
		// Left hand
		if ((northWest != null) && northWest.isVisible()) {
			hasNorthWest = true;
			// Use the West width if present, else the NorthWest width.
			if (hasWest) {
				// A corner takes the west width when present so it lines up with the west column.
				// The hgap is included in topLeft.
				topLeft += west.getPreferredSize().width + hgap;
			} else {
				topLeft += northWest.getPreferredSize().width + hgap;
			}
			// If North is present, use its height.  Else, use the NorthWest height.
			if (hasNorth) {
				// A corner takes the north height when present so it lines up with the north row.
				topLeftHt = north.getPreferredSize().height;
			} else {
				topLeftHt = northWest.getPreferredSize().height;
			}
		}
		
		// Bottom left.
		if ((southWest != null) && southWest.isVisible()) {
			hasSouthWest = true;
			// Use the West width if present, else the SouthWest width.
			if (hasWest) {
				bottomLeft += west.getPreferredSize().width + hgap;
			} else {
				bottomLeft += southWest.getPreferredSize().width + hgap;
			}
			// If South is present, use its height.  Else, use the SouthWest height.
			if (hasSouth) {
				bottomLeftHt = south.getPreferredSize().height;
			} else {
				bottomLeftHt = southWest.getPreferredSize().height;
			}
		}

		// Find Northeast and SouthEast coordinates.
		// Upper right hand
		if ((northEast != null) && northEast.isVisible()) {
			hasNorthEast = true;
			// Use the East width if present, else the NorthEast width.
			if (hasEast) {
				topRight -= east.getPreferredSize().width + hgap;
			} else {
				topRight -= northEast.getPreferredSize().width + hgap;
			}
			// If North is present, use its height.  Else, use the NorthEast height.
			if (hasNorth) {
				topRightHt = north.getPreferredSize().height;
			} else {
				topRightHt = northEast.getPreferredSize().height;
			}
		}

		// Bottom right
		if ((southEast != null) && southEast.isVisible()) {
			hasSouthEast = true;
			// Use the East width if present, else the SouthEast width.
			if (hasEast) {
				bottomRight -= east.getPreferredSize().width + hgap;
			} else {
				bottomRight -= southEast.getPreferredSize().width + hgap;
			}
			// If South is present, use its height.  Else, use the SouthEast height.
			if (hasSouth) {
				bottomRightHt = south.getPreferredSize().height;
			} else {
				bottomRightHt = southEast.getPreferredSize().height;
			}
		}
		
		// Now that we have the corner coordinates, place corners.
		if (hasNorthWest) {
			// Width drops the trailing hgap. With left 10, west 40 and hgap 5, topLeft is 55 and
			// the width is 40.
			northWest.setBounds(left, top, topLeft - left - hgap, topLeftHt);
		}
		
		if (hasNorthEast) {
			// The x position skips the hgap that topRight already reserved.
			northEast.setBounds(topRight + hgap, top, right - topRight - hgap, topRightHt);
		}
		
		if (hasSouthWest) {
			// Bottom corners hang upward from the bottom edge.
			southWest.setBounds(left, bottom - bottomLeftHt, bottomLeft - left - hgap, bottomLeftHt);
		}
		
		if (hasSouthEast) {
			southEast.setBounds(bottomRight + hgap, bottom - bottomRightHt, right - bottomRight - hgap, bottomRightHt);
		}
		
		// Put the north at the top.
		if (hasNorth) {
			
			// Shrink to fit within the corners.
			north.setSize(topRight - topLeft, north.getSize().height);
			
			// Preferred size is read after the width is set, so a component whose height depends
			// on its width is measured at the width it gets.
			Dimension d = north.getPreferredSize();
			north.setBounds(topLeft, top, topRight - topLeft, d.height);
			// North and south move top and bottom before east and west are placed. The sides and
			// center therefore span only the height between them, while corners overlap the north
			// and south rows.
			top += d.height + vgap;
		}

		// Put the south at the bottom.
		if (hasSouth) {
			
			// Shrink to fit within the corners.
			south.setSize(bottomRight - bottomLeft, south.getSize().height);
			
			Dimension d = south.getPreferredSize();
			south.setBounds(bottomLeft, bottom - d.height, bottomRight - bottomLeft, d.height);
			bottom -= d.height + vgap;
		}
		
		// Put the east at the right.
		if (hasEast) {
			// Shrink to fit within the center.
			east.setSize(east.getSize().width, bottom - top);
			Dimension d = east.getPreferredSize();
			// East keeps its preferred width, fills the remaining height and narrows the center.
			east.setBounds(right - d.width, top, d.width, bottom - top);
			right -= d.width + hgap;
		}
		
		// Put the west at the left.
		if (hasWest) {
			// Shrink to fit within the center.
			west.setSize(west.getSize().width, bottom - top);
			Dimension d = west.getPreferredSize();
			west.setBounds(left, top, d.width, bottom - top);
			left += d.width + hgap;
		}

		// Finally, add the center.
		if (hasCenter) {
			// The center gets whatever remains. If the container is too small, the width or height
			// can be negative.
			center.setBounds(left, top, right - left, bottom - top);
		}
	}
}
