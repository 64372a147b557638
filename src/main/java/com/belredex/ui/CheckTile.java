package com.belredex.ui;

import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

/**
 * A <code>Cell</code> showing a check image and a label for a boolean value.
 */
public class CheckTile extends Cell implements Cloneable  {

	/** Alignment constant for align left */
	public static final int ALIGN_LEFT = 0x01;

	/** Alignment constant for align right */
	public static final int ALIGN_RIGHT = 0x02;

	/** Alignment constant for align top */
	public static final int ALIGN_TOP = 0x04;

	/** Alignment constant for align bottom */
	public static final int ALIGN_BOTTOM = 0x08;

	/** Alignment constant for align center */
	public static final int ALIGN_CENTER = 0x10;

	/** Gap flag that suppresses the label text */
	public static final int TEXT_FIRST = 0x20;

	/** Gap flag with value 0x40 */
	public static final int TEXT_LAST = 0x40;

	/** Gap flag with value 0x01 */
	public static final int HORIZONTAL = 0x01;

	/** Gap flag that suppresses the highlight and focus box */
	public static final int VERTICAL = 0x02;

	/** Gap flag that makes the bounds follow the image */
	protected static final int GAP = 0x04;

	/** Image location for unchecked image                */
	protected static final String UNCHECKED_IMAGE_PATH = "/examplecorp/cui/images/uncheck.gif";

	/** Image location for disabled unchecked image       */
	protected static final String UNCHECKED_DISABLED_IMAGE_PATH = "/examplecorp/cui/images/uncheck_disabled.gif";

    /** Convenience array index for unchecked image       */
    protected static final int UNCHECKED_INDEX = 0;

    /** Convenience array index for disabled unchecked image */
    protected static final int UNCHECKED_DISABLED_INDEX = UNCHECKED_INDEX + 2;

	/** Image location for checked image                  */
	protected static final String CHECKED_IMAGE_PATH = "/examplecorp/cui/images/check.gif";

	/** Image location for disabled checked image         */
	protected static final String CHECKED_DISABLED_IMAGE_PATH = "/examplecorp/cui/images/check_disabled.gif";

    /** Convenience array index for checked image         */
    protected static final int CHECKED_INDEX = UNCHECKED_INDEX + 1;

    /** Convenience array index for disabled checked image */
    protected static final int CHECKED_DISABLED_INDEX = CHECKED_INDEX + 2;

	/** The images for the check states                   */
	Image[] icons;

	/** The label to display next to the image            */
	String label2;

	/** Layout x position of image                        */
	int iconX;

	/** Layout y position of image                        */
	int iconY;

	/** Layout width of label                             */
	int labelWidth;

	/** Layout height of label                            */
	int labelHeight;

	/** Layout ascent of label                            */
	int labelAscent;

	/**
	 * Constructor for the Cell object
	 *
	 * @exception  IllegalArgumentException  Thrown if alignment is invalid
	 */
	public CheckTile() throws IllegalArgumentException {
		// With no images and no label, getImage() returns null and measurement reserves space for
		// padding only, plus 30 pixels once the cell is selectable and editable.
		this(null, null, false, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite,
		    ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray, ALIGN_LEFT, false, false);
	}

	/**
	 * Constructor for the checktile object.
	 *
	 * @param   images   The array of four images to be displayed
	 * @param   label    The string to be displayed on the checktile.
	 * @param   checked  Initial state of checktile, true or false.
	 */
	public CheckTile(Image[] images, String label, boolean checked) {
		this(images, label, checked, 0, 0, ColorScheme.activeText, ColorScheme.caseWhite,
		    ColorScheme.innerWhite, ColorScheme.navyBlue, ColorScheme.midGray, ALIGN_LEFT, false, false);
	}

	/**
	 * Constructor for the checktile object.
	 *
	 * @param   images           The array of four images to be displayed
	 * @param   label            The string to be displayed on the checktile.
	 * @param   checked          Initial state of checktile, true or false.
	 * @param   width            The initial width of the cell
	 * @param   height           The initial height of the cell
	 * @param   backgroundColor  The new backgroundColor value
	 * @param   fillColor        The new fillColor value
	 * @param   foregroundColor  The new foregroundColor value
	 * @param   selectableColor  The new selectableColor value
	 * @param   borderColor      The new borderColor value
	 * @param   alignment        The new alignment value
	 * @param   selectable       The new selectable value
	 * @param   hidden           Not used
	 *
	 * @exception  IllegalArgumentException  Thrown if alignment is invalid
	 */
	public CheckTile(Image[] images, String label, boolean checked, int width, int height,
	    Color backgroundColor, Color fillColor,
	    Color foregroundColor, Color selectableColor, Color borderColor, int alignment,
	    boolean selectable, boolean hidden) throws IllegalArgumentException {
		// The cell label holds the committed value as the text "true" or "false";
		// getDefaultState() parses it back.
		super(new Boolean(checked).toString(), width, height, backgroundColor, fillColor,
		    foregroundColor, selectableColor, borderColor);
		setLabel2(label);
		// setIcons also marks the cell changed, so the first measure() computes the full layout
		// instead of reusing cached sizes.
		setIcons(images);
		setAlignment(alignment);
		setSelectable(selectable);
		// Only the HORIZONTAL flag is set. In paintContent it keeps the pressed offset on the
		// label as well as the image, and because TEXT_FIRST and GAP are clear, the label is drawn
		// and the bounds cover the whole cell.
		setGap(HORIZONTAL);
	}

	/**
	 * Set the second label<code>String</code>
	 *
	 * @param   label
	 */
	public void setLabel2(String label) {
		label2 = label;
	}

    /**
     * Get the second label<code>String</code>
     *
     * @return   The second label <code>String</code>.
     */
    public String getLabel2() {
		return label2;
    }

	/**
	 * Sets the label attribute of the Cell object
	 *
	 * @param   label  The new label value
	 */
	public void setLabel(String label) {
		// The comparison ignores case. A null label means unchecked, and any other text throws
		// before the state is touched.
		if (label != null) {
			if (label.equalsIgnoreCase("true")) {
				setChecked(true);
			} else if (label.equalsIgnoreCase("false")) {
				setChecked(false);
			} else {
				throw new IllegalArgumentException("Check value '" + label + "'" + " must be 'true' or 'false'");
			}
		} else {
			setChecked(false);
		}
	}

	/**
	 * Gets the displayText attribute of the Cell object
	 *
	 * @return   The displayText value
	 */
	public String getDisplayText() {
		// This follows isChecked(), so a pending edit shows before it is committed.
		return (new Boolean(isChecked())).toString();
	}

	/**
	 * Returns the checked status.
	 *
	 * @return   The checked status
	 */
	public boolean isChecked() {
		// A pending edit value takes precedence over the committed label.
		if (isEdited()) {
		    return getCurrentState();
		}
        return getDefaultState();
	}

	/**
	 * Set the checked status.
	 *
	 * @param   checked  an input boolean value
	 */
	public void setChecked(boolean checked) {
		// The cell is marked changed only when the value differs from the committed one.
		// super.setLabel is needed because this class's setLabel calls back into setChecked and
		// would recurse forever.
		if (getDefaultState() != checked) {
		    setChanged(true);
		}
		super.setLabel((new Boolean(checked)).toString());
	}

	/**
	 * Gets current image.
	 *
	 * @return   image
	 */
	public java.awt.Image getImage() {

		// The array must have four entries, ordered by the *_INDEX constants: 0 unchecked, 1
		// checked, 2 unchecked disabled, 3 checked disabled. A cell that is not selectable uses
		// the disabled pair. A shorter array makes this throw ArrayIndexOutOfBoundsException.
		if (icons != null) {
			if (isChecked()) {
				if (isSelectable()) {
					return icons[CHECKED_INDEX];
				} else {
					return icons[CHECKED_DISABLED_INDEX];
				}
			} else {
				if (isSelectable()) {
					return icons[UNCHECKED_INDEX];
				} else {
					return icons[UNCHECKED_DISABLED_INDEX];
				}
			}
		} else {
			return null;
		}
	}

	/**
	 * Copies the content of the clone source Cell
	 *
	 * @param   other  The Cell from which properties should be copied
	 */
	public void copyContent(Cell other) {
		super.copyContent(other);
		if (other != null && other instanceof CheckTile) {
		    CheckTile otherTile = ((CheckTile) other);
			// A fresh array is made so that later element changes in one tile don't show in the
			// other. The Image objects themselves stay shared.
			if (otherTile.icons != null) {
				icons = new Image[otherTile.icons.length];
				System.arraycopy(otherTile.icons,0,icons,0,otherTile.icons.length);
			}
		}
	}

	/**
	 * Copies the Cell
	 *
	 * @return   The copy of the Cell
	 */
	public Object clone() {
		CheckTile cloneObj = (CheckTile) super.clone();
		// super.clone() shares the icons array, so it is copied here for the same reason as in
		// copyContent.
		if (icons != null) {
			cloneObj.icons = new Image[icons.length];
			System.arraycopy(icons,0,cloneObj.icons,0,icons.length);
		}
		return cloneObj;
	}

	/**
	 * Measures the content of the Cell
	 *
	 * @param   metrics  The font metrics
	 * @return           The minimum size, accounting for padding
	 */
	public Dimension measureContent(FontMetrics metrics) {

		Insets padding = getPadding();

		// The minimum size starts from the padding alone and is built up from there. A hidden cell
		// returns just that size, with its label metrics zeroed.
		minimumSize.width = padding.left + padding.right;
		minimumSize.height = padding.top + padding.bottom;

		if (isHidden()) {
			labelWidth = 0;
			labelHeight = 0;
			labelAscent = 0;
			return minimumSize;
		}

		// The multiplier for the text gap. Side by side, one padding.left separates image and
		// label.
		int gap = 1;
        int textGap = 0;

		// Get the display text
		String text = getLabel2();

		// Include the line height if the text is displayed
		if (text != null && (getGap() & TEXT_FIRST) != TEXT_FIRST) {

            try {
                labelWidth = metrics.stringWidth(text);
            } catch (ArrayIndexOutOfBoundsException e) {
                // A failing width measurement is treated as an empty label rather than aborting
                // layout.
                labelWidth = 0;
            }

			labelHeight = metrics.getHeight();
			labelAscent = metrics.getAscent();
            textGap = padding.left;
		} else {
			labelWidth = 0;
			labelHeight = 0;
			labelAscent = 0;
            textGap = 0;
		}

		// Include the image height and width if the image is displayed
		if (getImage() != null && (getGap() & 0x08) != 0x08) {

            // A null or empty label is laid out like TEXT_FIRST, stacked with the image. The
            // switch tests the whole flag value, so only a flag equal to exactly 0x20 takes the
            // stacked branch. Every other value lays image and label side by side.
            int align = (getLabel2() == null || getLabel2().length() == 0)?TEXT_FIRST:getGap();

			switch (align) {
                case TEXT_FIRST:
                    minimumSize.width += Math.max(labelWidth, getImage().getWidth(null));
                    minimumSize.height += Math.max(labelHeight, getImage().getHeight(null));
                    break;
                default:
                    // Example: label 40 wide, image 13 wide, padding.left 2 gives 40 + 13 + 2 =
                    // 55, added to the padding already counted.
                    minimumSize.width +=  labelWidth + getImage().getWidth(null);
                    minimumSize.height += Math.max(labelHeight, getImage().getHeight(null));
                    minimumSize.width += gap * textGap;

			}

		} else {

			minimumSize.width += labelWidth;
			minimumSize.height += labelHeight;
		}

        // When no image is drawn but the cell can be edited, a fixed 30 pixels of width is added.
        if ((getImage() == null || (getGap() & 0x08) == 0x08) && isSelectable() && isEditable()) {
            minimumSize.width += 30;
        }

		return minimumSize;
	}

	/**
	 * Measures the Cell
	 *
	 * @param   metrics  The metrics of the current font
	 * @return           The maximum cell measurement, accounting for padding
	 */
	public Dimension measure(FontMetrics metrics) {
		int tmpSize;
		int gap = 0;

		int tmpHeight = getHeight2();
		// Height layout is skipped when hidden, or when nothing changed and the cached height
		// still matches. The fields from the last pass then remain in use.
		if (isHidden() || (!isChanged() && maximumSize.height == tmpHeight)) {

		} else {

			// Save the height
			setHeight(tmpHeight);
			maximumSize.height = tmpHeight;

			// Initialize layout coordinates
			iconY = -1;
			tmpSize = 0;
			gap = 0;
			// rowCount stores the label's y position from getTextY. It stays -1 when the label
			// does not fit the height, and then no text is drawn.
			rowCount = -1;
			labelHeight = 0;
			labelAscent = 0;

			// Get the current image
			Image image = getImage();

			// Include the image height if the image is displayed
			if (image != null && (getGap() & 0x08) != 0x08) {
				tmpSize = image.getHeight(null);
				gap = getPadding().top;
			}

			// Get the display text
			String text = getLabel2();

			// Get the line metrics of the label
			if (text != null) {
				labelHeight = metrics.getHeight();
				labelAscent = metrics.getAscent();
			}

            int align = (getLabel2() == null || getLabel2().length() == 0)?TEXT_FIRST:getGap() & TEXT_FIRST;

			Insets padding = getPadding();
            switch (align) {
                case TEXT_FIRST:
                    // The image is placed only if its height fits inside the padded height. With
                    // no image, tmpSize is 0 and computeIconY returns 0.
                    if (maximumSize.height - (padding.top + padding.bottom) >= tmpSize) {
                        iconY = computeIconY(image, maximumSize.height);
                    }
                    if (maximumSize.height - (padding.top + padding.bottom) >= labelHeight) {
                        rowCount = getTextY(text, maximumSize.height, metrics);
                    }
                    break;
                default:
                    if (maximumSize.height - (padding.top + padding.bottom) >= tmpSize) {
                        iconY = computeIconY(image, maximumSize.height);
                    }
                    if (maximumSize.height - (padding.top + padding.bottom) >= labelHeight) {
                        rowCount = getTextY(text, maximumSize.height, metrics);
                    }
                    break;
			}
		}

		int tmpWidth = getWidth2();
		// Width layout follows the same skip rule as the height pass above.
		if (isHidden() || (!isChanged() && maximumSize.width == tmpWidth)) {

		} else {

			// Save the width
			setWidth(tmpWidth);
			maximumSize.width = tmpWidth;

			// Initialize layout coordinates
			iconX = -1;
		    tmpSize = 0;
			gap = 0;
			// index stores the label's x position. It stays -1 when the label has no width, which
			// keeps it from being painted.
			this.index = -1;
			labelWidth = 0;

			// Get the current image
			Image image = getImage();

			// Include the image width if the image is displayed
			if (image != null && (getGap() & 0x08) != 0x08) {
				tmpSize = image.getWidth(null);
				image.getHeight(null);
				gap = getPadding().left;
			}

			// Get the display text
			String text = getLabel2();
			if (text != null) {
                try {
                    labelWidth = metrics.stringWidth(text);
                } catch (ArrayIndexOutOfBoundsException e) {
                    labelWidth = 0;
                }
			}

            int align = (getLabel2() == null || getLabel2().length() == 0)?TEXT_FIRST:getGap() & TEXT_FIRST;

			Insets padding = getPadding();
			switch (align) {
                case TEXT_FIRST:
                    if (labelWidth != 0) {
                        // Stacked: the label is truncated to the full cell width and re-measured.
                        // tooltip holds the truncated text that drawText paints.
                        tooltip = truncate(text, maximumSize.width,
                            maximumSize.height, metrics);
                        try {
                            labelWidth = metrics.stringWidth(tooltip);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            labelWidth = 0;
                        }
                        this.index = getTextX(tooltip, maximumSize.width, metrics);
                    }
                    if (maximumSize.width - (padding.left + padding.right) >= tmpSize) {
                        iconX = computeIconX(image, maximumSize.width);
                    }
                    break;
                default:
                    if (maximumSize.width - (padding.left + padding.right) >= tmpSize) {
                        // Side by side: the image is aligned within the width left after the label
                        // and the gap. A right or centred image therefore keeps the label room on
                        // its right.
                        iconX = computeIconX(image, maximumSize.width - labelWidth - gap * 1);
                    }

                    if (labelWidth != 0) {
                        tooltip = truncate(text, maximumSize.width - tmpSize - gap * 1,
                            maximumSize.height, metrics);
                        try {
                            labelWidth = metrics.stringWidth(tooltip);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            labelWidth = 0;
                        }
                        // Text x is computed inside the space right of the image, then shifted
                        // past it. Example: width 100, image 13, gap 2, iconX 2 gives a text area
                        // of 100 - 2 - 13 - 2 = 83, and getTextX's result plus 15.
                        this.index = getTextX(tooltip, maximumSize.width - iconX - tmpSize - gap * 1, metrics);
                        this.index += iconX + tmpSize;
                    }
                    break;
			}
		}

		// Initialize the bounds
		if (isChanged()) {
			bounds = getInnerBounds();
		}

		return maximumSize;
	}

    /**
     * Determine if the bounds rectangle contains the given point.
     *
     * @param x x position being checked
     * @param y y position being checked
     *
     * @return true if the coordinates are within the bounds rectangle.
     */
    public boolean contains(int x, int y) {
        return bounds.contains(x, y);
    }

	/**
	 * Set the iconlist.
	 *
	 * @param   newImages  The images that represent the image states
	 */
	public void setIcons(Image[] newImages) {
		// The reference is stored before the length check. null is allowed and makes getImage()
		// return null.
		icons = newImages;
		if (newImages != null) {
			Assertions.assertTrueWithMessage(newImages.length == 4, "CheckTile.setIconList invalid length for newImages");
		}
		setChanged(true);
	}

	/**
	 * Paints the content
	 *
	 * @param   offsetX  X offset of content
	 * @param   offsetY  Y offset of content
	 * @param   g        The graphics context
	 */
	public void paintContent(int offsetX, int offsetY, Graphics g) {
		if (isHidden()) {
			return;
		}

		int depressedOffset = 0;
		// Measuring on every paint keeps iconX, iconY, index and rowCount current for this font.
		Dimension tmpDim = measure(g.getFontMetrics());

		if (isSelected()) {
			// getLabelGap() returns 0 here, so the pressed offset is 0 unless a subclass overrides
			// it.
			depressedOffset = getLabelGap();
		}

		if ((getGap() & 0x08) != 0x08) {
			if (getImage() != null && iconX != -1 && iconY != -1) {
				drawImage(offsetX + iconX + depressedOffset, offsetY + iconY + depressedOffset, tmpDim.width, tmpDim.height, g);
           		drawFocusRect(offsetX + iconX + depressedOffset, offsetY + iconY + depressedOffset, tmpDim.height, g);
       		}
		}

		// Without the HORIZONTAL flag, the pressed offset applies to the image only, not the text.
		if (isSelected() && (getGap() & HORIZONTAL) == 0) {
			depressedOffset = 0;
		}

		if ((getGap() & TEXT_FIRST) != TEXT_FIRST) {
			if (tooltip != null && this.index != -1 && rowCount != -1) {
				drawText(offsetX + this.index + depressedOffset, offsetY + rowCount + depressedOffset, tmpDim.width, tmpDim.height, g);
			}
		}

		// The VERTICAL flag suppresses both highlight and focus box. Selection takes precedence
		// over focus.
		if (isSelected() && (getGap() & VERTICAL) != VERTICAL) {
			drawHighlight(offsetX + bounds.x, offsetY + bounds.y, bounds.width, bounds.height, g);
   		} else if (isFocused() && (getGap() & VERTICAL) != VERTICAL) {
			drawFocusBox(offsetX + bounds.x, offsetY + bounds.y, bounds.width, bounds.height, g);
   		}

		// Clearing the flag lets the next measure() reuse the cached layout until something
		// changes again.
		setChanged(false);
    }

	/**
	 * Commit the state of the Cell.
	 */
	public void commitEdit() {
        if (isEdited()) {
            // The pending state must be read before the edit text is cleared, because a null edit
            // text parses as false.
            setChecked(getCurrentState());
            // This routes through setStateFromString(null), which clears the pending value without
            // marking the cell changed.
            setEditText(null);
            setEditKey(null);
        }
	}

	/**
	 * Get the current state of the Cell.
	 */
	public boolean getCurrentState() {
        // The parse gives true only for "true", ignoring case. null or any other text gives false.
        return (new Boolean(getEditText())).booleanValue();
	}

	/**
	 * Get the default state of the Cell.
	 */
	public boolean getDefaultState() {
        return (new Boolean(getLabel())).booleanValue();
	}

	/**
	 * Set the current state of the Cell.
	 */
	public void setCurrentState(boolean state) {
		// super.setEditText is required, because this class's setEditText parses back into
		// setCurrentState and would recurse.
		if (getCurrentState() != state) {
		    setChanged(true);
		}
		super.setEditText((new Boolean(state)).toString());
	}

	/**
	 * Evaluate 'true' and 'false' and set the current state.
	 */
	public void setStateFromString(String value) {
		// null clears the pending edit, so isChecked() falls back to the committed label.
		if (value != null) {
			if (value.equalsIgnoreCase("true")) {
				setCurrentState(true);
			} else if (value.equalsIgnoreCase("false")) {
				setCurrentState(false);
			} else {
				throw new IllegalArgumentException("Check value must be 'true' or 'false'");
			}
		} else {
			super.setEditText(null);
		}
	}

	/**
	 * Set the current text.
	 */
	public void setEditText(String value) {
		setStateFromString(value);
	}

	/**
	 * Create and initialize the edit mode editor.
	 *
	 * @param   keyCode The keycode that triggered the edit action
	 */
	public Component createEditor(int keyCode) {
        // The editor starts at the current value. Enter or Space invert it, T or 1 force checked,
        // F or 0 force unchecked, and other keys open it unchanged.
        DelegatingCheckbox checkBox = new DelegatingCheckbox(getLabel2(), isChecked());
		if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_SPACE) {
			checkBox.setStateAndCommit(!isChecked());
		} else if (keyCode == KeyEvent.VK_T || keyCode == 't' || keyCode == KeyEvent.VK_1) {
			if (!isChecked()) {
				checkBox.setStateAndCommit(true);
			}
		} else if (keyCode == KeyEvent.VK_F || keyCode == 'f' || keyCode == KeyEvent.VK_0) {
			if (isChecked()) {
				checkBox.setStateAndCommit(false);
			}
		}
		return checkBox;
	}

	/**
	 * Layout the editor component.
	 *
	 * @param   xPos  The x position of the edit component
	 * @param   yPos  The y position of the edit component
	 */
	public void layoutEditor(int xPos, int yPos, Component compo) {

		Dimension prefSize = compo.getPreferredSize();
		// Top takes precedence over bottom, and left over right. With neither bit, the editor is
		// centred, e.g. height 20 and preferred 13 give an offset of (20 - 13) / 2 = 3.
		if ((getAlignment() & ALIGN_TOP) != ALIGN_TOP) {
			if ((getAlignment() & ALIGN_BOTTOM) == ALIGN_BOTTOM) {
				yPos += getHeight2() - prefSize.height;
			} else {
				yPos += (getHeight2() - prefSize.height) / 2;
			}
		}
		if ((getAlignment() & ALIGN_LEFT) != ALIGN_LEFT) {
			if ((getAlignment() & ALIGN_RIGHT) == ALIGN_RIGHT) {
				xPos += getWidth2() - prefSize.width;
			} else {
				xPos += (getWidth2() - prefSize.width) / 2;
			}
		}
		compo.setBounds(xPos, yPos, prefSize.width, prefSize.height);
		compo.setVisible(true);
		compo.setBounds(xPos, yPos, prefSize.width, prefSize.height);
    }

	/**
	 * Builds and returns results object from editor value.
	 *
	 * @return  The edit results object
	 */
	public ValidationResult getEditResult(final Component compo) {
		ValidationResult tmpResults = null;

		// Any component that is not a Checkbox gives a null result.
		if (compo instanceof Checkbox) {
			tmpResults = makeResult(((Checkbox) compo).getState());
		}

		return tmpResults;
	}

	/**
	 * Make a <code>ValidationResult</code> indicating the final result.
	 */
	public ValidationResult makeResult(boolean checked) {
		ValidationResult results = null;
		// The action is ACTION_NOOP when the editor state equals isChecked() and ACTION_DISPLAY when
		// it differs. The text is always the display text before commit.
		if (checked == isChecked()) {
			results = new ValidationResult(ValidationResult.VALID, ValidationResult.ACTION_NOOP, getDisplayText());
		} else {
			results = new ValidationResult(ValidationResult.VALID, ValidationResult.ACTION_DISPLAY, getDisplayText());
		}
		return results;
	}

	/**
	 * Loads the image array used by this class
	 *
	 * @param   applet  Applet to use for finding images.
	 * @return          The array of images needed by this class.
	 */
    public static Image[] loadImages(Applet applet) {
		// Slot order must match the *_INDEX constants that getImage() uses. The array always has
		// the four entries setIcons expects.
		Image[] tmpImages = new Image[4];
		tmpImages[UNCHECKED_INDEX] = ImageUtil.loadImage(applet, UNCHECKED_IMAGE_PATH);
		tmpImages[CHECKED_INDEX] = ImageUtil.loadImage(applet, CHECKED_IMAGE_PATH);
		tmpImages[UNCHECKED_DISABLED_INDEX] = ImageUtil.loadImage(applet, UNCHECKED_DISABLED_IMAGE_PATH);
		tmpImages[CHECKED_DISABLED_INDEX] = ImageUtil.loadImage(applet, CHECKED_DISABLED_IMAGE_PATH);
		return tmpImages;
    }

	/**
	 * Gets the label gap associated with this <code>Cell</code>.
	 *
	 * @return  The labelGap
	 */
	protected int getLabelGap() {
		return 0;
    }

	/**
	 * Displays text when needed
	 *
	 * @param   tmpX   Coordinate of top-left corner of area available for text
	 * @param   tmpY   Coordinate of top-left corner of area available for text
	 * @param   tmpW   Width of area available for text
	 * @param   tmpH   Height of area available for text
	 * @param   g      Graphics context to use when drawing
	 * @see            Graphics
	 */
	protected void drawText(int tmpX, int tmpY, int tmpW, int tmpH, Graphics g) {
		// This method draws the text at the given position in a color
		// depending on the state. If the available area is not great
		// enough the method simply aborts.

		// Get font information, see if things will fit
		FontMetrics fontInfo = g.getFontMetrics();
		int textHeight = fontInfo.getHeight();

		// The text is skipped when the padded height is smaller than one line of the current font.
		if (tmpH - (getPadding().top + getPadding().bottom) < textHeight) {
			return;
		}

        // Set color depending on state
        if (isHighlighted()) {
			g.setColor(getEditedColor());
		} else if (isEdited()) {
			g.setColor(ColorScheme.focusTeal);
		} else if (isFocused()) {
		    g.setColor(getForegroundColor());
		} else if (!isSelectable()) {
  		    g.setColor(getBorderColor());
        } else {
			g.setColor(getBackgroundColor());
        }

		// Draw the text
        try {
		    // tooltip, the truncated label from measure(), is drawn, not label2.
		    g.drawString(tooltip, tmpX, tmpY);
        } catch (ArrayIndexOutOfBoundsException e) {}
	}

	/**
	 * Displays image in the the given area of the given graphics context.
	 *
	 * @param   tmpX   Coordinate of top-left corner of area available for the image
	 * @param   tmpY   Coordinate of top-left corner of area available for the image
	 * @param   tmpW   Width of area available for the image
	 * @param   tmpH   Height of area available for the image
	 * @param   g      Graphics context to use when drawing
	 * @see            Graphics
	 */
	protected void drawImage(int tmpX, int tmpY, int tmpW, int tmpH, Graphics g) {
		// This method draws the image at the given position. If the
        // available area is not great enough the
        // method simply aborts.

		Insets ins = getPadding();
		if (getImage() != null && tmpH - (ins.top + ins.bottom) >= getImage().getHeight(null)) {
  		    // Draw the unchecked/checked image
			g.drawImage(getImage(), tmpX, tmpY, null);
		}
	}

	/**
	 * Displays focus rectangle.
	 *
	 * @param   tmpX   Coordinate of top-left corner of area available for the image
	 * @param   tmpY   Coordinate of top-left corner of area available for the image
	 * @param   tmpH   Height of area available for the image
	 * @param   g      Graphics context to use when drawing
	 * @see            Graphics
	 */
	protected void drawFocusRect(int tmpX, int tmpY, int tmpH, Graphics g) {
	    // This method draws a simple focus rectangle around the
		// checkbox image.  If the available area is not great
		// enough the method simply aborts.
		Insets ins = getPadding();
		if (getImage() != null && tmpH - (ins.top + ins.bottom) >= getImage().getHeight(null)) {

     		// Draw focus rectangle
      	    int offset = 1;
			// Example with a 13x13 image at (0, 0): the outer white rectangle is drawRect(0, 1,
			// 11, 11) and the inner one is drawRect(1, 2, 9, 9).
			int tmpY1 = tmpY + offset;
			int tmpW1 = getImage().getWidth(null) - 2 * offset ;
			int tmpH1 = getImage().getHeight(null) - 2 * offset;

			// Draw the inset rect
			if (isSelectable()) {
				g.setColor(ColorScheme.activeText);
			} else {
				g.setColor(ColorScheme.midGray);
			}
			g.drawRect(tmpX + offset, tmpY1 + offset, tmpW1 - 2 *offset, tmpH1 - 2 * offset);

            // Draw the rect
            g.setColor(ColorScheme.caseWhite);
            g.drawRect(tmpX, tmpY1, tmpW1, tmpH1);
		}
	}

	/**
	 * Display a cell highlight.
	 *
	 * @param   x  The x position
	 * @param   y  The y position
	 * @param   w  The width
	 * @param   h  The height
	 * @param   g  The graphics context
	 */
	protected void drawHighlight(int x, int y, int w, int h, Graphics g) {
		// Do nothing at the base class level
	}

	/**
	 * Display the focus box.
	 *
	 * @param   x  The x position
	 * @param   y  The y position
	 * @param   w  The width
	 * @param   h  The height
	 * @param   g  The graphics context
	 */
    protected void drawFocusBox(int x, int y, int w, int h, Graphics g) {
		// Do nothing at the base class level
	}

	/**
	 * Calculates the image x position within the Cell
	 *
	 * @param   image  The image of the Cell
	 * @param   width  The width of the Cell
	 * @return         The x position of the image within the Cell
	 */
	protected int computeIconX(Image image, int width) {
		int iconX = 0;
		if (image != null) {
			// Initialize horizontal position
			if ((getAlignment() & ALIGN_LEFT) == ALIGN_LEFT) {
				iconX = getPadding().left;
			} else if ((getAlignment() & ALIGN_RIGHT) == ALIGN_RIGHT) {
				iconX = width - getPadding().right - image.getWidth(null);
			} else {
				iconX = (width - image.getWidth(null)) / 2;
			}
		}
		return iconX;
	}

	/**
	 * Calculates the image y position within the Cell
	 *
	 * @param   image   The image of the Cell
	 * @param   height  The height of the Cell
	 * @return          The y position of the image within the Cell
	 */
	protected int computeIconY(Image image, int height) {
		int iconY = 0;

        if (image != null) {
			// Initialize vertical position
			if ((getAlignment() & ALIGN_TOP) == ALIGN_TOP) {
				iconY = getPadding().top;
			} else if ((getAlignment() & ALIGN_BOTTOM) == ALIGN_BOTTOM) {
				iconY = height - getPadding().bottom - image.getHeight(null);
			} else {
				iconY = (height - image.getHeight(null)) / 2;
			}
		}
		return iconY;
	}

	/**
	 * Gets the innerBounds of the Cell, accounting for padding
	 *
	 * @return   The innerBounds of the Cell
	 */
	protected Rectangle getInnerBounds() {
		// The GAP flag shrinks the bounds to the image plus padding, but only once the image has
		// been placed. The existing bounds object is changed in place and returned. Example: iconX
		// 2 and padding 2 give x 0 and width 13 + 4 = 17.
		if ((getGap() & GAP) == GAP && getImage() != null && iconX != -1 && iconY != -1) {
			Insets ins = getPadding();
			bounds.x = iconX - ins.left;
			bounds.y = iconY - ins.top;
			bounds.width = getImage().getWidth(null) + (ins.left + ins.right);
			bounds.height = getImage().getHeight(null) + (ins.top + ins.bottom);

			return bounds;
		}

		return super.getInnerBounds();
	}
}
