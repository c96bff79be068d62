/*
 * Drives the high-score table at game end. It covers inserting a score into the five rows,
 * entering a name with up, down, left and right, and reloading the saved table when the same
 * Emulator restarts, since its in-memory record store survives restarts.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class HighScoresTest {

    private static String name(HighScoreScreen table, int row) {
        return new String(table.names[row]);
    }

    /** Plays, scores through the score event, and loses the game; its end opens the table. */
    private static HighScoreScreen endGameWith(Emulator e, int score) {
        GameLevel level = e.play();
        // The score is added as a value event and the game then ends. The 5000 ms run gives the
        // end of the game time to open the table.
        level.gameQueue.broadcastWithValue(8, score);
        level.gameQueue.broadcast(10);
        e.run(5000);
        return (HighScoreScreen) e.current();
    }

    @Test
    public void aQualifyingScoreIsNamedSavedAndShownAtTheNextStart() throws Exception {
        Emulator e = new Emulator();
        // The default rows read 50000, ?, 30000, 20000, 10000. 35000 goes in at row 2, which
        // pushes 30000 to row 3 and 20000 to row 4 and drops 10000.
        HighScoreScreen table = endGameWith(e, 35000);
        assertTrue(table.entering);
        assertEquals(2, table.row);
        assertEquals(35000, table.scores[2]);
        assertEquals(30000, table.scores[3]);
        // A new row starts as eight spaces, and entry begins at column 0.
        assertEquals("        ", name(table, 2));

        // A single UP steps the space to 'A', as the cycle test below also shows.
        e.press(Emulator.UP);
        assertEquals('A', table.names[2][0]);
        e.hold(Emulator.UP);
        e.run(1000);
        e.release(Emulator.UP);
        // 1000 ms of holding UP gives three steps, at 0, 500 and 1000 ms, so 'A' becomes 'D'.
        assertEquals("held up steps at once, then every 500 ms", 'D', table.names[2][0]);
        // RIGHT moves to column 1, and DOWN there steps the space back to '9'. RIGHT then LEFT
        // three times ends at column 0, so the column stops at 0 and does not wrap.
        e.press(Emulator.RIGHT, Emulator.DOWN, Emulator.RIGHT, Emulator.LEFT, Emulator.LEFT, Emulator.LEFT);
        assertEquals('9', table.names[2][1]);
        assertEquals(0, table.column);
        // The first right soft key ends name entry, and the second leaves the table.
        e.press(Emulator.RIGHT_SOFT);
        assertFalse(table.entering);
        e.press(Emulator.RIGHT_SOFT);
        assertTrue(e.current() instanceof MainMenuScreen);

        e.midlet.quit();
        // The restart builds a new table from the stored record, so the name and scores below
        // prove they were saved.
        e.start();
        e.menu();
        // DOWN from Play selects High Scores.
        e.press(Emulator.DOWN, Emulator.FIRE);
        table = (HighScoreScreen) e.current();
        assertFalse(table.entering);
        assertEquals("D9      ", name(table, 2));
        assertEquals(35000, table.scores[2]);
        assertEquals(20000, table.scores[4]);
    }

    @Test
    public void theDefaultTableIsShownAndALowScoreOnlyViewsIt() throws Exception {
        Emulator e = new Emulator();
        // 9950 is below the lowest row of 10000, so the table only opens for viewing and UP
        // changes no name.
        HighScoreScreen table = endGameWith(e, 9950);
        assertFalse(table.entering);
        assertEquals("Violet  ", name(table, 0));
        assertEquals(50000, table.scores[0]);
        assertEquals("Helen   ", name(table, 4));
        assertEquals(10000, table.scores[4]);
        e.press(Emulator.UP);
        assertEquals("Violet  ", name(table, 0));
    }

    @Test
    public void aScoreEqualToARowGoesAboveIt() throws Exception {
        // A tie ranks the new score above the old one: 10000 takes row 4 and pushes the old 10000
        // out, and 50000 takes row 0 and moves Violet to row 1.
        HighScoreScreen table = endGameWith(new Emulator(), 10000);
        assertTrue(table.entering);
        assertEquals(4, table.row);
        table = endGameWith(new Emulator(), 50000);
        assertEquals(0, table.row);
        assertEquals("Violet  ", name(table, 1));
    }

    @Test
    public void lettersCycleThroughCapitalsSmallsDigitsAndSpace() throws Exception {
        Emulator e = new Emulator();
        HighScoreScreen table = endGameWith(e, 60000);
        // The three arrays are read as columns. Capitals run into smalls, smalls into digits,
        // digits into a space, and the space into 'A'. Any other character, such as '#', goes to
        // 'A' on UP and to 'Z' on DOWN.
        byte[] forward = {'A', 'Z', 'a', 'z', '0', '9', ' ', '#'};
        byte[] next = {'B', 'a', 'b', '0', '1', ' ', 'A', 'A'};
        byte[] previous = {' ', 'Y', 'Z', 'y', 'z', '8', '9', 'Z'};
        for (int i = 0; i < forward.length; i++) {
            table.names[0][0] = forward[i];
            e.press(Emulator.UP);
            assertEquals(next[i], table.names[0][0]);
            table.names[0][0] = forward[i];
            e.press(Emulator.DOWN);
            assertEquals(previous[i], table.names[0][0]);
        }
    }
}
