/*
 * Checks the mapping of raw device key codes to the codes the screens read, and the game actions
 * KeyMapper gives the canvas.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class KeyMapTest {

    @Test
    public void deviceCodesBecomeTheCodesTheScreensRead() {
        int[] raw = {-1, -2, -3, -4, -6, -7, '*', '#'};
        for (int i = 0; i < raw.length; i++) {
            // The eight raw codes map in order to 0 through 7.
            assertEquals(i, KeyMap.mapKeyCode(raw[i]));
        }
        for (int digit = 0; digit <= 9; digit++) {
            // Digits follow at 8 to 17, and any other code gives -1.
            assertEquals(8 + digit, KeyMap.mapKeyCode('0' + digit));
        }
        assertEquals(-1, KeyMap.mapKeyCode(-10));
        assertEquals(-1, KeyMap.mapKeyCode('a'));
    }

    @Test
    public void theCentreKeyIsFireForTheCanvas() {
        // Both the centre key, -10, and key 5 count as FIRE. The soft keys give LEFT and RIGHT,
        // and key 1 has no action, so 0.
        assertEquals(Canvas.FIRE, KeyMapper.gameActionFor(null, -10));
        assertEquals(Canvas.FIRE, KeyMapper.gameActionFor(null, Canvas.KEY_NUM5));
        assertEquals(Canvas.LEFT, KeyMapper.gameActionFor(null, -6));
        assertEquals(Canvas.RIGHT, KeyMapper.gameActionFor(null, -7));
        assertEquals(0, KeyMapper.gameActionFor(null, Canvas.KEY_NUM1));
    }
}
