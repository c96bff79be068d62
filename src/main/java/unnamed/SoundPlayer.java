/*
 * Keeps prefetched MMAPI Players keyed by resource path. load creates and prefetches one, play
 * starts the one stored under the same path, stopAll halts and rewinds each, and releaseAll closes
 * and drops them. The enabled flag gates play only.
 */
package unnamed;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundPlayer {
    public Hashtable players;
    public boolean enabled;

    public SoundPlayer() {
        this.players = new Hashtable();
        this.enabled = true;
    }

    /**
     * Errors, including a missing resource, are printed, and the path is then not stored.
     */
    public final void load(String resourcePath) {
        Player player = null;
        try {
            InputStream in = getClass().getResourceAsStream(resourcePath);
            String mime = this.mimeTypeFor(resourcePath);
            player = Manager.createPlayer(in, mime);
            player.realize();
            player.prefetch();
            this.players.put(resourcePath, player);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void releaseAll() {
        this.stopAll();
        Enumeration keys = this.players.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            ((Player) this.players.remove(key)).close();
        }
    }

    public final void play(String name) {
        if (this.enabled) {
            // A name that was never loaded gives null here; the resulting exception is swallowed,
            // so the call plays nothing.
            Player player = (Player) this.players.get(name);
            try {
                player.setLoopCount(1);
                player.start();
            } catch (Throwable t) {
            }
        }
    }

    public final void stopAll() {
        Enumeration keys = this.players.keys();
        while (keys.hasMoreElements()) {
            try {
                String key = (String) keys.nextElement();
                Player player = (Player) this.players.get(key);
                player.stop();
                // Rewinding lets the next start play from the beginning.
                player.setMediaTime(0);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private String mimeTypeFor(String resourcePath) {
        // Uses the last three characters, case-insensitively: "/shield_fast.amr" gives audio/AMR,
        // and anything else gives audio/midi.
        String ext = resourcePath.substring(resourcePath.length() - 3, resourcePath.length());
        if (ext.toUpperCase().equals("AMR")) {
            return "audio/AMR";
        }
        return "audio/midi";
    }
}
