package unnamed;

import javax.microedition.lcdui.Graphics;

import cn.com.garrevel.GameCanvas;

/**
 * GameCanvas's first screen: a plain frame that hands on to the sound question.
 */
public final class StartScreen implements Screen2 {
    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
    }

    public final void update() {
        GameCanvas.setScreen(new SceneChange(new SoundOptionScreen()));
    }

    public final void onKeyEvent(int key) {
    }

    public final void loadResources() {
    }
}
