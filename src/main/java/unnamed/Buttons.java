package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Buttons {
    /**
     * Draws two labels in one colour, each at its own point and anchor.
     */
    public static void drawPair(Graphics g, String left, String right, int color, int x1, int y1, int x2, int y2, int anchor1, int anchor2) {
        g.setColor(color);
        g.drawString(left, x1, y1, anchor1);
        g.drawString(right, x2, y2, anchor2);
    }
}
