/*
 * Tests the designer's file actions end to end against the server that the Designer helper keeps:
 * saving, refusing to save, opening from a list, starting a new diagram, deleting and exiting.
 * Actions that open a modal dialog run through Designer.answer, which presses the named buttons in
 * order and returns the dialog text. Opening a flow runs its click on a separate thread, because
 * the chooser holds that click until OK is pressed. Each test opens its own designer, sometimes
 * passing a saved flow's id as a page parameter, and the shared teardown closes it.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.List;
import java.awt.event.ActionEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Save, delete, open and new flow, and exit, against the OA server stand-in. */
class SaveOpenDeleteTest {
    /**
     * Set inside each test rather than in a setup method, because some tests open the designer
     * with parameters. close relies on every test assigning it.
     */
    Designer d;

    @AfterEach
    void close() {
        d.close();
    }

    @Test
    void savesACheckedFlowAndShowsTheServersMessage() throws Exception {
        d = Designer.open();
        // Builds the smallest valid diagram named S. The saved flow is then checked for that name
        // and two steps.
        d.drawSmallestFlow("S");
        String message = Designer.answer(() -> d.click(SaveButton.class), "关闭");
        // Reads the flow the server stored last, so its id can be compared with the id in the
        // server's message.
        WorkFlow saved = Designer.newestFlow();
        assertEquals("流程图已保存，编号：" + saved.getId(), message);
        assertEquals("S", saved.getName());
        assertEquals(2, saved.getSteps().size());
    }

    @Test
    void refusesToSaveAnInvalidDiagramAndSaysWhy() throws Exception {
        d = Designer.open();
        d.draw(StartButton.class, 50, 100);
        // Giving the flow a name gets past the first check, so the save stops at the missing end
        // step instead.
        d.editor.model.properties.setName("I");
        d.click(SaveButton.class);
        assertEquals("流程图至少包含一个结束节点", d.status());
        // The server holds no flow of that name, which shows the check runs before anything is
        // sent.
        assertTrue(Designer.serverFlows().stream().noneMatch(f -> "I".equals(((WorkFlow) f).getName())));
    }

    @Test
    void opensTheFlowChosenFromTheList() throws Exception {
        int id = Designer.savedFlow("O");
        d = Designer.open();
        // The click waits inside the chooser dialog, so it runs on its own thread while this one
        // finds the dialog, picks an entry and presses OK.
        Thread job = new Thread(() -> d.click(ToolButton.class));
        job.start();
        Dialog chooser = Designer.showingDialog();
        List flows = Designer.listOf(chooser);
        // The flow just saved is the last entry in the list, and its text begins with its id and
        // its name.
        flows.select(flows.getItemCount() - 1);
        assertEquals(id + "O3", flows.getSelectedItem());
        java.awt.Button ok = Designer.buttonOf(chooser, "确定");
        ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ""));
        // The join waits at most ten seconds, so a dialog that never closes cannot hang the test.
        job.join(10000);
        assertEquals(id, d.editor.model.properties.getId());
        assertEquals(3, d.editor.model.shapes.size());
    }

    @Test
    void newDiagramClearsTheCanvasAndAsksForItsProperties() throws Exception {
        d = Designer.open("flowId=" + Designer.savedFlow("N"));
        // Cancelling the properties dialog still leaves the canvas cleared and the properties new.
        // The dialog text carries the creator name that is set at start-up.
        String dialog = Designer.answer(() -> d.click(ImageButton3.class), "取消");
        assertEquals(0, d.editor.model.shapes.size());
        assertTrue(d.editor.model.properties.isNew());
        assertTrue(dialog.contains("张三"));
    }

    @Test
    void deleteAsksThenRemovesTheFlowFromTheServer() throws Exception {
        int id = Designer.savedFlow("D");
        d = Designer.open("flowId=" + id);
        // Answering no leaves the flow on the server as the newest one. The second delete confirms
        // and then closes the message that reports the deletion.
        Designer.answer(() -> d.click(DeleteButton.class), "否");
        assertEquals(id, Designer.newestFlow().getId());
        String said = Designer.answer(() -> d.click(DeleteButton.class), "确认", "关闭");
        assertTrue(said.endsWith("流程图已删除，编号：" + id), said);
        assertEquals(0, d.editor.model.shapes.size());
        assertTrue(Designer.serverFlows().stream().noneMatch(f -> ((WorkFlow) f).getId() == id));
    }

    @Test
    void exitAsksThenClosesThePage() throws Exception {
        d = Designer.open();
        Designer.answer(() -> d.click(ExitButton.class), "否");
        assertTrue(d.frame.isDisplayable());
        Designer.answer(() -> d.click(ExitButton.class), "确认");
        assertFalse(d.frame.isDisplayable());
    }
}
