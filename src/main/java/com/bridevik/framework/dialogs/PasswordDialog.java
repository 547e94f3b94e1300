/*
 * Asks the user for a password in a modal dialog with OK and Cancel buttons. The typed characters
 * are turned into a String only when the dialog closes with OK. Otherwise the result stays null.
 * The static helpers build the dialog, show it, and return getPassword once the modal setVisible
 * call returns.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PasswordDialog extends MyBaseDialog {

	JPasswordField	password;
	String	result = null;

	public PasswordDialog (Frame parent, String message) {
		super (parent);
		
		JPanel panel = JFactory.newJPanel();
		getContentPane().add(panel);
		panel.setLayout(new BorderLayout(4, 4));
		JPanel main = JFactory.newJPanel();
		panel.add(main, BorderLayout.CENTER);
		main.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		main.add(JFactory.newJLabel(message));
		password = new JPasswordField(16);
		main.add(password);
		JPanel buttonsPart = JFactory.newJPanel();
		buttonsPart.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		panel.add(buttonsPart, BorderLayout.SOUTH);
		JButton CancelButton = JFactory.newJButton(Messages.getString("Cancel"), 
				new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						doCancel();
					}
				});
				JButton OkButton = JFactory.newJButton(Messages.getString("OK"), 
						new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						doOk();
					}
				});
				// Button order follows the platform value: Cancel first when it is 1, OK first
				// otherwise.
				if ( Porting.getPorting().getPlatform() == 1) {
					buttonsPart.add(CancelButton);
					buttonsPart.add(OkButton);			
				}
				else {
					buttonsPart.add(OkButton);
					buttonsPart.add(CancelButton);
				}
		setDialogInfo (Messages.getString("Password"), true, false); //$NON-NLS-1$
		pack();
		SwingTools.centerOnScreen(this, 10);
	}

	/**
	 * The field is read before the superclass disposes the dialog, and only for OK. A cancelled
	 * dialog therefore leaves result as null.
	 */
	protected void closeActionPerformed(int status) {
		if (status == MyBaseDialog.kOkay) {
			result = new String(password.getPassword());
		}	
		super.closeActionPerformed(status);
	}

	/**
	 * Returns null if the dialog was cancelled or has not been closed yet.
	 */
	public String getPassword() {
		return result;
	}

	public static String showPasswordDialog(Frame parentComponent) {
		return showPasswordDialog(parentComponent, Messages.getString("PasswordDialog.EnterPassword")); //$NON-NLS-1$
	}

	/**
	 * setVisible blocks because setDialogInfo made the dialog modal. getPassword therefore runs
	 * after the user has closed it.
	 */
	public static String showPasswordDialog(Frame parentComponent, String message) {
		PasswordDialog dialog = new PasswordDialog (parentComponent, message);
		dialog.setVisible(true);
		return dialog.getPassword();
	}
}
