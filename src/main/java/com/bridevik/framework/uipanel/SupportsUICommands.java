/*
 * Commands an interactive drawing item answers: edit and single, double and right clicks, each
 * returning a boolean, plus its transferable data, drawing item, tooltip and whether it can
 * rotate, move internally, show controls or be edited.
 */
package com.bridevik.framework.uipanel;

import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;

public interface SupportsUICommands {

	public abstract boolean handleEdit();

	public abstract boolean handleSingleClick(MouseEvent e);
	
	public abstract boolean handleDoubleClick(MouseEvent e);
	
	public abstract boolean handleRightClick(MouseEvent e);

	// gets a transferable of the data object
	public abstract Transferable getAsTransferable();

	public abstract BaseDrawingItem getUIDrawingItem();

	public abstract String getToolTipText();

	public boolean canRotate();
	
	public boolean canMoveInteranly();
	
	public boolean canShowControls();

	public abstract boolean canEdit();
	
}
