/*
 * Contract for an item that paints and prints itself, accepts PropertyChangeListeners and reports
 * whether it is a default placeholder.
 */
package com.bridevik.framework.uipanel;

import java.awt.Graphics;
import java.beans.PropertyChangeListener;

public interface ShadowItem {
	public static String kneedRepaint = "needRepaint";

	public abstract void paintComponent(Graphics g);
	public abstract void printComponent(Graphics g);

	public abstract void addPropertyChangeListener(PropertyChangeListener listener);
	public abstract void removePropertyChangeListener(PropertyChangeListener listener);
	
	public abstract boolean isDefaultPlaceHolder();
}
