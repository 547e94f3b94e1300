/*
 * Turns a byte stream into SFTP packet objects. readPacket takes one length-prefixed frame, reads
 * its type byte and builds the packet with the class that registerPacket last mapped to that type.
 * The type-to-class map is the shared state. Registration, removal and the lookup inside
 * readPacket all lock on this reader, so types can change while another thread reads. A type must
 * be registered before its first packet arrives, or the read fails.
 */
package com.elrorio.inet.sftp;

import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;
import com.elrorio.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Reads SFTP packets (<code>uint32</code> length, type byte, payload) and builds each with the class
 * registered for its type.</p>
 */
public class PacketReader {

    private final InputStream in;
    private final Map packetClasses = new HashMap();

    public PacketReader(InputStream in) {
        Checks.checkNotNull(in);
        this.in = in;
    }

    public synchronized void registerPacket(int type, Class packetClass) {
        Checks.checkNotNull(packetClass);
        // Integer keys compare by value, so registering the same type again replaces its earlier
        // class.
        packetClasses.put(new Integer(type), packetClass);
    }

    public synchronized void unregisterPacket(int type) {
        packetClasses.remove(new Integer(type));
    }

    public synchronized boolean knowsPacket(int type) {
        return packetClasses.containsKey(new Integer(type));
    }

    /**
     * The whole frame is read into memory before its type is checked. So an unregistered type
     * still leaves the stream at the start of the next frame.
     */
    public SftpPacket readPacket() throws IOException {
        long length = SshUint32.readLongFrom(in);
        byte[] data = new byte[(int) length];
        StreamUtils.readFully(data, in);

        InputStream packetIn = new ByteArrayInputStream(data);
        int type = SshByte.readIntFrom(packetIn);
        Class packetClass;
        synchronized (this) {
            packetClass = (Class) packetClasses.get(new Integer(type));
        }
        if (packetClass == null) {
            throw new SftpException(String.valueOf(type));
        }
        return SftpPacket.readFrom(packetIn, packetClass);
    }

    public void close() {
        StreamUtils.closeQuietly(in);
    }
}
