/*
 * Models the SFTP request that changes the attributes of a file named by path. readFrom reads the
 * request id, the path, and then an attribute block through SftpFileAttributes.readFrom. It builds
 * the packet with the public constructor, which rejects a null path or null attributes, and sets
 * the id afterwards. writeTo writes the superclass output, the path, and the attributes in that
 * same order, so a packet written here can be read back by readFrom. accept routes the packet to
 * the dispatcher's setstat callback. toString uses three labels that the static block builds once.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpSetstat extends SftpPacket implements Dispatchable {

    /**
     * 9 is the SETSTAT message number in SFTP and becomes the type recorded by the superclass.
     */
    public static final int TYPE = 9;

    private final String path;
    /**
     * Stored by reference: a later change to this attributes object shows up in getAttrs and in
     * writeTo.
     */
    private final SftpFileAttributes attrs;

    /**
     * The attributes must come right after the path. If the attribute block is malformed,
     * SftpFileAttributes.readFrom throws and no packet is returned.
     */
    public static SftpPacket readFrom(InputStream in) throws IOException {
        long id = SshUint32.readLongFrom(in);
        String path = SshString.readStringFrom(in);
        SftpFileAttributes attrs = SftpFileAttributes.readFrom(in);
        // Unlike the single-field packets there is no private id constructor, so the id is set on
        // the new object after validation.
        SshFxpSetstat packet = new SshFxpSetstat(path, attrs);
        packet.setId(id);
        return packet;
    }


    public SshFxpSetstat(String path, SftpFileAttributes attrs) {
        super(TYPE);
        Checks.checkNotNull((Object) path);
        Checks.checkNotNull(attrs);

        this.path = path;
        this.attrs = attrs;
    }


    public String getPath() {
        return path;
    }

    public SftpFileAttributes getAttrs() {
        return attrs;
    }

    /**
     * The attribute block goes last; writing it before the path would break the order that
     * readFrom reads.
     */
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeStringTo(path, out);
        attrs.writeTo(out);
    }

    public SftpPacket accept(PacketDispatcher pd) throws IOException {
        Checks.checkNotNull(pd);
        return pd.onSshFxpSetstat(this);
    }

    private static String[] labels;

    /**
     * Output is labels[2], then labels[0] and the path, then labels[1] and the attributes' own
     * toString, so all three labels must exist before this runs.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(labels[2]);
        sb.append(labels[0]).append(path);
        sb.append(labels[1]).append(attrs);
        return sb.toString();
    }

    static {
        String strings[] = new String[3];
        char encoded0[] = "".toCharArray(), chars0[];
        int i = 0, len0;
        for (chars0 = encoded0, len0 = encoded0.length; i < len0; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 22;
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
                    key = 18;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 22;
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
                    key = 18;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 22;
            }
            chars2[l] = (char) (chars2[l] ^ key);
        }
        strings[2] = (new String(chars2)).intern();
        labels = strings;
    }

}
