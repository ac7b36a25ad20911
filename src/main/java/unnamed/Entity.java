package unnamed;

/**
 * A character of the level, or the player. x and y are its pixel centre; facing is 0 down,
 * 1 left, 2 up, 3 right. kind says how it reacts to the player: 0 talk on confirm, 1 push toward,
 * 2 touch. route[0] is the speaker's name and route[1..] the pages of its event.
 */
public class Entity implements Predicate {
    public int x;
    public int y;
    public int tileX;
    public int tileY;
    public int facing;
    public int variant;
    public int moved;
    public int speed;
    public int step;
    public boolean started;
    public boolean initialized;
    public boolean done;
    public boolean triggers;
    public boolean hidden;
    public boolean active;
    public int kind;
    /**
     * What its event does after the pages: 0 nothing, 1 an inn's question, 2 a save point's.
     */
    public int action;
    public String[] route;
    public MenuAnimation anim;
    public Entity target;
    public StatRecord stats = new StatRecord();
    public EventQueue queue;
    public int targetX;
    public int targetY;
    private int width;
    private int height;
    private int nextX;
    private int nextY;

    /**
     * The area in pixels this entity may walk in.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final boolean isWalkable(int col, int row) {
        return col >= 0 && row >= 0 && col * TileMap.tileWidth < width && row * TileMap.tileHeight < height;
    }

    /**
     * True while a scripted step has not reached its target.
     */
    public final boolean isBusy() {
        return active && (x != targetX || y != targetY);
    }

    public final boolean canMove() {
        return !isBusy();
    }

    /**
     * Works out the next position: at most speed toward targetX and targetY.
     */
    public final void prepareTurn() {
        nextX = x + Math.max(-speed, Math.min(speed, targetX - x));
        nextY = y + Math.max(-speed, Math.min(speed, targetY - y));
    }

    /**
     * Whether the next position's tile is inside the level and not a wall.
     */
    public final boolean canTurn() {
        int col = nextX / TileMap.tileWidth;
        int row = nextY / TileMap.tileHeight;
        return isWalkable(col, row) && GameSettings.level.collision[row][col] == 0;
    }

    public final void applyTurn() {
        x = nextX;
        y = nextY;
        tileX = x / TileMap.tileWidth;
        tileY = y / TileMap.tileHeight;
    }

    /**
     * Gives up the target where the entity stands.
     */
    public final void cancelTurn() {
        targetX = x;
        targetY = y;
    }

    /**
     * Runs this one-shot character's event now; afterwards it is done.
     */
    public final void trigger() {
        done = true;
        GameSettings.current.startEvent(this);
    }

    /**
     * Orders entities by y, so those further down are painted later.
     */
    public final boolean test(Object other) {
        return y < ((Entity) other).y;
    }
}
