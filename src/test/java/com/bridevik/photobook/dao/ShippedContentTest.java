/*
 * Checks that each data-access class reads the content files the program ships once
 * ContentFixture.setUp has run for the class, and that two file-level failures surface as
 * RuntimeException. The first test walks book types, product families, page layouts, backgrounds,
 * picture borders, themes and templates in turn. The other two use setFile to point a DAO at a
 * path it cannot write or read.
 */
package com.bridevik.photobook.dao;

import static org.junit.jupiter.api.Assertions.*;

import com.bridevik.photobook.domain.BookTemplate;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PictureBorder;
import com.bridevik.photobook.domain.ProductFamily;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The DAOs read the content files the program ships, through the default content policy.
 */
public class ShippedContentTest {
	/**
	 * BeforeAll runs once before all tests, so every test shares the content it prepares. It must
	 * be static under JUnit's default per-method lifecycle.
	 */
	@BeforeAll
	static void content() throws Exception {
		ContentFixture.setUp();
	}

	@Test
	void daosReadTheShippedCatalogues() {
		Vector<BookType> types = new BookTypesDAO().retrieveTypes();
		assertTrue(types.size() >= 2);
		assertEquals(3, new BookTypesDAO().getOrientations().size());
		for (BookType type : types) {
			// Each type's internal book holds two pages more than the type's page count. For
			// example, a 20-page type gives 22 pages.
			assertEquals(type.getNumOfPages() + 2, new BookProjectDAO().retrieveInternalBook(type).getPages().size());
		}

		ProductFamilyDAO families = new ProductFamilyDAO();
		Vector<ProductFamily> all = families.retrieveFamilies();
		assertTrue(all.size() >= 2);
		// loadBookTypes fills the family's type list. Each loaded type names its family back,
		// which is checked here on the first one.
		families.loadBookTypes(all.get(0));
		assertEquals(all.get(0).getName(), all.get(0).getBookTypes().get(0).getProductFamily());

		Vector portrait = new PageLayoutDAO().retrieveLayouts(PageLayout.PORTRAIT, false, true);
		assertTrue(portrait.size() >= 2);
		assertNotNull(((PageLayout) portrait.get(0)).getThumbnail());

		PageBackgroundDAO backgrounds = new PageBackgroundDAO();
		Vector thumbnails = backgrounds.loadThumbnails();
		assertTrue(thumbnails.size() >= 2);
		// Thumbnails come back as File objects, and the background DAO counts the first one as a
		// local background.
		assertTrue(backgrounds.isLocalBackground((java.io.File) thumbnails.get(0)));

		// The "Travel5" border must be present in the shipped content, with both its thumbnail and
		// its border image loaded.
		PictureBorder border = new PictureBorderDAO().retrieveBorder("Travel5");
		assertNotNull(border.getThumbnail());
		assertNotNull(border.getBorder());

		Vector<BookTheme> themes = new BookThemeDAO().retrieveThemes();
		assertTrue(themes.size() >= 2);
		// Themes come back in file order, with Wedding first and holding two borders.
		assertEquals("Wedding", themes.get(0).getName());
		assertEquals(2, themes.get(0).getBorders().size());

		BookTemplateDAO templates = new BookTemplateDAO();
		// Exactly one template summary is listed for portrait books. Loading it gives a template
		// book whose page 1 already holds pictures.
		Vector summaries = templates.retrieveTOC(BookType.PORTRAIT);
		assertEquals(1, summaries.size());
		BookTemplate template = templates.retrieveTemplate((BookTemplateSummary) summaries.get(0));
		assertTrue(template.getBook().isTemplate());
		assertFalse(template.getBook().getPage(1).getPictures().isEmpty());
	}

	@Test
	void savingFamiliesToAnUnwritableFileFails() throws Exception {
		ProductFamilyDAO families = new ProductFamilyDAO();
		Vector<ProductFamily> all = families.retrieveFamilies();
		// The parent is a regular temp file, not a directory, so nothing can be created under it
		// and save has to fail.
		families.setFile(new File(Files.createTempFile("families", ".xml").toFile(), "families.xml"));
		assertThrows(RuntimeException.class, () -> families.save(all));
	}

	@Test
	void readingBookTypesFromAMissingFileFails() throws Exception {
		BookTypesDAO types = new BookTypesDAO();
		// The temp directory is new and empty, so booktypes.xml inside it does not exist.
		types.setFile(new File(Files.createTempDirectory("types").toFile(), "booktypes.xml"));
		assertThrows(RuntimeException.class, () -> types.retrieveTypes());
	}
}
