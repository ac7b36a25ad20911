package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the game. GameCanvas calls paint, update and onKeyEvent; SceneChange calls
 * loadResources once before the screen is shown.
 */
public interface Screen2 {
    void paint(Graphics g);

    void update();

    void onKeyEvent(int key);

    void loadResources();
}
