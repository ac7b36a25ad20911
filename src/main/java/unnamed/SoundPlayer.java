package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays one MIDI resource through MMAPI. Without a sound device the MediaException is printed
 * and the game goes on silent.
 */
public final class SoundPlayer {
    public int volume;
    /**
     * How many times play() runs the tune; -1 for ever.
     */
    public int loops = -1;
    private Player player;

    public final void load(String path, int volume) {
        release();
        this.volume = volume;
        try {
            InputStream in = getClass().getResourceAsStream(path);
            player = Manager.createPlayer(in, "audio/midi");
            player.realize();
        } catch (Exception e) {
            e.printStackTrace();
            player = null;
        }
    }

    /**
     * Called every frame: starts the loaded tune at this volume unless it is playing.
     */
    public final void play(int volume) {
        if (player == null || player.getState() == Player.STARTED) {
            return;
        }
        this.volume = volume;
        try {
            if (loops != 0) {
                player.setLoopCount(loops);
            }
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
            player.start();
        } catch (MediaException e) {
            e.printStackTrace();
            release();
        }
    }

    public final void stop() {
        if (player != null && player.getState() == Player.STARTED) {
            try {
                player.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    public final void reset() {
        if (player != null) {
            try {
                player.setMediaTime(0);
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    public final void release() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
