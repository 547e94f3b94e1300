/*
 * Copies bytes unchanged from one stream to the other in 8192 byte chunks. It fires progress
 * events to the listeners of the owning Ftps and stops early when that Ftps reports the transfer
 * cancelled.
 */
package com.elrorio.inet.ftps;

import com.elrorio.inet.ftp.FtpException;
import com.elrorio.inet.ftp.FtpProgressEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Binary transfer mode: the bytes are copied unchanged.
 */
class Ftps$BinaryMode extends Ftps$TransferMode {

    private final Ftps ftps;

    /**
     * Registers type code 2 with the superclass.
     */
    public Ftps$BinaryMode(Ftps ftps) {
        super(ftps, 2);
        this.ftps = ftps;
    }

    public long transmit(InputStream in, OutputStream out, String fileName, int direction, long totalBytes, long existingFileSize) throws FtpException {
        long numBytes = 0;
        try {
            byte[] buffer = new byte[8192];
            // Progress is reported each time the running count passes a threshold taken from the
            // owning Ftps. With a threshold of 10000, events come at 16384 and 32768 bytes.
            long nextTransmit = numBytes + Ftps.getStatusMonitorThresholdBytes(ftps);
            int count;
            while ((count = in.read(buffer)) != -1) {
                // Checked after each read, so a chunk that is already read when cancellation is
                // seen is never written.
                if (Ftps.isTransferCancelled(ftps)) {
                    break;
                }
                out.write(buffer, 0, count);
                numBytes += count;

                if (numBytes >= nextTransmit && ftps.hasListeners()) {
                    // The reported position adds existingFileSize, so a resumed transfer shows its
                    // full offset.
                    ftps.fireEvent(new FtpProgressEvent(this, fileName, fileName, direction, numBytes + existingFileSize, totalBytes));
                    nextTransmit = numBytes + Ftps.getStatusMonitorThresholdBytes(ftps);
                }
            }
            out.flush();
            // Fired without checking hasListeners, including after a cancellation.
            ftps.fireEvent(new FtpProgressEvent(this, fileName, fileName, direction, numBytes + existingFileSize, totalBytes));
        } catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        }

        // Returns only the bytes written in this call, without existingFileSize.
        return numBytes;
    }
}
