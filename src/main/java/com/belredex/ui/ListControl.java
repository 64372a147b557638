package com.belredex.ui;

import java.awt.Color;

/**
 * The ListControl interface defines the UI that an editor list must implement.
 */
public interface ListControl
{
    /**
     Commit any edits made.
     */
    public void commitEdits();

    /**
     Refresh, that is, redisplay the contents of the list.
     */
    public void refresh();

    /**
     Enable/disable the list.
     */
    public void setActive(boolean active);

    /**
     Set the anchor item highlight for the selected row.
     */
    public void setHighlighted(boolean highlight);

    /**
     Clear the selection.
     */
    public void clearSelection();

    /**
     Has the list been changed/edited?
     */
    public boolean isModified();

    /**
     Is there a selection in the list?
     */
    public boolean hasSelection();

    /**
     Is the list in an editing state?
     */
    public boolean isAccepting();

    /**
     Is the list still processing (changing) data?
     */
    public boolean isBusy();

    /**
     Allow the component to gain focus.

     @param state a boolean flag
     */
    public void setFocusable(boolean state);

    /**
     Set the background color of the control.

     @param bgColor the object's background Color
     */
     public void setBackground(Color bgColor);

    /**
     Set the foreground color of the control.

     @param fgColor the object's foreground Color
     */
     public void setForeground(Color fgColor);
}
