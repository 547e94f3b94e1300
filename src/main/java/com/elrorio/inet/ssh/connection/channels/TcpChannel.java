/*
 * Opens a channel whose data the server relays to a TCP destination. createDirect encodes the
 * destination, then the originator, creates the channel and blocks in open until the server
 * confirms. A refusal or a closed connection throws from open.
 */
package com.elrorio.inet.ssh.connection.channels;

import com.elrorio.inet.codec.Endpoint;
import com.elrorio.inet.ssh.connection.Connection;
import com.elrorio.inet.ssh.connection.ConnectionException;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A channel that the server connects to a TCP endpoint (direct TCP/IP forwarding).
 */
public class TcpChannel extends Channel {

	public static final String DIRECT_TYPE = "".intern();

	public static TcpChannel createDirect(int localWindowSize, int localPacketSize, Endpoint destination,
			Endpoint originator, Connection connection) throws IOException, ConnectionException {
		Checks.checkNotNull(destination);
		Checks.checkNotNull(originator);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		// Each endpoint is a host string followed by its port as a uint32, with the destination
		// first.
		SshString.writeStringTo(destination.getHost(), data);
		SshUint32.writeIntTo(destination.getPort(), data);
		SshString.writeStringTo(originator.getHost(), data);
		SshUint32.writeIntTo(originator.getPort(), data);
		// The channel is created only after encoding, so an encoding failure leaves no channel
		// number registered.
		TcpChannel channel = new TcpChannel(connection, localWindowSize, localPacketSize);
		channel.open(DIRECT_TYPE, data.toByteArray());
		return channel;
	}

	protected TcpChannel(Connection connection, int localWindowSize, int localPacketSize) {
		super(connection, localWindowSize, localPacketSize);
	}
}
