package com.bridevik.photobook.command;

import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.CursorToolBar;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * This command handles addition of new caption to the book.
 * Upon execution it adds an empty caption to the current page,
 * either at the given location or at the default position,
 * and resets the cursor.
 *
 */
public class CaptionAddCommand
	extends SimpleCommand {

	private static final long serialVersionUID = 1L;
	
	/** Main window. */
	private MainWindow window;
	
	/** Target page. */
	private EditorPage panel;
	
	/** Component that is created at runtime for the new caption. */
	private EditorPage component;
	
	/** Specific location for a caption. */
	private Rectangle location = null;
	
	/**
	 * Creates the command placing the caption at the given location.
	 */
	public CaptionAddCommand(final String name, final Rectangle location) {
		// A null location means the caption goes at the default position for the book type.
		this (name);
		this.location = location;
	}	

	/**
	 * Creates the command with the given label.
	 */
	public CaptionAddCommand(final String name) {
		super(name);
	}
	
	/**
	 * Copy constructor.
	 * @param command Command to copy
	 */
	public CaptionAddCommand(final CaptionAddCommand command) {
		super(command);
		// The copy shares the same page, component and location objects rather than duplicating
		// them.
		this.window = command.window;
		this.panel = command.panel;
		this.component = command.component;
		this.location = command.location;
	}
	
	/**
	 * Executes the command.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		doIt();
	}
	
	@Override
	public void doIt () {
		logStart ();
		window = (MainWindow) UIContext.getInstance().getMainWindow();
		// The page is captured at run time, so undo and redo act on this page even if another page
		// is shown later.
		panel = UIContext.getInstance().getPageContainer().getCurrentPage();
		logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
				
		// creating and enabling empty caption
		createCaption();
		
		// setting the current cursor to default cursor
		UIContext.getInstance().getCursors();
		CursorToolBar.resetCursor();

		// Registering after the caption exists lets the window's undo history hold this command.
		window.registerCommand(this);
		logEnd ();
	}

	/**
	 * Adds a new blank caption to the current page, at the given location
	 * or at the default position.
	 */
	private void createCaption () {
		Caption caption = null;
		// adding new caption
		if (location != null)
			caption = LayoutHelper.makeDefaultCaption(
					UIContext.getInstance().getBookEditor().getBook().getType(),
					location);
		else 
			caption = LayoutHelper.makeDefaultCaption(UIContext.getInstance().getBookEditor().getBook().getType());
		
		panel.deselectItems ();
		panel.addEmptyCaption (caption);
		
		// The component just added is kept so undo can remove exactly it.
		component = panel.getNewComponent ();
	}
	
	@Override
	public boolean canUndo () {
		return true;
	}
	
	@Override
	public void undoIt () {
		logUndo ();
		logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());

		panel.removeComponent (component);
		panel.fireUndoEvent();
	}
	
	@Override
	public void redoIt () {
		logRedo ();
		logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());

		// Redo builds a new caption and component rather than restoring the removed one.
		createCaption ();
		panel.fireUndoEvent();
	}

	@Override
	public void commit() {
		super.commit();
		// After commit, undo and redo would meet null fields, so a committed command must not be
		// replayed.
		this.window = null;
		this.panel = null;
		this.component = null;
		this.location = null;
	}
	
	@Override
	public SimpleCommand copy() {
		// calling copy constructor
		return new CaptionAddCommand (this);
	}
	
}
