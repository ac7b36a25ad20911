/*
 * Runs the MIDlet's real frame loop until the sound question appears. It checks that SOFT2 turns
 * sound off and SOFT1 turns it on, each leading through a scene change to the main menu. It also
 * checks that pausing the MIDlet blanks the menu and stops music until a key is pressed.
 */
package cn.com.garrevel;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.*;

/**
 * The start, the sound question and the pause, through the running MIDlet.
 */
public class StartTest extends GameTest {
    @Test
    public void frameLoopLeadsToSoundQuestionWhoseKeysSetSoundAndOpenMenu() throws Exception {
        // The loop thread gets 400 ms to draw frames, and the 200 ms after stopping lets it finish
        // before the screen is checked.
        canvas.start();
        Thread.sleep(400);
        canvas.stop();
        Thread.sleep(200);
        assertTrue(GameCanvas.currentScreen instanceof SoundOptionScreen);

        press(SOFT2);
        assertFalse(GameData.soundEnabled);
        assertTrue(GameCanvas.currentScreen instanceof SceneChange);
        frames(1);
        MenuScreen menu = (MenuScreen) GameCanvas.currentScreen;
        assertEquals(true, field(menu, "showIntro"));
        assertNotNull(field(menu, "menuAnim"));

        // A fresh question screen is opened to cover the other soft key as well.
        open(new SoundOptionScreen());
        press(SOFT1);
        assertTrue(GameData.soundEnabled);
        frames(1);
        assertTrue(GameCanvas.currentScreen instanceof MenuScreen);
    }

    @Test
    public void hidingTheMidletPausesTheMenuAndStopsMusicUntilAKey() throws Exception {
        GameData.soundEnabled = true;
        open(new MenuScreen(false));
        frames(1);
        assertTrue(playing());
        // This pixel shows the menu is drawn; during the pause it reads black (0).
        assertEquals(0x1e285a, pixel(5, 115));

        GameMIDlet.instance.pauseApp();
        assertTrue(GameCanvas.paused);
        // Several frames pass while paused to show that the pause holds and that music stays off.
        frames(3);
        assertFalse(playing());
        assertEquals(0, pixel(5, 115));

        press(LEFT);
        assertFalse(GameCanvas.paused);
        frames(1);
        assertTrue(playing());
        assertEquals((byte) 1, field(GameCanvas.currentScreen, "state"));

        // Clearing the sound flag alone is enough to stop the music on the next frame.
        GameData.soundEnabled = false;
        frames(1);
        assertFalse(playing());
    }
}
