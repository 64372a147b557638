/*
 * Tests the flow chart's rules through a live designer: validate reports faults in a fixed order,
 * deleting a step renumbers the steps drawn after it, and some connections are refused. Each test
 * opens a fresh designer before it runs and closes it afterwards. chart is that designer's editor
 * model, so shapes drawn with the designer's tools show up in chart, and validate's message shows
 * up in the status line.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the drawing jobs rest on: the diagram check, renumbering, refused connections. */
class FlowChartRulesTest {
    Designer d;
    FlowChart chart;

    @BeforeEach
    void open() throws Exception {
        // Runs before each test, so every test starts from an empty diagram, and chart is read
        // again from the new editor each time.
        d = Designer.open();
        chart = d.editor.model;
    }

    @AfterEach
    void close() {
        d.close();
    }

    /**
     * Chooses the link tool and then drags from the first point to the second. In these tests each
     * endpoint sits five pixels inside the point where its shape was drawn, so it lands on that
     * shape.
     */
    void connect(int x1, int y1, int x2, int y2) {
        d.click(LinkButton.class);
        d.drag(x1, y1, x2, y2);
    }

    /**
     * validate returns true when it finds a fault, which is why a complete diagram is later
     * checked with assertFalse. It also writes the fault's message to the status line.
     */
    void assertFault(String status) {
        assertTrue(chart.validate());
        assertEquals(status, d.status());
    }

    @Test
    void validateNamesTheFirstFaultInItsOrder() {
        // Each step fixes the fault just reported, so the next check in validate's order shows:
        // properties, any shape, a start step, an end step, unset step properties, unlinked
        // shapes.
        assertFault("流程图没有设置属性");
        chart.properties.setName("R");
        assertFault("流程图至少包含一个图形");
        NodeShape step = d.draw(DrawFlowButton.class, 150, 100);
        assertFault("流程图至少包含一个开始节点");
        d.draw(StartButton.class, 50, 100);
        assertFault("流程图至少包含一个结束节点");
        d.draw(EndStepButton.class, 300, 100);
        assertFault("发现1个图形对象没有设置属性");
        step.node.setName("审批");
        step.node.getParticipantType().setId(7);
        // Naming the step and setting its participant clears the property fault. The start, the
        // step and the end are still unlinked, which makes three.
        assertFault("发现3个图形对象没有连接");
        connect(55, 105, 155, 105);
        connect(155, 105, 305, 105);
        assertFalse(chart.validate());
        assertEquals("流程图没有发现错误", d.status());
        // A second step given the first one's id, name and participant, and linked from the start,
        // counts as a duplicate, and both copies are reported.
        NodeShape twin = d.draw(DrawFlowButton.class, 150, 200);
        twin.node.setId(step.node.getId());
        twin.node.setName("审批");
        twin.node.getParticipantType().setId(7);
        connect(55, 105, 155, 205);
        assertFault("发现2个重复的图形对象");
    }

    @Test
    void deletingAStepRenumbersTheRestAndFreesItsTransitions() {
        d.draw(StartButton.class, 50, 100);
        NodeShape step = d.draw(DrawFlowButton.class, 150, 100);
        NodeShape end = d.draw(EndStepButton.class, 300, 100);
        connect(55, 105, 155, 105);
        connect(155, 105, 305, 105);
        // Selects and deletes the start step. Start was drawn first with id 1, so the step moves
        // from 2 to 1 and the end step from 3 to 2.
        d.click(PickButton.class);
        d.clickAt(55, 105);
        chart.deleteSelected();
        assertEquals(1, step.node.getId());
        assertEquals(2, end.node.getId());
        // Only the link from the step to the end remains.
        assertEquals(1, chart.countConnectors());
        assertEquals(0, step.node.getOutgoingLinks().size());
        // A new shape takes the next free id, 3, after the two that are left.
        assertEquals(3, d.draw(StartButton.class, 50, 100).node.getId());
    }

    @Test
    void aConnectionIsRefusedTwiceToItselfAndFromAnEndStep() {
        NodeShape start = d.draw(StartButton.class, 50, 100);
        d.draw(EndStepButton.class, 300, 100);
        // The first drag makes a link. The second repeats it, the third starts and ends on the
        // start step, and the fourth leaves from the end step, so only one link is kept.
        connect(55, 105, 305, 105);
        connect(55, 105, 305, 105);
        connect(55, 105, 56, 106);
        connect(305, 105, 55, 105);
        assertEquals(1, chart.countConnectors());
        assertEquals(1, start.node.getIncomingLinks().size());
    }
}
