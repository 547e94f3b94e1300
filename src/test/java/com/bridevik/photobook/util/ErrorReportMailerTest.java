/*
 * Sends the error report with ErrorReportMailer.main to a local GreenMail SMTP server, after
 * ContentFixture.bare and after a log file has been written to the user's logs folder. One mail is
 * expected, with the report subject, whose second part is logs.zip holding app.log with the text
 * written.
 */
package com.bridevik.photobook.util;

import static org.junit.jupiter.api.Assertions.*;

import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.dao.ContentFixture;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

/**
 * The error report goes by mail from the mailer's main, with the zipped logs attached, to the
 * report server; its host name is pointed at a GreenMail server on 127.0.0.1 by the hosts file of
 * the tests.
 */
public class ErrorReportMailerTest {
	static {
		// The JDK reads jdk.net.hosts.file when its name service is first set up, so the property
		// is set in a static block before any lookup; a value given on the command line is kept.
		if (System.getProperty("jdk.net.hosts.file") == null) {
			System.setProperty("jdk.net.hosts.file", new File("src/test/resources/photobook-hosts").getAbsolutePath());
		}
	}

	@Test
	void reportIsMailedWithTheLogs() throws Exception {
		// Undoes what earlier tests set up, so main starts as in a new run.
		ContentFixture.bare();
		// main may replace the standard streams, so they are saved here and restored in finally.
		PrintStream out = System.out;
		PrintStream err = System.err;
		GreenMail server = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		server.start();
		File logs = new File(PhotoBookApp.getUserDir(), "logs");
		logs.mkdirs();
		Files.writeString(new File(logs, "app.log").toPath(), "logged before the report\n");
		try {
			ErrorReportMailer.main(new String[0]);

			MimeMessage[] received = server.getReceivedMessages();
			assertEquals(1, received.length);
			assertEquals("Photo Books Error Report", received[0].getSubject());
			Multipart parts = (Multipart) received[0].getContent();
			// Part 0 is the body; part 1 must be the attachment.
			assertEquals("logs.zip", parts.getBodyPart(1).getFileName());
			ZipInputStream zip = new ZipInputStream(parts.getBodyPart(1).getInputStream());
			// Skips zip entries up to app.log; the read that follows returns that entry's bytes.
			while (!zip.getNextEntry().getName().equals("app.log")) {
			}
			assertTrue(new String(zip.readAllBytes()).startsWith("logged before the report"));
		}
		finally {
			server.stop();
			System.setOut(out);
			System.setErr(err);
		}
	}
}
