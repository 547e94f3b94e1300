/*
 * Models the SFTP version reply, which carries a protocol version and a set of named extension
 * data blobs but no request id. readFrom reads the version and then name and data pairs until the
 * stream reports no bytes available. The constructor copies the given map's entries into its own
 * HashMap, and getExtensions exposes them through a read-only view. writeTo writes the type byte
 * itself instead of calling the superclass, followed by the version and each pair. toString lists
 * the version and each extension's bytes between labels that the static block builds once.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SshFxpVersion extends SftpPacket {

    /**
     * 2 is the VERSION message number in SFTP and is written directly as the first byte by
     * writeTo.
     */
    public static final int TYPE = 2;

    private final int version;
    /**
     * Maps each extension name (String) to its raw data (byte[]); the casts in writeTo and
     * toString depend on these entry types.
     */
    private final Map extensions = new HashMap();

    /**
     * The loop ends only when available() returns 0, so the stream given here must expose only
     * this packet's remaining bytes. If an extension name repeats, its later data replaces the
     * earlier entry in the map. A stream that stops in the middle of a pair makes the read throw
     * IOException.
     */
    public static SftpPacket readFrom(InputStream in) throws IOException {
        int version = SshUint32.readIntFrom(in);
        Map map = new HashMap();
        while (in.available() > 0) {
            map.put(SshString.readStringFrom(in), SshString.readByteArrayFrom(in));
        }
        return new SshFxpVersion(version, map);
    }

    public SshFxpVersion(int version, Map extensions) {
        super(TYPE);
        Checks.checkNotNull(extensions);

        this.version = version;
        // putAll copies the map entries, so later changes to the caller's map do not reach this
        // packet, but the byte arrays are still shared with the caller.
        this.extensions.putAll(extensions);
    }

    public int getVersion() {
        return version;
    }

    /**
     * The returned view cannot be modified, but it still reflects this packet's map and hands out
     * the same byte arrays.
     */
    public Map getExtensions() {
        return Collections.unmodifiableMap(extensions);
    }

    /**
     * No superclass call and no id are written. The sequence is the type byte, the version as
     * uint32, then each name and data pair as SSH strings. Pairs come out in HashMap iteration
     * order, which may differ from the order they were read in.
     */
    public void writeTo(OutputStream out) throws IOException {
        Checks.checkNotNull(out);

        SshByte.writeIntTo(type, out);
        SshUint32.writeIntTo(version, out);
        for (Iterator iter = extensions.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            SshString.writeStringTo((String) entry.getKey(), out);
            SshString.writeByteArrayTo((byte[]) entry.getValue(), out);
        }
    }

    private static String[] labels;

    /**
     * Each extension appears as labels[3], its name, labels[1], then its bytes as signed decimals
     * separated by single spaces. For example, data {1, -2, 3} prints as "1 -2 3", with no space
     * after the last byte.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(labels[2]);
        sb.append(labels[0]).append(version);

        for (Iterator it = extensions.entrySet().iterator(); it.hasNext();) {
            Map.Entry me = (Map.Entry)it.next();
            sb.append(labels[3]).append(me.getKey());
            sb.append(labels[1]);

            byte[] bt = (byte[])me.getValue();
            for (int i = 0; i < bt.length; i++) {
                sb.append(bt[i]);
                if (i < bt.length - 1)
                    sb.append(' ');
            }
        }

        return sb.toString();
    }

    static {
        String strings[] = new String[4];
        char encoded0[] = "".toCharArray(), chars0[];
        int i = 0, len0;
        for (chars0 = encoded0, len0 = encoded0.length; i < len0; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 110;
            }
            chars0[i] = (char) (chars0[i] ^ key);
        }
        strings[0] = (new String(chars0)).intern();
        char encoded1[] = "".toCharArray(), chars1[];
        int k = 0, len1;
        for (chars1 = encoded1, len1 = encoded1.length; k < len1; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 110;
            }
            chars1[k] = (char) (chars1[k] ^ key);
        }
        strings[1] = (new String(chars1)).intern();
        char encoded2[] = "".toCharArray(), chars2[];
        int l = 0, len2;
        for (chars2 = encoded2, len2 = encoded2.length; l < len2; l++) {
            int key;
            switch (l % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 110;
            }
            chars2[l] = (char) (chars2[l] ^ key);
        }
        strings[2] = (new String(chars2)).intern();
        char encoded3[] = "".toCharArray(), chars3[];
        int m = 0, len3;
        for (chars3 = encoded3, len3 = encoded3.length; m < len3; m++) {
            int key;
            switch (m % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 110;
            }
            chars3[m] = (char) (chars3[m] ^ key);
        }
        strings[3] = (new String(chars3)).intern();
        labels = strings;
    }
}
