package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Plays the animations of one .anu file read by MapLoader. groups are the animations (first step,
 * step count), items the steps (frame, ticks, dx, dy), ranges the frames (first and last cell
 * slot), cells (link, x, y, flags) and links the clips (x, y, w, h) of the image.
 */
public final class MenuAnimation {
    /**
     * True once the current animation has run out.
     */
    public boolean finished;
    public Playback player = new Playback();
    private MapData data;
    private int animation = -1;
    private int step;
    private int x;
    private int y;

    public MenuAnimation(String path, Image[] images) {
        this(MapLoader.load(new DataInputStream(MenuAnimation.class.getResourceAsStream(path)), images));
    }

    public MenuAnimation(MapData data) {
        this.data = data;
    }

    /**
     * Starts animation a from its first step, played once.
     */
    public final void play(int a) {
        animation = a;
        step = 0;
        player.ticks = 0;
        player.repeat = 0;
        finished = false;
    }

    /**
     * Plays a only if it is not the current animation.
     */
    public final void setState(int a) {
        if (a != animation) {
            play(a);
        }
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void draw(Graphics g) {
        if (animation < 0) {
            return;
        }
        int item = (data.groups[animation << 1] + step) << 2;
        int frame = data.items[item];
        Image image = (Image) data.frames[0];
        for (int c = data.ranges[frame << 1]; c < data.ranges[(frame << 1) + 1]; c += 4) {
            if ((data.cells[c + 3] & 1) == 0) {
                int link = data.cells[c] << 2;
                g.drawRegion(image, data.links[link], data.links[link + 1], data.links[link + 2], data.links[link + 3], Sprite.TRANS_NONE,
                        x + data.items[item + 2] + data.cells[c + 1], y + data.items[item + 3] + data.cells[c + 2], Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * The playback of the current animation; advance() is its step, called once a frame.
     */
    public final class Playback {
        int ticks;
        int repeat;

        /**
         * n more runs after the current one; -1 for ever.
         */
        public final void setRepeat(int n) {
            repeat = n;
        }

        public final void advance() {
            if (animation < 0 || finished) {
                return;
            }
            if (++ticks < data.items[((data.groups[animation << 1] + step) << 2) + 1]) {
                return;
            }
            ticks = 0;
            if (++step < data.groups[(animation << 1) + 1]) {
                return;
            }
            if (repeat == 0) {
                step--;
                finished = true;
                return;
            }
            if (repeat > 0) {
                repeat--;
            }
            step = 0;
        }
    }
}
