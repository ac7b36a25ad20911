/*
 * Tests the main menu screen, opened through SceneChange as a fresh MenuScreen(false) before each
 * test. It covers the intro animation and scrolling cover, entry selection with wrapping and digit
 * keys, the load list with its no-record notice, the sound switch, and the help and about texts.
 * The menu's byte state and other private fields are read by reflection.
 */
package cn.com.garrevel;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import unnamed.*;

/**
 * The main menu's entries, through MenuScreen as the sound question opens it.
 */
public class MenuTest extends GameTest {
    MenuScreen menu;

    @Before
    public void openMenu() throws Exception {
        menu = (MenuScreen) open(new MenuScreen(false));
    }

    static byte state(Object menu) throws Exception {
        return ((Byte) field(menu, "state")).byteValue();
    }

    @Test
    public void introAnimationThenAnyKeyShowsEntriesThatWrap() throws Exception {
        // With true the intro plays: it is not finished after 15 frames and is finished after the
        // 16th.
        menu = (MenuScreen) open(new MenuScreen(true));
        MenuAnimation anim = (MenuAnimation) field(menu, "menuAnim");
        frames(15);
        assertFalse(anim.finished);
        frames(1);
        assertTrue(anim.finished);
        int coverX = ((Integer) field(menu, "coverX")).intValue();
        frames(1);
        assertEquals("the cover scrolls", coverX - 1, ((Integer) field(menu, "coverX")).intValue());
        assertEquals(0, state(menu));
        // Any key, here the digit 0, moves state 0 to 1 and restarts the animation.
        press('0');
        assertEquals(1, state(menu));
        assertFalse(anim.finished);
        // UP from the first entry wraps to 6, DOWN wraps back, and the 8 key then leaves the
        // selection at 2.
        press(UP);
        assertEquals(6, field(menu, "selectedIndex"));
        press(DOWN);
        press('8');
        assertEquals(2, field(menu, "selectedIndex"));
    }

    @Test
    public void emptyRecordsShowNoRecordNoticeThatClosesByItself() throws Exception {
        press(DOWN);
        // DOWN then the 5 key opens the record list in state 2, and every one of the four records
        // is unused.
        press('5');
        assertEquals(2, state(menu));
        for (int i = 0; i < 4; i++) {
            assertFalse(GameData.records[i].used);
        }
        // SOFT1 on an empty record shows the notice in state 8, which returns to state 2 on its
        // own within 22 frames.
        press(SOFT1);
        assertEquals(8, state(menu));
        frames(22);
        assertEquals(2, state(menu));
        // FIRE on an empty record leaves the list in state 2; SOFT2 goes back to the entries.
        press(FIRE);
        press(FIRE);
        assertEquals(2, state(menu));
        press(SOFT2);
        assertEquals(1, state(menu));
    }

    @Test
    public void soundSwitchStoresOnlyOnConfirm() throws Exception {
        GameData.soundEnabled = true;
        // The menu is reopened after soundEnabled is set, so the switch starts from true.
        menu = (MenuScreen) open(new MenuScreen(false));
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(3, state(menu));
        // RIGHT then SOFT2 leaves the setting as it was. FIRE, RIGHT, FIRE stores false, and a
        // frame later the music player is not started.
        press(RIGHT);
        press(SOFT2);
        assertEquals(1, state(menu));
        assertTrue(GameData.soundEnabled);
        press(FIRE);
        press(RIGHT);
        press(FIRE);
        assertFalse(GameData.soundEnabled);
        frames(1);
        assertFalse(playing());
    }

    @Test
    public void helpAndAboutScrollAndClose() throws Exception {
        // Entry 4 is help and 5 is about. Each DOWN scrolls 5 pixels, so help reaches 10 after two
        // presses and UP takes it back to 5, while about stays at 0.
        for (int entry = 4; entry <= 5; entry++) {
            while (((Integer) field(menu, "selectedIndex")).intValue() != entry) {
                press(DOWN);
            }
            press(FIRE);
            assertEquals(entry, state(menu));
            Object text = field(menu, entry == 4 ? "helpText" : "aboutText");
            // help is taller than the view and scrolls; about's three lines fit and stay
            assertTrue(((String[]) field(text, "lines")).length >= (entry == 4 ? 7 : 3));
            press(DOWN);
            press(DOWN);
            int scrolled = ((Integer) field(text, "scrollY")).intValue();
            assertEquals(entry == 4 ? 10 : 0, scrolled);
            press(UP);
            assertEquals(Math.max(0, scrolled - 5), ((Integer) field(text, "scrollY")).intValue());
            press(SOFT2);
            assertEquals(1, state(menu));
        }
    }
}
