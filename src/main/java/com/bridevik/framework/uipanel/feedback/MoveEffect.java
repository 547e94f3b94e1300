/*
 * Animates an item's bounds and rotation from a start state to an end state in fixed steps. Each
 * next call moves every field one step closer and snaps to the target once it is within a step.
 * Stop jumps straight to the end state.
 */
package com.bridevik.framework.uipanel.feedback;

import java.awt.Rectangle;

public class MoveEffect extends ItemEffect{

	private int rStep = 5;
	private int mStep = 9;
	boolean hasMove;
	boolean hasRotation; 
	
	Rectangle startBounds;
	Rectangle endBounds;
	int startAngle;
	int endAngle;

	float moveXStep;
	float moveYStep;
	float moveWidthStep;
	float moveHeightStep;

	Rectangle stateBounds;	
	
	int rotationStep;

	public MoveEffect(SuppoertEffects item, Rectangle startBounds, Rectangle endBounds){
		this(item, startBounds, endBounds, 0, 0);
	}
	
	public MoveEffect(SuppoertEffects item, int startAngle, int endAngle){
		this(item, null, null, startAngle, endAngle);
	}

	public MoveEffect(SuppoertEffects item, Rectangle startBounds, Rectangle endBounds, int startAngle, int endAngle){
		super(item);
		this.startBounds = startBounds;
		this.endBounds = endBounds;
		// Angles are folded into 0 to 359; for example, -90 becomes 270.
		this.startAngle =  (360+startAngle)%360;
		this.endAngle = (360+endAngle)%360;
		
		hasMove = startBounds != null && endBounds != null;
		hasRotation = startAngle != endAngle;

		//set rotation step
		if (hasRotation){
			if (endAngle > startAngle){
				rotationStep = Math.abs(startAngle-endAngle) > 180 ?  -rStep:rStep;
			}
			else{
				rotationStep = Math.abs(360-startAngle+endAngle) > 180 ?  -rStep : rStep;
			}
		}
		//get move step
		if (hasMove){
			// Each dimension moves in mStep equal parts; for example, x going from 0 to 90 gives a
			// step of 10.
			moveXStep = roundStep((float)(endBounds.x - startBounds.x)/mStep);
			moveYStep = roundStep((float)(endBounds.y - startBounds.y)/mStep) ;
			moveWidthStep = roundStep((float)(endBounds.width - startBounds.width)/mStep);
			moveHeightStep = roundStep((float)(endBounds.height - startBounds.height)/mStep);
		}				
	}
	
	private float roundStep(float step){
		// Nonzero steps below one pixel become 1 or -1 so integer positions still advance; for
		// example, a width change of 4 over 9 steps gives 0.44, which becomes 1.
		return (step != 0.0f && Math.abs(step)<1.0) ? ((step>0f)? 1 : -1)  :  step;
	}

	public void start(){
		if (hasRotation) item.setRotation(startAngle);
		if (hasMove) item.setBounds(startBounds);
	}
	
	public void stop(){
		if (hasRotation) item.setRotation(endAngle);
		if (hasMove) item.setBounds(endBounds);
	}
	
	/**
	 * Returns end once the next step would reach or pass it; for example, 80 moving toward 90 with
	 * step 10 gives 90.
	 */
	private int pinPoint(int start, int end, float step){
		int result = end;
		if (start!=end) result = (Math.abs(start+step-end) <= Math.abs(step))?end : (int)(start+step);
		return result;
	}

	public boolean next(){
		if (! done()){
			if (hasRotation){
				// Snaps to endAngle when the next step lands within the step plus 3 degrees; for
				// example, from 0 toward 10 with step 5 the next angle 5 is within 8, so it
				// becomes 10.
				startAngle  = (Math.abs((360+startAngle+rotationStep)%360-endAngle) <= Math.abs(rotationStep)+3)?endAngle : (360+startAngle + rotationStep)%360;
				item.setRotation(startAngle);				
			}
			if (hasMove){
				Rectangle r = new Rectangle(endBounds);	
				r.x = pinPoint(startBounds.x, endBounds.x, moveXStep);
				r.y = pinPoint(startBounds.y, endBounds.y, moveYStep);
				r.width = pinPoint(startBounds.width, endBounds.width, moveWidthStep);
				r.height = pinPoint(startBounds.height, endBounds.height, moveHeightStep);
				startBounds = r;
				item.setBounds(r);
			}
		}
		return done();
	}
	/**
	 * When both move and rotation apply, the bounds test decides the result.
	 */
	public boolean done(){
		boolean finished = true;
		if (hasRotation) finished = Math.abs((360+startAngle+rotationStep)%360-endAngle) <= Math.abs(rotationStep)+3;
		if (hasMove) finished = startBounds.equals(endBounds);
		return finished;
	}
	
	public void setMStep(int step){mStep = step;}
	public void setRStep(int step){rStep = step;}
}
