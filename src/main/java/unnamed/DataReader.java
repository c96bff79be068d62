/*
 * Reads booleans, bytes and ints from a byte array or a stream. Every read swallows its error and
 * returns false or 0, so a short record yields defaults instead of an exception.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public class DataReader {
    public DataInputStream input;

    public DataReader(byte[] data) {
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    public DataReader(InputStream stream) {
        this.input = new DataInputStream(stream);
    }

    public final boolean readFlag() {
        try {
            return this.input.readBoolean();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * The unsigned value is cast back to byte, so a stored 255 reads as -1.
     */
    public final byte readByte() {
        try {
            return (byte) this.input.readUnsignedByte();
        } catch (Throwable t) {
            return 0;
        }
    }

    public final int readInt() {
        try {
            return this.input.readInt();
        } catch (Throwable t) {
            return 0;
        }
    }
}
