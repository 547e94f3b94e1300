/*
 * Parses a text key record made of a begin marker line, header lines, an encoded body and an end
 * marker line, then hands the decoded bytes to a subclass. restoreKeyPair(byte[], String) runs
 * parseRecord, decrypts with a KeyFactory when the record says so, then calls the abstract
 * restoreKeyPair(Record) for the algorithm-specific spec. Both marker lines embed getAlgorithm(),
 * so each subclass accepts only records of its own type. Each instance owns its own decoder and
 * cipher factory.
 */
package com.elrorio.inet.ssh.util.keyreader.openssh;

import com.elrorio.inet.codec.Base64Codec;
import com.elrorio.inet.ssh.util.keyreader.CipherFactory;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.KeyPairFormat;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;
import com.elrorio.util.Checks;
import com.elrorio.util.WildcardMatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;

public abstract class OpenSSHFormat implements KeyPairFormat {

    private static final String charsetName = decode("");

    private static final String headerSuffix = decode("");
    private static final String dekInfoHeader = decode("");
    private static final String blankSeparator = "";
    private static final String endMarker = decode("");
    private static final String procTypeHeader = decode("");
    private static final String blankPlaceholder = "";
    private static final String beginMarker = decode("");

    private final Base64Codec decoder = new Base64Codec();
    private final CipherFactory cipherFactory = new CipherFactory();

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 2;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 13;
                    break;
                default:
                    mask = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    protected OpenSSHFormat() {
        // The constructor registers one cipher entry on this instance's factory before any record
        // is parsed, so the factory passed to Record.decrypt already holds it.
        cipherFactory.add(decode(""), decode(""), 8 * 3);
    }

    public KeyPair restoreKeyPair(byte[] keypairData, String passphrase) throws FormatException {
        Checks.notNull(keypairData);
        Checks.notNull((Object) passphrase);

        Record record = parseRecord(keypairData);
        try {

            // The KeyFactory gets the IV parsed from the record header, so key derivation and the
            // cipher IV both come from that one value.
            if (record.isEncrypted()) {
                KeyFactory keyFactory = new KeyFactory(passphrase, record.getIv());
                record = record.decrypt(cipherFactory, keyFactory);
            }

            KeyPairSpec spec = restoreKeyPair(record);
            return spec.toKeyPair();

        } catch (IOException e) {
            throw new FormatException(e.getMessage());
        } catch (GeneralSecurityException e) {
            throw new FormatException(e.getMessage());
        }

    }

    protected abstract String getAlgorithm();

    protected abstract KeyPairSpec restoreKeyPair(Record record) throws IOException;

    private Record parseRecord(byte[] data) {
        try {
            String textData = new String(data, charsetName);
            String[] lines = readBody(textData);

            String[] procTypeArgs = WildcardMatcher.filter(findHeaderValue(procTypeHeader, lines), blankSeparator, false);
            // The type is taken only when the header splits into at least two parts; otherwise it
            // is empty.
            String procType = procTypeArgs.length < 2 ? "" : procTypeArgs[0];

            String[] dekInfo = WildcardMatcher.filter(findHeaderValue(dekInfoHeader, lines), blankSeparator, false);

            // With fewer than two header parts a fixed default cipher name is used and the IV is
            // empty.
            String cipherName = dekInfo.length < 2 ? decode("") : dekInfo[0];
            byte[] iv = dekInfo.length >= 2 ? hexToBytes(dekInfo[1].trim()) : new byte[0];

            byte[] keypair = decodeBody(lines);
            return new Record(getAlgorithm(), procType, cipherName, iv, keypair);

        } catch (Exception e) {
            throw new IllegalArgumentException(decode(""));
        }
    }

    private String[] readBody(String data) throws IOException {
        BufferedReader in = new BufferedReader(new StringReader(data));
        String tmp = in.readLine();
        // Only the first line is tested, with startsWith, so text after the expected marker on
        // that line is ignored.
        Checks.checkArgument(tmp.startsWith(beginMarker + getAlgorithm() + headerSuffix), decode(""));
        List recordBody = new ArrayList();

        tmp = in.readLine();
        while (tmp != null) {
            recordBody.add(tmp);
            tmp = in.readLine();
        }

        // The last line read must be the end marker; it is removed, so the returned lines are the
        // headers and body between the markers.
        tmp = (String) recordBody.remove(recordBody.size() - 1);
        Checks.checkArgument(tmp.startsWith(endMarker + getAlgorithm() + headerSuffix), decode(""));

        return (String[]) recordBody.toArray(new String[recordBody.size()]);
    }

    private String findHeaderValue(String header, String[] data) {
        String result = "";
        for (int i = 0; i < data.length; i++) {
            // The first line starting with the header name wins, and its value is the trimmed rest
            // of that line; a missing header gives an empty string.
            if (data[i].startsWith(header)) {
                String tmp = data[i];
                result = tmp.substring(header.length()).trim();
                break;
            }
        }
        return result;
    }

    private byte[] hexToBytes(String hexString) {
        byte[] result = new byte[hexString.length() / 2];
        // Every two hex digits become one byte: "0aFF" gives 0x0a and 0xff, the latter stored as
        // -1.
        for (int i = 0; i < hexString.length(); i += 2) {
            String tmp = hexString.substring(i, i + 2);
            result[i / 2] = (byte) Integer.parseInt(tmp, 16);
        }
        return result;
    }

    private byte[] decodeBody(String[] lines) {
        StringBuffer body = new StringBuffer();
        int i = 0;
        // Leading lines that contain blankPlaceholder are skipped as header text; all lines from
        // the first one without it are body.
        while (i < lines.length && lines[i].indexOf(blankPlaceholder) >= 0) {
            i++;
        }
        while (i < lines.length) {
            // Body lines are joined without separators before the single decode.
            body.append(lines[i]);
            i++;
        }
        return decoder.decode(body.toString().toCharArray());
    }

    public boolean equals(Object obj) {
        Object _this = this;
        if (_this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Instances hold no record-specific state, so any two of the same concrete class count as
        // equal.
        return getClass().equals(obj.getClass());
    }
}
