/*
 * Implements the client side of the SSH connection layer on top of a Transport, whose message
 * types the constructor registers. A Dispatcher thread feeds each received message to dispatch.
 * Channel messages go to channels by recipient number, opens go to registered handlers, the
 * server's global requests are refused, and replies to the client's own global requests are queued
 * for waiting callers. When the dispatcher calls closed, the stored reason wakes those callers,
 * fails later sends and closes every channel.
 */
package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.connection.channels.Channel;
import com.elrorio.inet.ssh.connection.messages.ChannelMessage;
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
import com.elrorio.inet.ssh.connection.messages.SshMsgGlobalRequest;
import com.elrorio.inet.ssh.connection.messages.SshMsgRequestFailure;
import com.elrorio.inet.ssh.connection.messages.SshMsgRequestSuccess;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.SshLogger;
import com.elrorio.inet.ssh.transport.Transport;
import com.elrorio.util.Checks;
import com.elrorio.util.Level2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The SSH connection protocol over a transport: channels, the handlers of the channel types the server
 * may open, and global requests. A {@link Dispatcher} started by the subclass reads the messages.
 */
public abstract class Connection {

	/**
	 * Reason code placed in the open-failure reply when no handler is registered for the requested
	 * channel type.
	 */
	private static final long UNKNOWN_CHANNEL_TYPE = 3L;

	protected final Transport transport;
	protected final ConnectionConfiguration configuration;
	protected final SshLogger logger;
	protected Dispatcher dispatcher;

	/**
	 * Maps channel type strings to handlers. It is synchronized because handlers may be added
	 * while the dispatcher thread reads it.
	 */
	private final Map handlers = Collections.synchronizedMap(new HashMap());
	/**
	 * Maps Long local channel numbers to channels. Threads creating channels write it and the
	 * dispatcher thread reads it.
	 */
	private final Map channels = Collections.synchronizedMap(new HashMap());
	private final Object globalLock = new Object();
	/**
	 * Replies to global requests in arrival order. The list is also the monitor used for wait and
	 * notifyAll.
	 */
	private final LinkedList globalReplies = new LinkedList();
	/**
	 * Next candidate local channel number, kept within the 32-bit range of a uint32.
	 */
	private long nextChannel = 0;
	/**
	 * Set by closed. It is volatile so sending and waiting threads see it without taking a lock.
	 */
	private volatile IOException closeReason;

	protected Connection(Transport transport, ConnectionConfiguration configuration) {
		Checks.checkNotNull(transport);
		Checks.checkNotNull(configuration);
		this.transport = transport;
		this.configuration = configuration;
		this.logger = configuration.createLogger();
		transport.registerMessage(SshMsgGlobalRequest.TYPE, SshMsgGlobalRequest.class);
		transport.registerMessage(SshMsgRequestSuccess.TYPE, SshMsgRequestSuccess.class);
		transport.registerMessage(SshMsgRequestFailure.TYPE, SshMsgRequestFailure.class);
		transport.registerMessage(SshMsgChannelOpen.TYPE, SshMsgChannelOpen.class);
		transport.registerMessage(SshMsgChannelOpenConfirmation.TYPE, SshMsgChannelOpenConfirmation.class);
		transport.registerMessage(SshMsgChannelOpenFailure.TYPE, SshMsgChannelOpenFailure.class);
		transport.registerMessage(SshMsgChannelWindowAdjust.TYPE, SshMsgChannelWindowAdjust.class);
		transport.registerMessage(SshMsgChannelData.TYPE, SshMsgChannelData.class);
		transport.registerMessage(SshMsgChannelEof.TYPE, SshMsgChannelEof.class);
		transport.registerMessage(SshMsgChannelClose.TYPE, SshMsgChannelClose.class);
		transport.registerMessage(SshMsgChannelRequest.TYPE, SshMsgChannelRequest.class);
		transport.registerMessage(SshMsgChannelSuccess.TYPE, SshMsgChannelSuccess.class);
		transport.registerMessage(SshMsgChannelFailure.TYPE, SshMsgChannelFailure.class);
	}

	public void addChannelHandler(String channelType, ChannelRequestHandler handler) {
		Checks.checkNotNull((Object) channelType);
		Checks.checkNotNull(handler);
		handlers.put(channelType, handler);
	}

	/**
	 * The subclass must assign dispatcher before calling this, or a NullPointerException results.
	 */
	protected void start() {
		dispatcher.start();
	}

	/**
	 * Once closed has stored a reason, every send fails with it instead of reaching the transport.
	 */
	public void sendMessage(Message message) throws IOException {
		if (closeReason != null)
			throw new ConnectionException(closeReason);
		transport.sendMessage(message);
	}

	/**
	 * Synchronized so two new channels cannot claim one number. It skips numbers still in use,
	 * takes the first free one and advances past it, and the mask wraps after 0xffffffff. Example:
	 * with nextChannel 0xffffffff free, the channel gets 0xffffffff and nextChannel becomes 0.
	 */
	public synchronized long addChannel(Channel channel) {
		Checks.checkNotNull(channel);
		while (channels.containsKey(Long.valueOf(nextChannel)))
			nextChannel = (nextChannel + 1) & 0xffffffffL;
		long id = nextChannel;
		channels.put(Long.valueOf(id), channel);
		nextChannel = (nextChannel + 1) & 0xffffffffL;
		return id;
	}

	public void removeChannel(long id) {
		channels.remove(Long.valueOf(id));
	}

	public SshMsgRequestSuccess globalRequest(String name, boolean wantReply, byte[] data)
			throws IOException, ConnectionException {
		// globalLock lets only one request through at a time, so the reply at the head of the
		// queue belongs to the caller waiting here.
		synchronized (globalLock) {
			sendMessage(new SshMsgGlobalRequest(name, wantReply, data));
			if (!wantReply)
				return null;
			Message reply;
			synchronized (globalReplies) {
				// Waits until a reply is queued or a close reason is set. The closeReason check is
				// what lets closed end this loop.
				while (globalReplies.isEmpty() && closeReason == null) {
					try {
						globalReplies.wait();
					} catch (InterruptedException e) {
						throw new ConnectionException(e);
					}
				}
				// An empty queue here means the wait ended because of closing, so the stored
				// reason is thrown.
				if (globalReplies.isEmpty())
					throw new ConnectionException(closeReason);
				reply = (Message) globalReplies.removeFirst();
			}
			if (reply instanceof SshMsgRequestSuccess)
				return (SshMsgRequestSuccess) reply;
			// A failure reply becomes an exception carrying the request name.
			throw new ConnectionException(name);
		}
	}

	/**
	 * Runs on the dispatcher thread. An IOException or RuntimeException thrown here ends that
	 * thread and leads to closed.
	 */
	void dispatch(Message message) throws IOException {
		if (message instanceof ChannelMessage) {
			Channel channel = (Channel) channels.get(Long.valueOf(((ChannelMessage) message).getRecipientChannel()));
			// Messages for unknown channel numbers, for example after removeChannel, are logged
			// and dropped.
			if (channel != null)
				channel.handle(message);
			else
				logger.log(Level2.THREE, String.valueOf(message));
		} else if (message instanceof SshMsgChannelOpen) {
			SshMsgChannelOpen open = (SshMsgChannelOpen) message;
			ChannelRequestHandler handler = (ChannelRequestHandler) handlers.get(open.getChannelType());
			// With no handler the open is refused, addressed to the sender's channel number. A
			// handler may return null to send nothing now.
			Message reply = handler == null
					? new SshMsgChannelOpenFailure(open.getSenderChannel(), UNKNOWN_CHANNEL_TYPE, "", "")
					: handler.handle(open, this);
			if (reply != null)
				sendMessage(reply);
		} else if (message instanceof SshMsgGlobalRequest) {
			// The server's global requests are never granted. A failure is sent only when a reply
			// is wanted.
			if (((SshMsgGlobalRequest) message).isWantReply())
				sendMessage(new SshMsgRequestFailure());
		} else if (message instanceof SshMsgRequestSuccess || message instanceof SshMsgRequestFailure) {
			synchronized (globalReplies) {
				globalReplies.addLast(message);
				globalReplies.notifyAll();
			}
		} else {
			logger.log(Level2.THREE, String.valueOf(message));
		}
	}

	/**
	 * The reason is stored before notifyAll so woken global-request callers find it. Channels are
	 * copied and cleared under the map's lock, then told one by one outside it, so no channel
	 * monitor is taken while the map is locked.
	 */
	void closed(IOException reason) {
		closeReason = reason;
		synchronized (globalReplies) {
			globalReplies.notifyAll();
		}
		List open;
		synchronized (channels) {
			open = new ArrayList(channels.values());
			channels.clear();
		}
		for (Iterator i = open.iterator(); i.hasNext(); )
			((Channel) i.next()).connectionClosed();
	}

	/**
	 * Also true once the transport reports closed, before the dispatcher has called closed.
	 */
	public boolean isClosed() {
		return closeReason != null || transport.isClosed();
	}

	public void close() {
		transport.close();
	}
}
