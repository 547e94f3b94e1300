/*
 * Reads SSH.com key files into key pairs. parseRecord checks the begin line, separates the headers
 * from the base64 body and unpacks the decoded body into a record. restoreKeyPair decrypts that
 * record when it reports encryption, using the cipher registered in the constructor and a key
 * factory made from the passphrase, then has the subclass build the KeyPairSpec. I/O and security
 * failures become a FormatException with the same message.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.codec.Base64Codec;
import com.elrorio.inet.ssh.util.keyreader.CipherFactory;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.KeyPairFormat;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;
import com.elrorio.util.Checks;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

/**
 * SSH.com private key files: a begin line, headers ("Name: value", continued by a trailing backslash),
 * a base64 body and an end line. The body holds a magic number, the total length, the key type, the
 * cipher name and the (possibly encrypted) key data.
 */
public abstract class SSHComFormat implements KeyPairFormat {
    private static final int MAGIC = 0x3f6ff9eb;
    private static final String charset = "".intern();
    private static final String beginMarker = "".intern();
    private static final String endMarker = "".intern();
    private static final String cipherName = "".intern();
    private static final String cipherTransformation = "".intern();
    private static final String errorMessage = "".intern();

    private final Base64Codec decoder = new Base64Codec();
    private final CipherFactory cipherFactory = new CipherFactory();

    protected SSHComFormat() {
        // The single cipher is registered with a key length of 24 octets.
        cipherFactory.add(cipherName, cipherTransformation, 8 * 3);
    }

    public KeyPair restoreKeyPair(byte[] data, String passphrase) throws FormatException {
        Checks.check(data);
        Checks.check((Object) passphrase);
        try {
            Record record = parseRecord(new String(data, charset));
            // Decryption happens before the subclass sees the record, so subclasses parse
            // decrypted key data.
            if (record.isEncrypted())
                record = record.decrypt(cipherFactory, new KeyFactory(passphrase));
            return restoreKeyPair(record).toKeyPair();
        } catch (IOException e) {
            throw new FormatException(e.getMessage());
        } catch (GeneralSecurityException e) {
            throw new FormatException(e.getMessage());
        }
    }

    protected abstract String getAlgorithm();

    protected abstract KeyPairSpec restoreKeyPair(Record record) throws IOException;

    private Record parseRecord(String text) throws IOException, FormatException {
        BufferedReader in = new BufferedReader(new StringReader(text));
        String line = in.readLine();
        if (line == null || !line.startsWith(beginMarker))
            throw new FormatException(errorMessage);
        Map comments = new HashMap();
        StringBuffer body = new StringBuffer();
        String header = null;
        // Stops at the end line or at end of text; the end marker is tested on the untrimmed line.
        while ((line = in.readLine()) != null && !line.startsWith(endMarker)) {
            line = line.trim();
            // A pending header takes the next line whole, even one that has a colon; a new header
            // can start only before any body text and needs a colon after its first character.
            if (header != null) {
                header = header + line;
            } else if (body.length() == 0 && line.indexOf(':') > 0) {
                header = line;
            } else {
                body.append(line);
                continue;
            }
            // A trailing backslash is stripped and the header waits for more, so "Subject: ab\"
            // followed by "cd" gives Subject = "abcd". Otherwise the header splits at its first
            // colon into a trimmed name and value, and a repeated name keeps its last value.
            if (header.endsWith("\\")) {
                header = header.substring(0, header.length() - 1);
            } else {
                int colon = header.indexOf(':');
                comments.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                header = null;
            }
        }
        // Reaching end of text without the end line rejects the file.
        if (line == null)
            throw new FormatException(errorMessage);
        DataReader reader = new DataReader(new ByteArrayInputStream(decoder.decode(body.toString().toCharArray())));
        // The first int must equal MAGIC; the next one, the total length, is read and discarded.
        if (reader.readInt() != MAGIC)
            throw new FormatException(errorMessage);
        reader.readInt();
        String keyType = reader.readString();
        String encryption = reader.readString();
        // The rest of the body is the key data, passed along with the key type, the cipher name
        // and the headers.
        return new Record(keyType, encryption, comments, reader.readStringAsByteArray());
    }
}
