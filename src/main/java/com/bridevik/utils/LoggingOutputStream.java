/*
 * Collects written bytes until a newline, then logs the collected text as one message; a trailing
 * carriage return is dropped so CRLF and LF lines log alike. Text left without a final newline is
 * logged on close.
 */
package com.bridevik.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Stream that sends each line written to it to a log4j logger at a fixed level.
 */
public class LoggingOutputStream extends OutputStream {
	private final Logger logger;
	private final Level level;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public LoggingOutputStream(Logger logger, Level level) {
		this.logger = logger;
		this.level = level;
	}

	/**
	 * A bare newline logs an empty message; the newline byte itself is never buffered.
	 */
	public synchronized void write(int b) throws IOException {
		if (b == '\n') {
			logLine();
		} else {
			buffer.write(b);
		}
	}

	public synchronized void close() throws IOException {
		if (buffer.size() > 0) {
			logLine();
		}
		super.close();
	}

	private void logLine() {
		// Bytes are decoded with the platform's default charset only when the line ends.
		String line = buffer.toString();
		buffer.reset();
		if (line.endsWith("\r")) {
			line = line.substring(0, line.length() - 1);
		}
		logger.log(level, line);
	}
}
