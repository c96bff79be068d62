/*
 * Opens the Instructions and About screens from the main menu and checks their scrolling limits,
 * their content and the right soft key that returns to the menu.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class InfoScreensTest {

    @Test
    public void instructionsScrollWithinTheTextShowIconsAndGoBack() throws Exception {
        Emulator e = new Emulator();
        e.menu();
        // Two UPs from Play wrap around to Instructions, the fourth item.
        e.press(Emulator.UP, Emulator.UP, Emulator.FIRE);
        InstructionsScreen help = (InstructionsScreen) e.current();
        assertNotNull(help.images.getImage(ScreenManager.STICKY_PUP_PATH));
        e.press(Emulator.UP);
        assertEquals(0, help.scrollOffset);
        // Forty presses are more than the text needs, so the offset must stop at the last full
        // page: the length of lines minus visibleLines.
        for (int i = 0; i < 40; i++) {
            e.press(Emulator.DOWN);
            e.run(20);
        }
        assertEquals(help.lines.length - InstructionsScreen.visibleLines, help.scrollOffset);
        assertEquals("to toggle sound.", help.lines[help.scrollOffset + InstructionsScreen.visibleLines - 1]);
        e.press(Emulator.UP);
        // One UP from the bottom moves up by one line.
        assertEquals(InstructionsScreen.maxScroll - 1, help.scrollOffset);
        e.press(Emulator.RIGHT_SOFT);
        assertTrue(e.current() instanceof MainMenuScreen);
    }

    @Test
    public void aboutShowsTheJadVersionAndGoesBack() throws Exception {
        Emulator e = new Emulator();
        e.menu();
        // One UP from Play wraps around to About, the last item.
        e.press(Emulator.UP, Emulator.FIRE);
        AboutScreen about = (AboutScreen) e.current();
        // The version line is checked only after a pass of update and paint.
        e.run(20);
        assertEquals("Version: 1.0.0", about.lines[about.lines.length - 1]);
        // A single DOWN already reaches maxScroll.
        e.press(Emulator.DOWN);
        assertEquals(AboutScreen.maxScroll, about.scrollOffset);
        e.press(Emulator.RIGHT_SOFT);
        assertTrue(e.current() instanceof MainMenuScreen);
    }
}
