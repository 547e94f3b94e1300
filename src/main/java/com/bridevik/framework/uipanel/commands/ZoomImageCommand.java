/*
 * Zooms one or more images inside their panels as an undoable command. A constructor captures each
 * image's current rectangle, computes a grown or shrunk rectangle from a step value, and finds the
 * container that must be repainted. doIt and redoIt apply the new rectangles, undoIt restores the
 * old ones, and each then repaints every container. The two-image constructor treats a left and
 * right image as one spread and limits shrinking so that the pair keeps covering the frame. The
 * array and single-image constructors share their sizing logic through xZoomImageCommand.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.PrivateLabelManager;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class ZoomImageCommand extends BaseCommand {
	/**
	 * All four arrays are index-aligned, with one entry per image.
	 */
	Rectangle[] fOldLocations;
	Rectangle[] fNewLocations;
	BaseImage[] imagePanels;		
	Container[] fDrawingPanels;

    private ZoomImageCommand(CommandHandler commandHandler) {
		super(commandHandler);
		fCommandName = Messages.getString("ZoomImageCommand.ZomImage");
	}
    public ZoomImageCommand(CommandHandler commandHandler, BaseImage leftImage, BaseImage rightImage , int step, int gutterAdjustment) {
    	this(commandHandler);
		
    	//The two image panels 
		imagePanels = new BaseImage[2];
		imagePanels[0]=leftImage;
		imagePanels[1]=rightImage;
		
		//The initial locations of the images
		fOldLocations = new Rectangle[2];
		fOldLocations[0] = leftImage.getImageLocation();
		fOldLocations[1] = rightImage.getImageLocation();
		
		//The new locations of the images
		fNewLocations = new Rectangle[2];
				
		 // Calculate the new size of the image
		 float factor = step/200.0f;
		 Rectangle newLoc = new Rectangle(fOldLocations[0]);
		 int growthH = (int)(factor*newLoc.width);
		 int growthV = (int)(factor*newLoc.height);
		 newLoc.grow(growthH,growthV);
		
		//The size of the combined image
		Rectangle imageSize = new Rectangle(imagePanels[0].getSize());
		imageSize.width += imagePanels[1].getSize().width;
		int bleed=PrivateLabelManager.getBleedValue();
		Rectangle frameSize = new Rectangle(imageSize);
						
		if (imagePanels[0].isBackgroundCover()){
			frameSize=imagePanels[0].getImageBoundingBox();
		}
		else
			frameSize.grow(bleed,bleed);
		// This branch applies only when shrinking (growthH <= 0) and the shrunk image would no
		// longer cover the frame. It then tests the shrunk rectangle placed at (-bleed, -bleed)
		// against the frame.
		if (growthH <= 0 && !newLoc.contains(frameSize)) {
			newLoc.translate(-newLoc.x-bleed,-newLoc.y-bleed);
			if(newLoc.contains(new Rectangle (frameSize))){
				// The chosen growth is never below min(growthH, growthV), so the shrink is limited
				// by the frame-versus-image difference when that difference is larger.
				int maxGroeth = Math.max(Math.min(growthH,growthV),
                				 		 Math.min(frameSize.width-(newLoc.width-2*bleed),
                								  frameSize.height-(newLoc.height-2*bleed)));				
				int maxGroethH = maxGroeth;
				// Vertical growth keeps the old aspect ratio: a growth of -10 on a 400x300 image
				// gives (int)(-10 * 300 / 400) = -7.
				int maxGroethV = (int)((float)maxGroeth*fOldLocations[0].height/fOldLocations[0].width);
				
				fNewLocations[0] = new Rectangle(fOldLocations[0]);
				fNewLocations[0].grow(maxGroethH,maxGroethV);				
				Point fx = fNewLocations[0].getLocation();
				fNewLocations[0] = GeometricTransforms.centerRectOnRect(fNewLocations[0],new Rectangle(frameSize));//centerd the image in the image box
				
				fNewLocations[1] = new Rectangle(fOldLocations[1]);
				fNewLocations[1].grow(maxGroethH,maxGroethV);
				// The right image is shifted by the same offset that centering applied to the left
				// image, so the two stay aligned.
				fNewLocations[1].translate(-(fx.x - fNewLocations[0].x),-(fx.y - fNewLocations[0].y ));						
			}else{
				// If even the repositioned image cannot cover the frame, both images keep their
				// old rectangles and the command changes nothing.
				fNewLocations[0] = new Rectangle(fOldLocations[0]);				
				fNewLocations[1] = new Rectangle(fOldLocations[1]);
			}
		}else { // Grow Zoom
				fNewLocations[0] = new Rectangle(fOldLocations[0]);
				fNewLocations[0].grow(growthH,growthV);
				
				fNewLocations[1] = new Rectangle(fOldLocations[1]);
				fNewLocations[1].grow(growthH,growthV);
		}
		
		fDrawingPanels = new Container[2];
		
		// Each image repaints through its parent, or through its owner when it has no parent. A
		// BaseDrawingPanel is replaced by its drawing panel, which is also registered as the undo
		// notifier.
		fDrawingPanels[0] = leftImage.getParent();
		 if(fDrawingPanels[0] == null){
		    		fDrawingPanels[0]=leftImage.getOwner();
		 }
		 if(fDrawingPanels[0] instanceof BaseDrawingPanel){
		   	fDrawingPanels[0]=((BaseDrawingPanel)fDrawingPanels[0]).getDrawingPanel();
		   	setUndoNotifier(((BaseDrawingPanel)fDrawingPanels[0]).getDrawingPanel());
		 }
		 
		 fDrawingPanels[1] = rightImage.getParent();
		 if(fDrawingPanels[1] == null){
		    		fDrawingPanels[1]=leftImage.getOwner();
		 }
		 if(fDrawingPanels[1] instanceof BaseDrawingPanel){
		   	fDrawingPanels[1]=((BaseDrawingPanel)fDrawingPanels[1]).getDrawingPanel();
		   	setUndoNotifier(((BaseDrawingPanel)fDrawingPanels[1]).getDrawingPanel());
		 }
		
						
    }   
	public ZoomImageCommand(CommandHandler commandHandler, BaseImage[] image , int step) {
		this(commandHandler);
		int size = image.length;		
		imagePanels = new BaseImage[size];		
		fOldLocations = new Rectangle[size];
		fNewLocations = new Rectangle[size];
		fDrawingPanels = new Container[size];
		for(int i =0;i<size;i++){
			imagePanels[i]=image[i];			
			fOldLocations[i] = image[i].getImageLocation();
			fNewLocations[i] = fOldLocations[i];			
			fDrawingPanels[i] = image[i].getParent();
		}
		xZoomImageCommand(step);
	}	
    public ZoomImageCommand(CommandHandler commandHandler, BaseImage image , int step) {
    	this(commandHandler);
		imagePanels = new BaseImage[1];
		imagePanels[0]=image;
		fOldLocations = new Rectangle[1];
		fOldLocations[0] = image.getImageLocation();
		fNewLocations = new Rectangle[1];
		fNewLocations[0] = fOldLocations[0];
		fDrawingPanels = new Container[1];
		fDrawingPanels[0] = image.getParent();
		xZoomImageCommand(step);
    }   
    
    /**
     * Grows each rectangle by the same per-side factor as the two-image constructor. It accepts
     * the result only if it still contains the panel's whole area; otherwise it keeps a copy of
     * the old rectangle.
     */
    public void xZoomImageCommand( int step){
        
		float factor = step/200.0f;
		for(int i=0;i<imagePanels.length;i++){
			Rectangle newLoc = new Rectangle(fOldLocations[i]);
			newLoc.grow((int)(factor*fOldLocations[i].width),(int)(factor*fOldLocations[i].height));
			Dimension d=imagePanels[i].getImageSzie();  
			// The height is recomputed from the image's own proportions: a width of 480 on a
			// 1600x1200 image gives a height of 360.
			newLoc.height =(int)(newLoc.width*d.getHeight()/d.getWidth());
			if(newLoc.contains(new Rectangle(imagePanels[i].getSize())))
				fNewLocations[i] = newLoc;
			else
				fNewLocations[i] = new Rectangle(fOldLocations[i]);				
			fDrawingPanels[i] = imagePanels[i].getParent();
			 if(fDrawingPanels[i] == null){
			    		fDrawingPanels[i]=imagePanels[i].getOwner();
			 }
			 if(fDrawingPanels[i] instanceof BaseDrawingPanel){
			   	fDrawingPanels[i]=((BaseDrawingPanel)fDrawingPanels[i]).getDrawingPanel();
			   	setUndoNotifier(((BaseDrawingPanel)fDrawingPanels[i]).getDrawingPanel());
			 }
		}	
    	
    }
    /**
     * This releases every array, so doIt, undoIt and redoIt must not be called after commit.
     */
    public void commit(){
    	super.commit();
		fOldLocations = null;
		fNewLocations = null;		
		imagePanels = null;
		fDrawingPanels = null;
	}	
	private void setImageLocation(Rectangle[] rects){
		for(int i=0;i<imagePanels.length;i++){
			imagePanels[i].setImageLocation(rects[i]);
		}		
	}
    private void repaint(){
    	for(int i=0;i<fDrawingPanels.length;i++){
    		fDrawingPanels[i].repaint();
    	}
    }
    /**
     * The rectangles are applied before super.doIt(), and the repaint comes last so that it draws
     * the new layout.
     */
    public void doIt(){
    	 setImageLocation(fNewLocations);
    	 super.doIt();
    	 repaint();    	
    }
	public void undoIt(){
		  setImageLocation(fOldLocations);
	      super.undoIt();
	      repaint();
	    }
	public void redoIt(){
		  setImageLocation(fNewLocations);
	      super.redoIt();
	      repaint();
	}   
}
