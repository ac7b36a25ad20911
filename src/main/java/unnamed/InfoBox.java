/*
 * Wraps text into lines that fit a fixed width, breaking at newlines and before the character that
 * would overflow. It then paints the lines inside a clip of the box.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to the box's width with Fonts.font and clipped to the box, in the current colour.
 */
public final class InfoBox {
    private int width;
    private int height;
    private Vector lines = new Vector();

    public InfoBox(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setText(String text) {
        lines = new Vector();
        int start = 0;
        for (int end = 1; end <= text.length(); end++) {
            if (text.charAt(end - 1) == '\n') {
                lines.addElement(text.substring(start, end - 1));
                start = end;
            } else if (Fonts.font.substringWidth(text, start, end - start) > width && end - 1 > start) {
                lines.addElement(text.substring(start, end - 1));
                start = end - 1;
            }
        }
        // The remainder is always added, so empty text gives one empty line.
        lines.addElement(text.substring(start));
    }

    public final void paint(Graphics g, int x, int y) {
        g.setFont(Fonts.font);
        g.setClip(x, y, width, height);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x, y + i * Fonts.font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        // The clip is reset to the whole 240 by 320 screen.
        g.setClip(0, 0, 240, 320);
    }
}
