package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Rows of ImageSlots shown a window at a time; the selected row is drawn over a background image.
 */
public final class ScrollList {
    public NodeList items = new NodeList();
    public int selectedIndex;
    public int scrollTop;
    public int visibleCount;
    public int rowHeight;
    private int width;
    private int height;
    private int[] widths;
    private int[] columnTypes;
    private int[] offsets;

    public ScrollList(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
        visibleCount = height / rowHeight;
    }

    public final void setWidths(int[] widths) {
        this.widths = widths;
    }

    /**
     * Each column's ImageSlots.drawItem type: 0 String, 1 Image, 2 Integer.
     */
    public final void setColumnTypes(int[] columnTypes) {
        this.columnTypes = columnTypes;
    }

    /**
     * Each column's x within the row: the centre of a text or image column.
     */
    public final void setOffsets(int[] offsets) {
        this.offsets = offsets;
    }

    public final void addRow(ImageSlots row) {
        items.add(row);
    }

    /**
     * Draws the visible rows, the selected one over background, and returns how many were drawn.
     */
    public final int drawList(Graphics g, int x, int y, Image background) {
        if (items.size() > 0) {
            g.drawImage(background, x, y + (selectedIndex - scrollTop) * rowHeight, Graphics.TOP | Graphics.LEFT);
        }
        int count = 0;
        g.setColor(0);
        while (count < visibleCount && scrollTop + count < items.size()) {
            drawRow(g, (ImageSlots) items.get(scrollTop + count), x, y + count * rowHeight);
            count++;
        }
        return count;
    }

    /**
     * A text or image column is centred on its offset and clipped to its width; a number column
     * is right-aligned in the last width pixels of the row.
     */
    public final void drawRow(Graphics g, ImageSlots row, int x, int y) {
        for (int c = 0; c < columnTypes.length; c++) {
            if (columnTypes[c] == 2) {
                g.setClip(x + width - widths[c], y, widths[c], rowHeight);
                row.drawItem(g, c, 2, x + width, y + 1, Graphics.TOP | Graphics.RIGHT);
            } else {
                g.setClip(x + offsets[c] - widths[c] / 2, y, widths[c], rowHeight);
                row.drawItem(g, c, columnTypes[c], x + offsets[c], y + 1, Graphics.TOP | Graphics.HCENTER);
            }
        }
        g.setClip(0, 0, 240, 320);
    }

    public final void moveUp() {
        if (selectedIndex > 0) {
            selectedIndex--;
            if (selectedIndex < scrollTop) {
                scrollTop = selectedIndex;
            }
        }
    }

    public final void moveDown() {
        if (selectedIndex < items.size() - 1) {
            selectedIndex++;
            if (selectedIndex >= scrollTop + visibleCount) {
                scrollTop = selectedIndex - visibleCount + 1;
            }
        }
    }
}
