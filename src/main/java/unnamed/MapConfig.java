/*
 * Settings TileMap reads once: map and sheet ids, or an explicit grid and tile size, plus a
 * background id.
 */
package unnamed;

public final class MapConfig {
    public boolean hasMap;
    public boolean hasBackground;
    public int mapId;
    public int sheetId;
    public int backgroundId;
    public int tileWidth;
    public int tileHeight;
    public int mapCols;
    public int mapRows;
}
