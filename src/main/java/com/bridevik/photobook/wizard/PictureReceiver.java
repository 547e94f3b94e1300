/*
 * Lets wizard steps pass the chosen picture files to the object that collects them; EasyBookWizard
 * is one such receiver.
 */
package com.bridevik.photobook.wizard;

import java.util.Vector;

public interface PictureReceiver {

	public void setPictures(Vector pictures);
}
