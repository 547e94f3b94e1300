/*
 * Runs the layout generator tools end to end. DefGen.main writes generation sets that LayoutGenDAO
 * reads back. LayoutGen.main then opens its windows, and the test presses the control frame's
 * buttons as a user would. click finds the open ControlFrame, presses the labelled button on the
 * event thread, then calls flush so the button's effects have happened before anything is
 * asserted. ContentFixture.bare is called before each main.
 */
package com.bridevik.photobook.layoutgen;

import static org.junit.jupiter.api.Assertions.*;

import com.bridevik.photobook.dao.ContentFixture;
import com.bridevik.photobook.layoutgen.definition.CellDef;
import com.bridevik.photobook.layoutgen.definition.GenerationSet;
import com.bridevik.photobook.layoutgen.definition.LayoutDef;
import com.bridevik.photobook.layoutgen.definition.SpanDef;

import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PictureHolder;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * DefGen's main writes the layout definitions; LayoutGen's main reads them back, and its control
 * frame lays out the first one and saves it.
 */
public class LayoutGenTest {
	@Test
	void definitionsAreWrittenAndALayoutGenerated() throws Exception {
		ContentFixture.bare();
		DefGen.main(new String[0]);
		Vector sets = new LayoutGenDAO().retrieveSets();
		assertEquals(3, sets.size());
		GenerationSet first = (GenerationSet) sets.get(0);
		assertEquals(1, first.getBookOrientation());
		LayoutDef def = (LayoutDef) first.getLayoutDefs().get(0);
		// Counts the cells over all spans of the first definition. The generated page must have
		// one picture frame per cell, and the saved layout one holder per cell.
		int cells = 0;
		for (Object span : def.getSpanDefs()) {
			cells += ((com.bridevik.photobook.layoutgen.definition.SpanDef) span).getCellDefs().size();
		}

		ContentFixture.bare();
		LayoutGen.main(new String[0]);
		click("Generate");
		assertEquals(cells, LayoutGen.getFrame().extractPictureFrames(true).size());
		click("Save");
		File output = new File(ContentManager.getInstance().getLayoutsDir(), "generatedLayouts.xml");
		MySettings saved = new MySettings1();
		saved.load(output);
		Vector layouts = (Vector) saved.get("PageLayouts");
		assertEquals(1, layouts.size());
		assertEquals(cells, ((PageLayout) layouts.get(0)).getPictureHolders().size());
		PictureHolder only = ((PageLayout) layouts.get(0)).getPictureHolders().get(0);
		// The first holder's left margin equals its right margin on an 8.5-wide page, within 0.01.
		// For example, x 1.0 with width 6.5 leaves 8.5 - 1.0 - 6.5 = 1.0 on the right.
		assertEquals(only.getX(), 8.5f - only.getX() - only.getWidth(), 0.01f);
	}

	@Test
	void eachLayoutDefinitionIsMadeOnce() throws Exception {
		ContentFixture.bare();
		DefGen.main(new String[0]);
		GenerationSet first = (GenerationSet) new LayoutGenDAO().retrieveSets().get(0);
		Set<String> seen = new HashSet<String>();
		for (Object layout : first.getLayoutDefs()) {
			LayoutDef def = (LayoutDef) layout;
			// The key is the span orientation followed, for each span, by its cell count and its
			// first cell's frame orientation. Set.add returns false on a key already seen, and
			// that fails the assert with the key as its message.
			String spans = "" + def.getSpanOrientation();
			for (Object span : def.getSpanDefs()) {
				Vector cells = ((SpanDef) span).getCellDefs();
				spans += " " + cells.size() + "x" + ((CellDef) cells.get(0)).getFrameOrientation();
			}
			assertTrue(seen.add(spans), spans);
		}
	}

	/**
	 * If several ControlFrames are open, the last one found wins; if none is open, control stays
	 * null and the loop below throws. Every component in the content pane is cast to JButton, so
	 * the pane must hold buttons only.
	 */
	private static void click(String text) throws Exception {
		ControlFrame control = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof ControlFrame) {
				control = (ControlFrame) w;
			}
		}
		for (Component c : control.getContentPane().getComponents()) {
			final JButton button = (JButton) c;
			if (button.getText().equals(text)) {
				// invokeAndWait runs doClick on the event dispatch thread and blocks until it
				// returns.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						button.doClick();
					}
				});
			}
		}
		flush();
	}

	/**
	 * Each empty invokeAndWait returns only after the events queued ahead of it have run. Three
	 * rounds also let events posted by those events run.
	 */
	private static void flush() throws Exception {
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		}
	}
}
