package com.bridevik.photobook;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.PositionAndSizeCommand;
import com.bridevik.photobook.command.event.PageMoveEvent;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.swing.JFolderChooser.JFolderList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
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
	static String ok;

	@BeforeAll
	static void start() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		// Gives the program an empty home directory for this run.
		System.setProperty("user.home", Files.createTempDirectory("photobook-home").toString());
		// main() runs on its own thread so this method can go on to answer the purchase dialog it
		// shows.
		new Thread(() -> PhotoBookApp.main(new String[0])).start();
		waitFor(() -> find("Purchase", AbstractButton.class, b -> true) != null);
		// The label is looked up on every try rather than once, so it is read only after the
		// program has started.
		click("Purchase", () -> com.bridevik.Messages.getString("SoftwareRegistration.optUseFree"));
		waitFor(() -> UIContext.getInstance().getMainWindow() != null && UIContext.getInstance().getMainWindow().isShowing());
		window = (MainWindow) UIContext.getInstance().getMainWindow();
		// The OK label comes from the look and feel, so it matches the dialogs whatever the
		// locale.
		ok = UIManager.getString("OptionPane.okButtonText");
	}

	@AfterAll
	static void stop() {
		System.setOut(out);
		System.setErr(err);
		System.setProperty("user.home", home);
		Imaging.getController().setSkipImageLoader(false);
		SwingUtilities.invokeLater(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test
	@Order(1)
	void startsToTheMainWindowWithTheStartupDialog() {
		assertNotNull(button(Messages.getString("WELCOME"), Messages.getString("BOOK_CREATE_NEW")));
		assertSame(window.getTopPanel(), UIContext.getInstance().getTopPanel());
		assertNotNull(UIContext.getInstance().getStatusBar());
		assertNotNull(UIContext.getInstance().getZoomBar());
	}

	@Test
	@Order(2)
	void aNewBookFromTheStartupDialogOpensWithItsPages() throws Exception {
		click(Messages.getString("WELCOME"), Messages.getString("BOOK_CREATE_NEW"));
		click(Messages.getString("BOOK_CREATE_NEW"), ok);
		waitFor(() -> window.getProject() != null && window.getTopPanel().getBrowseBookPanel().isShowing());
		BookEditor editor = UIContext.getInstance().getBookEditor();
		assertTrue(editor.getPageCount() > 2);
		assertEquals(editor.getPageCount(), window.getTopPanel().getBrowseBookPanel().getList().getModel().getSize());
		assertNotNull(UIContext.getInstance().getBookNavigationBar());
	}

	@Test
	@Order(3)
	void aCaptionIsAddedAndUndone() throws Exception {
		BookEditor editor = UIContext.getInstance().getBookEditor();
		// One-element arrays let the lambdas hand results back, since captured locals must be
		// effectively final.
		int[] counts = new int[3];
		// invokeAndWait takes all three counts on the event thread with no other event in between.
		SwingUtilities.invokeAndWait(() -> {
			counts[0] = editor.countCaptions();
			run(CommandContext.getInstance().getCaptionAddCommand());
			counts[1] = editor.countCaptions();
			run(CommandContext.getInstance().getUndoCommand());
			counts[2] = editor.countCaptions();
		});
		assertEquals(counts[0] + 1, counts[1]);
		assertEquals(counts[0], counts[2]);
	}

	@Test
	@Order(4)
	void aPageIsAddedAndDeleted() throws Exception {
		BookEditor editor = UIContext.getInstance().getBookEditor();
		int before = editor.getPageCount();
		SwingUtilities.invokeAndWait(() -> run(CommandContext.getInstance().getPageAppendCommand()));
		assertTrue(editor.getPageCount() > before);
		// Delete opens a modal confirmation, so it is queued with invokeLater. invokeAndWait would
		// block until the dialog closed, and click() could never answer it.
		SwingUtilities.invokeLater(() -> run(CommandContext.getInstance().getPageDeleteCommand()));
		click(UIManager.getString("CONFIRM_OPERATION"), Messages.getString("PAGES_REMOVE"));
		waitFor(() -> editor.getPageCount() == before);
	}

	@Test
	@Order(5)
	void aFolderOfPicturesFillsTheTemplatePages() throws Exception {
		File folder = Files.createTempDirectory("photobook-pictures").toFile();
		// Pictures come from data/backgrounds relative to the working directory, so the test must
		// run from the project root.
		for (String name : new String[] { "kids01.jpg", "travel01.jpg", "wedding01.jpg" })
			Files.copy(new File("data/backgrounds", name).toPath(), new File(folder, name).toPath());
		BookEditor editor = UIContext.getInstance().getBookEditor();
		String addFolder = com.bridevik.Messages.getString("JImageListPanel.ADD_FOLDER");
		SwingUtilities.invokeLater(() -> find(window, AbstractButton.class, b -> addFolder.equals(b.getToolTipText())).doClick());
		JFolderList[] chooser = new JFolderList[1];
		// An empty title prefix matches every showing dialog, so the first folder list found is
		// taken.
		waitFor(() -> (chooser[0] = find("", JFolderList.class, f -> true)) != null);
		SwingUtilities.invokeAndWait(() -> chooser[0].setSelectedFile(folder));
		click(com.bridevik.Messages.getString("MyJFileChooser.LoadFolder"), ok);
		waitFor(() -> window.getBottomPanel().getImagePanel().getFiles().size() == 3);
		BookTemplateSummary template = (BookTemplateSummary) new BookTemplateDAO().retrieveTOC(window.getBook().getType().getOrientation()).get(0);
		SwingUtilities.invokeLater(() -> editor.getCurrentPage().accept(template, new Point()));
		click(UIManager.getString("CONFIRM_OPERATION"), Messages.getString("TEMPLATE_APPLY"));
		Action autofill = CommandContext.getInstance().getBookAutofillCommand();
		// Autofill waits until the template layout is in place and the command has been enabled.
		waitFor(() -> editor.bookHasLayout() && autofill.isEnabled());
		SwingUtilities.invokeLater(() -> run(autofill));
		waitFor(() -> editor.getBookPictures().size() == 3);
	}

	@Test
	@Order(6)
	void theZoomEnlargesThePagesAndFitsThemBack() throws Exception {
		int[] width = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			width[0] = UIContext.getInstance().getBookEditor().getCurrentPage().getWidth();
			UIContext.getInstance().getZoomBar().setZoom(200);
		});
		// Returning to the first width assumes the page was shown at fit-to-view before zooming.
		waitFor(() -> UIContext.getInstance().getBookEditor().getCurrentPage().getWidth() > width[0]);
		SwingUtilities.invokeAndWait(() -> UIContext.getInstance().getZoomBar().fitToView());
		waitFor(() -> UIContext.getInstance().getBookEditor().getCurrentPage().getWidth() == width[0]);
	}

	@Test
	@Order(7)
	void aPageIsMovedAndTheMoveUndone() throws Exception {
		BookEditor editor = UIContext.getInstance().getBookEditor();
		Object[] at = new Object[3];
		SwingUtilities.invokeAndWait(() -> {
			// The book needs at least seven pages here. The same page object is expected at index
			// 6 after the move and back at 3 after undo.
			at[0] = editor.getPages().get(3);
			CommandContext.getInstance().getPageMoveCommand().actionPerformed(new PageMoveEvent(editor, 3, 6));
			at[1] = editor.getPages().get(6);
			run(CommandContext.getInstance().getUndoCommand());
			at[2] = editor.getPages().get(3);
		});
		assertSame(at[0], at[1]);
		assertSame(at[0], at[2]);
	}

	@Test
	@Order(8)
	void exportsAreRefusedWithoutAKey() throws Exception {
		Action[] exports = { CommandContext.getInstance().getBookExportAsPDFCommand(), CommandContext.getInstance().getBookExportAsJPEGCommand() };
		String[] kinds = { "PDF", "JPEG" };
		for (int i = 0; i < exports.length; i++) {
			Action export = exports[i];
			// Each export first shows the validator report, then the purchase offer, then the
			// refusal. The clicks answer them in that order.
			SwingUtilities.invokeLater(() -> run(export));
			click("", Messages.getString("VALIDATOR_REPORT_PRINT_ACTION_PROCEED"));
			click("Purchase", com.bridevik.Messages.getString("SoftwareRegistration.optUseFree"));
			String refusal = MessageFormat.format(Messages.getString("EXPORT_LICENSE_REQ"), kinds[i]);
			waitFor(() -> find(Messages.getString("NOTICE"), JLabel.class, l -> refusal.equals(l.getText())) != null);
			click(Messages.getString("NOTICE"), ok);
		}
	}

	@Test
	@Order(9)
	void theBookIsSavedUnderANameClosedAndOpenedAgain() throws Exception {
		SwingUtilities.invokeLater(() -> run(CommandContext.getInstance().getBookSaveAsCommand()));
		// The name is typed inside the poll, on the event thread, as soon as the field appears.
		waitFor(() -> {
			JTextField name = find("", JTextField.class, f -> true);
			if (name != null)
				name.setText("Trip");
			return name != null;
		});
		click(Messages.getString("BOOK_SAVE_AS_NEW"), ok);
		waitFor(() -> "Trip".equals(window.getProject().getName()));
		SwingUtilities.invokeLater(() -> run(CommandContext.getInstance().getBookCloseCommand()));
		waitFor(() -> window.getProject() == null);
		SwingUtilities.invokeLater(() -> run(CommandContext.getInstance().getBookOpenCommand()));
		click(Messages.getString("BOOK_OPEN"), ok);
		waitFor(() -> window.getProject() != null && "Trip".equals(window.getProject().getName())
				&& UIContext.getInstance().getBookEditor().getBookPictures().size() == 3);
	}

	@Test
	@Order(10)
	void aBookThemeGivesThePicturesBordersKeptThroughSaveAndOpen() throws Exception {
		String title = Messages.getString("COMMAND_NAME_APPLY_BOOK_THEME");
		SwingUtilities.invokeLater(() -> run(CommandContext.getInstance().getShowBookThemeDialog()));
		waitFor(() -> {
			JList themes = find(title, JList.class, l -> true);
			if (themes != null)
				themes.setSelectedIndex(0);
			return themes != null;
		});
		click(title, Messages.getString("OK"));
		waitFor(() -> find(title, JList.class, l -> true) == null);
		int bordered = bordered();
		assertTrue(bordered > 0);
		SwingUtilities.invokeLater(() -> run(CommandContext.getInstance().getBookSaveCommand()));
		waitFor(() -> !window.needsSave());
		SwingUtilities.invokeLater(() -> run(CommandContext.getInstance().getBookCloseCommand()));
		waitFor(() -> window.getProject() == null);
		SwingUtilities.invokeLater(() -> run(CommandContext.getInstance().getBookOpenCommand()));
		click(Messages.getString("BOOK_OPEN"), ok);
		waitFor(() -> window.getProject() != null && bordered() == bordered);
	}

	@Test
	@Order(11)
	void changeBookMovesASquareBookToTheOtherFamily() throws Exception {
		SwingUtilities.invokeLater(() -> run(CommandContext.getInstance().getBookNewCommand()));
		waitFor(() -> {
			JComboBox types = find(Messages.getString("BOOK_CREATE_NEW"), JComboBox.class, c -> true);
			if (types != null)
				types.setSelectedItem("Square Photobook - 8.5x8.5 (Custom Cover)");
			return types != null;
		});
		click(Messages.getString("BOOK_CREATE_NEW"), ok);
		waitFor(() -> window.getBook() != null && window.getBook().getType().getOrientation() == BookType.SQUARE);
		int product = window.getBook().getProduct().getProduct_id();
		String title = Messages.getString("CHANGE_BOOK_WIZ_NAME");
		SwingUtilities.invokeLater(() -> run(CommandContext.getInstance().getBookChangeCommand()));
		// The clicks must match the wizard's steps: a family, three Next and Finish.
		click(title, "Classic");
		for (String next : new String[] { "Next", "Next", "Next", "Finish" })
			click(title, com.bridevik.Messages.getString(next));
		waitFor(() -> "Classic".equals(window.getBook().getType().getProductFamily())
				&& window.getBook().getProduct().getProduct_id() != product);
	}

	@Test
	@Order(12)
	void theCutShortcutWithNothingSelectedLeavesThePage() throws Exception {
		// No assertion: the test passes if cutting with nothing selected throws nothing.
		SwingUtilities.invokeAndWait(() -> {
			EditorPage page = UIContext.getInstance().getBookEditor().getCurrentPage();
			page.deselectItems();
			page.getActionMap().get("CutSelected").actionPerformed(new ActionEvent(page, 0, ""));
		});
	}

	@Test
	@Order(13)
	void deletedItemsComeBackInTheirStackingOrderOnUndo() throws Exception {
		Object[][] order = new Object[2][];
		SwingUtilities.invokeAndWait(() -> {
			EditorPage page = UIContext.getInstance().getPageContainer().getCurrentPage();
			for (int i = 0; i < 5; i++)
				run(CommandContext.getInstance().getCaptionAddCommand());
			// getComponents() gives the stacking order, so undo must restore the items at their
			// old indexes, not just their presence.
			order[0] = page.getComponents();
			page.selectItems(page.getItems());
			run(CommandContext.getInstance().getItemRemoveCommand());
			run(CommandContext.getInstance().getUndoCommand());
			order[1] = page.getComponents();
		});
		assertArrayEquals(order[0], order[1]);
	}

	@Test
	@Order(14)
	void aMoveAndResizeIsUndoneToTheOldBounds() throws Exception {
		Rectangle[] bounds = new Rectangle[2];
		SwingUtilities.invokeAndWait(() -> {
			Component item = (Component) UIContext.getInstance().getPageContainer().getCurrentPage().getItems().get(0);
			bounds[0] = item.getBounds();
			// The command is run with doIt() rather than through an Action. Undo is then still
			// expected to restore the old bounds.
			PositionAndSizeCommand move = new PositionAndSizeCommand("");
			move.setTarget(item);
			move.setWidth(100);
			move.setHeight(50);
			move.doIt();
			run(CommandContext.getInstance().getUndoCommand());
			bounds[1] = item.getBounds();
		});
		assertEquals(bounds[0], bounds[1]);
	}

	@Test
	@Order(15)
	void aPageLayoutSavedAfterADeleteGetsAFreeName() throws Exception {
		PageLayoutDAO dao = new PageLayoutDAO();
		Action save = CommandContext.getInstance().getPageSaveAsLayoutCommand();
		SwingUtilities.invokeAndWait(() -> run(save));
		// The second save must not reuse the name freed by the delete. Otherwise two layouts would
		// share one name.
		PageLayout first = (PageLayout) dao.retrieveLayouts(PageLayoutDAO.USER_LAYOUTS, false).get(0);
		SwingUtilities.invokeAndWait(() -> run(save));
		dao.delete(first);
		SwingUtilities.invokeAndWait(() -> run(save));
		Vector layouts = dao.retrieveLayouts(PageLayoutDAO.USER_LAYOUTS, false);
		assertEquals(2, layouts.size());
		assertNotEquals(((PageLayout) layouts.get(0)).getName(), ((PageLayout) layouts.get(1)).getName());
	}

	@Test
	@Order(16)
	void aTemplateClearsTheBackCoverBeforeItsLayout() throws Exception {
		BookEditor editor = UIContext.getInstance().getBookEditor();
		// The caption is placed first so the test can see the template clear that page.
		SwingUtilities.invokeAndWait(() -> editor.getPage(1000).addEmptyCaption(LayoutHelper.makeDefaultCaption(window.getBook().getType())));
		assertEquals(1, editor.getPage(1000).countCaptions());
		BookTemplateSummary template = (BookTemplateSummary) new BookTemplateDAO().retrieveTOC().get(0);
		SwingUtilities.invokeLater(() -> editor.getCurrentPage().accept(template, new Point()));
		click(UIManager.getString("CONFIRM_OPERATION"), Messages.getString("TEMPLATE_APPLY"));
		waitFor(() -> editor.getPage(1000).countCaptions() == 0);
	}

	@Test
	@Order(17)
	void previousWithTheSelectionClearedKeepsTheList() throws Exception {
		JList pages = window.getTopPanel().getBrowseBookPanel().getList();
		String previous = Messages.getString("GO_PREV");
		SwingUtilities.invokeAndWait(() -> {
			pages.clearSelection();
			find(UIContext.getInstance().getBookNavigationBar(), AbstractButton.class, b -> previous.equals(b.getToolTipText())).doClick();
		});
		assertEquals(-1, pages.getSelectedIndex());
	}

	static int bordered() {
		int n = 0;
		for (EditorPage page : UIContext.getInstance().getBookEditor().getPagesAsVector())
			for (PictureImage picture : page.getPictures())
				if (picture.getPictureBorder() != null)
					n++;
		return n;
	}

	static void run(Action action) {
		action.actionPerformed(new ActionEvent(window, 0, ""));
	}

	/**
	 * Depth-first search; returns the first match, or null when there is none.
	 */
	static <T> T find(Container c, Class<T> type, Predicate<T> test) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && test.test(type.cast(k)))
				return type.cast(k);
			if (k instanceof Container) {
				T f = find((Container) k, type, test);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	static <T> T find(String title, Class<T> type, Predicate<T> test) {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing() && String.valueOf(((Dialog) w).getTitle()).startsWith(title)) {
				T f = find(w, type, test);
				if (f != null)
					return f;
			}
		return null;
	}

	static AbstractButton button(String title, String text) {
		return find(title, AbstractButton.class, b -> text.equals(b.getText()));
	}

	static void click(String title, String text) throws Exception {
		click(title, () -> text);
	}

	static void click(String title, Callable<String> text) throws Exception {
		AbstractButton[] button = new AbstractButton[1];
		waitFor(() -> (button[0] = button(title, text.call())) != null);
		// invokeLater, because the click may open a modal dialog that would block invokeAndWait.
		SwingUtilities.invokeLater(() -> button[0].doClick());
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 200 ms for up to 60 s. The condition runs on the event thread, so Swing
		// state is read there.
		long end = System.currentTimeMillis() + 60000;
		boolean[] done = new boolean[1];
		while (!done[0]) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(200);
			// invokeAndWait only rethrows unchecked exceptions, wrapped in
			// InvocationTargetException, so checked ones are wrapped first.
			SwingUtilities.invokeAndWait(() -> {
				try {
					done[0] = condition.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		}
	}
}
