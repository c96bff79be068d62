/*
 * Drives the start-up screens through the Emulator with simulated time and key presses. It checks
 * that the splash holds each of its two images for 3000 ms on a 176x220 canvas before the main
 * menu, and that a soft key or FIRE skips a phase.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashShowsSplashThenTitleThreeSecondsEachThenTheMenu() throws Exception {
        Emulator e = new Emulator();
        SplashScreen splash = (SplashScreen) e.current();
        assertNotNull(splash.firstImage);
        assertNotNull(splash.secondImage);
        assertEquals(176, e.midlet.engine.canvas.getWidth());
        assertEquals(220, e.midlet.engine.canvas.getHeight());
        // At 2980 ms the first image still shows; the next 20 ms reach the 3000 ms mark and switch
        // it.
        e.run(2980);
        assertTrue(splash.showingFirst);
        e.run(20);
        assertFalse(splash.showingFirst);
        e.run(2980);
        assertSame(splash, e.current());
        e.run(20);
        assertTrue(e.current() instanceof MainMenuScreen);
    }

    @Test
    public void fireAndEitherSoftKeySkipAPhase() throws Exception {
        Emulator e = new Emulator();
        SplashScreen splash = (SplashScreen) e.current();
        e.press(Emulator.LEFT_SOFT);
        assertFalse(splash.showingFirst);
        e.press(Emulator.RIGHT_SOFT);
        assertTrue(e.current() instanceof MainMenuScreen);
        e.start();
        e.press(Emulator.FIRE, Emulator.FIRE);
        assertTrue(e.current() instanceof MainMenuScreen);
    }
}
