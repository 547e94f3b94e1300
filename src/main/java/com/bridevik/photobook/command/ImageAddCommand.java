/*
 * Places a new image file into a picture frame as an undoable command. actionPerformed accepts
 * only an ImageAddEvent, taking the PictureImage from its source along with the image file and an
 * effects flag, then runs doIt, which applies the image and registers the command with the main
 * window. addImage remembers the frame's previous image path and colour operations before
 * formatting it, so undoIt can restore both. redoIt repeats addImage, and an overload first
 * switches to another picture.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.photobook.command.event.ImageAddEvent;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.event.ActionEvent;
import java.io.File;

public class ImageAddCommand
	extends SimpleCommand {
	
	private static final long serialVersionUID = 1L;
	
	private MainWindow window;
	private PictureImage picture;
	private File image;
	private File savedImage;
	private ImageColorOpsVector saveColorOps = null;
	/**
	 * Not copied by the copy constructor, so a copy starts with true.
	 */
	boolean useEffects = true;
	
	public ImageAddCommand(String theName){
		super(theName);
	}
	
	public ImageAddCommand(ImageAddCommand theCommand){
		super(theCommand);
		window = theCommand.window;
		picture = theCommand.picture;
		image = theCommand.image;
		savedImage = theCommand.savedImage;
		saveColorOps = theCommand.saveColorOps;
	}	
	
	public void actionPerformed(ActionEvent e){
		if(!(e instanceof ImageAddEvent)){
			return;
		}
		
		ImageAddEvent event = (ImageAddEvent)e;
		window = (MainWindow)UIContext.getInstance().getMainWindow();
		picture = (PictureImage)event.getSource();
		image = event.getImage();
		useEffects = event.useEffects();
		
		doIt();
	}
	
	public void doIt(){
		logStart();
		logPageInfo(UIContext.getInstance().getBookEditor().getCurrentPageNumber());
		addImage();
		window.registerCommand(this);
		logEnd();
	}
	
	private void addImage(){
	    if(useEffects){
	        // When effects are on, the picture is registered with ImagEffect before its image
	        // changes, both here and in undoIt.
	        ImagEffect.registerImageEffect(picture);
	    }
		// Saved before formatPicture replaces them; on a redo after undo they are overwritten with
		// the restored original values.
		savedImage = picture.getImagePath();
		saveColorOps = picture.getColorOps();
		picture.formatPicture(image);
		// The active list is rebuilt from getBookPictures(true) so that it reflects the changed
		// frame; the parent is cast both to BaseDrawingPanel and to EditorPage.
		UIContext.getInstance().getBookImagesPanel().addActiveList(UIContext.getInstance().getBookEditor().getBookPictures(true));
		((BaseDrawingPanel)picture.getParent()).setSelect(true);
		((EditorPage)picture.getParent()).fireStateChanged();
	}
	
	public boolean canUndo(){
		return true;
	}
	
	public void undoIt(){
		logUndo();		
		if(useEffects){
		    ImagEffect.registerImageEffect(picture);
		}
		// The two-argument form restores the colour operations as well as the image path.
		picture.formatPicture(savedImage, saveColorOps);
		((EditorPage)picture.getParent()).getDrawingPanel().repaint();
		((EditorPage)picture.getParent()).getDrawingPanel().fireUndoEvent();
		UIContext.getInstance().getBookImagesPanel().addActiveList(UIContext.getInstance().getBookEditor().getBookPictures(true));
		((BaseDrawingPanel)picture.getParent()).setSelect(true);
		((EditorPage)picture.getParent()).fireStateChanged();
	}
	
	/**
	 * Points the command at thePicture before redoing, so addImage and the undo event work on that
	 * frame instead of the stored one.
	 */
	public void redoIt(PictureImage thePicture){
		picture = thePicture;
		redoIt();
	}
	
	public void redoIt(){
		logRedo();		
		addImage();
		((EditorPage)picture.getParent()).getDrawingPanel().fireUndoEvent();
	}
	
	public void commit(){
		super.commit();
		window = null;
		picture = null;
		image = null;
		savedImage = null;
		saveColorOps = null;
	}
	
    public SimpleCommand copy(){
        return new ImageAddCommand(this);
    }	
}
