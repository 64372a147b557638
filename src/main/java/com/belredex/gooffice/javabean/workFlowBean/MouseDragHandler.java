package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * MouseDragHandler:鼠标拖动类
 */
class MouseDragHandler extends MouseMotionAdapter {

    FlowEditor editor;

    /**
     * Constructor
     * 
     * @param editor
     *            设计编辑器
     */
    public MouseDragHandler(FlowEditor editor) {
        super();
        this.editor = editor;
    }

    /**
     * 功能描述：定义拖动事件
     * 
     * @param e
     *            鼠标移动触发事件
     */
    public void mouseDragged(MouseEvent e) {
        // Dragging selects again at each new pointer position; movement with no button held goes
        // to moveAt instead.
        editor.dragAt(e.getX(), e.getY());
    }

    /**
     * 功能描述：鼠标移动事件
     * 
     * @param e
     *            鼠标触发移动事件
     */
    public void mouseMoved(MouseEvent e) {
        editor.moveAt(e.getX(), e.getY());
    }

}
