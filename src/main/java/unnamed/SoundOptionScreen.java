package unnamed;

import javax.microedition.lcdui.Graphics;

import cn.com.garrevel.GameCanvas;

/**
 * Two-choice screen that sets GameData.soundOn and moves to the menu through a scene change.
 */
public final class SoundOptionScreen implements Screen2 {
    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(16777215);
        g.drawString("\u662f\u5426\u5f00\u542f\u58f0\u97f3", 120, 160, 17);
        String label = "\u5426";
        String label2 = "\u662f";
        ImageUtil.drawButton(g, label2, 2, 318, 36, 0, 15525835);
        ImageUtil.drawButton(g, label, 238, 318, 40, 0, 15525835);
    }

    public final void update() {
        // Key 32768 turns sound on and 65536 turns it off. Both lead to the same menu.
        if (Keys.isPressed(32768)) {
            GameData.soundOn = true;
            GameCanvas.setScreen(new SceneChange(new MenuScreen(true)));
        }
        if (Keys.isPressed(65536)) {
            GameData.soundOn = false;
            GameCanvas.setScreen(new SceneChange(new MenuScreen(true)));
        }
        // Clears key state on every update, whether or not a key was handled.
        Keys.clear();
    }

    public final void onKeyEvent(int key) {
    }

    public final void onHide() {
    }

    public final int nextScreenId() {
        return 0;
    }
}
