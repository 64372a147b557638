/*
 * Defines a fixed set of eleven position constants and maps their names back to them. Because the
 * constructor is private, the constants declared here are the only instances, so callers compare
 * placements by reference.
 */
package com.belredex.ui;

/**
 * A class enumeration of relative positions.
 */

public class Placement {
    /**
     * Each constant is a distinct object with no fields, so only its identity tells one from
     * another; NORTH and TOP, for example, are never equal.
     */
    public static final Placement NORTH = new Placement();
    public static final Placement SOUTH = new Placement();
    public static final Placement EAST = new Placement();
    public static final Placement WEST = new Placement();
    public static final Placement CENTER = new Placement();
    public static final Placement TOP = new Placement();
    public static final Placement LEFT = new Placement();
    public static final Placement RIGHT = new Placement();
    public static final Placement BOTTOM = new Placement();
    public static final Placement HORIZONTAL = new Placement();
    public static final Placement VERTICAL = new Placement();

    /**
     * Reverse parsing for this enumerated set.
     * @param key a position name, all upper case or all lower case
     * @return the matching placement, or <code>null</code> if none matches
     */
    public static Placement parse(String key) {
        Placement position = null;
        // Matching is exact: "north" and "NORTH" give NORTH, but "North" or " north" match no
        // branch and the method returns null; a null key throws NullPointerException here.
        if (key.equals("NORTH") || key.equals("north")) {
            position = Placement.NORTH;
        } else if (key.equals("SOUTH") || key.equals("south")) {
            position = Placement.SOUTH;
        } else if (key.equals("EAST") || key.equals("east")) {
            position = Placement.EAST;
        } else if (key.equals("WEST") || key.equals("west")) {
            position = Placement.WEST;
        } else if (key.equals("CENTER") || key.equals("center")) {
            position = Placement.CENTER;
        } else if (key.equals("TOP") || key.equals("top")) {
            position = Placement.TOP;
        } else if (key.equals("LEFT") || key.equals("left")) {
            position = Placement.LEFT;
        } else if (key.equals("RIGHT") || key.equals("right")) {
            position = Placement.RIGHT;
        } else if (key.equals("BOTTOM") || key.equals("bottom")) {
            position = Placement.BOTTOM;
        } else if (key.equals("VERTICAL") || key.equals("vertical")) {
            position = Placement.VERTICAL;
        } else if (key.equals("HORIZONTAL") || key.equals("horizontal")) {
            position = Placement.HORIZONTAL;
        }
        return position;
    }

    /**
     * Private so no code outside this class can create a placement that parse would never return.
     */
    private Placement() {}
}
