package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;

import java.io.IOException;

/**
 * <p>A request packet that hands itself to the matching method of a <code>PacketDispatcher</code>.</p>
 */
public interface Dispatchable {

    /**
     * Returns the reply that the dispatcher built for this request.
     */
    SftpPacket accept(PacketDispatcher dispatcher) throws IOException;
}
