/*
 * Toolbar button that switches the flow editor to selecting and moving shapes. The text
 * constructor labels it "Pick " and sets a 35x35 size. The image constructor copies the canvas
 * background, paints the image centered and adds a hover listener that shows a status hint. Both
 * constructors register the button with the editor. activate() calls selectShapes and sets the
 * status.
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
 * @Purpose : 选择按钮。
 */
public class PickButton extends LabelButton implements Activatable
{
	FlowEditor editor;
	Image image;

	static class PickHoverListener extends MouseAdapter
	{
		private final PickButton button;

		public void mouseExited(MouseEvent e)
		{
			button.editor.setStatus("");
		}

		public void mouseEntered(MouseEvent e)
		{
			button.editor.setStatus("选择或者移动图形");
		}

		PickHoverListener(PickButton button)
		{
			this.button = button;
		}
	}

	public PickButton(ActionListener l, FlowEditor editor)
	{
		super("Pick ");
		// A layout manager that uses getPreferredSize will size it 32x32 instead.
		this.setSize(new Dimension(35, 35));
		addActionListener(l);
		this.editor = editor;
		this.editor.setPickButton(this);
	}

	public PickButton(ActionListener l, FlowEditor editor, Image image)
	{
		addActionListener(l);
		this.editor = editor;
		// Unlike the label constructor, this copies the canvas background. editor.canvas must exist
		// first.
		this.setBackground(this.editor.canvas.getBackground());
		this.image = image;
		this.editor.setPickButton(this);
		addMouseListener(new PickHoverListener(this));
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(32, 32);
	}

	// 绘制按钮图形。
	public void paint(Graphics g)
	{
		super.paint(g);
		if (image != null)
		{
			// Same centering as the aggregate button: (32-24)/2 = 4 for a 24x24 image.
			int xc = (this.getSize().width - image.getWidth(this)) / 2;
			int yc = (this.getSize().height - image.getHeight(this)) / 2;
			g.drawImage(image, xc, yc, this);
		}
	}

	// 激活按钮,画新节点。
	public void activate()
	{
		editor.selectShapes();
		editor.setStatus("系统目前状态:选择");
	}
}
