/*
 * Opens a session channel and asks the server to start a named subsystem on it. create builds the
 * channel, which claims a local number, then blocks in open until the server confirms or open
 * throws. startSubsystem sends a request that demands a reply, and a refusal becomes an exception
 * carrying the subsystem name.
 */
package com.elrorio.inet.ssh.connection.channels;

import com.elrorio.inet.ssh.connection.Connection;
import com.elrorio.inet.ssh.connection.ConnectionException;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The client end of a session channel, which runs a subsystem of the server.
 */
public class SessionClient extends Channel {

	public static final String CHANNEL_TYPE = "".intern();
	public static final String SUBSYSTEM_REQUEST = "".intern();

	public static SessionClient create(int localWindowSize, int localPacketSize, Connection connection)
			throws IOException, ConnectionException {
		SessionClient session = new SessionClient(connection, localWindowSize, localPacketSize);
		// The open data is empty, so the request carries only the channel type and the channel's
		// own numbers.
		session.open(CHANNEL_TYPE, new byte[0]);
		return session;
	}

	protected SessionClient(Connection connection, int localWindowSize, int localPacketSize) {
		super(connection, localWindowSize, localPacketSize);
	}

	public void startSubsystem(String subsystemName) throws IOException, ConnectionException {
		Checks.checkNotNull((Object) subsystemName);
		// The request data is the subsystem name as a single SSH string.
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		SshString.writeStringTo(subsystemName, data);
		if (!request(SUBSYSTEM_REQUEST, true, data.toByteArray()))
			throw new ConnectionException(subsystemName);
	}
}
