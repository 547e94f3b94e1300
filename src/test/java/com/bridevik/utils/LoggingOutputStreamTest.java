/*
 * Routes a PrintStream through LoggingOutputStream into a logger whose only appender collects
 * "level:message" strings. The test then checks how partial writes, println and CRLF-separated
 * text are split into log events.
 */
package com.bridevik.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import org.junit.jupiter.api.Test;

/**
 * What is printed to the redirected stderr arrives in the logger line by line at its level.
 */
class LoggingOutputStreamTest {
	@Test
	void eachPrintedLineBecomesOneLogEvent() {
		final List events = new ArrayList();
		Logger logger = Logger.getLogger("LoggingOutputStreamTest");
		// Without this, events would also reach parent appenders; the collecting appender should
		// be the only sink.
		logger.setAdditivity(false);
		logger.addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent e) { events.add(e.getLevel() + ":" + e.getMessage()); }
			public void close() { }
			public boolean requiresLayout() { return false; }
		});
		PrintStream err = new PrintStream(new LoggingOutputStream(logger, Level.ERROR), true);
		// "partial " has no line end, so it must be held and joined with "line"; "second\r\nthird"
		// splits at the CRLF, and "third" is only flushed out by close.
		err.print("partial ");
		err.println("line");
		err.print("second\r\nthird");
		err.close();
		assertEquals(List.of("ERROR:partial line", "ERROR:second", "ERROR:third"), events);
	}
}
