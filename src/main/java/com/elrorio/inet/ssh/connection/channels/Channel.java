/*
 * Implements a client-opened channel and its two streams over a Connection. The constructor claims
 * a local number, and open sends the request and blocks until handle records the confirmation or
 * failure. handle runs on the dispatcher thread and wakes waiters through the channel's monitor.
 * It buffers incoming data, grows the remote window, and records end of file, close and request
 * replies. readData drains the buffer and gives window back to the server. writeData spends the
 * remote window in pieces no larger than the server's maximum packet.
 */
package com.elrorio.inet.ssh.connection.channels;

import com.elrorio.inet.ssh.connection.Connection;
import com.elrorio.inet.ssh.connection.ConnectionException;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelClose;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelData;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelEof;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelFailure;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpen;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpenConfirmation;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpenFailure;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelRequest;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelSuccess;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelWindowAdjust;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.util.Checks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;

/**
 * A channel of the connection protocol: opened by the client, with flow-controlled streams both ways.
 * The local window is given back to the server as the input stream is read; writes wait for the
 * server's window and are cut to its maximum packet size.
 */
public abstract class Channel {

	protected final Connection connection;
	protected final ChannelParameters parameters;

	/**
	 * Confirmation or failure for open; null until the dispatcher delivers one.
	 */
	private Message openReply;
	/**
	 * Success and failure replies to channel requests, taken by request calls in arrival order.
	 */
	private final LinkedList requestReplies = new LinkedList();
	/**
	 * Bytes the server still accepts. Window adjusts raise it and each written piece lowers it.
	 */
	private long remoteWindow;
	/**
	 * Data received but not yet moved into current, written by the dispatcher thread.
	 */
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
	/**
	 * current with position is the chunk being read. consumed counts bytes read since the last
	 * window adjust.
	 */
	private byte[] current = new byte[0];
	private int position;
	private long consumed;
	/**
	 * eof and closed end reads once buffered data is gone. closeSent keeps a close message from
	 * being sent twice.
	 */
	private boolean eof;
	private boolean closed;
	private boolean closeSent;

	private final InputStream input = new InputStream() {
		public int read() throws IOException {
			byte[] b = new byte[1];
			// Masking with 0xff turns a byte of -1 into 255, so only end of stream returns -1.
			return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
		}

		public int read(byte[] b, int off, int len) throws IOException {
			return readData(b, off, len);
		}

		// Closing the input stream closes the whole channel, while closing the output stream only
		// sends end of file.
		public void close() throws IOException {
			Channel.this.close();
		}
	};

	private final OutputStream output = new OutputStream() {
		public void write(int b) throws IOException {
			write(new byte[] {(byte) b}, 0, 1);
		}

		public void write(byte[] b, int off, int len) throws IOException {
			writeData(b, off, len);
		}

		public void close() throws IOException {
			sendEof();
		}
	};

	/**
	 * Registering here gives the channel its local number before open, so replies addressed to
	 * that number already reach handle.
	 */
	protected Channel(Connection connection, int localWindowSize, int localPacketSize) {
		Checks.checkNotNull(connection);
		Checks.checkLowerBound(localWindowSize, 0L, null);
		Checks.checkLowerBound(localPacketSize, 0L, null);
		this.connection = connection;
		this.parameters = new ChannelParameters(connection.addChannel(this), localWindowSize, localPacketSize);
	}

	public ChannelParameters getParameters() {
		return parameters;
	}

	public InputStream getInputStream() {
		return input;
	}

	public OutputStream getOutputStream() {
		return output;
	}

	public synchronized boolean isClosed() {
		return closed;
	}

	/**
	 * Blocks until handle records a reply or the connection closes. Any outcome other than a
	 * confirmation marks the channel closed, frees its number and throws. The exception carries
	 * the server's description for a refusal, or the channel type when the connection closed
	 * first.
	 */
	protected void open(String channelType, byte[] data) throws IOException, ConnectionException {
		connection.sendMessage(new SshMsgChannelOpen(channelType, parameters.getLocalChannel(),
				parameters.getLocalWindowSize(), parameters.getLocalPacketSize(), data));
		Message reply;
		synchronized (this) {
			while (openReply == null && !closed)
				waitForChange();
			reply = openReply;
			if (!(reply instanceof SshMsgChannelOpenConfirmation))
				closed = true;
		}
		if (reply instanceof SshMsgChannelOpenConfirmation)
			return;
		connection.removeChannel(parameters.getLocalChannel());
		throw new ConnectionException(reply instanceof SshMsgChannelOpenFailure
				? ((SshMsgChannelOpenFailure) reply).getDescription() : channelType);
	}

	/**
	 * Without wantReply it returns true at once. Otherwise it waits for the next queued reply and
	 * throws if the channel closes with none queued.
	 */
	public boolean request(String requestType, boolean wantReply, byte[] data) throws IOException {
		connection.sendMessage(new SshMsgChannelRequest(parameters.getRemoteChannel(), requestType, wantReply, data));
		if (!wantReply)
			return true;
		synchronized (this) {
			while (requestReplies.isEmpty() && !closed)
				waitForChange();
			if (requestReplies.isEmpty())
				throw new ConnectionException(requestType);
			return requestReplies.removeFirst() instanceof SshMsgChannelSuccess;
		}
	}

	/**
	 * State changes happen under the monitor, and notifyAll wakes any waiting reader, writer or
	 * opener. Any reply is sent after leaving the monitor, so the transport write never holds the
	 * channel lock.
	 */
	public void handle(Message message) throws IOException {
		Message reply = null;
		synchronized (this) {
			if (message instanceof SshMsgChannelOpenConfirmation) {
				SshMsgChannelOpenConfirmation confirmation = (SshMsgChannelOpenConfirmation) message;
				// The remote number and packet size are set before openReply, so open sees them
				// once woken.
				parameters.setRemote(confirmation.getSenderChannel(), confirmation.getMaximumPacketSize());
				remoteWindow = confirmation.getInitialWindowSize();
				openReply = message;
			} else if (message instanceof SshMsgChannelOpenFailure) {
				openReply = message;
			} else if (message instanceof SshMsgChannelWindowAdjust) {
				remoteWindow += ((SshMsgChannelWindowAdjust) message).getBytesToAdd();
			} else if (message instanceof SshMsgChannelData) {
				pending.write(((SshMsgChannelData) message).getData());
			} else if (message instanceof SshMsgChannelEof) {
				eof = true;
			} else if (message instanceof SshMsgChannelClose) {
				closed = true;
				// A close from the server is answered only if no close was sent yet, and the local
				// number is released.
				if (!closeSent) {
					closeSent = true;
					reply = new SshMsgChannelClose(parameters.getRemoteChannel());
				}
				connection.removeChannel(parameters.getLocalChannel());
			} else if (message instanceof SshMsgChannelSuccess || message instanceof SshMsgChannelFailure) {
				requestReplies.addLast(message);
			} else if (message instanceof SshMsgChannelRequest) {
				// Requests from the server are always refused, and answered only when a reply is
				// wanted.
				if (((SshMsgChannelRequest) message).isWantReply())
					reply = new SshMsgChannelFailure(parameters.getRemoteChannel());
			}
			notifyAll();
		}
		if (reply != null)
			connection.sendMessage(reply);
	}

	/**
	 * Marking closed wakes every wait loop, which then returns end of stream or throws.
	 */
	public synchronized void connectionClosed() {
		closed = true;
		notifyAll();
	}

	/**
	 * Sends close at most once and leaves closed for the server's close to set. Buffered data
	 * stays readable until then.
	 */
	public void close() throws IOException {
		synchronized (this) {
			if (closed || closeSent)
				return;
			closeSent = true;
		}
		connection.sendMessage(new SshMsgChannelClose(parameters.getRemoteChannel()));
	}

	/**
	 * Skipped once either side has closed.
	 */
	private void sendEof() throws IOException {
		synchronized (this) {
			if (closed || closeSent)
				return;
		}
		connection.sendMessage(new SshMsgChannelEof(parameters.getRemoteChannel()));
	}

	/**
	 * Blocks while nothing is buffered, swapping the whole pending buffer into current when
	 * current is used up. It returns -1 only after end of file or close with nothing left. When
	 * consumed reaches half the local window, that count is sent to the server outside the lock.
	 * Example: with a 65536-byte window, reads totalling 32768 bytes send one adjust of 32768 and
	 * restart the count.
	 */
	private int readData(byte[] b, int off, int len) throws IOException {
		Checks.checkRange(b, off, len);
		if (len == 0)
			return 0;
		long adjust = 0;
		int n;
		synchronized (this) {
			while (position == current.length) {
				if (pending.size() > 0) {
					current = pending.toByteArray();
					pending.reset();
					position = 0;
				} else if (eof || closed) {
					return -1;
				} else {
					waitForChange();
				}
			}
			n = Math.min(len, current.length - position);
			System.arraycopy(current, position, b, off, n);
			position += n;
			consumed += n;
			if (consumed >= parameters.getLocalWindowSize() / 2) {
				adjust = consumed;
				consumed = 0;
			}
		}
		if (adjust > 0 && !isClosed())
			connection.sendMessage(new SshMsgChannelWindowAdjust(parameters.getRemoteChannel(), adjust));
		return n;
	}

	/**
	 * Sends in pieces no larger than the remote window or the remote packet size, waiting while
	 * the window is zero. Example: 100000 bytes with a 40000 window and a 32768 packet size send
	 * 32768, then 7232, then wait for an adjust before sending the rest.
	 */
	private void writeData(byte[] b, int off, int len) throws IOException {
		Checks.checkRange(b, off, len);
		while (len > 0) {
			int n;
			synchronized (this) {
				while (remoteWindow == 0 && !closed)
					waitForChange();
				// Throws once either side has closed, even if window remains.
				if (closed || closeSent)
					throw new ConnectionException(String.valueOf(parameters.getLocalChannel()));
				n = (int) Math.min(len, Math.min(remoteWindow, parameters.getRemotePacketSize()));
				remoteWindow -= n;
			}
			// Each piece gets its own exact-length array holding only these bytes.
			byte[] data = new byte[n];
			System.arraycopy(b, off, data, 0, n);
			connection.sendMessage(new SshMsgChannelData(parameters.getRemoteChannel(), data));
			off += n;
			len -= n;
		}
	}

	/**
	 * Callers must hold the channel monitor, as wait requires. An interrupt becomes a
	 * ConnectionException.
	 */
	private void waitForChange() throws ConnectionException {
		try {
			wait();
		} catch (InterruptedException e) {
			throw new ConnectionException(e);
		}
	}
}
