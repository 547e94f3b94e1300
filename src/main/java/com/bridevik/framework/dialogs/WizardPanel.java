/*
 * Contract for one wizard page: its component, position, successor page and closing behaviour.
 */
package com.bridevik.framework.dialogs;

import javax.swing.JComponent;

public interface WizardPanel {
	JComponent getPanel();
	int getIndex();
	boolean hasNext();
	WizardPanel next();
	void aboutToClose();
	int getClosingStatus();
	boolean willDialogClose();
	void wizrdResized();
}
