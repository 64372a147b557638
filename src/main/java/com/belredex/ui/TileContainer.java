package com.belredex.ui;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Scrollbar;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The tree view: a scroll panel whose content is a TileLayout painting the TreeTile nodes held in
 * getTiles(), in tree order (each node followed by its descendants, one generation deeper, as set
 * by TreeTile.setLineage). The descendants of a collapsed node are hidden. Mouse presses come
 * through a TileMouseHandler and keys through a KeyNavigator; TreeEvents go to the
 * SelectionListener2s.
 */
public class TileContainer extends ScrollPanel {

    private ObjectVector tiles;
    private TileLayout canvas;
    /**
     * Index of the last tile navigate returned, -1 for none; navigate(null, code) starts there.
     */
    private int cursor;
    private int selectedIndex;
    private transient Vector listeners;

    public TileContainer() {
        super();
        tiles = new ObjectVector();
        listeners = new Vector();
        cursor = -1;
        selectedIndex = -1;
        canvas = new TileLayout(this);
        canvas.setBackground(ColorScheme.caseWhite);
        canvas.setForeground(ColorScheme.activeText);
        TileMouseHandler mouseHandler = new TileMouseHandler(this, canvas);
        canvas.addMouseListener(mouseHandler);
        canvas.addMouseMotionListener(mouseHandler);
        setContent(canvas);
        // Added after the content exists, since addKeyListener forwards the listener to it.
        addKeyListener(new KeyNavigator(this));
        setBackground(ColorScheme.defaultFill);
        setForeground(ColorScheme.bodyText);
    }

    /**
     * The live list of nodes; tiles added to it show on the next layout.
     */
    public ObjectVector getTiles() {
        return tiles;
    }

    public int getTileCount() {
        return tiles.size();
    }

    public TreeTile getTile(int index) throws IllegalArgumentException {
        if (index < 0 || index >= tiles.size()) {
            throw new IllegalArgumentException("TileContainer.getTile index=" + index
                                               + " out of range=0.." + (tiles.size() - 1));
        }
        return (TreeTile) tiles.get(index);
    }

    public boolean isInteractive() {
        return isEnabled();
    }

    public boolean isNavigationEnabled() {
        return isInteractive();
    }

    /**
     * Steps through the shown nodes. The step starts at tile, or with a null tile at the node the
     * previous call returned. Codes: 2 home and 7 first, 8 next, 9 previous, 5 first child of an
     * expanded node, 6 parent, 10 first and 11 last node in the view at the vertical scrollbar's
     * position. Returns null where there is no such node.
     */
    public synchronized TreeTile navigate(TreeTile tile, int code) {
        int from = tile == null ? cursor : tiles.indexOf(tile);
        int found = -1;
        int first = tiles.size() > 0 ? 0 : -1;
        switch (code) {
            case 2:
            case 7:
                found = first;
                break;
            case 8:
                // The cursor is always a shown node; a given tile may lie in a collapsed branch.
                found = tile == null ? nextShown(from) : stepShown(from, true);
                break;
            case 9:
                found = stepShown(from, false);
                break;
            case 5:
                if (from != -1 && getTile(from).isExpanded() && from + 1 < tiles.size()
                     && getTile(from + 1).getGeneration() > getTile(from).getGeneration()) {
                    found = from + 1;
                }
                break;
            case 6:
                for (int i = from - 1; i >= 0 && found == -1; i--) {
                    if (getTile(i).getGeneration() < getTile(from).getGeneration()) {
                        found = i;
                    }
                }
                break;
            case 10:
            case 11:
                // The content is drawn at minus the scrollbar value (onScrollPositionChanged).
                int top = -getVerticalScrollbar().getValue();
                int viewHeight = getContent().getSize().height;
                for (int i = first; i != -1 && !(code == 10 && found != -1); i = nextShown(i)) {
                    int bottom = top + getTile(i).getHeight2();
                    if ((code == 10 && bottom > 0) || (code == 11 && top < viewHeight)) {
                        found = i;
                    }
                    top = bottom;
                }
                break;
        }
        cursor = found;
        return found == -1 ? null : getTile(found);
    }

    /**
     * The shown node after the shown node at index, skipping the branch of a collapsed node.
     */
    private int nextShown(int index) {
        if (index < 0) {
            return -1;
        }
        TreeTile tile = getTile(index);
        int next = index + 1;
        if (!tile.isExpanded()) {
            while (next < tiles.size() && getTile(next).getGeneration() > tile.getGeneration()) {
                next++;
            }
        }
        return next < tiles.size() ? next : -1;
    }

    /**
     * The first shown node after index, or the last shown node before it.
     */
    private int stepShown(int index, boolean forward) {
        int last = -1;
        for (int i = tiles.size() > 0 ? 0 : -1; i != -1; i = nextShown(i)) {
            if (forward ? i > index : i >= index) {
                return forward ? i : last;
            }
            last = i;
        }
        return forward ? -1 : last;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setCurrentTile(TreeTile tile) {
        selectIndex(tiles.indexOf(tile));
    }

    /**
     * Selects one node; the node selected before is deselected. Each change fires a
     * TREE_STATE_CHANGED event.
     */
    public void selectIndex(int index) {
        TreeTile tile = getTile(index);
        if (selectedIndex != index) {
            if (selectedIndex != -1) {
                deselectIndex(selectedIndex);
            }
            selectedIndex = index;
            tile.setSelected(true);
            canvas.repaint();
            processEvent(new TreeEvent(this, TreeEvent.TREE_STATE_CHANGED, tile, index,
                                       TreeEvent.STATE_SELECTED));
        }
    }

    public void deselectIndex(int index) {
        TreeTile tile = getTile(index);
        if (tile.isSelected()) {
            tile.setSelected(false);
            if (selectedIndex == index) {
                selectedIndex = -1;
            }
            canvas.repaint();
            processEvent(new TreeEvent(this, TreeEvent.TREE_STATE_CHANGED, tile, index,
                                       TreeEvent.STATE_DESELECTED));
        }
    }

    public void expand(TreeTile tile) {
        if (!tile.isExpanded()) {
            tile.toggleExpanded();
            onScrollbarsChanged();
            processEvent(new TreeEvent(this, TreeEvent.TREE_STATE_CHANGED, tile,
                                       tiles.indexOf(tile), TreeEvent.STATE_EXPANDED));
        }
    }

    public void collapse(TreeTile tile) {
        if (tile.isExpanded()) {
            tile.toggleExpanded();
            onScrollbarsChanged();
            processEvent(new TreeEvent(this, TreeEvent.TREE_STATE_CHANGED, tile,
                                       tiles.indexOf(tile), TreeEvent.STATE_COLLAPSED));
        }
    }

    /**
     * A press on the expand icon of the node at index: expands or collapses it.
     */
    public void pressItem(int index) {
        TreeTile tile = getTile(index);
        if (tile.isExpanded()) {
            collapse(tile);
        } else {
            expand(tile);
        }
    }

    /**
     * Double click or Enter: fires a TREE_ACTION event for the node at index.
     */
    public void activateTile(int index) {
        processEvent(new TreeEvent(this, TreeEvent.TREE_ACTION, getTile(index), index,
                                   TreeEvent.STATE_SELECTED));
    }

    /**
     * Scrolls vertically by the smallest amount that shows the tile; the top wins when the tile
     * is higher than the view.
     */
    public void scrollToTile(TreeTile tile) {
        Scrollbar scroller = getVerticalScrollbar();
        int top = -scroller.getValue();
        TreeTile shown = navigate(null, 7);
        while (shown != null && shown != tile) {
            top += shown.getHeight2();
            shown = navigate(null, 8);
        }
        if (shown == null) {
            return;
        }
        int bottom = top + tile.getHeight2();
        int viewHeight = getContent().getSize().height;
        int advance = 0;
        if (top < 0) {
            advance = top;
        } else if (bottom > viewHeight) {
            advance = Math.min(bottom - viewHeight, top);
        }
        if (advance != 0) {
            scroller.setValue(scroller.getValue() + advance);
            repaint();
        }
    }

    /**
     * The size of the shown nodes, but at least the view, so that the layout's buffer, which takes
     * this size, covers the whole view. The scrollbars show on the same terms as with the nodes'
     * size alone.
     */
    public Dimension getContentSize() {
        Dimension contentSize = getContent().getPreferredSize();
        Insets insets = getInsets();
        Dimension viewSize = getSize();
        int viewWidth = viewSize.width - (insets.left + insets.right);
        int viewHeight = viewSize.height - (insets.top + insets.bottom);
        if (getVerticalScrollbar().isVisible()) {
            viewWidth -= getVerticalScrollbar().getSize().width;
        }
        if (getHorizontalScrollbar().isVisible()) {
            viewHeight -= getHorizontalScrollbar().getSize().height;
        }
        contentSize.width = Math.max(contentSize.width, viewWidth);
        contentSize.height = Math.max(contentSize.height, viewHeight);
        return contentSize;
    }

    public void onScrollbarsChanged() {
        canvas.markDirty();
        doLayout();
    }

    public void onScrollPositionChanged(int newX, int newY) {
        if (canvas.setOffset(-newX, -newY)) {
            canvas.repaint();
        }
    }

    public synchronized void addListener(SelectionListener2 listener) {
        listeners.addElement(listener);
    }

    /**
     * TreeEvents skip AWT dispatch and reach listeners synchronously on the calling thread.
     */
    protected void processEvent(AWTEvent event) {
        if (event instanceof TreeEvent) {
            fireEvent((TreeEvent) event);
        } else {
            super.processEvent(event);
        }
    }

    /**
     * As for the table's edit listeners, TREE_STATE_CHANGED goes to itemDeselected and every other
     * id (TREE_ACTION) to itemSelected. A throwing listener is logged, and the rest still run.
     */
    protected void fireEvent(TreeEvent event) {
        Enumeration targets = listeners.elements();
        while (targets.hasMoreElements()) {
            SelectionListener2 target = (SelectionListener2) targets.nextElement();
            try {
                if (event.getID() == TreeEvent.TREE_STATE_CHANGED) {
                    target.itemDeselected(event);
                } else {
                    target.itemSelected(event);
                }
            } catch (Exception e) {
                System.out.println("TileContainer event exception=" + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
