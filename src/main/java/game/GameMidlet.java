/*
 * MIDlet entry point that builds the game engine and the screen manager, reads optional flags from
 * the application properties, and maps the MIDlet lifecycle onto the engine. The constructor wires
 * the engine to the display and hands it the screen manager. After that, startApp starts the
 * engine on the first call and resumes it on later calls, pauseApp pauses it, destroyApp stops it,
 * and quit stops it before notifying the platform.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.KeyMap;
import unnamed.ScreenManager;
import unnamed.GameController;

public class GameMidlet extends MIDlet {
    public GameController engine;
    public ScreenManager screens;
    /**
     * Set from the MIDlet-Version property each time a GameMidlet is constructed.
     */
    public static String midletVersion;
    public static boolean demoEnabled;

    public GameMidlet() {
        // Engine bootstrap
        engine = new GameController(this, Display.getDisplay(this));

        screens = new ScreenManager();
        engine.setScreen(screens);

        // Read version and optional flags from the application properties
        midletVersion = getAppProperty("MIDlet-Version");

        try {
            // getAppProperty gives null when the attribute is absent, so trim throws and the catch
            // treats a missing property as off. KeyMap.jumpCheat is only ever set to true here,
            // never cleared, and the match on "on" is exact after trimming.
            String jumpCheat = getAppProperty("JumpCheat").trim();
            if (jumpCheat.equals("on")) {
                KeyMap.jumpCheat = true;
            }
        } catch (NullPointerException e) {
            // ignore
        }

        try {
            // Any value other than exactly "enabled" (after trimming), or no property at all,
            // leaves demo mode off.
            String demo = getAppProperty("Demo-Version").trim();
            if (demo.equals("enabled")) {
                demoEnabled = true;
            } else {
                demoEnabled = false;
            }
        } catch (NullPointerException e) {
            demoEnabled = false;
        }
    }

    /**
     * Splits s at every occurrence of delim and keeps the empty segments between adjacent
     * delimiters and at either end. A null or empty delim returns s whole. The first pass counts
     * matches so the array is sized exactly. Example: "a||b" split on "|" finds 2 matches, so
     * count is 3, giving "a", "", "b".
     */
    public static String[] split(String s, String delim) {
        int len = s.length();
        int delimLen;
        if (delim == null || (delimLen = delim.length()) == 0) {
            return new String[]{s};
        }

        // count segments
        int count = 0;
        int start = 0;
        int end;
        while ((end = s.indexOf(delim, start)) != -1) {
            count++;
            start = end + delimLen;
        }
        count++;

        String[] out = new String[count];
        int idx = 0;
        start = 0;
        while ((end = s.indexOf(delim, start)) != -1) {
            out[idx++] = s.substring(start, end);
            start = end + delimLen;
        }
        // The text after the last delimiter is always the final segment; it is empty when s ends
        // with delim.
        out[idx] = s.substring(start, len);
        return out;
    }

    public void startGame() {
        // startApp is called again after pauseApp, so a running engine is resumed rather than
        // started a second time.
        if (!engine.isRunning()) {
            engine.start(0);
        } else {
            engine.resume();
        }
    }

    public void pauseApp() {
        engine.pause();
    }

    public void destroyApp(boolean unconditional) {
        engine.stop();
    }

    public void quit() {
        // destroyApp runs first so the engine is stopped before the platform is told the MIDlet is
        // finished.
        destroyApp(true);
        notifyDestroyed();
    }

    public void startApp() {
        this.startGame();
    }
}
