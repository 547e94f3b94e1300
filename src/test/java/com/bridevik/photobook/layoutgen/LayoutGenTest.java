package com.bridevik.photobook.layoutgen;

import static org.junit.jupiter.api.Assertions.*;

import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.ContentFixture;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.layoutgen.definition.GenerationSet;
import com.bridevik.photobook.layoutgen.definition.LayoutDef;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * DefGen writes the layout definitions; LayoutGen lays out the first one and saves it as a
 * generated layout.
 */
public class LayoutGenTest {
	@Test
	void definitionsAreWrittenAndALayoutGenerated() throws Exception {
		ContentFixture.setUp();
		new DefGen().generate();
		Vector sets = new LayoutGenDAO().retrieveSets();
		assertEquals(3, sets.size());
		GenerationSet first = (GenerationSet) sets.get(0);
		assertEquals(1, first.getBookOrientation());
		LayoutDef def = (LayoutDef) first.getLayoutDefs().get(0);
		int cells = 0;
		for (Object span : def.getSpanDefs()) {
			cells += ((com.bridevik.photobook.layoutgen.definition.SpanDef) span).getCellDefs().size();
		}

		File out = new File(ContentManager.getInstance().getLayoutsDir(), "generatedLayouts.xml");
		out.delete();
		LayoutGen generator = new LayoutGen();
		generator.queueSets(sets);
		generator.setupFirstSet();
		generator.generateLayout();
		flush();
		generator.saveLayout();
		flush();

		PageLayoutDAO dao = new PageLayoutDAO();
		dao.setSystemFile(out);
		Vector layouts = dao.retrieveLayouts(PageLayoutDAO.SYSTEM_LAYOUTS, false);
		assertEquals(1, layouts.size());
		PageLayout layout = (PageLayout) layouts.get(0);
		assertEquals(cells, layout.getPictureHolders().size());
		assertEquals("gen_P" + cells + "_0", layout.getName());
	}

	private static void flush() throws Exception {
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		}
	}
}
