/*
 * Book-editing mode that records the editor view, active commands, panel visibility, unsaved flag,
 * zoom and current page when it is left, and reapplies them on restore. switchTo and restore both
 * register the picture editor as a book-item listener, and tearDown removes it again. switchTo
 * re-enables the same five global commands that LayoutEditorMode disables.
 */
package com.bridevik.photobook.ui.mode;

import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.editor.EditorView;
import com.bridevik.photobook.util.UIContext;

import java.util.Vector;

public class BookEditorMode extends AppMode {
	private EditorView view = null;
	private Vector savedCommands = null;
	private boolean monitorVisible;
	private boolean picControllerVisible;
	private boolean bookNeedsSave;
	private int zoom;
	/**
	 * Stays -1 until save records a page, and restore only moves to a page once one has been
	 * saved.
	 */
	private int pageNum = -1;
	
	public BookEditorMode() {
		id = AppMode.BOOK_EDITOR;
	} 
	
	void setup() {}
	
	void switchTo() {
		UIContext.getInstance().getBookEditor().addBookItemListener(UIContext.getInstance().getPictureEditor());
		
		CommandContext.getInstance().getBookNewCommand().setEnabled(true);
		CommandContext.getInstance().getEasyWizardCommand().setEnabled(true);
        CommandContext.getInstance().getBookOpenCommand().setEnabled(true);
        CommandContext.getInstance().getBookDeleteCommand().setEnabled(true);
        CommandContext.getInstance().getExitCommand().setEnabled(true);
	}
	
	/**
	 * ModeController calls this before tearDown when another mode takes over, so the values are
	 * read while this mode's UI is still in place.
	 */
	void save() {
		view = UIContext.getInstance().getEditorsPanel().getEditorView();
		savedCommands = CommandContext.getInstance().getActiveCommands();
		UIContext.getInstance().getBookNavigationBar().saveState();
		
		monitorVisible = UIContext.getInstance().getBookEditor().getValidator().getMonitorView().isVisible();
		picControllerVisible = UIContext.getInstance().getPictureEditor().getController().isUIShowing();
		
		bookNeedsSave = UIContext.getInstance().getMainWindow().needsSave();
		zoom = UIContext.getInstance().getZoomBar().getZoom();
		pageNum = UIContext.getInstance().getBookEditor().getCurrentPageNumber();
	}
	
	void restore() {
		UIContext.getInstance().getBookEditor().addBookItemListener(UIContext.getInstance().getPictureEditor());
		
		// view and savedCommands stay null until save has run, and these steps are skipped in that
		// case.
		if(view != null) UIContext.getInstance().getEditorsPanel().setEditorView(view);
		UIContext.getInstance().getZoomBar().setZoom(zoom);
		if(savedCommands != null) CommandContext.getInstance().enableCommands(savedCommands);
		
		
		
		UIContext.getInstance().getBookNavigationBar().restoreState();
		
		if(monitorVisible) UIContext.getInstance().getBookEditor().getValidator().showMonitor();
		if(picControllerVisible) UIContext.getInstance().getPictureEditor().showControls();
		UIContext.getInstance().getMainWindow().markForSave(bookNeedsSave);
		
		CommandContext.getInstance().getUndoHandler().restoreSnapshot();
		CommandContext.getInstance().refreshUndoHandler();
        
		// Both the browse panel and the editor are moved to the saved page.
		if(pageNum != -1) {
			UIContext.getInstance().getTopPanel().getBrowseBookPanel().setSelectedPage(pageNum);
			UIContext.getInstance().getBookEditor().showPage(pageNum);
			
		}
		
		UIContext.getInstance().getLayoutsPanel().getController().updateStatus();
		
	}
	
	void tearDown() {
		UIContext.getInstance().getBookEditor().removeBookItemListener(UIContext.getInstance().getPictureEditor());
        
        UIContext.getInstance().getEditorsPanel().clear();// TODO Is this really necessary?
        
	}
}
