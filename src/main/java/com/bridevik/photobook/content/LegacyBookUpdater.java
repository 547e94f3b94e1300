/*
 * Moves book projects from the legacy books table of contents to the current one, and runs only
 * when the current table of contents does not yet exist. For each legacy book, it rewrites
 * background, overlay and picture paths that point into the application data folder so they point
 * into the user data folder. It then saves the project at the new location and deletes the old
 * copy. Rewritten paths whose files are missing are collected as update keys, and these are
 * downloaded and registered through the supplied content updater when remote access is available.
 * The legacy table of contents is marked for deletion when the JVM exits.
 */
package com.bridevik.photobook.content;

import com.dordefen.shared.util.StringUtils;
import com.bridevik.content.RemoteUpdater;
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

import java.io.File;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class LegacyBookUpdater implements RemoteUpdater
{
	/**
	 * Prefix pairs used to rewrite paths. They are computed when the updater is constructed, so
	 * ContentManager must already have a policy loaded.
	 */
	String appBkgDir 				=	ContentDef.getApplicationDataRoot() + "backgrounds";
	String userBkgDir 				=	ContentManager.getInstance().getBackgroundsDir().getAbsolutePath();
	String appElementsDir 			=	ContentDef.getApplicationDataRoot() + "layouts"+File.separator+"templates"+File.separator+"elements";
	String userElementsDir 	=	ContentManager.getInstance().getLayoutsElementsDir().getAbsolutePath();
	/**
	 * Update keys gathered across all books in one run; the set removes duplicates when several
	 * pages share a missing file.
	 */
	Set<String> 					updates = new HashSet<String>();
	com.bridevik.content.ContentUpdater  
									updater = null;
	
	ProgressReporter				reporter = null;
	
	private boolean 				remoteAvailable = true;
  
	public LegacyBookUpdater(boolean remoteAvailable)
	{
		this.remoteAvailable = remoteAvailable;
	}
	
	public String getDomain()
	{
		return null;
	}

	public void update(com.bridevik.content.ContentUpdater updater)
	{
		// Upgrade only if the book TOC doesn't exist.
		//
		if (PhotoBookApp.getBooksTOC().exists())
		{
			return;
		}
		
		// Kept in fields because updateBackground and updatePicture call
		// updater.getUpdateKeyFromPath while books are processed.
		this.updater = updater;
		this.reporter = updater.getReporter();
		
		BookProjectDAO oldLocation = new BookProjectDAO(PhotoBookApp.getLegacyBooksTOC());
		BookProjectDAO newLocation = new BookProjectDAO(PhotoBookApp.getBooksTOC());
		
		// Move books to new location
		//
		Vector<BookProjectSummary> oldBooks = new Vector<BookProjectSummary>(oldLocation.retrieveTOC());
		
		// Iterates a copy of the list the legacy DAO returned, so the loop does not depend on that
		// list.
		for (BookProjectSummary summary : oldBooks)
		{
			PhotoBookApp.getLogger().info("Processing legacy book " + summary.getName());
			
			if (reporter != null)
			{
				reporter.setMessage(MessageFormat.format(Messages.getString("BOOK_PROCESSING"), summary.getName()));
			}
			
			BookProject project = oldLocation.retrieveProject(summary);

			// A project that cannot be retrieved is skipped and stays in the old location.
			if (project != null)
			{
				// Point book content at the user data locations.
				//
				updateContentLocations(project.getBook());
				
				// The new location is the folder that contains the current books table of
				// contents.
				project.setLocation(PhotoBookApp.getBooksTOC().getParent());
				
				newLocation.save(project);
				
				// Delete the book in the old location
				//
				boolean success = false;
				
				// Delete failures, whether thrown or reported as false, are only logged; the saved
				// copy at the new location is kept either way.
				try
				{
					success = oldLocation.delete(summary);
				}
				catch (Exception e)
				{
		            PhotoBookApp.getLogger().error("Unable to delete old book project " + summary.getName(), e);
				}
				
				if (success)
				{
					PhotoBookApp.getLogger().info("Book " + summary.getName() + " successfully deleted.");
				}
				else
				{
		            PhotoBookApp.getLogger().error("Unable to delete old book project " + summary.getName());
				}
			}
			
			PhotoBookApp.getLogger().info("Finished processing legacy book " + summary.getName());
		}
		
		// Without remote access, missing files are not fetched and the collected keys go unused.
		if (remoteAvailable)
		{
			// Download any missing backgrounds or elements.
			//
			updater.downloadUpdates(updates);
			updater.registerUpdates(updates);
		}
		
		// Set files for deletion on exit		
		//
		PhotoBookApp.getLegacyBooksTOC().deleteOnExit();
	}
	
	private void updateContentLocations(Book book)
	{
		Vector<Page> pages = book.getPages();
		
		for (Page page : pages)
		{
			if (page.getBackground() != null)
			{
				PageBackground background = page.getBackground();
				
				updateBackground(background);
				
				if (background.getOverlay() != null)
				{
					updateBackground(background.getOverlay());
				}
			}

			for (PagePicture pic : page.getPictures())
			{
				updatePicture(pic);
			}
		}
	}

	/**
	 * Rewrites an application backgrounds prefix or elements prefix to the matching user folder,
	 * checking backgrounds first. For example, with appBkgDir /app/data/backgrounds and userBkgDir
	 * /home/u/data/backgrounds, /app/data/backgrounds/sky.jpg becomes
	 * /home/u/data/backgrounds/sky.jpg. Any other path is kept as it is.
	 */
	private void updateBackground(PageBackground background)
    {
	    if (background.getImage() != null)
	    {
	    	String oldPath = background.getImage().getAbsolutePath();
	    	String newPath = new String(oldPath);
	    	
	    	if (oldPath.startsWith(appBkgDir))
	    	{
	    		newPath = StringUtils.replaceAll(oldPath, appBkgDir, userBkgDir);
	    	}
	    	else if (oldPath.startsWith(appElementsDir))
	    	{
	    		newPath = StringUtils.replaceAll(oldPath, appElementsDir, userElementsDir);
	    	}

	    	File newFile = new File(newPath);
	    	
	    	// The image is reset even when the path did not change.
	    	background.setImage(newFile);
	    	
    		// Any missing file, whether its path was rewritten or not, becomes an update key for
    		// later download.
    		if (!newFile.exists())
    		{
    			updates.add(updater.getUpdateKeyFromPath(newPath));
    		}
	    }
    }

	/**
	 * Only the elements prefix is rewritten for pictures, so photos stored elsewhere keep their
	 * paths; a missing one is still added as an update key.
	 */
	private void updatePicture(PagePicture pic)
    {
	    if (pic.getImage() != null)
	    {
	    	String oldPath = pic.getImage().getAbsolutePath();
	    	String newPath = new String(oldPath);
	    	
	    	if (oldPath.startsWith(appElementsDir))
	    	{
	    		newPath = StringUtils.replaceAll(oldPath, appElementsDir, userElementsDir);
	    	}

	    	File newFile = new File(newPath);
	    	
	    	pic.setImage(newFile);
	    	
    		if (!newFile.exists())
    		{
    			updates.add(updater.getUpdateKeyFromPath(newPath));
    		}
	    }
    }
}
