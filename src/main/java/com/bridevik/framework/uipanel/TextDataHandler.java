/*
 * Handler for text items; BaseText sends double-clicks and edits here when one is set.
 */
package com.bridevik.framework.uipanel;

import com.dordefen.shared.util.StyledText;

import java.awt.event.MouseEvent;

public interface TextDataHandler extends DataHandler {
	
	public TextDataContainer getTextDataObject(StyledText text,int just);
	public boolean doDoubleClick(MouseEvent e);
	public boolean doEdit();
}
