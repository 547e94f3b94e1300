/*
 * Reads big-endian binary fields from a stream: 4-byte ints, length-prefixed byte strings and
 * mpints whose prefix counts bits rather than bytes. The format classes read an inner string from
 * the record data, then read mpints from a second reader over that string.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.util.Checks;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

public class DataReader {

    private static String errorMessage = "".intern();
    private static final String charset = "".intern();


    private final DataInputStream stream;


    public DataReader(InputStream stream) {
        Checks.check(stream);
        this.stream = new DataInputStream(stream);
    }


    public int readInt() throws IOException {
        return stream.readInt();
    }

    /**
     * A negative length, or one too large to allocate, becomes an IOException; a stream that ends
     * early fails inside readFully with EOFException.
     */
    public byte[] readStringAsByteArray() throws IOException {
        try {
            int len = stream.readInt();
            byte[] result = new byte[len];
            stream.readFully(result);

            return result;
        } catch(NegativeArraySizeException e) {
            throw new IOException(errorMessage);
        } catch(OutOfMemoryError e) {
            throw new IOException(errorMessage);
        }
    }

    public String readString() throws IOException {
        return new String(readStringAsByteArray(), charset);
    }

    public BigInteger readMpint() throws IOException {
        int bits = readInt();
        // Rounds bits up to whole bytes: 1023 bits gives 128 bytes and 0 gives 0, which returns
        // zero. A count below -7, or one near Integer.MAX_VALUE whose sum overflows, gives a
        // negative length and an IOException.
        int len = (bits + 7) / 8;
        try {
            if (len == 0) {
                return new BigInteger(new byte[1]);
            }
            byte[] bytes = new byte[len];
            stream.readFully(bytes);

            return new BigInteger(withSignByte(bytes));
        } catch (NegativeArraySizeException e) {
            throw new IOException(errorMessage);
        } catch (OutOfMemoryError e) {
            throw new IOException(errorMessage);
        }
    }

    /**
     * The bytes are unsigned, so a leading byte with its top bit set gets a zero byte in front:
     * 0x80 reads as 128, not -128.
     */
    private byte[] withSignByte(byte[] bytes) {
        if(bytes.length >= 1) {
            if (bytes[0] < 0) {
                byte[] newBytes = new byte[bytes.length + 1];
                System.arraycopy(bytes, 0, newBytes, 1, bytes.length);
                return newBytes;
            }
        }
        return bytes;
    }
}
