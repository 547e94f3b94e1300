/*
 * Models the SFTP status reply, which carries a request id and an integer status code. readFrom
 * reads the id and then the code as uint32 values and builds the packet through a private
 * constructor that sets the id. writeTo appends the code after the superclass output. The class
 * does not implement Dispatchable, so it has no accept method and is not routed through
 * PacketDispatcher the way the request packets are. toString joins two labels, built once by the
 * static block, with the code.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpStatus extends SftpPacket {

    /**
     * 101 is the STATUS message number in SFTP and is handed to the superclass as the packet type.
     */
    public static final int TYPE = 101;

    /**
     * The field is protected, so subclasses can read the code directly. No range check is applied,
     * so any int is accepted.
     */
    protected final int code;

    /**
     * Reads the id as a long and the code as an int. A code above Integer.MAX_VALUE on the wire
     * therefore appears here as a negative int, for example 0xFFFFFFFF becomes -1.
     */
    public static SftpPacket readFrom(InputStream in) throws IOException {
        long id = SshUint32.readLongFrom(in);
        int code = SshUint32.readIntFrom(in);
        return new SshFxpStatus(id, code);
    }


    /**
     * Runs the public constructor and then stores the id read from the wire, so the reply can be
     * matched to the request that has the same id.
     */
    private SshFxpStatus(long id, int code) {
        this(code);
        setId(id);
    }

    public SshFxpStatus(int code) {
        super(TYPE);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The code follows the superclass output, the same order readFrom reads, and it is written
     * with the same int-based uint32 helper.
     */
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshUint32.writeIntTo(code, out);
    }

    /**
     * Output is labels[1] followed by labels[0] and the decimal code; a negative code prints with
     * its minus sign.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(labels[1]);
        sb.append(labels[0]).append(code);

        return sb.toString();
    }

    private static String[] labels;

    static {
        String strings[] = new String[2];
        char encoded0[] = "".toCharArray(), chars0[];
        int i = 0, len0;
        for (chars0 = encoded0, len0 = encoded0.length; i < len0; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 15;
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
                    key = 53;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 15;
            }
            chars1[k] = (char) (chars1[k] ^ key);
        }
        strings[1] = (new String(chars1)).intern();
        labels = strings;
    }

}
