/*
 * Builds move effects that animate a panel's child panels from a before state to an after state. A
 * caller takes preSnapShot, changes the panel, takes postSnapShot, then calls getItemEffects. That
 * method pairs each after item with a before item of the same kind and makes a MoveEffect from the
 * before bounds and rotation to the current ones.
 */
package com.bridevik.framework.uipanel.feedback;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.BaseText;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

public class FeedbackHelper {

	Vector pre;
	Vector post;
	Point mouse;
	public FeedbackHelper(Point mouseA){
		// A null mouse point falls back to the origin, which is the start point for items with no
		// match.
		mouse = mouseA == null? new Point(0, 0) :mouseA;
	}
	
	/**
	 * Only direct children that are BaseDrawingPanel are recorded; other components and nested
	 * children are ignored.
	 */
	private Vector getSnapShot(BaseDrawingPanel panel){
		Vector result = new Vector(10, 10);
		Component[] data = panel.getComponents();
		
		for (int i=0; i<data.length; i++){
			if (data[i] instanceof BaseDrawingPanel){
				result.add(new itemInfo((BaseDrawingPanel)data[i]));
			}
		}
		return result;
	}
	
	public void preSnapShot(BaseDrawingPanel panel){
		pre = getSnapShot(panel);
	}

	public void postSnapShot(BaseDrawingPanel panel){
		post = getSnapShot(panel);
	}
	
	/**
	 * Removes the first matching entry from source so each before item is used at most once;
	 * returns null when none is left.
	 */
	private itemInfo getNextMatch(Vector source, itemInfo item){
		itemInfo match;
		for (Iterator it=source.iterator(); it.hasNext();) {
			match = (itemInfo)it.next();
			if (item.doesMatch(match)){
				source.remove(match);
				return match;
			}
		}
		return null;
	}
	
	/**
	 * Both snapshots must be taken first. Matching consumes entries of pre, so a second call pairs
	 * fewer items. An unmatched item starts as a zero-size rectangle at the mouse point with
	 * rotation 0.
	 */
	public ItemEffect[] getItemEffects(){
		ItemEffect[] items = new ItemEffect[post.size()];
		itemInfo item;
		itemInfo match;
		int startRotation = 0;
		Rectangle startRect;

		int index = 0;
		BaseDrawingPanel panel;
		for (Iterator it=post.iterator(); it.hasNext();) {
			item = (itemInfo)it.next();
			match = getNextMatch(pre, item);
			
			startRect = new Rectangle(mouse);
			startRotation = 0;
			
			if (match!=null) {
				startRect = match.location;
				startRotation = match.rotation;
			}
		
			panel = item.getPanel();
			items[index++] = new MoveEffect(panel, startRect, panel.getBounds(), startRotation, panel.getRotation());
		}
		return items;
	}

	public class itemInfo{
		BaseDrawingPanel panel = null;
		Rectangle location = null;
		int rotation = 0;
		public itemInfo(BaseDrawingPanel c){
			panel = c;
			location = panel.getBounds();
			rotation = (panel).getRotation();
		}
		public BaseDrawingPanel getPanel(){
			return panel;
		}
		/**
		 * Return true if the panels contain the same kind of component 
		 * @param matchA the item to compare with
		 * @return true if both hold an image or both hold a text
		 */
		public boolean doesMatch(itemInfo matchA){
			// Panels holding any other kind of component never match.
			boolean result = false;
			BaseDrawingPanel matchPanel = (BaseDrawingPanel)matchA.getPanel();
			
			if (panel.getItsComponent() instanceof com.bridevik.framework.uipanel.BaseImage && 
					matchPanel.getItsComponent() instanceof com.bridevik.framework.uipanel.BaseImage){
				result = true;
			}
			else if (panel.getItsComponent() instanceof com.bridevik.framework.uipanel.BaseText && 
					matchPanel.getItsComponent() instanceof com.bridevik.framework.uipanel.BaseText){
				result = true;
			}
			
			return result;					
		}
	}
	
}
