/*
 * Drives the main menu: wrapping selection, picking an item with FIRE or the left soft key, the
 * sound toggle saved to settings.dat, and the quit confirmation that ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.microedition.media.Player;

import org.junit.Test;

public class MainMenuTest {

    @Test
    public void upAndDownWrapAndFireOrLeftSoftKeySelects() throws Exception {
        Emulator e = new Emulator();
        MainMenuScreen menu = e.menu();
        assertArrayEquals(new String[] {"Play", "High Scores", "Sound On", "Instructions", "About"}, menu.items);
        // UP from Play, at index 0, wraps to About at index 4, and DOWN wraps back.
        e.press(Emulator.UP);
        assertEquals(4, menu.selected);
        e.press(Emulator.DOWN);
        assertEquals(0, menu.selected);
        e.press(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN);
        e.press(Emulator.LEFT_SOFT);
        assertTrue(e.current() instanceof InstructionsScreen);
        e.press(Emulator.RIGHT_SOFT);
        // Returning to the menu selects Play again, so one DOWN picks High Scores here and one UP
        // picks About below.
        e.press(Emulator.DOWN, Emulator.FIRE);
        assertTrue(e.current() instanceof HighScoreScreen);
        e.press(Emulator.RIGHT_SOFT, Emulator.UP, Emulator.FIRE);
        assertTrue(e.current() instanceof AboutScreen);
        e.press(Emulator.RIGHT_SOFT, Emulator.FIRE);
        assertTrue(e.current() instanceof GameLevel);
    }

    @Test
    public void soundItemFlipsIsStoredAtOnceAndReadAtTheNextStart() throws Exception {
        Emulator e = new Emulator();
        MainMenuScreen menu = e.menu();
        assertTrue(ScreenManager.settings.soundOn);
        // Two DOWNs reach the sound item at index 2. The flag is written to the store at once, not
        // on exit.
        e.press(Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
        assertEquals("Sound Off", menu.items[2]);
        assertFalse(ScreenManager.settings.soundOn);
        assertFalse(new SaveStore().loadData("/settings.dat").readFlag());
        e.midlet.quit();
        // The restart reads the stored flag back, so the menu label starts as "Sound Off".
        e.start();
        menu = e.menu();
        assertFalse(ScreenManager.settings.soundOn);
        assertEquals("Sound Off", menu.items[2]);
        e.press(Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
        assertEquals("Sound On", menu.items[2]);
        assertTrue(new SaveStore().loadData("/settings.dat").readFlag());
    }

    @Test
    public void quitAsksAndNoReturnsAndYesEndsTheMidlet() throws Exception {
        Emulator e = new Emulator();
        MainMenuScreen menu = e.menu();
        // The first right soft key asks for confirmation, and a second one answers no and keeps
        // the same menu.
        e.press(Emulator.RIGHT_SOFT);
        assertTrue(menu.confirmingQuit);
        e.press(Emulator.RIGHT_SOFT);
        assertFalse(menu.confirmingQuit);
        assertSame(menu, e.current());
        boolean[] closed = {false};
        // A proxy player stands in for the theme and records a close call. Methods returning long
        // give 0L, because returning null there would fail to unbox.
        e.midlet.engine.sound.players.put("/theme.mid", Proxy.newProxyInstance(Player.class.getClassLoader(),
                new Class[] {Player.class}, (player, method, args) -> {
                    closed[0] |= method.getName().equals("close");
                    return method.getReturnType() == long.class ? 0L : null;
                }));
        // Right soft asks and left soft answers yes: the engine stops, no screen is current, and
        // the sounds are closed.
        e.press(Emulator.RIGHT_SOFT, Emulator.LEFT_SOFT);
        assertFalse(e.midlet.engine.isRunning());
        assertNull(e.current());
        assertTrue("the sounds are closed", closed[0]);
    }
}
