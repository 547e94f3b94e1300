/*
 * Routes incoming channel-open requests to registered RemotePort objects and keeps the list of
 * active ports. Each request's data names a requested port; handle looks it up and passes the
 * request to that RemotePort. getPortFor reuses a port already registered under the same number,
 * or else creates one, which asks the server to open the forward, and then registers it. All of
 * these methods share one synchronized list.
 */
package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpen;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpenFailure;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PortHandler implements ChannelRequestHandler  {

	public static final String CHANNEL_TYPE;
	private static String messagePrefix;

	static {
		messagePrefix = decode("");
		CHANNEL_TYPE = decode("");
	}

	// Undoes the XOR masking of the string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 57;
				break;
			case 1:
				key = 63;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 105;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private final List ports = Collections.synchronizedList(new ArrayList());

	/**
	 * Any failure, including a port that is not registered or data that cannot be parsed, becomes
	 * an open-failure reply with reason code 1 for the sender's channel.
	 */
	public Message handle(SshMsgChannelOpen request, Connection connection) {
		try {
			int reqPort = readRequestedPort(request);
			return findPort(reqPort).handle(request);
		} catch (Exception e) {
			return new SshMsgChannelOpenFailure(request.getSenderChannel(), 1L, "", "");
		}
	}
	
	/**
	 * The data holds an SSH string, which is skipped, then a uint32 port. For example, a string
	 * followed by 8080 yields 8080.
	 */
	private int readRequestedPort(SshMsgChannelOpen request) throws IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(request.getData());
		SshString.readStringFrom(bin);
		return SshUint32.readIntFrom(bin);
	}
	
	private RemotePort findPort(int reqPort) throws ConnectionException {
		// Iterating a synchronizedList needs a manual lock on the list. Without it, concurrent add
		// or remove calls could break the iteration.
		synchronized (ports) {
			for (Iterator i = ports.iterator(); i.hasNext(); ) {
				RemotePort port = (RemotePort) i.next();
				if (reqPort == port.getPort())
					return port;
			}
		}
		throw new ConnectionException(messagePrefix + reqPort);
	}

	/**
	 * The lookup uses only the port number, so a second request for the same port with another
	 * address returns the first RemotePort. When failFast is set, no new port is created and null
	 * is returned if none matches. A request for port 0 usually creates a new port, because a
	 * registered port holds its assigned number after the reply.
	 */
	public RemotePort getPortFor(InetAddress address, int port, Connection connection) throws IOException, ConnectionException {
		RemotePort remotePort = null;
		boolean failFast = ConnectionException.failFast;
		try {
			remotePort = findPort(port);
		} catch (ConnectionException notRegistered) {
			remotePort = null;
		}
		if (!failFast) {
			if (remotePort == null) {
				remotePort = new RemotePort(address, port, connection);
				addPort(remotePort);
			}
		}
		return remotePort;
	}
	
	private void addPort(RemotePort remotePort) {
		Checks.checkNotNull(remotePort);
		ports.add(remotePort);
	}
	
	/**
	 * Removes the first entry equal to the argument. If there is none, the list is left unchanged.
	 */
	public void removePort(RemotePort remotePort) {
		Checks.checkNotNull(remotePort);
		ports.remove(remotePort);
	}
}
