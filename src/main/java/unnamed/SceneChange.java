package unnamed;

import javax.microedition.lcdui.Graphics;

import cn.com.garrevel.GameCanvas;

/**
 * Transition to another screen: paints a plain screen, loads the target's resources once, clears
 * the keys and hands over.
 */
public final class SceneChange implements Screen2 {
    private Screen2 target;

    public SceneChange(Screen2 target) {
        this.target = target;
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
    }

    public final void update() {
        target.loadResources();
        Keys.clear();
        GameCanvas.setScreen(target);
    }

    public final void onKeyEvent(int key) {
    }

    public final void loadResources() {
    }
}
