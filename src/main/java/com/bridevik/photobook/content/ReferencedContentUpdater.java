/*
 * Finds background images that themes and book templates refer to but that are not on the local
 * disk, and hands them to the content updater for download. update gathers every theme background
 * file and every template page background image into one set. updateBackgrounds resolves each
 * entry through PageBackgroundDAO and turns the non-local ones into update keys. The same key set
 * is then downloaded and registered.
 */
package com.bridevik.photobook.content;

import com.bridevik.content.RemoteUpdater;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookTemplate;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.ThemeBackground;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class ReferencedContentUpdater implements RemoteUpdater {
	Set<String> updates = new HashSet<String>();
	com.bridevik.content.ContentUpdater updater = null;

	public ReferencedContentUpdater() {
	}
	
	public String getDomain() {
		return null;
	}

	/**
	 * Process the themes and book templates looking for backgrounds that are not available locally.
	 */
	public void update(com.bridevik.content.ContentUpdater updater) {
		// Stored first because updateBackgrounds reads this field to build update keys.
		this.updater = updater;
		// A set, so a background used by several themes or templates is checked only once.
		Set<File> backgroundFiles = new HashSet<File>();
		
		// Collect the backgrounds referenced by all themes.
		BookThemeDAO themeDAO = new BookThemeDAO();
		Vector<BookTheme> themes = themeDAO.retrieveThemes();
		for (BookTheme theme : themes) {
			Vector<ThemeBackground> backgrounds = theme.getBackgrounds();
			for (ThemeBackground bkg : backgrounds) {
				backgroundFiles.add(bkg.getFile());
			}
		}

		BookTemplateDAO templatesDAO = new BookTemplateDAO();
		Vector summaries = templatesDAO.retrieveTOC();
		Iterator summaryIterator = summaries.iterator();
		while (summaryIterator.hasNext()) {
			BookTemplate template = templatesDAO.retrieveTemplate((BookTemplateSummary)summaryIterator.next());
			Book book = template.getBook();
			Vector<Page> pages = book.getPages();
			for (Page page : pages) {
				// Pages with no background, or with a background that has no image, add nothing.
				if (page.getBackground() != null && page.getBackground().getImage() != null) {
					PageBackground background = page.getBackground(); 
					// Only the image's name is kept; updateBackgrounds resolves it to a file
					// through PageBackgroundDAO.
					backgroundFiles.add(new File(background.getImage().getName()));
				}
			}
		}
		updateBackgrounds(backgroundFiles);
		// Keys are downloaded before the same set is registered.
		updater.downloadUpdates(updates);
		updater.registerUpdates(updates);
	}
	
	private void updateBackgrounds(Set<File> bkgFiles) {
		PageBackgroundDAO pbd = new PageBackgroundDAO();
		Iterator fileIterator = bkgFiles.iterator();
		while (fileIterator.hasNext()) {
			File background = pbd.getBackground((File)fileIterator.next());
			if (! pbd.isLocalBackground(background)) {
				updates.add(updater.getUpdateKeyFromPath(background.getAbsolutePath()));
			}
		}
	}
}
