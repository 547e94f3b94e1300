/*
 * Tests BookTemplateDAO against a templates.toc file. The first test saves a landscape book with
 * one real picture and reads it back. The second saves into a copy of the shipped toc and checks
 * that an existing portrait entry keeps its description. Both start with ContentFixture.setUp, so
 * the shipped book types and layouts can be loaded.
 */
package com.bridevik.photobook.dao;

import static org.junit.jupiter.api.Assertions.*;

import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookTemplate;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.helper.BookHelper;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.util.ImageUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * A book saved as a template is listed under its orientation and comes back with its pictures
 * replaced by placeholders.
 */
public class BookTemplateDAOTest {
	@Test
	void savedTemplateIsListedUnderItsOrientation() throws Exception {
		ContentFixture.setUp();
		File dir = Files.createTempDirectory("templates").toFile();
		// Type 71 comes from the shipped content; as this test shows, it is listed under
		// LANDSCAPE.
		BookType type = new BookTypesDAO().getBookType("71");
		Book book = BookHelper.makeNewBook(type, 2);
		// The landscape layout L2_35 is laid onto page 1 and gives it picture holders; the first
		// holder then gets a real photo.
		PageLayout layout = new PageLayoutDAO().retrieveLayout("L2_35", PageLayout.LANDSCAPE, true, false);
		LayoutHelper.layoutPage(book.getPage(1), layout, true);
		((PagePicture) book.getPage(1).getPictures().get(0)).setImage(ContentFixture.picture(dir, "sea.jpg", 400, 300));
		BookTemplate template = new BookTemplate();
		template.setName("trip");
		template.setBook(book);
		template.setOrientation(type.getOrientation());

		BookTemplateDAO dao = new BookTemplateDAO(new File(dir, "templates.toc").getPath());
		dao.save(template);

		// A new DAO over the same file finds no portrait entry, which shows the save reached the
		// file and the list is filtered by orientation.
		assertTrue(new BookTemplateDAO(new File(dir, "templates.toc").getPath()).retrieveTOC(BookType.PORTRAIT).isEmpty());
		Vector landscape = dao.retrieveTOC(BookType.LANDSCAPE);
		assertEquals(1, landscape.size());
		// The one landscape summary leads back to the whole template.
		BookTemplate read = dao.retrieveTemplate((BookTemplateSummary) landscape.get(0));
		PagePicture picture = (PagePicture) read.getBook().getPage(1).getPictures().get(0);
		assertTrue(ImageUtil.isDefaultImage(picture));
	}

	@Test
	void savingATemplateKeepsTheOthersDescriptions() throws Exception {
		ContentFixture.setUp();
		File toc = new File(Files.createTempDirectory("templates").toFile(), "templates.toc");
		// The shipped toc already holds portrait entries, so the save must rewrite the file
		// without losing their descriptions.
		Files.copy(new File("data/templates/templates.toc").toPath(), toc.toPath());
		BookTemplateDAO dao = new BookTemplateDAO(toc.getPath());
		String shown = ((BookTemplateSummary) dao.retrieveTOC(BookType.PORTRAIT).get(0)).getDescription();
		BookType type = new BookTypesDAO().getBookType("71");
		BookTemplate template = new BookTemplate();
		template.setName("trip");
		template.setBook(BookHelper.makeNewBook(type, 2));
		template.setOrientation(type.getOrientation());
		// The new template is landscape, so the first portrait entry read afterwards is still the
		// shipped one.
		dao.save(template);

		BookTemplateSummary portrait = (BookTemplateSummary) dao.retrieveTOC(BookType.PORTRAIT).get(0);
		assertEquals(shown, portrait.getDescription());
	}
}
