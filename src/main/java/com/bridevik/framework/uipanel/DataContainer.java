package com.bridevik.framework.uipanel;

import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;

public interface DataContainer {
	
	/** Get the data object set in the container
	 * @return a Transferable version of the data
	 */
	public Transferable getAsTransferable();
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone();

	
	public void setRotationAngle(int angle);
	public int getRotationAngle();
	/**
	 * Moves the container by or to the given coordinates.
	 */
	public void move(int x, int y);
	public void setBounds(Rectangle r);
	public Rectangle getBounds();
	
	public Integer getLayer() ;
	public void setLayer(Integer newVal);

	
}
