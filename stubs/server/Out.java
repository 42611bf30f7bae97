/*
 * STAND-IN: reply body builder of the game-server stand-in (GameServer); writes the
 * java.io.DataOutputStream layout the client's BaseIO.readX calls read.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

class Out {
    private final ByteArrayOutputStream bos = new ByteArrayOutputStream();
    private final DataOutputStream dos = new DataOutputStream(bos);

    Out b(int v) {
        try {
            dos.writeByte(v);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    Out z(boolean v) {
        return b(v ? 1 : 0);
    }

    Out s(int v) {
        try {
            dos.writeShort(v);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    Out i(int v) {
        try {
            dos.writeInt(v);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    Out l(long v) {
        try {
            dos.writeLong(v);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    Out u(String v) {
        try {
            // A null string is written as an empty one, where DataOutputStream.writeUTF itself
            // throws NullPointerException on null.
            dos.writeUTF(v == null ? "" : v);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    Out raw(byte[] v) {
        try {
            dos.write(v);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    byte[] bytes() {
        return bos.toByteArray();
    }
}
