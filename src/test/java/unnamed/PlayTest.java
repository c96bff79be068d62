/*
 * Plays real waves through the Emulator: barrels move, the shield clamps at both edges, steering
 * under falling shots reflects them into barrels for points, and leaving the shots alone ends the
 * game. A last test lets the engine's own loop move the shield.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest {

    /** The falling shot nearest the ground, or null. */
    private static PlayerShot lowestFallingShot(GameLevel level) {
        // Only active, unexploded shots moving down count, and the one with the largest posY wins.
        PlayerShot lowest = null;
        for (int i = 0; i < 6; i++) {
            PlayerShot shot = level.shots.primaryUnits[i];
            if (shot.isActive() && !shot.exploded && shot.stepY > 0 && (lowest == null || shot.posY > lowest.posY)) {
                lowest = shot;
            }
        }
        return lowest;
    }

    @Test
    public void barrelsCrossTheShieldReflectsShotsThatScoreAndMissesEndTheGame() throws Exception {
        Emulator e = new Emulator();
        GameLevel level = e.startPlay();
        // Play opens on the wave banner, phase 1, and 2000 ms bring phase 0.
        assertEquals(1, level.phase);
        e.run(2000);
        assertEquals(0, level.phase);
        Barrel barrel = level.launcher.getSlots()[0];
        int x = barrel.getX();
        e.run(500);
        assertTrue(barrel.getX() != x);

        ShieldPlayer shield = level.shield;
        e.hold(Emulator.RIGHT);
        e.run(2000);
        e.release(Emulator.RIGHT);
        // Holding RIGHT for 2000 ms pins the shield at the right limit, within 3 pixels past 176 -
        // 40.
        int right = FixedMath.toPixel(shield.getX());
        assertTrue(right >= 176 - 40 && right <= 176 - 40 + 3);
        // Key '4' also moves the shield left, down to a limit between 0 and -3 pixels.
        e.hold('4');
        e.run(2000);
        e.release('4');
        assertTrue(FixedMath.toPixel(shield.getX()) <= 0 && FixedMath.toPixel(shield.getX()) >= -3);

        // steer under the lowest falling shot until a reflected shot hits a barrel
        int held = 0;
        // This steers for up to 60000 ms until any score appears. The target is the shield's x
        // plus 20, and a 6 pixel dead zone keeps it from hunting back and forth.
        for (int t = 0; t < 60000 && shield.getScore() == 0; t += 20) {
            PlayerShot shot = lowestFallingShot(level);
            int key = 0;
            if (shot != null) {
                int centre = FixedMath.toPixel(shield.getX()) + 20;
                int target = FixedMath.toPixel(shot.posX);
                key = target < centre - 6 ? Emulator.LEFT : target > centre + 6 ? Emulator.RIGHT : 0;
            }
            // A key is released and pressed only when the wanted direction changes, so a held key
            // keeps moving the shield between passes.
            if (key != held) {
                if (held != 0) {
                    e.release(held);
                }
                if (key != 0) {
                    e.hold(key);
                }
                held = key;
            }
            e.run(20);
        }
        if (held != 0) {
            e.release(held);
        }
        // The reflected shot that hit a barrel scored at least 50.
        assertTrue(shield.getScore() >= 50);

        // left alone, the missed shots weaken the shield, then cost lives, then the game
        for (int t = 0; t < 300000 && !level.gameOver; t += 1000) {
            e.run(1000);
        }
        // The game ends with no lives left, and 5000 ms later the high-score table is showing.
        assertTrue(level.gameOver);
        assertEquals(0, shield.getLives());
        e.run(5000);
        assertTrue(e.current() instanceof HighScoreScreen);
    }

    @Test
    public void theGameLoopItselfMovesTheShield() throws Exception {
        Emulator e = new Emulator();
        GameLevel level = e.play();
        int x = level.shield.getX();
        e.hold(Emulator.RIGHT);
        e.midlet.engine.resume();
        // Here real time drives the engine's loop instead of run, and 500 ms must move the held
        // shield at least 20 pixels.
        Thread.sleep(500);
        e.midlet.engine.pause();
        assertTrue(FixedMath.toPixel(level.shield.getX() - x) >= 20);
    }
}
