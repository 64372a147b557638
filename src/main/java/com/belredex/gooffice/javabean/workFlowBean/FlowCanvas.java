/*
 * Drawing surface for the flow chart: paint fills the background, draws the border and an optional
 * background image, then hands shape drawing to FlowEditor.paintModel. Each constructor registers
 * the canvas with the editor through setCanvas. Once setBuffer has supplied an off-screen image,
 * update double-buffers by painting into that image and copying it to the screen in one step.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class FlowCanvas extends  Panel {
	//控制器
  	FlowEditor editor;
  	Color backgroundColor, borderColor, penColor, fillColor, textColor;//背景色，边框色，画笔色，填色，文字色
  	Image backgroundImage;//背景图
  	Image bufferImage;//临时内存图片
  	Graphics bufferGraphics;//临时内存图片的画笔
	//布局
	BorderLayout layout=null;
	//最小尺寸
	Dimension minimumSize= new Dimension(300,300);
	//优先尺寸
	Dimension preferredSize=new Dimension(300,300);

public FlowCanvas(FlowEditor editor, Color backgroundColor, Color borderColor, Color penColor, Color fillColor, int w,int h) {
	super();
    this.editor=editor;
    this.editor.setCanvas(this);
	this.backgroundColor=backgroundColor;
	this.borderColor=borderColor;
	this.penColor=penColor;
	this.fillColor=fillColor;
	//创建布局
	this.layout=new BorderLayout();
	this.setLayout(this.layout);
    //设置尺寸
    this.setSize(w,h);
	// The minimum never exceeds 300 on either axis; for 800x800 this gives 300x300, while the
	// preferred size becomes 815x815.
	minimumSize=new Dimension(Math.min(minimumSize.width ,w),Math.min(minimumSize.height ,h));
	preferredSize=new Dimension(w+15,h+15);
}

public FlowCanvas(FlowEditor editor, Color backgroundColor, Color borderColor, Color penColor, Color fillColor) {
	super();
    this.editor=editor;
    this.editor.setCanvas(this);
	this.backgroundColor=backgroundColor;
	this.borderColor=borderColor;
	this.penColor=penColor;
	this.fillColor=fillColor;
}

public FlowCanvas(FlowEditor editor,Color backgroundColor, Color borderColor, Color penColor, Color fillColor,Image backgroundImage ) {
	this(editor,backgroundColor,borderColor,penColor,fillColor);
	this.backgroundImage=backgroundImage;
}
	//设置临时内存图片
  	public void setBuffer(Image bufferImage){
  		this.bufferImage=bufferImage;
  		// The Graphics is taken once and reused for every update, so each repaint draws over the
  		// same image.
  		this.bufferGraphics=bufferImage.getGraphics();
  	}
  	//绘制操作
	public void paint(Graphics g){
		//backgroundColor
		g.setColor(backgroundColor);
		g.fillRect(0,0,getSize().width,getSize().height);
		//边框
		g.setColor(borderColor);
		g.drawRect(0,0,getSize().width-1,getSize().height-1);
		//背景图片
		if(this.backgroundImage!=null){
			// Drawn at the origin after the border, so an image as large as the canvas covers the
			// border lines.
			g.drawImage(backgroundImage,0,0,this);
		}
		//绘制图形
		editor.paintModel(g);
	}


	// 重载 update 方法 避免画布闪烁
	public void update(Graphics g) {
		//用画笔画图（画在内存图片中）
		if(this.bufferGraphics!=null){
			// paint fills the whole buffer first, so no part of the previous frame shows through.
			this.paint(this.bufferGraphics);
			//把临时图片画在画布上
			g.drawImage(this.bufferImage,0,0, this);
		}else{
			//如果bufferGraphics为null,则直接调用paint
			this.paint(g);
		}
	}
	//返回优先尺寸
	public Dimension getPreferredSize(){
		return preferredSize;
	}
	//返回最小尺寸
	public Dimension getMinimumSize(){
		return minimumSize;
	}
}
