package com.bridevik.photobook.editor.layout;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.command.action.LayoutSave;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.editor.book.PageContainer;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.event.BookItemEvent;
import com.bridevik.photobook.ui.event.BookItemListener;
import com.bridevik.photobook.ui.event.BookItemSelectable;
import com.bridevik.photobook.ui.impl.PageDrawingItemProvider;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * a class to manage the layout editor mode
 */
public class LayoutEditor implements PageContainer, BookItemListener, BookItemSelectable, ListSelectionListener {

	/**
	 * Created lazily by createEditorPage on the first loadLayout; until then the page-based
	 * methods return null or an empty model.
	 */
	private LayoutEditorPage page;
	private PageLayout layout;
	private LayoutView view;
	private LayoutBrowserController browser;
	private Vector bookItemListeners;

	/**
	 * constructor
	 */
	public LayoutEditor() {
		super();

		page = null;
		layout = null;
		view = null;

		browser = null;
		bookItemListeners = new Vector();

		// The view must exist before createEditorPage, which configures the page inside it.
		init();
	}

	/**
	 * initialize components of the editor
	 */
	private void init() {
		view = new LayoutView(this);
		addBookItemListener(UIContext.getInstance().getPictureEditor());
	}

	/**
	 * display the editor (show the view)
	 */
	public void displayEditor() {
		view.displayView();
	}

	/**
	 * load a layout into the editor
	 * 
	 * @param layout PageLayout
	 */
	public void loadLayout(PageLayout layout) {
		setLayout(layout);

		view.loadBookView(((MainWindow) UIContext.getInstance().getMainWindow()).getBook());
		// Must run before page.loadLayout, since page is null until created here.
		createEditorPage();

		page.loadLayout(layout);
		view.finalizeBookLoad();

		if (browser != null)
			browser.updateStatusFromEditor(layout);
	}

	/**
	 * load a layout into this editor. This method wraps it to ensure template
	 * layouts are not edited directly
	 * 
	 * @param layout PageLayout
	 */
	public void loadLayoutFromBrowser(PageLayout layout) {
		// Type 1 layouts are never edited directly: an unnamed type 2 copy is edited instead, so
		// saving creates a new layout.
		if (layout.getType() == PageLayout.TYPE_SYSTEM) {
			layout = layout.copy();
			layout.setName(null);
			layout.setType(PageLayout.TYPE_USER);
		}

		setLayout(layout);

		// Assumes loadLayout already created the page; called earlier, this throws
		// NullPointerException.
		page.loadLayout(layout);

		if (browser != null)
			browser.updateStatusFromEditor(layout);
	}

	/**
	 * creates the editor page used to edit the layout
	 */
	private void createEditorPage() {
		if (page == null) {
			page = new LayoutEditorPage();
			page.setBaseBaseDrawingItemProvider(new PageDrawingItemProvider());
			page.canHandlePageLayout(false);
			page.setCommandHandler(UIContext.getInstance().getMainWindow());
			page.addPropertyChangeListener((MainWindow) UIContext.getInstance().getMainWindow());
			page.addBookItemListener(this);

			view.configurePageView(page);
		}
	}

	/**
	 * show the editor page
	 */
	public void showPage() {
		view.showPage();
	}

	/**
	 * extracts the layout from the edit page
	 * 
	 * @return PageLayout
	 */
	public PageLayout extractLayout() {
		PageLayout editedLayout = null;

		// Holders from the page overwrite those of the stored layout, so the returned object is
		// the same instance as getLayout, now changed.
		if (page != null)
			editedLayout = page.extractLayout();

		if (editedLayout != null) {
			layout.setPictureHolders(editedLayout.getPictureHolders());
			layout.setCaptionHolders(editedLayout.getCaptionHolders());
		}

		return layout;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.PageContainer#getPages()
	 */
	public ListModel getPages() {
		DefaultListModel model = new DefaultListModel();
		if (page != null) {
			model.addElement(page);
		}
		return model;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.PageContainer#getCurrentPageNumber()
	 */
	public int getCurrentPageNumber() {
		// There is only one page, so no real page number applies; callers get this fixed value.
		return -1000;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.PageContainer#getCurrentPage()
	 */
	public EditorPage getCurrentPage() {
		return page;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.PageContainer#getPage(int)
	 */
	public EditorPage getPage(int pageNum) {
		// Every page number maps to the single editor page.
		return page;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.PageContainer#getPreviousPage()
	 */
	public EditorPage getPreviousPage() {
		return page;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.PageContainer#isLastPage(int)
	 */
	public boolean isLastPage(int pageNum) {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.PageContainer#getBookStartPanel()
	 */
	public EditorPage getBookStartPanel() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.PageContainer#getBookEndPanel()
	 */
	public EditorPage getBookEndPanel() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.PageContainer#getFrontCoverReverse()
	 */
	public EditorPage getFrontCoverReverse() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.PageContainer#getBackCoverReverse()
	 */
	public EditorPage getBackCoverReverse() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.PageContainer#getBook()
	 */
	public Book getBook() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.PageContainer#isBookLoaded()
	 */
	public boolean isBookLoaded() {
		return page != null;
	}

	/**
	 * @return PageLayout current layout
	 */
	public PageLayout getLayout() {
		return layout;
	}

	/**
	 * @param layout PageLayout set editor layout
	 */
	public void setLayout(PageLayout layout) {
		this.layout = layout;
		if (browser != null)
			browser.updateStatusFromEditor(layout);
	}

	/**
	 * @return LayoutBrowserController browser associated with this editor
	 */
	public LayoutBrowserController getBrowser() {
		return browser;
	}

	/**
	 * @param browser LayoutBrowserController set browser associated with editor
	 */
	public void setBrowser(LayoutBrowserController browser) {
		this.browser = browser;
	}

	/**
	 * @return LayoutView view associated with this layout
	 */
	public LayoutView getView() {
		return view;
	}

	/**
	 * {@link BookItemListener}. pass events to all BookItemListeners added to
	 * this component
	 * 
	 * @param event BookItemEvent
	 */
	public void itemStateChanged(BookItemEvent event) {
		fireBookItemEvent(event);
	}

	/**
	 * add the given BookItemListener
	 * 
	 * @param l BookItemListener
	 */
	public synchronized void addBookItemListener(BookItemListener l) {
		if (l != null)
			bookItemListeners.add(l);
	}

	/**
	 * remove the given BookItemListener
	 * 
	 * @param l BookItemListener
	 */
	public synchronized void removeBookItemListener(BookItemListener l) {
		if (l != null)
			bookItemListeners.remove(l);
	}

	/**
	 * @return Vector selected objects in the editor
	 */
	public Vector getSelectedObjects() {
		// Throws NullPointerException if no layout has been loaded yet.
		return getCurrentPage().getSelectedItems();
	}

	/**
	 * pass an event through the chain of BookItemListeners
	 * 
	 * @param event BookItemEvent
	 */
	public void fireBookItemEvent(BookItemEvent event) {
		// Listeners are called in the order they were added; a listener that throws stops the
		// rest.
		if (bookItemListeners != null && !bookItemListeners.isEmpty()) {
			Iterator i = bookItemListeners.iterator();
			while (i.hasNext())
				((BookItemListener) i.next()).itemStateChanged(event);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event) {
		JList list = (JList) event.getSource();

		// Also skips the event raised by the selection restore below, which leaves
		// valueIsAdjusting set to true.
		if (list.getValueIsAdjusting())
			return;

		int idx = list.getSelectedIndex();
		PageLayout newLayout = (PageLayout) list.getSelectedValue();

		if (newLayout != null) {
			// Unsaved changes need a choice before switching; Save, Don't save or Cancel, with
			// Don't save as the default.
			if (UIContext.getInstance().getMainWindow().needsSave()) {
				Object[] options = { Messages.getString("LAYOUT_SAVE"),
						Messages.getString("DONT_SAVE"), Messages.getString("CANCEL") };
				int choice = SwingTools.showOptionDialog(UIContext.getInstance().getMainWindow(), Messages.getString("LAYOUT_SAVE_CHANGES"),
						Messages.getString("LAYOUT_UNSAVED"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, Environment.getWarningIcon(),
						options, options[1]);

				// Cancel or closing the dialog keeps the current layout and moves the selection
				// back to it without loading anything.
				if (choice == JOptionPane.CLOSED_OPTION || choice == JOptionPane.CANCEL_OPTION) {
					// restore the selection of the layout currently being edited
					PageLayout lastSource = UIContext.getInstance().getLayoutsPanel().getLastSourceLayout();
					if (lastSource != null) {
						int index = UIContext.getInstance().getLayoutsPanel().getData().indexOf(lastSource);
						if (index != -1) {
							list.setValueIsAdjusting(true);
							list.setSelectedIndex(index);
							list.ensureIndexIsVisible(index);
						}
					}
					return;
				} else if (choice == JOptionPane.YES_OPTION) {
					LayoutSave save = new LayoutSave();
					save.setScrollOnSave(false);
					// Saves with the scroll on save turned off, then reselects the chosen index
					// because the save may change the list selection.
					save.actionPerformed(new ActionEvent(page, 0, "LayoutSave"));
					list.setSelectedIndex(idx);
				}
			}

			((MainWindow) UIContext.getInstance().getMainWindow()).clearUndo();
			UIContext.getInstance().getMainWindow().markForSave(false);

			// Remembered so a later cancel can restore this selection.
			UIContext.getInstance().getLayoutsPanel().setLastSourceLayout(newLayout);
			loadLayoutFromBrowser(newLayout);
		}

	}

}
