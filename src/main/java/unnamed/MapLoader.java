/*
 * Reads a binary map from a DataInputStream into a MapData. After a skipped header, sections are
 * read in a fixed order into flat arrays, each record taking a fixed number of slots. The stream
 * is closed as soon as reading stops, whether it succeeded or failed. A bounding box is then
 * computed for each range from its cells and from the sizes held in links. Non-null entries of
 * frameImages are gathered in order for the first imageCount images, and any failure, including a
 * checked IOException, is rethrown unchanged through sneakyThrow, so load declares no exceptions.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class MapLoader {
    public static MapData load(DataInputStream input, Image[] frameImages) {
        try {
            NodeList frames = new NodeList();

            MapData map = new MapData();

            short[] groups;
            short[] items;
            short[] cells;
            short[] ranges;
            short[] links;
            int[] sprites;
            int[] tiles;
            int[] triggers;
            int[] objects;
            short[] marks;
            try {
                // The leading short and UTF string form a header that is read only to move the
                // stream past it.
                input.readShort();
                input.readUTF();

                // Counts read with readByte are signed, so a stored count above 127 comes out
                // negative and the array allocation below throws; sneakyThrow passes that on.
                int groupCount = input.readByte();
                // Each group takes two shorts, so group i sits at groups[2i] and groups[2i+1].
                groups = new short[groupCount << 1];
                int i = 0;

                while (i < groupCount) {
                    groups[i << 1] = input.readShort();
                    groups[(i << 1) + 1] = input.readShort();
                    ++i;
                }

                int itemCount = input.readShort();
                // Each item takes four slots, with the second read as a single byte and widened;
                // item 3 fills items[12..15].
                items = new short[itemCount << 2];
                i = 0;

                while (i < itemCount) {
                    int base = i << 2;
                    items[base] = input.readShort();
                    items[base + 1] = input.readByte();
                    items[base + 2] = input.readShort();
                    items[base + 3] = input.readShort();
                    ++i;
                }

                int cellCount = input.readShort();
                // The cells array is sized from the stored count, not from the entries the ranges
                // add. Each entry writes four slots, so the count must be at least four times the
                // total entry count, or a write throws.
                cells = new short[cellCount];
                int rangeCount = input.readShort();
                short offset = 0;
                ranges = new short[rangeCount << 1];
                i = 0;

                // each range records the first and last cell slot it fills
                while (i < rangeCount) {
                    ranges[i << 1] = offset;
                    int entryCount = input.readShort();
                    int j = 0;

                    while (j < entryCount) {
                        cells[offset++] = input.readShort();
                        cells[offset++] = input.readShort();
                        cells[offset++] = input.readShort();
                        cells[offset++] = input.readByte();
                        ++j;
                    }

                    // The stored end is inclusive. A range starting at 8 with two entries fills
                    // cells 8..15 and stores 15, while a range with no entries stores its start
                    // minus one, which the bounds pass treats as empty.
                    ranges[(i << 1) + 1] = (short) (offset - 1);
                    ++i;
                }

                int linkCount = input.readShort();
                int imageCount = input.readByte();
                links = new short[linkCount << 2];
                short linkOffset = 0;
                short[] linkStarts = new short[imageCount];
                short linkStart = 0;
                i = 0;

                while (i < imageCount) {
                    linkStarts[i] = linkStart;
                    int entryCount = input.readShort();
                    int j = 0;

                    while (j < entryCount) {
                        // Links are laid out four shorts per entry and counted across all images,
                        // so link k starts at links[4k]; its third and fourth values are later
                        // added to a cell's position to give the cell's right and bottom edges.
                        links[linkOffset++] = input.readShort();
                        links[linkOffset++] = input.readShort();
                        links[linkOffset++] = input.readShort();
                        links[linkOffset++] = input.readShort();
                        ++j;
                    }

                    linkStart += entryCount;

                    // frameImages is indexed up to the stored image count, so it needs at least
                    // that many entries. Null entries are skipped, so map.frames can be shorter
                    // and its positions need not match image numbers.
                    if (frameImages[i] != null) {
                        frames.add(frameImages[i]);
                    }

                    ++i;
                }

                int spriteCount = input.readShort();
                // Sprites and objects take five ints each, four read as shorts and the last as a
                // full int; tiles and triggers below take three, again ending in an int.
                sprites = new int[spriteCount * 5];
                i = 0;

                while (i < spriteCount) {
                    int base = i * 5;
                    sprites[base] = input.readShort();
                    sprites[base + 1] = input.readShort();
                    sprites[base + 2] = input.readShort();
                    sprites[base + 3] = input.readShort();
                    sprites[base + 4] = input.readInt();
                    ++i;
                }

                int tileCount = input.readShort();
                tiles = new int[tileCount * 3];
                i = 0;

                while (i < tileCount) {
                    int base = i * 3;
                    tiles[base] = input.readShort();
                    tiles[base + 1] = input.readShort();
                    tiles[base + 2] = input.readInt();
                    ++i;
                }

                int triggerCount = input.readShort();
                triggers = new int[triggerCount * 3];
                i = 0;

                while (i < triggerCount) {
                    int base = i * 3;
                    triggers[base] = input.readShort();
                    triggers[base + 1] = input.readShort();
                    triggers[base + 2] = input.readInt();
                    ++i;
                }

                int objectCount = input.readShort();
                objects = new int[objectCount * 5];
                i = 0;

                while (i < objectCount) {
                    int base = i * 5;
                    objects[base] = input.readShort();
                    objects[base + 1] = input.readShort();
                    objects[base + 2] = input.readShort();
                    objects[base + 3] = input.readShort();
                    objects[base + 4] = input.readInt();
                    ++i;
                }

                int markCount = input.readShort();
                marks = new short[markCount << 1];
                i = 0;

                while (i < markCount) {
                    marks[i << 1] = input.readShort();
                    marks[(i << 1) + 1] = input.readShort();
                    ++i;
                }
            } finally {
                // Closing here runs before the bounds pass and also when a read throws, so the
                // stream is released before the failure reaches the catch.
                input.close();
            }

            // bounding box of the visible cells of each range
            int rangeTotal = ranges.length >> 1;
            short[] bounds = new short[rangeTotal << 2];
            int index = 0;

            while (index < rangeTotal) {
                boolean first = true;
                short minX = 0;
                short minY = 0;
                short maxX = 0;
                short maxY = 0;
                short rangeStart = ranges[index << 1];
                short rangeEnd = ranges[(index << 1) + 1];
                // Only ranges whose inclusive end lies beyond their start are measured; an empty
                // range keeps position 0,0 and gets width and height -1.
                if (rangeEnd > rangeStart) {
                    // The shift binds after the addition, so this is the slot span divided by
                    // four: start 8 and end 15 give (15 - 8 + 1) >> 2 = 2 cells.
                    int cellTotal = rangeEnd - rangeStart + 1 >> 2;
                    int cell = 0;

                    while (cell < cellTotal) {
                        int base = (cell << 2) + rangeStart;
                        // Cells whose flag byte has bit 0 set are left out of the box. If every
                        // cell in a range is flagged, first stays true and the range is stored
                        // with position and size all 0.
                        if ((cells[base + 3] & 1) == 0) {
                            short linkIndex = cells[base];
                            short worldX = cells[base + 1];
                            short worldY = cells[base + 2];
                            // For a cell at 10,20 whose link holds sizes 30,40, the right and
                            // bottom edges are 40 and 60; all sums are narrowed to short, so
                            // results past 32767 wrap.
                            short right = (short) (worldX + links[(linkIndex << 2) + 2]);
                            short bottom = (short) (worldY + links[(linkIndex << 2) + 3]);
                            if (first) {
                                minX = worldX;
                                minY = worldY;
                                maxX = right;
                                maxY = bottom;
                                first = false;
                            } else {
                                if (worldX < minX) {
                                    minX = worldX;
                                }

                                if (worldY < minY) {
                                    minY = worldY;
                                }

                                if (right > maxX) {
                                    maxX = right;
                                }

                                if (bottom > maxY) {
                                    maxY = bottom;
                                }
                            }
                        }

                        ++cell;
                    }

                    int slot = index << 2;
                    bounds[slot] = minX;
                    bounds[slot + 1] = minY;
                    // Width and height are stored as max minus min, so cells spanning x 10..40 and
                    // y 5..60 give the box 10,5,30,55.
                    bounds[slot + 2] = (short) (maxX - minX);
                    bounds[slot + 3] = (short) (maxY - minY);
                } else {
                    int slot = index << 2;
                    bounds[slot + 2] = -1;
                    bounds[slot + 3] = -1;
                }

                ++index;
            }

            map.frames = frames.toArray();
            map.groups = groups;
            map.items = items;
            map.ranges = ranges;
            map.cells = cells;
            map.links = links;
            map.sprites = sprites;
            map.tiles = tiles;
            map.triggers = triggers;
            map.objects = objects;
            map.marks = marks;
            map.bounds = bounds;
            return map;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
