/*
 * Drives the panels without a real user: each test builds a panel and hosts it in a fresh 400 by
 * 300 frame. It then paints the panel into an offscreen image or sends it synthetic mouse, item
 * and window events, and checks layout, state and sampled pixels. The frame is created before
 * every test and disposed after it, so no window carries over between tests. The helpers host,
 * render, pixel and click are shared by the tests. render needs a component that already has a
 * size, which host or an explicit setSize provides.
 */
package com.belredex.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PanelsTest {

	/**
	 * Recreated for every test; each test adds its panel here, and some make it visible when the
	 * panel needs a shown window.
	 */
	Frame frame;

	@BeforeEach
	void openFrame() {
		frame = new Frame();
		// Children without their own font inherit this one, so the text widths the tests compute
		// from FontMetrics match what the panels measure.
		frame.setFont(new Font("Dialog", Font.PLAIN, 12));
		frame.setSize(400, 300);
	}

	@AfterEach
	void closeFrame() {
		// Releases the native window so the next test starts from a new frame.
		frame.dispose();
	}

	/** Adds the component to the frame, lays it out at the given size and returns it. */
	<T extends Component> T host(T c, int w, int h) {
		frame.add(c);
		// Creating the native peers lets components report font metrics and lay out without the
		// frame being shown.
		frame.addNotify();
		c.setSize(w, h);
		// Lays out the children at the new size so the tests can read their bounds.
		c.validate();
		return c;
	}

	/**
	 * The background fill comes first because paint may draw only the foreground. A component with
	 * zero width or height makes the BufferedImage constructor throw, so it must be sized first.
	 */
	static BufferedImage render(Component c) {
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(c.getBackground());
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		c.paint(g);
		return img;
	}

	/**
	 * Reads one pixel as a default-model ARGB int, blocking until it is delivered; PixelGrabber
	 * also accepts toolkit images, which are not BufferedImages.
	 */
	static int pixel(Image image, int x, int y) throws Exception {
		int[] px = new int[1];
		new PixelGrabber(image, x, y, 1, 1, px, 0, 1).grabPixels();
		return px[0];
	}

	/**
	 * A press and then a release at the same spot, with a click count of 1 and the given modifier
	 * mask.
	 */
	static void click(Component c, int x, int y, int modifiers) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, modifiers, x, y, 1, false));
	}

	@Test
	void tabPanelSelectsTheClickedTabAndMarksEdits() {
		TabPanel tabs = new TabPanel();
		Label one = new Label("one"), two = new Label("two"), three = new Label("three");
		tabs.add("One", one); tabs.add("Two", two); tabs.add("Three", three);
		host(tabs, 300, 200);
		List<String> commands = new ArrayList<>();
		tabs.setActionListener(e -> commands.add(e.getActionCommand()));

		// Two pixels inside the third tab's recorded bounds, which host's layout filled in.
		Point p = tabs.tabBounds[2].getLocation();
		click(tabs, p.x + 2, p.y + 2, 0);
		assertEquals(2, tabs.getSelectedIndex());
		assertEquals(List.of("Three"), commands);
		assertTrue(three.isVisible());
		assertFalse(one.isVisible());
		// The shown page sits directly below the tab strip, at the panel's top inset.
		assertEquals(tabs.computeInsets().top, three.getY());

		assertFalse(tabs.isAnyMarked());
		// Applying the default and then flagging the current tab marks only the selected tab,
		// Three; commitEdit then clears every mark and flag.
		tabs.applyDefault();
		tabs.setCurrentFlag(true);
		assertTrue(tabs.isMarked(three) && tabs.isEnabledTab(three));
		assertFalse(tabs.isMarked(two));
		assertTrue(tabs.isAnyMarked() && tabs.isAnyFlagged());
		tabs.commitEdit();
		assertFalse(tabs.isAnyMarked() || tabs.isAnyFlagged());
	}

	@Test
	void tabPanel2SelectsColoursPlacesAndDetachesTabs() throws Exception {
		TabPanel2 tabs = new TabPanel2();
		Label alpha = new Label("alpha"), beta = new Label("beta");
		tabs.add("Alpha", alpha); tabs.add("Beta", beta); tabs.add("Gamma", new Label("gamma"));
		// Unlike host, this shows the frame, and the tab sizes are known only after the paint
		// below.
		frame.add(tabs);
		frame.setVisible(true);
		tabs.setSize(300, 200);
		List<String> events = new ArrayList<>();
		tabs.addTabListener(e -> events.add(e.toString()));
		tabs.setTabColor("Beta", Color.cyan);
		render(tabs);   // a paint measures the tabs

		FontMetrics fm = tabs.getFontMetrics(tabs.getTabFont());
		// Alpha's text width plus the fixed offsets 2, 12 and 5, which the test expects to land
		// inside Beta; for a 30-pixel Alpha it is 2 + 30 + 12 + 5 = 49.
		int betaX = 2 + fm.stringWidth("Alpha") + 12 + 5;
		// A y 8 pixels above the top inset, which the test expects to fall within the tab strip.
		int stripY = tabs.getInsets().top - 5 - 3;
		click(tabs, betaX, stripY, 0);
		assertTrue(tabs.isSelectedTab("Beta"));
		// Switching tabs reports the old tab hidden before the new one shown.
		assertEquals(List.of("hidden Alpha", "shown Beta"), events);
		assertEquals(new Point(5, tabs.getInsets().top), beta.getLocation());
		assertEquals(Color.cyan, tabs.getTabColor("Beta"));
		assertEquals(tabs.getDefaultColor(), tabs.getTabColor("Alpha"));

		// With side tabs the page moves right, past the widest label Gamma plus the 5-pixel x it
		// had at TOP.
		tabs.setTabPlacement(TabPanel2.LEFT);
		assertTrue(beta.getX() > 5 + fm.stringWidth("Gamma"));
		render(tabs);
		click(tabs, 6, 6, 0);   // the first side tab, where the unused scroll arrows lie
		assertTrue(tabs.isSelectedTab("Alpha"));
		// Back on top, Beta is selected again, because the meta click below acts on the selected
		// tab.
		tabs.setTabPlacement(TabPanel2.TOP);
		render(tabs);
		click(tabs, betaX, stripY, 0);

		// a meta click on the selected tab floats it in its own frame; closing that frame docks it
		click(tabs, betaX, stripY, InputEvent.META_DOWN_MASK);
		assertTrue(tabs.isDetached("Beta"));
		assertFalse(tabs.isTabEnabled("Beta"));
		assertTrue(tabs.isSelectedTab("Alpha"));
		// The detached page is now held by a new Frame titled after its tab.
		Frame floating = (Frame) beta.getParent();
		assertEquals("Beta", floating.getTitle());
		// Closing the floating window docks the page back into the panel and reselects it.
		floating.dispatchEvent(new WindowEvent(floating, WindowEvent.WINDOW_CLOSING));
		assertFalse(tabs.isDetached("Beta"));
		assertSame(tabs, beta.getParent());
		assertTrue(tabs.isSelectedTab("Beta"));
		assertTrue(events.containsAll(List.of("detached Beta", "retached Beta")));

		// removing a tab keeps the enabled flags of the tabs after it
		tabs.setTabEnabled("Gamma", false);
		// Removing Alpha shifts Beta to index 0 and Gamma to 1, and the enabled flags move with
		// them, so Beta stays enabled and Gamma disabled.
		tabs.removeTab("Alpha");
		assertEquals("Beta", tabs.getTabName(0));
		assertTrue(tabs.isTabEnabled("Beta"));
		assertFalse(tabs.isTabEnabled("Gamma"));
	}

	@Test
	void titledPanelReservesItsTitleAndDrawsTheMask() {
		TitledPanel panel = new TitledPanel("Settings");
		Button child = new Button("inside");
		panel.add(child);
		host(panel, 200, 100);
		FontMetrics fm = panel.getFontMetrics(panel.getFont());
		// The child must sit at least the title's line height plus 7 from the top.
		assertTrue(child.getY() >= fm.getHeight() + 7);
		assertTrue(panel.getPreferredSize().width >= fm.stringWidth("Settings") + 20);

		// Each render is scored with ButtonsTest.count against the foreground colour. The asterisk
		// must raise the score, colouring must raise it again, and reset must restore the plain
		// score exactly.
		int plain = ButtonsTest.count(render(panel), panel.getForeground());
		panel.setShowAsterisk(true);
		int asterisk = ButtonsTest.count(render(panel), panel.getForeground());
		panel.setColored(true);
		int arrow = ButtonsTest.count(render(panel), panel.getForeground());
		assertTrue(plain < asterisk && asterisk < arrow, plain + " " + asterisk + " " + arrow);
		panel.reset();
		assertEquals(plain, ButtonsTest.count(render(panel), panel.getForeground()));
	}

	@Test
	void imagesLoadFilterAndDraw() throws Exception {
		// A temporary directory acts as the applet's code base and holds a 20 by 10 single-colour
		// GIF under img.
		File dir = Files.createTempDirectory("icons").toFile();
		BufferedImage red = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics g = red.getGraphics();
		g.setColor(new Color(200, 100, 0));
		g.fillRect(0, 0, 20, 10);
		new File(dir, "img").mkdir();
		ImageIO.write(red, "gif", new File(dir, "img/red.gif"));
		// the browser's part: a code base and a context that fetches images
		URL codeBase = dir.toURI().toURL();
		// Every AppletContext method answers with a toolkit image for the URL in its first
		// argument; the width check below relies on loadImage fetching through this context.
		AppletContext context = (AppletContext) Proxy.newProxyInstance(null, new Class<?>[] { AppletContext.class },
				(proxy, method, args) -> Toolkit.getDefaultToolkit().createImage((URL) args[0]));
		Applet applet = host(new Applet(), 50, 50);
		// The stub returns the directory for getCodeBase and the context for any other call.
		applet.setStub((AppletStub) Proxy.newProxyInstance(null, new Class<?>[] { AppletStub.class },
				(proxy, method, args) -> method.getName().equals("getCodeBase") ? codeBase : context));

		// The path with a leading slash is resolved against the code base; a width of 20 shows
		// that the real file was read.
		Image icon = ImageUtil.loadImage(applet, "/img/red.gif");
		assertEquals(20, icon.getWidth(null));
		// A second load of the same path returns the same instance.
		assertSame(icon, ImageUtil.loadImage(applet, "/img/red.gif"));
		// A missing file still yields an image, 48 pixels wide, instead of null or an exception.
		assertEquals(48, ImageUtil.loadImage(applet, "/img/missing.gif").getWidth(null));

		// Both filtered copies are sampled at 3,3 and compared against fixed expected colours.
		assertEquals(0xff646464, pixel(ImageUtil.createGrayscaleImage(applet, icon), 3, 3));
		assertEquals(0xffff9600, pixel(ImageUtil.createTransparentImage(applet, icon, 50), 3, 3));
		// A value above 100 is rejected.
		assertThrows(IllegalArgumentException.class, () -> ImageUtil.createTransparentImage(applet, icon, 101));

		ImagePanel panel = new ImagePanel(icon);
		// The preferred size is the image's own size.
		assertEquals(new Dimension(20, 10), panel.getPreferredSize());
		panel.setSize(40, 30);
		// Rendered at 40 by 30, the centre pixel shows the image colour and a pixel near the
		// corner does not.
		assertEquals(new Color(200, 100, 0).getRGB(), render(panel).getRGB(20, 15));
		assertNotEquals(new Color(200, 100, 0).getRGB(), render(panel).getRGB(5, 5));
	}

	@Test
	void bufferedImagePanelFollowsResizesInItsBuffer() throws Exception {
		BufferedImage tile = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		Graphics tg = tile.getGraphics();
		tg.setColor(Color.green);
		tg.fillRect(0, 0, 4, 4);
		BufferedImagePanel panel = new BufferedImagePanel(FocusBorderPanel.BORDER_NONE, 0, true, tile);
		// With no layout manager, validating the frame does not override the size set below.
		frame.setLayout(null);
		frame.add(panel);
		frame.setVisible(true);
		panel.setSize(60, 40);
		// The buffer does not follow the resize at once, so this polls for up to two seconds (100
		// rounds of 20 ms) until it is 60 wide.
		for (int i = 0; i < 100 && (panel.buffer.getImage() == null || panel.buffer.getImage().getWidth(null) != 60); i++)
			Thread.sleep(20);
		assertEquals(40, panel.buffer.getImage().getHeight(null));
		Graphics g = panel.getGraphics();
		// The clip covers the whole panel, so the paint reaches the buffer's bottom-right pixel,
		// which must then be the tile's green.
		g.setClip(0, 0, 60, 40);
		panel.paint(g);
		assertEquals(Color.green.getRGB(), pixel(panel.buffer.getImage(), 59, 39));
	}

	@Test
	void borderPanelsReserveAndPaintTheirBorders() {
		FocusBorderPanel raised = host(new FocusBorderPanel(FocusBorderPanel.BORDER_RAISED, 4), 50, 40);
		// A raised border of width 4 reserves 5 pixels, one more than the flat border of the same
		// width below.
		assertEquals(5, raised.getInsets().left);
		raised.setFocused(true);
		raised.setHighlighted(true);
		BufferedImage img = render(raised);
		// With focus and highlight set, a black line is drawn at x 4, inside the reserved inset.
		assertEquals(Color.black.getRGB(), img.getRGB(4, 20));
		assertEquals(4, new FocusBorderPanel(FocusBorderPanel.BORDER_FLAT, 4).getInsets().left);

		BevelPanel bevel = host(new BevelPanel(BevelPanel.STYLE_SUNKEN, 2), 50, 40);
		assertEquals(2, bevel.getInsets().top);
		img = render(bevel);
		// The sunken bevel's top edge uses the darkened background, and the interior keeps the
		// plain background.
		assertEquals(ColorScheme.darken(bevel.getBackground()).getRGB(), img.getRGB(20, 0));
		assertEquals(bevel.getBackground().getRGB(), img.getRGB(20, 20));
	}

	@Test
	void offscreenContainerScrollsItsBufferedContent() throws Exception {
		List<String> exposed = new ArrayList<>();
		// Fixes the geometry at 100 by 50 with a zero anchor offset. It records each
		// invalidateRegion as "x,w" and each repaintRegion as "y,h", and paints a red band 10
		// pixels wide at the left.
		OffscreenContainer view = new OffscreenContainer(frame) {
			public Dimension getMinimumSize() { return getPreferredSize(); }
			public Dimension getPreferredSize() { return new Dimension(100, 50); }
			protected Point computeOffset(int anchor, int value) { return new Point(0, 0); }
			protected Dimension getViewportSize() { return getSize(); }
			protected void invalidateRegion(int x, int y, int w, int h) { exposed.add(x + "," + w); }
			protected void repaintRegion(int x, int y, int w, int h) { exposed.add(y + "," + h); }
			protected void paintContent(boolean full, Graphics g) {
				g.setColor(Color.red);
				g.fillRect(0, 0, 10, 50);
			}
		};
		view.setBackground(Color.white);
		host(view, 100, 50);
		// The first paint fills the container's buffer with the content.
		render(view);
		assertEquals(Color.red.getRGB(), pixel(view.buffer, 5, 5));
		// Scrolling by 30 reports a change and records a single region.
		assertTrue(view.setOffset(30, 0));
		assertEquals(List.of("0,30"), exposed);
		// The buffered content moved right by 30: the red that was at x 5 is now at 35, and its
		// old place shows the white background.
		assertEquals(Color.white.getRGB(), pixel(view.buffer, 5, 5));
		assertEquals(Color.red.getRGB(), pixel(view.buffer, 35, 5));
		assertEquals(30, view.getOffsetX());
	}

	@Test
	void progressBarAndLabelsMeasureAndDrawTheirText() {
		ProgressBar bar = host(new ProgressBar(), 90, 20);
		bar.setMaximum(3);
		bar.setValue(1);
		// One of three is 100 / 3 = 33.3, kept as 33.
		assertEquals(33, bar.percent);
		BufferedImage img = render(bar);
		// At 90 pixels wide, x 5 lies in the filled third and x 80 in the unfilled rest.
		assertEquals(ColorScheme.navyBlue.getRGB(), img.getRGB(5, 2));
		assertEquals(ColorScheme.innerWhite.getRGB(), img.getRGB(80, 2));
		// A zero maximum followed by setComplete still gives 100, and rendering in that state must
		// not throw.
		bar.setMaximum(0);
		bar.setComplete();
		assertEquals(100, bar.percent);
		render(bar);

		TextLabel text = host(new TextLabel("a label text"), 10, 10);
		WrappedLabel wrapped = host(new WrappedLabel("a label text"), 10, 10);
		FontMetrics fm = text.getFontMetrics(text.getFont());
		int w = fm.stringWidth("a label text");
		// Unwrapped, the preferred size is the text's width by one line.
		assertEquals(new Dimension(w, fm.getHeight()), text.getPreferredSize());
		wrapped.setMaxWidth(w / 2);
		// Worked example with integer division: for text 61 pixels wide the limit is 30, and the
		// height is 61 / 30 + 2 = 4 lines.
		assertEquals(new Dimension(w / 2, (w / (w / 2) + 2) * fm.getHeight()), wrapped.getPreferredSize());

		LabeledSeparator separator = host(new LabeledSeparator("Group"), 200, 40);
		TextDivider divider = host(new TextDivider("Group"), 200, 40);
		assertTrue(separator.getInsets().top > fm.getHeight());
		assertTrue(divider.getPreferredSize().width >= fm.stringWidth("Group") + 20);
		assertTrue(ButtonsTest.count(render(divider), divider.getForeground()) > 0);
	}

	@Test
	void displayModePanelTracksTheChosenOption() {
		DisplayModePanel panel = host(new DisplayModePanel("Title", "title", 2), 400, 40);
		assertEquals("2", panel.getModeText());
		Checkbox hide = (Checkbox) panel.getComponent(1);
		hide.setState(true);
		// Checkbox.setState fires no item event, so the change is dispatched by hand; it switches
		// the mode to 0.
		hide.dispatchEvent(new ItemEvent(hide, ItemEvent.ITEM_STATE_CHANGED, hide, ItemEvent.SELECTED));
		assertEquals(0, panel.getMode());
		assertEquals("0", panel.getModeText());
		// Setting the text 3 checks the eighth component and clears the hide box.
		panel.setModeText("3");
		assertEquals(3, panel.getMode());
		assertTrue(((Checkbox) panel.getComponent(7)).getState());
		assertFalse(hide.getState());
	}
}
