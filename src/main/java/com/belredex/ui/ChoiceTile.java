package com.belredex.ui;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.text.CollationKey;
import java.text.Collator;

/**
 * A Choice widget pluggable into forms. ChoiceTiles show a label and
 * an optional icon, and, when activated for editing, pop up a Choice
 * presenting the possible values to choose from.
 * <p>
 * Label text is aligned in the cell by specifying flags to the Cell class's
 * setAlignment method. 
 */
public class ChoiceTile extends ImageLabel implements Cloneable {
    /**
     * Index of label shown when cell is not editing
     */
    int selectedIndex = -1;
    /**
     * Index of label shown in Choice during editing
     */
    int editedIndex = -1;
    
    /**
     * Number of choices in the menu
     */
    int count;
    /**
     * labels and icons are parallel: icons[i] is drawn for labels[i]. setIcons asserts that icons
     * has exactly count entries.
     */
    String[] labels;
    Image[] icons;
    ArrowTile arrow;

    /**
     * Width of space used when painting arrow/icons
     */
    public static int arrowSpace = 20;

    /**
     * Default constructor - creates empty cell series
     */
    public ChoiceTile() throws IllegalArgumentException {
        // With null labels no choices exist. The count stays 0, the selection stays -1 and the
        // tile shows the empty label.
        this(null, null, null, null, 0, 0,
             ColorScheme.activeText, ColorScheme.caseWhite,
             ColorScheme.innerWhite, ColorScheme.navyBlue,ColorScheme.midGray,
             1, false, false);
    }
    
    /**
     * Constructs a new cell series with a provided list of choices
     * @param choices Choice contents
     */
    public ChoiceTile(String[] choices) {
        // choices must be non-null and hold at least one entry, because the first one is read to
        // become the initial selection.
        this(null, null, choices, choices[0], 0, 0,
             ColorScheme.activeText, ColorScheme.caseWhite,
             ColorScheme.innerWhite, ColorScheme.navyBlue,ColorScheme.midGray,
             1, false, false);
    }

    /**
     * Constructs a new cell series with a provided list of choices and
     * a selected index
     * @param choices Choice contents
     * @param index index of selected choice
     */
    public ChoiceTile(String[] choices, int index) {
        // index must lie within choices; -1 throws here rather than clearing the selection.
        this(null, null, choices, choices[index], 0, 0,
             ColorScheme.activeText, ColorScheme.caseWhite,
             ColorScheme.innerWhite, ColorScheme.navyBlue,ColorScheme.midGray,
             1, false, false);
    }
    
    /**
     * Constructs a new cell series with a provided list of choices and
     * a selected index and a set of icons displayed next to the
     * Choice's label
     * @param arrowIcons source for drawing arrow icons
     * @param icons List of icons to compresent each choice
     * @param choices Choice contents
     * @param index index of selected choice
     */
    public ChoiceTile(Component arrowIcons, Image[] icons,
                       String[] choices, int index) {
        this(arrowIcons, icons, choices, choices[index], 0, 0,
             ColorScheme.activeText, ColorScheme.caseWhite,
             ColorScheme.innerWhite, ColorScheme.navyBlue,ColorScheme.midGray,
             1, false, false);
    }
    
    /**
     * Constructs a new cell series with a provided list of choices and
     * a selected label (string matching one of the members of the
     * choice lists
     * @param choices Choice contents
     * @param label label of selected choice
     */
    public ChoiceTile(String[] choices, String label) throws IllegalArgumentException {
        this(null, null, choices, label, 0, 0,
             ColorScheme.activeText, ColorScheme.caseWhite,
             ColorScheme.innerWhite, ColorScheme.navyBlue,ColorScheme.midGray,
             1, false, false);
    }

    /**
     * Constructs a new cell series with a arrowIcons, a list of icon
     * images to be shown next to choices, a provided list of choices
     * and a selected label (string matching one of the members of the
     * choice lists
     * @param icons List of icons to compresent each choice
     * @param choices Choice contents
     * @param label label of selected choice
     */
    public ChoiceTile(Component arrowIcons, Image[] icons,
                       String[] choices, String label) throws IllegalArgumentException {
        this(arrowIcons, icons, choices, label, 0, 0,
             ColorScheme.activeText, ColorScheme.caseWhite,
             ColorScheme.innerWhite, ColorScheme.navyBlue,ColorScheme.midGray,
             1, false, false);
    }


    /**
     * Constructs a new ChoiceTile initialzied with list of icon
     * sources, a list of labels, and an initial label.
     *
     * @param arrowIcons source for drawing arrow icons
     * @param icons list of icons to display
     * @param labels list of valid choices
     * @param initLabel label of initially selected choice
     * @param width initial width of the cell
     * @param height initial height of the cell
     */
    public ChoiceTile(Component arrowIcons, Image[] icons, String[] labels,
                       String initLabel, int width, int height,
                       Color backgroundColor, Color fillColor, Color foregroundColor,
                       Color selectableColor, Color borderColor, int align,
                       boolean selectable, boolean editable)
        throws IllegalArgumentException {
        // The label and image are passed as null here and filled in by the setters below.
        super(null, null, null, width, height, backgroundColor,
              fillColor, foregroundColor, selectableColor, borderColor);
        
        /* inits the choice and icons */
        setLabels(labels);
        // Order matters. setLabel must follow setLabels so its lookup sees the new list. setIcons
        // comes last because it asserts icons.length equals the count that setLabels stored.
        setLabel(initLabel);
        setIcons(arrowIcons, icons);        
        setAlignment(align);
        setSelectable(selectable);
        // 8193 has neither the 0x1000 nor the 0x40 bit set. measureContent therefore widens the
        // tile for the widest label and adds arrow space only when there is no image.
        setGap(8193);
    }
    
    /**
     * Returns the edited index while editing, otherwise the selected index
     *
     * @return current choice index
     */
    public int getCurrentIndex() {
        // While editing, the index chosen in the editor takes precedence over the committed
        // selection.
        if (isEdited()) {
            return getEditedIndex();
        } else {
            return getSelectedIndex();
        }
    }

    /**
     * Sets ChoiceTile selected item
     *
     * @param index new selected index
     */
    public void setSelectedIndex(int index) {
        // The displayed label is refreshed even when the index is unchanged. An index outside the
        // list gives a null label.
        super.setLabel(getLabel(index));
        if (index != selectedIndex) {
            selectedIndex = index;
            if (selectedIndex == -1) {
                setImage(null,null);
            } else {
                if (icons != null) {
                    // A non-negative index must be below icons.length, or this throws.
                    setImage(null, icons[selectedIndex]);
                }
            }
            // The changed flag is raised only when the index actually moves.
            setChanged(true);
        }
    }
    
    /**
     * Returns the icon of the edited choice while editing, otherwise
     * the base image
     *
     * @return image to display
     */
    public Image getImage() {
        // While editing, the icon follows the edited choice, so the tile previews what will be
        // committed.
        if (isEdited() && getEditedIndex() != -1 && icons != null) {
            return icons[getEditedIndex()];
        }
        return super.getImage();
    }
    
    /**
     * Copies a provided cell's properties
     *
     * @param c new cell to apply properties to
     */
    public void copyContent(Cell c) {
        super.copyContent(c);
        if (c != null && c instanceof ChoiceTile) {
            ChoiceTile t = (ChoiceTile)c;
            
            // Fields are assigned directly rather than through setSelectedIndex. No changed flag
            // is raised here, and editedIndex and the arrow are left as they were.
            this.selectedIndex = t.selectedIndex;
            this.count = t.count;
            
            // A source with no label list keeps this tile's own list.
            if (t.labels != null) {
                labels = new String[t.labels.length];
                System.arraycopy(t.labels, 0, labels, 0, t.labels.length);
            }
            
            if (t.icons != null) {
                icons = new Image[t.icons.length];
                System.arraycopy(t.icons, 0, icons, 0, t.icons.length);
            }
        }
    }

    /**
     * Creates a clone of this object by copying its properties,
     * including copies of the label and icon lists.
     */
    public Object clone() {
        // The arrays are copied so the clone's lists can be changed slot by slot without touching
        // this tile. The Image objects themselves are shared.
        ChoiceTile theClone = (ChoiceTile)super.clone();
        if (labels != null) {
            theClone.labels = new String[labels.length];
            System.arraycopy(labels, 0, theClone.labels, 0, labels.length);
        }
        if (icons != null) {
            theClone.icons = new Image[icons.length];
            System.arraycopy(icons, 0, theClone.icons, 0, icons.length);
        }

        return theClone;
    }

    /* super.measureContent plus checks labels list for width */
    public Dimension measureContent(FontMetrics metrics) {
        Dimension d = super.measureContent(metrics);

        /* if there are key labels check label lengths and centering of
           label and arrows */
        if (labels != null) {   
            String s = getDisplayText();
            
            /* calculate extra space needed for the widest label */
            int blankSpace = 0;
            // With gap bit 0x1000 set, no extra width is reserved for longer labels.
            if (s != null && (getGap() & 0x1000) != 0x1000) {
                int mainTextWidth = 0;
                try {
                    // A string that cannot be measured counts as 0 pixels wide.
                    mainTextWidth = metrics.stringWidth(s);
                } catch (ArrayIndexOutOfBoundsException e) {}
                
                /* find maximum width of other texts. If it is greater than
                   getDisplayText(), get the difference. This blank space will be
                   left so the text is centered in the body */
                for (int i = 0; i < labels.length; i++) {
                    int newWidth = 0;
                    try {
                        newWidth = metrics.stringWidth(labels[i]);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        /* if a string has an invalid character, the width of
                           the string cannot be measured. The error is
                           consumed and the string is skipped */
                        newWidth = 0;
                    }
                    // Example: the display text is 40 px and the labels are 30, 60 and 55 px.
                    // blankSpace ends at 20, so the widest label fits without resizing the tile.
                    if (newWidth > mainTextWidth + blankSpace) {
                        blankSpace = newWidth - mainTextWidth;
                    }
                }
                d.width += blankSpace;
            }
            
            /* need to add space for the arrow when there is no icon
               or the 0x40 gap flag is set */
            if ((getImage() == null || (getGap() & 0x40) == 0x40) &&
                    isSelectable() && isEditable()) {
                // Reserved only for an editable, selectable tile, which is the case where
                // paintContent draws the arrow.
                d.width += arrowSpace;
            }
        }
        
        return d;
    }
    
    /**
     * Returns number of choices in this cell
     *
     * @return number of choices
     */
    public int getCount() { 
        return count;
    }
    
    /**
     * Returns label of a Choice item at a given index
     *
     * @param index index of choice string
     * @return label of choice item
     */
    public String getLabel(int index) {
        String retval = null;
        
        // -1 yields the empty label, while a null list or any other out-of-range index yields
        // null. Callers use this difference.
        if (index == -1) {
            /* no selection: return the empty label */
            retval = EMPTY;
        } else {
            if (labels != null && index >= 0 && index < labels.length) {
                retval = labels[index];
            }
        }

        return retval;
    }

    /**
     * Sets label of Choice item with the provided label. If the label
     * provided is in the current list of choice items, it is marked as
     * selected; otherwise, the first item is selected. A null or empty
     * label clears the selection.
     *
     * @param label label of choice item to select
     */
    public void setLabel(String label) {
        // A null or empty label clears the selection instead of falling back to the first choice.
        if (label == null || (label != null && label.equals(""))) {
            setSelectedIndex(-1);
        } else {
            /* check label list for a matching string. 
               if there is a match, select it.
               otherwise revert to the first option */
            try {
                // With no label list, nothing in this block runs and the selection is left
                // unchanged.
                if (labels != null && label != null) {
                    /* Collator is a locale dependent way of doing string comparisons. */
                    CollationKey ck = Collator.getInstance().getCollationKey(label);
                    int labelCount = getCount();
                    for (int i = 0; i < labelCount; i++) {
                        // Matching uses the default-locale Collator, and the first label that
                        // collates equal wins, so with duplicates the lowest index is selected.
                        if (ck.compareTo(Collator.getInstance().getCollationKey(labels[i])) == 0) {
                            setSelectedIndex(i);
                            return;
                        }
                    }
                    // Caught just below, so an unknown label selects index 0 instead of reaching
                    // the caller.
                    throw new IllegalArgumentException("ChoiceTile.setLabel: " + label + " not found in current" +
                                                         " list of choices");
                }
            } catch (IllegalArgumentException e) {
                /* if there is a problem with the current selection, just select the first one and move on... */
                setSelectedIndex(0);
            }
        }
    }
    
    /**
     * Replaces choice list items with a new set and updates the
     * current selection. If the old selection existed in the new list,
     * it is reselected; otherwize, the first item in the list is
     * selected
     *
     * @param newLabels new list of choice items
     */
    public void setLabels(String[] newLabels) {
        if (newLabels != null) {
            /* update selection to first or old selection if listed */
            String oldLabel = getLabel(getCurrentIndex());

            // oldLabel must be read before this line, because getLabel reads the list being
            // replaced.
            labels = newLabels;
            // count must be updated before setLabel, whose search loop is bounded by getCount().
            count = labels.length;

            if (oldLabel == null || (oldLabel != null && oldLabel.equals(EMPTY))) {
                // An empty newLabels array fails here on newLabels[0].
                setLabel(newLabels[0]);
            } else {
                setLabel(oldLabel);
            }
            
            setChanged(true);
        }
    }
    
    /**
     * Replaces contents of a the Choice icon list. The new list's
     * length is asserted to match the number of choices.
     *
     * @param c source for image labelling
     * @param newImages new list of icons to compresent choice items
     */
    public void setIcons(Component c, Image[] newImages) {
        icons = newImages;
        if (icons != null) {
            // The icon list must match the choice count, so setLabels has to run before this.
            Assertions.assertTrueWithMessage(icons.length == getCount(), "ChoiceTile.setIconList" +
                " invalid length for newImages");

            // The icon shown is the one for the current index, which is the edited index while
            // editing.
            int index = getCurrentIndex();
            super.setImage(c, index == -1 ? null : icons[index]);
        }
        setChanged(true);
    }

    public void setEditable(boolean value) {
        super.setEditable(value);
        if (value == true) {
            // The arrow exists only while editable; paintContent skips drawing when it is null.
            // Its starting colours match the unfocused colours used in paintContent.
            arrow = new ArrowTile(561161);
            arrow.setArrowColor(getFillColor());
            arrow.setArrowBackground(getBackgroundColor());
            arrow.setArrowSize(12);
        } else {
            arrow = null;
        }
    }
    
    /**
     * Returns edited item index
     *
     * @return edited item index
     */
    public int getEditedIndex() {
        return editedIndex;
    }

    /**
     * Returns selected item index
     *
     * @return selected item index
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Sets the edited index of this cell.
     *
     * @param i index of edited cell
     */
    public void setEditedIndex(int i) {
        // Repeating the same index does nothing and raises no changed flag.
        if (i != editedIndex) {
            editedIndex = i;
            if (editedIndex == -1) {
                // The superclass setter is used so the text is stored without repeating this
                // class's label lookup.
                super.setEditText(null);
            } else {
                super.setEditText(getLabel(editedIndex));
            }
            setChanged(true);
        }
    }

    /**
     * Sets the edit string of the edited cell to the provided
     * text. Edit text activates and de-activates the cell during
     * editing.
     *
     * @param s new edit text
     */
    public void setEditText(String s) {
        if (s == null) {
            // Null ends the edit by clearing the edited index.
            setEditedIndex(-1);
        } else {
            /* edit string set. check label list for a matching string. 
               if there is a match, call setEditedIndex(i).
               otherwise throw an exception */
            if (s != null && !s.equals(editText)) {
                /* Collator is a locale dependent way of doing string comparisons. */
                CollationKey ck = Collator.getInstance().getCollationKey(s);
                int labelCount = getCount();
                for (int i = 0; i < labelCount; i++) {
                    if (ck.compareTo(Collator.getInstance().getCollationKey(labels[i])) == 0) {
                        setEditedIndex(i);
                        return;
                    }
                }
                // Unlike setLabel, an unknown edit string is thrown to the caller rather than
                // replaced by the first choice.
                throw new IllegalArgumentException("ChoiceTile.setEditedLabel: " + s + " not found in current list of choices");
            }
        }
    }

    /**
     * Returns current choices within a new visual component
     *
     * @param initialKey character needed to edit this cell
     * @return Choice list of current choice list
     */
    public Component createEditor(int initialKey) {
        ApplyChoice editComponent = new ApplyChoice();
        
        if (getCount() == 0) {
            // With no choices, the editor shows a single disabled placeholder entry.
            editComponent.addItem("N/A");
            editComponent.setEnabled(false);
        } else {
            for (int i = 0; i < getCount(); i++) {
                editComponent.addItem(getLabel(i));
            }
            
            /* a typed digit selects the choice at that index */
            int choiceIndex = getCurrentIndex();
            // Example: a key of '3' with 5 choices preselects index 3. A key of '7' with 5 choices
            // keeps the current index, and so does KeyEvent.CHAR_UNDEFINED.
            if (initialKey != KeyEvent.CHAR_UNDEFINED && Character.isDigit((char)initialKey)) {
                int value = Character.digit((char)initialKey, 10);
                if (value >= 0 && value < getCount()) {
                    choiceIndex = value;
                }
            }
            if (choiceIndex != -1) {
                editComponent.select(choiceIndex);
            }
        }
        
        return editComponent;
    }
        
    /**
     * Positions the newly created editor component over the cell
     * according to the cell's alignment.
     *
     * @param x x-coordinate of top left of cell
     * @param y y-coordinate of top left of cell
     * @param c proposed edit component
     */
    public void layoutEditor(int x, int y, Component c) {
        Dimension editSize = c.getPreferredSize();
        Dimension estimate = new Dimension();
        
        // The editor is never narrower than the cell. Example: a 100 px editor over an 80 px cell
        // stays 100 px wide.
        estimate.width = Math.max(editSize.width, getWidth2());
        estimate.height = editSize.height;
        
        /* find the adjustment needed for vertical centering */
        if ((getAlignment() & TOP) != TOP) {
            // These offsets apply only when the TOP bit is clear. BOTTOM pins the editor to the
            // bottom; otherwise it is centred.
            if ((getAlignment() & BOTTOM) == BOTTOM) {
                y += getHeight2()-estimate.height;
            } else {
                // Example: a 30 px cell with a 20 px editor moves it down by 5.
                y += (getHeight2()-estimate.height)/2;
            }
        }

        /* find the adjustment needed for horizontal centering */
        if ((getAlignment() & LEFT) != LEFT) {
            if ((getAlignment() & RIGHT) == RIGHT)  {
                x += getWidth2()-estimate.width;
            } else {
                // The width is at least the cell's, so this offset is zero or negative. Example:
                // an 80 px cell with a 100 px editor shifts it left by 10.
                x += (getWidth2()-estimate.width)/2;
            }
        }

        /* layout the edit component (most layout managers (Choice) will
           ignore this call and layout only during validate) */
        c.setBounds(x-1, y-1, 1, 1);
        c.setVisible(true);
        // The editor is first made visible at a 1x1 size, then given its final bounds.
        c.setBounds(x, y, estimate.width, estimate.height);
    }

    /**
     * Validates the selection of the given edit component and gives a
     * ValidationResult to the caller
     *
     * @param c edit component
     * @return ValidationResult for content, or null if c is not a Choice
     */
    public ValidationResult getEditResult(Component c) {
        // Returns null unless the component is a Choice.
        ValidationResult vr = null;
        
        /* get only the event source's item value */
        if (c instanceof Choice) {
            Choice ch = (Choice)c;
            vr = validateEdit(ch.getSelectedItem());
        }
        
        return vr;
    }
    
    /**
     * Determines whether a replacement label in acceptable or not and
     * gives a ValidationResult to the caller
     *
     * @param s replacement label
     * @return ValidationResult for content
     */
    public ValidationResult validateEdit(String s) {
        ValidationResult retval = null;
        
        /* validates string */
        if (s != null && !s.equals(getDisplayText())) {
            /* see if current choice label is acceptable */
            CollationKey ck = Collator.getInstance().getCollationKey(s);
            int labelCount = getCount();
            for (int i = 0; i < labelCount; i++) {
                if (ck.compareTo(Collator.getInstance().getCollationKey(labels[i])) == 0) {
                    /* is it the same as before? if so it is warned */
                    if (i == getCurrentIndex()) {
                        // Picking the current choice again returns ACTION_NOOP with the unchanged
                        // display text.
                        retval = new ValidationResult(ValidationResult.VALID, ValidationResult.ACTION_NOOP, getDisplayText());
                    } else {
                        retval = new ValidationResult(ValidationResult.VALID, ValidationResult.ACTION_DISPLAY, s);                        
                    }
                    return retval;
                }
            }
            
            /* edit string not found in list */
            throw new IllegalArgumentException("ChoiceTile.validateEdits: " + s + " not found in current list of choices");
        }

        // Null, or text equal to the current display text, is left to the superclass.
        return super.validateEdit(s);
    }

    /**
     * Draws the cell content and then the Choice arrow when the cell
     * is editable and selectable.
     *
     * @param x x-coordinate of top-left of content area
     * @param y y-coordinate of top-left of content area
     * @param g graphics context to draw in
     */
    public void paintContent(int x, int y, Graphics g) {
        if (!isHidden()) {
            super.paintContent(x, y, g);
            
            /* draw choice arrow */
            if (isEditable() && isSelectable() && !isHidden() && arrow != null) {
                /* set aside room for the arrow */
                Insets padding = getPadding();
                // The arrow sits 10 px inside the right padding. Example: width 100 with right
                // padding 4 puts it at x+86. When the cell is too narrow to give a positive
                // offset, no arrow is drawn.
                int wCorrection = getWidth2() - padding.right - 10;
                
                if (wCorrection > 0) {
                    int arrowX = x + wCorrection;
                    int arrowY = y + padding.top;

                    // Colours are set on every paint so a focus change shows on the next repaint.
                    if (isFocused()) {
                        arrow.setArrowColor(getSelectableColor());
                        arrow.setArrowBackground(getForegroundColor());
                    } else {
                        arrow.setArrowColor(getFillColor());
                        arrow.setArrowBackground(getBackgroundColor());
                    }
                    arrow.paintContent(arrowX, arrowY, g);
                }
            }
        }
    }

    /**
     * Draws Tile label. When the cell is editable, selectable and
     * right-aligned, the label is shifted left by arrowSpace so the
     * arrow stays visible.
     *
     * @param x x-coordinate of top-left of content area
     * @param y y-coordinate of top-left of content area
     * @param w total width of cell
     * @param h total height of cell
     * @param g graphics context to draw in
     */
    protected void drawText(int x, int y, int w, int h, Graphics g) {
        /* if editable and right-aligned, shift the text left of the arrow */
        if (isEditable() && isSelectable() && !isHidden() &&
                getAlignment() == RIGHT) {
            // Only an alignment of exactly RIGHT moves the text; combinations with other bits are
            // drawn unshifted.
            super.drawText(x - arrowSpace, y, w, h, g);
        } else {
            super.drawText(x, y, w, h, g);
        }            
    }
    
    /**
     * Truncates label for drawing with ellipsis. Takes away
     * arrowSpace pixels from width if cell is editable and selectable.
     *
     * @param label label to cut
     * @param fontMetrics font metrics for label sizing
     * @param w amount of space to draw label
     * @param h amount of space to draw label
     * @return truncated string
     */
    protected String truncate(String label, int w, int h, FontMetrics fontMetrics) {
        /* if editable, set w to be total width minus arrow length */
        if (isEditable() && isSelectable()) {
            // Example: 120 px available becomes 100 px with the default arrowSpace of 20.
            w -= arrowSpace;
        }

        return super.truncate(label, w, h, fontMetrics);
    }
}
