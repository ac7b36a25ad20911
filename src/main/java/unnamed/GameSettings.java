/*
 * Runs the overworld. loadResources builds or restores the party, places the player, and publishes
 * this instance and its LevelMap through static fields. update then runs once per frame and paint
 * draws the result. Each frame advances play time, reads input and moves the camera. It then
 * either drives the open event's TextBox or starts the next queued one, and finally steps every
 * animation. Events page through a character's route and may end with a question whose answer
 * refreshes the party or opens the game menu; startEvent raises GameData.dialogOpen and sceneBusy
 * and endEvent lowers them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import cn.com.garrevel.GameCanvas;

/**
 * The world: the level, the player walking in it and the events of its characters.
 * new GameSettings(true, false) starts a new game, new GameSettings(true, true) loads record
 * GameData.selectedSlot.
 */
public final class GameSettings extends Screen implements Screen2 {
    /**
     * Static so that Entity can reach the collision grid and call startEvent on the running world.
     */
    public static LevelMap level;
    public static GameSettings current;
    public Screen2 returnScreen;
    public Player player;
    private boolean load;
    /**
     * The character whose event runs, its page and the open TextBox.
     */
    private Entity speaker;
    private int page;
    private TextBox box;

    /**
     * The main menu passes true as the first argument.
     */
    public GameSettings(boolean fromMenu, boolean load) {
        this.load = load;
    }

    public final void loadResources() {
        // Published before the player is built, since Entity code reaches the world through these
        // statics.
        current = this;
        level = new LevelMap();
        if (load) {
            // Restoring also replaces the start tile and facing with the saved position.
            GameData.loadRecord(GameData.selectedSlot);
        } else {
            GameData.heroes = new HeroStats[GameData2.heroes.length];
            for (int i = 0; i < GameData.heroes.length; i++) {
                GameData.heroes[i] = new HeroStats(i);
                GameData.heroes[i].load();
            }
            GameData.heroActive = new boolean[GameData.heroes.length];
            // Copies, so play never changes the definition arrays.
            System.arraycopy(GameData2.startActive, 0, GameData.heroActive, 0, GameData.heroActive.length);
            GameData.gold = GameData2.startGold;
            GameData.itemCounts = new int[GameData2.startItems.length];
            System.arraycopy(GameData2.startItems, 0, GameData.itemCounts, 0, GameData.itemCounts.length);
            GameData.equipCounts = new int[GameData2.startEquips.length];
            System.arraycopy(GameData2.startEquips, 0, GameData.equipCounts, 0, GameData.equipCounts.length);
            GameData.startX = GameData2.levelInfo[3];
            GameData.startY = GameData2.levelInfo[4];
            GameData.initialFacing = GameData2.levelInfo[5];
            GameData.playTicks = 0;
        }
        player = new Player();
        player.tileX = GameData.startX;
        player.tileY = GameData.startY;
        // The player starts at the centre of its tile: tile 3 with 16-pixel tiles gives 56.
        player.x = player.tileX * TileMap.tileWidth + TileMap.tileWidth / 2;
        player.y = player.tileY * TileMap.tileHeight + TileMap.tileHeight / 2;
        player.queue = level.queue;
        player.updateLogic();
        returnScreen = new GameMenu(this);
        GameData.inGame = true;
        GameData.inputEnabled = true;
        GameData.dialogOpen = false;
        GameData.sceneBusy = false;
    }

    public final void update() {
        if (GameData.soundEnabled) {
            GameData.music.play(GameData.music.volume);
        } else {
            GameData.music.stop();
        }
        GameData.playTicks++;
        for (int i = 0; i < level.entities.length; i++) {
            player.entities.add(level.entities[i]);
        }
        player.readInput();
        if (player.facing == 1) {
            player.variant = 0;
        }
        if (player.facing == 3) {
            player.variant = 1;
        }
        TileMap map = level.map;
        // The camera keeps the player centred on the 240 by 320 screen, clamped to the level. With
        // viewWidth 480 and player.x 400, 400 - 120 = 280 is clamped to 240; a level narrower than
        // the screen clamps to 0.
        map.offsetX = Math.max(0, Math.min(GameData.viewWidth - 240, player.x - 120));
        map.offsetY = Math.max(0, Math.min(GameData.viewHeight - 320, player.y - 160));
        map.scroll();
        if (box != null) {
            // While a TextBox is open, no queued event starts.
            updateEvent();
        } else {
            Entity next;
            // Drops queued characters flagged triggers and stops at the first other one, which is
            // started; an empty queue starts nothing.
            while ((next = level.queue.take()) != null && next.triggers) {
            }
            if (next != null) {
                startEvent(next);
            }
        }
        step(player);
        for (int i = 0; i < level.entities.length; i++) {
            step(level.entities[i]);
        }
    }

    private static void step(Entity e) {
        // The state packs variant in bit 0 and moving in bit 1: variant 1 while moving gives 3.
        e.anim.setState(e.variant | e.moved << 1);
        e.anim.player.setRepeat(-1);
        e.anim.player.advance();
    }

    /**
     * Shows route[1..] of the character as TextBox pages under its name.
     */
    final void startEvent(Entity e) {
        speaker = e;
        // Page 0 is the speaker's name, so the pages start at 1.
        page = 1;
        GameData.dialogOpen = true;
        GameData.sceneBusy = true;
        openPage();
    }

    private void openPage() {
        TextBox.caption = speaker.route[0];
        // Only the last page of a character with an action asks its question: action 1 sets the
        // choice mode and action 2 the info mode.
        boolean question = page == speaker.route.length - 1 && speaker.action != 0;
        GameState.choiceActive = question && speaker.action == 1;
        GameState.infoVisible = question && speaker.action == 2;
        // Cleared for each new box; a choice page ends once it is set again.
        closed = false;
        box = new TextBox(speaker.route[page], this);
        box.leftLabel = "确定";
        box.rightLabel = "返回";
    }

    private void updateEvent() {
        boolean info = GameState.infoVisible;
        boolean choice = GameState.choiceActive;
        // Computed before box.update(), so it uses the finish state and keys from before this
        // frame's update; question pages never end this way.
        boolean pageDone = !info && !choice && box.isFinished() && (Keys.pressed & 49184) != 0;
        box.update();
        if (choice && closed) {
            // Answer 0 to the inn's question refreshes the stats of every active hero.
            if (box.selection == 0) {
                for (int i = 0; i < GameData.heroes.length; i++) {
                    if (GameData.heroActive[i]) {
                        GameData.heroes[i].refreshStats();
                    }
                }
            }
            endEvent();
        } else if (info && !GameState.infoVisible) {
            // Kept before endEvent clears box.
            int selection = box.selection;
            endEvent();
            if (selection == 0) {
                GameCanvas.setScreen(new SceneChange(new GameMenu(this, (byte) 6)));
            }
        } else if (pageDone) {
            if (++page < speaker.route.length) {
                openPage();
            } else {
                endEvent();
            }
        }
    }

    private void endEvent() {
        speaker = null;
        box = null;
        GameData.dialogOpen = false;
        GameData.sceneBusy = false;
        Keys.clear();
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        TileMap map = level.map;
        map.paint(g);
        NodeList order = new NodeList();
        order.addOrdered(player);
        for (int i = 0; i < level.entities.length; i++) {
            order.addOrdered(level.entities[i]);
        }
        order.rewind();
        for (int i = 0; i < order.size(); i++) {
            Entity e = (Entity) order.next();
            // Screen position is the map's screen origin minus the camera plus the world position:
            // viewX 0, offsetX 240 and x 300 give 60.
            e.anim.setPosition(GameData.viewX - map.offsetX + e.x, GameData.viewY - map.offsetY + e.y);
            e.anim.draw(g);
        }
        if (box != null) {
            box.paint(g);
        }
    }

    /**
     * Event 1, sent when the MIDlet is hidden, opens the game menu, but not while an event is
     * open: as with the left soft key, its TextBox modes would carry into the menu.
     */
    public final void onKeyEvent(int key) {
        if (key == 1 && !GameData.dialogOpen) {
            GameCanvas.setScreen(new SceneChange(returnScreen));
        }
    }
}
