/*
 * Base class for modal OK/Cancel dialogs. It records how the dialog was closed so that callers can
 * test isOkay after it is shown. doOk and doCancel both go through closeActionPerformed, which
 * stores the status and then hides and disposes the window. Subclasses override
 * closeActionPerformed to capture field values before disposal.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.MyJDialog;
import com.dordefen.shared.swing.MyStandardDialog;
import com.dordefen.shared.swing.OkCancelManager;
import com.dordefen.shared.util.Debug;

import java.awt.Dialog;
import java.awt.Frame;

public abstract class MyBaseDialog extends MyJDialog implements MyStandardDialog {
	
	public final static String newline = System.getProperty("line.separator"); //$NON-NLS-1$
	
	public final static int kCancel = 0;
	public final static int kOkay = 1;
	/**
	 * Stays kCancel unless doOk runs, so a dialog closed any other way reports cancel.
	 */
	private int fStatus = kCancel;
	
	public MyBaseDialog() {
	}

	public MyBaseDialog (Dialog dialog) {
		super (dialog);
	}
	
	public MyBaseDialog (Frame frame) {
		super (frame);
		new OkCancelManager (this, this);
	}
	
	public void setDialogInfo(String name) {
		setDialogInfo(name, true, false);
	}
	
	/**
	 * Packs and centres only after the title, resizability and modality are set, so the layout
	 * reflects the final configuration.
	 */
	public void setDialogInfo(String name, boolean isModal, boolean canResize) {
		validate();
		setTitle(name);
		setResizable(canResize);
		setModal(isModal);
		
		pack();
		centerOnParent();
	}
	
	public void doCancel() {
		closeActionPerformed(kCancel);
	}
	
	public boolean doOk() {
		closeActionPerformed(kOkay);
		return true;
	}

	/**
	 * Hiding a modal dialog returns control to the code that called setVisible(true). The status
	 * must therefore be stored before the dialog is hidden.
	 */
	protected void closeActionPerformed(int status) {
		fStatus = status;
		setVisible(false);
		dispose();
		Debug.brief_pause ();
	}
	
	public int getStarus() {
		return fStatus;
	}
	
	public boolean isOkay() {
		return fStatus == kOkay;
	}
}
