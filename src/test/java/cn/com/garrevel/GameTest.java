package cn.com.garrevel;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;

import unnamed.GameData;
import unnamed.GameSettings;
import unnamed.Keys;
import unnamed.MenuScreen;
import unnamed.SceneChange;
import unnamed.Screen2;

/**
 * Starts the real MIDlet once per test class in MicroEmulator's headless mode, then stops its
 * frame loop so that tests run frames one at a time and press keys through GameCanvas.
 */
public abstract class GameTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;
    static GameCanvas canvas;
    static Image screen;

    @BeforeClass
    public static void startMidlet() throws Exception {
        if (canvas != null) {
            return;
        }
        org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "cn.com.garrevel.GameMIDlet" });
        for (int i = 0; i < 200 && (GameMIDlet.instance == null || !(Display.getDisplay(GameMIDlet.instance).getCurrent() instanceof GameCanvas)); i++) {
            Thread.sleep(50);
        }
        canvas = (GameCanvas) Display.getDisplay(GameMIDlet.instance).getCurrent();
        canvas.stop();
        Thread.sleep(200);
        screen = Image.createImage(240, 320);
    }

    /** Runs n frames as GameCanvas.run does: update, then paint. */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameCanvas.currentScreen.update();
            canvas.paint(screen.getGraphics());
        }
    }

    /** Presses a key, runs a frame and releases it. */
    static void press(int code) {
        canvas.keyPressed(code);
        frames(1);
        canvas.keyReleased(code);
    }

    /** Holds a key for n frames. */
    static void hold(int code, int n) {
        canvas.keyPressed(code);
        frames(n);
        canvas.keyReleased(code);
    }

    /** Shows a screen through SceneChange, as the game does, and runs frames until it is current. */
    static Screen2 open(Screen2 target) {
        Keys.clear();
        GameCanvas.setScreen(new SceneChange(target));
        frames(1);
        return GameCanvas.currentScreen;
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Whether the music's MMAPI player is started. */
    static boolean playing() throws Exception {
        javax.microedition.media.Player player = (javax.microedition.media.Player) field(GameData.music, "player");
        return player != null && player.getState() == javax.microedition.media.Player.STARTED;
    }

    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Chooses new game in the main menu and returns the world it opens. */
    static GameSettings newGame() {
        open(new MenuScreen(false));
        press(FIRE);
        frames(1);
        return (GameSettings) GameCanvas.currentScreen;
    }
}
