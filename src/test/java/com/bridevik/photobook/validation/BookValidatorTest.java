/*
 * Builds a one-page book in memory and checks what BookValidator reports for it. Given a display,
 * it also checks how MonitorView places a page's problem tick. The first test lays out page 3 with
 * layout P2_43, puts a 40 by 30 pixel picture in the first frame and leaves the rest empty. The
 * second test swaps UIContext's main window for a test frame and restores the previous one in
 * finally.
 */
package com.bridevik.photobook.validation;

import static org.junit.jupiter.api.Assertions.*;

import com.bridevik.framework.main.AppFrame;
import com.bridevik.framework.main.AppFrameUndoTest;
import com.bridevik.photobook.dao.ContentFixture;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.impl.PageDrawingItemProvider;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.photobook.validation.validator.Validator;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The validator reports an empty picture frame and a picture too small for its frame.
 */
public class BookValidatorTest {
	@Test
	void emptyFrameAndLowResolutionPictureAreReported() throws Exception {
		ContentFixture.setUp();
		PageLayout layout = new PageLayoutDAO().retrieveLayout("P2_43", PageLayout.PORTRAIT, true, false);
		Page page = new Page();
		page.setType(1);
		page.setNumber(3);
		LayoutHelper.layoutPage(page, layout, true);
		// The 40 by 30 pixel picture written into this directory is too small for its frame, which
		// gives the VERY_LOW_RES_PICTURE error asserted below.
		File dir = Files.createTempDirectory("pictures").toFile();
		((PagePicture) page.getPictures().get(0)).setImage(ContentFixture.picture(dir, "small.jpg", 40, 30));

		EditorPage editorPage = new EditorPage(new JFrame(), new Rectangle(), true, false, 0);
		editorPage.setBaseBaseDrawingItemProvider(new PageDrawingItemProvider());
		editorPage.loadPage(page);
		Vector<EditorPage> pages = new Vector<EditorPage>();
		pages.add(editorPage);
		BookValidator validator = new BookValidator(null);
		// The whole-book pass over the enumeration runs first. validate(editorPage) then returns
		// the problems of that single page, with the low-resolution error listed before the empty
		// frame.
		validator.validate(pages.elements());

		Vector<PageValidationStruct> problems = validator.validate(editorPage);
		assertEquals(2, problems.size());
		assertEquals(Validator.VERY_LOW_RES_PICTURE, problems.get(0).getProblem());
		assertEquals(Validator.ERROR, problems.get(0).getLevel());
		assertEquals(Validator.EMPTY_FRAME, problems.get(1).getProblem());
		// The reported page number is the page's own number, 3, not its index 0 in the vector.
		assertEquals(3, problems.get(1).getPageNumber());
		assertFalse(validator.isBookValid());
	}

	@Test
	void monitorLaysOutTheTicksOfAnUpdatedPage() throws Exception {
		// The test needs a display for Swing components; when headless it is skipped rather than
		// failed.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		ContentFixture.setUp();
		AppFrame previous = UIContext.getInstance().getMainWindow();
		UIContext.getInstance().registerMainWindow(new AppFrameUndoTest.Frame());
		try {
			MonitorView view = new MonitorView(3);
			view.constructView(new ValidationResults(3));
			// pageMarks is private, so it is read through reflection. Its map entry 0 is the mark
			// container for the first page.
			Field marks = MonitorView.class.getDeclaredField("pageMarks");
			marks.setAccessible(true);
			Container mark = (Container) ((Map) marks.get(view)).get(0);
			// The strip is laid out as when it is shown.
			JFrame frame = new JFrame();
			// The mark sits two containers deep in the strip, so its grandparent is added to a
			// frame and pack lays it out as on screen.
			frame.add(mark.getParent().getParent());
			frame.pack();

			Vector<PageValidationStruct> problems = new Vector<PageValidationStruct>();
			problems.add(new PageValidationStruct(0, Validator.EMPTY_FRAME, Validator.ERROR, null));
			// Updating page 0 with one EMPTY_FRAME error adds a tick button to that page's mark.
			// The loop below keeps the last JButton it finds.
			view.update(0, problems);
			JButton tick = null;
			for (Component c : mark.getComponents()) {
				if (c instanceof JButton) {
					tick = (JButton) c;
				}
			}
			// The glue on both sides centres the tick in its page's cell.
			assertTrue(tick.getX() > 0);
			frame.dispose();
		} finally {
			// The previous main window is registered again even when an assert fails, so later
			// tests see it.
			UIContext.getInstance().registerMainWindow(previous);
		}
	}
}
