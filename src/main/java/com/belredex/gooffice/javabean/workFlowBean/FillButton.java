/*
 * A toolbar button that asks the FlowEditor to fill the selected shapes when it is activated while
 * enabled. Both constructors register the button with the editor through setFillButton. The icon
 * constructor also takes the canvas background colour and installs a hover listener that writes a
 * hint to the editor status line and clears it on exit.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.LabelButton;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class FillButton extends LabelButton implements Activatable {

	FlowEditor editor;
	Image icon;

public FillButton(ActionListener l, FlowEditor editor) {
	super("Fill");
	this.setSize(new Dimension(35,35));
	this.addActionListener(l);
	this.editor = editor;
    this.editor.setFillButton(this);
}

/**
 * This constructor sets no label or size. It reads editor.canvas, so the canvas must already
 * be registered with the editor.
 */
public FillButton(ActionListener l, FlowEditor editor, Image icon) {
	this.addActionListener(l);
	this.editor = editor;
	this.icon = icon;
    this.setBackground(this.editor.canvas.getBackground());
    this.editor.setFillButton(this);
    this.addMouseListener(new HoverAdapter(this));
}
/**
 * Always 32x32, whatever size the label constructor set.
 */
public Dimension getPreferredSize() {
 	return new Dimension(32,32);
	}
public void paint(Graphics g){
    super.paint(g);
    if (icon != null) {
      // Drawn after the label's own painting and inset one pixel, so the icon sits on top of it.
      g.drawImage(icon, 1, 1, this);
    }
}
public void activate() {
	if (this.isEnabled()) {
        this.editor.fillSelected();
	}
}

static class HoverAdapter extends MouseAdapter {
	private final FillButton fillButton;


	public void mouseExited(MouseEvent e) {
		fillButton.editor.setStatus("");
	}

	public void mouseEntered(MouseEvent e) {
		fillButton.editor.setStatus("填充用户选择图形");
	}

	HoverAdapter(FillButton fillButton) {
		super();
		this.fillButton = fillButton;
	}
}
}
