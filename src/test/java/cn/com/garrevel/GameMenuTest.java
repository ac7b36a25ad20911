/*
 * Tests the in-game menu by pressing keys and running frames through GameTest, and reads the
 * menu's private fields by reflection. Each test starts a new game, and the left soft key opens
 * the menu. Helpers move the cursor to an entry, wait for a state while keeping the last message
 * shown, and sample the status panel's pixels. The assertions check hero stats, equipment and
 * GameData counts after items, equipment and skills are used.
 */
package cn.com.garrevel;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import unnamed.*;

/**
 * The game menu, opened with the left soft key in the world of a new game.
 */
public class GameMenuTest extends GameTest {
    GameMenu menu;
    /**
     * Taken from GameData.heroes after the new game, so each test sees that game's first two
     * heroes.
     */
    HeroStats hero0;
    HeroStats hero1;

    @Before
    public void openGameMenu() throws Exception {
        newGame();
        hero0 = GameData.heroes[0];
        hero1 = GameData.heroes[1];
        press(SOFT1);
        // A further frame runs after the press before currentScreen is read, and the cast fails if
        // the menu is not current by then.
        frames(1);
        menu = (GameMenu) GameCanvas.currentScreen;
    }

    int state() throws Exception {
        // The field is read as a Byte, so state must stay a byte field in GameMenu.
        return ((Byte) field(menu, "state")).byteValue();
    }

    void entry(int cursor) throws Exception {
        // Only DOWN moves the cursor here, one frame per press, until it equals the wanted entry;
        // FIRE then opens that entry.
        while (((Byte) field(menu, "cursor")).byteValue() != cursor) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Runs frames until the menu reaches state, returning the last message's text. */
    String waitFor(int state) throws Exception {
        String message = null;
        // Runs at most 200 frames. message keeps the text of the last messageBox seen, so a
        // message that has already closed when the state is reached is still returned.
        for (int i = 0; i < 200 && state() != state; i++) {
            frames(1);
            Object box = field(menu, "messageBox");
            if (box != null) {
                message = new String((char[]) field(box, "chars"));
            }
        }
        assertEquals(state, state());
        return message;
    }

    /** The first hero's life and its maximum, drawn right-aligned at x 175. */
    static int[] lifeNumbers() {
        int[] rgb = new int[80 * 8];
        // Samples an 80 by 8 block from x 95 to 174 and y 9 to 16, ending just left of the right
        // edge at 175.
        screen.getRGB(rgb, 0, 80, 95, 9, 80, 8);
        return rgb;
    }

    @Test
    public void cursorMovesWithInfoAndBackReturnsToTheWorld() throws Exception {
        assertEquals(GameData.gold, ((PlayerData) field(menu, "player")).gold);
        int[] life = lifeNumbers();
        // Setting life to 5 has to change the sampled pixels, so the panel must be drawn from the
        // hero's current values.
        hero0.statValues[0] = 5;
        frames(1);
        assertFalse("the status panel draws the hero's values", java.util.Arrays.equals(life, lifeNumbers()));
        // UP puts the cursor on 8 and DOWN moves it back to the entry titled 金钱; the info title
        // follows the cursor.
        press(UP);
        assertEquals((byte) 8, field(menu, "cursor"));
        assertEquals("帮助", field(menu, "infoTitle"));
        press(DOWN);
        assertEquals("金钱", field(menu, "infoTitle"));
        press(SOFT2);
        assertSame(GameSettings.current, GameCanvas.currentScreen);
    }

    @Test
    public void itemOnOneHeroRaisesItsStatUpToTheMaximumAndUsesOneUp() throws Exception {
        // Starting from 50, the item's 50 points bring hero1's life to 100. Item 0's count falls
        // to 1.
        hero1.statValues[0] = 50;
        entry(2);
        assertEquals(2, state());
        // FIRE picks the first item and opens target choice in state 12; RIGHT moves the target to
        // hero1.
        press(FIRE);
        assertEquals(12, state());
        press(RIGHT);
        press(FIRE);
        assertEquals("苏晚禾得到了50点生命", waitFor(2));
        assertEquals(100, hero1.statValues[0]);
        assertEquals(1, GameData.itemCounts[0]);

        // The second use, from a life of 100, ends at computeStats()[0], so the gain stops at the
        // maximum. With item 0 used up, the list's first index becomes 1.
        hero1.statValues[0] = 100;
        press(FIRE);
        press(FIRE);
        waitFor(2);
        assertEquals(hero1.computeStats()[0], hero1.statValues[0]);
        assertEquals(0, GameData.itemCounts[0]);
        assertEquals(new Integer(1), ((java.util.Vector) field(menu, "itemIndices")).elementAt(0));
    }

    @Test
    public void itemOnAllHeroesRaisesEveryActiveHero() throws Exception {
        hero0.statValues[0] = 10;
        hero0.statValues[1] = 25;
        hero1.statValues[0] = 10;
        entry(2);
        // The second item acts on all heroes at once, with no target choice before waitFor. Each
        // life goes from 10 to 40, and hero0's mana is raised to its maximum.
        press(DOWN);
        press(FIRE);
        waitFor(2);
        assertEquals(40, hero0.statValues[0]);
        assertEquals(hero0.computeStats()[1], hero0.statValues[1]);
        assertEquals(40, hero1.statValues[0]);
        assertEquals(0, GameData.itemCounts[1]);
        // Item 1's count reaches 0, and the list is left with 3 rows.
        assertEquals(3, ((ScrollList) field(menu, "itemList")).items.size());
    }

    @Test
    public void equipmentChangesAndRemovesWithBonuses() throws Exception {
        entry(3);
        assertEquals(3, state());
        int attack = hero0.computeStats()[2];
        // Two FIREs pass through state 20 to the equipment list in state 11, which offers 2 rows;
        // DOWN and FIRE take the second.
        press(FIRE);
        assertEquals(20, state());
        press(FIRE);
        assertEquals(11, state());
        assertEquals(2, ((ScrollList) field(menu, "equipList")).items.size());
        press(DOWN);
        press(FIRE);
        assertEquals(3, state());
        assertEquals(1, hero0.equipment[0]);
        assertEquals(2, GameData.equipCounts[0]);
        assertEquals(0, GameData.equipCounts[1]);
        // After the change, slot 0 holds item 1 and attack is 7 higher than before.
        assertEquals(attack + 7, hero0.computeStats()[2]);

        int hp = hero0.computeStats()[0];
        // DOWN moves to slot 1. In its list, RIGHT then FIRE leaves the slot at -1, item 3's count
        // at 1, and maximum life 20 lower.
        press(DOWN);
        press(FIRE);
        press(RIGHT);
        press(FIRE);
        assertEquals(-1, hero0.equipment[1]);
        assertEquals(1, GameData.equipCounts[3]);
        assertEquals(hp - 20, hero0.computeStats()[0]);
    }

    @Test
    public void fixedSlotCannotBeChanged() throws Exception {
        entry(3);
        // RIGHT switches to hero1 and UP moves to its last slot. Confirming a piece there gives
        // state 18 with the fixed-slot message instead of a change.
        press(RIGHT);
        press(UP);
        press(FIRE);
        press(FIRE);
        assertEquals(11, state());
        press(FIRE);
        assertEquals(18, state());
        assertEquals("装备固定不可更换!", new String((char[]) field(field(menu, "messageBox"), "chars")));
        waitFor(3);
        // After the message closes, slot 3 still holds piece 6.
        assertEquals(6, hero1.equipment[3]);
    }

    @Test
    public void skillOnOneHeroCostsTheCasterMana() throws Exception {
        // The skill adds 40 to hero1's life, 20 to 60, and hero0's mana ends at 22.
        hero1.statValues[0] = 20;
        entry(4);
        assertEquals(4, state());
        press(FIRE);
        assertEquals(14, state());
        press(RIGHT);
        press(FIRE);
        assertEquals("苏晚禾得到了40点生命", waitFor(14));
        assertEquals(60, hero1.statValues[0]);
        assertEquals(22, hero0.statValues[1]);
    }

    @Test
    public void skillOnAllHeroesFailsWithoutEnoughMana() throws Exception {
        entry(4);
        // RIGHT makes hero1 the caster, and each FIRE pair casts on all heroes. Mana goes to 25
        // after the first cast and to 0 after the second, so each cast costs 25.
        press(RIGHT);
        press(FIRE);
        press(FIRE);
        waitFor(14);
        assertEquals(25, hero1.statValues[1]);
        press(FIRE);
        waitFor(14);
        assertEquals(0, hero1.statValues[1]);
        // With 0 mana a third cast gives state 19 and spends nothing; LEFT returns to skill choice
        // in state 14.
        press(FIRE);
        assertEquals(19, state());
        assertEquals(0, hero1.statValues[1]);
        press(LEFT);
        assertEquals(14, state());
    }

    @Test
    public void soundSettingIsStoredOnConfirm() throws Exception {
        GameData.soundEnabled = true;
        // A menu opened over GameSettings.current after soundEnabled is set, so it starts from
        // that value.
        menu = (GameMenu) open(new GameMenu(GameSettings.current));
        entry(5);
        // RIGHT then SOFT2 backs out and keeps the old value. FIRE, RIGHT, FIRE confirms the
        // change and returns to state 0.
        press(RIGHT);
        press(SOFT2);
        assertTrue(GameData.soundEnabled);
        press(FIRE);
        press(RIGHT);
        press(FIRE);
        assertFalse(GameData.soundEnabled);
        assertEquals(0, state());
    }

    @Test
    public void mainMenuEntryLeavesTheGame() throws Exception {
        entry(7);
        // One more frame lets the main menu become current. It is in state 1, and the world screen
        // GameSettings.current is null.
        frames(1);
        assertTrue(GameCanvas.currentScreen instanceof MenuScreen);
        assertNull(GameSettings.current);
        assertEquals((byte) 1, field(GameCanvas.currentScreen, "state"));
    }

    @Test
    public void saveEntryListsFourRecords() throws Exception {
        entry(6);
        assertEquals(6, state());
        // With no saves the info box's first line is 记录为空.
        assertEquals("记录为空", ((java.util.Vector) field(field(menu, "infoBox"), "lines")).elementAt(0));
        // UP from the first record moves recordCursor to 3 with the title 记录3, which matches four
        // records numbered 0 to 3.
        press(UP);
        assertEquals(3, field(menu, "recordCursor"));
        assertEquals("记录3", field(menu, "infoTitle"));
        press(SOFT2);
        assertEquals(0, state());
    }
}
