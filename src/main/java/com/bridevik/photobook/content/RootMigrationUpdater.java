/*
 * Moves data from the legacy user folder into the current layout, once per user. The constructor
 * works out the legacy paths in init, while the new background and element directories come from
 * ContentManager when the object is built. update copies the preferences file if the new one is
 * absent. Then, unless the preferences say migration is done, it loads each legacy book, rewrites
 * its image paths from the old directories to the new ones, saves it under the new books TOC, and
 * queues any rewritten image missing on disk for download.
 */
package com.bridevik.photobook.content;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.StringUtils;
import com.bridevik.content.RemoteUpdater;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.utils.BridevikUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class RootMigrationUpdater implements RemoteUpdater {
	String oldBooksTOC = null;
	String oldUserPrefs = null;
	String newUserPrefs = null;
	String oldBkgDir = null;
	String newBkgDir = ContentManager.getInstance().getBackgroundsDir().getAbsolutePath();
	String oldElementsDir = null;
	String newElementsDir = ContentManager.getInstance().getLayoutsElementsDir().getAbsolutePath();
	Set<String> updates = new HashSet<String>();
	com.bridevik.content.ContentUpdater updater = null;
	ProgressReporter reporter = null;
	private boolean remoteAvailable = true;

	public RootMigrationUpdater(boolean remoteAvailable) {
		this.remoteAvailable = remoteAvailable;
		init();
	}
	
	private void init() { 
		// Get the path to the legacy data directory.
		String oldUserDir = BridevikUtils.getUserPrefsFolder("PhotoBook").getAbsolutePath();
		// The legacy data folder sits beside the "/Bridevik" folder, under "/Photobook"; index 0
		// or no match leaves the path unchanged.
		int index = oldUserDir.lastIndexOf("/Bridevik");
		if (index > 0) {
			// For example "/home/u/Bridevik/PhotoBook" becomes "/home/u/Photobook"; everything
			// from the last "/Bridevik" onward is replaced.
			oldUserDir = oldUserDir.substring(0, index) + "/Photobook";
		}
		Debug.debug("oldUserDir: " + oldUserDir);

		oldBooksTOC = oldUserDir + File.separator + "books" + File.separator + "books.toc";
		oldUserPrefs = oldUserDir + File.separator + "phbkuserprefs.xml";
		newUserPrefs = BridevikUtils.getUserAppFolder("PhotoBook") + File.separator + "phbkuserprefs.xml";
		oldBkgDir = oldUserDir + File.separator + "data" + File.separator + "backgrounds";
		oldElementsDir = oldUserDir + File.separator + "data" + File.separator + "layouts" + File.separator 
		+ "templates" + File.separator + "elements";
	}
	
	public String getDomain() {
		return null;
	}

	/**
	 * Migrates "legacy" books to the new directory structure:
	 * - background images are moved to a new location.
	 * - layout elements are moved to a new location.
	 * The legacy books are saved under the new location.
	 */
	public void update(com.bridevik.content.ContentUpdater updater) {
		// Step 1: copy user prefs file.
		if (! new File(newUserPrefs).exists()) {
			copyPreferences();
		}
		// The preferences copy above runs even when migration is already complete; this return
		// then skips all book work and downloads.
		if (Environment.getUserPreferences().isRootMigrationComplete()) {
			return;
		}
		// Step 2: update book project.
		this.updater = updater;
		this.reporter = updater.getReporter();
		// The DAO constructor creates the directory and an empty TOC when they are missing, so a
		// user without legacy data gets an empty list here.
		BookProjectDAO oldLocation = new BookProjectDAO(new File(oldBooksTOC));
		BookProjectDAO newLocation = new BookProjectDAO(PhotoBookApp.getBooksTOC());
		Vector<BookProjectSummary> oldBooks = new Vector<BookProjectSummary>(oldLocation.retrieveTOC());
		for (BookProjectSummary summary : oldBooks) {
			PhotoBookApp.getLogger().info("Processing legacy book " + summary.getName());
			if (reporter != null) {
				reporter.setMessage(MessageFormat.format(Messages.getString("BOOK_PROCESSING"), summary.getName()));
			}
			BookProject project = oldLocation.retrieveProject(summary);
			// retrieveProject returns null when loading fails; such a book is skipped but is still
			// logged as finished.
			if (project != null) {
				updateContentLocations(project.getBook());
				// Set path to new books directory.
				project.setLocation(PhotoBookApp.getBooksTOC().getParent());
				newLocation.save(project);
			}
			PhotoBookApp.getLogger().info("Finished processing legacy book " + summary.getName());
		}
		// Set after the loop whatever happened to individual books, so a book that failed is not
		// retried on the next start.
		Environment.getUserPreferences().setRootMigrationComplete(true);
		// Without remote access the collected keys are dropped.
		if (remoteAvailable) {
			updater.downloadUpdates(updates);
			updater.registerUpdates(updates);
		}
	}
	
	private void updateContentLocations(Book book) {
		Vector<Page> pages = book.getPages();
		for (Page page : pages) {
			if (page.getBackground() != null) {
				PageBackground background = page.getBackground(); 
				updateBackground(background);
				if (background.getOverlay() != null) {
					updateBackground(background.getOverlay());
				}
			}
			for (PagePicture pic : page.getPictures()) {
				updatePicture(pic);
			}
		}
	}
	
	private void updateBackground(PageBackground background) {
		if (background.getImage() != null) {
			String oldPath = background.getImage().getAbsolutePath();
			String newPath = new String(oldPath);
			// The backgrounds directory is tried before the elements directory, and a path under
			// neither keeps its value. For example "<oldBkgDir>/sky.jpg" becomes
			// "<newBkgDir>/sky.jpg".
			if (oldPath.startsWith(oldBkgDir)) {			
				newPath = StringUtils.replaceAll(oldPath, oldBkgDir, newBkgDir);
			} else if (oldPath.startsWith(oldElementsDir)) {
				newPath = StringUtils.replaceAll(oldPath, oldElementsDir, newElementsDir);
			}
			File newFile = new File(newPath); 
			background.setImage(newFile);
			// Any image missing at its final path is queued, whether or not its path was
			// rewritten.
			if (! newFile.exists()) {
				updates.add(updater.getUpdateKeyFromPath(newPath));
			}
		}
	}

	private void updatePicture(PagePicture pic) {
		if (pic.getImage() != null) {
			String oldPath = pic.getImage().getAbsolutePath();
			String newPath = new String(oldPath);
			// Pictures are remapped only from the elements directory, so user photos elsewhere
			// keep their paths.
			if (oldPath.startsWith(oldElementsDir)) { 
				newPath = StringUtils.replaceAll(oldPath, oldElementsDir, newElementsDir);
			}
			File newFile = new File(newPath);
			pic.setImage(newFile);
			if (! newFile.exists()) {
				updates.add(updater.getUpdateKeyFromPath(newPath));
			}
		}

	}
	/**
	 * Copy preferences file to new location.
	 */
	private void copyPreferences() {
		FileInputStream fin = null;
		FileOutputStream fout = null;
		try {
			// If the legacy preferences file is absent, the exception is logged and no new file is
			// written.
			fin = new FileInputStream(oldUserPrefs);
			FileChannel in = fin.getChannel();
			fout = new FileOutputStream(newUserPrefs);
			WritableByteChannel out = fout.getChannel();
			long numbytes = in.size();
			in.transferTo(0, numbytes, out);
		}
		catch (IOException e) {
			// Failures are only logged, and update goes on with the books either way.
			PhotoBookApp.getLogger().error("", e);
		}
		finally {
			try {
				if (fin != null) {
					fin.close();
				}
				if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {
				// okay to ignore this error.
			}
		}
	}
}
