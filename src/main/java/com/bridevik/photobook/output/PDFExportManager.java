/*
 * Exports the book as PDF files into a folder the user picks, gated by a registration check. The
 * constructor runs that check once and tells the user when export cannot go ahead; printBook later
 * reads the stored result and returns quietly when it is false. getExportLocation asks for a
 * folder and asks again each time the user declines to overwrite an existing cover or pages file.
 * printBook then hands a PrintableBook and the two target files to an ExportBook. init from
 * PrintManager must run before printBook.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.helper.TextHelper;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.swing.MyJFileChooser;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class PDFExportManager extends PrintManager
{
	/**
	 * Set once during construction by canPrint; printBook reads it to skip export entirely.
	 */
	boolean has_license = false;

	public PDFExportManager ()
	{
		has_license = canPrint();

		if (has_license == false)
		{
			StringBuffer sb = new StringBuffer();
			sb.append (MessageFormat.format (Messages.getString ("EXPORT_LICENSE_REQ"), "PDF"));
			sb.append (Environment.NEWLINE);
			sb.append (Environment.NEWLINE);
			sb.append (Messages.getString ("EXPORT_CANT_COMPLETE"));

			// The owner is still null here, because init, which sets window, can only be called
			// after the constructor returns.
			SwingTools.showMessageDialog (window, sb.toString (), Messages.getString ("NOTICE"), JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	private boolean canPrint ()
	{
		// The stored registration is checked first; only when it fails is the user asked to
		// register, and a successful registration is checked again with the same call rather than
		// trusted directly.
		has_license = SoftwareRegistration.hasValidRegistration (3,1, Environment.kVersion, 4);

		if (has_license == false)
		{
			// ask the user for key
			has_license = SoftwareRegistration.handleRegistration (UIContext.getInstance().getMainWindow(), UIManager.getString ("APPLICATION_NAME"), 3);
			if (has_license == true)
			{
				// now check the key
				has_license = SoftwareRegistration.hasValidRegistration (3,1, Environment.kVersion, 4);
			}
		}

		return has_license;
	}

	/**
	 * Returns the chosen folder, which may not exist yet, or whatever selectExportFolder returns
	 * when nothing is chosen (printBook treats null as a cancel). For each target file already in
	 * the folder, a refusal to overwrite restarts the whole selection by recursion, so a folder is
	 * only returned once the user has agreed to overwrite every existing target.
	 */
	private File getExportLocation ()
	{
		File outFolder = MyJFileChooser.selectExportFolder (window, Messages.getString ("EXPORT_SELECT_LOC"), Messages.getString ("EXPORT_SELECT_DIR"));
		if (new File(outFolder, PDFPrintManager.kCoverFileName).exists ())
		{
			String[] options = new String[]{ Messages.getString ("PDF_EXPORT_YES"), Messages.getString ("PDF_EXPORT_CANCEL")};
			String msg = TextHelper.wrapLine (MessageFormat.format (Messages.getString ("PDF_EXPORT"), PDFPrintManager.kCoverFileName), 60);
			int i = SwingTools.showOptionDialog (window, msg, Messages.getString ("PDF_EXPORT_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, new Integer(1));
			// Picking the first option returns 0, which equals YES_OPTION; the second option or
			// closing the dialog counts as a refusal.
			if (i != JOptionPane.YES_OPTION)
			{
				return getExportLocation ();
			}
		}

		// Checked separately from the cover, so a folder holding both files asks twice.
		if (new File(outFolder, PDFPrintManager.kPagesFileName).exists ())
		{
			String[] options = new String[]{Messages.getString ("PDF_EXPORT_YES"), Messages.getString ("PDF_EXPORT_CANCEL")};
			String msg = TextHelper.wrapLine (MessageFormat.format (Messages.getString ("PDF_EXPORT"), PDFPrintManager.kPagesFileName), 60);
			int i = SwingTools.showOptionDialog (window, msg, Messages.getString ("PDF_EXPORT_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, new Integer(1));
			if (i != JOptionPane.YES_OPTION)
			{
				return getExportLocation ();
			}
		}

		return outFolder;
	}

	public void printBook ()
	{
		// The user was already told in the constructor, so nothing more is shown here.
		if (has_license == false)
		{
			return;
		}

		if (!init)
			throw new RuntimeException ("PrintManager should be initialized before printing.");

		// create a printable() view
		PrintableBook printable = new PrintableBook (book, bookContainer);
		File outFolder = getExportLocation();

		// No folder chosen: export is abandoned.
		if (outFolder == null)
			return;

		// otherwise folder is ready to receive pdf files
		if (!outFolder.exists ())
			outFolder.mkdir ();

		// target files in the output folder
		File[] outputFiles = new File[]{new File(outFolder, PDFPrintManager.kCoverFileName), new File(outFolder, PDFPrintManager.kPagesFileName)};

		// export the book
		ExportBook exportBook = new ExportBook (window, window, printable, outFolder, outputFiles, has_license);
		// All further export work belongs to ExportBook; printBook does nothing after starting it.
		exportBook.start ();
	}
}
