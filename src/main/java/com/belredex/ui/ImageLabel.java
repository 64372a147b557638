/*
 * Lays out and paints a cell holding an optional image and optional text, steered by bit flags
 * from getGap() and getAlignment(). measureContent reports the smallest size that fits both.
 * measure places them inside the size from getHeight2 and getWidth2, storing the image offset in
 * imageX/imageY, the text origin in index and rowCount, and the possibly cut text in tooltip, with
 * -1 marking a part that does not fit. paintContent calls measure, draws what was placed plus a
 * border or focus ring, then clears the changed flag, so later measure calls redo a direction only
 * after a change or resize.
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

//***********************************************************************
//* Title:	ImageLabel
//*	Description:	Generic ImageLabel that handles images and strings
//***********************************************************************

public class ImageLabel extends Cell implements Cloneable {
	
	//*** Constants
	
	/* bit flags */
	public static final int MASK_1       = 0x00000001;
	public static final int MASK_2       = 0x00000002;
	public static final int MASK_4       = 0x00000004;
	public static final int MASK_8       = 0x00000008;
	public static final int MASK_16      = 0x00000010;
	public static final int MASK_32      = 0x00000020;
	public static final int MASK_64      = 0x00000040;
	public static final int MASK_128     = 0x00000080;
	public static final int MASK_256     = 0x00000100;
	public static final int MASK_512     = 0x00000200;
	public static final int MASK_1024    = 0x00000400;
	public static final int MASK_2048    = 0x00000800;
	public static final int MASK_4096    = 0x00001000;
	public static final int MASK_8192    = 0x00002000;
	public static final int MASK_16384   = 0x00004000;
	/**
	 * These three repeat the bits of MASK_16384, MASK_1 and MASK_2.
	 */
	public static final int MASK_16384_B = 0x00004000;
	public static final int MASK_1_B     = 0x00000001;
	public static final int MASK_2_B     = 0x00000002;
	
	
	//*** Fields
	
	Image image;
	/**
	 * imageX and imageY are the image's offset inside the cell, or -1 when it did not fit. The
	 * text fields cache the last font measurement and are zero for hidden or absent text.
	 */
	int imageX, imageY, textWidth, textHeight, textAscent;
	
	
	//*** Constructors
	
	public ImageLabel() {
		this(null, null, null, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray);
	}

	public ImageLabel(Component canvas, Image image, String text) {
		this(canvas, image, text, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray);
	}
					
	public ImageLabel(Component canvas, Image image, String text, 
					  int width, int height, 
					  Color foreground, Color background, Color edited, Color selected, Color border) {
		
		super(text, width, height, foreground, background, edited, selected, border);
		
		if (image != null) {
			this.setImage(canvas, image);
		}
		
		// Replaces the flag word set by the superclass with MASK_256 | MASK_1, so by default the
		// text sits below the image and, with MASK_1, shares the selection offset.
		setGap(MASK_256 | MASK_1);
	}
					  

	//*** Accessors
	
	public Image getImage() {
		return image;
	}
	
	public void setImage(Component canvas, Image image) {
		this.image = image;
		
		// Marking the cell changed makes the next measure() redo both directions and refresh
		// bounds.
		setChanged(true);
	}
	
	public void copyContent(Cell sample) {
		super.copyContent(sample);
		
		// Only another ImageLabel passes on its image; a plain Cell sample leaves the current
		// image in place.
		if ( (sample != null) && (sample instanceof ImageLabel) ) {
			this.setImage(null, ((ImageLabel)sample).getImage() );
		}
	}
	
		
	//*** Content Methods
	
	/**
	 * measureContent computes the minimum size needed for the image and text,
	 * using the given font metrics.
	 */
	public Dimension measureContent(FontMetrics fontMetrics) {
		
		Insets padding = getPadding();
		
		//*** Minimum size
		minimumSize.width = padding.left + padding.right;
		minimumSize.height = padding.top + padding.bottom; 
		
		// A hidden cell needs only its padding and caches zero text metrics.
		if (isHidden()) {
			textWidth = 0;
			textHeight = 0;
			textAscent = 0;
			return minimumSize;
		}
				
		int gapX = padding.left;
		int gapY = padding.top;
		
		// When the gap word has MASK_4096 set, the text counts as absent, and the padding gaps
		// between image and text are dropped as well.
		String text = getDisplayText();
		
		//*** text priority
		if ( (text != null) && ((getGap() & MASK_4096) != MASK_4096) ) {
			try {
				textWidth = fontMetrics.stringWidth(text);
			}
			catch (ArrayIndexOutOfBoundsException e) {
				// A failed width measurement counts the text as zero wide, so the layout can go
				// on.
				textWidth = 0;
			}
			textHeight = fontMetrics.getHeight();
			textAscent = fontMetrics.getAscent();	
		}
		else {
			textWidth = 0;
			textHeight = 0;
			textAscent = 0;
			
			gapX = 0;
			gapY = 0;
		}
		
		Image image = getImage();
		
		//*** image priority
		if ( (image != null) && ((getGap() & MASK_64) != MASK_64) ) {
			
			//*** Pick the layout from the text position flags
			int textPosition = 0;
			
			// Empty or null text forces the overlay case, so the image alone decides the size.
			// Otherwise only the four position bits are kept. A word with none or several of them
			// matches no case below, and then only padding is counted.
			if ( (getDisplayText() == null) || (getDisplayText().length() == 0) ) {
				//*** Ignore text properties
				textPosition = MASK_4096;
			}
			else {
				//*** Apply text properties
				textPosition = getGap() & (MASK_8192 + MASK_4096 + MASK_512 + MASK_256);
			}
			
			// Example with 2-pixel padding, text 40x12 and a 16x16 image: MASK_256 gives
			// 4+max(40,16)=44 wide and 4+12+16+2*2=36 high, while MASK_8192 gives 4+40+16+2=62
			// wide and 4+max(12,16)=20 high.
			switch(textPosition) {
			
			case MASK_256:   
				//*** align vertically
				minimumSize.width += Math.max(textWidth, image.getWidth(null));
				minimumSize.height += textHeight + image.getHeight(null);
				minimumSize.height += 2 * gapY;  
				break;
			case MASK_512:   
			case MASK_4096:  
				//*** overlay image and text
				minimumSize.width += Math.max(textWidth, image.getWidth(null));
				minimumSize.height += Math.max(textHeight, image.getHeight(null));
				break; 
			case MASK_8192:
				//*** align horizontally
				minimumSize.width += textWidth + image.getWidth(null);
				minimumSize.height += Math.max(textHeight, image.getHeight(null));
				minimumSize.width += 1 * gapX;
				break; 
			} 
		}
		else {
			// With no visible image, the size is padding plus text alone.
			minimumSize.width += textWidth;
			minimumSize.height += textHeight;
		}
		
		return minimumSize;
	}
	
	public Dimension measure(FontMetrics fontMetrics) {
		
		//* Determine vertical metrics
		int availHeight = getHeight2();
		
		// Vertical layout is redone only when the cell changed or the available height differs
		// from the cached maximumSize.height. Otherwise imageY and rowCount from the last pass
		// stand.
		if ( (! isHidden()) && (isChanged() || (maximumSize.height != availHeight)) ) {
			
			setHeight(availHeight);
			maximumSize.height = availHeight;
			
			// -1 marks the image or the text as not placed, and paintContent then skips drawing
			// it.
			imageY = -1;
			int imageH = 0, gapY = 0;
			
			rowCount = -1;
			textHeight = 0;
			textAscent = 0;
			
			Image image = getImage();
			
			if ( (image != null) && ((getGap() & MASK_64) != MASK_64) ) {
				imageH = image.getHeight(null);
				// The top padding doubles as the gap between image and text.
				gapY = getPadding().top;
			}
			
			String text = getDisplayText();
			
			if ( (text != null) ) {
				textHeight = fontMetrics.getHeight();
				textAscent = fontMetrics.getAscent();
			}
			else {
				//* Priorities = [None | Image]
				gapY = 0;
			}
			
			//*** Pick the layout from the text position flags
			int textPosition = 0;
			
			if ( (getDisplayText() == null) || (getDisplayText().length() == 0) ) {
				//*** Ignore text properties
				textPosition = MASK_4096;
			}
			else {
				//*** Apply text properties
				textPosition = getGap() & (MASK_8192 + MASK_4096 + MASK_512 + MASK_256);
			}
			
			Insets padding = getPadding();
	
			switch(textPosition) {
									
			case MASK_256:   
				//******************************************
				//* setup vertical image position
				//******************************************
				if ( ((getGap() & MASK_64) == MASK_64) || (image == null) ) {
					//* Priorities = [Text]
					if ( (maximumSize.height - (padding.top + padding.bottom)) >= textHeight ) {
						rowCount = getTextY(text, maximumSize.height, fontMetrics);
					}
				}
				else {
					//* Priorities = [Image | Text]
					if ( ((maximumSize.height - (padding.top + padding.bottom)) - textHeight - (2 * gapY)) >= imageH ) {
						// Example: height 40, padding 2 on every side, textHeight 12, a 16-pixel
						// image and gapY 2. Since 40-4-12-4=20 ≥ 16, the image is aligned in
						// 40-12=28 pixels, centred at (28-16)/2=6. Then 40-4-20=16 ≥ 12, so the
						// text is placed in the remaining 20 pixels and shifted down by 20.
						imageY = computeImageY(image, maximumSize.height - textHeight);
					}
					else {
						// Without room for the image it drops out of the stack, and the text check
						// below then uses the full height.
						imageY = -1;
						imageH = 0;
						gapY = 0;	
					}
					
					if ( ((maximumSize.height - (padding.top + padding.bottom)) - (imageH + (2 * gapY))) >= textHeight ) {
						rowCount = getTextY(text, maximumSize.height - (imageH + (2 * gapY)), fontMetrics) + (imageH + (2 * gapY));

					}
				}
				break; 			
			
			case MASK_512:   
			case MASK_4096:  
				//******************************************
				//* setup vertical image position
				//******************************************
				if ( (maximumSize.height - (padding.top + padding.bottom)) >= imageH ) {
					// Overlay and side-by-side both align image and text independently in the full
					// height.
					imageY = computeImageY(image, maximumSize.height);
				}
					
				if ( (maximumSize.height - (padding.top + padding.bottom)) >= textHeight ) {
					rowCount = getTextY(text, maximumSize.height, fontMetrics);
				}
				
				break; 	
			case MASK_8192:
				//******************************************
				//* setup vertical image position
				//******************************************
				if ( (maximumSize.height - (padding.top + padding.bottom)) >= imageH ) {
					imageY = computeImageY(image, maximumSize.height);
				}
					
				if ( (maximumSize.height - (padding.top + padding.bottom)) >= textHeight ) {
					rowCount = getTextY(text, maximumSize.height, fontMetrics);
				}
				
				break;
			}
		}
		
		//* Determine horizontal metrics
		int availWidth = getWidth2();
		
		// The same change test as above is applied to the width, so a resize in one direction
		// alone redoes only that pass.
		if ( (! isHidden()) && (isChanged() || (maximumSize.width != availWidth)) ) {

			setWidth(availWidth);
			maximumSize.width = availWidth;
	
			imageX = -1;
			
			int imageW = 0, imageH = 0, gapX = 0;
			
			index = -1;
			textWidth = 0;
			
			Image image = getImage();
			
			if ( (image != null) && ((getGap() & MASK_64) != MASK_64) ) {
				imageW = image.getWidth(null);
				imageH = image.getHeight(null);
				gapX = getPadding().left;
			}
			
			String text = getDisplayText();
			
			if ( (text != null) ) {
				try {
					textWidth = fontMetrics.stringWidth(text);
				}
				catch (ArrayIndexOutOfBoundsException e) {
					textWidth = 0;
				}
			}
			
			//*** Pick the layout from the text position flags
			int textPosition = 0;
			
			if ( (getDisplayText() == null) || (getDisplayText().length() == 0) ) {
				//*** Ignore text properties
				textPosition = MASK_4096;
			}
			else {
				//*** Apply text properties
				textPosition = getGap() & (MASK_8192 + MASK_4096 + MASK_512 + MASK_256);
			}
			
			Insets padding = getPadding();
	
			switch(textPosition) {
									
			case MASK_256:   
				//******************************************
				//* setup horizontal image position
				//******************************************
				if ( (maximumSize.width - (padding.left + padding.right)) >= imageW ) {
					imageX = computeImageX(image, maximumSize.width);
				}
				
				if (textWidth != 0) {
					// The text is cut to fit the width and the height left beside the image, and
					// its x is then taken from the cut text's width.
					tooltip = truncate(text, maximumSize.width, maximumSize.height - imageH, fontMetrics);
					try {
						textWidth = fontMetrics.stringWidth(tooltip);
					}
					catch (ArrayIndexOutOfBoundsException e) {
						textWidth = 0;
					}
					index = getTextX(tooltip, maximumSize.width, fontMetrics);
				}
				
				break; 																												
			
			case MASK_512:   
			case MASK_4096:  
				if (textWidth != 0) {
					tooltip = truncate(text, maximumSize.width, maximumSize.height, fontMetrics);
					try {
						textWidth = fontMetrics.stringWidth(tooltip);
					}
					catch (ArrayIndexOutOfBoundsException e) {
						textWidth = 0;
					}
					index = getTextX(tooltip, maximumSize.width, fontMetrics);
				}
				
				//******************************************
				//* setup horizontal image position
				//******************************************
				if ( (maximumSize.width - (padding.left + padding.right)) >= imageW ) {
					imageX = computeImageX(image, maximumSize.width);
				}

				break; 	
			case MASK_8192:
				//******************************************
				//* setup horizontal image position
				//******************************************
				if ( (maximumSize.width - (padding.left + padding.right)) >= imageW ) {
					// The image is aligned in the width left after the uncut text and one gap, and
					// the text is cut to what remains beside the image, then moved past the
					// image's right edge. Example: width 100, text 40, gap 2 and a centred
					// 16-pixel image give imageX=(58-16)/2=21, and index is getTextX over
					// 100-21-16-2=61 pixels plus 37.
					imageX = computeImageX(image, maximumSize.width - textWidth - (1 * gapX));
				}
				
				if (textWidth != 0) {
					tooltip = truncate(text, maximumSize.width - imageW - (1 * gapX), maximumSize.height, fontMetrics);
					try {
						textWidth = fontMetrics.stringWidth(tooltip);
					}
					catch (ArrayIndexOutOfBoundsException e) {
						textWidth = 0;
					}
					index = getTextX(tooltip, maximumSize.width - imageX - imageW - (1 * gapX), fontMetrics);
					index += imageX + imageW;
				}
				
				break;
				
			}	
		}

		//****************************************
		//*** Measure bounds
		//****************************************
		if (isChanged()) {
			// Bounds are refreshed only for a changed cell, after both passes have set the
			// positions getInnerBounds reads.
			bounds = getInnerBounds();
		}
		
		return maximumSize;
	}
	
	/**
	 * paintContent draws the image, text and border at the measured locations
	 */
	public void paintContent(int canvasX, int canvasY, Graphics panel) {
		
		if (isHidden()) { return; }
		
		int offset = 0;
		
		// Measuring first brings the positions up to date. The returned maximumSize supplies the
		// width and height passed to each draw method.
		Dimension size = measure(panel.getFontMetrics());
		
		// getGap2 returns 0 in this class, so the selection offset here is zero.
		if (isSelected()) { offset = getGap2(); }

		//****************************************
		//*** Draw Image
		//****************************************
		if ( ((getGap() & MASK_64) != MASK_64) && (getImage() != null) && (imageX != -1) && (imageY != -1) ) {
			drawImage(canvasX + imageX + offset, canvasY + imageY + offset, size.width, size.height, panel);
		}
		
		//*** Text keeps the offset only when a border flag is set
		if ( (isSelected()) && ((getGap() & MASK_1) == 0) && ((getGap() & MASK_16) == 0) && ((getGap() & MASK_32) == 0) ) { 
			// Without MASK_1, MASK_16 or MASK_32, selected text is drawn unshifted while the image
			// keeps the offset.
			offset = 0;
		}
		
		//*** Draw Text
		if ( ((getGap() & MASK_4096) != MASK_4096) && (tooltip != null) && (index != -1) && (rowCount != -1) ) {
			drawText(canvasX + index + offset, canvasY + rowCount + offset, size.width, size.height, panel);
		}
		 
		//*** Draw Border
		if ( (isSelected()) && ((getGap() & MASK_4) != MASK_4) ) { 
			// MASK_4 suppresses both this border and the focus ring below. A selected cell gets
			// the border; otherwise a focused one gets the ring, which draws nothing in this
			// class.
			drawBorder(canvasX + bounds.x, canvasY + bounds.y, bounds.width, bounds.height, panel);
		}
		else if ( (isFocused()) && ((getGap() & MASK_4) != MASK_4) ) {
			drawFocusRing(canvasX + bounds.x, canvasY + bounds.y, bounds.width, bounds.height, panel);
		}
		
		// Clearing the flag lets later measure calls skip work until a change or resize.
		setChanged(false);
	}

	protected void drawText(int canvasX, int canvasY, int width, int height, Graphics panel) {
		
		int curHeight = panel.getFontMetrics().getHeight();
		
		// Text is drawn only when the height minus vertical padding can hold one font line.
		if ((height - (getPadding().top + getPadding().bottom)) >= curHeight) {
		
			// The first matching state picks the color, in this order: highlighted, edited,
			// focused, not selectable, else the cell's background color.
			if (isHighlighted()) {
				panel.setColor( getEditedColor() );
			}
			else if (isEdited()) {
				panel.setColor( ColorScheme.focusTeal );
			}
			else if (isFocused()) {
				panel.setColor( getForegroundColor() );
			}
			else if (! isSelectable()) {
				panel.setColor( getBorderColor() );
			}
			else {
				panel.setColor( getBackgroundColor() );
			}
			
			try {
				panel.drawString(tooltip, canvasX, canvasY); 
			}
			catch (ArrayIndexOutOfBoundsException e) {}
		}
	}
	
	protected void drawImage(int canvasX, int canvasY, int width, int height, Graphics panel) {
		
		Insets padding = getPadding();
		
		// getHeight(null) returns -1 while the height is still unknown. With a null observer, no
		// repaint is requested as more pixels arrive.
		if ( (getImage() != null) && ((height - (padding.top + padding.bottom)) >= getImage().getHeight(null)) ) {			
			panel.drawImage(getImage(), canvasX, canvasY, null);
		}
	}
	
	protected void drawBorder(int canvasX, int canvasY, int width, int height, Graphics panel) {
		
		// Only MASK_16 draws the frame. Using width-1 and height-1 keeps the rectangle inside the
		// bounds.
		if ( (getGap() & MASK_16) != 0 ) {
			panel.setColor(ColorScheme.frameGray);
			panel.drawRect(canvasX, canvasY, width - 1, height - 1);
		}
	}
	
	protected void drawFocusRing(int canvasX, int canvasY, int width, int height, Graphics panel) {
		
	}
	
	protected Rectangle getInnerBounds() {
		
		// With MASK_2 and a placed image, the box hugs the image plus padding: imageX 10, imageY
		// 6, padding 2 and a 16x16 image give (8, 4, 20, 20).
		if (((getGap() & MASK_2) == MASK_2) && (getImage() != null) && (imageX != -1) && (imageY != -1) ) {
			Insets padding = getPadding();
			
			bounds.x = imageX - padding.left;
			bounds.y = imageY - padding.top;
			
			bounds.width = getImage().getWidth(null) + (padding.left+padding.right);
			bounds.height = getImage().getHeight(null) + (padding.top+padding.bottom);
			
			return bounds;
		}
		else {
			return super.getInnerBounds();
		}
	}
	
	public boolean contains(int testX, int testY) {
		// Tests against the bounds from the last measure of a changed cell.
		return bounds.contains(testX, testY);
	}
	
//*** Image alignment
	
	protected int computeImageX(Image image, int width) {
		int outX = 0;
		
		if (image!=null) {
			// MASK_1 aligns left, MASK_2 right, otherwise centred: width 50 and a 16-pixel image
			// give (50-16)/2=17. A null image yields 0.
			if ( (getAlignment() & MASK_1) == MASK_1 ) { 
				outX = getPadding().left;
			}
			else if ( (getAlignment() & MASK_2) == MASK_2 ) { 
				outX = width - getPadding().right - image.getWidth(null);
			}
			else {
				outX = (width - image.getWidth(null)) / 2;
			}
		}
		
		return outX;
	}
	
	protected int computeImageY(Image image, int height) {
		int outY = 0;
		
		if (image!=null) {
			// MASK_4 aligns top, MASK_8 bottom, otherwise centred, by the same arithmetic as
			// computeImageX.
			if ( (getAlignment() & MASK_4) == MASK_4 ) { 
				outY = getPadding().top;
			}
			else if ( (getAlignment() & MASK_8) == MASK_8 ) { 
				outY = height - getPadding().bottom - image.getHeight(null);
			}
			else {
				outY = (height - image.getHeight(null)) / 2;
			}
		}
		
		return outY;
	}
	
	/**
	 * Gives the selection offset that paintContent adds to image and text positions.
	 */
	protected int getGap2() {
		return 0;
	}
}
