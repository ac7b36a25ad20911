package unnamed;

/**
 * The sections MapLoader reads from an animation file.
 */
public final class MapData {
    public Object[] frames;
    public short[] groups;
    public short[] items;
    public short[] ranges;
    public short[] cells;
    public short[] links;
    public int[] sprites;
    public int[] tiles;
    public int[] triggers;
    public int[] objects;
    public short[] marks;
    public short[] bounds;
}
