package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The start as a user makes it: MicroEmulator opens the built JAD and runs the MIDlet its
 * MIDlet-1 entry names from the JAR, through its MIDlet class loader. Runs in the package phase,
 * once the JAR and JAD are written.
 */
public class BuiltJadTest {

    private static Object field(Object owner, String name) throws Exception {
        return owner.getClass().getField(name).get(owner);
    }

    @Test
    public void theBuiltJadRunsGameMidletFromTheJarToTheMainMenu() throws Exception {
        Headless.main(new String[] {new File("target/game.jad").getAbsolutePath()});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        assertEquals("game.GameMidlet", midlet.getClass().getName());
        assertNotSame("loaded from the JAR", game.GameMidlet.class, midlet.getClass());
        assertEquals("1.0.0", midlet.getAppProperty("MIDlet-Version"));
        Object host = field(field(midlet, "engine"), "host");
        String screen = null;
        for (int t = 0; t < 15000 && !"unnamed.MainMenuScreen".equals(screen); t += 100) {
            Thread.sleep(100);
            screen = field(host, "current").getClass().getName();
        }
        assertEquals("unnamed.MainMenuScreen", screen);
    }
}
