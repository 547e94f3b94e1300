/*
 * Client side of the SSH connection layer: it opens session channels, direct TCP channels and
 * remote port forwards over a Transport. Remote forwards go through one shared PortHandler. The
 * constructor registers that handler for incoming channel opens of one channel type, so channels
 * the server opens back to this client are routed to the matching RemotePort. The other methods
 * hand off to the SessionClient, TcpChannel or PortHandler factories, passing this connection
 * along.
 */
package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.codec.Endpoint;
import com.elrorio.inet.ssh.connection.channels.Channel;
import com.elrorio.inet.ssh.connection.channels.SessionClient;
import com.elrorio.inet.ssh.connection.channels.TcpChannel;
import com.elrorio.inet.ssh.transport.ProtocolVersion;
import com.elrorio.inet.ssh.transport.Transport;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.net.InetAddress;

public class ConnectionClient extends Connection {

	protected final PortHandler handler = new PortHandler();
	private static String[] strings;

	static {
		String[] decodedStrings = new String[2];
		decodedStrings[0] = decode("");
		decodedStrings[1] = decode("");
		strings = decodedStrings;
	}

	// Undoes the XOR masking of the string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 2;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 6;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ConnectionClient(Transport service, ConnectionConfiguration configuration) {
		super(service, configuration);
		// The handler is registered after the dispatcher is built and before start() is called.
		dispatcher = new Dispatcher(this);
		addChannelHandler(strings[1], handler);
		start();
	}

	public SessionClient openSession(int localWindowSize, int localPacketSize) throws IOException, ConnectionException {
		return SessionClient.create(localWindowSize, localPacketSize, this);
	}

	/**
	 * A port of 0 passes the minimum check, so the server may be asked to choose the port. An
	 * existing RemotePort with the same number is reused.
	 */
	public RemotePort openRemotePort(InetAddress address, int port) throws IOException, ConnectionException {
		Checks.checkNotNull(address);
		Checks.checkMinimum(port, 0L, strings[0] + port);
		return handler.getPortFor(address, port, this);
	}

	public Channel openRemoteConnection(int localWindowSize, int localMaxPacketSize, Endpoint destination, Endpoint originator) throws IOException, ConnectionException {
		Checks.checkNotNull(destination);
		return TcpChannel.createDirect(localWindowSize, localMaxPacketSize, destination, originator, this);
	}

	/**
	 * The originator defaults to this host's address with port 0. InetAddress.getLocalHost can
	 * throw UnknownHostException, which is an IOException.
	 */
	public Channel openRemoteConnection(int localWindowSize, int localMaxPacketSize, Endpoint destination) throws IOException, ConnectionException {
		String hostAddress = InetAddress.getLocalHost().getHostAddress();
		return openRemoteConnection(localWindowSize, localMaxPacketSize, destination, new Endpoint(hostAddress, 0));
	}

	public ProtocolVersion getServerVersion() {
		return transport.getServerVersion();
	}
}
