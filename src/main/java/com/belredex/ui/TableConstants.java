/*
 * Holds shared fonts and integer sizes, gaps and codes as public static final fields, with no
 * methods or state beyond them.
 */
package com.belredex.ui;

import java.awt.Font;

/**
 * TablePanel constants.
 */

public final class TableConstants {

    /**
     * Dialog is a logical Java font family that AWT maps to an installed platform font at runtime.
     */
    public final static Font FONT_MEDIUM =
        new Font("Dialog", Font.PLAIN, 10);
    public final static Font FONT_SMALL =
        new Font("Dialog", Font.PLAIN, 8);

    /**
     * The values 1, 2 and 4 are distinct powers of two, so any combination ORed together stays
     * distinguishable.
     */
    public static final int KEY_ONE = 1;
    public static final int KEY_TWO = 2;
    public static final int KEY_FOUR = 4;

    public final static int WIDTH_DEFAULT = 100;
    public final static int GAP_SMALL = 12;
    public final static int GAP_MEDIUM = 21;
    public final static int HEIGHT_DEFAULT = 75;
    public final static int HEIGHT_SMALL = 26;
    public final static int WIDTH_LARGE = 95;
    public final static int CODE_FIVE = 5;
    public final static int CODE_TWO = 2;
    public final static int CODE_650 = 650;
    public final static int CODE_646 = 646;
    public final static int CODE_636 = 636;
}
