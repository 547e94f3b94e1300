package com.bridevik.photobook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Starts the program as main() does (the purchase offer answered with the free version) and
 * drives it through its startup dialog and its own commands.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PhotoBookAppTest {

	static PrintStream out = System.out;
	static PrintStream err = System.err;
	static String home = System.getProperty("user.home");
	static MainWindow window;

	@BeforeAll
	static void start() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		System.setProperty("user.home", Files.createTempDirectory("photobook-home").toString());
		new Thread(new Runnable() {
			public void run() {
				PhotoBookApp.main(new String[0]);
			}
		}).start();
		// the registration check stays in force: its offer comes first and goes on as free
		click("Purchase", new Callable<String>() {
			public String call() {
				return com.bridevik.Messages.getString("SoftwareRegistration.optUseFree");
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return UIContext.getInstance().getMainWindow() != null && UIContext.getInstance().getMainWindow().isShowing();
			}
		});
		window = (MainWindow) UIContext.getInstance().getMainWindow();
	}

	@AfterAll
	static void stop() throws Exception {
		// the start redirects the standard streams, moves the home and skips the image loader: give them back
		System.setOut(out);
		System.setErr(err);
		System.setProperty("user.home", home);
		Imaging.getController().setSkipImageLoader(false);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
	}

	@Test
	@Order(1)
	void startsToTheMainWindowWithTheStartupDialog() throws Exception {
		assertNotNull(find(Messages.getString("WELCOME"), Messages.getString("BOOK_CREATE_NEW")));
		assertSame(window.getTopPanel(), UIContext.getInstance().getTopPanel());
		assertNotNull(UIContext.getInstance().getStatusBar());
		assertNotNull(UIContext.getInstance().getZoomBar());
	}

	@Test
	@Order(2)
	void aNewBookFromTheStartupDialogOpensWithItsPages() throws Exception {
		click(Messages.getString("WELCOME"), Messages.getString("BOOK_CREATE_NEW"));
		click(Messages.getString("BOOK_CREATE_NEW"), UIManager.getString("OptionPane.okButtonText"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return window.getProject() != null && window.getTopPanel().getBrowseBookPanel().isShowing();
			}
		});
		BookEditor editor = UIContext.getInstance().getBookEditor();
		assertTrue(editor.getPageCount() > 2);
		assertEquals(editor.getPageCount(), window.getTopPanel().getBrowseBookPanel().getList().getModel().getSize());
		assertNotNull(UIContext.getInstance().getBookNavigationBar());
	}

	@Test
	@Order(3)
	void aCaptionIsAddedAndUndone() throws Exception {
		final BookEditor editor = UIContext.getInstance().getBookEditor();
		final int[] counts = new int[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				counts[0] = editor.countCaptions();
				CommandContext.getInstance().getCaptionAddCommand().actionPerformed(new ActionEvent(window, 0, ""));
				counts[1] = editor.countCaptions();
				CommandContext.getInstance().getUndoCommand().actionPerformed(new ActionEvent(window, 0, ""));
				counts[2] = editor.countCaptions();
			}
		});
		assertEquals(counts[0] + 1, counts[1]);
		assertEquals(counts[0], counts[2]);
	}

	@Test
	@Order(4)
	void aPageIsAddedAndDeleted() throws Exception {
		final BookEditor editor = UIContext.getInstance().getBookEditor();
		final int before = editor.getPageCount();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				CommandContext.getInstance().getPageAppendCommand().actionPerformed(new ActionEvent(window, 0, ""));
			}
		});
		assertTrue(editor.getPageCount() > before);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CommandContext.getInstance().getPageDeleteCommand().actionPerformed(new ActionEvent(window, 0, ""));
			}
		});
		click(UIManager.getString("CONFIRM_OPERATION"), Messages.getString("PAGES_REMOVE"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return editor.getPageCount() == before;
			}
		});
	}

	static void click(final String title, final String text) throws Exception {
		click(title, new Callable<String>() {
			public String call() {
				return text;
			}
		});
	}

	/** Waits for a dialog whose title starts with the given text and clicks its button. */
	static void click(final String title, final Callable<String> text) throws Exception {
		final AbstractButton[] button = new AbstractButton[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				button[0] = find(title, text.call());
				return button[0] != null;
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button[0].doClick();
			}
		});
	}

	static AbstractButton find(String title, String text) throws Exception {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle() != null && ((Dialog) w).getTitle().startsWith(title)) {
				AbstractButton b = find(w, text);
				if (b != null)
					return b;
			}
		return null;
	}

	static AbstractButton find(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = find((Container) k, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	static void waitFor(final Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		final boolean[] done = new boolean[1];
		while (!done[0]) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						done[0] = condition.call().booleanValue();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		}
	}
}
