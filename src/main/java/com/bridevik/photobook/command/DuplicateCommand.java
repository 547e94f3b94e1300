/*
 * doIt records the current selection, asks the page to duplicate it and selects the returned
 * copies. undoIt removes those same copies and reselects the earlier selection. redoIt adds the
 * same copy objects back rather than duplicating again, so the objects stay identical across undo
 * and redo.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.commands.CommandUndoRedo;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Command to make a duplicate of the selected objects
 */
public class DuplicateCommand
	extends SimpleCommand
	implements CommandUndoRedo {

	private static final long serialVersionUID = 1L;
	
	private MainWindow window;
	private EditorPage panel;
	private EditorPage component;
	private List newComponents = null;
	private List oldSelection = null;

	public DuplicateCommand(String theName) {
		super(theName);
	}
	
	public DuplicateCommand(DuplicateCommand theCommand){
		super(theCommand);
		window = theCommand.window;
		panel = theCommand.panel;
		component = theCommand.component;
		newComponents = theCommand.newComponents;
		oldSelection = theCommand.oldSelection;
	}

	public void actionPerformed(ActionEvent e){
		// A disabled command ignores the action entirely.
		if(isEnabled()){
			doIt();
		}
	}
	
	public void doIt(){
		logStart();
		
		window = (MainWindow)UIContext.getInstance().getMainWindow();
		panel = UIContext.getInstance().getPageContainer().getCurrentPage();
		
		logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
		// Saved before duplicating so undo can restore what was selected.
		oldSelection = panel.getSelectedItems();
		duplicateObjects();
		panel.deselectItems();
		// Deselecting first leaves only the new copies selected.
		panel.selectItems(newComponents);
		panel.repaint();
		
		window.registerCommand(this);
		logEnd();
	}
	
	private void duplicateObjects(){
		newComponents = panel.duplicateSelected();
	}
	
	public boolean canUndo(){
		return true;
	}
	
	public void undoIt(){
		logUndo();
		logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
		// Removes exactly the list that duplicateSelected returned in doIt.
		panel.removeComponents(newComponents);
		panel.deselectItems();
		panel.selectItems(oldSelection);
		panel.fireUndoEvent();
		panel.repaint();
	}
	
	public void redoIt(){
		logRedo();
		logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
		// Re-adds the component objects kept from doIt, not new duplicates.
		panel.addComponents(newComponents);
		panel.deselectItems();
		panel.selectItems(newComponents);
		panel.fireUndoEvent();
		panel.repaint();
	}
	
	/**
	 * Releases held state, so undoIt or redoIt called after this would dereference a null panel.
	 */
	public void commit(){
		super.commit();
		window = null;
		panel = null;
		component = null;
		newComponents = null;
	}
	
    public SimpleCommand copy(){
        return new DuplicateCommand(this);
    }	
}
