/*
 * Paints a black 240 by 320 screen with a centred prompt and two outlined labels, and each update
 * sets the sound flag from one of two key codes checked through Keys.justPressed. Key state is
 * cleared through Keys.clear after every update, whether or not a key matched.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import cn.com.garrevel.GameCanvas;

/**
 * Two-choice screen that sets GameData.soundEnabled and moves to the menu through a scene change.
 */
public final class SoundOptionScreen implements Screen2 {
    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(16777215);
        // Anchor 17 is TOP | HCENTER, so the prompt is centred on x 120.
        g.drawString("\u662f\u5426\u5f00\u542f\u58f0\u97f3", 120, 160, 17);
        ImageUtil.drawOutlinedText(g, "\u662f", 2, 318, 36, 0, 15525835);
        ImageUtil.drawOutlinedText(g, "\u5426", 238, 318, 40, 0, 15525835);
    }

    public final void update() {
        if (Keys.justPressed(32768)) {
            GameData.soundEnabled = true;
            // Both choices open the same menu screen; only the sound flag differs.
            GameCanvas.setScreen(new SceneChange(new MenuScreen(true)));
        }
        if (Keys.justPressed(65536)) {
            GameData.soundEnabled = false;
            GameCanvas.setScreen(new SceneChange(new MenuScreen(true)));
        }
        Keys.clear();
    }

    public final void onKeyEvent(int key) {
    }

    public final void loadResources() {
    }

    public final int nextScreenId() {
        return 0;
    }
}
