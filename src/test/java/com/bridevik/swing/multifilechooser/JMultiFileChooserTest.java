/*
 * Opens JMultiFileChooser.selectFiles on a folder with two pictures, a text file and a sub-folder,
 * then waits until the chooser's list shows two entries. Select all and OK then run on the event
 * thread, and the two picture files must come back from the worker thread.
 */
package com.bridevik.swing.multifilechooser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bridevik.Messages;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The multi-file chooser shows the pictures of a folder the test makes; Select All and OK return
 * them.
 */
class JMultiFileChooserTest {

	@Test
	void listsThePicturesOfTheFolder() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		System.setProperty("bridevik.application", "PhotoBook");
		Messages.init("en");
		File album = Files.createTempDirectory("album").toFile();
		// Two small images in different formats, next to a text file and a folder that must stay
		// out of the list.
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", new File(album, "a.png"));
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", new File(album, "b.jpg"));
		new File(album, "notes.txt").createNewFile();
		new File(album, "sub").mkdir();

		ExecutorService worker = Executors.newSingleThreadExecutor();
		try {
			// selectFiles returns only once the dialog closes, so it runs on the worker.
			Future<File[]> chosen = worker.submit(() -> JMultiFileChooser.selectFiles(null, "Pick", album));
			JMultiFileChooser chooser = null;
			// The loop waits for the list to hold two entries, not only for the window to show,
			// for up to 200 rounds of 50 ms.
			for (int i = 0; i < 200 && (chooser == null || chooser.pane.directoryListPane.getModel().getSize() < 2); i++) {
				Thread.sleep(50);
				for (Window w : Window.getWindows())
					if (w instanceof JMultiFileChooser && w.isShowing())
						chooser = (JMultiFileChooser)w;
			}
			assertEquals(2, chooser.pane.directoryListPane.getModel().getSize());
			final JMultiFileChooser dialog = chooser;
			// Selection and OK run on the event thread, where Swing components must be used.
			SwingUtilities.invokeAndWait(() -> {
				dialog.pane.directoryListPane.selectAll();
				dialog.doOk();
			});
			File[] files = chosen.get(10, TimeUnit.SECONDS);
			// Sorting fixes the order, so the result can be compared with the expected list.
			Arrays.sort(files);
			assertEquals(Arrays.asList(new File(album, "a.png"), new File(album, "b.jpg")), Arrays.asList(files));
		} finally {
			worker.shutdownNow();
		}
	}
}
