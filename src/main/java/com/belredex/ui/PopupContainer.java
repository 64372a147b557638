/*
 * Open state a handler can read and close, plus modality.
 */
package com.belredex.ui;

public interface PopupContainer {
	public boolean isOpen();
	public void setOpen(boolean open);
	public boolean isModal();
	}
