/*
 * Fills a rectangle with one colour, then outlines it with three one-pixel borders in different
 * colours, each inset one pixel further than the last.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FrameRenderer {
    public static void drawFrame(Graphics g, int x, int y, int width, int height) {
        g.setColor(16380391);
        g.fillRect(x, y, width, height);
        g.setColor(0);
        g.drawRect(x, y, width, height);
        g.setColor(133152);
        g.drawRect(x + 1, y + 1, width - 2, height - 2);
        g.setColor(13401694);
        g.drawRect(x + 2, y + 2, width - 4, height - 4);
    }
}
