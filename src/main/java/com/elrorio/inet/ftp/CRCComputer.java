/*
 * Computes a CRC-32 over at most length bytes of a stream, reading in chunks of 8 KiB.
 */
package com.elrorio.inet.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * Computes the CRC-32 checksum of a stream's bytes.
 */
public class CRCComputer {

    public long compute(InputStream in, int length) throws IOException {
        CRC32 crc = new CRC32();
        byte[] buffer = new byte[8192];
        int read;
        int remaining = length;
        // Stops at length bytes or at end of stream, whichever comes first; a length of zero or
        // less reads nothing and returns 0.
        while (remaining > 0 && (read = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
            crc.update(buffer, 0, read);
            remaining -= read;
        }
        return crc.getValue();
    }
}
