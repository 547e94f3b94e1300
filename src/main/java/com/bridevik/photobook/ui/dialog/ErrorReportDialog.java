/*
 * Shows a wrapped message with Send and Cancel buttons; Send is the root pane's default button, so
 * Enter triggers it. Send runs the base OK handling first, then gives the reason stored by
 * setReason to an ErrorReportMailer and reports the outcome in a message box over the owner
 * window.
 */
package com.bridevik.photobook.ui.dialog;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.util.ErrorReportMailer;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Tells the user about an error and offers to mail the logs with the reason as an error report.
 */
public class ErrorReportDialog extends MyBaseDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null unless setReason is called before Send; it is handed to the mailer unchanged.
	 */
	private String reason = null;

	public ErrorReportDialog(Frame parent, String message)
	{
		super(parent);

		JTextArea text = JFactory.newStaticJTextArea(message);
		text.setColumns(40);
		text.setWrapStyleWord(true);
		text.setLineWrap(true);
		text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(text, BorderLayout.CENTER);

		JButton send = JFactory.newJButton(Messages.getString("ERROR_REPORT_SEND"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOk();
			}
		});
		JButton cancel = JFactory.newJButton(Messages.getString("CANCEL"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		JPanel buttons = JFactory.newJPanel();
		// Platform code 1 places Cancel before Send; any other value places Send first.
		if (Porting.getPorting().getPlatform() == 1) {
			buttons.add(cancel);
			buttons.add(send);
		} else {
			buttons.add(send);
			buttons.add(cancel);
		}
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(send);

		setDialogInfo(Messages.getString("ERROR_REPORT_TITLE"));
	}

	public void setReason(String reason)
	{
		this.reason = reason;
	}

	/**
	 * The base OK handling runs before the mail is sent, so the result box appears after it. A
	 * successful send shows an information message, a failure a warning, and the return value is
	 * whether the mailer reported success.
	 */
	public boolean doOk()
	{
		super.doOk();
		ErrorReportMailer mailer = new ErrorReportMailer();
		mailer.setReason(reason);
		boolean sent = mailer.sendErrorReport();
		SwingTools.showMessageDialog(getOwner(), Messages.getString(sent ? "ERROR_REPORT_SENT" : "ERROR_REPORT_FAILED"),
				Messages.getString("ERROR_REPORT_TITLE"), sent ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
		return sent;
	}
}
