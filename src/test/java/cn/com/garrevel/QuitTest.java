/*
 * Checks the main menu's quit entry. UP selects it and FIRE asks in state 6, and SOFT2 returns to
 * state 1. Confirming with two FIREs ends the MIDlet and leaves GameMIDlet.instance null.
 */
package cn.com.garrevel;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.*;

public class QuitTest extends GameTest {
    @Test
    public void quitAsksThenBackReturnsAndConfirmEndsTheMidlet() throws Exception {
        MenuScreen menu = (MenuScreen) open(new MenuScreen(false));
        press(UP);
        press(FIRE);
        assertEquals((byte) 6, field(menu, "state"));
        press(SOFT2);
        assertEquals((byte) 1, field(menu, "state"));
        press(FIRE);
        press(FIRE);
        assertNull(GameMIDlet.instance);
    }
}
