/*
 * Tests the workflow designer's property dialogs and its read-only view. Each test opens a fresh
 * designer, draws and selects shapes, and opens the matching dialog through the properties button.
 * It fills the dialog's private fields, found by reflection, presses OK or Cancel, and then checks
 * the model's values and what a reopened dialog shows. Clicks that open dialogs run on threads of
 * their own, and the test thread polls isShowing with timeouts. After each test all five property
 * dialogs are disposed and the frame is closed.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belredex.ui.DisplayModePanel;
import com.belredex.ui.ToggleCheckBox;
import com.belredex.ui.ValueChoice;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The property dialogs and read-only views, opened with the properties button or a double click. */
class DialogsTest {
    /**
     * A new designer for each test, set up by open.
     */
    Designer d;

    @BeforeEach
    void open() throws Exception {
        d = Designer.open();
    }

    @AfterEach
    void close() {
        FlowEditor e = d.editor;
        // Disposes all five dialogs, so a test that stopped with one still open leaves no showing
        // dialog behind for a later lookup through Window.getWindows.
        for (Dialog dlg : new Dialog[] {e.flowDialog, e.startStepDialog, e.syncDialog, e.stepDialog, e.transitionDialog}) {
            dlg.dispose();
        }
        d.close();
    }

    @Test
    void flowPropertiesWithNothingSelected() throws Exception {
        // With nothing selected, the properties button opens the flow's own dialog.
        Dialog dlg = properties();
        assertTrue(dlg instanceof ProcessEditDialog);
        assertEquals("3", text(dlg, "templateField"));
        assertEquals("张三", text(dlg, "creatorField"));
        ((TextComponent) get(dlg, "nameField")).setText("请假");
        ((Checkbox) get(dlg, "reportCheck")).setState(true);
        press(dlg, "确定");
        assertEquals("请假", d.editor.model.properties.getName());
        assertTrue(d.editor.model.properties.isSendReport());
        // The result of properties() is not kept here, so the next line closes the flow dialog
        // through the editor.
        assertEquals("请假", text(properties(), "nameField"));
        press(d.editor.flowDialog, "取消");
    }

    @Test
    void startStepWritesKindButtonFlagsAndFieldModes() throws Exception {
        NodeShape start = selected(d.draw(StartButton.class, 50, 100));
        Dialog dlg = properties();
        assertTrue(dlg instanceof WorkFlowDialog);
        ValueChoice button = (ValueChoice) get(dlg, "categoryChoice");
        assertEquals("提交", button.getSelectedItem());
        button.select("审批");
        ((ValueChoice) get(dlg, "notifyChoice")).select("处理");
        ((ToggleCheckBox) get(dlg, "readCheck")).setState(true);
        // Sets the mode of the second field row to "0". That value shows up as the second entry of
        // the display flags checked below.
        mode(dlg, "itemBoxes", 1, "0");
        press(dlg, "确定");
        assertEquals("61", start.node.getStep());
        assertEquals("2", start.node.getStepKind());
        assertEquals("1", start.node.getReadAttachment());
        assertEquals("title,amount,days,startDate,urgent,", start.node.getNote());
        // The flags hold one entry per field row, each followed by a comma: "1,0,2,1,1," carries
        // the 0 set in row 1.
        assertEquals("1,0,2,1,1,", start.node.getDisplayFlags());
        dlg = properties();
        assertEquals("审批", ((Choice) get(dlg, "categoryChoice")).getSelectedItem());
        assertEquals("0", modes(dlg, "itemBoxes").get(1).getModeText());
        press(dlg, "取消");
        // With the note cut to three fields and the flags set to "0,,3,", the third mode row reads
        // 3 on reopening, so modes are read back by position.
        start.node.setNote("title,amount,days,");
        start.node.setDisplayFlags("0,,3,");
        dlg = properties();
        assertEquals("3", modes(dlg, "itemBoxes").get(2).getModeText());
        press(dlg, "取消");
    }

    @Test
    void endAndSyncStepsShareTheSyncDialogWhichRefusesANonNumericCount() throws Exception {
        NodeShape end = selected(d.draw(EndStepButton.class, 300, 100));
        Dialog dlg = properties();
        assertTrue(dlg instanceof SyncSettingDialog);
        ((TextComponent) get(dlg, "countText")).setText("x");
        // The bad count is refused with a message and the dialog stays open, so it can be
        // corrected and confirmed.
        assertEquals("汇聚数必须为整数", refused(dlg));
        ((TextComponent) get(dlg, "countText")).setText("3");
        ((Checkbox) get(dlg, "archiveBox")).setState(true);
        ((ValueChoice) get(dlg, "syncModeChoice")).select("汇聚");
        press(dlg, "确定");
        assertEquals("3", end.node.getCollectCount());
        assertEquals("2", end.node.getSyncMode());
        assertTrue(end.node.isMultiSign());
        assertEquals("3", text(properties(), "countText"));
        press(d.editor.syncDialog, "取消");
        selected(d.draw(AggregateButton.class, 100, 300));
        // Comparing identity shows that the aggregate shape opens the very same sync dialog
        // instance.
        assertTrue(properties() == d.editor.syncDialog);
        press(d.editor.syncDialog, "取消");
    }

    @Test
    void ordinaryStepFillsItsChoosersFromTheBasicDataAndRefusesNonNumericHours() throws Exception {
        NodeShape step = selected(d.draw(DrawFlowButton.class, 200, 200));
        Dialog dlg = properties();
        assertTrue(dlg instanceof StepSettingDialog);
        // Picking the participant type runs the choice's listeners, which fill the department
        // chooser counted next.
        pick(dlg, "participantTypeChoice", "部门");
        assertEquals(3, ((Choice) get(dlg, "deptChoice")).getItemCount());
        ((Choice) get(dlg, "deptChoice")).select("财务部");
        ((TextComponent) get(dlg, "nameField")).setText("审批");
        ((Checkbox) get(dlg, "urgeCheckbox")).setState(true);
        ((TextComponent) get(dlg, "urgeHoursField")).setText("abc");
        assertEquals("催办时数必须为整数", refused(dlg));
        ((TextComponent) get(dlg, "urgeHoursField")).setText("5");
        // Row 0 set to 3 becomes the first entry of "3,2,2,1,1,".
        mode(dlg, "rowList", 0, "3");
        press(dlg, "确定");
        assertEquals("审批", step.node.getName());
        assertEquals(11, step.node.getParticipantType().getId());
        assertEquals("财务部", step.node.getParticipantType().getName());
        assertTrue(step.node.isUrgeEnabled());
        assertEquals(5, step.node.getUrgeDays());
        assertEquals("3,2,2,1,1,", step.node.getDisplayFlags());
        dlg = properties();
        assertEquals("财务部", ((Choice) get(dlg, "deptChoice")).getSelectedItem());
        assertEquals("5", text(dlg, "urgeHoursField"));
        press(dlg, "取消");
        // With the form field list emptied, the dialog must still open and close.
        d.editor.permissionService.fields.removeAllElements();
        press(properties(), "取消");
    }

    @Test
    void transitionWritesTypeConditionAndFlags() throws Exception {
        d.drawSmallestFlow("T");
        ConnectionLine line = (ConnectionLine) d.editor.model.shapes.lastElement();
        d.click(PickButton.class);
        // With the pick tool, a click 4 pixels before the line's target point selects the line.
        d.clickAt(line.getTargetPoint().x - 4, line.getTargetPoint().y);
        Dialog dlg = properties();
        assertTrue(dlg instanceof StepEditDialog);
        pick(dlg, "stepTypeChoice", "条件步骤");
        ((TextComponent) get(dlg, "priorityField")).setText("x");
        assertEquals("您需要输入优先级必须为整数", refused(dlg));
        ((TextComponent) get(dlg, "priorityField")).setText("2");
        // The "<" button writes the operator into the expression area, which was empty, so the
        // area then holds just "<".
        dispatch(dlg, "<");
        assertEquals("<", text(dlg, "expressionArea"));
        ((TextComponent) get(dlg, "expressionArea")).setText("#amount>100");
        // The field is picked as "申请金额[amount]", and the link stores only the bracketed name
        // "amount".
        pick(dlg, "fieldCombo", "申请金额[amount]");
        ((Choice) get(dlg, "valueList")).select(">");
        ((ToggleCheckBox) get(dlg, "defaultCheck")).setState(true);
        press(dlg, "确定");
        Transition link = line.getLink();
        assertEquals(2, link.getType());
        assertEquals("amount", link.getCondition().getFieldName());
        assertEquals(">", link.getCondition().getOperatorSymbol());
        assertEquals("2", link.getCondition().getPriority());
        assertEquals("#amount>100", link.getCondition().getExpression());
        assertEquals("1", link.getDefaultState());
        assertEquals("0", link.getExclusive());
        dlg = properties();
        assertEquals("#amount>100", text(dlg, "expressionArea"));
        // Switching to the other step type and confirming changes the link type from 2 to 3.
        pick(dlg, "stepTypeChoice", "自由步骤");
        press(dlg, "确定");
        assertEquals(3, link.getType());
        // The dialog reads the model again on each opening, so a priority changed directly on the
        // condition shows up as "7".
        link.getCondition().setPriority("7");
        dlg = properties();
        assertEquals("7", text(dlg, "priorityField"));
        press(dlg, "取消");
    }

    @Test
    void viewFlowShowsAStepWithItsFormFieldsALineWithItsTypeAndTheFlow() throws Exception {
        selected(d.draw(StartButton.class, 50, 100));
        press(properties(), "确定");
        d.draw(EndStepButton.class, 300, 100);
        d.click(LinkButton.class);
        d.drag(55, 105, 305, 105);
        d.editor.model.properties.setName("V");
        Designer.answer(() -> d.click(SaveButton.class), "关闭");
        // A second designer opens in view mode on the flow just saved, found as the newest flow on
        // the server.
        Designer v = Designer.open("accessMode=viewFlow", "flowId=" + Designer.newestFlow().getId());
        try {
            // A single click selects the shape first, then a double click on a thread of its own
            // opens its read-only view, which is closed and its text returned.
            v.clickAt(55, 105);
            String step = Designer.answer(() -> v.mouse(MouseEvent.MOUSE_CLICKED, 55, 105, 2), "关闭");
            assertTrue(step.startsWith("编码:1:名称:开始"), step);
            // The view ends with the form fields, each on its own CRLF-terminated line.
            assertTrue(step.endsWith("具有操作权限的表单元素:\r\n标题\r\n申请金额\r\n请假天数\r\n开始日期\r\n是否紧急\r\n"), step);
            ConnectionLine line = (ConnectionLine) v.editor.model.shapes.lastElement();
            int x = line.getTargetPoint().x - 4;
            int y = line.getTargetPoint().y;
            v.clickAt(x, y);
            assertEquals("步骤类型:1", Designer.answer(() -> v.mouse(MouseEvent.MOUSE_CLICKED, x, y, 2), "关闭"));
            // A double click on an empty point shows the flow's own details.
            v.clickAt(600, 500);
            String flow = Designer.answer(() -> v.mouse(MouseEvent.MOUSE_CLICKED, 600, 500, 2), "关闭");
            assertTrue(flow.startsWith("名称:V"), flow);
        } finally {
            v.close();
        }
    }

    /** OK stores the chosen entry of the list that the participant type's chooser shows. */
    @Test
    void ordinaryStepStoresTheChosenParticipantOfEachType() throws Exception {
        NodeShape step = selected(d.draw(DrawFlowButton.class, 200, 200));
        // Each case gives the participant type label, the chooser that lists its entries, and the
        // id and name expected after picking that chooser's second entry.
        String[][] cases = {
            {"专用角色", "roleChoice", "31", "档案员"},
            {"通用角色", "roleChoice", "21", "总经理"},
            {"上级部门+角色", "roleChoice", "21", "总经理"},
            {"发起人所在部门+角色", "roleChoice", "21", "总经理"},
            {"人员", "personChoice", "2", "张三"},
            {"岗位", "personChoice", "41", "出纳"},
            {"机器人", "personChoice", "51", "邮件通知"},
            {"部门+角色", "roleChoice", "11", "财务部"},
        };
        for (String[] c : cases) {
            Dialog dlg = properties();
            pick(dlg, "participantTypeChoice", c[0]);
            ((Choice) get(dlg, c[1])).select(1);
            ((Choice) get(dlg, "deptChoice")).select(1);
            press(dlg, "确定");
            ParticipantType p = step.node.getParticipantType();
            assertEquals(c[0], p.getLabel());
            // The case label is the failure message, so a failing case names itself.
            assertEquals(c[2] + " " + c[3], p.getId() + " " + p.getName(), c[0]);
        }
        // After the last case, department plus role, id and name hold the department, while name2
        // and code hold the role picked with it.
        assertEquals("21", step.node.getParticipantType().getName2());
        assertEquals("总经理", step.node.getParticipantType().getCode());
    }

    /**
     * Selects the shape with the pick tool by clicking 5 pixels inside its corner.
     */
    NodeShape selected(NodeShape shape) {
        d.click(PickButton.class);
        d.clickAt(shape.posX + 5, shape.posY + 5);
        assertTrue(shape.selected);
        return shape;
    }

    /** The properties button, clicked on a thread of its own; returns the dialog it opened. */
    Dialog properties() throws Exception {
        FlowEditor e = d.editor;
        Dialog[] dialogs = {e.flowDialog, e.startStepDialog, e.syncDialog, e.stepDialog, e.transitionDialog};
        // Waits for every dialog to close first, so one still closing after a previous press is
        // not taken for the new one.
        for (Dialog dlg : dialogs) {
            waitShowing(dlg, false);
        }
        new Thread(() -> d.click(ImageButton2.class)).start();
        // Polls every 20 ms for up to 10 seconds for whichever dialog shows.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (Dialog dlg : dialogs) {
                if (dlg.isShowing()) {
                    return dlg;
                }
            }
        }
        throw new AssertionError("no property dialog shown");
    }

    /**
     * Returns silently on timeout after 5 seconds; callers check the state themselves where it
     * matters.
     */
    static void waitShowing(Dialog dlg, boolean showing) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; dlg.isShowing() != showing
                && System.currentTimeMillis() < end;) {
            Thread.sleep(20);
        }
    }

    /** Presses OK with a value the dialog checks: returns the message shown; the dialog stays open. */
    String refused(Dialog dlg) throws Exception {
        // OK is pressed on a thread of its own because the message dialog holds that call until it
        // is closed.
        Thread t = new Thread(() -> dispatch(dlg, "确定"));
        t.start();
        waitShowing(d.editor.messageDialog, true);
        String message = Designer.textOf(d.editor.messageDialog);
        press(d.editor.messageDialog, "关闭");
        t.join(5000);
        // A refused value leaves the edited dialog open.
        assertTrue(dlg.isShowing());
        return message;
    }

    /** Presses the button and waits until the dialog closes. */
    static void press(Dialog dlg, String label) throws InterruptedException {
        dispatch(dlg, label);
        waitShowing(dlg, false);
    }

    static void dispatch(Dialog dlg, String label) {
        java.awt.Button b = Designer.buttonOf(dlg, label);
        // The event carries the button's own action command rather than an empty one.
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
    }

    /** A choice set as the user sets it, with its item listeners told. */
    static void pick(Dialog dlg, String field, String item) throws Exception {
        Choice c = (Choice) get(dlg, field);
        // Choice.select changes the selection without sending item events, so the listeners are
        // called by hand with a SELECTED event.
        c.select(item);
        for (ItemListener l : c.getItemListeners()) {
            l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
        }
    }

    @SuppressWarnings("unchecked")
    static Vector<DisplayModePanel> modes(Dialog dlg, String field) throws Exception {
        // The field holds the dialog's vector of display mode panels, one per field row.
        return (Vector<DisplayModePanel>) get(dlg, field);
    }

    static void mode(Dialog dlg, String field, int row, String mode) throws Exception {
        modes(dlg, field).get(row).setModeText(mode);
    }

    static String text(Dialog dlg, String field) throws Exception {
        return ((TextComponent) get(dlg, field)).getText();
    }

    static Object get(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so each name must be declared
        // on the dialog's own class. setAccessible then opens private fields.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
