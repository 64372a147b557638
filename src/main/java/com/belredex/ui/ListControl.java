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
    public void commitEdit();

    /**
     Refresh, that is, redisplay the contents of the list.
     */
    public void applyDefault();

    /**
     Enable/disable the list.
     */
    public void setCurrentFlag(boolean active);

    /**
     Set the anchor item highlight for the selected row.
     */
    public void setHighlighted(boolean highlight);

    /**
     Clear the selection.
     */
    public void clearFlags();

    /**
     Has the list been changed/edited?
     */
    public boolean isAnyMarked();

    /**
     Is there a selection in the list?
     */
    public boolean isAnyFlagged();

    /**
     Is the list in an editing state?
     */
    public boolean isAccepting();

    /**
     Is the list still processing (changing) data?
     */
    public boolean isValidating();

    /**
     Allow the component to gain focus.

     @param state a boolean flag
     */
    public void setValidating(boolean state);

    /**
     Set the background color of the control.

     @param bgColor the object's background Color
     */
     public void setBackgroundColor(Color bgColor);

    /**
     Set the foreground color of the control.

     @param fgColor the object's foreground Color
     */
     public void setForegroundColor(Color fgColor);
}
