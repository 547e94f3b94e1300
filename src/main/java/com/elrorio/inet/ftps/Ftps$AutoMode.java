/*
 * Chooses between text and binary transfer for each file. Each transmit call normalizes the name
 * and parses it as a MIME type. It hands the whole call to a fresh Ftps$TextMode when the primary
 * type equals TEXT_PRIMARY_TYPE, otherwise to a fresh Ftps$BinaryMode. No mode instance is kept
 * between calls, so files in one session can use different modes.
 */
package com.elrorio.inet.ftps;

import app.mime.MimeType;
import app.mime.MimeTypeParseException;
import app.mime.PathNormalizer;

import com.elrorio.inet.ftp.FtpException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Transfer mode that picks text or binary mode from the file's MIME type.
 */
class Ftps$AutoMode extends Ftps$TransferMode {

    private static final String TEXT_PRIMARY_TYPE = decode("");

    private final Ftps ftps;

    // Strings are stored XOR-masked and unmasked when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public Ftps$AutoMode(Ftps ftps) {
        super(ftps, 0);
        this.ftps = ftps;
    }

    public long transmit(InputStream inputStream, OutputStream outputStream, String name, int direction, long totalBytes, long existingFileSize) throws FtpException {
        // All arguments, including direction and the resume offset existingFileSize, pass through
        // unchanged, and the delegate's count is returned as is.
        Ftps$TransferMode transferMode = selectMode(name);

        return transferMode.transmit(inputStream, outputStream, name, direction, totalBytes, existingFileSize);
    }

    private Ftps$TransferMode selectMode(String fileName) {
        return isTextFile(fileName) ? new Ftps$TextMode(ftps) : new Ftps$BinaryMode(ftps);
    }

    private boolean isTextFile(String fileName) {
        PathNormalizer pathNormalizer = new PathNormalizer();
        String path = pathNormalizer.normalize(fileName);

        // A name that MimeType cannot parse falls back to binary mode rather than failing the
        // transfer.
        try {
            MimeType type = new MimeType(path);

            if (type.getPrimaryType().equals(TEXT_PRIMARY_TYPE)) {
                return true;
            }

            return false;
        } catch (MimeTypeParseException e) {
            return false;
        }
    }
}
