package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The one font all text uses.
 */
public final class Fonts {
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
}
