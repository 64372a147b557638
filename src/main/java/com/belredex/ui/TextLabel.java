/*
 * A lightweight label that paints word-wrapped text inside its bounds, centred vertically and
 * aligned left, centre or right. By default the preferred size is one line of text; after
 * setMaxWidth the width is capped and a taller height is estimated. paint wraps with
 * TextFit.wrapText at the component's actual size, so what is drawn can differ from that estimate.
 */
package com.belredex.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class TextLabel extends Component {
    /**
     * 0 is left, 1 centre and 2 right, as paint uses them; setAlignment rejects any other value.
     */
    int alignment;
    /**
     * -1 means no limit on width.
     */
    int maxWidth = -1;
    String text;

    public TextLabel() {
        this("", 0);
    }

    public TextLabel(String text) {
        this(text, 0);
    }

    public TextLabel(String text, int alignment) {
        setText(text);
        setAlignment(alignment);
    }

    @Override // java.awt.Component
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        return new Dimension(getTextWidth(fm), getTextHeight(fm));
    }

    @Override // java.awt.Component
    public Dimension getMinimumSize() {
        // Keeps the superclass width, but the height is never below the preferred height.
        Dimension min = super.getMinimumSize();
        Dimension pref = getPreferredSize();
        min.height = Math.max(min.height, pref.height);
        return min;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setAlignment(int alignment) {
        switch (alignment) {
            case 0:
            case 1:
            case 2:
                this.alignment = alignment;
                return;
            default:
                throw new IllegalArgumentException("improper alignment: " + alignment);
        }
    }

    public int getTextWidth(FontMetrics fm) {
        // With no limit this is the full text width; with a limit it is the smaller of the limit
        // and the text width. Null text gives 0 in both cases.
        if (this.maxWidth == -1) {
            if (getText() != null) {
                return fm.stringWidth(getText());
            }
            return 0;
        }
        if (getText() == null) {
            return 0;
        }
        return Math.min(this.maxWidth, fm.stringWidth(getText()));
    }

    public void setMaxWidth(int width) {
        this.maxWidth = width;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    int getTextHeight(FontMetrics fm) {
        int height = 0;
        if (this.maxWidth == -1) {
            // Null or empty text has height 0 in both modes.
            if (getText() != null && getText().length() > 0) {
                height = fm.getHeight();
            }
        } else if (getText() != null && getText().length() > 0) {
            // Integer division of text width by the limit, plus 2: text 250 wide with a limit of
            // 100 gives 2 + 2 = 4 lines.
            int lines = (fm.stringWidth(getText()) / this.maxWidth) + 2;
            int charHeight = fm.getHeight();
            height = lines * charHeight;
        }
        return height;
    }

    @Override // java.awt.Component
    public void paint(Graphics g) {
        String label = getText();
        if (label == null || label.length() == 0) {
            return;
        }
        g.setColor(getForeground());
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        Dimension size = getSize();
        String[] lines = TextFit.wrapText(label, size.width, size.height, fm);
        int lineHeight = fm.getHeight();
        int ascent = fm.getAscent();
        // Example: height 60, line height 15 and one wrapped line give maxLines 4 and 3 spare
        // lines, so y = ascent + 15 + 7. With more lines than fit, the spare count is negative,
        // integer division rounds toward zero, and -1 % 2 is -1, so no half line is added.
        int maxLines = size.height / lineHeight;
        int actualLines = lines.length;
        // Center the wrapped lines vertically
        int y = ascent + ((maxLines - actualLines) / 2) * lineHeight;
        if ((maxLines - actualLines) % 2 == 1) {
            y += lineHeight / 2;
        }
        for (int i = 0; i < actualLines; i++) {
            int x = 0;
            // Centre and right offsets are worked out for each line from its own width.
            if (alignment == 1) {
                x = (size.width - fm.stringWidth(lines[i])) / 2;
            } else if (alignment == 2) {
                x = size.width - fm.stringWidth(lines[i]);
            }
            g.drawString(lines[i], x, y + (i * lineHeight));
        }
    }

    @Override // java.awt.Component
    public void update(Graphics g) {
        paint(g);
    }
}
