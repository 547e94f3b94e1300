package com.elrorio.inet.ssh.util.keyreader.vandyke;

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

/**
 * VanDyke private key files: a begin line, "Name: value" headers (continued by a trailing backslash), a
 * base64 body and an end line. The body holds the key type and the key values as SSH wire types. Only
 * files without encryption are read.
 */
public abstract class VanDykeFormat implements KeyPairFormat {
    private static final String charset = "".intern();
    private static final String beginMarker = "".intern();
    private static final String endMarker = "".intern();
    private static final String errorMessage = "".intern();

    private final Base64Codec decoder = new Base64Codec();

    /**
     * passphrase must not be null but is not used. The body is never decrypted.
     */
    public KeyPair restoreKeyPair(byte[] data, String passphrase) throws FormatException {
        Checks.checkNotNull(data);
        Checks.checkNotNull((Object) passphrase);
        try {
            BufferedReader in = new BufferedReader(new StringReader(new String(data, charset)));
            String line = in.readLine();
            if (line == null || !line.startsWith(beginMarker))
                throw new FormatException(errorMessage);
            StringBuffer body = new StringBuffer();
            boolean continued = false;
            // Stops at the end line. A text that ends first fails after the loop.
            while ((line = in.readLine()) != null && !line.startsWith(endMarker)) {
                line = line.trim();
                // Header lines are skipped and their values are not kept. So are the lines that
                // continue a header with a trailing backslash. A line counts as a header only
                // before any body text, and only with a colon after its first character.
                if (continued || (body.length() == 0 && line.indexOf(':') > 0))
                    continued = line.endsWith("\\");
                else
                    body.append(line);
            }
            if (line == null)
                throw new FormatException(errorMessage);
            InputStream blob = new ByteArrayInputStream(decoder.decode(body.toString().toCharArray()));
            // Skips the key type string, so subclasses start at the first key value.
            SshString.readByteArrayFrom(blob);
            return restoreKeyPair(blob).toKeyPair();
        } catch (IOException e) {
            throw new FormatException(e.getMessage());
        } catch (GeneralSecurityException e) {
            throw new FormatException(e.getMessage());
        }
    }

    protected abstract KeyPairSpec restoreKeyPair(InputStream blob) throws IOException;

    /**
     * Equality is by class only, so any two instances of one format class are equal.
     */
    public boolean equals(Object obj) {
        return obj != null && getClass().equals(obj.getClass());
    }

    public int hashCode() {
        return getClass().hashCode();
    }
}
