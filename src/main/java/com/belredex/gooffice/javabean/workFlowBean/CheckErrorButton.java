/*
 * A 32x32 toolbar button that paints an optional centered icon and runs the editor model's
 * validation when activated. With the icon constructor, it takes the editor canvas's background
 * and shows a status-line hint while the pointer is over it.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.LabelButton;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 检查不合格的图形的Button
 */
public class CheckErrorButton  extends LabelButton implements Activatable {
    FlowEditor editor;    
    Image image;
    /**
     * This constructor sets no background, adds no hover listener and does not register with the
     * editor.
     */
    public CheckErrorButton(ActionListener al,FlowEditor ed)
    {
      this.addActionListener(al);
      this.editor=ed;
    }

    public CheckErrorButton(ActionListener al,FlowEditor ed,Image im)
    {
      this.addActionListener(al);
      image=im;
      editor=ed;
      this.setBackground(editor.canvas.getBackground());
      // Only this constructor registers the button with the editor.
      editor.setCheckErrorButton(this);
      this.addMouseListener(new ErrorHoverListener(this));
    }

    public Dimension getPreferredSize() {
       return new Dimension(32,32);
    }
    public void paint(Graphics g)
    {
      super.paint(g);
      if(image!=null)
        {
          // A 20-pixel-wide image on a 32-pixel button gives x=(32-20)/2=6; passing this as
          // observer lets a still-loading image repaint once ready.
          int x=(getSize().width-image.getWidth(this))/2;
          int y=(getSize().height-image.getHeight(this))/2;
          g.drawImage(image,x,y,this);
        }
    }

    public void activate() {
      // The boolean from validate is discarded here.
      this.editor.model.validate();
    }
    
    
    static class ErrorHoverListener extends MouseAdapter {

        ErrorHoverListener(CheckErrorButton adaptee) {
            this.owner = adaptee;

        }

        public void mouseExited(MouseEvent e) {
        	// Clears the hint so it does not outlive the hover.
        	owner.editor.setStatus("");
        }

        public void mouseEntered(MouseEvent e) {
        	owner.editor.setStatus("检查图形中存在的错误");
        }

        private final CheckErrorButton owner;
    }
}
