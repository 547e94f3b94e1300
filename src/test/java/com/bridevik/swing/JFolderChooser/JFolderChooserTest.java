/*
 * Opens MyJFileChooser.selectFolder on a worker thread and finds the JFolderChooser inside the
 * dialog it shows. The test checks that the given folder is selected and that its tree node lists
 * only the two plain sub-folders, in name order. It then sets OK on the enclosing JOptionPane and
 * expects the same folder back from the worker.
 */
package com.bridevik.swing.JFolderChooser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bridevik.Messages;
import com.bridevik.swing.MyJFileChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The folder chooser opens on a folder the test makes, lists its sub-folders and returns the
 * folder on OK.
 */
class JFolderChooserTest {

	@Test
	void listsTheFolderAndReturnsItOnOk() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		System.setProperty("bridevik.application", "PhotoBook");
		Messages.init("en");
		// Two plain sub-folders, one starting with a dot, and a plain file; only the first two are
		// expected in the tree.
		File album = Files.createTempDirectory("album").toFile();
		new File(album, "2020").mkdir();
		new File(album, "2019").mkdir();
		new File(album, ".cache").mkdir();
		new File(album, "cover.jpg").createNewFile();

		ExecutorService worker = Executors.newSingleThreadExecutor();
		try {
			// selectFolder waits on its dialog, so it runs on the worker while this thread drives
			// the dialog.
			Future<File> chosen = worker.submit(() -> MyJFileChooser.selectFolder(null, album, "Pick", null));
			JFolderChooser chooser = null;
			// Polls up to 200 times, 50 ms apart (about 10 seconds), for a showing dialog that
			// holds a chooser.
			for (int i = 0; i < 200 && chooser == null; i++) {
				Thread.sleep(50);
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						chooser = find(w);
			}
			assertEquals(album, chooser.getSelectedFile());
			TreeModel model = chooser.jTree1.getModel();
			// The children are read from the selected node, which is the starting folder.
			Object node = chooser.jTree1.getSelectionPath().getLastPathComponent();
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < model.getChildCount(node); i++)
				names.add(((File)model.getChild(node, i)).getName());
			// 2019 comes first although 2020 was made first.
			assertEquals("[2019, 2020]", names.toString());

			// Setting the pane's value to OK_OPTION does what pressing OK does: the dialog closes
			// and selectFolder returns.
			final JOptionPane pane = (JOptionPane)SwingUtilities.getAncestorOfClass(JOptionPane.class, chooser);
			SwingUtilities.invokeAndWait(() -> pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
			assertEquals(album, chosen.get(10, TimeUnit.SECONDS));
		} finally {
			worker.shutdownNow();
		}
	}

	/**
	 * Depth-first search for the first JFolderChooser in child order; a branch that holds one is
	 * searched a second time to return it.
	 */
	private static JFolderChooser find(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JFolderChooser) return (JFolderChooser)child;
			if (child instanceof Container && find((Container)child) != null) return find((Container)child);
		}
		return null;
	}
}
