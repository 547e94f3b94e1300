/*
 * IOException subtype for connection-layer failures, optionally wrapping a cause exposed through
 * getReason. Port handling code reads the static failFast flag.
 */
package com.elrorio.inet.ssh.connection;

import java.io.IOException;

public class ConnectionException extends IOException {
	private Exception reason;

	public ConnectionException() { }
	public ConnectionException(String msg) { super(msg); }
	public ConnectionException(Exception reason) {
		this(reason.getMessage());
		this.reason = reason;
	}
	
	public Exception getReason() { return reason; }
	
	public static boolean failFast = false;
}
