/*
 * Tests the text fields that check, mark, commit and revert their text, with helpers that imitate
 * a user. host shows the fields in a frame that cannot take focus. type sets the text and waits
 * for the text event, and keys sends a press and a typed event for each character. Focus changes
 * come only from calling focusGained and focusLost directly. validateText accepts with type 0, and
 * the tests expect 2 or 3 for each refused case.
 */
package com.belredex.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class FieldsTest {

	/** Shows the components in a frame, as the program does. */
	private static Frame host(Component... cs) throws Exception {
		Frame f = new Frame();
		f.setFocusableWindowState(false); // focus comes from the tests alone, not from the window system
		f.setLayout(new GridLayout(0, 1));
		for (Component c : cs) f.add(c);
		EventQueue.invokeAndWait(() -> { f.pack(); f.setVisible(true); });
		return f;
	}

	/** Runs on the event thread, then lets the events it raised be handled. */
	private static void onEdt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
		// The empty second task runs after any events the first one posted, so those events have
		// been handled when this returns.
		EventQueue.invokeAndWait(() -> { });
	}

	/** Types text as the user would: the peer changes it (the field stays valid) and raises the text event. */
	private static void type(TextComponent c, String text) throws Exception {
		// A latch waits for the field's text event, so the marks the field sets on that event are
		// in place before any assertion.
		java.util.concurrent.CountDownLatch seen = new java.util.concurrent.CountDownLatch(1);
		java.awt.event.TextListener l = e -> seen.countDown();
		c.addTextListener(l);
		onEdt(() -> {
			c.setText(text);
			c.validate();
		});
		seen.await(2, java.util.concurrent.TimeUnit.SECONDS); // the peer's text event may come late
		// One more flush lets the handling of that text event finish.
		onEdt(() -> { });
		c.removeTextListener(l);
	}

	@Test
	void validatedFieldMarksCommitsAndReverts() throws Exception {
		ValidatedTextField f = new ValidatedTextField("old", 10);
		Frame w = host(f);
		type(f, "kept");
		assertTrue(f.isAnyMarked());
		// Committing makes kept the saved text and clears the mark.
		f.commitEdit();
		assertEquals("kept", f.getSavedText());
		assertFalse(f.isAnyMarked());
		type(f, "new");
		// clearFlags must bring back the last committed text, kept, not the constructor's old.
		onEdt(() -> f.clearFlags());
		assertEquals("kept", f.getText());
		assertFalse(f.isAnyMarked());
		w.dispose();
	}

	@Test
	void leavingTypedFieldWithBadValueRestoresIt() throws Exception {
		IntegerField in = new IntegerField("5", 5);
		// With a range of 1 to 100, 12ab is malformed and 300 is out of range, so each focus loss
		// restores 5.
		in.setRange(1, 100);
		PortTextField port = new PortTextField("1", 5);
		port.setRanges(0, 0, 1, 64);
		Frame w = host(in, port);
		onEdt(() -> in.focusGained(null));
		type(in, "12ab");
		onEdt(() -> in.focusLost(null));
		assertEquals("5", in.getText());
		// No focusGained comes before this second try, and 5 is still what is restored.
		type(in, "300");
		onEdt(() -> in.focusLost(null));
		assertEquals("5", in.getText());
		onEdt(() -> port.focusGained(null));
		// With the ranges set above, 17 is accepted and kept. After a focusGained with 17 showing,
		// 99 is refused and 17 comes back.
		type(port, "17");
		onEdt(() -> port.focusLost(null));
		assertEquals("17", port.getText());
		onEdt(() -> port.focusGained(null));
		type(port, "99");
		onEdt(() -> port.focusLost(null));
		assertEquals("17", port.getText());
		w.dispose();
	}

	@Test
	void phoneFieldRefusesMalformedNumber() throws Exception {
		PhoneField ph = new PhoneField("555-1234", 12);
		Frame w = host(ph);
		onEdt(() -> ph.focusGained(null));
		type(ph, "555-9876");
		onEdt(() -> ph.focusLost(null));
		assertEquals("555-9876", ph.getText());
		// No focusGained comes after 555-9876 was accepted, and losing focus on the malformed 555
		// brings back 555-1234, the text at the last focusGained.
		type(ph, "555");
		onEdt(() -> ph.focusLost(null));
		assertEquals("555-1234", ph.getText());
		w.dispose();
	}

	@Test
	void typedFieldsValidateTheirRules() {
		IntegerField in = new IntegerField("5", 5);
		in.setRange(1, 100);
		assertEquals(0, in.validateText("42").getType());
		assertEquals(2, in.validateText("200").getType());
		assertEquals(3, in.validateText("ab").getType());
		// Text with a stray letter is refused, and setLong replaces the constructor's malformed 1x
		// with 7.
		assertEquals(3, new LongField("7", 5).validateText("1x").getType());
		LongField lf = new LongField("1x", 5);
		lf.setLong(7);
		assertEquals("7", lf.getText());
		FloatField fl = new FloatField("1.5", 5);
		fl.setRange(0f, 10f);
		assertEquals(0, fl.validateText("2.5").getType());
		assertEquals(2, fl.validateText("20").getType());
		HexTextField hx = new HexTextField("0x1F", 5);
		hx.setRange(0, 255);
		// Hex text without a prefix is accepted and labelled 0xa0. 1FF is 511, which is above 255,
		// so it gets type 2.
		assertEquals("0xa0", hx.validateText("a0").getLabel());
		assertEquals(2, hx.validateText("1FF").getType());
		assertEquals(3, hx.validateText("zz").getType());
		IpAddressField ip = new IpAddressField("10.0.0.1", 15);
		assertEquals(0, ip.validateText("192.168.1.20").getType());
		// A part above 255 and an address with only three parts are both refused with type 3.
		assertEquals(3, ip.validateText("300.1.2.3").getType());
		assertEquals(3, ip.validateText("1.2.3").getType());
		PortTextField port = new PortTextField("1", 5);
		port.setRanges(0, 0, 1, 64);
		assertEquals(2, port.validateText("1.2").getType());
		BoundedTextField bt = new BoundedTextField("abc", 5, 5);
		bt.setMinLength(3);
		// With a minimum length of 3, the two-letter ab is refused with type 2.
		assertEquals(2, bt.validateText("ab").getType());
		PhoneField ph = new PhoneField("555-1234", 12);
		// The phone check reports through its action. Action 0 leaves a well-formed number as
		// typed, while 12 gets ACTION_REPLACE.
		assertEquals(0, ph.validateText("(555)123-4567").getAction());
		assertEquals(ValidationResult.ACTION_REPLACE, ph.validateText("12").getAction());
		// Seven digits given to setValue are shown split by a dash after the third digit.
		ph.setValue("5559876");
		assertEquals("555-9876", ph.getText());
	}

	@Test
	void keyMasksRefuseDisallowedCharacters() throws Exception {
		IntegerField in = new IntegerField("", 5);
		IpAddressField ip = new IpAddressField("", 15);
		PhoneField ph = new PhoneField("", 12);
		BoundedTextField bt = new BoundedTextField("", 10, 5);
		ValidatedTextField vt = new ValidatedTextField("", 5);
		Frame w = host(in, ip, ph, bt, vt);
		// Each field must drop the characters it does not allow. The x goes from the numbers and
		// the q from the phone number, letters after the fifth are dropped in the bounded field,
		// and the double quote goes from the validated field.
		keys(in, "4x2");
		keys(ip, "10.x0.1");
		keys(ph, "555-9q876");
		keys(bt, "abcdefgh");
		keys(vt, "a\"b");
		assertEquals("42", in.getText());
		assertEquals("10.0.1", ip.getText());
		assertEquals("555-9876", ph.getText());
		assertEquals("abcde", bt.getText());
		assertEquals("ab", vt.getText());
		w.dispose();
	}

	/** Keystrokes as the user makes them: each key's press, then the character it types. */
	private static void keys(TextComponent c, String text) throws Exception {
		for (char ch : text.toCharArray()) {
			onEdt(() -> {
				// Both events are dispatched directly to the component, so no focus is needed.
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
			});
		}
	}

	@Test
	void textAreaFieldMarksCommitsAndReverts() throws Exception {
		TextAreaField ta = new TextAreaField("multi", 3, 20);
		Frame w = host(ta);
		type(ta, "kept");
		assertTrue(ta.isAnyMarked());
		ta.commitEdit();
		assertEquals("kept", ta.getCurrentText());
		type(ta, "kept more");
		onEdt(() -> ta.clearFlags());
		assertEquals("kept", ta.getText());
		w.dispose();
	}

	@Test
	void applyControlsHoldChangesUntilCommitOrRevert() throws Exception {
		ApplyTextField sp = new ApplyTextField(new String[] {"10", "20", "30"}, 4, false);
		ApplyChoice ch = new ApplyChoice();
		ch.addItem("red");
		ch.addItem("green");
		Frame w = host(sp, ch);
		// The down key must land on 30 and mark the spinner. The next arrow from the committed 30
		// then wraps to 10.
		sp.textField.getKeyListeners()[0].keyPressed(
			new KeyEvent(sp.textField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
		assertEquals("30", sp.getSelectedText());
		assertTrue(sp.isAnyMarked());
		sp.commitEdit();
		assertEquals("30", sp.getSavedText());
		sp.actionPerformed(new ActionEvent(sp.nextButton, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals("10", sp.getSelectedText());
		// clearFlags must return the spinner to the committed 30.
		onEdt(() -> sp.clearFlags());
		assertEquals("30", sp.getSelectedText());
		ch.select("green");
		// select raises no item event, so it is dispatched by hand. clearFlags must then bring
		// back red, the first item.
		ch.dispatchEvent(new ItemEvent(ch, ItemEvent.ITEM_STATE_CHANGED, "green", ItemEvent.SELECTED));
		assertTrue(ch.isAnyMarked());
		onEdt(() -> ch.clearFlags());
		assertEquals("red", ch.getSelectedItem());
		w.dispose();
	}
}
