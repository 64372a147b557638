package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyEvent;

/**
 * A grid cell class that contains a string that can be viewed on a grid and
 * edited using a text field.  The cell has a default length range from 0 to
 * Integer.MAX_VALUE characters.  The cell can also display an echo character
 * in place of its text.
 */
public class TextTile extends Cell implements Cloneable {
  /*
   * minLength.  Property indicating the minimum number of characters required
   * for legal text.
   */
  protected int minLength = 0;

  /*
   * maxLength.  Property indicating the maximum number of characters allowed
   * for legal text.  It also limits the number of characters entered in the
   * editor.
   */
  protected int maxLength = Integer.MAX_VALUE;

  /*
   * Internal presentation mode attribute that determines if a character other
   * than the entered characters should be displayed.  This can be used to have
   * password characters displayed for example.  A null character, which is the
   * default value, indicates that the characters should be displayed normally.
   */
  char echoChar = (char)0;
        
	/**
	 * Instantiates an unnamed text tile.
	 */
	public TextTile() {
		this(null, 0, 0, 
            ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite,
			ColorScheme.navyBlue, ColorScheme.midGray, 
			LEFT, false, false);
	}

	/**
	 * Instantiates a text tile with the specified value.
	 * @param label the label of the tile.
	 */
	public TextTile(String label) {
		this(label, 0, 0, 
            ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite,
			ColorScheme.navyBlue, ColorScheme.midGray, 
			LEFT, false, false);
	}

	/**
	 * Creates a text tile with the specified value.
	 * @param label the label of the tile.
     * @param width the width of the tile, at least its left and right padding.
     * @param height the height of the tile, at least its top and bottom padding.
     * @param foregroundColor The color for the text and any fill in the tile.
     * @param bgColor The color for the background.
     * @param lineColor The color for the grid line.
     * @param focusColor The color for the text and line in focus.
     * @param editColor The color for the text and line when edited.
     * @param align the alignment of the content.
     * @param selectable sets whether this tile supports selection.
     * @param editable sets whether this tile can be edited by the user.
	 */
	public TextTile(String label, int width, int height,
        Color foregroundColor, Color bgColor, Color lineColor, 
		Color focusColor, Color editColor, 
		int align, boolean selectable, boolean editable) 	{
			super(label, width, height,foregroundColor, bgColor, lineColor, 
				focusColor, editColor);	
			// Alignment, selectability and editability are applied after the Cell constructor, so
			// setters overridden in subclasses run on an initialised cell.
			setAlignment(align);	
			setSelectable(selectable);
			setEditable(editable);	
	}

	/**
	 * Gets the echo character.
	 * @return <code>char</code> representing the current echo character.
	 *
     * @uml.property  name="echoChar"
	 */
	public char getEchoChar() {
		return echoChar;
	}

	/**
	 * Sets the echo character.  A character used as an echo character can be
	 * any character.
	 * @param c character to use for display in place of actual characters.
	 *
     * @uml.property  name="echoChar"
	 */
	public void setEchoChar(char c) {
		echoChar = c;
		// Marking the tile changed makes the next measure rebuild the masked display string.
		setChanged(true);
	}

	/**
	 * Returns the text to be shown as the label for this cell.
	 * @return The value of this cell.
     * @uml.property  name="label"
	 */
	public String getLabelText() {
		return getDisplayText();
	}
	
	/**
	 * Sets the text to be shown as the label for this cell.
	 * @param s String specifying the label of this cell.
	 */
	public void setText2(String s) {
		setLabel(s);
	}

	/**
	 * Sets the minimum and maximum length range.  
	 *
     * @param min minimum of new range.
     * @param max maximum of new range.
     *
     * @uml.property  name="minLength"
     * @uml.property  name="maxLength"
	 */
	public void setLengthRange(int min, int max) {
		minLength = min;
		maxLength = max;
	}

	/**
	 * Sets the minimum and maximum length range.  
	 * @param min String specifying new minimum as a numeric string.
	 * @param max String specifying new maximum as a numeric string.
	 */
	public void setLengthRange(String min, String max) {
		// Integer.parseInt throws NumberFormatException for non-numeric bounds, and neither field
		// changes.
		setLengthRange(Integer.parseInt(min),Integer.parseInt(max));
	}
	
	/**
	 * Copies the value from the specified cell object.  If the specified
	 * object is not of class <code>TextTile</code> or a subclass, the length
	 * range is not copied.
	 * @param c The cell object to copy the value from.
	 */
	public void copyContent(Cell c) {
		super.copyContent(c);
		// The length range is copied only from a TextTile or subclass; other cells copy only what
		// Cell copies.
		if (c != null && c instanceof TextTile) {
			minLength = ((TextTile)c).minLength;
			maxLength = ((TextTile)c).maxLength;
		}
	}
	
    int textWidth;
    int textHeight;
    int textAscent;

    /**
     * Determines the minimum size of the cell required to display the
     * content.
     * @return <code>Dimension</code> the minimum size needed to display the
     *  content.
     */
    public Dimension measureContent(FontMetrics fm)
    {
		// The minimum is the padding plus one line of text. Example: 2 px padding on each side,
		// text 40 px wide and a 14 px font gives 44 by 18. Hidden or null text gives the padding
		// alone.
		Insets p = getPadding();
		minimumSize.width = p.left + p.right;
		minimumSize.height = p.top + p.bottom;
        if (isHidden() || getDisplayText() == null)
        {
            textWidth = 0;
            textHeight = 0;
            textAscent = 0;
        }
        else
        {
            int sw = 0;
            try {
                sw = fm.stringWidth(getDisplayText());
            }
            catch (ArrayIndexOutOfBoundsException e) {
            }
		    textWidth = sw;
            minimumSize.width += sw;
		    textHeight = fm.getHeight();
            minimumSize.height += textHeight;
		    textAscent = fm.getAscent();
        }
        return minimumSize;
    } //measureContent()

    /*
     * Determines the size of the cell.  If the cell is dirty then updates
     * the maximum size.
     */
    public Dimension measure(FontMetrics fm)
    {
        /* Recalculate the maximum vertical dimension of the cell if something 
         * about the view has changed.
         */
        int height = getHeight2();
        // Vertical layout is recomputed only when the tile is changed or its height differs.
        // rowCount receives the vertical text offset from getTextY, which paintContent adds to y.
        if (!isHidden() && (isChanged() || maximumSize.height != height))
        {
            setHeight(height);
            maximumSize.height = height;
            rowCount = getTextY(getDisplayText(), maximumSize.height, fm);
            textHeight = 0;
            textAscent = 0;

            if (getDisplayText() != null)
            {
                textHeight = fm.getHeight();
                textAscent = fm.getAscent();
            }

        }
        
        /* Recalculate the maximum horizontal dimension of the cell if something 
         * about the view has changed.
         */
        int width = getWidth2();
        if (!isHidden() && (isChanged() || maximumSize.width != width))
        {
            setWidth(width);
            maximumSize.width = width;
            // Set the text to be displayed.
            String s = getDisplayText();
            if (s != null)
                {
                // The echo form has the same length as the text, e.g. "abc" with '*' becomes
                // "***", and is then truncated to fit. The field tooltip holds the truncated
                // display string.
                if (getEchoChar() != (char)0) {
                     char c = getEchoChar();
                    int len = s.length();                    
                    char[] ca = new char[len];
            	    for (int i = 0; i < len; i++){
            	        ca[i] = c;
                	}

                	tooltip = truncate(new String(ca),
                      maximumSize.width, maximumSize.height, fm);
                } else {
                    tooltip = truncate(s,
                      maximumSize.width, maximumSize.height, fm);
                }
            } 
            else tooltip = null;
            
            // index is the horizontal text offset, or -1 when there is nothing to draw.
            // paintContent checks it before drawing.
            if (tooltip != null) {
                index = getTextX(tooltip, maximumSize.width, fm);
				try {
					textWidth = fm.stringWidth(tooltip);
				}
				catch (ArrayIndexOutOfBoundsException e) {
					textWidth = 0;
				}
            } else {           
            index = -1;
				textWidth = 0;
            }
        } 

        if (isChanged())
            bounds = getInnerBounds();
        return maximumSize;
    } //measure()

    /**
     * Paints the content of the text string on the display.
     * @param x the x offset to display the cell.
     * @param y the y offset to display the cell.
     * @param g the graphics context to draw in.
     */
    public void paintContent(int x, int y, Graphics g)
	{
			// Do nothing if this cell is hidden (not visible)
        if (isHidden()) return;

        // measure must run before setChanged(false), because it reads the changed flag to decide
        // what to recompute.
        Dimension m = measure(g.getFontMetrics());

			//Draw the content only if the text is not null
       if (tooltip != null && index != -1 && rowCount != -1 ) 
        // Draw the string on the display
        drawLabel(x+index, y+rowCount, m.width, m.height, g);
        
        // Reset the dirty flag
        setChanged(false);  
	}

        /**
     * Draws the string representing this object.
     * @param x the x offset to draw the text label.
     * @param y the y offset to draw the text label.
     * @param w the width to draw the text label.
     * @param h the height to draw the text label.
     * @param g the graphics context to draw the lines and text in.
     */
	protected void drawLabel(int x, int y, int w, int h, Graphics g)
    	{
		    int lineHeight = g.getFontMetrics().getHeight();

            // Nothing is drawn when the inner height cannot hold one full line.
            if ((h - (getPadding().top + getPadding().bottom)) < lineHeight)
                return;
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
                
            try {
                g.drawString(tooltip, x, y);
            }
            catch (ArrayIndexOutOfBoundsException e) {
            }
        }
        
        /////////////////////////////////////
        //    Editing                       
        /////////////////////////////////////

        /**
         * Creates a text field within the cell for editing.
         * @param c the character to use as starting symbol for edit value.
         * @return <code>Component</code> the component displayed to edit this
         *  cell.
         */
        public Component createEditor(int c)
        {
            BoundedTextField tf = new BoundedTextField();
			tf.setEditableFlag(false);
            // Handle literal text mode to set a echo char mode
            if (getEchoChar() != (char)0)
                tf.setEchoChar(getEchoChar());
                
            // Handle keyboard editing
            tf.setEditable(true);
            // maxLength also limits how many characters can be typed in the editor.
            tf.setMaxLength(maxLength);            
            if (c == KeyEvent.VK_DELETE || c == KeyEvent.VK_SPACE)
                tf.setText("");
            else if (c != KeyEvent.CHAR_UNDEFINED &&
                        Character.isLetterOrDigit((char)c))
                tf.setText((new Character((char)c)).toString());
            else 
                tf.setText(getDisplayText());
            return tf;
        } //TextTile.createEditor()

		/**
		 * Truncates the text string.
		 * @param s String to be truncated.
		 * @return Truncated text string.
		 */
		public String normalizeText(String s) {
			return s.substring(0, maxLength);
		}


        /**
         * Validates the editing of this text tile.
		 * @param s String specifying the edited text for this cell that should be 
		 *  validated.
		 * @return ValidationResult to indicate the validation and action to take.
         */
        public ValidationResult validateEdit(String s) {
            // Length is counted after trimming. Too-short text reverts to the display text,
            // too-long text asks for truncation, and anything else, including null, goes to Cell.
            ValidationResult result = null;
            String msg = null;
			
			if (s != null) {
				if (s.trim().length() < minLength) {
					msg = "The text entered, \"" +s.trim()+ "\"" +", does not meet the "+
						"minimum length requirement of " + Integer.toString(minLength) +
						" character(s).";
					result = new ValidationResult(ValidationResult.INVALID_LENGTH,
						ValidationResult.ACTION_REVERT, getDisplayText(), msg);
				}
				else if (s.trim().length() > maxLength) {
					String limit = Integer.toString(maxLength);
					msg = "The text entered, \" "+s.trim()+"\""+", exceeds the maximum "+
						"length requirement of " + limit + " character(s).  " + 
						"Truncating the edited text to not exceed " +
						limit + " characters.";
					result = new ValidationResult(ValidationResult.INVALID_LENGTH,
						ValidationResult.ACTION_TRUNCATE, normalizeText(s), msg);
				}
				else result = super.validateEdit(s);
			}
			else result = super.validateEdit(s);
            return result; 
        }

}
