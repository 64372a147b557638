/*
 * Toolbar button that switches the flow editor to drawing aggregate nodes. Both constructors copy
 * the canvas background and register the button with the editor. Only the image constructor adds
 * the hover listener that puts a hint in the status bar. paint() centers the image, or draws a
 * blue disc when there is no image. activate() starts the aggregate step and updates the status.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.LabelButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * @Purpose : 聚合节点按钮。
 */
public class AggregateButton extends LabelButton implements Activatable
{
	FlowEditor editor;
	Image image;

	static class AggregateHoverListener extends MouseAdapter
	{
		private final AggregateButton button;

		public void mouseExited(MouseEvent e)
		{
			button.editor.setStatus("");
		}

		public void mouseEntered(MouseEvent e)
		{
			button.editor.setStatus("绘制结束流程节点");
		}

		AggregateHoverListener(AggregateButton button)
		{
			this.button = button;
		}
	}

	// 构造一个聚合节点按钮。
	public AggregateButton(ActionListener l, FlowEditor editor)
	{
		addActionListener(l);
		this.editor = editor;
		// editor.canvas must already exist, because its background is copied so the button blends
		// in.
		this.setBackground(this.editor.canvas.getBackground());
		this.editor.setAggregateButton(this);
	}

	// 构造一个聚合节点按钮。
	public AggregateButton(ActionListener l, FlowEditor editor, Image image)
	{
		addActionListener(l);
		this.editor = editor;
		this.setBackground(this.editor.canvas.getBackground());
		this.image = image;
		this.editor.setAggregateButton(this);
		addMouseListener(new AggregateHoverListener(this));
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(32, 32);
	}

	// 画聚合节点图形。
	public void paint(Graphics g)
	{
		super.paint(g);
		if (image != null)
		{
			// Centering offset: a 24x24 image on a 32x32 button starts at (4,4). While the image
			// is still loading, getWidth and getHeight return -1.
			int xc = (this.getSize().width - image.getWidth(this)) / 2;
			int yc = (this.getSize().height - image.getHeight(this)) / 2;
			g.drawImage(image, xc, yc, this);
		}
		else
		{
			g.setColor(Color.blue);
			// The disc is inset by 4 pixels, so on a 32x32 button it covers 24x24.
			g.fillOval(4, 4, this.getSize().width - 8, this.getSize().height - 8);
		}
	}

	// 激活按钮。
	public void activate()
	{
		editor.drawAggregateStep();
		editor.setStatus("系统目前状态:绘制聚合流程节点");
	}
}
