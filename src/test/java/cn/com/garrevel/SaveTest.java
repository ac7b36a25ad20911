/*
 * Plays a new game into save slot 1 from the in-game menu and checks the record's fields. It then
 * checks that overwriting the slot asks first, and that GameData.init rebuilds the records from
 * the store. Finally it loads slot 1 from the main menu and checks that position, hero, gold and
 * counts all come back. The test reads the menu's private state byte to follow its steps: 6 is the
 * save list, 17 is saving and 16 is the overwrite question.
 */
package cn.com.garrevel;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;

import unnamed.*;

/**
 * Saving from the game menu into the record store and loading from the main menu's records.
 */
public class SaveTest extends GameTest {
    /**
     * Reads the menu's private state byte through the reflective field helper and widens it, so it
     * can be compared with int literals.
     */
    static int state(Object menu) throws Exception {
        return ((Byte) field(menu, "state")).byteValue();
    }

    /**
     * SOFT1 opens the game menu, and one frame lets it become the current screen. Five DOWN
     * presses and FIRE then reach the save list, and the state check makes sure each caller starts
     * from there.
     */
    static GameMenu openSaveList() throws Exception {
        press(SOFT1);
        frames(1);
        GameMenu menu = (GameMenu) GameCanvas.currentScreen;
        for (int i = 0; i < 5; i++) {
            press(DOWN);
        }
        press(FIRE);
        assertEquals(6, state(menu));
        return menu;
    }

    @Test
    public void savedGameLoadsBackWithEveryValue() throws Exception {
        newGame();
        WorldTest.walk(DOWN, 2);
        WorldTest.walk(RIGHT, 1);
        frames(37);
        HeroStats hero = GameData.heroes[0];
        hero.statValues[0] = 77;
        hero.equipment[0] = 1;
        // Applying the equipment here makes derived stats include item 1; after loading, the test
        // expects stat 2 to be the base table value plus 12.
        hero.applyEquipment();
        hero.spareBonus = 42;
        GameData.gold = 321;
        GameData.itemCounts[2] = 9;
        GameData.equipCounts[1] = 0;
        int ticks = GameData.playTicks;

        GameMenu menu = openSaveList();
        // DOWN moves from slot 0 to slot 1, which is empty, so FIRE saves at once. The menu shows
        // the saving state for exactly one frame.
        press(DOWN);
        press(FIRE);
        assertEquals(17, state(menu));
        frames(1);
        assertEquals(6, state(menu));
        GameData.Record record = GameData.records[1];
        assertTrue(record.used);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), record.year);
        assertEquals(1, record.level);
        assertEquals(1, record.stage);
        assertEquals(321, record.score);
        // The record stores play time at 20 ticks per second; for example, 1240 ticks is 62
        // seconds, stored as minutes 1 and seconds 2.
        assertEquals(ticks / 20, record.minutes * 60 + record.seconds);

        // overwriting asks first
        GameData.gold = 654;
        // FIRE on a used slot asks first, and SOFT2 declines, leaving the score at 321. FIRE then
        // SOFT1 accepts, and the slot is read again through the array after one frame.
        press(FIRE);
        assertEquals(16, state(menu));
        press(SOFT2);
        assertEquals(6, state(menu));
        assertEquals(321, record.score);
        press(FIRE);
        press(SOFT1);
        frames(1);
        assertEquals(654, GameData.records[1].score);

        // a restart reads the records from the store
        GameData.records = null;
        // With the array cleared, init has to read the store again; slot 0 was never written, so
        // it stays unused.
        GameData.init();
        assertTrue(GameData.records[1].used);
        assertFalse(GameData.records[0].used);
        assertEquals(654, GameData.records[1].score);

        // back to the main menu, and load record 1
        press(SOFT2);
        press(DOWN);
        press(FIRE);
        frames(1);
        MenuScreen main = (MenuScreen) GameCanvas.currentScreen;
        press(DOWN);
        press(FIRE);
        press(DOWN);
        press(FIRE);
        frames(1);
        assertEquals(1, GameData.selectedSlot);
        Player player = GameSettings.current.player;
        assertNotSame(main, GameCanvas.currentScreen);
        // Tile (4,5) is the start tile (3,3) moved 2 down and 1 right before saving. Facing 3
        // matches the last walk, to the right.
        assertEquals(4, player.tileX);
        assertEquals(5, player.tileY);
        assertEquals(3, player.facing);
        hero = GameData.heroes[0];
        assertEquals(77, hero.statValues[0]);
        assertEquals(1, hero.equipment[0]);
        assertEquals(GameData2.heroes[0].statTable[2][0] + 12, hero.computeStats()[2]);
        assertEquals(42, hero.spareBonus);
        assertEquals(1, hero.skills.size());
        assertEquals(654, GameData.gold);
        assertEquals(9, GameData.itemCounts[2]);
        assertEquals(0, GameData.equipCounts[1]);
        assertTrue(GameData.heroActive[1] && !GameData.heroActive[2]);
        // Play time is carried by the record rather than reset, so it is at least the value taken
        // before saving.
        assertTrue(GameData.playTicks >= ticks);
    }
}
