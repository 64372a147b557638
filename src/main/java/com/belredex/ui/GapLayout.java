package com.belredex.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A layout manager that stacks visible components vertically,
 * separated by a gap.
 */
public class GapLayout implements LayoutManager {

    /**
     * Gap in pixels used when none is given.
     */
    private static int defaultGap = 5;
    private int gap;
    private Placement verticalAlign;
    private Placement horizontalAlign;

    /**
     * Construct a new GapLayout with default gap and
     * orientation.
     */
    public GapLayout() {
        this( Placement.CENTER, Placement.CENTER, defaultGap );
    }

    /**
     * Construct a new GapLayout with default orientation.
     */
    public GapLayout( int g ) {
        this( Placement.CENTER, Placement.CENTER, g );
    }

    /**
     * Construct a new GapLayout with the given orientation.
     */
    public GapLayout( Placement horizontalAlignment,
                      Placement verticalAlignment ) {
        this( horizontalAlignment, verticalAlignment, defaultGap );
    }

    /**
     * Construct a new GapLayout with the given orientation and gap.
     */
    public GapLayout( Placement horizontalAlignment,
                      Placement verticalAlignment, int g ) {

        // Only LEFT, CENTER or RIGHT horizontally and TOP, CENTER or BOTTOM vertically are
        // accepted; a negative gap is rejected.
        if ( g < 0 || (horizontalAlignment != Placement.LEFT &&
                       horizontalAlignment != Placement.CENTER &&
                       horizontalAlignment != Placement.RIGHT ) ||
                       (verticalAlignment != Placement.TOP &&
                        verticalAlignment != Placement.CENTER &&
                        verticalAlignment != Placement.BOTTOM )) {
            throw new IllegalArgumentException( "bad gap or orientation" );
        }

        gap = g;
        this.verticalAlign = verticalAlignment;
        this.horizontalAlign = horizontalAlignment;
    }


    /**
     * Adds the specified component with the specified name to the layout.
     * @param name the component name
     * @param comp the component to be added
     */
    public void addLayoutComponent( String name, Component comp ) {
    }

    /**
     * Removes the specified component from the layout.
     * @param comp the component to be removed
     */
    public void removeLayoutComponent( Component comp ) {
    }

    /**
     * Calculates the preferred size dimensions for the specified
     * container, given the components it contains.
     */
    public Dimension preferredLayoutSize( Container parent ) {
        boolean anyVisible = false;

        Insets insets = parent.getInsets();

        Dimension dim = new Dimension( 0, 0 );

        int n = parent.getComponentCount();

        for ( int i = 0; i < n; i++ ) {
            Component comp = parent.getComponent( i );

            if ( comp.isVisible() ) {
                Dimension d = comp.getPreferredSize();

                // The gap goes only between visible components, as in the layout. Example: index 0
                // hidden, indexes 1 and 2 visible at 20 and 30 high with gap 5 give 20+5+30 = 55.
                if ( anyVisible ) {
                    dim.height += gap;
                }
                anyVisible = true;


                dim.height += d.height;
                dim.width = Math.max( d.width, dim.width );

            }
        }

        dim.width += insets.left + insets.right;
        dim.height += insets.top + insets.bottom;

        return dim;
    }

    /**
     * Calculates the minimum size dimensions for the specified
     * container, given the components it contains.
     */
    public Dimension minimumLayoutSize( Container parent ) {
        boolean anyVisible = false;


        Insets insets = parent.getInsets();

        Dimension dim = new Dimension( 0, 0 );

        int n = parent.getComponentCount();

        for ( int i = 0; i < n; i++ ) {
            Component comp = parent.getComponent( i );

            if ( comp.isVisible() ) {

                // Same sum as the preferred size but using minimum sizes; the order of adding the
                // gap doesn't change the total.
                Dimension d = comp.getMinimumSize();

                dim.width = Math.max( d.width, dim.width );

                dim.height += d.height;

                if ( anyVisible ) {
                    dim.height += gap;
                }
                anyVisible = true;
            }
        }

        dim.width += insets.left + insets.right;
        dim.height += insets.top + insets.bottom;

        return dim;
    }


    /**
     * Lays out the specified container.
     * @param parent the container to be laid out
     */
    public void layoutContainer( Container parent ) {


        Insets insets = parent.getInsets();
        int curY = insets.top;
        int curX = 0;
        int n = parent.getComponentCount();

        // The whole stack is placed by its preferred size, which includes the insets, not by its
        // actual space.
        Dimension totalSize = parent.getPreferredSize();
        Dimension parentSize = parent.getSize();

        if ( verticalAlign == Placement.CENTER ) {
            // Example: parent 200 high, preferred 100 gives curY = top + 100 - 50 = top + 50.
            curY += ( parentSize.height / 2 ) -
                    ( totalSize.height / 2 );
        } else if ( verticalAlign == Placement.BOTTOM ) {
            // Example: parent 200 high, preferred 100 gives curY = 100 + top.
            curY = parentSize.height - totalSize.height + insets.top;
        }


        for ( int i = 0; i < n; i++ ) {

            Component comp = parent.getComponent( i );

            // Reset for each component, because alignment places each one separately.
            curX = insets.left;

            if ( comp.isVisible() ) {

                Dimension d = comp.getPreferredSize();

                if ( horizontalAlign == Placement.CENTER ) {
                    // Centering uses the width inside the left and right insets.
                    curX = insets.left + ( ( parentSize.width - insets.left - insets.right ) / 2 ) -
                           ( d.width / 2 );
                } else if ( horizontalAlign == Placement.RIGHT ) {
                    curX = parentSize.width - d.width - insets.right;
                }

                comp.setBounds( curX, curY, d.width, d.height );
                // The gap follows every visible component; the unused gap after the last one has
                // no effect.
                curY += d.height + gap;

            }
        }
    }

}
