/*
 * Keeps the editable pages of an open book as EditorPage panels in a list model, and ties them to
 * the view, the validator and the application's command enablement. Loading builds the view,
 * creates four internal panels from the internal book, inserts one panel per page and then enables
 * commands; clearing detaches the panels and resets. Regular pages sit at the list index equal to
 * their page number, and the back cover, number 1000, is always the last element. Insert, remove
 * and move renumber pages to keep that true. Panels report back through change, property,
 * validation and item listeners, which this class re-fires, turns into revalidation or uses to
 * refresh commands.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.feedback.effcetNotifier;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.common.BookTemplateHandler;
import com.bridevik.photobook.ui.event.BookItemEvent;
import com.bridevik.photobook.ui.event.BookItemListener;
import com.bridevik.photobook.ui.event.BookItemSelectable;
import com.bridevik.photobook.ui.impl.PageDrawingItemProvider;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.ui.impl.ShadowImage;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.photobook.validation.BookValidator;
import com.bridevik.photobook.validation.PageValidationEvent;
import com.bridevik.photobook.validation.ValidationListener;
import com.bridevik.swing.glassPanes.TransitionHelpGlassPane;
import com.bridevik.utils.BridevikUtils;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements the container, template, list-selection, change, property, item and validation
 * callbacks, so each page panel and the thumbnail list can report straight to this editor.
 */
public class BookEditor implements
		PageContainer,
		BookTemplateHandler,
		ListSelectionListener,
		ChangeListener,
		PropertyChangeListener,
		BookItemListener,
		BookItemSelectable,
		ValidationListener {

	/**
	 * Created on the first listener registration; until then firePropertyChange does nothing.
	 */
	private PropertyChangeSupport changeSupport;

	private MainWindow window;

	private BookView view;

	private BookValidator validator;

	// list of EditorPage objects
	private DefaultListModel editPanels = new DefaultListModel();

	/**
	 * One of four panels built by createAuxiliaryPanels from the internal book. They are not in
	 * editPanels and get no listeners, so they take no part in validation, renumbering or command
	 * updates.
	 */
	private EditorPage bookStartPanel;

	private EditorPage bookEndPanel;
	
	private EditorPage frontCoverReverse;
	
	private EditorPage backCoverReverse;

	/**
	 * Holds a page number, not a list index, so it may be 1000 for the back cover; getPage maps it
	 * back to a panel.
	 */
	private int currentPage;

	/**
	 * Set only by showPage to the page shown before. It can point past the last page after
	 * removals, which getPreviousPage checks for.
	 */
	private int previousPage;

	/**
	 * Gates updatePageCommands: while false, every page command is disabled and no page is read.
	 * Set true near the end of loadBook and false by clearBook.
	 */
	private boolean bookLoaded = false;

	private BookTemplateHandlerImpl templateHandler;

	/**
	 * Receives every BookItemEvent that the pages forward through itemStateChanged.
	 */
	private Vector bookItemListeners = new Vector();

	/**
	 * When false, stateChanged ignores panel change events, so the list model does not refresh
	 * thumbnails.
	 */
	private boolean isListeningToChanges = true;

	/**
	 * Leaves window, view and validator null; only the MainWindow constructor runs init.
	 */
	public BookEditor() {
	}

	public BookEditor(MainWindow window) {
		this.window = window;
		init();
	}

	/**
	 * Both receive this editor and are created once per editor; clearBook only resets them and
	 * does not replace them.
	 */
	private void init() {
		view = new BookView(this);
		validator = new BookValidator(this);
	}

	/**
	 * Print, page setup and both exports follow PrivateLabelManager.canPrint, and share follows
	 * canShare; the other book commands are turned on unconditionally. It ends with
	 * updatePageCommands because page commands depend on the current page.
	 */
	private void updateCommandsOnOpen() {

		CommandContext.getInstance().getBookCloseCommand().setEnabled(true);
		CommandContext.getInstance().getBookSaveCommand().setEnabled(true);
		CommandContext.getInstance().getBookSaveAsCommand().setEnabled(true);
		CommandContext.getInstance().getPageSaveAsLayoutCommand().setEnabled(
				true);

		// Pagesetup
		CommandContext.getInstance().getPageSetup().setEnabled(
				PrivateLabelManager.canPrint());

		// Print
		CommandContext.getInstance().getBookPrintCommand().setEnabled(
				PrivateLabelManager.canPrint());

		// Export as PDF
		CommandContext.getInstance().getBookExportAsPDFCommand().setEnabled(
				PrivateLabelManager.canPrint());
		
		// Export as JPEG	
		CommandContext.getInstance().getBookExportAsJPEGCommand().setEnabled(
				PrivateLabelManager.canPrint());

		CommandContext.getInstance().getBookShareCommand().setEnabled(
				PrivateLabelManager.canShare());

		CommandContext.getInstance().getValidateBookAction().setEnabled(true);
		CommandContext.getInstance().getBookSendToPrintCommand().setEnabled(
				true);
		CommandContext.getInstance().getBookChangeCommand().setEnabled(true);

		CommandContext.getInstance().getBookAutofillCommand().setEnabled(true);

		CommandContext.getInstance().getEnhanceAllImages().setEnabled(true);
		CommandContext.getInstance().getEnhanceRemoveAllImages().setEnabled(
				true);

		CommandContext.getInstance().getTemplateApplyCommand()
				.setEnabled(true);

		// page control
		CommandContext.getInstance().getSpreadPageDisplay().setEnabled(true);
		CommandContext.getInstance().getSinglePageDisplay().setEnabled(true);

		// monitor
		CommandContext.getInstance().getShowMonitor().setEnabled(true);

		// theme
		CommandContext.getInstance().getShowBookThemeDialog().setEnabled(true);

		updatePageCommands();
	}

	/**
	 * Manages the enabling and disabling of page related commands.
	 */
	public void updatePageCommands() {

		// handle case for page commands
		boolean canAddPage = false;
		boolean canRemovePage = false;
		boolean pageNotEmpty = false;
		boolean canClearPage = false;
		boolean canRemoveBackground = false;
		boolean canRemoveOverlay = false;
		boolean canAddItems = false;

		// Page limits are compared for equality, not as a range: with 10 panels pageCount is 8, so
		// delete turns off only at exactly minPages, and insert and append only at exactly
		// maxPages. getCurrentPage must resolve here, so currentPage has to name an existing page
		// while a book is loaded.
		if (bookLoaded) {
			int minPages = window.getBook().getType().getMinPages();
			int maxPages = window.getBook().getType().getMaxPages();
			// Leaves out the first and last panels, the same two that getRegularPages skips.
			int pageCount = getPageCount() - 2;

			canRemovePage = (pageCount != minPages);
			canAddPage = (pageCount != maxPages);
			pageNotEmpty = !getCurrentPage().isEmpty();
			canClearPage = !getCurrentPage().isLayoutLocked();
			canRemoveBackground = getCurrentPage().getPictureBackground() != null
					&& getCurrentPage().isBackgroundRemovable();
			canRemoveOverlay = (getCurrentPage().getOverlayImage() != null);
			// Items can be added only on a page that handles events and whose layout is not
			// locked; clearing a page likewise needs an unlocked layout.
			canAddItems = getCurrentPage().isEventHandler()
					&& !getCurrentPage().isLayoutLocked();
		}

		// Each flag is also ANDed with bookLoaded, so with no book every page command ends
		// disabled.
		CommandContext.getInstance().getPageDeleteCommand().setEnabled(
				bookLoaded && canRemovePage);
		CommandContext.getInstance().getPageInsertCommand().setEnabled(
				bookLoaded && canAddPage);

		CommandContext.getInstance().getPageAppendCommand().setEnabled(
				bookLoaded && canAddPage);
		CommandContext.getInstance().getPageClearCommand().setEnabled(
				bookLoaded && pageNotEmpty && canClearPage);
		CommandContext.getInstance().getPageRemoveBackgroundCommand()
				.setEnabled(bookLoaded && canRemoveBackground);
		CommandContext.getInstance().getPageRemoveBackgroundOverlayCommand()
				.setEnabled(bookLoaded && canRemoveOverlay);
		CommandContext.getInstance().getCaptionAddCommand().setEnabled(
				bookLoaded && canAddItems);
		CommandContext.getInstance().getPictureAddHorizontalCommand()
				.setEnabled(bookLoaded && canAddItems);
		CommandContext.getInstance().getPictureAddVerticalCommand().setEnabled(
				bookLoaded && canAddItems);
	}

	/**
	 * Mirrors updateCommandsOnOpen with commands disabled. The page commands refreshed at the end
	 * are disabled only if bookLoaded is already false, which clearBook sets.
	 */
	private void updateCommandsOnClose() {

		CommandContext.getInstance().getBookCloseCommand().setEnabled(false);
		CommandContext.getInstance().getBookSaveCommand().setEnabled(false);
		CommandContext.getInstance().getBookSaveAsCommand().setEnabled(false);
		CommandContext.getInstance().getPageSaveAsLayoutCommand().setEnabled(
				false);

		// Pagesetup
		CommandContext.getInstance().getPageSetup().setEnabled(false);

		// Print
		CommandContext.getInstance().getBookPrintCommand().setEnabled(false);
		// Export as PDF
		CommandContext.getInstance().getBookExportAsPDFCommand().setEnabled(
				false);
		// Export as JPEG
		CommandContext.getInstance().getBookExportAsJPEGCommand().setEnabled(
				false);
		CommandContext.getInstance().getBookShareCommand().setEnabled(false);

		CommandContext.getInstance().getValidateBookAction().setEnabled(false);
		CommandContext.getInstance().getBookSendToPrintCommand().setEnabled(
				false);
		CommandContext.getInstance().getBookChangeCommand().setEnabled(false);

		CommandContext.getInstance().getBookAutofillCommand()
				.setEnabled(false);

		CommandContext.getInstance().getEnhanceAllImages().setEnabled(false);

		CommandContext.getInstance().getEnhanceRemoveAllImages().setEnabled(
				false);

		// page control
		CommandContext.getInstance().getSpreadPageDisplay().setEnabled(false);
		CommandContext.getInstance().getSinglePageDisplay().setEnabled(false);

		// monitor
		CommandContext.getInstance().getShowMonitor().setEnabled(false);

		CommandContext.getInstance().getShowBookThemeDialog().setEnabled(false);

		// handle case for page commands
		updatePageCommands();
	}

	public void displayEditor() {
		view.displayView();
	}

	/**
	 * Order matters. The view is prepared first and the internal panels are built before the page
	 * panels. Pages must exist before handleBookTypeSpecifics reads pages 0 and 1, and bookLoaded
	 * is set before updateCommandsOnOpen because updatePageCommands reads the current page only
	 * when it is true.
	 */
	public void loadBook(Book book) {

		view.loadBookView(book);
		createAuxiliaryPanels();

		Vector pages = book.getPages();

		// Logs the count without the first and last pages.
		PhotoBookApp.getLogger().info(
				"Book has " + (pages.size() - 2) + " pages");

		// Pages are inserted at their own number, so each number must be at most the current list
		// size when it arrives; otherwise DefaultListModel.add throws
		// ArrayIndexOutOfBoundsException. After the loop, currentPage is the number of the last
		// page loaded.
		Enumeration e = pages.elements();
		while (e.hasMoreElements()) {
			loadPage((Page) e.nextElement());
		}

		handleBookTypeSpecifics();
		setBookLoaded(true);
		view.finalizeBookLoad();
		updateCommandsOnOpen();

	}

	/**
	 * Reuses the existing panels: each page is matched to its panel by number, then emptied and
	 * refilled, so the book must have the same page numbers as the loaded one.
	 */
	public void reloadBook(Book book) {
		view.reloadBookView(book);
		Vector pages = book.getPages();
		Enumeration e = pages.elements();
		while (e.hasMoreElements()) {
			reloadPage((Page) e.nextElement());
		}
	}

	/**
	 * Rescales the four internal panels by the given factors and reapplies their view
	 * configuration; the page panels are not touched.
	 */
	public void reloadInternalBook(float scaleX, float scaleY) {
		view.scaleInternalPage(bookStartPanel, scaleX, scaleY);
		view.scaleInternalPage(bookEndPanel, scaleX, scaleY);
		view.scaleInternalPage(frontCoverReverse, scaleX, scaleY);
		view.scaleInternalPage(backCoverReverse, scaleX, scaleY);
		view.configurePageView(bookStartPanel);
		view.configurePageView(bookEndPanel);
		view.configurePageView(frontCoverReverse);
		view.configurePageView(backCoverReverse);
	}

	public EditorPage loadPage(Page page) {
		return loadPage(page, true);
	}

	/**
	 * With add false, the panel is only built and wired. replacePage uses this to swap a panel in
	 * without changing the list layout or currentPage.
	 */
	public EditorPage loadPage(Page page, boolean add) {

		PhotoBookApp.getLogger().info("Loading page " + page.getNumber());

		EditorPage panel = createEditorPage();
		panel.loadPage(page);
		panel.addChangeListener(this);

		panel.addValidationListener(this);

		if (add) {
			int pageNum = page.getNumber();
			// 1000 is the back cover, always kept at the end
			if (pageNum != 1000) {
				// Inserting at the page number keeps list index equal to page number and pushes
				// the back cover, if already added, one slot toward the end.
				editPanels.add(page.getNumber(), panel);
			} else {
				editPanels.addElement(panel);
			}
			// currentPage follows each added page, so loading ends on the last page inserted.
			currentPage = pageNum;
		}

		PhotoBookApp.getLogger().info("Finished loading page " + page.getNumber());

		return panel;
	}

	/**
	 * Keeps the same panel object, so its listeners and list position stay; clear(false) empties
	 * it before the new content loads.
	 */
	public EditorPage reloadPage(Page page) {

		EditorPage panel = getPage(page.getNumber());
		panel.clear(false);
		panel.loadPage(page);
		view.configurePageView(panel);
		return panel;
	}

	/**
	 * Builds a panel for display only: no listener is registered and it is not added to
	 * editPanels.
	 */
	public EditorPage loadInternalPage(Page page) {
		EditorPage panel = createInternalEditorPage();
		panel.loadPage(page);
		return panel;
	}

	/**
	 * Wires the panel to the main window for commands and property events, and to this editor as
	 * template handler and as property and item listener, before the view configures it. Change
	 * and validation listeners are added later by loadPage.
	 */
	private EditorPage createEditorPage() {

		EditorPage panel = new EditorPage(UIContext.getInstance().getMainWindow(), new Rectangle(), true, true, 0);
		panel.setBaseBaseDrawingItemProvider(new PageDrawingItemProvider());
		panel.canHandlePageLayout(true);
		panel.setBookTemplateHandler(this);
		panel.setCommandHandler(UIContext.getInstance().getMainWindow());
		panel.addPropertyChangeListener((MainWindow)UIContext.getInstance().getMainWindow());
		panel.addPropertyChangeListener(this);
		panel.addBookItemListener(this);
		view.configurePageView(panel);

		return panel;
	}

	/**
	 * Differs from createEditorPage in its fourth constructor argument, in not handling page
	 * layout, in being transparent and in having no listeners.
	 */
	public EditorPage createInternalEditorPage() {
		EditorPage panel = new EditorPage(UIContext.getInstance().getMainWindow(), new Rectangle(), true, false, 0);
		panel.setBaseBaseDrawingItemProvider(new PageDrawingItemProvider());
		panel.canHandlePageLayout(false);
		panel.setOpaque(false);
		return panel;
	}

	/**
	 * Each of the four panels goes through the same steps: create it, let the view configure it,
	 * load a fixed page of the internal book, then scale it to the view. getInternalBook must
	 * return a book that holds those pages.
	 */
	private void createAuxiliaryPanels() {

		Page page = null;

		bookStartPanel = createInternalEditorPage();
		view.configureBookEnds(bookStartPanel);
		page = getInternalBook().getPage(1001);
		bookStartPanel.loadPage(page);
		view.scaleInternalPage(bookStartPanel);

		bookEndPanel = createInternalEditorPage();
		view.configureBookEnds(bookEndPanel);
		page = getInternalBook().getPage(1002);
		bookEndPanel.loadPage(page);
		view.scaleInternalPage(bookEndPanel);
		
		frontCoverReverse = createInternalEditorPage();
		view.configureCoverReverse(frontCoverReverse);
		page = getInternalBook().getPage(1003);
		frontCoverReverse.loadPage(page);
		view.scaleInternalPage(frontCoverReverse);
		
		backCoverReverse = createInternalEditorPage();
		view.configureCoverReverse(backCoverReverse);
		page = getInternalBook().getPage(1004);
		backCoverReverse.loadPage(page);
		view.scaleInternalPage(backCoverReverse);
	}

	/**
	 * Runs only for cover type 2. The first picture of page 0 must then be a ShadowImage and the
	 * first of page 1 a PictureImage, or the casts or elementAt fail. The shadow is linked to its
	 * master and shown see-through.
	 */
	private void handleBookTypeSpecifics() {

		if (getBook().getType().getCoverType().getType() == 2) {

			ShadowImage shadow = (ShadowImage) getPage(0).getPictures()
					.elementAt(0);
			PictureImage master = (PictureImage) getPage(1).getPictures()
					.elementAt(0);
			shadow.setMaster(master);
			shadow.setAsSeeThrough();
			// Old and new values differ, so the event is actually fired and listeners on the
			// master can react to the new shadow.
			master.firePropertyChange("shadow", 0, 1);
		}
	}

	// Book requests
	public void validateBook() {
		// Checks every panel. setLoadValidationComplete at the end is what lets validationRequired
		// revalidate after later edits.
		validator.validate(editPanels.elements());

		// always log the report
		PhotoBookApp.getLogger().info(
				"Book loading validation results:\n\n"
						+ validator.getTextReport());

		// only show the book report if validate on load checked
		if (getBook().isValidateOnLoad() && !validator.isBookValid()) {
			validator.showReport();
		}
		// The monitor is shown whatever the result, unlike the report.
		validator.showMonitor();
		validator.setLoadValidationComplete(true);
	}

	/**
	 * Rechecks all panels without the logging, report and monitor steps of validateBook.
	 */
	public void revalidateBook() {
		validator.revalidate(editPanels.elements());
	}

	/**
	 * Only disables commands; the panels stay in place until clearBook.
	 */
	public void bookClosed() {
		updateCommandsOnClose();
	}

	/**
	 * Detaches this editor and the window from each panel before the view drops it, so the old
	 * panels stop sending events here. The model is replaced rather than emptied, so a reference
	 * taken earlier from getPages still holds the old panels.
	 */
	public void clearBook() {

		Enumeration e = editPanels.elements();
		while (e.hasMoreElements()) {
			EditorPage panel = (EditorPage) e.nextElement();
			panel.removeChangeListener(this);
			panel.removeValidationListener();
			panel.removePropertyChangeListener(this);
			panel.removePropertyChangeListener(window);
			view.clearPage(panel);
			panel = null;
		}

		// Clears the cache shared through BaseDrawingPanel once, after all panels are released.
		BaseDrawingPanel.clearGlobalCache();

		editPanels = new DefaultListModel();
		// With bookLoaded false, later updatePageCommands calls disable every page command.
		setBookLoaded(false);

		view.clearBook();
		validator.reset();
	}

	public Book getBook() {
		return window.getBook();
	}

	public Book getInternalBook() {
		return window.getInternalBook();
	}

	/**
	 * Counts every panel, including the first page and the back cover.
	 */
	public int getPageCount() {
		return editPanels.getSize();
	}

	/**
	 * Returns the live model, so callers that change it change this editor's pages.
	 */
	public DefaultListModel getPages() {
		return editPanels;
	}

	/**
	 * A new Vector in list order; changing it does not change the model.
	 */
	public Vector<EditorPage> getPagesAsVector() {
		Vector<EditorPage> result = new Vector<EditorPage>();
		for (int i = 0; i < editPanels.size(); i++) {
			result.add((EditorPage) editPanels.elementAt(i));
		}
		return result;
	}

	/**
	 * Returns the list of pages that excludes the first and last pages
	 * 
	 * @return Vector contains the pages
	 */
	public Vector<EditorPage> getRegularPages() {
		Vector<EditorPage> result = new Vector<EditorPage>();
		// Starts at 1 and stops before the last element, so a book with only two panels gives an
		// empty vector.
		for (int i = 1; i < editPanels.size() - 1; i++) {
			result.add((EditorPage) editPanels.elementAt(i));
		}
		return result;
	}

	public int getCurrentPageNumber() {
		return currentPage;
	}

	public int getPreviousPageNumber() {
		return previousPage;
	}

	public EditorPage getCurrentPage() {
		return getPage(getCurrentPageNumber());
	}

	/**
	 * Returns null when the previous number is past the current last page, as after a removal. The
	 * back cover number 1000 is always accepted.
	 */
	public EditorPage getPreviousPage() {
		EditorPage result = null;
		if (previousPage <= getLastPageNumber()
				|| previousPage == 1000) {
			result = getPage(getPreviousPageNumber());
		}
		return result;
	}

	/**
	 * Regular pages are found by index, relying on index equal to page number, while 1000 always
	 * means the last element. An out-of-range number throws ArrayIndexOutOfBoundsException.
	 */
	public EditorPage getPage(int pageNumber) {
		return (pageNumber == 1000) ? (EditorPage) editPanels
				.lastElement() : (EditorPage) editPanels
				.elementAt(pageNumber);
	}

	/**
	 * The element at size minus 2 is the last regular page: with pages 0 to 8 plus 1000 (10
	 * panels), isLastPage(8) is true.
	 */
	public boolean isLastPage(int pageNum) {
		return pageNum == ((EditorPage) editPanels
				.elementAt(editPanels.size() - 2)).getPage().getNumber();
	}

	public int getLastPageNumber() {
		return ((EditorPage) editPanels.elementAt(editPanels.size() - 2))
				.getPage().getNumber();
	}

	/**
	 * Counts the first page and the back cover too: 10 panels pass and 9 fail.
	 */
	public boolean isNumberOfPagesValid() {
		return ((getPageCount() % 2) == 0);
	}

	/**
	 * previousPage is saved before currentPage changes. After the view shows the page, the panel
	 * takes focus and announces its items, so item listeners and commands match the new page.
	 */
	public void showPage(int pageNumber) {
		previousPage = currentPage;
		currentPage = pageNumber;
		view.showPage(pageNumber);
		getPage(pageNumber).requestFocus();
		getPage(pageNumber).fireBookItemEvent();
		updatePageCommands();
	}

	/**
	 * Stops at the first panel with a layout and checks every page, the first and last included.
	 */
	public boolean bookHasLayout() {
		boolean result = false;
		Enumeration e = editPanels.elements();
		while (e.hasMoreElements()) {
			EditorPage panel = (EditorPage) e.nextElement();
			if (panel.pageHasLayout()) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Only regular pages count. A missing layout is enough here, whereas countBookEmptyPages also
	 * requires no background and no content.
	 */
	public boolean bookHasEmptyPages() {
		boolean result = false;

		Iterator i = getRegularPages().iterator();
		while (i.hasNext()) {
			EditorPage panel = (EditorPage) i.next();
			if (!panel.pageHasLayout()) {
				result = true;
				break;
			}
		}
		return result;
	}

	/*
	 * Counts the regular pages that have no layout, no background
	 * and no content.
	 */
	public int countBookEmptyPages() {

		int result = 0;
		
		Iterator i = getRegularPages().iterator();
		while (i.hasNext()) {
			EditorPage panel = (EditorPage) i.next();
			if ((!panel.pageHasLayout()) && (!panel.pageHasBackground()) && (!panel.pageHasContent())) {
				result += 1;
			}
		}
		
		return result;
	}

	/**
	 * Concatenates each panel's images in page order; an image found on several pages is kept each
	 * time.
	 */
	public List getBookImages() {

		Vector result = new Vector();
		Enumeration e = editPanels.elements();
		while (e.hasMoreElements()) {
			result.addAll(((EditorPage) e.nextElement()).getPageImages());
		}

		return result;
	}

	public Vector getBookPictures() {
		return getBookPictures(false);
	}

	/**
	 * Joins the per-page results into a Vector in page order, so a file used on two pages appears
	 * twice.
	 */
	public Vector getBookPictures(boolean includeBackground) {

		Vector result = new Vector();
		Enumeration e = editPanels.elements();

		while (e.hasMoreElements()) {
			result.addAll(((EditorPage) e.nextElement())
					.getPagePictureFiles(includeBackground));
		}

		return result;
	}

	public Vector<File> getEditablePictureFiles() {

		Vector<File> result = new Vector<File>();
		Enumeration e = editPanels.elements();

		while (e.hasMoreElements()) {
			result.addAll(((EditorPage) e.nextElement())
					.getEditablePictureFiles());
		}

		return result;
	}

	/**
	 * Uses a HashSet, so a background used on several pages is returned once; pages without a
	 * background are skipped.
	 */
	public Set<File> getBackgroundFiles() {
		Set<File> result = new HashSet<File>();
		for (EditorPage page : getPagesAsVector()) {
			PictureImage bkg = page.getPictureBackground();
			if (bkg != null) {
				result.add(bkg.getImagePath());
			}
		}
		return result;
	}

	/**
	 * Only whether the combined vector is empty matters. Unlike countBookFreePictureFrames, every
	 * page is included.
	 */
	public boolean bookHasFreePictureFrames() {

		Vector frames = new Vector();
		Enumeration e = editPanels.elements();

		while (e.hasMoreElements()) {
			frames.addAll(((EditorPage) e.nextElement())
					.getUnusedPictureFrames());
		}

		return !frames.isEmpty();
	}

	/**
	 * Skips pages of type 2 when the book's cover type is also 2, the same rule autoFillBook uses,
	 * so the count covers the pages autofill looks at in preserve mode.
	 */
	public int countBookFreePictureFrames() {

		Vector frames = new Vector();
		Enumeration e = editPanels.elements();

		while (e.hasMoreElements()) {
			EditorPage editorPanel = (EditorPage) e.nextElement();
			if (editorPanel.getPage().getType() == 2
					&& getBook().getType().getCoverType().getType() == 2) {
				continue;
			}
			frames.addAll(editorPanel.getUnusedPictureFrames());
		}

		return frames.size();
	}

	/**
	 * Sums each page's own count; getBookInfoAsXML writes the total as the userImages counter.
	 */
	public int countUserPictures() {
		int result = 0;

		Enumeration e = editPanels.elements();

		while (e.hasMoreElements()) {
			EditorPage editorPage = (EditorPage) e.nextElement();
			result += editorPage.countUserPictures();
		}

		return result;
	}

	public int countCaptions() {
		int result = 0;

		Enumeration e = editPanels.elements();

		while (e.hasMoreElements()) {
			EditorPage editorPage = (EditorPage) e.nextElement();
			result += editorPage.countCaptions();
		}

		return result;
	}

	/**
	 * Every element of getBookImages is cast to PictureImage, so any other type throws
	 * ClassCastException. An image counts when isEnabled is true.
	 */
	private int getEnhancedImagesCount() {
		int result = 0;

		List pictures = getBookImages();
		Iterator it = pictures.iterator();
		while (it.hasNext()) {
			PictureImage image = (PictureImage) it.next();
			if (image.isEnabled()) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Uses the same cast as getEnhancedImagesCount and counts the images that have a drop shadow.
	 */
	private int getDropShadowCount() {
		int result = 0;

		List pictures = getBookImages();
		Iterator it = pictures.iterator();
		while (it.hasNext()) {
			PictureImage image = (PictureImage) it.next();
			if (image.hasDropShadow()) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Works on a copy, so the caller's vector is not changed. Pictures are handed out front to
	 * back across pages in list order, and the loop stops once the copy is empty.
	 */
	public HashMap autoFillBook(Vector pics, boolean preserve) {
		HashMap result = new HashMap();

		Vector allPictures = new Vector(pics);

		Enumeration e = editPanels.elements();
		while (e.hasMoreElements() && allPictures.size() != 0) {
			EditorPage editorPanel = (EditorPage) e.nextElement();
			if (editorPanel.getPage().getType() == 2
					&& getBook().getType().getCoverType().getType() == 2) {
				continue;
			}

			// In preserve mode only unused frames are filled; otherwise every editable picture is
			// a target.
			int count = (preserve) ? editorPanel.getUnusedPictureFrames().size()
					: editorPanel.getEditablePictures().size();
			if (count != 0) {

				// Clamps to what is left. With 5 pictures and pages of 3 and 4 slots, the first
				// page takes pictures 0 to 2 and the second gets only the remaining 2.
				if (count > allPictures.size()) {
					count = allPictures.size();
				}

				List pictures = allPictures.subList(0, count);
				result.putAll(editorPanel.autoFillPictures(pictures, preserve));
				// Clearing the subList view removes those pictures from the copy, so the next page
				// starts with the first picture not yet used.
				pictures.clear();
			}
		}
		// Receives the original vector, not the consumed copy, so it sees every picture passed in.
		checkForSpecialCases(pics);
		return result;
	}

	private void checkForSpecialCases(Vector images) {
		// Runs AutofillByTimeSummary on the last panel only when the back cover's autofill type is
		// 1.
		if (window.getBook().getBackCover().getAutoFillType() == 1) {
			AutofillByTimeSummary autofill = new AutofillByTimeSummary();
			autofill
					.execute(
							(EditorPage) editPanels
									.getElementAt(editPanels.size() - 1),
							images);
		}
	}

	/**
	 * Collects each panel's extracted page in list order, so the back cover comes last.
	 */
	public Vector extractPages() {

		Vector pages = new Vector();
		Enumeration e = editPanels.elements();

		while (e.hasMoreElements()) {
			EditorPage panel = (EditorPage) e.nextElement();
			pages.add(panel.extractPage());
		}
		return pages;
	}

	/**
	 * Gets the page number of the paired member of a spread
	 * 
	 * @param pageNumber -
	 *            the number to check
	 * @return int number of second member of spread. If the page is not valid
	 *         or if the pages.size() == 2 the return value is -1
	 */
	public int getSpreadMember(int pageNumber) {

		// With 10 panels (pages 0 to 8 plus 1000): 0 pairs with 1000, 1 has no partner, 2 pairs
		// with 3, 7 pairs with 6, and 8 gets -1 because it is at or past size minus 2.
		int result = -1;

		switch (pageNumber) {
		case 0:
			result = 1000;
			break;
		case 1:
			break;
		case 1000:
			result = 0;
			break;
		default:
			// Any number from size minus 2 upward, out-of-range ones included, yields -1, so the
			// last regular page never has a partner here.
			if (pageNumber >= getPageCount() - 2) {
				break;
			} else if (pageNumber % 2 == 0) {
				result = pageNumber + 1;
			} else {
				result = pageNumber - 1;
			}
		}
		return result;
	}

	/**
	 * Gets the paired member of a spread
	 * 
	 * @param panel
	 *            - the page to check
	 * @return EditorPage of the second member of spread. If the page passed in
	 *         is regular (not a spread page) or if the pages.size() == 2 the
	 *         return value is null
	 */
	public EditorPage getSpreadMember(EditorPage panel) {
		// Returns null for -1, so page 1 and the last regular page give null.
		EditorPage result = null;
		int i = getSpreadMember(panel.getPage().getNumber());
		if (i != -1) {
			result = getPage(i);
		}
		return result;
	}

	/**
	 * Marks both members; nothing changes when there is no partner.
	 */
	public void makeSpread(int pageNumber) {
		int secondMember = getSpreadMember(pageNumber);
		if (secondMember != -1) {
			getPage(pageNumber).setSpread(true);
			getPage(secondMember).setSpread(true);
		}
	}

	public void breakSpread(int pageNumber) {
		int secondMember = getSpreadMember(pageNumber);
		if (secondMember != -1) {
			getPage(pageNumber).setSpread(false);
			getPage(secondMember).setSpread(false);
		}
	}

	public void makeSpread(EditorPage panel) {
		makeSpread(panel.getPage().getNumber());
	}

	public void breakSpread(EditorPage panel) {
		breakSpread(panel.getPage().getNumber());
	}

	/**
	 * loadPage inserts the panel at its number and makes it current. If it landed anywhere but the
	 * end, every page from there to the last regular index is renumbered.
	 */
	public EditorPage addPage(Page page) {
		EditorPage panel = loadPage(page);
		int pageNumber = page.getNumber();

		// if we are not adding to the end, update all page numbers
		if (pageNumber != getLastPageNumber()) {
			// Inserting page 3 into pages 0 to 8 plus 1000 moves old page 8 to index 9, still
			// numbered 8, which is not 3. Indices 3 to 9 are then renumbered and the old 3 becomes
			// 4.
			adjustPageNumbers(pageNumber);
		}
		// Operation 0 reaches the default branch of validationRequired, so the whole book is
		// revalidated.
		validationRequired(new PageValidationEvent(panel, 0));
		updatePageCommands();
		return panel;
	}

	/**
	 * Re-adds a panel built elsewhere. It gets the same listeners that loadPage and
	 * createEditorPage give, takes its slot by page number, and its spread flag is reapplied to
	 * the partner page. A panel without a page is ignored.
	 */
	public void addPage(EditorPage panel) {

		Page page = panel.getPage();

		if (page != null) {
			int pageNumber = page.getNumber();

			panel.addChangeListener(this);
			panel.addValidationListener(this);
			panel.addPropertyChangeListener(this);
			panel.addPropertyChangeListener(window);
			panel.addBookItemListener(this);

			if (pageNumber == 1000) {
				editPanels.addElement(panel);
			} else {
				editPanels.add(pageNumber, panel);
				// Renumbers from the inserted index to the last regular page, so the pages after
				// it shift up by one.
				adjustPageNumbers(pageNumber);
			}
			if (panel.isSpread()) {
				makeSpread(panel);
			}
			validationRequired(new PageValidationEvent(panel,
					0));
			updatePageCommands();
		}
	}

	public void removePage(Page page) {
		removePage(getPage(page.getNumber()));
	}

	public EditorPage removePage(int pageNum) {
		EditorPage panel = getPage(pageNum);
		removePage(panel);
		return panel;
	}

	/**
	 * Breaks the spread first, while the partner can still be found by number. It then detaches
	 * every listener and restores the default border before removing the panel.
	 */
	public void removePage(EditorPage panel) {

		if (panel.isSpread()) {
			breakSpread(panel);
		}

		panel.removeChangeListener(this);
		panel.removeValidationListener();
		panel.removePropertyChangeListener(this);
		panel.removePropertyChangeListener(window);
		panel.removeBookItemListener(this);
		panel.setBorder(view.getDefaultBorder());

		editPanels.removeElement(panel);

		Page page = panel.getPage();
		// Renumbering starts at the removed number. Removing 3 from pages 0 to 8 plus 1000
		// renumbers indices 3 to 8: old 4 becomes 3, and index 8, the back cover, gets 1000 again.
		// Removing the last regular page gives an empty range.
		if (page != null && page.getNumber() != getLastPageNumber()) {

			adjustPageNumbers(page.getNumber(), getLastPageNumber());
		}
		currentPage = page.getNumber();

		// if the removed page was past the new last page, select the one before it
		int i = (getLastPageNumber() < page.getNumber()) ? 1 : 0;
		
		// The old value -1 differs from the new one, so the event normally fires. Removing 3
		// selects 3 again, now the old page 4; removing the last page 8 selects 7.
		firePropertyChange("PAGE_SELECTION", -1, page.getNumber() - i);
		// Operation 2 falls to the default branch of validationRequired, so the whole book is
		// revalidated.
		validationRequired(new PageValidationEvent(panel,
				2));
		updatePageCommands();
	}

	/**
	 * Both breakSpread calls run before renumbering, so they find partners by the page numbers the
	 * panels had before the move. Only indices between the two positions are renumbered: moving 2
	 * to 5 renumbers 2 to 5.
	 */
	public void movePage(int fromIndex, int toIndex) {

		if (fromIndex == toIndex) {
			return;
		}

		EditorPage page = (EditorPage) editPanels.getElementAt(fromIndex);

		breakSpread(getPage(fromIndex));
		editPanels.removeElementAt(fromIndex);
		editPanels.insertElementAt(page, toIndex);
		breakSpread(getPage(toIndex));

		if (fromIndex < toIndex) {
			adjustPageNumbers(fromIndex, toIndex);
		} else {
			adjustPageNumbers(toIndex, fromIndex);
		}
	}

	/**
	 * Because add is false, nothing is inserted and currentPage stays. The new panel then takes
	 * the slot of the page with the same number.
	 */
	public void replacePage(Page page) {

		// don't put this page on the screen
		EditorPage newPage = loadPage(page, /* add */false);

		int idx = indexOf(page);

		editPanels.set(idx, newPage);
	}

	/**
	 * For 1000, indexOf of the last element gives its list index; any other number is its own
	 * index.
	 */
	private int indexOf(Page page) {
		return (page.getNumber() == 1000) ? editPanels
				.indexOf(editPanels.lastElement()) : page.getNumber();
	}

	/**
	 * The last element always gets 1000 and every other element the index it sits at, which
	 * restores the index-equals-number rule.
	 */
	private void adjustPageNumber(int index) {

		EditorPage panel = (EditorPage) editPanels.elementAt(index);
		Page page = panel.getPage();
		if (panel != editPanels.lastElement()) {
			page.setNumber(index);
		} else {
			page.setNumber(1000);
		}
	}

	/**
	 * Renumbers through size minus 2, the last regular index, so the back cover is left out.
	 */
	private void adjustPageNumbers(int startIndex) {
		adjustPageNumbers(startIndex, editPanels.getSize() - 2);
	}

	/**
	 * Both ends are inclusive; when start is greater than end, nothing happens.
	 */
	private void adjustPageNumbers(int startIndex, int endIndex) {
		for (int i = startIndex; i <= endIndex; i++) {
			adjustPageNumber(i);
		}
	}

	// Book notifications
	public void reloadBookAsTemplate() {

		// Each panel reloads itself as a template, and the view is repainted once at the end.
		Enumeration e = editPanels.elements();
		while (e.hasMoreElements()) {
			EditorPage panel = (EditorPage) e.nextElement();
			panel.reloadPageAsTemplate();
		}

		view.repaint();
	}

	/**
	 * Re-fires each page's property event under the same name to this editor's own listeners;
	 * firePropertyChange drops events whose values are equal and non-null.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		firePropertyChange(event.getPropertyName(), event.getOldValue(), event
				.getNewValue());
	}

	/**
	 * Null listeners are ignored, and PropertyChangeSupport is created lazily with this editor as
	 * the event source.
	 */
	public synchronized void addPropertyChangeListener(
			PropertyChangeListener listener) {

		if (listener == null) {
			return;
		}
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(
			PropertyChangeListener listener) {

		if (listener == null || changeSupport == null) {
			return;
		}
		changeSupport.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {

		// Reads the field once into a local, so the null check and the fire use the same object.
		PropertyChangeSupport changeSupport = this.changeSupport;
		// Drops events whose old and new values are both non-null and equal; a null on either side
		// always fires.
		if (changeSupport == null || oldValue != null && newValue != null
				&& oldValue.equals(newValue)) {
			return;
		}
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Refreshes page commands first, so listeners see commands that match the new item state, then
	 * forwards the event.
	 */
	public void itemStateChanged(BookItemEvent event) {
		updatePageCommands();
		fireBookItemEvent(event);
	}

	public synchronized void addBookItemListener(BookItemListener l) {
		if (l != null) {
			bookItemListeners.add(l);
		}
	}

	public synchronized void removeBookItemListener(BookItemListener l) {
		if (l != null) {
			bookItemListeners.remove(l);
		}
	}

	/**
	 * Delegates to the current page, so a book must be loaded and currentPage must be valid.
	 */
	public Vector getSelectedObjects() {
		return getCurrentPage().getSelectedItems();
	}

	/**
	 * Listeners are called in registration order on the calling thread.
	 */
	public void fireBookItemEvent(BookItemEvent event) {

		if (bookItemListeners != null && !bookItemListeners.isEmpty()) {
			Iterator i = bookItemListeners.iterator();
			while (i.hasNext()) {
				((BookItemListener) i.next()).itemStateChanged(event);
			}
		}

	}

	/**
	 * Setting an element to itself at the same index makes DefaultListModel fire contentsChanged,
	 * so a JList using the model repaints that cell. Exceptions are swallowed, and events from
	 * panels not in the model are ignored.
	 */
	public void stateChanged(ChangeEvent event) {
		if (isListeningToChanges()) {
			EditorPage panel = (EditorPage) event.getSource();
			int idx = getPages().indexOf(panel);
			if (idx != -1) {
				try {
					getPages().set(idx, panel);
				} catch (Exception ex) {
					// do nothing
				}
			}
		}
	}

	/**
	 * Acts only once the selection settles; intermediate adjusting events are skipped.
	 */
	public void valueChanged(ListSelectionEvent event) {
		
		JList list = (JList) event.getSource();
		
		if (!list.getValueIsAdjusting()) {

			EditorPage panel = (EditorPage) list.getSelectedValue();
			if (panel != null && panel.getPage() != null) {
				// Accepts regular page numbers up to size minus 2 and the back cover. Any other
				// number skips the display but still fires the selection events below.
				if (panel.getPage().getNumber() <= editPanels.size() - 2
						|| panel.getPage().getNumber() == 1000) {

					// animate the transition from the list cell to the page view
					int item = list.getSelectedIndex();
					// Passes the list index, which equals the page number except for the back
					// cover; its index reaches the default branch and yields -1.
					int spreadmember = getSpreadMember(item);

					// When the selected page or its partner is already current, the page is shown
					// at once without animation.
					if (item != currentPage && spreadmember != currentPage) {

						Rectangle start = list.getCellBounds(item, item);

						Rectangle end = view.getVisiblePageBounds();
						end.translate(-view.getShadowSize(), -view
								.getShadowSize());

						BufferedImage image = panel
								.getAsBufferedImage(end.getSize());

						// For a view type other than 0, when the partner is an inner page, both
						// pages are joined into one image: the lower-numbered page goes in the
						// left half. Selecting 5 with partner 4 puts 4 on the left, and the start
						// rectangle grows to cover both cells.
						if (view.getViewType() != 0
								&& spreadmember > 0
								&& spreadmember != 1000) {
							
							start.add(list.getCellBounds(spreadmember,
									spreadmember));
							
							BufferedImage image2 = ((EditorPage) list.getModel()
									.getElementAt(getSpreadMember(item)))
									.getAsBufferedImage(end.getSize());

							BufferedImage bi = new BufferedImage(end.width,
									end.height, BufferedImage.TYPE_INT_RGB);
							
							Graphics2D big = bi.createGraphics();

							big.drawImage(spreadmember > item ? image : image2,
									0, 0, end.width / 2, end.height, null);

							big.drawImage(spreadmember < item ? image : image2,
									end.width / 2, 0, end.width / 2, end.height,
									null);
							image = bi;
							
						} else {
							// Otherwise the target is half the visible width: page 0 goes in the
							// right half, and any other page stays in the left.
							end.width = end.width / 2;
							if (panel.getPage().getNumber() == 0) {
								end.x = end.x + end.width;
							}
						}

						// Both rectangles are converted into window coordinates so start and end
						// share one space for the transition; end is then shrunk by 3 pixels on
						// each side.
						start = SwingUtilities.convertRectangle(list, start,
								window);
						end = SwingUtilities.convertRectangle(view, end,
								window);
						end.grow(-3, -3);

						TransitionHelpGlassPane.factoryMethod(window, start,
								end, image, new effcetNotifier() {
									// The page is shown only after the transition reports
									// completion.
									public void visualeFeedbackCompleted() {
										showPage(panel.getPage().getNumber());
									}
								});
					} else {
						
						showPage(panel.getPage().getNumber());
					}
				}
				// Fires for every valid selection, whether or not the page was shown.
				panel.firePropertyChange("selection", false, true);
				panel.fireBookItemEvent();
			}
		}
	}

	/**
	 * Does nothing until validateBook has set load validation complete. Operation 1 revalidates
	 * only the source panel, and every other value revalidates the whole book.
	 */
	public void validationRequired(PageValidationEvent event) {
		// guard clause against excessive validation
		if (validator.isLoadValidationComplete()) {
			EditorPage panel = (EditorPage) event.getSource();
			if (validator != null) {
				switch (event.operation) {
				case 1:
					validator.revalidate(panel);
					break;
				default:
					validator.revalidate(editPanels.elements());
				}
			}
		}
	}

	public BookView getView() {
		return view;
	}

	public void setView(BookView view) {
		this.view = view;
	}

	public EditorPage getBackCoverReverse() {
		return backCoverReverse;
	}

	public EditorPage getBookEndPanel() {
		return bookEndPanel;
	}

	public EditorPage getBookStartPanel() {
		return bookStartPanel;
	}

	public EditorPage getFrontCoverReverse() {
		return frontCoverReverse;
	}

	/**
	 * The handler is created on first use and kept for later templates.
	 */
	public void handleBookTemplate(BookTemplateSummary summary) {
		if (templateHandler == null) {
			templateHandler = new BookTemplateHandlerImpl(this);
		}
		templateHandler.handleBookTemplate(summary);
	}

	public boolean isBookLoaded() {
		return bookLoaded;
	}

	public void setBookLoaded(boolean bookLoaded) {
		this.bookLoaded = bookLoaded;
	}

	public BookValidator getValidator() {
		return validator;
	}

	public boolean isListeningToChanges() {
		return isListeningToChanges;
	}

	/**
	 * Switching this off makes stateChanged skip the list refresh for panel changes until it is
	 * switched back on.
	 */
	public void setListeningToChanges(boolean isListeningToChanges) {
		this.isListeningToChanges = isListeningToChanges;
	}

	/**
	 * Returns the book info as XML for the xmp: the counters, then the used
	 * content, then the units of measure and theme.
	 * 
	 * @return String
	 */
	public String getBookInfoAsXML() {

		// Separate buffers let the background loop feed both the used-content list and a counter
		// that belongs with the other counters.
		StringBuffer otherInfo = new StringBuffer();
		StringBuffer counters = new StringBuffer();
		StringBuffer usedContent = new StringBuffer();

		// units
		otherInfo.append("<kodak:UnitsOfMeasure>");
		otherInfo.append(getBook().getType().getUnits() == BookType.METRIC_UNITS ? "Metric-mm"
				: "US-Inch");
		otherInfo.append("</kodak:UnitsOfMeasure>");

		// theme
		otherInfo.append("<kodak:Theme>");
		// A book without a theme name is written as "none"; the name is escaped before it goes
		// into element text.
		String theme = window.getBook().getThemeName() == null ? "none"
				: window.getBook().getThemeName();
		otherInfo.append(escapeXml(theme));
		otherInfo.append("</kodak:Theme>");

		// counters
		counters.append("<kodak:Counters counterType=\"userImages\">");
		counters.append(countUserPictures());
		counters.append("</kodak:Counters>");

		Set<File> backgrounds = getBackgroundFiles();

		// backgrounds under the user data root are listed as used content,
		// all others are counted
		int userBkgCount = 0;
		// Backgrounds come from a set, so each distinct file is classified once. Three distinct
		// backgrounds with one under the user data root give one UsedContent entry and a
		// userBackgrounds count of 2.
		for (File file : backgrounds) {
			if (BridevikUtils.owns(file, new File(ContentDef.getUserDataRoot()))) {
				usedContent.append("<kodak:UsedContent contentType=\"background\">");
				usedContent.append(escapeXml(file.getName()));
				usedContent.append("</kodak:UsedContent>");
			} else {
				userBkgCount++;
			}
		}

		// following must go into the counters
		counters.append("<kodak:Counters counterType=\"userBackgrounds\">");
		counters.append("" + userBkgCount);
		counters.append("</kodak:Counters>");

		counters.append("<kodak:Counters counterType=\"textboxes\">");
		counters.append(countCaptions());
		counters.append("</kodak:Counters>");

		counters.append("<kodak:Counters counterType=\"dropshadow\">");
		counters.append(getDropShadowCount());
		counters.append("</kodak:Counters>");

		counters.append("<kodak:Counters counterType=\"imageOptimize\">");
		counters.append(getEnhancedImagesCount());
		counters.append("</kodak:Counters>");

		return counters.toString() + usedContent.toString()
				+ otherInfo.toString();
	}

	// escapes XML special characters in element text
	private static String escapeXml(String text) {
		// Replaces the five XML special characters with entity references and copies every other
		// character unchanged, so "A&B <x>" becomes "A&amp;B &lt;x&gt;". The capacity is only a
		// starting size, and escaped text grows past it.
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
