package com.bridevik.framework.uipanel;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

public interface ImageDataHandler extends DataHandler {
	
	//draws the image for pdf output
	public void pdfDrawImage(Graphics g)throws Exception;
	public boolean doDoubleClick(MouseEvent e);
	
}
