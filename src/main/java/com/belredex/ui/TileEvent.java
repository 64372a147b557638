/*
 * Carries an array of Cell tiles in an AWTEvent whose id is TILE_ADDED or TILE_REMOVED.
 */
package com.belredex.ui;

import java.awt.AWTEvent;

//----------------------------------------------------------------
// Tile Event 
// 
// AWTEvent carrying a set of tiles.
// 
//----------------------------------------------------------------
public class TileEvent extends AWTEvent
{

    //----------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------
    public static final int TILE_ADDED = 1;
    public static final int TILE_REMOVED = 2;

    //----------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------
    protected Cell[] tiles;

    //----------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------
    public TileEvent(Object aSourceEntity, int aType, Cell[] someTiles)
    {
        // aType becomes the AWTEvent id, so receivers read it with getID() and compare it to
        // TILE_ADDED or TILE_REMOVED.
        super(aSourceEntity, aType);

        setTiles(someTiles);

    }

    //----------------------------------------------------------------
    // Sets of Accessors for the Tiles
    //----------------------------------------------------------------
    public void setTiles(Cell[] someTiles)
    {
        // The array reference is stored as given, so changes made to that array after construction
        // show through getTiles.
        tiles = someTiles;
    }

    public Cell[] getTiles()
    {
        return tiles;
    }

}
