/*
 * An AWT lightweight button whose look and state live in a ButtonModel. Most getters and setters
 * read or write the model, then repaint only while the button is showing and the model is not
 * hidden. A ButtonMouseHandler2 built in initHandlers listens to mouse and motion events and keeps
 * the help text. A ColorApplier receives the ListControl calls such as commitEdit or
 * setCurrentFlag. The size comes from the model's measured content unless a fixed width or height
 * overrides it, and paint draws the model's background only for certain states and flag bits
 * before its content.
 */
package com.belredex.ui;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ImageButton extends Component implements ListControl {

    public static final int FLAG_SHADOW = 0x2020;

    public static final int FLAG_RAISED = 0x2004;

    public static final int STYLE_BOLD = 0x660;

    public static final int STYLE_CENTER = 0x104;

    public static final int STYLE_LEFT = 0x2041;

    public static final int STYLE_RIGHT = 0x510;

    public static final int STYLE_TOP = 0x102;

    public static final int STYLE_BOTTOM = 0x2002;

    public static final int STYLE_BORDER = 0x1028;

    public static final int STYLE_FILL = 0x101;

    public static final int STYLE_OUTLINE = 0x1084;

    public static final int STYLE_NONE = 0x1;

    /**
     * Holds colors, text, image, size and every state flag; most methods below treat a null model
     * as empty or disabled.
     */
    protected ButtonModel model;

    /**
     * Target of the ListControl calls; initHandlers sets it to a ColorApplier for this button.
     */
    protected ListControl listener;

    /**
     * -1 means not fixed; any other value replaces the measured height in getPreferredSize.
     */
    protected int fixedHeight;

    protected int fixedWidth;

    /**
     * Acts both as the mouse and motion listener and as the holder of the help text.
     */
    protected transient com.belredex.ui.ButtonMouseHandler2 helpController;

    /**
     * A chain built with AWTEventMulticaster; null while no listener is registered.
     */
    private transient ActionListener actionListener;

    /**
     * The short constructors use the default depth and flags 0x101, the same value as STYLE_FILL.
     */
    public ImageButton() {
        this(null, null, null, ButtonModel.DEFAULT_DEPTH, 0x101);
    }

    public ImageButton(String caption) {
        this(null, caption, null, ButtonModel.DEFAULT_DEPTH, 0x101);
    }

    public ImageButton(Applet appl, String caption, String image) {
        this(appl, caption, image, ButtonModel.DEFAULT_DEPTH, 0x101);
    }

    /**
     * The depth goes into the model; the style flags are applied afterwards through setAlignment,
     * once the model exists.
     */
    public ImageButton(Applet appl, String caption, String image, int depth, int styleFlags) {
        this(createModel(appl, caption, image, depth), new HelpDisplay());
        setAlignment(styleFlags);
    }

    /**
     * setModel must come before setEnabled, because setEnabled writes into the model and does
     * nothing while it is null.
     */
    public ImageButton(ButtonModel theModel, com.belredex.ui.PopupHandler theHelpController) {
        fixedHeight = -1;
        fixedWidth = -1;
        setModel(theModel);
        setEnabled(theModel.isEnabled());
        initHandlers(this, theModel, theHelpController);
    }

    /**
     * theHelpController is passed on to the mouse handler rather than stored in this button.
     */
    protected void initHandlers(ImageButton theButton, ButtonModel theModel, com.belredex.ui.PopupHandler theHelpController) {
        com.belredex.ui.ButtonMouseHandler2 buttonHandler = new ButtonMouseHandler2(theButton, theModel, theHelpController);
        setHelpController(buttonHandler);
        addMouseListener(buttonHandler);
        addMouseMotionListener(buttonHandler);
        setListener(new ColorApplier(theButton));
    }

    /**
     * Background is stored as the model's fill color.
     */
    public Color getBackground() {
        return model.getFillColor();
    }

    public void setBackground(Color color) {
        super.setBackground(color);
        model.setFillColor(color);
        model.setFillColor(color);
        if (isShowing() && !model.isHidden()) {
            repaint();
        }
    }

    public void setBounds(int x, int y, int width, int height) {
        // Compared before super.setBounds, since afterwards getSize already returns the new size;
        // a pure move leaves the model alone and does not repaint.
        boolean sizeChanged = getSize().width != width || getSize().height != height;
        super.setBounds(x, y, width, height);
        if (sizeChanged) {
            model.setWidth(width);
            model.setHeight(height);
            if (isShowing() && !model.isHidden()) {
                repaint();
            }
        }
    }

    /**
     * Enabled state lives only in the model; these overrides never call Component's versions, so a
     * null model reads as disabled.
     */
    public boolean isEnabled() {
        return isModelEnabled();
    }

    public void setEnabled(boolean value) {
        setModelEnabled(value);
    }

    /**
     * Foreground is kept as the model's background color and read back from there.
     */
    public Color getForeground() {
        return model.getBackgroundColor();
    }

    public void setForeground(Color color) {
        super.setForeground(color);
        model.setBackgroundColor(color);
        if (isShowing() && !model.isHidden()) {
            repaint();
        }
    }

    public String getText() {
        if (model != null) {
            return model.getText2();
        } else {
            return null;
        }
    }

    public void setText(String value) {
        if (model != null) {
            model.setText(value);
            if (isShowing() && !model.isHidden()) {
                repaint();
            }
        }
    }

    public boolean isHighlighted() {
        if (model != null) {
            return model.isSelected2();
        } else {
            return false;
        }
    }

    public void setHighlighted(boolean value) {
        if (model != null) {
            model.setSelected2(value);
        }
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Object getValue() {
        if (model != null) {
            return model.getObject();
        } else {
            return null;
        }
    }

    public void setValue(Object newValue) {
        if (model != null) {
            model.setObject(newValue);
        }
    }

    /**
     * getGraphics returns null while the button is not displayable, so the model's stored size is
     * used then instead of measuring. Each fixed dimension replaces its own measured one, e.g.
     * measured 80x24 with fixedWidth 100 gives 100x24.
     */
    public Dimension getPreferredSize() {
        FontMetrics metrics = null;
        Graphics gr = getGraphics();
        if (gr != null) {
            metrics = gr.getFontMetrics();
            gr.dispose();
        }
        Dimension result;
        if (metrics != null) {
            result = model.measureContent(metrics);
        } else {
            result = new Dimension(model.getWidth2(), model.getHeight2());
        }
        if (fixedWidth != -1) {
            result.width = fixedWidth;
        }
        if (fixedHeight != -1) {
            result.height = fixedHeight;
        }
        return result;
    }

    public void setFixedHeight(int height) {
        fixedHeight = height;
    }

    public void setFixedWidth(int width) {
        fixedWidth = width;
    }

    public boolean isModelEnabled() {
        if (model != null) {
            return model.isEnabled();
        } else {
            return false;
        }
    }

    public void setModelEnabled(boolean value) {
        if (model != null) {
            // Disabling also clears pressed and highlighted, so no pressed or hover state remains while
            // disabled.
            if (!value) {
                model.setPressed(false);
                model.setHighlighted(false);
            }
            model.setEnabled(value);
            if (isShowing() && !model.isHidden()) {
                repaint();
            }
        }
    }

    public ButtonModel getModel() {
        return model;
    }

    public void setModel(ButtonModel buttonModel) {
        model = buttonModel;
    }

    /**
     * Returns 0 with no model.
     */
    public int getStateFlags() {
        int result = 0;
        if (model != null) {
            result = model.getAlignment();
        }
        return result;
    }

    public void setStateFlags(int flags) {
        if (model != null) {
            model.setAlignment(flags);
            if (isShowing() && !model.isHidden()) {
                repaint();
            }
        }
    }

    public String getCaption() {
        String result = null;
        if (model != null) {
            result = model.getLabel();
        }
        return result;
    }

    public void setCaption(String text) {
        if (model != null) {
            model.setLabel(text);
            if (isShowing() && !model.isHidden()) {
                repaint();
            }
        }
    }

    public Image getImage() {
        if (model != null) {
            return model.getImage();
        } else {
            return null;
        }
    }

    public void setImage(Image value) {
        if (model != null) {
            model.setImage(this, value);
            if (isShowing() && !model.isHidden()) {
                repaint();
            }
        }
    }

    public void loadImage(String fileName) {
        if (model != null) {
            Image im = ImageUtil.loadImage(AppletUtil.getApplet(this), fileName);
            if (im != null) {
                setImage(im);
            }
        }
    }

    /**
     * Reads the model's gap value; paint tests its bits, and the full constructor stores its style
     * flags here through setAlignment.
     */
    public int getAlignment() {
        if (model != null) {
            return model.getGap();
        } else {
            return 0;
        }
    }

    public void setAlignment(int align) {
        if (model != null) {
            model.setGap(align);
            if (isShowing() && !model.isHidden()) {
                repaint();
            }
        }
    }

    /**
     * The help text is kept by the mouse handler, not by the model.
     */
    public void setHelpText(String value) {
        getHelpController().setHelpText(value);
    }

    public String getHelpText() {
        return getHelpController().getHelpText();
    }

    public synchronized void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    /**
     * ActionEvents skip Component's dispatch and go straight to the registered listeners; any
     * other event takes the normal path.
     */
    protected void processEvent(AWTEvent e) {
        if (e instanceof ActionEvent) {
            fireActionEvent((ActionEvent) e);
        } else {
            super.processEvent(e);
        }
    }

    protected void fireActionEvent(ActionEvent e) {
        if (actionListener != null) {
            actionListener.actionPerformed(e);
        }
    }

    public void setListener(ListControl listener) {
        this.listener = listener;
    }

    public ListControl getListener() {
        return listener;
    }

    /**
     * Color calls are dropped when there is no listener; the ListControl calls below assume one is
     * set.
     */
    public void setBackgroundColor(Color c) {
        if (getListener() != null) {
            getListener().setBackgroundColor(c);
        }
    }

    public void setForegroundColor(Color c) {
        if (getListener() != null) {
            getListener().setForegroundColor(c);
        }
    }

    public void commitEdit() {
        getListener().commitEdit();
    }

    public void applyDefault() {
        getListener().applyDefault();
        if (isShowing() && !model.isHidden()) {
            repaint();
        }
    }

    public void setCurrentFlag(boolean value) {
        getListener().setCurrentFlag(value);
        if (isShowing() && !model.isHidden()) {
            repaint();
        }
    }

    /**
     * Locking reaches the listener as its highlighted state.
     */
    public void setLocked(boolean value) {
        getListener().setHighlighted(value);
    }

    public void clearFlags() {
        getListener().clearFlags();
    }

    public boolean isAnyMarked() {
        return getListener().isAnyMarked();
    }

    public boolean isAnyFlagged() {
        return getListener().isAnyFlagged();
    }

    public boolean isAccepting() {
        return getListener().isAccepting();
    }

    public boolean isValidating() {
        return getListener().isValidating();
    }

    public void setValidating(boolean value) {
        getListener().setValidating(value);
    }

    public void setHelp(com.belredex.ui.PopupHandler helpController) {
        getHelpController().setHelpListener(helpController);
    }

    protected com.belredex.ui.ButtonMouseHandler2 getHelpController() {
        return helpController;
    }

    protected void setHelpController(com.belredex.ui.ButtonMouseHandler2 helpController) {
        this.helpController = helpController;
    }

    public void paint(Graphics g) {
        // && binds tighter than ||. Pressed or highlighted paints the background only when alignment
        // bits 4 and 0x10 are both clear; bit 8, bit 0x20, a marked or flagged state always paint it.
        // E.g. highlighted, alignment 0x101 paints it and 0x104 does not.
        if ((model.isPressed() || model.isHighlighted()) && (getAlignment() & 4) == 0 && (getAlignment() & 0x10) == 0 || (getAlignment() & 8) != 0 || (getAlignment() & 0x20) != 0 || isAnyMarked() || isAnyFlagged()) {
            model.paint(0, 0, g);
        }
        model.paintContent(0, 0, g);
    }

    /**
     * Calls paint directly, skipping the background clear that the default update performs.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * These assume the model holds an image; with a null observer, AWT returns -1 while the size
     * is still unknown.
     */
    protected int getImageHeight() {
        return getModel().getImage().getHeight(null);
    }

    protected int getImageWidth() {
        return getModel().getImage().getWidth(null);
    }

    protected int getMarginX() {
        return getModel().getPadding().left;
    }

    protected int getMarginY() {
        return getModel().getPadding().top;
    }

    protected int getOffsetX() {
        return getModel().imageX;
    }

    protected int getOffsetY() {
        return getModel().imageY;
    }

    /**
     * Font metrics are read only when both an applet and an image name are given. Only then is the
     * model sized to its measured content; otherwise it keeps the size it was built with.
     */
    protected static ButtonModel createModel(Applet appl, String caption, String image, int depth) {
        Image im = null;
        FontMetrics metrics = null;
        if (appl != null && image != null) {
            im = ImageUtil.loadImage(appl, image);
            Font f = appl.getFont();
            metrics = appl.getFontMetrics(f);
        }
        ButtonModel model = new ButtonModel(appl, im, caption, 0, 0, ColorScheme.bodyText, ColorScheme.defaultFill, ColorScheme.linkColor, ColorScheme.defaultFill, ColorScheme.separatorGray, depth, ButtonModel.DEFAULT_INSET, ButtonModel.DEFAULT_INSET, true);
        if (metrics != null) {
            Dimension minSize = model.measureContent(metrics);
            model.setWidth(minSize.width);
            model.setHeight(minSize.height);
        }
        return model;
    }
}
