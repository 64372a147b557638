/*
 * Tests each tool of the tool bar by feeding it mouse events through the Designer helper, as a
 * user would: selecting, moving and bending, drawing the four step kinds, linking, checking,
 * deleting, filling, undoing and the hover hints. A fresh designer opens before each test and
 * closes after it; a test that needs colour parameters closes that one and opens its own. The tool
 * clicked last stays active, so each drag or click is handled by whichever tool was chosen before
 * it.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The tool bar's drawing tools, used on the canvas as a user does. */
class ToolsTest {
    Designer d;

    @BeforeEach
    void open() throws Exception {
        d = Designer.open();
    }

    @AfterEach
    void close() {
        d.close();
    }

    @Test
    void selectMovesAShapeAndBendsALine() {
        d.draw(StartButton.class, 50, 100);
        NodeShape end = d.draw(EndStepButton.class, 300, 100);
        d.click(LinkButton.class);
        d.drag(55, 105, 305, 105);
        // The new connector is appended to the shapes vector, so lastElement returns it.
        ConnectionLine line = (ConnectionLine) d.editor.model.shapes.lastElement();
        d.click(PickButton.class);
        // A three-point drag that starts near the line, away from both steps, bends the line, and
        // its first bend point lands where the drag ends.
        d.drag(150, 110, 150, 140, 150, 170);
        assertEquals(new Point(150, 170), line.getLink().getItem(0));
        // Dragging the end step down by 100 moves its top from 100 to 200, and it is then hit at
        // its new place.
        d.drag(305, 105, 305, 155, 305, 205);
        assertEquals(200, end.posY);
        assertTrue(end.contains(305, 205));
    }

    @Test
    void drawsStartEndStepAndSyncSteps() {
        // Shape kinds are numbered 0 for start, 1 for end, 2 for step and 3 for sync.
        assertEquals(0, d.draw(StartButton.class, 20, 100).node.getShapeKind());
        // The start tool is still active, so this click tries to add a second start step, which is
        // refused.
        d.clickAt(20, 200);
        assertEquals(1, d.editor.model.shapes.size(), "a second start step is refused");
        assertEquals(1, d.draw(EndStepButton.class, 100, 100).node.getShapeKind());
        assertEquals(2, d.draw(DrawFlowButton.class, 200, 100).node.getShapeKind());
        NodeShape sync = d.draw(AggregateButton.class, 300, 100);
        assertEquals(3, sync.node.getShapeKind());
        // The refused start used no id, so the sync step is the fourth shape and gets id 4.
        assertEquals(4, sync.node.getId());
        // A move with no button pressed writes the pointer position to the status line.
        d.mouse(MouseEvent.MOUSE_MOVED, 310, 120, 0);
        assertEquals("绘制状态: 位置:x=310,y=120", d.status());
    }

    @Test
    void connectsTwoSteps() {
        NodeShape start = d.draw(StartButton.class, 50, 100);
        NodeShape end = d.draw(EndStepButton.class, 300, 100);
        d.draw(DrawFlowButton.class, 175, 250);
        d.click(LinkButton.class);
        d.drag(55, 105, 305, 105);
        ConnectionLine line = (ConnectionLine) d.editor.model.shapes.lastElement();
        assertSame(start.node, line.getLink().getSource());
        assertSame(end.node, line.getLink().getTarget());
        // A new ConnectionLine over the same link is not hit at a point on that link, because it
        // has not been painted yet.
        assertFalse(new ConnectionLine(start, end, line.getLink()).contains(300, 105), "not hit before its first paint");
        // after a refused link (a duplicate, one out of the end step) a drag that misses draws nothing
        d.drag(55, 105, 305, 105);
        // Drags that start or end on empty canvas draw nothing.
        d.drag(450, 450, 185, 260);
        d.drag(305, 105, 55, 105);
        d.drag(185, 260, 450, 450);
        // Three steps and one link remain.
        assertEquals(4, d.editor.model.shapes.size());
    }

    @Test
    void checkingAnEmptyDiagramNamesTheFirstFault() {
        // The check tool runs the model's validation and shows its first fault.
        d.click(CheckErrorButton.class);
        assertEquals("流程图没有设置属性", d.status());
    }

    @Test
    void deletesTheSelectedStepWithItsTransitions() {
        d.draw(StartButton.class, 50, 100);
        d.draw(EndStepButton.class, 300, 100);
        d.click(LinkButton.class);
        d.drag(55, 105, 305, 105);
        d.click(PickButton.class);
        d.clickAt(55, 105);
        // Clicking ImageButton with the start step selected removes that step and its link, and
        // the end step is renumbered to id 1.
        d.click(ImageButton.class);
        assertEquals(1, d.editor.model.shapes.size());
        assertEquals(1, ((NodeShape) d.editor.model.shapes.firstElement()).node.getId());
    }

    @Test
    void fillsTheSelectedShapeAndTheShapesClicked() throws Exception {
        // The designer from setup is closed so this one can be opened with all five colour
        // parameters.
        d.close();
        d = Designer.open("textColor=FF0000", "backgroundColor=FFFFFF", "penColor=00A000", "fillColor=FF8000",
                "statusColor=78C8FB");
        NodeShape start = d.draw(StartButton.class, 50, 100);
        NodeShape end = d.draw(EndStepButton.class, 300, 100);
        d.click(PickButton.class);
        d.clickAt(55, 105);
        // The selected shape takes the fillColor parameter, and a later click on another shape
        // fills that one too, so the tool stays in fill mode.
        d.click(FillButton.class);
        assertEquals(new Color(0xFF8000), start.fillColor);
        d.clickAt(305, 105);
        assertEquals(new Color(0xFF8000), end.fillColor);
    }

    @Test
    void undoPutsAMovedStepBack() {
        NodeShape step = d.draw(DrawFlowButton.class, 100, 100);
        d.click(PickButton.class);
        // The drag moves the step 110 pixels each way, and clicking HelpButton then puts it back
        // at 100, as the hit tests show.
        d.drag(110, 110, 150, 150, 210, 210);
        d.click(HelpButton.class);
        assertEquals(100, step.posX);
        assertTrue(step.contains(110, 110));
        assertFalse(step.contains(210, 210));
    }

    @Test
    void everyToolButtonButSaveGivesAHint() {
        // Entering each button should write a hint to the status line, and only SaveButton leaves
        // it empty; the assertion checks this both ways. The exit event ends each hover before the
        // next button is entered.
        for (Component b : d.applet.toolPanel.getComponents()) {
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            assertEquals(b instanceof SaveButton, d.status().equals(""), b.getClass().getSimpleName());
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
        }
    }
}
