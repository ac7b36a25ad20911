/*
 * Checks the world of a new game, opened fresh before each test and driven only by key presses and
 * frames. The tests cover walking and walls, diagonal digit keys, scrolling to every map edge,
 * talking, touch events, the inn choice, the save point and the game menu. The helpers work
 * together: walk repeats a key, character finds an entity by the first entry of its route, box and
 * text read the private text box, and readEvent pages through dialogue and collects it. SaveTest
 * reuses walk to reach the same spot.
 */
package cn.com.garrevel;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import unnamed.*;

/**
 * The world of a new game, opened from the main menu.
 */
public class WorldTest extends GameTest {
    GameSettings world;
    Player player;

    @Before
    public void startNewGame() throws Exception {
        world = newGame();
        player = world.player;
    }

    static void walk(int key, int steps) {
        for (int i = 0; i < steps; i++) {
            press(key);
        }
    }

    /**
     * Throws an AssertionError carrying the name, so a missing character fails the test by name.
     */
    Entity character(String name) {
        for (int i = 0; i < GameSettings.level.entities.length; i++) {
            if (GameSettings.level.entities[i].route[0].equals(name)) {
                return GameSettings.level.entities[i];
            }
        }
        throw new AssertionError(name);
    }

    /**
     * The box is a private field of the world and can be null between events, which is why
     * readEvent checks for null.
     */
    TextBox box() throws Exception {
        return (TextBox) field(world, "box");
    }

    @Test
    public void newGameHasPartyMapAndLeader() throws Exception {
        assertTrue(GameData.heroActive[0] && GameData.heroActive[1] && !GameData.heroActive[2]);
        assertEquals("沈知远", GameData.heroes[0].name);
        assertEquals(500, GameData.gold);
        assertTrue(GameData.viewWidth > 240 && GameData.viewHeight > 320);
        // Every test starts with the leader on tile (3,3).
        assertEquals(3, player.tileX);
        assertEquals(3, player.tileY);
        assertNotNull(player.anim);
        // the leader's colour (c0.png) is painted at his place
        assertEquals(0xc82828, pixel(player.x - 2, player.y));
    }

    @Test
    public void walkingStopsAtWallsAndDigitsWalkDiagonally() throws Exception {
        // From row 3, five UP presses stop at row 1, so walls block the rest. Facing 2 is the
        // value left by moving up.
        walk(UP, 5);
        assertEquals(1, player.tileY);
        assertEquals(2, player.facing);
        // The '9' key moves one tile right and one down at once, from (3,1) to (4,2).
        walk('9', 1);
        assertEquals(4, player.tileX);
        assertEquals(2, player.tileY);
        walk(LEFT, 6);
        assertEquals(1, player.tileX);
    }

    @Test
    public void viewFollowsThePlayerToEveryEdge() throws Exception {
        TileMap map = GameSettings.level.map;
        assertEquals(0, map.offsetX);
        // column 17, off screen at the start, is emptied: it must scroll in black
        short[][] tiles = (short[][]) field(map, "tiles");
        for (int row = 0; row < tiles.length; row++) {
            tiles[row][17] = 0;
        }
        walk(RIGHT, 2);
        walk(DOWN, 9);
        walk(RIGHT, 20);
        assertEquals(18, player.tileX);
        // At the right edge the offset is clamped to the map width minus the 240-pixel screen
        // width.
        assertEquals(GameData.viewWidth - 240, map.offsetX);
        assertEquals(0, pixel(17 * 16 - map.offsetX + 8, 40));
        walk(LEFT, 8);
        walk(DOWN, 2);
        walk(LEFT, 2);
        walk(DOWN, 20);
        assertEquals(28, player.tileY);
        // At the bottom edge the offset is likewise clamped to the map height minus the 320-pixel
        // screen height.
        assertEquals(GameData.viewHeight - 320, map.offsetY);
        walk(LEFT, 10);
        assertEquals(0, map.offsetX);
        // the map's pixels move with the view: the bottom wall row is on screen now
        assertEquals(0x6e6e6e, pixel(5, 315));
    }

    static String text(TextBox box) throws Exception {
        return new String((char[]) field(box, "chars"));
    }

    /** Presses confirm until the open event closes, returning the text of each page. */
    String readEvent() throws Exception {
        // At most 12 presses are made. A page is added only when its text is not already
        // collected, so a page shown over several presses appears once, each followed by '|'.
        StringBuffer pages = new StringBuffer();
        for (int i = 0; i < 12 && GameData.dialogOpen; i++) {
            TextBox box = box();
            if (box != null && pages.indexOf(text(box)) < 0) {
                pages.append(text(box)).append('|');
            }
            press(FIRE);
        }
        assertFalse(GameData.dialogOpen);
        return pages.toString();
    }

    @Test
    public void facedTalkerSpeaksItsPagesWithMarkupUnderItsName() throws Exception {
        // Three RIGHT presses end in column 5 rather than 6, so the talker blocks one step and the
        // player ends facing it.
        walk(RIGHT, 3);
        assertEquals(5, player.tileX);
        assertFalse(GameData.dialogOpen);
        press(FIRE);
        // Talking opens the dialog and marks the scene busy. The caption is the talker's name, and
        // colour changes show that its markup was read.
        assertTrue(GameData.dialogOpen && GameData.sceneBusy);
        assertEquals("村长", TextBox.caption);
        assertNotNull(field(box(), "colorChanges"));
        assertEquals("沈知远，欢迎来到青云镇！长老正在等你。|听说你带着金创药，真是太好了。|", readEvent());
        // Closing the event clears the busy flag and leaves the player where he was.
        assertFalse(GameData.sceneBusy);
        assertEquals(5, player.tileX);
    }

    @Test
    public void pushingTowardTheGuardStopsThePlayerAndStartsItsEvent() throws Exception {
        walk(RIGHT, 2);
        walk(DOWN, 8);
        walk(RIGHT, 5);
        walk(DOWN, 5);
        assertEquals(16, player.tileY);
        assertFalse(GameData.dialogOpen);
        press(DOWN);
        // The blocked step leaves the player more than 8 pixels above the guard, yet the push
        // still starts the guard's event.
        assertTrue(player.y < character("守卫").y - 8);
        assertEquals("前方危险，不能过去！|", readEvent());
    }

    @Test
    public void oneShotCharacterReactsOnTouchOnlyOnce() throws Exception {
        // The old man is fetched first so his done flag can be checked after the touch.
        Entity oldMan = character("神秘老人");
        walk(DOWN, 7);
        assertEquals(10, player.tileY);
        assertTrue(oldMan.done);
        assertEquals("年轻人，这里只能来一次，好自为之。|", readEvent());
        // Stepping away and back onto him, then waiting two frames, opens nothing because he is
        // already done.
        walk(UP, 1);
        walk(DOWN, 1);
        frames(2);
        assertFalse(GameData.dialogOpen);
    }

    @Test
    public void innRestoresActiveHeroesWhenTheFirstRowIsChosen() throws Exception {
        // The inn should raise lowered stats back to their computed values. Stat 0 of hero 0 and
        // stat 1 of hero 1 are lowered first.
        GameData.heroes[0].statValues[0] = 10;
        GameData.heroes[1].statValues[1] = 1;
        walk(DOWN, 2);
        walk(RIGHT, 7);
        assertEquals(9, player.tileX);
        // FIRE is pressed up to six times until the two-row choice appears.
        for (int i = 0; i < 6 && !GameState.choiceActive; i++) {
            press(FIRE);
        }
        assertTrue(GameState.choiceActive);
        assertEquals("住店（恢复体力）\n不用了", text(box()));
        // DOWN then UP returns the cursor to the first row before confirming.
        press(DOWN);
        press(UP);
        press(FIRE);
        frames(1);
        assertFalse(GameData.dialogOpen);
        assertEquals(GameData.heroes[0].computeStats()[0], GameData.heroes[0].statValues[0]);
        assertEquals(GameData.heroes[1].computeStats()[1], GameData.heroes[1].statValues[1]);

        GameData.heroes[0].statValues[0] = 10;
        for (int i = 0; i < 6 && !GameState.choiceActive; i++) {
            press(FIRE);
        }
        frames(1);
        // Choosing the second row closes the event and leaves the lowered stat at 10.
        press(DOWN);
        press(FIRE);
        frames(1);
        assertFalse(GameData.dialogOpen);
        assertEquals(10, GameData.heroes[0].statValues[0]);
    }

    @Test
    public void savePointOpensTheSaveScreenOnLeftSoftKey() throws Exception {
        walk(DOWN, 3);
        walk(RIGHT, 11);
        walk(UP, 1);
        assertEquals(6, player.tileY);
        press(FIRE);
        frames(1);
        // The save point shows its question first, and hiding the canvas while it is open keeps
        // the world current.
        assertTrue(GameState.infoVisible);
        canvas.hideNotify();
        frames(1);
        assertSame("hiding keeps the open question in the world", world, GameCanvas.currentScreen);
        press(SOFT2);
        assertFalse(GameData.dialogOpen);
        assertSame(world, GameCanvas.currentScreen);
        press(FIRE);
        frames(1);
        // After SOFT2 closes the question, FIRE asks again, and SOFT1 opens the game menu directly
        // in its save-list state 6.
        press(SOFT1);
        frames(1);
        assertTrue(GameCanvas.currentScreen instanceof GameMenu);
        assertEquals((byte) 6, field(GameCanvas.currentScreen, "state"));
    }

    @Test
    public void leftSoftKeyOrHidingOpensTheGameMenuAndBackReturns() throws Exception {
        walk(DOWN, 1);
        press(SOFT1);
        frames(1);
        // SOFT1 opens the world's return screen, and SOFT2 returns to the world with the player
        // still on row 4.
        assertSame(world.returnScreen, GameCanvas.currentScreen);
        press(SOFT2);
        assertSame(world, GameCanvas.currentScreen);
        assertEquals(4, player.tileY);

        // With no event open, hiding the canvas opens the same game menu.
        canvas.hideNotify();
        frames(1);
        assertSame(world.returnScreen, GameCanvas.currentScreen);
    }
}
