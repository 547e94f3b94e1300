package com.elrorio.inet.sftp.v2.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.sftp.packets.PacketDispatcher;

import java.io.IOException;

/**
 * <p>Answers the SFTP requests of version 2.</p>
 */
public interface PacketDispatcher2 extends PacketDispatcher {

    /**
     * Version 2 adds rename. The returned packet is the answer to send back.
     */
    SftpPacket onSshFxpRename(SshFxpRename packet) throws IOException;
}
