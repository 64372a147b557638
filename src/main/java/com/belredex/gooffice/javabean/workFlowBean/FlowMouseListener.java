package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FlowMouseListener extends MouseAdapter

{

    FlowEditor editor;

    public FlowMouseListener(FlowEditor flowEditor)
    {
        editor = flowEditor;
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        editor.pressAt(mouseevent.getX(), mouseevent.getY());
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        editor.releaseAt(mouseevent.getX(), mouseevent.getY());
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
         
        // AWT delivers press and release before the click, so pressAt and releaseAt
        // have already run. Only a double click calls doubleClickAt.
        if (mouseevent.getClickCount() == 2)
        {
            editor.doubleClickAt(mouseevent.getX(), mouseevent.getY());
        } 
    
    }


}
