/*
 * Fades an image-capable item in over a short time: the effect registers itself on the item, and a
 * Swing timer raises a transparency value and repaints the item until it reaches 1 or three
 * seconds pass. The item can read getTransparency and the stored images while it draws.
 */
package com.bridevik.framework.uipanel.feedback;

import com.bridevik.framework.uipanel.SupportsImageEffects;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class ImagEffect extends ItemEffect{
	
	SupportsImageEffects imageItem;
	float step = 0.125f;
	float transparency = 0.1f;
	Timer updateTimer;
	BufferedImage image = null;
	BufferedImage newImage = null;
	long startTime;
	
	public static final long kMaxTime = 3000;
	
	/**
	 * The constructor starts the timer at once, so callers need only create the object.
	 */
	public ImagEffect(SupportsImageEffects imageItemA,  BufferedImage baseImage, SuppoertEffects item){
		super(item);
		imageItem = imageItemA;
		image = baseImage;
		
		imageItem.setEffect(this);
		start();
	}
	
	public void start(){
		ActionListener visualTask = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Starting at 0.1 in steps of 0.125, the eighth tick reaches 1.1 and stops the
				// effect, about 80 ms at the 10 ms period.
				transparency += step;
				imageItem.repaintFromTop();
				if (transparency>=1.0 || ((new Date()).getTime()-startTime)>kMaxTime){
					stop();
				}
				
			}
		};
		updateTimer = new Timer(10, visualTask);
		updateTimer.setRepeats(true);
		startTime = (new Date()).getTime();
		updateTimer.start();
	}	
	
	public float getTransparency(){
		if (transparency>=1.0) stop();
		// The value is clamped so drawing never sees more than 1.
		return Math.min(transparency, 1.0f);
	}
	
	public BufferedImage getBaseImage(){
		return image;
	}

	public BufferedImage getNewImage(){
		return newImage;
	}
	
	public void setBaseImage(BufferedImage image){
		this.newImage = image;
	}
	
	public void stop(){
		// Detaching first lets the repaint queued on the event thread draw the item without the
		// effect.
		imageItem.setEffect(null);
		updateTimer.stop();
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				imageItem.repaintFromTop();
			}
		});
	}
	public boolean next(){
		return true;
	}
	
	public boolean done(){
		return true;
	}
	
	public BufferedImage sharpen(BufferedImage image){
	    return BaseImageTransforms.SharpenImage(image, 15, true, false);
	}

	
	public static void registerImageEffect(SupportsImageEffects imageItem, BufferedImage baseImage){
		if (imageItem!=null){
			new ImagEffect(imageItem, baseImage, null);
		}
	}
	
	public static void registerImageEffect(SupportsImageEffects imageItem){
		if (imageItem!=null){			
			// Uses the item's current screen image as the base image.
			registerImageEffect(imageItem, imageItem.getScreenImage());
		}
	}
	
	
}
