package com.elrorio.inet.ssh.connection.channels;

/**
 * The numbers of a channel when it was opened: both channel numbers, the local window size and both
 * maximum packet sizes.
 */
public class ChannelParameters {

	private final long localChannel;
	private final long localWindowSize;
	private final long localPacketSize;
	/**
	 * The remote fields stay 0 until the server confirms the open.
	 */
	private long remoteChannel;
	private long remotePacketSize;

	ChannelParameters(long localChannel, long localWindowSize, long localPacketSize) {
		this.localChannel = localChannel;
		this.localWindowSize = localWindowSize;
		this.localPacketSize = localPacketSize;
	}

	/**
	 * Set from the open confirmation, on the dispatcher thread.
	 */
	void setRemote(long remoteChannel, long remotePacketSize) {
		this.remoteChannel = remoteChannel;
		this.remotePacketSize = remotePacketSize;
	}

	public long getLocalChannel() {
		return localChannel;
	}

	public long getLocalWindowSize() {
		return localWindowSize;
	}

	public long getLocalPacketSize() {
		return localPacketSize;
	}

	public long getRemoteChannel() {
		return remoteChannel;
	}

	public long getRemotePacketSize() {
		return remotePacketSize;
	}
}
