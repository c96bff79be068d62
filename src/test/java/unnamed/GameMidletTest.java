/*
 * Checks GameMidlet.split. Leading, trailing and adjacent separators give empty pieces, and a
 * separator may be several characters long. An empty or null separator leaves the input whole as a
 * single piece.
 */
package unnamed;

import static org.junit.Assert.*;

import game.GameMidlet;

import org.junit.Test;

public class GameMidletTest {

    @Test
    public void splitKeepsEmptyPiecesAndTheLastOne() {
        assertArrayEquals(new String[] {"a", "", "b"}, GameMidlet.split("a||b", "|"));
        assertArrayEquals(new String[] {"", "x", ""}, GameMidlet.split("|x|", "|"));
        assertArrayEquals(new String[] {"ab", "cd"}, GameMidlet.split("ab<>cd", "<>"));
        assertArrayEquals(new String[] {"a|b"}, GameMidlet.split("a|b", ""));
        assertArrayEquals(new String[] {"a|b"}, GameMidlet.split("a|b", null));
    }
}
