/*
 * A 32x32 toolbar button that registers itself with the editor and, when activated, puts the
 * editor into activity-step drawing mode and posts a status message. The icon variant also copies
 * the canvas background, centers its image and shows a hover hint. Both constructors need a
 * non-null editor.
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
 * 绘制流程图的一个按钮
 */
public class DrawFlowButton extends LabelButton implements Activatable {
    FlowEditor editor;    
    Image image;
    public DrawFlowButton(ActionListener al,FlowEditor ed)
    {
      this.addActionListener(al);
      this.editor=ed;  
      // Both constructors register the button with the editor, after editor is set.
      this.editor.setDrawFlowButton(this);
    }

    public DrawFlowButton(ActionListener al,FlowEditor ed,Image im)
    {
      this.addActionListener(al);
      this.editor=ed;
      // Reads editor.canvas, so the canvas must exist before this button is built.
      this.setBackground(this.editor.canvas.getBackground());
      image=im;
      this.editor.setDrawFlowButton(this);
      this.addMouseListener(new FlowHoverListener(this));
    }

    public Dimension getPreferredSize() {
       return new Dimension(32,32);
    }
    public void paint(Graphics g)
    {
      super.paint(g);
      if(image!=null)
        {
          // Centers the icon; an image wider than the button gives a negative offset and is
          // cropped equally on both sides.
          int x=(getSize().width-image.getWidth(this))/2;
          int y=(getSize().height-image.getHeight(this))/2;
          g.drawImage(image,x,y,this);
        }
    }

    public void activate() {
       // The mode switch comes before the status text, so the message describes the state just
       // set.
       editor.drawActivityStep();
       editor.setStatus("系统目前状态:绘制普通流程步骤");
       
    }
    static class FlowHoverListener extends MouseAdapter {
    
      FlowHoverListener(DrawFlowButton adaptee)
        {
          owner = adaptee;
        }
    
        public void mouseExited(MouseEvent e) {
        	  // Any status text, including the one activate sets, is replaced by an empty line on
        	  // exit.
        	  owner.editor.setStatus("");
        }
    
        public void mouseEntered(MouseEvent e) {
        	 owner.editor.setStatus("绘制普通流程步骤");
        }
    
        private final DrawFlowButton owner;
      }
}
