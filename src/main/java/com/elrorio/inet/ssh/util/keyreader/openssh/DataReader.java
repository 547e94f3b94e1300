/*
 * Reads tag bytes, lengths and signed big integers from a byte stream, in the order a caller
 * chooses. A length is either one short byte or a count byte followed by that many big-endian
 * bytes. readBigInteger reads such a length and then exactly that many content bytes.
 */
package com.elrorio.inet.ssh.util.keyreader.openssh;

import com.elrorio.util.Checks;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

public class DataReader {

    /**
     * Wrapping in DataInputStream provides readFully, which fails with EOFException rather than
     * returning a partly filled array.
     */
    private final DataInputStream stream;
    private static String errorMessage = decode("");

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 29;
                    break;
                default:
                    mask = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public DataReader(InputStream inputStream) {
        Checks.notNull(inputStream);

        this.stream = new DataInputStream(inputStream);
    }

    public int readByte() throws IOException {
        // The mask turns the signed byte into 0..255, so 0x80 reads as 128 rather than -128.
        return stream.readByte() & 0xff;
    }

    public BigInteger readBigInteger() throws IOException {
        int length = readLength();
        try {
            byte[] bytes = new byte[length];
            stream.readFully(bytes);
            // The bytes are taken as big-endian two's complement, so content starting with 0x80 or
            // above gives a negative value unless a leading 0x00 is present.
            return new BigInteger(bytes);
        } catch (NegativeArraySizeException e) {
            throw new IOException(errorMessage);
        } catch (OutOfMemoryError e) {
            throw new IOException(errorMessage);
        }
    }

    public int readLength() throws IOException {

        int firstByte = readByte();
        int headBits = firstByte & 0x80;
        // With the high bit clear, the byte itself is the length, 0 to 127.
        if (headBits != 0) {
            // The low seven bits count the bytes that follow. Since firstByte is non-negative, %
            // 0x80 equals & 0x7f.
            int tailLength = firstByte % 0x80;
            int result = 0;
            while (tailLength > 0) {
                // The following bytes are taken big-endian; for 0x82 0x01 0x00 the result is
                // 0x0100 = 256.
                result <<= 8;
                result = result | readByte();

                tailLength--;
            }
            firstByte = result;
        }

        return firstByte;
    }

}
