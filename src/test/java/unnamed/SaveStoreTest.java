/*
 * Checks SaveStore's load and save against MicroEmulator's in-memory record store.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class SaveStoreTest {

    @Test
    public void recordOneIsWrittenOverAndAMissingStoreFallsBackToTheBundledResource() throws Exception {
        // The Emulator is built only to start MicroEmulator with that memory store in place.
        new Emulator();
        SaveStore store = new SaveStore();
        // A name with neither a record nor a bundled resource loads as null, while /demo.txt is
        // read from the bundled resource.
        assertNull(store.loadData("/highscores.dat"));
        assertEquals('D', store.loadData("/demo.txt").readByte());

        ByteWriter out = new ByteWriter();
        out.writeInt(123456);
        out.writeBoolean(true);
        assertTrue(store.saveData("/test.dat", out));
        out = new ByteWriter();
        out.writeInt(-7);
        // A second save overwrites record one instead of adding a record, so only the -7 is read
        // back.
        assertTrue(store.saveData("/test.dat", out));
        DataReader in = store.loadData("/test.dat");
        assertEquals(-7, in.readInt());
        assertFalse("a read past the record gives false", in.readFlag());
    }
}
