/*
 * Tests the book builder end to end: a book is built from a shipped theme and book type, edited,
 * saved through BookProjectDAO, listed in its table of contents and reopened, and then its pages,
 * images, type, background and captions are compared. A second test checks that building a book
 * copies the theme's cover template references into the book type.
 */
package com.bridevik.photobook.builder;

import static org.junit.jupiter.api.Assertions.*;

import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.ContentFixture;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PagePicture;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * A book made by the builder from a shipped theme and book type is saved into a books folder with
 * its table of contents and opened again.
 */
public class BookBuilderTest {
	@Test
	void builtBookIsSavedAndOpenedAgain() throws Exception {
		ContentFixture.setUp();
		File dir = Files.createTempDirectory("pictures").toFile();
		Vector<File> pictures = new Vector<File>();
		for (int i = 0; i < 30; i++) {
			// Indexes 0, 3, ..., 27, 10 of the 30 pictures, get the two sizes in the other order,
			// so the set mixes both shapes.
			pictures.add(ContentFixture.picture(dir, "p" + i + ".jpg", i % 3 == 0 ? 300 : 400, i % 3 == 0 ? 400 : 300));
		}
		BookType type = new BookTypesDAO().getBookType("70");
		BookTheme theme = new BookThemeDAO().retrieveThemes().get(0);
		BookBuilder builder = new BookBuilder(theme, type, pictures);
		BookProject project = builder.makeBook();
		Caption title = new Caption();
		title.setText("Summer");
		project.getBook().getFrontCover().getCaptions().add(title);
		project.setName("summer");
		project.setImages(pictures);

		((PagePicture) project.getBook().getPage(1).getPictures().get(0)).setImage(pictures.get(0));

		File books = new File(dir, "books");
		BookProjectDAO dao = new BookProjectDAO(new File(books, "books.toc"));
		project.setLocation(dao.getProjectDirectory().toString());
		dao.save(project);

		// A new DAO reads the table of contents back from the file written by save.
		Vector<BookProjectSummary> toc = new BookProjectDAO(new File(books, "books.toc")).retrieveTOC();
		assertEquals(1, toc.size());
		BookProject opened = dao.retrieveProject(toc.get(0));
		assertEquals(project.getBook().getPages().size(), opened.getBook().getPages().size());
		assertEquals(pictures, opened.getImages());
		assertEquals("70", opened.getBook().getType().getId());
		assertTrue(opened.getBook().getPage(2).getBackground().getImage().exists());

		int frames = 0;
		for (Page page : opened.getBook().getPages()) {
			frames += page.getPictures().size();
		}
		// The exact frame count is not fixed here, only that there are at least 20 frames in all.
		assertTrue(frames >= 20);
		assertEquals(pictures.get(0), ((PagePicture) opened.getBook().getPage(1).getPictures().get(0)).getImage());
		Caption caption = (Caption) opened.getBook().getFrontCover().getCaptions().get(0);
		assertEquals("Summer", caption.getText());
	}

	@Test
	void eachCoverTakesTheThemesTemplateForIt() throws Exception {
		ContentFixture.setUp();
		BookType type = new BookTypesDAO().getBookType("70");
		BookTheme theme = new BookTheme();
		theme.setFrontCoverPTemplateRef("front");
		theme.setBackCoverPTemplateRef("back");
		// The returned book is not used; only the effect on the type's cover type is checked.
		BuildableBook.getBook(type, theme);
		assertEquals("front", type.getCoverType().getFrontCoverTemplateRef());
		assertEquals("back", type.getCoverType().getBackCoverTemplateRef());
	}
}
