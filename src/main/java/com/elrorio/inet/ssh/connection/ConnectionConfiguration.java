/*
 * Mutable logging settings for a connection: a level and an output stream, neither of which may be
 * null. Both fields are volatile, so a setter call on one thread is seen by later getter or
 * createLogger calls on others.
 */
package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.transport.SshLogger;
import com.elrorio.util.Checks;
import com.elrorio.util.Level2;

import java.io.PrintStream;

public class ConnectionConfiguration {
	private volatile Level2 loggerLevel;
	private volatile PrintStream loggerStream;

	public ConnectionConfiguration() {
		// Defaults used until a setter replaces them.
		loggerLevel = Level2.FOUR;
		loggerStream = System.out;
	}

	public Level2 getLoggerLevel() {
		return loggerLevel;
	}

	public void setLoggerLevel(Level2 loggerLevel) {
		Checks.checkNotNull(loggerLevel);
		this.loggerLevel = loggerLevel;
	}

	public PrintStream getLoggerStream() {
		return loggerStream;
	}

	public void setLoggerStream(PrintStream loggerStream) {
		Checks.checkNotNull(loggerStream);
		this.loggerStream = loggerStream;
	}

	/**
	 * @return an <b>independent</b> logger instance, configured by the fields
	 *         of <code>this</code>.
	 */
	public SshLogger createLogger() {
		return new SshLogger(loggerLevel, loggerStream);
	}
}
