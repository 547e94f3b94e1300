package com.elrorio.inet.ftps;

import com.elrorio.inet.ftp.FtpException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A way of copying a file's bytes between a local stream and a data connection; type 0 is auto, 1 ascii, 2 binary.
 */
abstract class Ftps$TransferMode {

    private final int type;

    public Ftps$TransferMode(Ftps ftps, int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * direction is 1 for a download and 0 for an upload. totalBytes is -1 when the size is
     * unknown.
     */
    public abstract long transmit(InputStream in, OutputStream out, String fileName, int direction, long totalBytes, long existingFileSize) throws FtpException;
}
