/*
 * Contract for opening a channel. The caller first runs execute on a connection and then reads the
 * result from getChannel.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.connection.ConnectionClient;
import com.elrorio.inet.ssh.connection.ConnectionException;
import com.elrorio.inet.ssh.connection.channels.Channel;

import java.io.IOException;

/**
 * Opens a channel over a connection.
 */
public interface ChannelRequest {

    int getWindowSize();

    int getPacketSize();

    void execute(ConnectionClient connection) throws IOException, ConnectionException;

    Channel getChannel();
}
