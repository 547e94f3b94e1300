/*
 * Operations an animated item must offer so effects can move, rotate and repaint it.
 */
package com.bridevik.framework.uipanel.feedback;

import java.awt.Rectangle;

public interface SuppoertEffects {
	
	public void setRotation(int angle);
	public void repaint();
	public void setBounds(Rectangle bounds);

}
