package com.belredex.ui;

/**
 * The edit outcome resolver interface.
 */
public interface ResultResolver {

    /**
     * Resolves an edit result for a container and its cells.
     *
     * @param container  The current container
     * @param oldCell    The current cell
     * @param newCell    The other cell
     * @param result     The edit result
     *
     * @return           The resolved result object
     */
    public ValidationResult resolve(TileContainer container, Cell oldCell,
        Cell newCell, ValidationResult result);
}
