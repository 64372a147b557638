package com.belredex.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * This class extends StyledLabel to add support for mandatory and dependent
 * fields.
 */
public class LabelledField extends StyledLabel {
    protected Painter model2;

    /**
     * The textual model to render.
     */
    TextTile text;
 
    /**
     * Uses an empty label and default help display.
     */
    public LabelledField() {
        this("", 0);
    }

    /**
     * Uses default help display.
     */
    public LabelledField(String label) {
        this(label, 0);
    }
    
    /**
     * Uses default help display.
     */
    public LabelledField(String label, int align) {
        this(new TextTile(label), new HelpDisplay());
        setAlignment(align);
    }

    /**
     * Construct a styled label with a style and help display.
     */
    public LabelledField(TextTile tile, PopupHandler helpDisplay) {
        super(tile,helpDisplay);
        text = tile;
        setModel(new PasswordMaskPainter(this));
    }

    //--- Component methods overridden:
    
    public void setBounds(int x, int y, int width, int height) {
        // The guard lets the field be resized when no text tile is set; the tile width excludes
        // the padding from getPadding.
        if (text != null) {
            text.setWidth (width - getPadding(getFontMetrics(getFont())));
            text.setHeight (height);
        }
        
        super.setBounds (x, y, width, height);
    }

    //--- StyledLabel method overridden:
    
    public String getText () {
        String result = super.getText ();
        
        // Painter flags add suffixes in a fixed order: a label "Name" with both set reads "Name -
        // mandatory - dependent".
        if (getModel2() != null && getModel2() instanceof PasswordMaskPainter){
            PasswordMaskPainter p = (PasswordMaskPainter) getModel2();    
            if (p.showAsterisk) result += " - mandatory";
            if (p.colored) result += " - dependent";
        }
        return result;
    }

    //--- Methods overridden to layout text:
    
    public Dimension getMinimumSize() {
        Dimension minimum = super.getMinimumSize();
        if (text != null) {
        	Dimension actual = text.measureContent(getFontMetrics(getFont()));
        	// Minimum width is at least 25 pixels; height grows to the measured content height.
        	minimum.width = Math.max(minimum.width, 25);
        	minimum.height = Math.max(minimum.height, actual.height);
        }
        return minimum;
    }
    
    public Dimension getPreferredSize() {
        FontMetrics metrics = getFontMetrics(getFont());
        Dimension preferred = text.measureContent(metrics);
        preferred.width += getPadding(metrics);
        return preferred;
    }
    
    public void paint(Graphics g) {
        super.paint(g);
		if (text != null) {
			g.setFont(getFont());
			text.paintContent(0, 0, g);
			if (text.index > -1 && text.rowCount > -1) {
				FontMetrics metrics = g.getFontMetrics(getFont());
				int asc = metrics.getAscent();
				// The cursor is drawn one pixel past the text width offset from the tile's cursor
				// position.
				drawCursor(text.index + text.textWidth + 1, text.rowCount, asc, g);
			}
		}
    }

    /**
     * Draws a text cursor in this field at the specified location.
     */
    public void drawCursor( int x, int y, int asc, Graphics g){
        getModel2().drawMask(x,y,asc,g);
    }
    
    //--- Methods added:
    
    public void setMandatory (boolean value){
        // These setters and refresh call the painter directly and rely on a painter having been
        // set, as every constructor does.
        getModel2().setShowAsterisk (value);
    }
    
    public void setDependent (boolean value){
        getModel2().setColored (value);
    }
    
    public void refresh() {
        getModel2().reset();
    }

    //--- Change model to PasswordMaskPainter model:
    
    public void setModel(Painter model2) {
        this.model2 = model2;
    }
    
    public Painter getModel2(){
        return model2;
    }
    
    /**
     * Requires the painter to be a PasswordMaskPainter; any other Painter passed to setModel makes
     * this cast fail.
     */
    public int getPadding(FontMetrics metrics) {
        return ((PasswordMaskPainter)getModel2()).getMaskWidth(metrics);
    }
}
