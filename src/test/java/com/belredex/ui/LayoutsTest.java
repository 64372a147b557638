/*
 * Checks five layouts by placing canvases of fixed preferred size, laying them out and comparing
 * exact bounds, preferred sizes and whether the controls the layouts manage are visible. Only the
 * slide panel test gives its components peers, adding them without showing the frame and disposing
 * of it at the end.
 */
package com.belredex.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class LayoutsTest {

	/**
	 * A Canvas has no content of its own to size, so its preferred size is exactly w by h.
	 */
	static Component box(int w, int h) {
		Canvas c = new Canvas();
		c.setPreferredSize(new Dimension(w, h));
		return c;
	}

	@Test
	void compassLayoutPlacesSidesCornersAndCenter() {
		// The bounds below leave 2 pixels between columns and 3 between rows. West ends at 20 and
		// north starts at 22, while north ends at 10 and the sides start at 13.
		Panel p = new Panel(new CompassLayout(2, 3));
		Component n = box(50, 10), s = box(50, 15), e = box(30, 40), w = box(20, 40);
		Component c = box(10, 10), nw = box(99, 99), se = box(99, 99);
		p.add("North", n); p.add("South", s); p.add("East", e); p.add("West", w);
		p.add("Center", c); p.add("NorthWest", nw); p.add("SouthEast", se);
		p.setSize(200, 100);
		// nw and se ask for 99 by 99 but get 20 by 10 and 30 by 15. The middle row is 100 - 10 -
		// 15 - 3 - 3 = 69 high, and the center is 200 - 20 - 30 - 2 - 2 = 146 wide.
		p.doLayout();
		// corners take the width of their side column and the height of their row
		assertEquals(new Rectangle(0, 0, 20, 10), nw.getBounds());
		assertEquals(new Rectangle(170, 85, 30, 15), se.getBounds());
		assertEquals(new Rectangle(22, 0, 178, 10), n.getBounds());
		assertEquals(new Rectangle(0, 85, 168, 15), s.getBounds());
		assertEquals(new Rectangle(170, 13, 30, 69), e.getBounds());
		assertEquals(new Rectangle(0, 13, 20, 69), w.getBounds());
		assertEquals(new Rectangle(22, 13, 146, 69), c.getBounds());
		// A name that is not a compass position is refused.
		assertThrows(IllegalArgumentException.class, () -> p.add("Middle", box(1, 1)));
	}

	@Test
	void gapLayoutStacksVisibleChildrenWithAlignment() {
		Panel p = new Panel(new GapLayout(Placement.LEFT, Placement.TOP, 5));
		Component a = box(40, 10), hidden = box(60, 20), b = box(30, 10);
		hidden.setVisible(false);
		p.add(a); p.add(hidden); p.add(b);
		p.setSize(100, 100);
		p.doLayout();
		// The hidden child takes no place, so b starts at 10 + 5 = 15. The preferred height is 10
		// + 5 + 10 = 25, and the width is that of the widest visible child, 40.
		assertEquals(new Rectangle(0, 0, 40, 10), a.getBounds());
		assertEquals(new Rectangle(0, 15, 30, 10), b.getBounds());
		assertEquals(new Dimension(40, 25), p.getPreferredSize());

		p.setLayout(new GapLayout(Placement.RIGHT, Placement.BOTTOM, 5));
		p.doLayout();
		// Aligned right and bottom, the stack of height 25 starts at 100 - 25 = 75. Each child
		// ends at x 100: a starts at 60 and b at 70.
		assertEquals(new Rectangle(60, 75, 40, 10), a.getBounds());
		assertEquals(new Rectangle(70, 90, 30, 10), b.getBounds());
		// a hidden first child adds no gap: the stack still ends at the bottom
		a.setVisible(false);
		// Only b counts now, so the preferred size is 30 by 10.
		assertEquals(new Dimension(30, 10), p.getPreferredSize());
		p.doLayout();
		assertEquals(new Rectangle(70, 90, 30, 10), b.getBounds());
		// Two vertical placements are refused.
		assertThrows(IllegalArgumentException.class, () -> new GapLayout(Placement.TOP, Placement.TOP, 5));
	}

	@Test
	void contentLayoutShowsSlideArrowsOnlyForAnOversizedComponent() {
		Frame f = new Frame();
		SlidePanel slide = new SlidePanel(SlidePanel.HORIZONTAL, 0, 0);
		Component wide = box(500, 20);
		slide.setComponent(wide);
		f.add(slide);
		f.setSize(200, 80);
		// addNotify creates the peers without showing the frame, so validate lays everything out.
		f.addNotify();
		f.validate();
		try {
			// BufferLayout gave the unsized component its preferred size; the panel centres it
			assertEquals(new Dimension(500, 20), wide.getSize());
			assertEquals(0, wide.getX());
			// Content wider than the panel shows the next arrow enabled and, at the start, the
			// previous arrow disabled.
			assertTrue(slide.getNextButton().isVisible());
			assertTrue(slide.getNextButton().isEnabled());
			assertFalse(slide.getPrevButton().isEnabled());

			wide.setSize(50, 20);
			slide.doLayout();
			// Once the content fits, the next arrow is hidden.
			assertFalse(slide.getNextButton().isVisible());
		} finally {
			f.dispose();
		}
	}

	@Test
	void hostedLayoutShowsScrollbarsOnlyWhenContentOverflows() {
		final Dimension contentSize = new Dimension(500, 400);
		final int[] position = new int[2];
		// The subclass reports a content size that the test can change, and it records each scroll
		// position it is given.
		ScrollPanel scroller = new ScrollPanel() {
			public Dimension getContentSize() { return contentSize; }
			public void onScrollPositionChanged(int x, int y) { position[0] = x; position[1] = y; }
			public void onScrollbarsChanged() {}
		};
		scroller.setContent(new Canvas());
		scroller.setSize(200, 150);
		scroller.doLayout();
		assertTrue(scroller.getHorizontalScrollbar().isVisible());
		assertTrue(scroller.getVerticalScrollbar().isVisible());
		assertTrue(scroller.getCorner().isVisible());
		// The horizontal maximum is the content width, 500, and its visible amount is the width of
		// the content viewport.
		assertEquals(500, scroller.getHorizontalScrollbar().getMaximum());
		assertEquals(scroller.getContent().getSize().width, scroller.getHorizontalScrollbar().getVisibleAmount());

		contentSize.setSize(100, 100);
		scroller.doLayout();
		assertFalse(scroller.getHorizontalScrollbar().isVisible());
		assertFalse(scroller.getVerticalScrollbar().isVisible());
		// Without scrollbars the content gets 198 by 148 in a 200 by 150 panel, 2 pixels less each
		// way.
		assertEquals(new Dimension(198, 148), scroller.getContent().getSize());
	}

	@Test
	void bufferLayoutSizesNewChildrenAndNeverMovesPlacedOnes() {
		Panel p = new Panel(new BufferLayout());
		Component fresh = box(40, 30), placed = box(10, 10);
		placed.setBounds(-20, 5, 70, 12);
		p.add(fresh); p.add(placed);
		p.setSize(30, 30);
		p.doLayout();
		// The fresh child gets its preferred 40 by 30 at the origin. The placed child keeps its
		// negative x and its own size.
		assertEquals(new Rectangle(0, 0, 40, 30), fresh.getBounds());
		assertEquals(new Rectangle(-20, 5, 70, 12), placed.getBounds());
		// The preferred size is 70 by 30, the largest child width and height. The far edges are
		// not used: the placed child ends at x 50.
		assertEquals(new Dimension(70, 30), p.getPreferredSize());
	}
}
