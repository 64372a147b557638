/*
 * Provides a fixed 32×32 toolbar button that deletes the chart being edited. When `activate` runs,
 * it asks the user to confirm, sends a "Delete" request through the editor's permission service,
 * shows the reply, and starts a new chart. The image constructor also draws a centered icon,
 * matches the canvas background and installs a hover listener that writes a hint to the editor's
 * status line.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.LabelButton;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class DeleteButton extends LabelButton implements Activatable
{

    
    /**
     * Editor that supplies the confirm dialog, the status line, the permission service and the
     * canvas; every behaviour of the button goes through it.
     */
    FlowEditor editor;
    /**
     * Icon drawn centered in `paint`; it stays null with the two-argument constructor, so that
     * button shows no picture.
     */
    Image image;

    public DeleteButton(ActionListener actionlistener, FlowEditor flowEditor)
    {
        addActionListener(actionlistener);
        editor = flowEditor;
        
    }

    /**
     * Unlike the two-argument form, this one reads `editor.canvas`, so the editor's canvas must
     * exist before the button is built.
     */
    public DeleteButton(ActionListener actionlistener, FlowEditor flowEditor, Image imageParam)
    {
        addActionListener(actionlistener);
        image = imageParam;
        editor = flowEditor;
        setBackground(editor.canvas.getBackground());
        addMouseListener(new DeleteHoverListener(this));
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(32, 32);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        if (image != null)
        {
            // Centers the image in the current size, e.g. a 32×32 button with a 24×24 image draws
            // at (4,4).
            int x = (getSize().width - image.getWidth(this)) / 2;
            int y = (getSize().height - image.getHeight(this)) / 2;
            g.drawImage(image, x, y, this);
        }
    }

    public void activate()
    {
        // Nothing happens unless the user accepts the confirmation dialog.
        if (editor.confirm("您确实要删除文件,文件删除后不能恢复?"))
        {
        	// The service reply is shown before `newChart` runs, so the message appears while the
        	// deleted chart is still on screen.
        	editor.showMessage(editor.permissionService.sendFlow("Delete"));
            editor.newChart();
        }
        
    }


  /**
   * Writes a status hint while the pointer is over the button and clears it with an empty string
   * when the pointer leaves.
   */
  static class DeleteHoverListener extends MouseAdapter
  {

      private final DeleteButton button;
      
      public void mouseExited(MouseEvent mouseevent)
      {
    	  button.editor.setStatus("");
      }

      public void mouseEntered(MouseEvent mouseevent)
      {
    	  button.editor.setStatus("永久删除屏幕所有图形");
      }

      DeleteHoverListener(DeleteButton deleteButton)
      {
          button = deleteButton;
      }
  }









}
