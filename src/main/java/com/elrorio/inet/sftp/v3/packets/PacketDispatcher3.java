/*
 * Adds handlers for reading a symbolic link and creating one to the version 2 set. An
 * implementation has to answer every request of versions 1 to 3.
 */
package com.elrorio.inet.sftp.v3.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.sftp.v2.packets.PacketDispatcher2;

import java.io.IOException;

/**
 * <p>Answers the SFTP requests of version 3.</p>
 */
public interface PacketDispatcher3 extends PacketDispatcher2 {

	SftpPacket onSshFxpReadlink(SshFxpReadlink packet) throws IOException;

	SftpPacket onSshFxpSymlink(SshFxpSymlink packet) throws IOException;
}
