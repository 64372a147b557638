package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.LabelButton;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 功能描述:图片按钮实现类
 */

public class ImageButton2 extends LabelButton implements Activatable {
    FlowEditor editor;
    // 背景图片
    Image image;

    static class HoverListener extends MouseAdapter {
        private final ImageButton2 imageButton;

        public void mouseExited(MouseEvent e) {
            // Hovering shows a hint in the editor's status line, and leaving clears it.
            imageButton.editor.setStatus("");
        }

        public void mouseEntered(MouseEvent e) {
            imageButton.editor.setStatus("修改图形属性");
        }

        HoverListener(ImageButton2 imagebutton) {
            imageButton = imagebutton;
        }
    }


    /**
     * 功能描述：图片按钮事件监听
     * 
     * @param actionlistener
     *            事件监听类
     * @param editor
     *            主窗口
     */
    public ImageButton2(ActionListener actionlistener, FlowEditor editor) {
        // This form sets no image and keeps the default background, so paint draws only the label
        // button.
        addActionListener(actionlistener);
        this.editor = editor;
    }

    /**
     * 功能描述：构造函数
     * 
     * @param actionlistener
     *            监听器
     * @param editor
     *            设计编辑器
     * @param image
     *            按钮图片
     */
    public ImageButton2(ActionListener actionlistener, FlowEditor editor,
            Image image) {
        addActionListener(actionlistener);
        this.image = image;
        // editor must be assigned before setBackground, which reads the editor's canvas, and that
        // canvas must already exist.
        this.editor = editor;
        setBackground(editor.canvas.getBackground());
        addMouseListener(new HoverListener(this));
    }

    /**
     * 功能描述：获取最佳大小
     * 
     * @return 返回首选大小
     */
    public Dimension getPreferredSize() {
        // Always 32 by 32, whatever the image size.
        return new Dimension(32, 32);
    }

    /**
     * 功能描述：绘制图片
     * 
     * @param g
     *            传递的图形对象
     */
    public void paint(Graphics g) {
        super.paint(g);
        if (image != null) {
            // Centres the image: a 16-pixel image in a 32-pixel button starts at 8. The button
            // acts as image observer, so it repaints once a still-loading image arrives.
            int x = (getSize().width - image.getWidth(this)) / 2;
            int y = (getSize().height - image.getHeight(this)) / 2;
            g.drawImage(image, x, y, this);
        }
    }

    /**
     * 功能描述：按钮激活
     */
    public void activate() {
        editor.showByMode();
    }

}
