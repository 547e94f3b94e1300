/*
 * One remote port forward on the server. Creating it sends a global request with the address and
 * port and reads back the bound port. Later, incoming channel opens for that port reach handle,
 * which wakes threads blocked in accept. close marks the port closed, wakes those waiters and
 * sends a request to cancel the forward. The closed flag and the object's monitor coordinate
 * accept, handle and close across threads.
 */
package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.connection.channels.Channel;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpen;
import com.elrorio.inet.ssh.connection.messages.SshMsgRequestSuccess;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemotePort {

	public static final String OPEN_REQUEST;
	public static final String CLOSE_REQUEST;
	public static final int ANY_PORT = 0;
	public static final String ANY_HOST;

	private final InetAddress address;
	private int port = ANY_PORT;

	private final Connection connection;
	private final List pendingChannels = Collections.synchronizedList(new ArrayList());
	private volatile boolean closed = false;
	private static String[] decodedStrings;

	static {
		String[] values = new String[3];
		CLOSE_REQUEST = decode("");
		OPEN_REQUEST = decode("");
		ANY_HOST = decode("");
		values[0] = decode("");
		values[1] = decode("");
		values[2] = decode("");
		decodedStrings = values;
	}

	// Undoes the XOR masking of the string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 112;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 39;
				break;
			default:
				key = 32;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public RemotePort(InetAddress address, int portNumber, Connection client) throws IOException, ConnectionException {
		Checks.checkNotNull(address);
		Checks.checkNotNull(client);
		this.address = address;
		this.port = portNumber;
		this.connection = client;

		// The request asks for a reply, and the reply's data is needed to learn the assigned port
		// when port 0 was requested.
		SshMsgRequestSuccess reply = connection.globalRequest(OPEN_REQUEST, true, buildRequestData());
		applyPortReply(reply);
	}

	private byte[] buildRequestData() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The request data is the host address text as an SSH string followed by the port as a
		// uint32. close reuses this with the port in force at that time.
		SshString.writeByteArrayTo(address.getHostAddress().getBytes(decodedStrings[0]), bos);
		SshUint32.writeIntTo(port, bos);
		return bos.toByteArray();
	}

	/**
	 * For a nonzero request, altPort equals this.port, so the check always passes. The exception
	 * can only come from a port-0 request while failFast is set and the server returns a nonzero
	 * port. For example, if 0 is requested and the reply holds 40000, this.port becomes 40000
	 * unless failFast is set.
	 */
	private void applyPortReply(SshMsgRequestSuccess reply) throws IOException, ConnectionException {
		boolean failFast = ConnectionException.failFast;
		// The reply carries the bound port only when port 0 was requested
		int altPort = this.port == 0 ? SshUint32.readIntFrom(new ByteArrayInputStream(reply.getData())) : this.port;
		int port = this.port;
		// A requested port of 0 takes the port the server assigned
		if (!failFast && port == 0) {
			this.port = altPort;
			return;
		}
		if (port != altPort)
			throw new ConnectionException(decodedStrings[1] + this.port);
	}

	public InetAddress getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public synchronized Channel accept() throws IOException {
		boolean failFast = ConnectionException.failFast;
		Channel queuedChannel = null;
		
		// The loop re-checks its conditions after every wake-up or swallowed interrupt. With
		// failFast set, it does not wait at all.
		while (pendingChannels.isEmpty() && !failFast && !isClosed()) {
			try {
				wait();
			} catch (InterruptedException expected) { }
		}
			
		// Once closed, accept throws even if channels are still queued.
		if (isClosed())
			throw new IOException(decodedStrings[2]);
		else
			queuedChannel = (Channel) pendingChannels.remove(0);

		return queuedChannel;
	}

	/**
	 * Runs under this object's monitor, so notifyAll reaches threads waiting in accept.
	 */
	public synchronized Message handle(SshMsgChannelOpen request) {
		notifyAll();
		return null;
	}
	
	public void close() {
		boolean failFast = ConnectionException.failFast;
		// Without failFast, repeated close calls return early, and closed is set before waiters
		// are notified so accept sees it when it wakes. With failFast, those steps are skipped and
		// only the cancel request is sent.
		if (!failFast) {
			if (isClosed())
				return;
			closed = true;
			// Wake threads blocked in accept()
			synchronized (this) {
				notifyAll();
			}
		}
		
		// The cancel request does not ask for a reply, and any failure while sending it is
		// ignored.
		try {
			connection.globalRequest(CLOSE_REQUEST, false, buildRequestData());
		} catch (Exception ignored) { }
	}
	
	public boolean isClosed() {
		return closed;
	}

}
