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
        editor.connectSteps(mouseevent.getX(), mouseevent.getY());
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        editor.disconnectSteps(mouseevent.getX(), mouseevent.getY());
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
         
        // AWT delivers press and release before the click, so connectSteps and disconnectSteps
        // have already run. Only a double click calls moveSelection.
        if (mouseevent.getClickCount() == 2)
        {
            editor.moveSelection(mouseevent.getX(), mouseevent.getY());
        } 
    
    }


}
