/*
 * Keyboard control for a TileContainer tree. Each key press moves the current tile, expands or
 * collapses it, pages the vertical scrollbar, or activates or selects it. A move asks the owner's
 * navigate for a target tile; when one is returned, it becomes current and is scrolled into view.
 * The numeric codes passed to navigate are the owner's. Expand, collapse and activate each run
 * between setWaitCursor and setDefaultCursor, and nothing happens while the wait cursor is shown.
 */
package com.belredex.ui;

import java.awt.Cursor;
import java.awt.Scrollbar;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class KeyNavigator extends KeyAdapter {

    private TileContainer owner;

    public KeyNavigator(TileContainer owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent evt) {
        // keys are ignored while the wait cursor is shown
        if (owner.getCursor() != null && owner.getCursor().getType() == Cursor.WAIT_CURSOR) {
            return;
        }
        // Every branch below reads a tile by index, which needs at least one tile.
        if (owner.getTileCount() == 0 || !owner.isNavigationEnabled()) {
            return;
        }
        // With no selection, index 0 counts as current; e.g. the first Right press on an
        // unselected tree acts on tile 0.
        int current = owner.getSelectedIndex() == -1 ? 0 : owner.getSelectedIndex();
        switch (evt.getKeyCode()) {
            // Down and Up move to the tile navigate returns from the current one.
            case KeyEvent.VK_DOWN:
                {
                    TreeTile currentTile = owner.getTile(current);
                    TreeTile target = owner.navigate(currentTile, 8);
                    if (target != null) {
                        owner.setCurrentTile(target);
                        owner.scrollToTile(target);
                    }
                    break;
                }
            case KeyEvent.VK_UP:
                {
                    TreeTile currentTile = owner.getTile(current);
                    TreeTile target = owner.navigate(currentTile, 9);
                    if (target != null) {
                        owner.setCurrentTile(target);
                        owner.scrollToTile(target);
                    }
                    break;
                }
            // Right expands a collapsed tile that has children; on a leaf or an already expanded
            // tile it moves instead.
            case KeyEvent.VK_RIGHT:
                {
                    TreeTile currentTile = owner.getTile(current);
                    if (!currentTile.isExpanded() && currentTile.hasChildren()) {
                        // Expand and collapse always run under the wait cursor.
                        owner.setWaitCursor();
                        owner.expand(currentTile);
                        owner.setDefaultCursor();
                    } else {
                        TreeTile target = owner.navigate(currentTile, 5);
                        if (target != null) {
                            owner.setCurrentTile(target);
                            owner.scrollToTile(target);
                        }
                    }
                    break;
                }
            // Left collapses an expanded tile, and otherwise moves.
            case KeyEvent.VK_LEFT:
                {
                    TreeTile currentTile = owner.getTile(current);
                    if (currentTile.isExpanded()) {
                        owner.setWaitCursor();
                        owner.collapse(currentTile);
                        owner.setDefaultCursor();
                    } else {
                        TreeTile target = owner.navigate(currentTile, 6);
                        if (target != null) {
                            owner.setCurrentTile(target);
                            owner.scrollToTile(target);
                        }
                    }
                    break;
                }
            // Minus and plus only collapse or expand and never change the current tile.
            case KeyEvent.VK_SUBTRACT:
                {
                    TreeTile treeTile = owner.getTile(current);
                    if (treeTile.isExpanded()) {
                        owner.setWaitCursor();
                        owner.collapse(treeTile);
                        owner.setDefaultCursor();
                    }
                    break;
                }
            case KeyEvent.VK_ADD:
                {
                    TreeTile treeTile = owner.getTile(current);
                    if (!treeTile.isExpanded() && treeTile.hasChildren()) {
                        owner.setWaitCursor();
                        owner.expand(treeTile);
                        owner.setDefaultCursor();
                    }
                    break;
                }
            // End scrolls to the bottom, then steps with navigate until it returns null, keeping
            // the last tile found.
            case KeyEvent.VK_END:
                {
                    owner.getVerticalScrollbar().setValue(owner.getVerticalScrollbar().getMaximum());
                    TreeTile target = owner.navigate(null, 7);
                    TreeTile previousTarget = null;
                    while (target != null) {
                        previousTarget = target;
                        target = owner.navigate(null, 8);
                    }
                    if (previousTarget != null) {
                        owner.setCurrentTile(previousTarget);
                        owner.scrollToTile(previousTarget);
                    }
                    owner.repaint();
                    break;
                }
            // Home scrolls to the top and selects the tile navigate(null, 2) returns.
            case KeyEvent.VK_HOME:
                {
                    owner.getVerticalScrollbar().setValue(owner.getVerticalScrollbar().getMinimum());
                    TreeTile target = owner.navigate(null, 2);
                    if (target != null) {
                        owner.setCurrentTile(target);
                        owner.scrollToTile(target);
                    }
                    owner.repaint();
                    break;
                }
            // The scrollbar moves first, so navigate picks its target from the new view; AWT's
            // Scrollbar clamps the value to its range.
            case KeyEvent.VK_PAGE_DOWN:
                {
                    Scrollbar vBar = owner.getVerticalScrollbar();
                    vBar.setValue(vBar.getValue() + vBar.getBlockIncrement());
                    owner.repaint();
                    TreeTile target = owner.navigate(null, 11);
                    if (target != null) {
                        owner.setCurrentTile(target);
                        owner.scrollToTile(target);
                    }
                    break;
                }
            case KeyEvent.VK_PAGE_UP:
                {
                    Scrollbar vBar = owner.getVerticalScrollbar();
                    vBar.setValue(vBar.getValue() - vBar.getBlockIncrement());
                    owner.repaint();
                    TreeTile target = owner.navigate(null, 10);
                    if (target != null) {
                        owner.setCurrentTile(target);
                        owner.scrollToTile(target);
                    }
                    break;
                }
            // Enter activates the current index, then falls into the empty default, so it ends the
            // switch like the other keys.
            case KeyEvent.VK_ENTER:
                {
                    owner.setWaitCursor();
                    owner.activateTile(current);
                    owner.setDefaultCursor();
                }
            default:
                {
                }
        }
        // Space is checked after the switch: it selects an unselected tile, and with Ctrl held it
        // deselects a selected one. Plain Space on a selected tile does nothing.
        if (evt.getKeyCode() == KeyEvent.VK_SPACE) {
            if (!owner.getTile(current).isSelected()) {
                owner.selectIndex(current);
            } else {
                if (evt.isControlDown()) {
                    owner.deselectIndex(current);
                }
            }
        }
    }
}
