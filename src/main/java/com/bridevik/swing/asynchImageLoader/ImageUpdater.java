/*
 * Callback that ImageLoader calls with each loaded item's info object.
 */
package com.bridevik.swing.asynchImageLoader;

public interface ImageUpdater {
	public void itemUpdater(Object info);
}
