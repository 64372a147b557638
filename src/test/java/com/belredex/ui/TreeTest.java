/*
 * Tests TileContainer, a scrolling tree of TreeTile rows, in two ways: in a shown window driven by
 * synthetic mouse and key presses, and by direct calls to its navigation, expand, collapse and
 * selection methods. tree builds the same five-node tree for each test. Its listener turns each
 * call into a string: "action" plus the label on activation, otherwise the state-change number
 * plus the label. The window helpers run through EventQueue.invokeAndWait, so each action has
 * finished before the next assertion.
 */
package com.belredex.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TreeTest {

	static Image icon(int size) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.orange);
		g.fillRect(0, 0, size, size);
		g.dispose();
		return image;
	}

	/**
	 * Two 16-pixel and two 9-pixel solid squares, shared by every tile the tests build.
	 */
	static final Image[] ICONS = { icon(16), icon(16), icon(9), icon(9) };

	/** Root { A { A1, A2 }, B }, 22 pixels a row; only the root is expanded. */
	static TileContainer tree(List<String> events) {
		TileContainer tree = new TileContainer();
		String[] labels = { "Root", "A", "A1", "A2", "B" };
		int[] generations = { 0, 1, 2, 2, 1 };
		for (int i = 0; i < labels.length; i++) {
			TreeTile tile = new TreeTile(tree, ICONS, labels[i]);
			// The flag is true only for Root and A, the two nodes with children, and the array
			// holds generation + 1 entries, all false.
			tile.setLineage(generations[i], i < 2, new boolean[generations[i] + 1]);
			tile.setWidth(200);
			tile.setHeight(22);
			tree.getTiles().add(tile);
		}
		tree.getTile(0).toggleExpanded();
		tree.addListener(new SelectionListener2() {
			public void itemSelected(TreeEvent e) {
				events.add("action " + e.getTile().getLabel());
			}

			public void itemDeselected(TreeEvent e) {
				events.add(e.getStateChange() + " " + e.getTile().getLabel());
			}
		});
		return tree;
	}

	static List<String> shown(TileContainer tree) throws Exception {
		List<String> labels = new ArrayList<>();
		EventQueue.invokeAndWait(() -> { // the cursor is shared with painting, on the event thread
			// Starting with navigate(null, 7) and repeating navigate(null, 8) until it gives null
			// lists the shown rows from top to bottom; once A is expanded, that is all five.
			for (TreeTile t = tree.navigate(null, 7); t != null; t = tree.navigate(null, 8)) {
				labels.add(t.getLabel());
			}
		});
		return labels;
	}

	static void press(Component canvas, int x, int y, int clicks) throws Exception {
		EventQueue.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas,
				MouseEvent.MOUSE_PRESSED, 0, 0, x, y, clicks, false, MouseEvent.BUTTON1)));
	}

	static void paint(TileContainer tree) throws Exception {
		EventQueue.invokeAndWait(() -> tree.paint(tree.getGraphics())); // view follows the tiles
	}

	static void key(Component canvas, int code) throws Exception {
		KeyEvent e = new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		EventQueue.invokeAndWait(() -> {
			// The listeners are called directly instead of dispatching the event, so the result
			// does not depend on which component has keyboard focus.
			for (KeyListener l : canvas.getKeyListeners())
				l.keyPressed(e);
		});
	}

	@Test
	void treeExpandsSelectsMovesAndActivatesInAWindow() throws Exception {
		List<String> events = new ArrayList<>();
		TileContainer tree = tree(events);
		Frame frame = new Frame();
		frame.add(tree);
		// At 90 pixels tall, the frame shows fewer than the five 22-pixel rows (110 pixels), so
		// the tree has to scroll vertically.
		frame.setSize(260, 90);
		frame.setVisible(true);
		try {
			Component canvas = tree.getContent();
			paint(tree);
			press(canvas, 8, 33, 1);                      // expand icon of A, row 1
			assertEquals(List.of("Root", "A", "A1", "A2", "B"), shown(tree));
			paint(tree);
			press(canvas, 49, 55, 1);                     // icon of A1, row 2
			assertEquals(2, tree.getSelectedIndex());
			key(canvas, KeyEvent.VK_HOME);
			assertEquals(0, tree.getSelectedIndex());
			key(canvas, KeyEvent.VK_PAGE_DOWN);           // a page down: B, the last node
			assertEquals(4, tree.getSelectedIndex());
			assertTrue(tree.getVerticalScrollbar().getValue() > 1);
			key(canvas, KeyEvent.VK_DOWN);                // past the last node
			assertEquals(4, tree.getSelectedIndex());
			key(canvas, KeyEvent.VK_PAGE_UP);
			assertEquals(0, tree.getSelectedIndex());
			key(canvas, KeyEvent.VK_END);
			assertEquals(4, tree.getSelectedIndex());
			paint(tree);
			// Subtracting the scroll value turns A1's content position (row 2, y 55) into a point
			// on the canvas. A single press and then a double press activate A1, and the earlier
			// expansion of A has left "3 A" in events.
			press(canvas, 49, 55 - tree.getVerticalScrollbar().getValue(), 1);
			press(canvas, 49, 55 - tree.getVerticalScrollbar().getValue(), 2);
			assertEquals("action A1", events.get(events.size() - 1));
			assertTrue(events.contains("3 A"));
			// a node taller than the view is scrolled to its top, below four 22-pixel rows
			tree.getTile(4).setHeight(300);
			// Recomputes the scroll range after B grows, on the event thread like the other window
			// calls.
			EventQueue.invokeAndWait(tree::onScrollbarsChanged);
			key(canvas, KeyEvent.VK_HOME);
			for (int i = 0; i < 4; i++) {
				key(canvas, KeyEvent.VK_DOWN);
			}
			assertEquals(88, tree.getVerticalScrollbar().getValue());
		} finally {
			frame.dispose();
		}
	}

	@Test
	void navigationSkipsCollapsedBranchesAndStopsAtTheEnds() {
		TileContainer tree = tree(new ArrayList<>());
		TreeTile root = tree.getTile(0), a = tree.getTile(1), a2 = tree.getTile(3), b = tree.getTile(4);
		assertSame(b, tree.navigate(a, 8));            // A collapsed: A1, A2 skipped
		assertSame(a, tree.navigate(b, 9));
		assertNull(tree.navigate(a, 5));               // no child while collapsed
		assertNull(tree.navigate(b, 8));               // last node
		assertNull(tree.navigate(root, 9));            // first node
		assertNull(tree.navigate(root, 6));            // a root has no parent
		assertSame(b, tree.navigate(a2, 8));           // from a hidden node to the next shown
		tree.expand(a);
		assertSame(tree.getTile(2), tree.navigate(a, 5));
		// With A expanded, the row before B is now A2 instead of A.
		assertSame(a2, tree.navigate(b, 9));
		assertSame(a, tree.navigate(a2, 6));
		assertSame(root, tree.navigate(a, 6));
	}

	@Test
	void expandCollapseAndSelectionStateFireEvents() {
		List<String> events = new ArrayList<>();
		TileContainer tree = tree(events);
		TreeTile a = tree.getTile(1);
		tree.pressItem(1);
		tree.expand(a);                                // already expanded: no event
		assertTrue(a.isExpanded());
		tree.collapse(a);
		tree.collapse(a);
		assertFalse(a.isExpanded());
		tree.selectIndex(1);
		tree.setCurrentTile(tree.getTile(4));          // single selection
		assertFalse(a.isSelected());
		tree.deselectIndex(4);
		assertEquals(-1, tree.getSelectedIndex());
		// Traced: pressItem(1) expands A ("3 A"), and the later expand adds nothing. Only the
		// first collapse fires ("4 A"). Selecting index 1 gives "1 A". Making B current drops A
		// ("2 A") before selecting B ("1 B"), and deselecting B ends with "2 B".
		assertEquals(List.of("3 A", "4 A", "1 A", "2 A", "1 B", "2 B"), events);
	}
}
