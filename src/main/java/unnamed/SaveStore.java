/*
 * Loads and saves one byte record per named RecordStore, using record 1. Loading falls back to a
 * classpath resource of the same name when the store is missing or unreadable, and returns null
 * when neither exists.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.rms.RecordStore;

public class SaveStore {
    public SaveStore() {
    }

    public final DataReader loadData(String key) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(key, false);
            DataReader reader = new DataReader(store.getRecord(1));
            store.closeRecordStore();
            return reader;
        } catch (Throwable t) {
            // a store that opened is closed again; one that did not throws here
            try {
                store.closeRecordStore();
            } catch (Throwable notOpen) {
            }
            // fall back to the bundled resource of the same name
            InputStream in = this.getClass().getResourceAsStream(key);
            if (in == null) {
                return null;
            }
            return new DataReader(in);
        }
    }

    public final boolean saveData(String key, ByteWriter writer) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(key, true);
            // In a new store the first added record gets id 1, which is the id loadData reads and
            // later saves overwrite.
            if (store.getNumRecords() == 0) {
                store.addRecord(writer.toBytes(), 0, writer.size());
            } else {
                store.setRecord(1, writer.toBytes(), 0, writer.size());
            }
            store.closeRecordStore();
            return true;
        } catch (Throwable t) {
            // If the store never opened, store is still null, so this close throws and the
            // exception is ignored; the method then reports false.
            try {
                store.closeRecordStore();
            } catch (Throwable notOpen) {
            }
            return false;
        }
    }
}
