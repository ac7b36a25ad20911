/*
 * Runs the game: a background thread updates the current screen and repaints it about every 50 ms,
 * while the key callbacks keep a shared bitmask of held keys in Keys. The current screen is a
 * static field, so any code can swap screens with setScreen and the next frame uses the new one.
 * paint lets the screen draw, then fills white over everything outside a 240 by 320 area.
 * hideNotify sets the pause flag on the game screens and stops the music when the canvas is
 * hidden.
 */
package cn.com.garrevel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.ActionScreen;
import unnamed.GameContext;
import unnamed.GameData;
import unnamed.GameMenu;
import unnamed.GameSettings;
import unnamed.Keys;
import unnamed.MenuScene;
import unnamed.MenuScreen;
import unnamed.Screen2;
import unnamed.SoundPlayer;
import unnamed.StartScreen;
import unnamed.TitleScreen;

public final class GameCanvas
        extends Canvas
        implements Runnable
{
    /**
     * volatile so that stop(), called from another thread, ends the loop in run at its next check.
     */
    private volatile Thread thread;
    private long frameTime;
    public static Screen2 currentScreen;
    public static boolean paused = false;

    public GameCanvas()
    {
        GameData.music = new SoundPlayer();
        setFullScreenMode(true);
        GameData.init();
        currentScreen = new StartScreen();
    }

    public final void start()
    {
        this.thread = new Thread(this);
        this.thread.start();
    }

    public final void stop()
    {
        this.thread = null;
    }

    public final void run()
    {
        Thread local = Thread.currentThread();
        // The loop runs only while this thread is the one in the field; stop() or a later start()
        // replaces the field, and this loop then exits.
        while (local == this.thread)
            try
            {
                this.frameTime = System.currentTimeMillis();
                currentScreen.update();
                repaint();
                // serviceRepaints blocks until paint has run, so the measured time covers both
                // update and drawing. Example: a 30 ms frame waits 20 ms more.
                serviceRepaints();
                this.frameTime = (System.currentTimeMillis() - this.frameTime);
                // keep a frame at least 50 ms long
                if (this.frameTime < 50L)
                    synchronized (this)
                    {
                        wait(50L - this.frameTime);
                    }
                else
                    Thread.yield();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
    }

    protected final void paint(Graphics g)
    {
        currentScreen.paint(g);
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(16777215);
        g.fillRect(0, 320, getWidth(), getHeight() - 320);
        g.fillRect(240, 0, getWidth() - 240, getHeight());
    }

    public static void setScreen(Screen2 screen)
    {
        currentScreen = screen;
    }

    public static Screen2 getScreen()
    {
        return currentScreen;
    }

    protected final void keyPressed(int code)
    {
        // The raw key code and its game action each set their own bit, so a screen can test either
        // one; pressed takes a copy of all held bits.
        Keys.held |= Keys.keyMask(code);
        int gameAction;
        if ((gameAction = getGameAction(code)) != 0)
            Keys.held |= Keys.keyMask(gameAction);
        Keys.pressed = Keys.held;
    }

    protected final void keyReleased(int code)
    {
        // XOR with all ones inverts the mask, so only the released key's bits are cleared.
        Keys.held &= (Keys.keyMask(code) ^ 0xFFFFFFFF);
        int gameAction;
        if ((gameAction = getGameAction(code)) != 0)
            Keys.held &= (Keys.keyMask(gameAction) ^ 0xFFFFFFFF);
    }

    public final void showNotify()
    {
    }

    public final void hideNotify()
    {
        if ((currentScreen instanceof MenuScreen) || (currentScreen instanceof MenuScene) || (currentScreen instanceof ActionScreen) || (currentScreen instanceof GameContext) || (currentScreen instanceof GameMenu) || (currentScreen instanceof TitleScreen))
        {
            Keys.clear();
            paused = true;
        }
        GameData.music.stop();
        // A GameSettings screen gets event 1 instead of the pause flag.
        if ((currentScreen instanceof GameSettings))
        {
            Keys.clear();
            currentScreen.onKeyEvent(1);
        }
    }
}
