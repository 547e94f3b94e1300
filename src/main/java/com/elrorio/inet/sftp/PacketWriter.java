/*
 * Frames SFTP packets for the output stream. writePacket serializes the packet into a memory
 * buffer first, because the uint32 length that must go in front is known only once the body is
 * complete. It then sends the length and the body and flushes. Synchronizing the method keeps
 * frames from different threads from interleaving.
 */
package com.elrorio.inet.sftp;

import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;
import com.elrorio.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>Writes SFTP packets, each after its <code>uint32</code> length.</p>
 */
public class PacketWriter {

    private final OutputStream out;

    public PacketWriter(OutputStream out) {
        Checks.checkNotNull(out);
        this.out = out;
    }

    public synchronized void writePacket(SftpPacket packet) throws IOException {
        Checks.checkNotNull(packet);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        packet.writeTo(buffer);
        SshUint32.writeIntTo(buffer.size(), out);
        buffer.writeTo(out);
        out.flush();
    }

    public void close() {
        StreamUtils.closeQuietly(out);
    }
}
