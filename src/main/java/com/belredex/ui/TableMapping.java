package com.belredex.ui;

import java.io.Serializable;

/**
 * Describes a table's column layout: the section count, the mapping of
 * column positions to sections, and the width and visibility of each section.
 */
public class TableMapping implements Serializable {

    /**
     * The number of columns in this mapping.
     */
    private int sectionCount;

    /**
     * Maps each column position to a section index. A new mapping
     * starts as the identity.
     */
    private int[] mapping;
    /**
     * widths and visible are indexed by column position and must stay as long as sectionCount.
     */
    private int[] widths;
    private boolean[] visible;

    /**
     * The index of the sorted section.
     */
    private int sortIndex;

    public TableMapping() {
        this(null);
    }

    /** 
     * Use the table to replicate its current layout.
     * Assumes that the sub-objects of the parameter are not <code>null</code>. A null table, as the
     * no-argument constructor passes, gives an empty mapping.
     */
    public TableMapping(TablePanel table) {
        // Starts from the identity mapping, e.g. [0,1,2] for three sections. A count of 0 or less
        // leaves the mapping null.
        if (table != null)
            loadFrom(table);
        int count = getSectionCount();
        if (count > 0) {
            int[] map = new int[count];
            for (int i=0; i < count; i++) {
                map[i] = i;
            }
            setMapping(map);
        }
    }

    //
    // Accessor methods
    //
    public int[] getMapping() {
        return mapping;
    }
    
    public void setMapping(int[] mapping) {
        this.mapping = mapping;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    public void setSectionCount(int count) {
        sectionCount = count;
    }
    
    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int[] getWidths() {
        return widths;
    }

    public void setWidths(int[] widths) {
        this.widths = widths;
    }

    public void setWidthsFromTiles(Cell[] items) {
        Assertions.assertNotNullWithMessage(items, "TableMapping.setWidths tiles array is invalid");
        // The tile array must have exactly one entry per section. A count of -1 from loadFrom
        // stores null widths.
        int count = getSectionCount();
        Assertions.assertTrueWithMessage((items.length == count),
            "TableMapping.setWidths new tile array length=" + items.length +
            " / section count=" + count + " mismatch");
        int[] widths = null;
        if (count != -1) {
            widths = new int[count];
            for (int i=0; i < count; i++) {
                widths[i] = items[i].getWidth2();
            }
        }
        setWidths(widths);
    }

    public boolean[] getVisible() {
        return visible;
    }

    public void setVisibleAt(int section, boolean value) {
        // Does nothing before visibility is loaded. Only the upper bound is asserted, so a
        // negative section fails on the array access.
        if (visible != null) {
            Assertions.assertTrueWithMessage((section < getSectionCount()),
                "TableMapping.setVisible index=" + section + " is out of range 0.." + getSectionCount());
            visible[section] = value;
        }
    }

    public void setVisible(boolean[] visible) {
        this.visible = visible;
    }

    public void setVisibleFromTiles(Cell[] items) {
        Assertions.assertNotNullWithMessage(items, "TableMapping.setVisible tiles array is invalid");
        int count = getSectionCount();
        Assertions.assertTrueWithMessage((items.length == count),
            "TableMapping.setVisible new tile array length=" + items.length +
            " / section count=" + count + " mismatch");
        boolean[] visible = null;
        if (count != -1) {
            visible = new boolean[count];
            for (int i=0; i < count; i++) {
                visible[i] = !items[i].isHidden();
            }
        }
        setVisible(visible);
    }

    /**
     * Swap the positions of section1 and section2 in the mapping.
     */
    public void swapSections(int section1, int section2) {
        // Finds the positions that hold the two section values and swaps them. A value missing
        // from the mapping leaves its index at len, and the array access throws.
        int len = getSectionCount();
        int[] map = getMapping();
        int index1, index2;
        for (index1=0; 
            (index1 < len) && (section1 != map[index1]); 
             index1++);
        for (index2=0; 
            (index2 < len) && (section2 != map[index2]);
             index2++);

        int temp = map[index2];
        map[index2] = map[index1];
        map[index1] = temp;
    }

    /**
     * Append a section with the given width and visibility
     * as the mapping's last column.
     */
    void addSection(int width, boolean visible) {
        int count = getSectionCount();
        int[] map = getMapping();
        int[] copy = new int[count+1];
        System.arraycopy(map, 0, copy, 0, count);

        /* last guy in the col set
         */
        copy[count] = count;

        int[] widths = getWidths();
        int[] widths2 = new int[count+1];
        System.arraycopy(widths, 0, widths2, 0, count);
        widths2[count] = width;

        boolean[] visible1 = getVisible();
        boolean[] visible2 = new boolean[count+1];
        System.arraycopy(visible1, 0, visible2, 0, count);
        visible2[count] = visible;

        setSectionCount(count+1);
        setMapping(copy);
        setWidths(widths2);
        setVisible(visible2);
    }
 
    /**
     * Remove the section at the given position.
     * @see #addSection
     */
    void removeSection(int sectionIndex) {
        int count = getSectionCount();
        int count2 = count - 1;
        int[] map = getMapping();
        int[] copy = new int[count2];
        int removed = map[sectionIndex];
  
        int[] widths = getWidths();
        int[] widths2 = new int[count2];

        boolean[] visible1 = getVisible();
        boolean[] visible2 = new boolean[count2];

        // slice and dice the data structs
        if (sectionIndex > 0) {
            System.arraycopy(map, 0, copy, 0, sectionIndex);
            System.arraycopy(widths, 0, widths2, 0, sectionIndex);
            System.arraycopy(visible1, 0, visible2, 0, sectionIndex);
        }

        System.arraycopy(map,  sectionIndex+1, copy,  sectionIndex, count - sectionIndex-1);
        System.arraycopy(widths, sectionIndex+1, widths2, sectionIndex, count - sectionIndex-1);
        System.arraycopy(visible1, sectionIndex+1, visible2, sectionIndex, count - sectionIndex-1);

        /* now adjust the slots in the map
         * that pointed past the removed column
         */
        for (int i = 0; i < count2; i++) {
            if (copy[i] > removed) {
                copy[i]--;
            }
        }
        setSectionCount(count2);
        setMapping(copy);
        setWidths(widths2);
        setVisible(visible2);
    }

    /**
     * Insert a section with the given width and visibility at the
     * given position; later entries shift one position to the right.
     * @see #addSection
     */
    void insertSection(int section, int width, boolean visible) {
        int count = getSectionCount();
        int count2 = count + 1;
        int[] map = getMapping();
        int[] copy = new int[count2];
  
        int[] widths = getWidths();
        int[] widths2 = new int[count2];

        boolean[] visible1 = getVisible();
        boolean[] visible2 = new boolean[count2];

        // slice and dice the data structs
        if (section > 0) {
            System.arraycopy(map, 0, copy, 0, section);
            System.arraycopy(widths, 0, widths2, 0, section);
            System.arraycopy(visible1, 0, visible2, 0, section);
        }

        System.arraycopy(map,  section, copy, section +1, count - section);
        System.arraycopy(widths, section, widths2, section +1, count - section);
        System.arraycopy(visible1, section, visible2, section +1, count - section);

        // Read from the old map before any shift, so section must be below the current count.
        int stolen = map[section]; // stolen from the neighbor
        // For [0,1,2] with an insert at 1, the copy is [0,0,2,3] after incrementing, then
        // [0,1,2,3] once position 1 takes the stolen value.
        for (int i=0; i < count2; i++) {
            if (copy[i] >= stolen) {
                copy[i]++;
            }
        }
        copy[section] = stolen;

        widths2[section] = width;
        visible2[section] = visible;

        setSectionCount(count2);
        setMapping(copy);
        setWidths(widths2);
        setVisible(visible2);
    }

     /**
      * Move the width and visibility of the section at index1
      * to index2, shifting the entries in between.
      * @see #insertSection
      */
    void moveSection(int index1, int index2) {
        // Moves only widths and visibility; the mapping is left as it is. Moving 0 to 2 turns
        // widths [10,20,30] into [20,30,10].
        int[] map = getMapping();
        int[] widths = getWidths();
        boolean[] visible = getVisible();

        int setting = map[index1];
        int width = widths[index1];
        boolean state = visible[index1];
        if (index1 < index2) {
            System.arraycopy(widths, index1+1, widths, index1, index2 - index1);
            System.arraycopy(visible, index1+1, visible, index1, index2 - index1);
        } else {
            System.arraycopy(widths, index2, widths, index2+1, index1 - index2);
            System.arraycopy(visible, index2, visible, index2+1, index1 - index2);
        }
        widths[index2] = width;
        visible[index2] = state;
    }

    public String getName() {
        return null;
    }

    /**
     * Lists the section count, sort index, mapping, widths and visibility.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(256);
        sb.append(super.toString());
        sb.append("[sections=");
        sb.append(sectionCount);
        sb.append(",sort index=");
        sb.append(sortIndex);
        sb.append(",mapping=[");
        // Expects all three arrays to hold at least sectionCount entries.
        for (int i=0; i < sectionCount; i++) {
            sb.append("[");
             sb.append(i);
             sb.append("]=");
             sb.append(mapping[i]);
             sb.append(", ");
        }
        sb.append("]");
        sb.append(",widths=[");
        for (int i=0; i < sectionCount; i++) {
            sb.append("[");
             sb.append(i);
             sb.append("]=");
             sb.append(widths[i]);
             sb.append(", ");
        }
        sb.append("]");
        sb.append(",visible=[");
        for (int i=0; i < sectionCount; i++) {
            sb.append("[");
             sb.append(i);
             sb.append("]=");
             sb.append(visible[i]);
             sb.append(", ");
        }
        sb.append("]");
        sb.append("]");
        return sb.toString();
    }

    /**
     * Load the mapping information from the table.
     */
    protected void loadFrom(TablePanel table) {
        int count = -1;
        int sortIndex = -1;
        Cell[] sections = null;
        TableHeader header = null;
        // An x of -1 means no selectable row. The layout then comes from the section header;
        // otherwise it comes from the tiles of the first selectable row.
        int first = table.getFirstSelectablePoint().x;
        if (first == -1) {
            header = table.getSectionHeader();
            if (header != null && header.getSectionCount() > 0) {
                count = header.getSectionCount();
                sortIndex = header.getSelectedIndex();
                sections = header.getSections();
            }
        } else {
            count = table.getSectionCount();
            sortIndex = table.getSortedSection();
            sections = table.getItem(first);
        }
        // The count must be set before the widths and visibility, which are checked against it.
        setSectionCount(count);
        setSortIndex(sortIndex);
        if (sections != null) {
            setWidthsFromTiles(sections);
            setVisibleFromTiles(sections);
        } else {
            setWidths(null);
            setVisible(null);
        }
    }
}
