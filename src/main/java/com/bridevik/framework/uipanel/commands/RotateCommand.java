/*
 * Rotates one or more drawing panels as an undoable command and remembers each panel's rotation
 * before and after. The new angles come from one of two places: mouseFeedback follows a drag of
 * the single mouse owner, and setNewRotation applies one fixed angle to every panel. Each of doIt,
 * undoIt and redoIt has a boolean form. When passed true, it runs an animated effect through
 * visualFeedback, and that effect's completion callback calls the same method again with false,
 * which sets the rotations, calls the superclass and repaints.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.MouseEventOwner;
import com.bridevik.framework.uipanel.feedback.Effect;
import com.bridevik.framework.uipanel.feedback.ItemEffect;
import com.bridevik.framework.uipanel.feedback.MoveEffect;
import com.bridevik.framework.uipanel.feedback.effcetNotifier;

import java.awt.Point;
import java.util.List;

public class RotateCommand extends MouseCommand{
	private static final int step = 5;
	private static final int updetDelay = 20;
	
	private static final int kDoit = 1;
	private static final int kUnDoit = 2;
	private static final int kReDoit = 3;
	

	/**
	 * Index-aligned with effcetedPanel. Old values are read at construction, and new values are
	 * filled later by mouseFeedback or setNewRotation.
	 */
	int[] fOldRotation;
	int[] fNewRotation;
	
	BaseDrawingPanel[] effcetedPanel;
	
	public RotateCommand(CommandHandler commandHandler,MouseEventOwner mouseEventOwner) {
		super(commandHandler,mouseEventOwner);
		fOldRotation = new int[1];
		fOldRotation[0] = mouseEventOwner.getOriginalOwner().getRotation();
		fNewRotation = new int[1];
		fOldRotation[0] = fOldRotation[0]; 
		effcetedPanel = new BaseDrawingPanel[1];
		effcetedPanel[0] = mouseEventOwner.getOwner();
		fCommandName = Messages.getString("RotateCommand.Rotate");
	}
	
	/**
	 * Every list element must be a BaseDrawingPanel. The first one becomes the mouse owner handed
	 * to the superclass, so an empty list fails at get(0).
	 */
	public RotateCommand(CommandHandler commandHandler,List panels) {
		super(commandHandler,new MouseEventOwner((BaseDrawingPanel)panels.get(0)));
		fOldRotation = new int[panels.size()];
		fNewRotation = new int[panels.size()];
		effcetedPanel = new BaseDrawingPanel[panels.size()];
		for(int i=0;i<panels.size();i++){				
			fOldRotation[i] = ((BaseDrawingPanel)panels.get(i)).getRotation();
			fOldRotation[i] = fOldRotation[i]; 
			effcetedPanel[i] =(BaseDrawingPanel) panels.get(i);
		}
		fCommandName = Messages.getString("RotateCommand.Rotate");
	}
    
	public void mouseFeedback(Point pt){
    	super.mouseFeedback(pt);
    	BaseDrawingPanel owner = fMouseEventOwner.getOwner();
    	owner.getDrawingPanel().repaint();
    	// the angle that corresponds to the mouse
    	Point localMouse = fMouseEventOwner.globalToLocal(pt);
    	Point firstMouse = fMouseEventOwner.globalToLocal(fMouseEventOwner.getFirstMouse());
    	// the angle that corresponds to the original rotation
		int initialRotation = fMouseEventOwner.getOriginalOwner().getRotation();
        // The drag angle is added to the rotation the owner had at the start. For example, with an
        // original rotation of 30, a first-mouse angle of 10 and a current angle of 55, the result
        // is 30 + 55 - 10 = 75.
        int newRotation = (initialRotation+owner.getAngale(localMouse)-owner.getAngale(firstMouse));
        owner.setRotation(newRotation);
    	// Only slot 0 is written, because dragging rotates just the mouse owner.
    	fNewRotation[0]=newRotation;
    	owner.getDrawingPanel().repaint();
    }
	public void setNewRotation(int newRotation){
		for(int i=0;i<fNewRotation.length;i++){
			// An angle of 0 resets every panel to 0. Otherwise the angle is made non-negative and
			// added to each old rotation: with an old rotation of 30 and a newRotation of -90, the
			// result is 30 + 270 = 300. The sum is not wrapped here, because visualFeedback wraps
			// it.
			fNewRotation[i]= newRotation==0 ? 0:fOldRotation[i] + (360 + newRotation) %360;
		}
		// Explicit angles are applied with animation.
		doIt(true);
	}
	private void visualFeedback(int[] from,int[] to,final int type){
		ItemEffect[] items = new ItemEffect[from.length];
		for(int i=0;i<items.length;i++){
			items[i]= new MoveEffect(effcetedPanel[i],
					(360 + from[i]) %360,
					(360 + to[i]) %360);							
		}
		// The effect repaints the first panel's drawing panel. When it finishes, type selects
		// which unanimated method finally applies the rotation.
		Effect effect = Effect.factoryMethod(items,effcetedPanel[0].getDrawingPanel(),new effcetNotifier(){
			public void visualeFeedbackCompleted(){
				if(type == kDoit)
					doIt(false);
				else if(type == kUnDoit)
					undoIt(false);
				else 
					redoIt(false);
			}
		});
		effect.perform();
	}
    /**
     * The plain doIt applies the change immediately, while undoIt and redoIt animate by default.
     */
    public void doIt(){
    	doIt(false);
	}
	/**
	 * Passing true only starts the animation; the state changes later, when the callback re-enters
	 * with false.
	 */
	public void doIt(boolean steped) {
		if(steped)
			visualFeedback(fOldRotation,fNewRotation,kDoit);
		else{
			for(int i=0;i<effcetedPanel.length;i++)			
				effcetedPanel[i].setRotation(fNewRotation[i]);
			super.doIt();
			effcetedPanel[0].getDrawingPanel().repaint();
		}
	}
	public void undoIt() {
		undoIt(true);
	}
	public void undoIt(boolean steped) {		
		if(steped)
			visualFeedback(fNewRotation,fOldRotation,kUnDoit);
		else{
			for(int i=0;i<effcetedPanel.length;i++)			
				effcetedPanel[i].setRotation(fOldRotation[i]);
			super.undoIt();
			effcetedPanel[0].getDrawingPanel().repaint();
		}
	}
	public void redoIt() {
		redoIt(true);
	}
	public void redoIt(boolean steped) {
		if(steped)
			visualFeedback(fOldRotation,fNewRotation,kReDoit);
		else{
			for(int i=0;i<effcetedPanel.length;i++)			
				effcetedPanel[i].setRotation(fNewRotation[i]);
			super.redoIt();
			effcetedPanel[0].getDrawingPanel().repaint();
		}
	}
}
