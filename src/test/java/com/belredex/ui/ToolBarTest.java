/*
 * Checks ToolPanel, a bar of buttons built from four parallel arrays of commands, labels, image
 * paths and help texts, placed in an applet inside a frame that is made displayable but never
 * shown. createBar builds a fresh bar before each test and records each action command the bar
 * fires into fired, and close disposes the frame afterwards. The tests cover repeated clicks on
 * one button, lookup and enabling of items by command or index, and how the border style sets each
 * button's model.
 */
package com.belredex.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ToolBarTest {

	Frame frame;
	Applet applet;
	ToolPanel bar;
	List<String> fired = new ArrayList<>();

	@BeforeEach
	void createBar() {
		frame = new Frame();
		applet = ButtonsTest.newApplet(new ArrayList<>());
		applet.setLayout(new FlowLayout());
		frame.add(applet);
		frame.setSize(500, 200);
		// addNotify makes the frame displayable without showing it, so its components can be laid
		// out and rendered.
		frame.addNotify();
		bar = new ToolPanel(ButtonPanel.HORIZONTAL);
		applet.add(bar);
		// The separator entry takes a slot of its own with an empty label, image and help text, so
		// "conv" sits at index 3, as the second test expects.
		bar.create(applet, new String[] { "start", "end", ToolPanel.SEPARATOR_COMMAND, "conv" },
				new String[] { "Start", "End", "", "Converge" },
				new String[] { "images/htstart.gif", "images/htend.gif", "", "images/htconverge.gif" },
				new String[] { "Start node", "End node", "", "Converge node" });
		bar.addActionListener2(e -> fired.add(e.getActionCommand()));
		frame.validate();
	}

	@AfterEach
	void close() {
		frame.dispose();
	}

	@Test
	void toolButtonsFireTheirCommandOnEveryClick() {
		Component start = bar.getComponent(0);
		assertTrue(start instanceof ToolButton);
		ButtonsTest.render(start);
		ButtonsTest.click(start, 5, 5);
		ButtonsTest.click(start, 5, 5);
		// The pointer leaving the button between clicks must not keep the third click from firing.
		ButtonsTest.mouse(start, MouseEvent.MOUSE_EXITED, 5, 5);
		ButtonsTest.click(start, 5, 5);
		assertEquals(List.of("start", "start", "start"), fired);
	}

	@Test
	void buttonsAreFoundAndEnabledByCommand() {
		assertEquals("End", bar.getLabel("end"));
		assertEquals("End node", bar.getHelpText("end"));
		assertEquals("conv", bar.getActionCommand2(3));
		bar.setItemEnabled("end", false);
		assertFalse(bar.isItemEnabled("end"));
		assertTrue(bar.isItemEnabled("start"));
		// Enabling the whole bar is expected to enable again the item that was disabled on its
		// own.
		bar.setEnabled(true);
		assertTrue(bar.isItemEnabled("end"));
		assertThrows(IllegalArgumentException.class, () -> bar.setItemEnabled("none", true));
	}

	@Test
	void borderStyleGivesButtonsTheirFlagsAndAlignment() {
		ToolButton start = (ToolButton) bar.getComponent(0);
		// The style constant itself is expected back as the model's gap: the selected style aligns
		// left, and the hover style centers.
		bar.setBorderStyle(ToolPanel.STYLE_SELECTED);
		assertEquals(ToolPanel.STYLE_SELECTED, start.getModel().getGap());
		assertEquals(Cell.LEFT, start.getModel().getAlignment());
		bar.setBorderStyle(ToolPanel.STYLE_HOVER);
		assertEquals(ToolPanel.STYLE_HOVER, start.getModel().getGap());
		assertEquals(Cell.CENTER, start.getModel().getAlignment());
		assertThrows(IllegalArgumentException.class, () -> bar.setBorderStyle(1));
	}
}
