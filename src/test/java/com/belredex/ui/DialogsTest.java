/*
 * Drives each dialog type as a user would, with one host frame and applet shared by all tests as
 * the parent. open starts the dialog on its own thread and waits for it to appear. press and close
 * post a button or window event and then wait for the dialog to disappear. The result handler
 * writes the reported value into a one-element array that each test checks once the dialog is
 * closed. Components are found by walking the dialog's tree and matching on type and shown text.
 */
package com.belredex.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DialogsTest {

	/**
	 * These are created once for all tests. A dialog built from the applet must have this frame as
	 * its owner.
	 */
	static Frame host;
	static Applet applet;

	@BeforeAll
	static void openHost() {
		host = new Frame("host");
		applet = new Applet();
		host.add(applet);
		host.setSize(200, 100);
		host.setVisible(true);
	}

	@AfterAll
	static void closeHost() {
		host.dispose();
	}

	/** Shows the dialog as its callers do (on its own thread), then hands it to the user. */
	static Object[] open(MessageDialog d) throws Exception {
		// Starts as a marker string, so a handler that never runs leaves a value distinct from
		// null, TRUE and FALSE.
		final Object[] result = { "no result" };
		d.setResultHandler((dialog, context) -> result[0] = context);
		// Polls every 20 ms, up to 250 times or about five seconds, for the dialog to show.
		new Thread(d).start();
		for (int i = 0; i < 250 && !d.isShowing(); i++)
			Thread.sleep(20);
		assertTrue(d.isShowing());
		return result;
	}

	static void close(Dialog d, AWTEvent e) throws Exception {
		// Posting to the system queue delivers the event on the event thread, as real input would.
		// The loop then waits up to about five seconds for the dialog to hide.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
		for (int i = 0; i < 250 && d.isShowing(); i++)
			Thread.sleep(20);
		assertFalse(d.isShowing());
	}

	static void press(Dialog d, String label) throws Exception {
		// Finds the button by its label and sends it an action event that carries the button's own
		// command.
		Button b = (Button) find(d, Button.class, label);
		close(d, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
	}

	/**
	 * Searches depth-first and returns the first match in component order, or null if there is
	 * none. A null text matches any component of the type.
	 */
	static Component find(Container c, Class<?> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(textOf(child))))
				return child;
			if (child instanceof Container) {
				Component found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Only these four kinds give text. Any other component gives null, so texts skips it and find
	 * does not match it when a text is asked for.
	 */
	static String textOf(Component c) {
		if (c instanceof Button) return ((Button) c).getLabel();
		if (c instanceof StyledLabel) return ((StyledLabel) c).getLabel();
		if (c instanceof TextArea) return ((TextArea) c).getText();
		if (c instanceof Label) return ((Label) c).getText();
		return null;
	}

	/**
	 * Collects the text of every component at any depth, in tree order.
	 */
	static List<String> texts(Container c) {
		List<String> all = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (textOf(child) != null) all.add(textOf(child));
			if (child instanceof Container) all.addAll(texts((Container) child));
		}
		return all;
	}

	@Test
	void messageDialogShowsItsDetailAndCallsBack() throws Exception {
		MessageDialog d = new MessageDialog(applet, "Warning", MessageDialog.STYLE_WARNING);
		d.setDetail("Disk is full");
		Object[] result = open(d);
		// The owner is the frame that holds the applet, not the applet itself.
		assertEquals(host, d.getOwner());
		assertTrue(texts(d).contains("Disk is full"));
		press(d, "OK");
		// The OK button reports null as its result.
		assertNull(result[0]);
	}

	@Test
	void infoDialogShowsHeadingAndDetail() throws Exception {
		InfoDialog d = new InfoDialog(applet, "Info", MessageDialog.STYLE_QUESTION);
		d.setHeading("Saved");
		d.setDetail("All steps were stored.");
		Object[] result = open(d);
		assertTrue(texts(d).containsAll(List.of("Saved", "All steps were stored.", "OK")));
		press(d, "OK");
		assertNull(result[0]);
	}

	@Test
	void confirmDialogAnswersYesOrNo() throws Exception {
		ConfirmDialog yes = new ConfirmDialog(applet, "Confirm", MessageDialog.STYLE_QUESTION);
		yes.setHeading("Delete the step?");
		Object[] result = open(yes);
		assertTrue(texts(yes).contains("Delete the step?"));
		press(yes, "Yes");
		// Yes reports TRUE. In the second dialog the labels become Keep and Drop, and pressing the
		// second label reports FALSE.
		assertEquals(Boolean.TRUE, result[0]);

		ConfirmDialog no = new ConfirmDialog(applet, "Confirm", MessageDialog.STYLE_QUESTION);
		no.setLabels("Keep", "Drop");
		result = open(no);
		press(no, "Drop");
		assertEquals(Boolean.FALSE, result[0]);
	}

	@Test
	void confirmDialog2ReportsThePressedLabel() throws Exception {
		ConfirmDialog2 d = new ConfirmDialog2(applet, "Save changes?", MessageDialog.STYLE_QUESTION);
		d.setCancelEnabled(false);
		Object[] result = open(d);
		// The disabled Cancel button stays in the tree with its label, so find still reaches it.
		assertFalse(find(d, Button.class, "Cancel").isEnabled());
		press(d, "No");
		assertEquals("No", result[0]);

		ConfirmDialog2 renamed = new ConfirmDialog2(applet, "Save changes?", MessageDialog.STYLE_QUESTION);
		result = open(renamed);
		// The labels change while the dialog is showing, so the buttons must take the new names in
		// place. The result is the label of the button pressed.
		renamed.setLabels("Save", "Discard", "Back");
		press(renamed, "Discard");
		assertEquals("Discard", result[0]);
	}

	@Test
	void dontShowAgainDialogReportsAnswerAndCheckbox() throws Exception {
		DontShowAgainDialog d = new DontShowAgainDialog(applet, "Proceed", MessageDialog.STYLE_WARNING);
		Object[] result = open(d);
		// The dialog's only checkbox, found without a text filter.
		Checkbox box = (Checkbox) find(d, Checkbox.class, null);
		assertEquals(DontShowAgainDialog.DEFAULT_CHECKBOX_TEXT, box.getLabel());
		box.setState(true);
		press(d, "Yes");
		assertEquals(Boolean.TRUE, result[0]);
		assertTrue(d.isChecked());
	}

	@Test
	void textDialogShowsItsTextReadOnly() throws Exception {
		TextDialog d = new TextDialog(applet, "Log", "line one\nline two");
		open(d);
		TextArea area = (TextArea) find(d, TextArea.class, null);
		assertEquals("line one\nline two", area.getText());
		assertFalse(area.isEditable());
		press(d, "OK");
	}

	@Test
	void dialogFrameEnablesOkWhenProgressCompletes() throws Exception {
		DialogFrame d = new DialogFrame(applet, "Copying", MessageDialog.STYLE_QUESTION);
		d.setValue(4);
		d.refresh();
		Object[] result = open(d);
		Button ok = (Button) find(d, Button.class, "OK");
		// After setValue(4) the bar must read 25 and OK must stay disabled.
		assertFalse(ok.isEnabled());
		ProgressBar bar = (ProgressBar) find(d, ProgressBar.class, null);
		assertEquals(25, bar.percent);
		// A second dialog is built but never shown. d must still reach 100 on activate, and that
		// is what enables OK.
		new DialogFrame(applet, "Moving", MessageDialog.STYLE_QUESTION);
		d.activate();
		assertEquals(100, bar.percent);
		assertTrue(ok.isEnabled());
		press(d, "OK");
		assertNull(result[0]);
	}

	@Test
	void loginDialogReturnsOkAndTheEnteredValues() throws Exception {
		Image icon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		LoginDialog d = new LoginDialog(host, "Sign in", icon, 300, 150);
		d.setDetail("Please sign in");
		Object[] result = open(d);
		assertTrue(texts(d).contains("Please sign in"));
		// The parent of the first text field holds the inputs. Its children 1 and 3 are taken as
		// the user name field and the password field.
		Container inputs = find(d, TextField.class, null).getParent();
		((TextField) inputs.getComponent(1)).setText("alice");
		TextField password = (TextField) inputs.getComponent(3);
		password.setText("secret");
		// The password field must echo an asterisk in place of each character typed.
		assertEquals('*', password.getEchoChar());
		press(d, "OK");
		assertEquals(Boolean.TRUE, result[0]);
		assertEquals("alice", d.getUsername());
		assertEquals("secret", d.getPassword());
	}

	@Test
	void closingWithoutAButtonCountsAsNoOrCancel() throws Exception {
		ConfirmDialog confirm = new ConfirmDialog(applet, "Confirm", MessageDialog.STYLE_QUESTION);
		Object[] result = open(confirm);
		// Closing a yes/no dialog's window must report FALSE.
		close(confirm, new WindowEvent(confirm, WindowEvent.WINDOW_CLOSING));
		assertEquals(Boolean.FALSE, result[0]);

		ConfirmDialog2 three = new ConfirmDialog2(applet, "Save?", MessageDialog.STYLE_QUESTION);
		result = open(three);
		Button yes = (Button) find(three, Button.class, "Yes");
		// Escape goes straight to the Yes button's first key listener. That alone must close the
		// three-way dialog and report Cancel, with no wait before the check.
		yes.getKeyListeners()[0].keyPressed(
				new KeyEvent(yes, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
		assertFalse(three.isShowing());
		assertEquals("Cancel", result[0]);

		LoginDialog login = new LoginDialog(host, "Sign in", new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), 300, 150);
		result = open(login);
		close(login, new WindowEvent(login, WindowEvent.WINDOW_CLOSING));
		// Closing the login window must report FALSE as well.
		assertEquals(Boolean.FALSE, result[0]);
	}
}
