/*
 * Checks pausing in play. Either soft key pauses, FIRE resumes, and the right soft key quits to
 * the menu while paused. Hiding the canvas also pauses the game, and STAR toggles sound without
 * pausing.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class PauseTest {

    @Test
    public void eitherSoftKeyPausesFireResumesRightSoftKeyQuitsWithoutTheScore() throws Exception {
        Emulator e = new Emulator();
        GameLevel level = e.startPlay();
        // Pausing during the wave banner, phase 1, holds it: 3000 ms pass with the phase
        // unchanged, and after FIRE 2000 ms end it.
        e.press(Emulator.RIGHT_SOFT);
        assertTrue(level.paused);
        e.run(3000);
        assertEquals("the wave banner waits while paused", 1, level.phase);
        e.press(Emulator.FIRE);
        assertFalse(level.paused);
        e.run(2000);
        assertEquals(0, level.phase);
        e.press(Emulator.LEFT_SOFT);
        assertTrue(level.paused);
        // While paused, the left soft key resumes as well.
        e.press(Emulator.LEFT_SOFT);
        assertFalse(level.paused);

        // Quitting from pause drops the 20000 points, leaving no pendingScore for the table. It
        // also empties the game queue's timers and leaves that queue unpaused.
        level.shield.addScore(20000);
        e.press(Emulator.LEFT_SOFT, Emulator.RIGHT_SOFT);
        assertTrue(e.current() instanceof MainMenuScreen);
        assertEquals(0, ScreenManager.settings.pendingScore);
        assertEquals(0, level.gameQueue.timers.size());
        assertFalse(level.gameQueue.paused);
    }

    @Test
    public void hidingTheMidletPausesTheGame() throws Exception {
        Emulator e = new Emulator();
        GameLevel level = e.startPlay();
        e.hold(Emulator.RIGHT);
        // The engine is resumed before hideNotify so that the call has a running game to pause.
        // The shield stops even though RIGHT is still held.
        e.midlet.engine.resume();
        e.midlet.engine.canvas.hideNotify();
        assertTrue(e.midlet.engine.paused);
        assertTrue(level.paused);
        assertFalse(level.shield.moving);
        e.midlet.engine.canvas.showNotify();
        // The engine is held again so that only run advances time, as Emulator needs.
        e.midlet.engine.paused = true;
        e.run(3000);
        assertTrue(level.paused);
        assertEquals("the wave banner waits while paused", 1, level.phase);
        e.press(Emulator.FIRE);
        assertFalse(level.paused);
        e.run(2000);
        assertEquals(0, level.phase);
    }

    @Test
    public void starInPlayFlipsSoundAndStoresIt() throws Exception {
        Emulator e = new Emulator();
        GameLevel level = e.play();
        // STAR saves the flipped flag at once and does not pause the level.
        e.press(Emulator.STAR);
        assertFalse(ScreenManager.settings.soundOn);
        assertFalse(new SaveStore().loadData("/settings.dat").readFlag());
        assertFalse(level.paused);
        e.press(Emulator.STAR);
        assertTrue(ScreenManager.settings.soundOn);
        assertTrue(new SaveStore().loadData("/settings.dat").readFlag());
    }
}
