/*
 * Tests this package's AWT widgets inside a bare Applet held in a Frame, without a browser: image
 * buttons, painted faces, card and slide panels, the spinner, checkboxes, labels and colour steps.
 * newApplet gives the applet a proxy stub and a proxy context that record status messages in
 * status and load images from the test resources. fired records listener calls and focus requests.
 * Most checks either paint a component into a BufferedImage and count pixels of one colour, or
 * dispatch synthetic mouse and item events straight to the component.
 */
package com.belredex.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ButtonsTest {

	Frame frame;
	Applet applet;
	/**
	 * The proxy context appends every status message here in order, so tests read the messages by
	 * index.
	 */
	List<String> status = new ArrayList<>();
	/**
	 * Collects action commands, item values and the focus marker from listeners, so a test can
	 * check which events fired and how often.
	 */
	List<String> fired = new ArrayList<>();

	@BeforeEach
	void openApplet() {
		frame = new Frame();
		frame.setLayout(new FlowLayout());
		applet = newApplet(status);
		frame.add(applet);
		frame.setSize(500, 300);
		// addNotify creates the native peers without showing the frame, so components can lay out
		// and paint off screen.
		frame.addNotify();
	}

	@AfterEach
	void close() {
		frame.dispose();
	}

	/** The browser's part: a code base with the project's images, a status line and image loading. */
	static Applet newApplet(List<String> status) {
		// The code base is the images folder of the test resources. The stub hands out that
		// folder's parent, so paths such as images/htstart.gif resolve from there.
		URL codeBase = ButtonsTest.class.getResource("/images/");
		// The context handles showStatus by recording the message. It treats every other call as
		// an image request for the URL in its first argument.
		Object context = Proxy.newProxyInstance(null, new Class<?>[] { java.applet.AppletContext.class },
				(p, m, args) -> m.getName().equals("showStatus") ? (Object) Boolean.valueOf(status.add((String) args[0]))
						: Toolkit.getDefaultToolkit().createImage((URL) args[0]));
		Applet applet = new Applet();
		// The stub reports itself active and returns the context. Every other call gets the parent
		// of the images folder, which serves as both code base and document base.
		applet.setStub((AppletStub) Proxy.newProxyInstance(null, new Class<?>[] { AppletStub.class },
				(p, m, args) -> m.getName().equals("isActive") ? Boolean.TRUE
						: m.getName().equals("getAppletContext") ? context : codeBase.toURI().resolve("..").toURL()));
		return applet;
	}

	static BufferedImage render(Component c) {
		// Math.max keeps the image at least 1 by 1, because BufferedImage refuses a zero size and
		// a component that has not been laid out can be zero wide.
		BufferedImage img = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()), BufferedImage.TYPE_INT_RGB);
		c.paint(img.getGraphics());
		return img;
	}

	static void mouse(Component c, int id, int x, int y) {
		// The click count is 1 and the event is not a popup trigger. dispatchEvent delivers it at
		// once, without going through the event queue.
		c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false));
	}

	static void click(Component c, int x, int y) {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
	}

	/**
	 * Compares packed RGB values; TYPE_INT_RGB images and opaque colours both carry full alpha, so
	 * they match exactly.
	 */
	static int count(BufferedImage img, Color color) {
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == color.getRGB()) n++;
		return n;
	}

	@Test
	void imageButtonShowsHelpAndFiresWhileEnabled() {
		ImageButton b = new ImageButton(applet, "Start", "images/htstart.gif", 1, 0x120);
		applet.add(b);
		frame.validate();
		// Painting before any help text is set must not fail.
		render(b); // a caption without help text paints
		b.setHelpText("start");
		b.setText("Start the flow");
		b.addActionListener(e -> fired.add(e.getActionCommand()));

		// A move over the button shows the setText caption in the status line and highlights the
		// button. Clicks fire the help text as the action command.
		mouse(b, MouseEvent.MOUSE_MOVED, 10, 10);
		assertEquals("Start the flow", status.get(0));
		assertTrue(b.getModel().isHighlighted());
		click(b, 10, 10);
		click(b, 10, 10);
		assertEquals(List.of("start", "start"), fired);
		// Once the button is disabled a click fires nothing, so the count stays at two.
		b.setEnabled(false);
		click(b, 10, 10);
		assertEquals(2, fired.size());
	}

	@Test
	void facesPaintDotBadgeAndLink() {
		BufferedImage img = new BufferedImage(160, 40, BufferedImage.TYPE_INT_RGB);
		RadioButton radio = new RadioButton(frame, "Radio", 10);
		radio.setDotColor(frame, Color.red);
		radio.setWidth(150);
		radio.setHeight(30);
		// paintContent draws at the given origin into any Graphics, so the face can be checked
		// without a peer.
		radio.paintContent(0, 0, img.getGraphics());
		assertTrue(count(img, Color.red) > 0);

		BadgedToggle toggle = new BadgedToggle("Toggle");
		toggle.setBadgeEnabled(true);
		// The badge arrow points up while the toggle is pressed and right once it is released.
		toggle.setPressed(true);
		assertEquals(ArrowTile.FLAG_TOP, toggle.badge.getArrow());
		toggle.setPressed(false);
		assertEquals(ArrowTile.FLAG_RIGHT, toggle.badge.getArrow());

		Image icon = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		LinkButton link = new LinkButton(frame, new Image[] { icon, icon, icon, icon, icon }, "Link");
		link.setWidth(150);
		link.setHeight(30);
		img = new BufferedImage(160, 40, BufferedImage.TYPE_INT_RGB);
		link.paintContent(0, 0, img.getGraphics());
		// The link's caption is painted in the scheme's link colour.
		assertTrue(count(img, ColorScheme.linkColor) > 0);
	}

	@Test
	void cardPanelAndButtonFollowTheState() throws Exception {
		// Blank 8 by 8 images fill the IMAGE_COUNT icon slots, since only the text and the state
		// are checked.
		Image[] icons = new Image[CardButton.IMAGE_COUNT];
		for (int i = 0; i < icons.length; i++)
			icons[i] = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		CardPanel panel = new CardPanel(0, 200, 50);
		panel.setHelpTexts(new String[] { "Not installed", "Inactive", "OK", "Error", "Locked" });
		CardButton card = new CardButton(applet, "Card", icons);
		card.setHelpTexts(new String[] { "b-none", "b-inactive", "b-ok", "b-error" });
		panel.add(card);

		// Each panel state sets a border style and a help text, and the card's text follows it. OK
		// gives b-ok, error gives the card's inactive text and not installed gives b-none.
		panel.setOk();
		assertEquals(FocusBorderPanel.BORDER_RAISED | FocusBorderPanel.BORDER_FLAT, panel.getBorderStyle());
		assertEquals("OK", panel.getHelpText());
		assertEquals("b-ok", card.getText());
		panel.setError();
		assertEquals("Error", panel.getHelpText());
		assertEquals("b-inactive", card.getText());
		panel.setNotInstalled();
		assertEquals(FocusBorderPanel.BORDER_SUNKEN | FocusBorderPanel.BORDER_FLAT, panel.getBorderStyle());
		assertEquals("Not installed", panel.getHelpText());
		assertEquals("b-none", card.getText());
		// Calling showError on the card itself flags it and shows its error text, which the
		// panel's setError did not do.
		card.showError();
		assertTrue(card.isAnyFlagged());
		assertEquals("b-error", card.getText());
	}

	@Test
	void slidePanelAndSpinnerMoveWithTheirArrows() throws Exception {
		// built before it is shown, as a caller does: the strip takes its size once it can measure it
		SlidePanel slide = new SlidePanel(SlidePanel.HORIZONTAL, 2, 0);
		// requestFocus is overridden to record a marker, so the check below can see whether layout
		// or scrolling pulled focus into the strip.
		Panel strip = new Panel(new FlowLayout(FlowLayout.LEFT)) {
			public void requestFocus() {
				fired.add("focus");
			}
		};
		for (int i = 0; i < 10; i++)
			strip.add(new Button("Item " + i));
		slide.setComponent(strip);
		// Ten buttons are wider than 200 pixels, so the next arrow shows and the previous arrow
		// starts disabled.
		slide.setPreferredSize(new Dimension(200, 40));
		applet.add(slide);
		frame.validate();
		// The strip is laid out at its own preferred size, which is wider than the viewport.
		assertEquals(strip.getPreferredSize(), strip.getSize());
		ImageButton next = slide.getNextButton();
		assertTrue(next.isVisible());
		assertFalse(slide.getPrevButton().isEnabled());
		render(next);
		// Clicks next until it disables, at most ten times. After that the strip's right edge
		// lines up with the viewport's right edge.
		for (int i = 0; i < 10 && next.isEnabled(); i++)
			click(next, 5, 10);
		assertEquals(slide.viewport.getWidth(), strip.getX() + strip.getWidth());
		assertTrue(slide.getPrevButton().isEnabled());
		assertFalse(fired.contains("focus"), "a layout leaves the focus where it is");
		// without a component the kept arrows hide
		slide.setComponent(null);
		assertFalse(next.isVisible());

		LightSpinner spinner = new LightSpinner(new String[] { "a", "b", "c" }, 5, false);
		spinner.addItemListener(e -> fired.add((String) e.getItem()));
		applet.add(spinner);
		frame.validate();
		render(spinner.nextButton);
		// One click on the next arrow moves the selection from a to b and fires one item event
		// carrying the new text.
		click(spinner.nextButton, 3, 3);
		assertEquals("b", spinner.getSelectedText());
		assertEquals(List.of("b"), fired);
		// removing an earlier item keeps "b"; reselecting it and then typing gives free text
		spinner.remove(0);
		assertEquals("b", spinner.getSelectedText());
		// The selection and the typing run on the event thread through invokeAndWait. The empty
		// task that follows waits until the events they queued have been handled, so the text
		// field's change has reached the spinner.
		java.awt.EventQueue.invokeAndWait(() -> spinner.selectIndex(0));
		java.awt.EventQueue.invokeAndWait(() -> spinner.textField.setText("q"));
		java.awt.EventQueue.invokeAndWait(() -> { });
		assertEquals("q", spinner.getSelectedText());
		// typed text survives an added item
		spinner.addItem("d");
		assertEquals("q", spinner.getSelectedText());
	}

	@Test
	void checkboxesAndPlainButtons() {
		ToggleCheckBox toggle = new ToggleCheckBox("Toggle", true);
		// The state string is 1 when the box is checked and 0 when it is not.
		assertEquals("1", toggle.getStateString());
		toggle.setStateString("0");
		assertFalse(toggle.getState());
		// Even a short caption gets a preferred width of at least 75.
		assertTrue(new MinSizeButton("OK").getPreferredSize().width >= 75);

		LabelButton button = new LabelButton("Label");
		button.setText("instant tip");
		frame.add(button);
		frame.setVisible(true);
		// Counted after the frame is shown: entering adds the tip at index 0, and exiting must
		// bring the count back.
		int children = frame.getComponentCount();
		mouse(button, MouseEvent.MOUSE_ENTERED, 2, 2);
		assertTrue(frame.getComponent(0) instanceof PopupTip);
		mouse(button, MouseEvent.MOUSE_EXITED, 2, 2);
		assertEquals(children, frame.getComponentCount());
	}

	@Test
	void delegatingCheckboxMarksCommitsAndReverts() {
		DelegatingCheckbox box = new DelegatingCheckbox("Box", false);
		applet.add(box);
		box.setState(true);
		// The item event is dispatched by hand after setState so that the box's item handling
		// runs.
		box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
		// A change marks the box and turns its text teal; commitEdit clears the mark and restores
		// the body text colour.
		assertTrue(box.isAnyMarked());
		assertEquals(ColorScheme.focusTeal, box.getForeground());
		box.commitEdit();
		assertFalse(box.isAnyMarked());
		assertEquals(ColorScheme.bodyText, box.getForeground());

		box.setState(false);
		box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.DESELECTED));
		// clearFlags after a change that was not committed puts the box back to its committed
		// state, which is checked.
		box.clearFlags();
		assertTrue(box.getState());
	}

	@Test
	void styledLabelShowsItsHelpText() {
		List<String> shown = new ArrayList<>();
		// The popup handler only records the text it is asked to show, so the hover can be checked
		// without a real popup.
		StyledLabel label = new StyledLabel(new TextTile("Label"), new PopupHandler() {
			public void showPopup(Component parent, java.awt.Point position, String text) { shown.add(text); }
			public void hidePopup(Component parent) { }
		});
		label.setText("help");
		mouse(label, MouseEvent.MOUSE_MOVED, 1, 1);
		assertEquals(List.of("help"), shown);
		// right and centred text draw where they say: only the right one reaches the last quarter
		StyledLabel right = new StyledLabel("ab", StyledLabel.ALIGN_RIGHT);
		StyledLabel centre = new StyledLabel("ab", StyledLabel.ALIGN_CENTER);
		applet.add(right);
		applet.add(centre);
		frame.validate();
		// setBounds after validate gives both labels the same 200 by 40 area, in place of the
		// layout's sizes.
		right.setBounds(0, 0, 200, 40);
		centre.setBounds(0, 0, 200, 40);
		// The right-aligned text reaches the 150 to 200 band. The centred text does not, but it
		// does cover the middle band from 75 to 125.
		assertTrue(textIn(right, 150, 200));
		assertFalse(textIn(centre, 150, 200));
		assertTrue(textIn(centre, 75, 125));
	}

	/** Whether the label draws any of its text between these columns. */
	static boolean textIn(StyledLabel label, int from, int to) {
		BufferedImage img = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		// The image is filled with magenta first, so any pixel the label changes counts as drawn.
		g.setColor(Color.magenta);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		label.paint(g);
		// True when fewer pixels in the band are still magenta than the band holds; for a 50 wide
		// band in a 40 high label, that means fewer than 2000.
		return count(img.getSubimage(from, 0, to - from, img.getHeight()), Color.magenta) < (to - from) * img.getHeight();
	}

	@Test
	void colorSchemeStepsLighterAndDarker() {
		// lighten and darken step between the scheme's named colours. The default fill lightens to
		// the lightest fill and darkens to the mid face, which darkens to the shadow text. A
		// colour outside the scheme lightens the way Color.brighter does.
		assertEquals(ColorScheme.lightestFill, ColorScheme.lighten(ColorScheme.defaultFill));
		assertEquals(ColorScheme.faceMid, ColorScheme.darken(ColorScheme.defaultFill));
		assertEquals(ColorScheme.shadowText, ColorScheme.darken(ColorScheme.faceMid));
		assertEquals(new Color(10, 100, 200).brighter(), ColorScheme.lighten(new Color(10, 100, 200)));
	}
}
