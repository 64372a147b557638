package com.belredex.ui;

import java.awt.Dialog;

/**
 * Callback that receives a dialog together with an associated object.
 * <p>
 */
public interface DialogListener
{
    /**
     * Receives the dialog together with the object associated with it.
     */
    public void onDialogResult(Dialog dialog, Object context);
}
