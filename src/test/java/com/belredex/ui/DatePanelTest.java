/*
 * Tests the date and time picker dialog, its panel and the field that opens it, always in GMT so
 * the hours that are set are the hours read back. Dates come from at and spinners come from a walk
 * of the component tree. A step is an action event sent straight to a spinner from one of its
 * arrow buttons. In the field test, a helper thread plays the user while the test thread calls
 * launchEditor: it finds the shown dialog, steps the hour and presses OK.
 */
package com.belredex.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class DatePanelTest {

	private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

	/**
	 * Month is a zero-based Calendar constant. Calling clear first zeroes the milliseconds, so
	 * equal arguments give equal Dates, which the assertEquals calls on Date need.
	 */
	private static Date at(int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance(GMT);
		c.clear();
		c.set(2001, month, day, hour, minute, 0);
		return c.getTime();
	}

	/** The picker's spinners in layout order: year, hour, minute, second. */
	private static List<ApplyTextField> spinners(Container c, List<ApplyTextField> found) {
		// Walks depth-first in component order and does not look inside a spinner, so the list
		// follows the layout order.
		for (Component k : c.getComponents()) {
			if (k instanceof ApplyTextField) found.add((ApplyTextField) k);
			else if (k instanceof Container) spinners((Container) k, found);
		}
		return found;
	}

	/** Clicks the spinner's up arrow. */
	private static void up(ApplyTextField box) {
		// Using the arrow button as the event source tells the spinner which way to step.
		box.actionPerformed(new ActionEvent(box.nextButton, ActionEvent.ACTION_PERFORMED, ""));
	}

	@Test
	void datePickerSetsDateAndTime() {
		DateTimeDialog d = new DateTimeDialog(new Frame(), "Pick", at(Calendar.MARCH, 15, 10, 30), GMT);
		// layoutContents builds the panel's children without showing the dialog.
		d.layoutContents();
		DatePanel panel = d.getPanel();
		List<Date> events = new ArrayList<>();
		panel.addDateListener(e -> events.add(e.getDate()));
		// The panel's first child is the date part, and the month choice is that part's first
		// child.
		Container datePart = (Container) panel.getComponent(0);
		ApplyChoice month = (ApplyChoice) datePart.getComponent(0);
		month.select(Calendar.JUNE);
		// Calling select raises no item event, so one is dispatched by hand to make the panel take
		// June.
		month.dispatchEvent(new ItemEvent(month, ItemEvent.ITEM_STATE_CHANGED, month.getSelectedItem(), ItemEvent.SELECTED));
		// Index 1 is the hour spinner, and one step up turns 10:30 into 11:30.
		up(spinners(panel, new ArrayList<>()).get(1));
		// Dividing by 1000 compares whole seconds. The last date event must carry June 15 at
		// 11:30.
		assertEquals(at(Calendar.JUNE, 15, 11, 30).getTime() / 1000, events.get(events.size() - 1).getTime() / 1000);
		Object[] result = new Object[1];
		d.setResultHandler((dialog, r) -> result[0] = r);
		// An event from the yes button must make the handler receive TRUE and leave the dialog
		// holding the picked date.
		d.processAndClose(new ActionEvent(d.yesButton, ActionEvent.ACTION_PERFORMED, "OK"));
		assertEquals(Boolean.TRUE, result[0]);
		assertEquals(at(Calendar.JUNE, 15, 11, 30).getTime() / 1000, d.getDate().getTime() / 1000);
	}

	@Test
	void datePanelCommitsAndRevertsAllFields() {
		Date start = at(Calendar.MARCH, 15, 10, 30);
		DatePanel panel = new DatePanel(start, GMT);
		List<ApplyTextField> boxes = spinners(panel, new ArrayList<>());
		// Stepping the hour up and then down returns it to 10, so nothing may count as changed.
		up(boxes.get(1));
		boxes.get(1).actionPerformed(new ActionEvent(boxes.get(1).prevButton, ActionEvent.ACTION_PERFORMED, ""));
		assertFalse(panel.isAnyMarked(), "an edit spun back leaves the date unchanged");
		up(boxes.get(0));
		up(boxes.get(1));
		assertTrue(panel.isAnyMarked());
		// clearFlags must restore the start date in the panel and the text of both spinners, 2001
		// and 10.
		panel.clearFlags();
		assertEquals(start, panel.getSelectedDate());
		assertEquals("2001", boxes.get(0).getSelectedText());
		assertEquals("10", boxes.get(1).getSelectedText());
		up(boxes.get(2));
		// Stepping the minute and committing turns 10:30 into 10:31. The committed date becomes
		// the new base, so no mark remains on the panel or on the minute spinner.
		panel.commitEdit();
		assertEquals(at(Calendar.MARCH, 15, 10, 31).getTime() / 1000, panel.getDate().getTime() / 1000);
		assertFalse(panel.isAnyMarked());
		assertFalse(boxes.get(2).isAnyMarked());
	}

	@Test
	void dateFieldOpensItsDialog() throws Exception {
		DateField df = new DateField(24);
		df.setFieldTimeZone(GMT);
		df.setDate(at(Calendar.MARCH, 15, 10, 30));
		List<Date> events = new ArrayList<>();
		df.addDateChangeListener(e -> events.add(e.getDate()));
		Frame f = new Frame();
		f.add(df);
		EventQueue.invokeAndWait(() -> { f.pack(); f.setVisible(true); });
		boolean[] zoneInView = new boolean[1];
		// Polls every 100 ms for a showing DateTimeDialog with no limit of its own. The test
		// thread waits for it for at most ten seconds.
		Thread user = new Thread(() -> {
			try {
				DateTimeDialog d = null;
				while (d == null) {
					Thread.sleep(100);
					for (Window w : Window.getWindows())
						if (w instanceof DateTimeDialog && w.isShowing()) d = (DateTimeDialog) w;
				}
				DateTimeDialog shown = d;
				zoneInView[0] = selectedRowInView(shown.getPanel());
				// The hour step and the OK press run on the event thread, as a user's clicks
				// would.
				EventQueue.invokeAndWait(() -> {
					up(spinners(shown.getPanel(), new ArrayList<>()).get(1));
					shown.actionPerformed(new ActionEvent(shown.yesButton, ActionEvent.ACTION_PERFORMED, "OK"));
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		user.start();
		df.launchEditor();
		user.join(10000);
		// 10:30 stepped one hour is 11:30. The first change event must carry that same date, and
		// the field must stay marked as changed.
		assertEquals(at(Calendar.MARCH, 15, 11, 30), df.getDate());
		assertEquals(df.getDate(), events.get(0));
		assertTrue(df.isAnyMarked());
		assertTrue(zoneInView[0], "the selected time zone is in view");
		f.dispose();
	}

	/** Whether the time-zone list shows its selected row between its scroll position and the end of its view. */
	private static boolean selectedRowInView(DatePanel panel) throws Exception {
		// zoneTable is a private field, so it is read by reflection.
		java.lang.reflect.Field f = DatePanel.class.getDeclaredField("zoneTable");
		f.setAccessible(true);
		TableEditPanel zones = (TableEditPanel) f.get(panel);
		int row = zones.getSelectedItem2();
		int top = 0;
		// Adds up the heights of the rows above the selected row to get that row's top in content
		// pixels.
		for (int i = 0; i < row; i++) top += zones.getTile(i, 0).getHeight2();
		java.awt.Scrollbar v = zones.getVerticalScrollbar();
		// Row 0 makes the check fail. Otherwise the whole row must lie between the scrollbar value
		// and that value plus the visible amount.
		return row > 0 && v.getValue() <= top && top + zones.getTile(row, 0).getHeight2() <= v.getValue() + v.getVisibleAmount();
	}
}
