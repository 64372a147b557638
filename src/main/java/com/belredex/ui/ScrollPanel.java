/*
 * Frames a content component with a horizontal scrollbar, a vertical scrollbar and a corner patch,
 * placed by region names through a HostedLayout. Subclasses report the content's full size through
 * getContentSize. They receive the scrollbar values through onScrollPositionChanged, which runs on
 * every scrollbar adjustment and every paint. updateScrollbars shows or hides the bars according
 * to the scroll policy, and updateScrollRanges sizes them from the content component's displayed
 * size. Key listeners and focus go to a scroll delegate when it reports itself editable, otherwise
 * to the content.
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextListener;

public abstract class ScrollPanel extends FocusBorderPanel
                                 implements AdjustmentListener, TextInputComponent {
    /**
     * Policies are compared by equality, not as bits. Any value other than NEVER, ALWAYS,
     * NO_VERTICAL and NO_HORIZONTAL, including combinations such as SCROLL_BOTH, behaves as
     * SCROLL_AS_NEEDED.
     */
    public static final int SCROLL_AS_NEEDED            = 0x00;
    public static final int SCROLL_ALWAYS               = 0x01;
    public static final int SCROLL_NEVER                = 0x02;
    public static final int SCROLL_NO_VERTICAL          = 0x04;
    public static final int SCROLL_NO_HORIZONTAL        = 0x08;

    protected static final int STYLE_MASK               = 0x0f;

    protected static final int SCROLL_MASK              = 0x0f;
    protected static final int SCROLL_BOTH              = 0x05;

    private int scrollPolicy;
    /**
     * The scrolled component, placed in the Center region.
     */
    Component content;
    /**
     * Both scrollbars and the corner are created on the first non-null setContent and kept from
     * then on. Until then they are null, yet paint, the update methods and notifyScrollPosition
     * use them.
     */
    private Scrollbar horizontalScrollbar;
    private Scrollbar verticalScrollbar;
    private BevelPanel corner;
    private boolean scrollPending;
    /**
     * Receives key listeners, focus requests and removeNotify while it reports itself editable.
     */
    private TextInputComponent scrollDelegate;

    public ScrollPanel() {
        this(SCROLL_AS_NEEDED,
             BORDER_NONE,
             0);
    }

    public ScrollPanel(int borderStyle, int padding) {
        this(SCROLL_AS_NEEDED, borderStyle, padding);
    }

    /**
     * The superclass constructor runs first and registers the focus listener, so focus events
     * reach this class's focusGained and focusLost overrides.
     */
    public ScrollPanel(int scrollPolicy, int borderStyle, int padding) {
        super(borderStyle, padding);

        setScrollPolicy(scrollPolicy);
        setLayout(new HostedLayout(this));

        setScrollDelegate(new DeferredListenerRegistrar(this));
    }

    public int getScrollPolicy() {
        return scrollPolicy;
    }

    public void setScrollPolicy(int policy) {
        scrollPolicy = policy;
    }

    public void setContentBackground(Color c) {
        getContent().setBackground(c);
    }

    public final Scrollbar getHorizontalScrollbar() {
        return horizontalScrollbar;
    }

    public final Scrollbar getVerticalScrollbar() {
        return verticalScrollbar;
    }

    public final Component getContent() {
        return content;
    }

    /**
     * Replaces the content component but keeps the existing scrollbars and corner. The scrollbars
     * report their adjustments to this panel, and the new content is asked for focus.
     */
    public void setContent(Component c) {
        if (content != null) {
            remove(content);
        }

        content = c;

        if (content != null) {
            // Listeners added earlier through addMouseListener, addMouseMotionListener or
            // addKeyListener are not copied to a new content component.
            add("Center", content);

            if (horizontalScrollbar == null) {
                horizontalScrollbar = new Scrollbar(Scrollbar.HORIZONTAL);
                horizontalScrollbar.addAdjustmentListener(this);
                add("South", horizontalScrollbar);
            }

            if (verticalScrollbar == null) {
                verticalScrollbar = new Scrollbar(Scrollbar.VERTICAL);
                verticalScrollbar.addAdjustmentListener(this);
                add("East", verticalScrollbar);
            }

            if (corner == null) {
                corner = new BevelPanel();
                corner.setBackground(ColorScheme.softHighlight);
                add("SouthEast", corner);
            }

            content.requestFocus();
        }
    }

    public abstract Dimension getContentSize();

    public abstract void onScrollPositionChanged(int x, int y);

    public abstract void onScrollbarsChanged();

    /**
     * The vertical bar is decided first, so the horizontal decision sees its new visibility; the
     * corner is set last, from both results.
     */
    public void updateScrollbars() {
        updateVerticalScrollbar();
        updateHorizontalScrollbar();
        updateCornerVisibility();
    }

    public void updateScrollRanges() {
        updateVerticalRange();
        updateHorizontalRange();
    }

    /**
     * Every repaint also passes the current scrollbar values to the subclass.
     */
    public void paint(Graphics g) {
        super.paint(g);
        notifyScrollPosition();
    }

    public void update(Graphics g) {
        paint(g);
    }

    public boolean isEditable() {
        return getScrollDelegate().isEditable();
    }

    public TextInputComponent getScrollDelegate() {
        return scrollDelegate;
    }

    public void setScrollDelegate(TextInputComponent delegate) {
        scrollDelegate = delegate;
    }

    /**
     * Goes to the delegate only when it is editable and the current thread does not have the name
     * tested here. Otherwise it goes to the content, and is dropped if there is none.
     */
    public void addKeyListener(KeyListener listener) {
        if (getScrollDelegate().isEditable()
             && !Thread.currentThread().getName().equals("Netscapeable")) {
          getScrollDelegate().addKeyListener(listener);
        } else if (getContent() != null) {
          getContent().addKeyListener(listener);
        }
    }

    /**
     * Removes from both places addKeyListener might have used, so no thread-name test is needed
     * here.
     */
    public void removeKeyListener(KeyListener listener) {
        if (getScrollDelegate().isEditable()) {
            getScrollDelegate().removeKeyListener(listener);
        }
        if (getContent() != null) {
          getContent().removeKeyListener(listener);
        }
    }

    /**
     * Text listeners are always refused with an exception.
     */
    public void addTextListener(TextListener listener) {
          throw new IllegalArgumentException("ScrollPanel: TextListener unsupported");
    }

    public void removeTextListener(TextListener listener) {
          throw new IllegalArgumentException("ScrollPanel: TextListener unsupported");
    }

    /**
     * The delegate is detached before the panel itself.
     */
    public void removeNotify() {
        if (getScrollDelegate().isEditable()) {
            getScrollDelegate().removeNotify();
        }
        super.removeNotify();
    }

    /**
     * Uses the same delegate and thread-name test as addKeyListener.
     */
    public void requestFocus() {
        if (getScrollDelegate().isEditable()
             && !Thread.currentThread().getName().equals("Netscapeable")) {
          getScrollDelegate().requestFocus();
        } else {
          super.requestFocus();
        }
    }

    /**
     * Every adjustment type takes the same steps: the subclass is told the new position, then that
     * scrollbar's increments are recomputed from the content's current size.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        switch (e.getAdjustmentType()) {
            case AdjustmentEvent.UNIT_INCREMENT:
                handleUnitIncrement(e);
                break;
            case AdjustmentEvent.UNIT_DECREMENT:
                handleUnitDecrement(e);
                break;
            case AdjustmentEvent.BLOCK_DECREMENT:
                handleBlockDecrement(e);
                break;
            case AdjustmentEvent.BLOCK_INCREMENT:
                handleBlockIncrement(e);
                break;
            case AdjustmentEvent.TRACK:
                handleTrack(e);
                break;
        }
    }

    /**
     * Replaces the parent's highlight handling: focus that reaches the panel is passed on to the
     * content, and losing focus does nothing.
     */
    public void focusGained(FocusEvent e) {
        requestContentFocus();
    }

    public void focusLost(FocusEvent e) {}

    protected void requestContentFocus() {
        Component content = getContent();
        if (content != null) {
            content.requestFocus();
        }
    }

    /**
     * Listeners are registered on the panel and on the content present at that time, so events
     * over either one reach them.
     */
    public void addMouseListener(MouseListener listener) {
        super.addMouseListener(listener);
        if (getContent() != null) {
            getContent().addMouseListener(listener);
        }
    }

    public void removeMouseListener(MouseListener listener) {
        super.removeMouseListener(listener);
        if (getContent() != null) {
            getContent().removeMouseListener(listener);
        }
    }

    public void addMouseMotionListener(MouseMotionListener listener) {
        super.addMouseMotionListener(listener);
        if (getContent() != null) {
            getContent().addMouseMotionListener(listener);
        }
    }

    public void removeMouseMotionListener(MouseMotionListener listener) {
        super.removeMouseMotionListener(listener);
        if (getContent() != null) {
            getContent().removeMouseMotionListener(listener);
        }
    }

    protected Component getCorner() {
        return corner;
    }

    /**
     * Policies NEVER and NO_HORIZONTAL hide the bar and ALWAYS shows it; anything else shows it
     * only when needed. onScrollbarsChanged runs only when visibility actually changes.
     */
    protected void updateHorizontalScrollbar() {
        Scrollbar scrollbar = getHorizontalScrollbar();

        if ((getScrollPolicy() == SCROLL_NEVER)
            || (getScrollPolicy() == SCROLL_NO_HORIZONTAL)) {
            if (scrollbar.isVisible()) {
                scrollbar.setVisible(false);
                onScrollbarsChanged();
            }
        } else if (getScrollPolicy() == SCROLL_ALWAYS) {
            if (!scrollbar.isVisible()) {
                scrollbar.setVisible(true);
                onScrollbarsChanged();
            }
        } else {
            // Shown only when the content is wider than the view,
            // not counting a visible vertical scrollbar.
            Component vertical = getVerticalScrollbar();
            Insets insets = getInsets();
            Dimension viewSize = getSize();
            // E.g. a panel 300 wide with insets of 4 a side and a visible 16-pixel vertical bar
            // leaves 276, so content 280 wide shows the bar and content 270 wide hides it.
            int viewWidth = viewSize.width - (insets.left + insets.right);
            Dimension contentSize = getContentSize();

            if (vertical.isVisible()) {
                viewWidth -= vertical.getSize().width;
            }

            if (contentSize.width > viewWidth) {
                if (!scrollbar.isVisible()) {
                    scrollbar.setVisible(true);
                    onScrollbarsChanged();
                }
            } else {
                if (scrollbar.isVisible()) {
                    scrollbar.setVisible(false);
                    // Hiding also sets the bar back to 0, so the content is no longer reported as
                    // scrolled.
                    scrollbar.setValue(0);
                    onScrollbarsChanged();
                }
            }
        }
    }

    /**
     * Same rules as for the horizontal bar, using heights and subtracting the height of a visible
     * horizontal bar.
     */
    protected void updateVerticalScrollbar() {
        Scrollbar scrollbar = getVerticalScrollbar();

        if ((getScrollPolicy() == SCROLL_NEVER)
             || (getScrollPolicy() == SCROLL_NO_VERTICAL)) {
            if (scrollbar.isVisible()) {
                scrollbar.setVisible(false);
                onScrollbarsChanged();
            }
        } else if (getScrollPolicy() == SCROLL_ALWAYS) {
            if (!scrollbar.isVisible()) {
                scrollbar.setVisible(true);
                onScrollbarsChanged();
            }
        } else {
            // Shown only when the content is taller than the view,
            // not counting a visible horizontal scrollbar.
            Component horizontal = getHorizontalScrollbar();
            Insets insets = getInsets();
            Dimension viewSize = getSize();
            int viewHeight = viewSize.height - (insets.top + insets.bottom);
            Dimension contentSize = getContentSize();

            if (horizontal.isVisible()) {
                viewHeight -= horizontal.getSize().height;
            }

            if (contentSize.height > viewHeight) {
                if (!scrollbar.isVisible()) {
                    scrollbar.setVisible(true);
                    onScrollbarsChanged();
                }
            } else {
                if (scrollbar.isVisible()) {
                    scrollbar.setVisible(false);
                    scrollbar.setValue(0);
                    onScrollbarsChanged();
                }
            }
        }
    }

    /**
     * The corner fills the gap only when both bars are showing; setContent must have run first.
     */
    protected void updateCornerVisibility() {
        Component horizontal = getHorizontalScrollbar();
        Component vertical = getVerticalScrollbar();

        if (horizontal.isVisible() && vertical.isVisible()) {
            corner.setVisible(true);
        } else {
            corner.setVisible(false);
        }
    }

    /**
     * The visible amount is the content component's displayed width and the maximum is the full
     * content width, at least 1 and 0 respectively. Scrollbar.setValues clamps the value, so 200
     * visible of 500 lets it run from 0 to 300.
     */
    protected void updateHorizontalRange() {
        Dimension viewSize = getContent().getSize();
        Dimension contentSize = getContentSize();
        int viewWidth = Math.max(1, viewSize.width);
        int minWidth = 0;
        int maxWidth = Math.max(minWidth, contentSize.width);

        Scrollbar scrollbar = getHorizontalScrollbar();

        // The current value is passed back in so the position survives a change in sizes.
        scrollbar.setValues(scrollbar.getValue(), viewWidth, minWidth, maxWidth);
        updateHorizontalIncrements(true);
    }

    /**
     * Vertical counterpart of updateHorizontalRange, using heights.
     */
    protected void updateVerticalRange() {
        Dimension viewSize = getContent().getSize();
        Dimension contentSize = getContentSize();
        int viewHeight = Math.max(1, viewSize.height);
        int minHeight = 0;
        int maxHeight = Math.max(minHeight, contentSize.height);

        Scrollbar scrollbar = getVerticalScrollbar();

        scrollbar.setValues(scrollbar.getValue(), viewHeight, minHeight, maxHeight);
        updateVerticalIncrements(true);
    }

    /**
     * The unit step is a fifth of the displayed width and the block step is the whole displayed
     * width, each at least 1; e.g. 240 gives 48 and 240, and 3 gives 1 and 3.
     */
    protected void updateHorizontalIncrements(boolean isPageSize) {
        Scrollbar scrollbar = getHorizontalScrollbar();
        int displayedWidth = getContent().getSize().width;
        int increment = Math.max(1, displayedWidth / 5);
        int blockSize = Math.max(1, displayedWidth);

        scrollbar.setUnitIncrement(increment);
        scrollbar.setBlockIncrement(blockSize);
    }

    protected void updateVerticalIncrements(boolean isPageSize) {
        Scrollbar scrollbar = getVerticalScrollbar();
        int displayedHeight = getContent().getSize().height;
        int increment = Math.max(1, displayedHeight / 5);
        int blockSize = Math.max(1, displayedHeight);

        scrollbar.setUnitIncrement(increment);
        scrollbar.setBlockIncrement(blockSize);
    }

    protected void handleUnitIncrement(AdjustmentEvent e) {
        notifyScrollPosition();
        if (e.getSource().equals(getVerticalScrollbar())) {
            updateVerticalIncrements(true);
        } else {
            updateHorizontalIncrements(true);
        }
    }

    protected void handleUnitDecrement(AdjustmentEvent e) {
        notifyScrollPosition();
        if (e.getSource().equals(getVerticalScrollbar())) {
            updateVerticalIncrements(false);
        } else {
            updateHorizontalIncrements(false);
        }
    }

    protected void handleBlockDecrement(AdjustmentEvent e) {
        notifyScrollPosition();
        if (e.getSource().equals(getVerticalScrollbar())) {
            updateVerticalIncrements(false);
        } else {
            updateHorizontalIncrements(false);
        }
    }

    protected void handleBlockIncrement(AdjustmentEvent e) {
        notifyScrollPosition();
        if (e.getSource().equals(getVerticalScrollbar())) {
            updateVerticalIncrements(true);
        } else {
            updateHorizontalIncrements(true);
        }
    }

    protected void handleTrack(AdjustmentEvent e) {
        notifyScrollPosition();
        if (e.getSource().equals(getVerticalScrollbar())) {
            updateVerticalIncrements(true);
        } else {
            updateHorizontalIncrements(true);
        }
    }

    /**
     * x comes from the horizontal bar's value and y from the vertical bar's.
     */
    protected void notifyScrollPosition() {
        onScrollPositionChanged(getHorizontalScrollbar().getValue(),
                                getVerticalScrollbar().getValue());
    }

    /**
     * While modal, the cursor is applied to the panel, the content and both bars, so it shows over
     * every part. Otherwise the delegate is asked to open and no cursor is set.
     */
    public void setCursor(Cursor cursor) {
        if (isModal()) {
            super.setCursor(cursor);

            if (getContent() != null) {
                getContent().setCursor(cursor);
            }

            if (getHorizontalScrollbar() != null) {
                getHorizontalScrollbar().setCursor(cursor);
            }

            if (getVerticalScrollbar() != null) {
                getVerticalScrollbar().setCursor(cursor);
            }
        } else {
            setOpen(true);
        }
    }
}
