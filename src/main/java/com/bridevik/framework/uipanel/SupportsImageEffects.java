package com.bridevik.framework.uipanel;

import com.bridevik.framework.uipanel.feedback.ImagEffect;

import java.awt.image.BufferedImage;

public interface SupportsImageEffects {


	public void setEffect(ImagEffect currentEffect);
	
	/** Gets a BufferedImage for the purpose of applying an effect
	 * 
	 * 
	 * @return a BufferedImage 
	 */
	public BufferedImage getScreenImage();
	
	/** Tell the object to draw itself on top of all the others
	 * 
	 */
	public void repaintFromTop();
	
}
