package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.TextComponent;
import java.awt.event.KeyEvent;

/**
 * A display cell class that contains and draws multiple lines of text.
 * The text will wrap in sequence like Text flow.  The cell can  be edited 
 * using a text area field.  The cell's vertical dimension grows 
 * as the text wraps.
 */
public class WrappedTextTile extends TextTile implements Cloneable {

    public WrappedTextTile()
    {
        this(null, 0, 0, 
            ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite,
            ColorScheme.navyBlue, ColorScheme.midGray, 
            5, false, false);
    } //WrappedTextTile()

    public WrappedTextTile(String label)
    {
        this(label, 0, 0, 
            ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite,
            ColorScheme.navyBlue, ColorScheme.midGray, 
            5, false, false);
    } //WrappedTextTile()

    public WrappedTextTile(String label, int width, int height,
        Color foregroundColor, Color bgColor, Color lineColor, 
        Color focusColor, Color editColor,
        int align, boolean selectable, boolean editable)
    {
        super(label, width, height,
            foregroundColor, bgColor, lineColor, 
            focusColor, editColor, 
            align, selectable, editable);
    }

    /**
     * Starts from the one-line size computed by TextTile. Text wider than 500 pixels keeps the
     * width at 500 plus padding and grows the height one font line per row. Example: text 1200 px
     * with 4 px left and right padding gives rows (1200+8)/500+1 = 3, width 508, height 3 line
     * heights plus top and bottom padding. The +1 rounds up, so a total that is an exact multiple
     * of 500 still gets an extra row.
     */
    public Dimension measureContent(FontMetrics fm)
    {
        minimumSize = super.measureContent(fm);
        // Text wider than 500 pixels is wrapped into several rows
        if ((! isHidden()) && 
        (getDisplayText() != null) && (minimumSize.width > 500))
        {
            Insets  p = getPadding();
            int sw = 0;
            // If stringWidth fails, sw stays 0 and the text is sized from the padding alone,
            // normally one row.
            try {
                sw = fm.stringWidth(getDisplayText());
            }
            catch (ArrayIndexOutOfBoundsException e) {
            }
            int rc = (sw + p.left + p.right)/500 +1;
            minimumSize.width = 500+p.left+p.right;
            minimumSize.height = fm.getHeight() * rc + p.top+p.bottom;
        }
        return minimumSize;
    } //measureContent()

    public void setAlignment(int align) {
        Assertions.assertTrue((align & CENTER) == CENTER || (align & LEFT) == LEFT
            || (align & TOP) == TOP || (align & BOTTOM) == BOTTOM);
        super.setAlignment(align);
    }

	/**
	 * Delete or Space opens an empty editor. A letter or digit key starts the editor with that
	 * character. Any other key, KeyEvent.CHAR_UNDEFINED included, starts with the current
	 * display text.
	 */
	public Component createEditor(int c)
	{
        TextAreaField tf = new TextAreaField();
		tf.setEditable(true);
		
		// Handle keyboard editing
        if (c == KeyEvent.VK_DELETE || c == KeyEvent.VK_SPACE)
            tf.setText("");
        else if (c != KeyEvent.CHAR_UNDEFINED &&
                    Character.isLetterOrDigit((char)c))
            tf.setText((new Character((char)c)).toString());
        else 
            tf.setText(getDisplayText());
		return tf;
	} //WrappedTextTile.createEditor()

	public void layoutEditor(int x, int y, Component editor) {
        /* Set the bounds of the cell's editor.  Explicitly set the full
         * bounds of the cell.  If the editor holds a single character, 
         * typed from the keyboard, the caret is placed after it.  Otherwise,
         * all of the text is selected so any typed character replaces the
         * existing text.
         */
        editor.setBounds(x, y, getWidth2(), getHeight2());
        editor.setVisible(true);
        if (editor instanceof TextComponent)
        {
            TextComponent t = (TextComponent)editor;
            if (t.getText().length() == 1)
                // Handle keyboard editing
                t.setCaretPosition(1);
            else t.selectAll();
        }
        editor.setBounds(x,y, getWidth2(), getHeight2());
	} //WrappedTextTile.layoutEditor()


        public void paintContent(int x, int y, Graphics g)
        {
    	String label;
        int rowCount;

            // Do nothing if this cell is hidden (not visible)
        if (isHidden()) return;
        label = getDisplayText();

            // Paint only if there is a string to show.
        if (label == null || label.length() == 0) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();
		int lineHeight = fm.getHeight();         // line separation
		int textAscent = fm.getAscent();

        Dimension m = measure(fm);     // size of the content area
            Insets p = getPadding();    // size of the padding
            // Calculate ranges
            int width = m.width - (p.left + p.right);
            int height = m.height - (p.top + p.bottom);
            // The row count uses the content height without padding. Example: height 60 and
            // line height 15 give 4 rows.
            rowCount = height / lineHeight;
            
        // Colour priority is highlighted, then edited, then focused, then not selectable. The same
        // order is used in TextTile.drawLabel.
        if (isHighlighted())
            g.setColor(getEditedColor());
        else if (isEdited())
        	g.setColor(ColorScheme.focusTeal);
        else if (isFocused())
            g.setColor(getForegroundColor());
        else if (! isSelectable())
            g.setColor(getBorderColor());
        else // not edited or focused
            // Set color of the text being written or erased.
            g.setColor(getBackgroundColor());
		    	
            String[] lines = wrapText(label, width, m.height, fm); // wraps text into rows of width width
		    	int size = lines.length;
		
				// Location of the first row vertically based on alignment value
		    	int rowNo = y;
		    	
		    	// Vertical alignment applies only when the wrapped lines fill fewer rows than fit.
		    	// TOP puts the block at the top and BOTTOM pushes it down by the unused rows.
		    	// Otherwise the block is centred, e.g. 5 rows and 2 lines give an offset of one
		    	// line.
		    	if (size < rowCount) {
                if ((getAlignment() & TOP) == TOP){
                    rowNo += textAscent + p.top;
                }
                else if ((getAlignment() & BOTTOM) == BOTTOM) {          	
                    rowNo += textAscent + p.top + lineHeight*(rowCount-size);
		    		}
		    		else {   			 //CENTER is default 
                    rowNo += textAscent + p.top  + lineHeight*((rowCount-size)/2);
		    		}
		    	}
		    	else rowNo += textAscent + p.top;
		    		
				// Starting column
				int colNo = x + p.left;
				
                // Displays the rows of text into the cell area
		    	for (int i = 0; i < size; i++) {
                    // A line that fails to draw is skipped so the following lines still paint.
                    try {
                        g.drawString(lines[i], colNo, rowNo+i*lineHeight);
                    }
                    catch (ArrayIndexOutOfBoundsException e) {
                    }
		    	}
            // Reset the dirty flag
            setChanged(false);
        } //WrappedTextTile.paintContent()

}
