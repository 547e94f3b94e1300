/*
 * Reads PuTTY key files into key pairs. restoreKeyPair walks the text line by line, collects
 * headers and decodes the two base64 blobs whose line counts the headers give. It then lets the
 * subclass turn the blobs into a KeyPairSpec and converts that into a JCE KeyPair. Files whose
 * encryption header lacks the plain value are rejected, and I/O, security and number-format
 * failures become a FormatException with the same message.
 */
package com.elrorio.inet.ssh.util.keyreader.putty;

import com.elrorio.inet.codec.Base64Codec;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.KeyPairFormat;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;
import com.elrorio.util.Checks;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

/**
 * PuTTY private key files: "Name: value" lines; the public and the private blob follow as base64 lines,
 * counted by their headers, and hold SSH wire types. Only files without encryption are read.
 */
public abstract class PuTTYFormat implements KeyPairFormat {
    private static final String charset = "".intern();
    private static final String encryptionHeader = "".intern();
    private static final String publicLinesHeader = "".intern();
    private static final String privateLinesHeader = "".intern();
    private static final String noEncryption = "".intern();
    private static final String errorMessage = "".intern();

    private final Base64Codec decoder = new Base64Codec();

    public KeyPair restoreKeyPair(byte[] data, String passphrase) throws FormatException {
        Checks.checkNotNull(data);
        Checks.checkNotNull((Object) passphrase);
        try {
            BufferedReader in = new BufferedReader(new StringReader(new String(data, charset)));
            Map headers = new HashMap();
            byte[] publicBlob = null;
            byte[] privateBlob = null;
            String line;
            while ((line = in.readLine()) != null) {
                // Every line outside a blob must contain a colon, so a blank line or stray text
                // ends the read with FormatException.
                int colon = line.indexOf(':');
                if (colon < 0)
                    throw new FormatException(errorMessage);
                String name = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                // A line-count header consumes the next value lines itself, so blob lines never
                // reach the colon check. A non-numeric count raises NumberFormatException, which
                // is caught below. Other headers are kept by name, and a repeated name keeps its
                // last value.
                if (name.equals(publicLinesHeader))
                    publicBlob = readBlob(in, Integer.parseInt(value));
                else if (name.equals(privateLinesHeader))
                    privateBlob = readBlob(in, Integer.parseInt(value));
                else
                    headers.put(name, value);
            }
            // Both blobs must be present and the encryption header must equal the plain value; a
            // missing header fails as well.
            if (publicBlob == null || privateBlob == null || !noEncryption.equals(headers.get(encryptionHeader)))
                throw new FormatException(errorMessage);
            InputStream publicIn = new ByteArrayInputStream(publicBlob);
            // Skips the string at the head of the public blob, so the subclass starts at its first
            // mpint.
            SshString.readByteArrayFrom(publicIn);
            return restoreKeyPair(publicIn, new ByteArrayInputStream(privateBlob)).toKeyPair();
        } catch (IOException e) {
            throw new FormatException(e.getMessage());
        } catch (GeneralSecurityException e) {
            throw new FormatException(e.getMessage());
        } catch (NumberFormatException e) {
            throw new FormatException(e.getMessage());
        }
    }

    protected abstract KeyPairSpec restoreKeyPair(InputStream publicBlob, InputStream privateBlob) throws IOException;

    /**
     * Reads exactly lines lines, trims them and joins them before decoding; text that ends early
     * is a FormatException, and a count of zero or less decodes an empty string.
     */
    private byte[] readBlob(BufferedReader in, int lines) throws IOException, FormatException {
        StringBuffer body = new StringBuffer();
        for (int i = 0; i < lines; i++) {
            String line = in.readLine();
            if (line == null)
                throw new FormatException(errorMessage);
            body.append(line.trim());
        }
        return decoder.decode(body.toString().toCharArray());
    }

    /**
     * Formats compare by concrete class alone, so two instances of one subclass count as the same
     * key in sets and maps.
     */
    public boolean equals(Object obj) {
        return obj != null && getClass().equals(obj.getClass());
    }

    public int hashCode() {
        return getClass().hashCode();
    }
}
