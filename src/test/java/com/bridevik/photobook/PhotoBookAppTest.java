package com.bridevik.photobook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPrintable;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.event.PageMoveEvent;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.output.PrintableBook;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.swing.JFolderChooser.JFolderList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JTextField;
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

	@Test
	@Order(5)
	void aFolderOfPicturesFillsTheTemplatePages() throws Exception {
		final File folder = Files.createTempDirectory("photobook-pictures").toFile();
		for (String name : new String[] { "kids01.jpg", "travel01.jpg", "wedding01.jpg" })
			Files.copy(new File("data/backgrounds", name).toPath(), new File(folder, name).toPath());
		final BookEditor editor = UIContext.getInstance().getBookEditor();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				findTip(window, com.bridevik.Messages.getString("JImageListPanel.ADD_FOLDER")).doClick();
			}
		});
		final JFolderList[] chooser = new JFolderList[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows())
					if (w instanceof Dialog && w.isShowing() && chooser[0] == null)
						chooser[0] = (JFolderList) find(w, JFolderList.class);
				return chooser[0] != null;
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser[0].setSelectedFile(folder);
			}
		});
		click(com.bridevik.Messages.getString("MyJFileChooser.LoadFolder"), UIManager.getString("OptionPane.okButtonText"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return window.getBottomPanel().getImagePanel().getFiles().size() == 3;
			}
		});
		// a template dropped on the page lays out every page, as the templates tab does
		final BookTemplateSummary template = (BookTemplateSummary) new BookTemplateDAO().retrieveTOC(window.getBook().getType().getOrientation()).get(0);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				editor.getCurrentPage().accept(template, new Point());
			}
		});
		click(UIManager.getString("CONFIRM_OPERATION"), Messages.getString("TEMPLATE_APPLY"));
		final Action autofill = CommandContext.getInstance().getBookAutofillCommand();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return editor.bookHasLayout() && autofill.isEnabled();
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				autofill.actionPerformed(new ActionEvent(window, 0, ""));
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return editor.getBookPictures().size() == 3;
			}
		});
	}

	@Test
	@Order(6)
	void theZoomEnlargesThePagesAndFitsThemBack() throws Exception {
		final int[] width = new int[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				width[0] = UIContext.getInstance().getBookEditor().getCurrentPage().getWidth();
				UIContext.getInstance().getZoomBar().setZoom(200);
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return UIContext.getInstance().getBookEditor().getCurrentPage().getWidth() > width[0];
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				UIContext.getInstance().getZoomBar().fitToView();
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return UIContext.getInstance().getBookEditor().getCurrentPage().getWidth() == width[0];
			}
		});
	}

	@Test
	@Order(7)
	void aPageIsMovedAndTheMoveUndone() throws Exception {
		final BookEditor editor = UIContext.getInstance().getBookEditor();
		final Object[] at = new Object[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				at[0] = editor.getPages().get(3);
				CommandContext.getInstance().getPageMoveCommand().actionPerformed(new PageMoveEvent(editor, 3, 6));
				at[1] = editor.getPages().get(6);
				CommandContext.getInstance().getUndoCommand().actionPerformed(new ActionEvent(window, 0, ""));
				at[2] = editor.getPages().get(3);
			}
		});
		assertSame(at[0], at[1]);
		assertSame(at[0], at[2]);
	}

	@Test
	@Order(8)
	void exportsAreRefusedWithoutAKeyAndPrintsAreMarkedAsProofs() throws Exception {
		final Action[] exports = { CommandContext.getInstance().getBookExportAsPDFCommand(), CommandContext.getInstance().getBookExportAsJPEGCommand() };
		String[] kinds = { "PDF", "JPEG" };
		for (int i = 0; i < exports.length; i++) {
			final Action export = exports[i];
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					export.actionPerformed(new ActionEvent(window, 0, ""));
				}
			});
			click("", Messages.getString("VALIDATOR_REPORT_PRINT_ACTION_PROCEED"));
			click("Purchase", com.bridevik.Messages.getString("SoftwareRegistration.optUseFree"));
			final String refusal = MessageFormat.format(Messages.getString("EXPORT_LICENSE_REQ"), kinds[i]);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					for (Window w : Window.getWindows())
						if (w instanceof Dialog && w.isShowing() && Messages.getString("NOTICE").equals(((Dialog) w).getTitle()) && hasLabel(w, refusal))
							return true;
					return false;
				}
			});
			click(Messages.getString("NOTICE"), UIManager.getString("OptionPane.okButtonText"));
		}
		// unlicensed printing draws the proof mark over each page
		final BufferedImage[] pages = { new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB), new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB) };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PrintableBook book = new PrintableBook(window.getBook(), UIContext.getInstance().getBookEditor());
				book.setListener(new DLPrintable.Listener() {
					public boolean setProgress(int progress) {
						return false;
					}
				});
				for (int i = 0; i < pages.length; i++) {
					book.prePrinting(window, i == 1);
					assertEquals(DLPrintable.PAGE_EXISTS, book.print(pages[i].createGraphics(), book.getActualPageFormat(), 2));
				}
			}
		});
		assertTrue(!Arrays.equals(pages[0].getRGB(0, 0, 700, 900, null, 0, 700), pages[1].getRGB(0, 0, 700, 900, null, 0, 700)));
	}

	@Test
	@Order(9)
	void theBookIsSavedUnderANameClosedAndOpenedAgain() throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CommandContext.getInstance().getBookSaveAsCommand().actionPerformed(new ActionEvent(window, 0, ""));
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows())
					if (w instanceof Dialog && w.isShowing() && find(w, JTextField.class) != null) {
						((JTextField) find(w, JTextField.class)).setText("Trip");
						return true;
					}
				return false;
			}
		});
		click(Messages.getString("BOOK_SAVE_AS_NEW"), UIManager.getString("OptionPane.okButtonText"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Trip".equals(window.getProject().getName());
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CommandContext.getInstance().getBookCloseCommand().actionPerformed(new ActionEvent(window, 0, ""));
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return window.getProject() == null;
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CommandContext.getInstance().getBookOpenCommand().actionPerformed(new ActionEvent(window, 0, ""));
			}
		});
		click(Messages.getString("BOOK_OPEN"), UIManager.getString("OptionPane.okButtonText"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return window.getProject() != null && "Trip".equals(window.getProject().getName())
						&& UIContext.getInstance().getBookEditor().getBookPictures().size() == 3;
			}
		});
	}

	static AbstractButton findTip(Container c, String tip) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && tip.equals(((AbstractButton) k).getToolTipText()))
				return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = findTip((Container) k, tip);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	static Component find(Container c, Class<?> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				return k;
			if (k instanceof Container) {
				Component f = find((Container) k, type);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	static boolean hasLabel(Container c, String text) {
		for (Component k : c.getComponents())
			if (k instanceof JLabel && text.equals(((JLabel) k).getText()) || k instanceof Container && hasLabel((Container) k, text))
				return true;
		return false;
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
