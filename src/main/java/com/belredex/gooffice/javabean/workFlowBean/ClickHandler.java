package com.belredex.gooffice.javabean.workFlowBean;

/**
 * ClickHandler:单击行为设计处理
 */
public class ClickHandler extends DrawTool {

    private FlowEditor editor;

    /**
     * Constructor
     * 
     * @param editor
     *            设计编辑器
     */
    public ClickHandler(FlowEditor editor) {
        super();
        this.editor = editor;
    }

    /**
     * 功能描述：在单击位置创建新的当前图形
     *
     * @param x
     *            鼠标点击的位置x
     * @param y
     *            鼠标点击的位置y
     */
    public void onClickAt(int x, int y) {
        // Every click replaces the editor's current item with a new circle placed at the click
        // point.
        editor.setCurrentItem(new CircleShape(x, y));
    }

}
