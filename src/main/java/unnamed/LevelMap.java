/*
 * Builds the current level from GameData2's static tables. A TileMap is made from levelInfo's map
 * and sheet ids, and GameData's view size is set to that map's pixel extent. A byte collision grid
 * of the same rows and columns is filled from collisionRows. Then one Entity is made per
 * characters row, and every entity is given the level's single EventQueue.
 */
package unnamed;

/**
 * The level of GameData2: its TileMap, its collision grid (non-zero blocks), its characters and
 * its event queue. A talking character (kind 0) also blocks its tile.
 */
public final class LevelMap {
    public int number;
    public TileMap map;
    public byte[][] collision;
    public Entity[] entities;
    public EventQueue queue = new EventQueue(4);

    public LevelMap() {
        int[] info = GameData2.levelInfo;
        number = info[0];
        MapConfig config = new MapConfig();
        config.hasMap = true;
        config.mapId = info[1];
        config.sheetId = info[2];
        map = new TileMap(config);
        // The view covers the whole map: mapCols tiles times the tile width, so 20 columns of
        // 16-pixel tiles would give 320.
        GameData.viewWidth = map.mapCols * TileMap.tileWidth;
        GameData.viewHeight = map.mapRows * TileMap.tileHeight;
        collision = new byte[map.mapRows][map.mapCols];
        for (int row = 0; row < map.mapRows; row++) {
            for (int col = 0; col < map.mapCols; col++) {
                // Each digit character minus '0' gives the cell, so '0' leaves the tile free and
                // any other digit blocks it.
                collision[row][col] = (byte) (GameData2.collisionRows[row].charAt(col) - '0');
            }
        }
        entities = new Entity[GameData2.characters.length];
        for (int i = 0; i < entities.length; i++) {
            int[] c = GameData2.characters[i];
            Entity e = entities[i] = new Entity();
            e.kind = c[0];
            e.action = c[1];
            e.x = c[2];
            e.y = c[3];
            e.facing = c[4];
            e.variant = e.facing == 3 ? 1 : 0;
            e.triggers = c[5] != 0;
            e.anim = new MenuAnimation(GameData2.animations[c[6]]);
            e.route = GameData2.routes[i];
            e.queue = queue;
            // Integer division turns the pixel position into a tile index, so x 40 with 16-pixel
            // tiles gives column 2.
            e.tileX = e.x / TileMap.tileWidth;
            e.tileY = e.y / TileMap.tileHeight;
            e.started = true;
            // This runs after the grid is filled, so it overrides whatever digit the row string
            // held for that tile.
            if (e.kind == 0) {
                collision[e.tileY][e.tileX] = 1;
            }
        }
    }
}
