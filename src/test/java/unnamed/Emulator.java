package unnamed;

import game.GameMidlet;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Starts GameMidlet in MicroEmulator's headless device as Headless.main does (record stores in
 * memory, kept across restarts of the same Emulator), then drives it as the device and
 * GameLoopTask do: raw key codes into the canvas, and passes of update, due events and paint.
 */
public class Emulator {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6,
            RIGHT_SOFT = -7, STAR = '*', POUND = '#';

    public final Common common;
    public GameMidlet midlet;
    private Graphics screen;

    /** jadLines are added to a JAD that holds MIDlet-Version: 1.0.0. */
    public Emulator(String... jadLines) throws Exception {
        File jad = File.createTempFile("game", ".jad");
        jad.deleteOnExit();
        Files.write(jad.toPath(), ("MIDlet-Version: 1.0.0\n" + String.join("\n", jadLines) + "\n").getBytes());
        Headless headless = new Headless();
        Field emulator = Headless.class.getDeclaredField("emulator");
        emulator.setAccessible(true);
        common = (Common) emulator.get(headless);
        common.initParams(new ArrayList<>(Arrays.asList("--rms", "memory", "--appclassloader", "system",
                "--propertiesjad", jad.getPath(), "game.GameMidlet")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        start();
    }

    /**
     * Starts the MIDlet (again). The game loop is then held, as while the MIDlet is paused, so
     * that only run() advances time.
     */
    public GameMidlet start() {
        common.initMIDlet(true);
        midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        midlet.engine.paused = true;
        screen = Image.createImage(midlet.engine.canvas.getWidth(), midlet.engine.canvas.getHeight()).getGraphics();
        return midlet;
    }

    public void press(int... keys) {
        for (int key : keys) {
            midlet.engine.canvas.keyPressed(key);
            midlet.engine.canvas.keyReleased(key);
        }
    }

    public void hold(int key) {
        midlet.engine.canvas.keyPressed(key);
    }

    public void release(int key) {
        midlet.engine.canvas.keyReleased(key);
    }

    /** Passes of 20 ms, each as GameLoopTask makes it. */
    public void run(int ms) {
        for (int t = 0; t < ms; t += 20) {
            midlet.engine.host.updateScreen(20);
            midlet.engine.eventBus.fireDueEvents(20);
            midlet.engine.canvas.paint(screen);
        }
    }

    public Screen current() {
        return midlet.engine.host.current;
    }

    /** From the splash to the main menu, skipping both phases. */
    public MainMenuScreen menu() {
        press(FIRE, FIRE);
        return (MainMenuScreen) current();
    }

    /** Play from the main menu: the wave banner shows. */
    public GameLevel startPlay() {
        menu();
        press(FIRE);
        return (GameLevel) current();
    }

    /** Play from the main menu, through the wave banner into wave 1. */
    public GameLevel play() {
        GameLevel level = startPlay();
        run(2000);
        return level;
    }
}
