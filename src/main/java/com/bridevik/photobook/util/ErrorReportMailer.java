package com.bridevik.photobook.util;

import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Used to mail error reports
 */
public class ErrorReportMailer {

	/* Debug switch */
	private final boolean DEBUG = false;

	/* Internal storage for mail data */
	private final String mailhost = "smtp.mailer.example";
	private final String user = "reports@mailer.example";
	private final String password = "YOUR_PASSWORD";

	private final String to = "reports@mailer.example";
	private final String from = "reports@mailer.example";
	private final String cc = null;

	private final String subject = "Photo Books Error Report";
	private final String body = "Please review the attached error report.";
	private final String attachmentName = "logs.zip";
	private File attachment = null;

	private String reason = null;

	/**
	 * Send an error report email including logs etc
	 * @return boolean whether the email was sent successfuly or not
	 */
	public boolean sendErrorReport(){
		// The zip is built before the mail is assembled, so a failed zip leaves attachment null
		// and the mail goes out without it.
		makeAttachment();
		return sendMail();
	}

	/**
	 * Set the reason for the e-mail
	 * @param reason String containing the reason the e-mail is being set
	 */
	public void setReason(String reason){
		this.reason = reason;
	}

	/**
	 * Zips the application log files into the attachment file
	 */
	private void makeAttachment() {
		int BUFFER = 2048;

		try {
			BufferedInputStream origin = null;
			// The zip is written to the same fixed path each call, so a later report overwrites
			// the earlier one.
			FileOutputStream dest = new FileOutputStream(PhotoBookApp.getTempDir().toString() + File.separator + attachmentName);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
			out.setMethod(ZipOutputStream.DEFLATED);
			byte data[] = new byte[BUFFER];

			File dir = PhotoBookApp.getAppLogDirectory();
			// listFiles returns null when the log directory is missing, which throws here and is
			// swallowed by the catch below, leaving no attachment.
			File[] files = dir.listFiles();

			for (int i=0; i<files.length; i++){

				FileInputStream fi = new FileInputStream(files[i]);
				origin = new BufferedInputStream(fi, BUFFER);

				// Entries use the bare file name, so subdirectories of the log directory are not
				// walked and would fail to open as streams.
				ZipEntry entry = new ZipEntry(files[i].getName());
				out.putNextEntry(entry);
				int count;

				while((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				// Streams are closed only on the success path; an exception part way leaves them
				// open.
				origin.close();

			}
			out.close();
			dest.close();
			// Set only after both streams close, so a non-null attachment always names a finished
			// zip.
			attachment = new File(PhotoBookApp.getTempDir().toString() + File.separator + attachmentName);
			attachment.deleteOnExit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Send the e-mail
	 * @return boolean whether the e-mail was sent successfully or not
	 */
	private boolean sendMail() {
		boolean success = false;
		try{

			/*
			 * Construct a mail object
			 */
			Properties props = new Properties();
			props.put("mail.smtp.host", mailhost);
			// With auth on, the session asks ReportAuthenticator for the user and password when
			// connecting.
			props.put("mail.smtp.auth", "true");

			Authenticator auth = new ReportAuthenticator();

			// Create a new mail session using the properties and authentication
			Session session = Session.getInstance(props, auth);
			session.setDebug(DEBUG); // set debugging to true or false

			// Instantiate a new MimeMessage and fill it with the required information.
			Message msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(from));

			// Set all the email addresses
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, true));

			// Add the Subject
			msg.setSubject(subject);

			// Add the body part of the message.
			MimeBodyPart mbp1 = new MimeBodyPart();
			StringBuffer sb = new StringBuffer();
			sb.append(body);

			// The reason block is added only when setReason was called with a non-null value.
			if(reason != null){
				sb.append(Environment.NEWLINE);
				sb.append("Last error logged:");
				sb.append(Environment.NEWLINE);
				sb.append(reason);
			}

			mbp1.setText(sb.toString());

			// Create a Multipart
			Multipart mp = new MimeMultipart();
			mp.addBodyPart(mbp1);

			// Add any attachments.
			MimeBodyPart mbp2 = new MimeBodyPart();
			// Without an attachment the message has a single text part.
			if (attachment != null) {
				// get a filedatasource
				FileDataSource fds = new FileDataSource(attachment);
				// Add Data Handler
				mbp2.setDataHandler(new DataHandler(fds));
				// Set File Name
				mbp2.setFileName(fds.getName());
				// Add the attachment to the list
				mp.addBodyPart(mbp2);
			}

			// Add the Multipart object to the message
			msg.setContent(mp);

			msg.setHeader("X-Mailer", "ReportMailer");
			msg.setSentDate(new Date());

			// Send the message
			Transport.send(msg);
			// Reached only when Transport.send returns without throwing.
			success = true;
			PhotoBookApp.getLogger().info("Error report send to reports@mailer.example");
		}
		catch (Exception e) {
			success = false;
			PhotoBookApp.getLogger().error("Error report failed to be sent", e);
		}

		return success;
	}

	/**
	 * Supplies the fixed account credentials to the mail session on demand.
	 */
	private class ReportAuthenticator extends Authenticator {

		public ReportAuthenticator() {
			super();
		}

		@Override
		protected PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(user, password);
		}
	}

	public static void main(String[] args){
		// Names the application and configures its logger as the program's start does, so the
		// temp and log directories and the logger exist before mailing.
		System.setProperty("bridevik.application", PhotoBookApp.INTERNAL_APPLICATION_NAME);
		PhotoBookApp.configLogger();
		ErrorReportMailer mailer = new ErrorReportMailer();
		mailer.sendErrorReport();
	}
}
