/*
 * A 32x32 AWT button that paints an optional icon centred on its face. When activated, it calls
 * the editor's newChart and then showByMode. The constructor that takes an icon also matches the
 * button background to the canvas and adds a hover listener that sets the editor's status text
 * while the pointer is over the button and clears it on exit.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ImageButton3 extends Button implements Activatable {
    FlowEditor editor;
    Image icon;

    public ImageButton3(ActionListener listener, FlowEditor editor) {
        addActionListener(listener);
        this.editor = editor;
    }

    public ImageButton3(ActionListener listener, FlowEditor editor, Image icon) {
        addActionListener(listener);
        this.icon = icon;
        this.editor = editor;
        this.setBackground(editor.canvas.getBackground());
        // Only this constructor adds the hover listener, so a button built without an icon shows
        // no status text on hover.
        this.addMouseListener(new HoverStatusListener(this));
    }

    public Dimension getPreferredSize() {
        return new Dimension(32, 32);
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (icon != null) {
            // The offsets centre the icon: a 16-pixel icon on a 32-pixel button is drawn 8 pixels
            // in from each edge.
            int x = (this.getSize().width - icon.getWidth(this)) / 2;
            int y = (this.getSize().height - icon.getHeight(this)) / 2;
            g.drawImage(icon, x, y, this);
        }
    }

    @Override
    public void activate() {
        editor.newChart();
        editor.showByMode();
    }

    static class HoverStatusListener extends MouseAdapter {
        private final ImageButton3 imageButton;

        public void mouseExited(MouseEvent event) {
            this.imageButton.editor.setStatus("");
        }

        public void mouseEntered(MouseEvent event) {
            this.imageButton.editor.setStatus("建立新的图形");
        }

        HoverStatusListener(ImageButton3 imageButton) {
            this.imageButton = imageButton;
        }
    }
}
