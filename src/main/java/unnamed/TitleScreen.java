/*
 * Title screen: loadResources loads the images and menu music, update plays or stops the music per
 * the sound setting and moves to the menu through a SceneChange on any held key, and paint draws
 * the picture with a blinking prompt. While GameCanvas.paused is set, paint shows only a pause
 * notice and update stops the music until a key clears the flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import cn.com.garrevel.GameCanvas;

public final class TitleScreen
        implements Screen2
{
    private int tickCount;
    private Image backImage, titleImage;
    public final void paint(Graphics g) {
        g.setFont(Fonts.font);

        if(GameCanvas.paused){
            g.setColor(0);
            g.fillRect(0,110,240,100);
            g.setColor(0xff0000);
            g.drawString("游戏暂停",120,145,Graphics.TOP|Graphics.HCENTER);
            g.drawString("按任意键继续",120,175,Graphics.TOP|Graphics.HCENTER);
            return;
        }

            g.setFont(Fonts.font);
        g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(titleImage, 120, 270, Graphics.HCENTER | Graphics.BOTTOM);

        // blink the prompt
        if ((tickCount % 3) != 0)
            ImageUtil.drawOutlinedText(g, "请按任意键继续", 120, 270, Graphics.TOP | Graphics.HCENTER, 0xFF0000, 0x0);


    }

    public final void update()
    {
        if(GameCanvas.paused){
            // The return means the key that ends the pause does not open the menu in that same
            // frame.
            if(Keys.held !=0)
                GameCanvas.paused = false;
            GameData.music.stop();
            return;
        }

        if (GameData.soundEnabled)
        {
            GameData.music.play(GameData.music.volume);
        }
        else
        {
            GameData.music.stop();
        }

        // tickCount runs from 0 to 200 and wraps; the prompt is hidden on ticks divisible by 3,
        // one frame in three.
        this.tickCount += 1;
        if (this.tickCount > 200)
            this.tickCount = 0;
        if (Keys.held != 0)
        {
            GameCanvas.setScreen(new SceneChange(new MenuScreen(false)));
            Keys.clear();
        }
    }

    public final void onKeyEvent(int event)
    {
    }

    public final void loadResources()
    {
        this.backImage = ImageUtil.loadImage("/menu/back.png");
        this.titleImage = ImageUtil.loadImage("/menu/title.png");
        GameData.music.loops = -1;
        GameData.music.load("/menu.mid", 50);
        GameData.music.volume = 50;
    }

    public final int getScreenId()
    {
        return 101;
    }
}
