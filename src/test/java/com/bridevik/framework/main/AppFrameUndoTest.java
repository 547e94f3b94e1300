/*
 * Tests undo history in two ways: through a real document frame, checking its undo and redo
 * strings and needs-save state, and through an UndoManager used directly, checking which commands
 * it commits when they leave the history.
 */
package com.bridevik.framework.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.commands.CommandUndoRedo;
import com.bridevik.framework.commands.UndoManager;
import com.bridevik.framework.utils.AutoUpdate;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Commands run through a document frame are recorded in its undo history, undone and redone.
 */
public class AppFrameUndoTest {

	/**
	 * Overrides the frame's menu, save and update hooks with empty or null results so a frame can
	 * be built in a test.
	 */
	public static class Frame extends AppFrame {
		public void updateMenus() {}
		public void setUndoMenu() {}
		public String getFilePostfix() { return "tst"; }
		public File actualSave(File f) { return f; }
		public File saveFile(Component parent) { return null; }
		protected AutoUpdate getAutoUpdate() { return null; }
	}

	static class SetCommand extends BaseCommand {
		final int[] cell;
		final int value;
		int old;

		SetCommand(CommandHandler handler, int[] cell, int value) {
			super(handler);
			this.cell = cell;
			this.value = value;
			setCommandName("Set " + value);
		}

		/**
		 * doIt remembers the previous cell value so undoIt can restore it.
		 */
		public void doIt() { old = cell[0]; cell[0] = value; super.doIt(); }
		public void undoIt() { cell[0] = old; super.undoIt(); }
		public void redoIt() { cell[0] = value; super.redoIt(); }
	}

	@Test
	void undoAndRedoThroughTheFramesHistory() {
		// Skipped without a display, since the test builds a frame.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		Messages.init("en");
		Frame frame = new Frame();
		int[] cell = { 0 };
		new SetCommand(frame, cell, 1).doIt();
		new SetCommand(frame, cell, 2).doIt();
		assertTrue(frame.needsSave());
		assertEquals("Undo Set 2", frame.getUndoString());

		// The cell went 0, 1, 2; two undos give 1 and then 0, and one redo gives 1 again, leaving
		// Set 2 as the next redo.
		frame.performUndo();
		assertEquals(1, cell[0]);
		frame.performUndo();
		assertEquals(0, cell[0]);
		assertFalse(frame.hasUndo());
		frame.performRedo();
		assertEquals(1, cell[0]);
		assertEquals("Redo Set 2", frame.getRedoString());

		// A new command after an undo empties the redo side, and undoing it returns the cell to 1.
		new SetCommand(frame, cell, 5).doIt();
		assertFalse(frame.hasRedo());
		frame.performUndo();
		assertEquals(1, cell[0]);
		frame.dispose();
	}

	@Test
	void historyCommitsWhatItDrops() {
		final List<String> committed = new ArrayList<String>();
		// A history of two: registering c3 pushes c1 out, and c1 is committed.
		UndoManager manager = new UndoManager(2);
		for (int i = 1; i <= 3; i++) {
			final String name = "c" + i;
			manager.registerCommand(new CommandUndoRedo() {
				public boolean canUndo() { return true; }
				public String getUndoString() { return name; }
				public String getRedoString() { return name; }
				public void commit() { committed.add(name); }
				public void doIt() {}
				public void undoIt() {}
				public void redoIt() {}
			});
		}
		assertEquals("[c1]", committed.toString());
		assertEquals("c3", manager.getUndoText());
		// Two undos reach the start of the history; a third returns false.
		manager.performUndo();
		manager.performUndo();
		assertFalse(manager.performUndo());

		// Registering after the undos drops c2 and c3 from the redo side, and they are committed
		// too, in that order.
		manager.registerCommand(new SetCommand(null, new int[1], 9));
		assertEquals("[c1, c2, c3]", committed.toString());
		assertFalse(manager.hasRedo());
	}
}
