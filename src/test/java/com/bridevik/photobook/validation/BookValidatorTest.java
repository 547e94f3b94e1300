package com.bridevik.photobook.validation;

import static org.junit.jupiter.api.Assertions.*;

import com.bridevik.photobook.dao.ContentFixture;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.impl.PageDrawingItemProvider;
import com.bridevik.photobook.validation.validator.Validator;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/**
 * The validator reports an empty picture frame and a picture too small for its frame.
 */
public class BookValidatorTest {
	@Test
	void emptyFrameAndLowResolutionPictureAreReported() throws Exception {
		ContentFixture.setUp();
		// The frames come from portrait layout P2_43.
		PageLayout layout = new PageLayoutDAO().retrieveLayout("P2_43", PageLayout.PORTRAIT, true, false);
		Page page = new Page();
		page.setType(1);
		page.setNumber(3);
		LayoutHelper.layoutPage(page, layout, true);
		File dir = Files.createTempDirectory("pictures").toFile();
		((PagePicture) page.getPictures().get(0)).setImage(ContentFixture.picture(dir, "small.jpg", 40, 30));

		// new JFrame needs a display and throws HeadlessException without one.
		EditorPage editorPage = new EditorPage(new JFrame(), new Rectangle(), true, false, 0);
		editorPage.setBaseBaseDrawingItemProvider(new PageDrawingItemProvider());
		editorPage.loadPage(page);
		Vector<EditorPage> pages = new Vector<EditorPage>();
		pages.add(editorPage);
		BookValidator validator = new BookValidator(null);
		// The whole book is validated first. The per-page call below and isBookValid read the
		// result of this run.
		validator.validate(pages.elements());

		Vector<PageValidationStruct> problems = validator.validate(editorPage);
		assertEquals(2, problems.size());
		assertEquals(Validator.VERY_LOW_RES_PICTURE, problems.get(0).getProblem());
		assertEquals(Validator.ERROR, problems.get(0).getLevel());
		assertEquals(Validator.EMPTY_FRAME, problems.get(1).getProblem());
		// Page number 3 comes from page.setNumber above.
		assertEquals(3, problems.get(1).getPageNumber());
		assertFalse(validator.isBookValid());
	}
}
