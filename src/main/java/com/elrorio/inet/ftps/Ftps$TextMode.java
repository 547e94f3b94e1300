/*
 * Copies a file in ASCII mode, translating line separators and character encoding byte by byte.
 * Direction 0 replaces the local separator, read from the system property named by
 * LOCAL_SEPARATOR_PROPERTY, with WIRE_SEPARATOR, and maps other bytes from disk to wire encoding;
 * any other direction does the reverse. Output is gathered in memory and written in chunks sized
 * by the Ftps status-monitor threshold. Progress events fire as chunks go out and once at the end.
 */
package com.elrorio.inet.ftps;

import com.elrorio.inet.ftp.FtpException;
import com.elrorio.inet.ftp.FtpProgressEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.SSLHandshakeException;

/**
 * Ascii transfer mode.
 */
class Ftps$TextMode extends Ftps$TransferMode {

    private static final String WIRE_SEPARATOR = decode("");
    private static final String LOCAL_SEPARATOR_PROPERTY = decode("");

    private final Ftps ftps;

    // Strings are stored XOR-masked and unmasked when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public Ftps$TextMode(Ftps ftps) {
        super(ftps, 1);
        this.ftps = ftps;
    }

    public long transmit(InputStream in, OutputStream out, String fileName, int direction, long totalBytes, long existingFileSize) throws FtpException {
        long numBytes = 0;
        try {
            // crBytes is the separator to look for and lineSeparatorBytes its replacement;
            // lineSeparatorId counts how many bytes of crBytes have matched so far.
            String lineSeparator = System.getProperties().getProperty(LOCAL_SEPARATOR_PROPERTY);
            byte[] crBytes;
            byte[] lineSeparatorBytes;
            int lineSeparatorId = 0;

            if (direction == 0) {
                crBytes = lineSeparator.getBytes();
                lineSeparatorBytes = WIRE_SEPARATOR.getBytes();
            } else {
                crBytes = WIRE_SEPARATOR.getBytes();
                lineSeparatorBytes = lineSeparator.getBytes();
            }

            int c;
            long nextTransmit = (numBytes + Ftps.getStatusMonitorThresholdBytes(ftps));
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            while ((c = in.read()) != -1) {
                if (Ftps.isTransferCancelled(ftps)) {
                    break;
                }
                // With a two-byte pattern P1 P2, input P1 P2 raises the count to 1 and then 2,
                // which equals the length, so the replacement is written and the count resets.
                // Input P1 X writes P1 back out, then X.
                if (c == crBytes[lineSeparatorId]) {
                    if (++lineSeparatorId == crBytes.length) {
                        buf.write(lineSeparatorBytes);
                        numBytes += lineSeparatorBytes.length;
                        lineSeparatorId = 0;
                    }
                } else {
                    // after a partial separator match the current byte is written unconverted
                    if (lineSeparatorId > 0) {
                        buf.write(crBytes, 0, lineSeparatorId);
                        numBytes += lineSeparatorId;
                        lineSeparatorId = 0;
                    } else if (direction == 0) {
                        // Only bytes outside any separator match are passed through
                        // convertEncoding.
                        c = Ftps.convertEncoding(c, ftps.getDiskEncoding(), ftps.getWireEncoding());
                    } else {
                        c = Ftps.convertEncoding(c, ftps.getWireEncoding(), ftps.getDiskEncoding());
                    }
                    buf.write(c);
                    numBytes++;
                }

                // numBytes counts bytes written to out after conversion, so a one-byte separator
                // replaced by two bytes adds 2; the chunk threshold is measured on that count.
                if (numBytes >= nextTransmit) {
                    out.write(buf.toByteArray());
                    out.flush();
                    buf.reset();
                    if (ftps.hasListeners()) {
                        // The reported position adds existingFileSize, so a resumed transfer
                        // reports progress against the whole file.
                        ftps.fireEvent(new FtpProgressEvent(this, fileName, fileName, direction, numBytes + existingFileSize, totalBytes));
                        nextTransmit = numBytes + Ftps.getStatusMonitorThresholdBytes(ftps);
                    }
                }
            }
            // Bytes still buffered after end of input or a cancel are written before the final
            // event, so a cancelled transfer still delivers what was already converted.
            byte[] pending = buf.toByteArray();
            if ((pending != null) && (pending.length > 0)) {
                out.write(pending);
                buf.reset();
            }
            out.flush();
            ftps.fireEvent(new FtpProgressEvent(this, fileName, fileName, direction, numBytes + existingFileSize, totalBytes));
        } catch (IOException e) {

            // A handshake failure ends the transfer quietly with a count of 0; any other I/O error
            // becomes an FtpException.
            if (e instanceof SSLHandshakeException) {
                return 0;
            }
            throw new FtpException(e.getMessage(), e);
        }

        return numBytes;
    }
}
