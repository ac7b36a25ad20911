/*
 * Small drawing helpers: loading images, an integer square root, text with a one-pixel outline,
 * and numbers drawn from a strip of digit images. The three drawNumber overloads wrap their one,
 * two or three values in an array and hand it to drawParts. drawParts measures the whole row
 * before drawing, so the anchor applies to the joined result.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageUtil {
    /**
     * Returns null, after printing the failure, when the resource cannot be read.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            System.out.println("loadImage " + path + ": " + e);
            return null;
        }
    }

    public static Image create(int width, int height) {
        return Image.createImage(width, height);
    }

    /**
     * Integer square root: the largest r with r * r <= n.
     */
    public static int sqrt(int n) {
        int r = 0;
        // Counts up from 0, so the cost grows with the root: n 10 stops at 3 because 16 exceeds
        // 10, and any n below 1 gives 0.
        while ((r + 1) * (r + 1) <= n) {
            r++;
        }
        return r;
    }

    /**
     * Text in color over a one-pixel outline in outlineColor.
     */
    public static void drawOutlinedText(Graphics g, String text, int x, int y, int anchor, int color, int outlineColor) {
        g.setColor(outlineColor);
        // The outline passes come first, so the main text is drawn over them.
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    public static void drawNumber(Graphics g, Image digits, int value, int x, int y, int anchor, int gap) {
        // A single value never draws a separator, so null is passed.
        drawParts(g, digits, null, new int[] { value }, x, y, anchor, gap);
    }

    public static void drawNumber(Graphics g, Image digits, Image separator, int a, int b, int x, int y, int anchor, int gap) {
        drawParts(g, digits, separator, new int[] { a, b }, x, y, anchor, gap);
    }

    public static void drawNumber(Graphics g, Image digits, Image separator, int a, int b, int c, int x, int y, int anchor, int gap) {
        drawParts(g, digits, separator, new int[] { a, b, c }, x, y, anchor, gap);
    }

    /**
     * Digits come from a strip of ten equal cells 0..9; values are joined by the separator image
     * and the whole is placed by the anchor.
     */
    private static void drawParts(Graphics g, Image digits, Image separator, int[] values, int x, int y, int anchor, int gap) {
        int cellWidth = digits.getWidth() / 10;
        int height = digits.getHeight();
        String[] texts = new String[values.length];
        int width = 0;
        for (int i = 0; i < values.length; i++) {
            // Signs are dropped: -42 is drawn as 42.
            texts[i] = String.valueOf(Math.abs(values[i]));
            // A 100-pixel strip gives 10-pixel cells. With gap 1, values 12 and 5 and a 6-pixel
            // separator, the row is 22 + 11 + 7 = 40 pixels wide, so HCENTER moves x left by 20.
            width += texts[i].length() * (cellWidth + gap);
            if (i > 0) {
                width += separator.getWidth() + gap;
            }
        }
        // Only the horizontal and vertical centre, right and bottom anchors shift the origin; any
        // other anchor draws from the top-left.
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        }
        for (int i = 0; i < texts.length; i++) {
            if (i > 0) {
                g.drawImage(separator, x, y, Graphics.TOP | Graphics.LEFT);
                x += separator.getWidth() + gap;
            }
            for (int j = 0; j < texts[i].length(); j++) {
                int digit = texts[i].charAt(j) - '0';
                g.drawRegion(digits, digit * cellWidth, 0, cellWidth, height, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                x += cellWidth + gap;
            }
        }
    }
}
