package com.bridevik.photobook.layoutgen;

import static org.junit.jupiter.api.Assertions.*;

import com.bridevik.photobook.dao.ContentFixture;
import com.bridevik.photobook.layoutgen.definition.GenerationSet;
import com.bridevik.photobook.layoutgen.definition.LayoutDef;

import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.PageLayout;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * DefGen writes the layout definitions; LayoutGen reads them back, lays out the first one and saves it.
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

		LayoutGen generator = new LayoutGen();
		generator.queueSets(sets);
		generator.setupFirstSet();
		generator.generateLayout();
		flush();
		assertEquals(cells, LayoutGen.getFrame().extractPictureFrames(true).size());

		generator.saveLayout();
		flush();
		File output = new File(ContentManager.getInstance().getLayoutsDir(), "generatedLayouts.xml");
		MySettings saved = new MySettings1();
		saved.load(output);
		Vector layouts = (Vector) saved.get("PageLayouts");
		assertEquals(1, layouts.size());
		assertEquals(cells, ((PageLayout) layouts.get(0)).getPictureHolders().size());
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
