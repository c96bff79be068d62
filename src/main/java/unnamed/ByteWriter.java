/*
 * Collects big-endian primitives into an in-memory byte buffer through a DataOutputStream. Every
 * write swallows any exception silently. toBytes and size flush the data stream before they read
 * the buffer, and on failure they return null and 0.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class ByteWriter {

	public DataOutputStream out;
	public ByteArrayOutputStream buffer;

	public ByteWriter() {
		buffer = new ByteArrayOutputStream();
		out = new DataOutputStream(buffer);
	}

	public final void writeBoolean(boolean v) {
		try {
			out.writeBoolean(v);
		} catch (Throwable t) {
		}
	}

	public final void writeByte(int v) {
		try {
			out.writeByte(v);
		} catch (Throwable t) {
		}
	}

	public final void writeInt(int v) {
		try {
			out.writeInt(v);
		} catch (Throwable t) {
		}
	}

	public final byte[] toBytes() {
		try {
			out.flush();
			return buffer.toByteArray();
		} catch (Throwable t) {
			return null;
		}
	}

	public final int size() {
		try {
			out.flush();
			return buffer.size();
		} catch (Throwable t) {
			return 0;
		}
	}
}
