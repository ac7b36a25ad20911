package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ResourceUtil {
    private static Hashtable icons = new Hashtable();

    /**
     * Image id from the PngLoader pack of this type, /media/m_p_TYPE.
     */
    public static Image loadImage(int type, int id) {
        return new PngLoader("/media/m_p_" + type).loadImage(String.valueOf(id));
    }

    /**
     * loadImage kept in a cache that clearIcons empties.
     */
    public static Image loadIcon(int type, int id) {
        Integer key = new Integer(type * 10000 + id);
        Image icon = (Image) icons.get(key);
        if (icon == null) {
            icon = loadImage(type, id);
            icons.put(key, icon);
        }
        return icon;
    }

    public static void clearIcons() {
        icons.clear();
    }

    /**
     * Entry id of a packed byte resource: a short count, an int length per entry, then the
     * entries one after another.
     */
    public static byte[] loadBytes(String path, int id) {
        try {
            DataInputStream in = new DataInputStream(ResourceUtil.class.getResourceAsStream(path));
            int count = in.readShort();
            int skip = 0;
            int length = 0;
            for (int i = 0; i < count; i++) {
                int entry = in.readInt();
                if (i < id) {
                    skip += entry;
                } else if (i == id) {
                    length = entry;
                }
            }
            in.skipBytes(skip);
            byte[] bytes = new byte[length];
            in.readFully(bytes);
            in.close();
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
