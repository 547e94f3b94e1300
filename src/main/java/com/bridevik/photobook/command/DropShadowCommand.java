/*
 * Branches on its ACTION_COMMAND_KEY value, ADD or REMOVE. doIt looks up the current page,
 * collects the PictureImage components of its selected items and calls processDropShadow.
 * processDropShadow sets the display name and records each picture's previous shadow in
 * savedComponents before changing it. undoIt puts those saved shadows back, and redoIt reruns
 * processDropShadow on the same pictures.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.DropShadow;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;

/**
 * Command that adds or removes a drop shadow on the
 * selected pictures, depending on its action command.
 */
public class DropShadowCommand
    extends SimpleCommand {
    private static final long serialVersionUID = 7966313933778808892L;

    
    public static final String ADD = "dropShadow";
    
    public static final String REMOVE = "dropShadowRemove";
    

    private MainWindow window;
    private EditorPage panel;
    private Vector<PictureImage> components;
    private HashMap<PictureImage,DropShadow> savedComponents;

	public DropShadowCommand(String theName) {
		super(theName);
	}
	
	public DropShadowCommand(DropShadowCommand theCommand){
		super(theCommand);
		window = theCommand.window;
		panel = theCommand.panel;
		components = theCommand.components;
		savedComponents = theCommand.savedComponents;
		// processDropShadow branches on the action command and renames the command, so the copy
		// carries both values explicitly.
		putValue(Action.ACTION_COMMAND_KEY,theCommand.getValue(Action.ACTION_COMMAND_KEY));
		putValue(Action.NAME,theCommand.getValue(Action.NAME));
	}    

	public void actionPerformed(ActionEvent e){
		doIt();
	}
	
	public void doIt(){
		logStart();
		logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
		
		window = (MainWindow)UIContext.getInstance().getMainWindow();
		panel = UIContext.getInstance().getPageContainer().getCurrentPage();
		
		// With a null selection list, components and savedComponents are not reset; on a fresh
		// command both stay null, and the add and remove methods then skip their loops.
		if(panel.getSelectedItems() != null){
			components = new Vector<PictureImage>();
			savedComponents = new HashMap<PictureImage,DropShadow>();
			for(Iterator i = panel.getSelectedItems().iterator(); i.hasNext();){
				BaseDrawingPanel p = (BaseDrawingPanel)i.next();
				// Only items whose component is a PictureImage are collected; other selected items
				// are left untouched.
				if(p.getItsComponent() instanceof PictureImage){
					components.add((PictureImage)p.getItsComponent());
				}
			}
		}
		
		processDropShadow();
		
		window.registerCommand(this);
		logEnd();
	}

	private void processDropShadow(){
		
		// Precondition: ACTION_COMMAND_KEY must be set, because equals is called on it; a value
		// other than ADD or REMOVE changes nothing.
		if(getValue(Action.ACTION_COMMAND_KEY).equals(DropShadowCommand.ADD)){
			putValue(Action.NAME,Messages.getString("COMMAND_NAME_DROP_SHADOW"));
			addDropShadow();
		}
		else if(getValue(Action.ACTION_COMMAND_KEY).equals(DropShadowCommand.REMOVE)){
			putValue(Action.NAME,Messages.getString("COMMAND_NAME_DROP_SHADOW_REMOVE"));
			removeDropShadow();
		}
		else{
			return;
		}
		
	}
	
	private void addDropShadow(){
		if(components != null){
			for(PictureImage pic: components){				
				// The old shadow, possibly null, is saved first so undo can restore it; on redo
				// the entry is overwritten with the shadow present at that moment.
				savedComponents.put(pic,pic.getDropShadow());
				// Each picture gets a fresh default DropShadow, replacing any existing one.
				pic.setDropShadow(new DropShadow());
			}
			panel.repaint();
		}
	}
	
	private void removeDropShadow(){
		if(components != null){
			for(PictureImage pic: components){
				savedComponents.put(pic,pic.getDropShadow());
				// A null shadow means no shadow; undo writes back whatever value was saved.
				pic.setDropShadow(null);
			}
			panel.repaint();
		}
	}
	
	public boolean canUndo(){
		return true;
	}
	
	public void undoIt(){
		logUndo();
		logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
		
		if(savedComponents != null){			
			for(PictureImage pic: savedComponents.keySet()){				
				pic.setDropShadow(savedComponents.get(pic));
			}
		}
		panel.repaint();
		panel.fireUndoEvent();
	}
	
	public void redoIt(){
		logRedo();
		logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
		
		processDropShadow();
		
		panel.fireUndoEvent();		
	}
	
	/**
	 * Releases all held state, so undoIt or redoIt called after this would dereference a null
	 * panel.
	 */
	public void commit(){
		super.commit();
		window = null;
		panel = null;
		components = null;
		savedComponents = null;
	}
	
	public SimpleCommand copy(){
		return new DropShadowCommand(this);
	}		
}
