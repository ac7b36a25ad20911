package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Key state as bit masks. held has a bit for every key down; pressed is the snapshot of held at
 * the last press, so a press between two frames is not lost.
 */
public final class Keys {
    public static int held;
    public static int pressed;

    /**
     * Digits 48..57 give 1 << (code - 48); the game actions UP, DOWN, LEFT, RIGHT and FIRE give
     * 1024, 2048, 4096, 8192 and 16384; the soft keys -6 and -7 give 32768 and 65536.
     */
    public static int keyMask(int code) {
        if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9) {
            return 1 << (code - Canvas.KEY_NUM0);
        }
        switch (code) {
            case Canvas.UP:
                return 1024;
            case Canvas.DOWN:
                return 2048;
            case Canvas.LEFT:
                return 4096;
            case Canvas.RIGHT:
                return 8192;
            case Canvas.FIRE:
                return 16384;
            case -6:
                return 32768;
            case -7:
                return 65536;
            default:
                return 0;
        }
    }

    public static void clear() {
        held = 0;
        pressed = 0;
    }

    /**
     * True once per press. The matched bits leave pressed and held, so the screen a press opens
     * does not see the key held.
     */
    public static boolean justPressed(int mask) {
        int bits = pressed & mask;
        if (bits == 0) {
            return false;
        }
        pressed &= ~bits;
        held &= ~bits;
        return true;
    }

    /**
     * True while a bit of mask is held. The matched bits leave pressed, so a press that closed
     * one screen does not act again on the next.
     */
    public static boolean isHeld(int mask) {
        int bits = held & mask;
        if (bits == 0) {
            return false;
        }
        pressed &= ~bits;
        return true;
    }
}
