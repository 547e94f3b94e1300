/*
 * Turns the bytes of a private key file into a KeyPair by trying a list of KeyPairFormat readers
 * in turn. The first reader that returns without throwing wins. Stream and File input is first
 * read fully into a byte array and then takes the same path. The list starts with RSA and DSA
 * readers for four file layouts and can be changed with addFormat and removeFormat.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.KeyPairFormat;
import com.elrorio.inet.ssh.util.keyreader.openssh.DSAFormat;
import com.elrorio.inet.ssh.util.keyreader.openssh.RSAFormat;
import com.elrorio.util.Checks;
import com.elrorio.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeyPairAssembler {
    /**
     * Raw list of KeyPairFormat in trial order, so an earlier format wins when several could parse
     * the same bytes.
     */
    private final List formats;
    private static final int bufferSize = 128;

    public KeyPairAssembler() {
        formats = new ArrayList();

        // formats are tried in the order they are added
        addFormat(new RSAFormat());
        addFormat(new DSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.putty.RSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.putty.DSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.sshcom.RSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.sshcom.DSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.vandyke.RSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.vandyke.DSAFormat());
    }

    public boolean containsFormat(KeyPairFormat format) {
        Checks.checkNotNull(format);
        return formats.contains(format);
    }

    public void addFormat(KeyPairFormat format) {
        // A format that is equal to one already in the list is rejected with an argument error,
        // and a null format is rejected by containsFormat.
        Checks.checkArgument(!containsFormat(format),
                "".intern());
        formats.add(format);
    }

    public void removeFormat(KeyPairFormat format) {
        formats.remove(format);
    }

    public KeyPair restoreKeyPair(byte[] file, String passphrase)
            throws FormatException {
        Checks.checkNotNull(file);
        Checks.checkNotNull((Object) passphrase);
        Iterator iterator = formats.iterator();
        while (iterator.hasNext()) {
            KeyPairFormat format = (KeyPairFormat) iterator.next();

            try {
                // Any exception, such as a wrong passphrase or a foreign layout, is swallowed and
                // the next format is tried. With ReadUtil.controlFlag set, the search stops after
                // the first failure.
                return format.restoreKeyPair(file, passphrase);
            } catch (Exception e) {
                if (ReadUtil.controlFlag) {
                    break;
                }
            }

        }

        // Reached when the list is empty or every format failed, so the caller can't tell which
        // format came closest.
        throw new FormatException(
                "".intern());
    }

    public KeyPair restoreKeyPair(InputStream stream, String passphrase)
            throws FormatException, IOException {
        Checks.checkNotNull(stream);
        Checks.checkNotNull((Object) passphrase);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Reads in 128-byte chunks; for example, a 300-byte stream takes reads of 128, 128 and 44
        // bytes, then gets -1. With controlFlag set, only the first chunk is kept.
        byte[] buffer = new byte[bufferSize];
        int len = stream.read(buffer);
        while (len != -1) {
            output.write(buffer, 0, len);
            len = stream.read(buffer);
            if (ReadUtil.controlFlag) {
                break;
            }
        }

        return restoreKeyPair(output.toByteArray(), passphrase);
    }

    public KeyPair restoreKeyPair(File file, String passphrase)
            throws FormatException, IOException {
        // The stream is opened before the try, so a missing file throws with nothing to close.
        // Once opened, the stream is always closed, even when FormatException propagates.
        FileInputStream stream = new FileInputStream(file);

        KeyPair keyPair;

        try {
            keyPair = restoreKeyPair(stream, passphrase);
        } finally {
            StreamUtils.closeQuietly(stream);
        }

        return keyPair;
    }

}
