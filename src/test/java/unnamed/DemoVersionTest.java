/*
 * Checks the demo version, which the Demo-Version JAD line turns on. After wave two's summary, or
 * after quitting from the menu, it shows a scrolling demo screen. Its right soft key goes back to
 * the main menu in the first case and ends the MIDlet in the second.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The demo version, with the jump cheat on to end each wave. */
public class DemoVersionTest {

    @Test
    public void afterWaveTwosSummaryTheDemoScreenOpensAndDoneReturnsToTheMenu() throws Exception {
        Emulator e = new Emulator("Demo-Version: enabled", "JumpCheat: on");
        GameLevel level = e.play();
        e.press(Emulator.POUND, Emulator.POUND, '1');
        // The cheat ends wave one, and 7100 ms carry play through into wave two, back in phase 0.
        e.run(7100);
        assertEquals(2, ScreenManager.settings.level);
        assertEquals(0, level.phase);
        e.press(Emulator.POUND, Emulator.POUND, '1');
        // The summary is still showing 4980 ms after the second cheat, and 40 ms later the demo
        // screen has replaced it.
        e.run(4980);
        assertEquals(2, level.phase);
        e.run(40);
        DemoScreen demo = (DemoScreen) e.current();
        assertEquals("Demo Version", demo.lines[0]);
        e.press(Emulator.DOWN, Emulator.DOWN);
        // Scrolling stops at maxScroll, so the two DOWN presses give 2 only when the text has room
        // for them.
        assertEquals(Math.min(2, DemoScreen.maxScroll), demo.scrollOffset);
        e.press(Emulator.RIGHT_SOFT);
        assertTrue(e.current() instanceof MainMenuScreen);
        assertTrue(e.midlet.engine.isRunning());
    }

    @Test
    public void quitFromTheMenuShowsTheDemoScreenWhoseExitEndsTheMidlet() throws Exception {
        Emulator e = new Emulator("Demo-Version: enabled");
        e.menu();
        e.press(Emulator.RIGHT_SOFT, Emulator.LEFT_SOFT);
        assertTrue(e.current() instanceof DemoScreen);
        assertTrue(e.midlet.engine.isRunning());
        e.press(Emulator.RIGHT_SOFT);
        assertFalse(e.midlet.engine.isRunning());
    }
}
