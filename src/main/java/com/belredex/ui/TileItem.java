/*
 * Extends an underlined label with a secondary text held in text2; the first two constructors set
 * it to "", and the others pass it through setText3, which asserts it is non-null before storing
 * it.
 */
package com.belredex.ui;

import java.awt.Color;

public class TileItem extends UnderlinedLabel{
    String text2;
    
    public TileItem(){
    	text2 = "";
    } 
    
    public TileItem(String text){
	super(text);
	this.text2 = "";
    }

    public TileItem(String text, String text2) {
        super(text);
	setText3(text2);
    }
	
    public TileItem(String text, String text3,
				int width, int height,
				Color foregroundColor, Color bgColor,
				Color lineColor,
				Color focusColor, Color editColor,
				Color customColor, int align,
				boolean selectable,
				boolean editable){
	super(text, width, height,
	foregroundColor, bgColor, 
	lineColor, focusColor, editColor, 
	customColor, align, selectable, editable);
	setText3(text3);
    }
    

    /**
     * getText3 - returns the secondary text.
     */
    public String getText3()
    {
        // Reads the text2 field, so a TileItem built without secondary text returns "".
        return text2;
    }


    public void setText3(String text3)
    {
        Assertions.assertNotNull(text3);

        this.text2 = text3;
    }
}
