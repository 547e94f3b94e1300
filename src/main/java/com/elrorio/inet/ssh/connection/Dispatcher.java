package com.elrorio.inet.ssh.connection;

import com.elrorio.util.Checks;

import java.io.IOException;

/**
 * Reads the messages of a connection on a daemon thread and hands each to the connection, until the
 * transport fails or closes.
 */
public class Dispatcher implements Runnable {

	private final Connection connection;
	private final Thread thread;

	public Dispatcher(Connection connection) {
		Checks.checkNotNull(connection);
		this.connection = connection;
		// A daemon thread, so an open connection does not keep the JVM running.
		this.thread = new Thread(this);
		thread.setDaemon(true);
	}

	public void start() {
		thread.start();
	}

	/**
	 * The loop ends only by an exception; either kind closes the connection.
	 */
	public void run() {
		try {
			while (true)
				connection.dispatch(connection.transport.receiveMessage());
		} catch (IOException e) {
			connection.closed(e);
		} catch (RuntimeException e) {
			connection.closed(new ConnectionException(e));
		}
	}
}
