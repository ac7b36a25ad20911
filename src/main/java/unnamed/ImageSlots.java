/*
 * Stores a fixed number of slots, each pairing a value with an optional image, and draws one slot
 * at a time in a form the caller picks; setValue clears the slot's image while setValueWithImage
 * sets it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSlots {
    private Object[] values;
    private Image[] images;

    public ImageSlots(int size) {
        values = new Object[size];
        images = new Image[size];
    }

    public final void setValue(int index, Object value) {
        values[index] = value;
        images[index] = null;
    }

    public final void setValueWithImage(int index, Object value, Image image) {
        values[index] = value;
        images[index] = image;
    }

    /**
     * Type 0 draws the value as a String and type 1 draws it as an Image. Type 2 expects an
     * Integer: it is drawn as text when the slot has no image, and through ImageUtil.drawNumber
     * with that image otherwise. Any other type draws nothing.
     */
    final void drawItem(Graphics graphics, int index, int type, int x, int y, int anchor) {
        switch (type) {
            case 0: {
                graphics.drawString((String) values[index], x, y, anchor);
                return;
            }
            case 1: {
                graphics.drawImage((Image) values[index], x, y, anchor);
                return;
            }
            case 2: {
                if (images[index] == null) {
                    graphics.drawString(String.valueOf((Integer) values[index]), x, y, anchor);
                } else {
                    ImageUtil.drawNumber(graphics, images[index], ((Integer) values[index]).intValue(), x, y, anchor, 0);
                }
            }
        }
    }
}
