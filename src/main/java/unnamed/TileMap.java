/*
 * Draws a tile map and an optional background image, keeping only a window of tiles pre-rendered
 * in an off-screen buffer. init reads the grid from a resource, cuts the sheet into tiles, sizes
 * the window against the 240 by 320 screen in computeViewport, and renders the first window in
 * buildBuffer. After the caller changes offsetX or offsetY, scroll re-renders the buffer only when
 * a tile boundary is crossed, and paint positions it. tileWidth and tileHeight are static, so each
 * init overwrites them for every instance.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {

    private Image sheet;
    private Image buffer;
    private Image background;
    /**
     * Map column and row of the buffer's top-left tile; both start at 0 and are changed only by
     * scroll.
     */
    private int lastCol;
    private int lastRow;
    public int mapCols;
    public int mapRows;
    private Image[] tileImages;
    public static int tileWidth;
    public static int tileHeight;
    private int sheetCols;
    private int sheetRows;
    /**
     * Tile indices by row, then column; 0 leaves a cell empty and n draws tileImages[n - 1].
     */
    private short tiles[][];
    private Image backBuffer;
    private int visibleCols;
    private int visibleRows;
    /**
     * Set by computeViewport when the map is wider or taller than the screen; otherwise scroll
     * does nothing.
     */
    private boolean scrolling;
    private boolean hasMap;
    private boolean hasBackground;
    public int offsetX;
    public int offsetY;

    public TileMap(MapConfig mc) {
        init(mc);
    }

    private void init(MapConfig mc) {
        hasMap = mc.hasMap;
        hasBackground = mc.hasBackground;
        if (mc.hasMap) {
            sheet = ResourceUtil.loadImage(5, mc.sheetId);
            System.out.println("stop4");
            // Resource layout is four big-endian ints (columns, rows, tile width, tile height),
            // then columns times rows shorts in row-major order.
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(ResourceUtil.loadBytes("/media/m_d_map", mc.mapId)));
            try {
                mapCols = dis.readInt();
                mapRows = dis.readInt();
                tileWidth = dis.readInt();
                tileHeight = dis.readInt();
                sheetCols = sheet.getWidth() / tileWidth;
                sheetRows = sheet.getHeight() / tileHeight;
                tileImages = new Image[sheetCols * sheetRows];
                splitSheet();
                tiles = new short[mapRows][mapCols];
                for (int i = 0; i < mapRows; i++) {
                    for (int j = 0; j < mapCols; j++) {
                        tiles[i][j] = dis.readShort();
                    }

                }

                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("stop5");
            computeViewport();
            buildBuffer();
        } else {
            mapCols = mc.mapCols;
            mapRows = mc.mapRows;
            tileWidth = mc.tileWidth;
            tileHeight = mc.tileHeight;
            computeViewport();
            // Without a map there is no buffer to scroll, so this overrides what computeViewport
            // set.
            scrolling = false;
        }
        if (mc.hasBackground) {
            background = ResourceUtil.loadImage(1, mc.backgroundId);
        }
    }

    /**
     * Renders the window at column and row 0, so it needs computeViewport and splitSheet done
     * first; computeViewport never makes the window larger than the map, so tiles[i][j] stays in
     * range.
     */
    private void buildBuffer() {
        System.out.println("stop6");
        buffer = Image.createImage(visibleCols * tileWidth, visibleRows * tileHeight);
        if (scrolling) {
            System.out.println("stop7");
            backBuffer = Image.createImage(visibleCols * tileWidth, visibleRows * tileHeight);
        }
        Graphics g = buffer.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
        for (int i = 0; i < visibleRows; i++) {
            for (int j = 0; j < visibleCols; j++) {
                if (tiles[i][j] > 0) {
                    g.drawImage(tileImages[tiles[i][j] - 1], tileWidth * j, tileHeight * i, 20);
                }
            }

        }
        System.out.println("FFFFF");
    }

    /**
     * A map that fits the width is centred and shown whole. A wider one starts at viewX 0 with one
     * extra column, or two when the overflow exceeds one tile; for example, 20 columns of 16
     * pixels overflow by 80, giving 15 + 2 = 17 columns. Rows follow the same rule against 320.
     */
    private void computeViewport() {
        if (mapCols * tileWidth <= 240) {
            GameData.viewX = (240 - mapCols * tileWidth) / 2;
            visibleCols = mapCols;
        } else {
            GameData.viewX = 0;
            if (mapCols * tileWidth - 240 <= tileWidth) {
                visibleCols = 240 / tileWidth + 1;
            } else {
                visibleCols = 240 / tileWidth + 2;
            }
            scrolling = true;
        }
        if (mapRows * tileHeight <= 320) {
            GameData.viewY = 320 - mapRows * tileHeight >> 1;
            visibleRows = mapRows;
        } else {
            GameData.viewY = 0;
            if (mapRows * tileHeight - 320 <= tileHeight) {
                visibleRows = 320 / tileHeight + 1;
            } else {
                visibleRows = 320 / tileHeight + 2;
            }
            scrolling = true;
        }
    }

    /**
     * Only the part of the offset below one tile shifts the buffer; for example, tileWidth 16,
     * offsetX 37 and lastCol 2 place it at viewX - 37 + 32 = viewX - 5.
     */
    public final void paint(Graphics g) {
        if (hasBackground) {
            g.drawImage(background, GameData.viewX - offsetX, GameData.viewY - offsetY, 20);
        }
        if (hasMap) {
            g.drawImage(buffer, GameData.viewX - offsetX + lastCol * tileWidth, GameData.viewY - offsetY + lastRow * tileHeight, 20);
        }
    }

    /**
     * Call after changing offsetX or offsetY. When the offset crosses a tile boundary, the old
     * buffer is copied into the spare one, shifted by the tile difference. Only the newly exposed
     * columns or rows are drawn over black, then the two buffers swap. Empty cells and cells
     * outside the map stay black.
     */
    public final void scroll() {
        if (scrolling) {
            // When moving right by d tiles, old content shifts d tiles left and d new columns are
            // drawn on the right; for example, lastCol 2, new column 4 and visibleCols 17 draw map
            // columns 19 and 20 into buffer columns 15 and 16.
            if (offsetX / tileWidth > lastCol) {
                Graphics g = backBuffer.getGraphics();
                g.fillRect(0, 0, backBuffer.getWidth(), backBuffer.getHeight());
                g.drawImage(buffer, (lastCol - offsetX / tileWidth) * tileWidth, 0, 20);
                for (int i = lastRow; i < lastRow + visibleRows; i++) {
                    for (int j = offsetX / tileWidth + (visibleCols - (offsetX / tileWidth - lastCol)); j < offsetX / tileWidth + (visibleCols - (offsetX / tileWidth - lastCol)) + (offsetX / tileWidth - lastCol); j++) {
                        if (i >= 0 && i < mapRows && j >= 0 && j < mapCols && tiles[i][j] > 0) {
                            g.drawImage(tileImages[tiles[i][j] - 1], tileWidth * (j - offsetX / tileWidth), (i - lastRow) * tileHeight, 20);
                        }
                    }

                }

                Image tmp = buffer;
                buffer = backBuffer;
                backBuffer = tmp;
                lastCol = offsetX / tileWidth;
            }
            // When moving left by d tiles, old content shifts d tiles right and map columns from
            // the new first column up to lastCol - 1 fill buffer columns 0 to d - 1.
            if (offsetX / tileWidth < lastCol) {
                Graphics g = backBuffer.getGraphics();
                g.fillRect(0, 0, backBuffer.getWidth(), backBuffer.getHeight());
                g.drawImage(buffer, (lastCol - offsetX / tileWidth) * tileWidth, 0, 20);
                for (int i = lastRow; i < lastRow + visibleRows; i++) {
                    for (int j = offsetX / tileWidth; j < offsetX / tileWidth + (lastCol - offsetX / tileWidth); j++) {
                        if (i >= 0 && i < mapRows && j >= 0 && j < mapCols && tiles[i][j] > 0) {
                            g.drawImage(tileImages[tiles[i][j] - 1], tileWidth * (j - offsetX / tileWidth), (i - lastRow) * tileHeight, 20);
                        }
                    }

                }

                Image tmp = buffer;
                buffer = backBuffer;
                backBuffer = tmp;
                lastCol = offsetX / tileWidth;
            }
            // Vertical steps run after the horizontal ones, so on a diagonal move the new rows are
            // drawn across the already updated lastCol.
            if (offsetY / tileHeight > lastRow) {
                Graphics g = backBuffer.getGraphics();
                g.fillRect(0, 0, backBuffer.getWidth(), backBuffer.getHeight());
                g.drawImage(buffer, 0, (lastRow - offsetY / tileHeight) * tileHeight, 20);
                for (int i = offsetY / tileHeight + (visibleRows - (offsetY / tileHeight - lastRow)); i < offsetY / tileHeight + (visibleRows - (offsetY / tileHeight - lastRow)) + (offsetY / tileHeight - lastRow); i++) {
                    for (int j = lastCol; j < lastCol + visibleCols; j++) {
                        if (i >= 0 && i < mapRows && j >= 0 && j < mapCols && tiles[i][j] > 0) {
                            g.drawImage(tileImages[tiles[i][j] - 1], tileWidth * (j - lastCol), (i - offsetY / tileHeight) * tileHeight, 20);
                        }
                    }

                }

                Image tmp = buffer;
                buffer = backBuffer;
                backBuffer = tmp;
                lastRow = offsetY / tileHeight;
            }
            if (offsetY / tileHeight < lastRow) {
                Graphics g = backBuffer.getGraphics();
                g.fillRect(0, 0, backBuffer.getWidth(), backBuffer.getHeight());
                g.drawImage(buffer, 0, (lastRow - offsetY / tileHeight) * tileHeight, 20);
                for (int i = offsetY / tileHeight; i < offsetY / tileHeight + (lastRow - offsetY / tileHeight); i++) {
                    for (int j = lastCol; j < lastCol + visibleCols; j++) {
                        if (i >= 0 && i < mapRows && j >= 0 && j < mapCols && tiles[i][j] > 0) {
                            g.drawImage(tileImages[tiles[i][j] - 1], tileWidth * (j - lastCol), (i - offsetY / tileHeight) * tileHeight, 20);

                        }
                    }

                }

                Image tmp = buffer;
                buffer = backBuffer;
                backBuffer = tmp;
                lastRow = offsetY / tileHeight;
            }
        }
    }

    /**
     * Cuts the sheet row by row, so tile n sits at sheet column n % sheetCols and row n /
     * sheetCols; with 8 columns, tile 10 is column 2, row 1. The sheet is released afterwards.
     */
    private void splitSheet() {
        for (int i = 0; i < sheetRows; i++) {
            for (int j = 0; j < sheetCols; j++) {
                // Anchor 20 is TOP | LEFT; the negative offset puts the wanted tile at the new
                // image's origin.
                tileImages[i * sheetCols + j] = Image.createImage(tileWidth, tileHeight);
                Graphics g = tileImages[i * sheetCols + j].getGraphics();
                g.drawImage(sheet, -j * tileWidth, -i * tileHeight, 20);
            }

        }

        sheet = null;
    }
}
