/*
 * A 32x32 toolbar button with an optional centered icon. When activated, it validates the editor's
 * model and, depending on the result, asks the editor's permission service to send the flow with
 * the "Save" action. The service's reply is then shown through the editor.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.LabelButton;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;

public class SaveButton extends LabelButton implements Activatable {
    FlowEditor editor;
    Image image;
    static boolean active= false;
    /**
     * Unlike the icon constructor, this one leaves the default background and needs no canvas.
     */
    public SaveButton(ActionListener al,FlowEditor ed)
    {
      this.addActionListener(al);
      this.editor=ed;
    }

    /**
     * Requires editor.canvas to be non-null, since its background is copied.
     */
    public SaveButton(ActionListener al,FlowEditor ed,Image i)
    {
      this.addActionListener(al);
      image=i;
      editor=ed;
      this.setBackground(editor.canvas.getBackground());
    }

    public Dimension getPreferredSize() {
       return new Dimension(32,32);
    }
    public void paint(Graphics g)
    {
      super.paint(g);
      if(image!=null)
        {
          int x=(getSize().width-image.getWidth(this))/2;
          int y=(getSize().height-image.getHeight(this))/2;
          g.drawImage(image,x,y,this);
        }
    }

    public void activate() {
      // A true result from validate ends activation here. Only false leads to the save request and
      // its message.
      if(editor.model.validate())return;
      // The returned text is passed to showMessage without any check.
      String message = editor.permissionService.sendFlow("Save");
      editor.showMessage(message);
    }
}
