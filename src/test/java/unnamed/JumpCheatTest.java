/*
 * Checks the #, #, 1 jump cheat. Without the JumpCheat JAD line it does nothing. With it, only
 * those three keys pressed in a row end the wave, which moves the level to phase 2.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class JumpCheatTest {

    @Test
    public void poundPoundOneEndsTheWaveOnlyWithTheCheatOn() throws Exception {
        Emulator e = new Emulator();
        GameLevel level = e.play();
        e.press(Emulator.POUND, Emulator.POUND, '1');
        e.run(20);
        assertEquals("off without the JAD attribute", 0, level.phase);

        e = new Emulator("JumpCheat: on");
        level = e.play();
        // Neither "#1" nor "##2" is the full sequence, so the wave goes on.
        e.press(Emulator.POUND, '1', Emulator.POUND, Emulator.POUND, '2');
        e.run(20);
        assertEquals("only the three keys in a row", 0, level.phase);
        e.press(Emulator.POUND, Emulator.POUND, '1');
        e.run(20);
        assertEquals(2, level.phase);
    }
}
