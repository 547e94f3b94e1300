/*
 * Asks the user to confirm downloading remote content, then runs the download while reporting
 * progress in the same dialog. The bottom area is a card panel. Pressing OK swaps its buttons for
 * a progress panel and passes fileName to the shared content updater, with this dialog as the
 * reporter. The updater's messages go to the progress panel. finish(boolean) closes the dialog as
 * OK on success or as cancel on failure. setFileName must be called before OK for the updater to
 * get a name.
 */
package com.bridevik.photobook.ui.dialog;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Dialog window used to prompt user to download remote content
 */
public class RemoteContentDialog extends MyBaseDialog implements ProgressReporter {
	private static final long serialVersionUID = 1L;

	//Action options
	public static final int CANCEL = 0;
	public static final int PROCEED = 1;
	
	//Labels
    private static final String CANCEL_MESSAGE = Messages.getString("CANCEL");
    private static final String PROCEED_MESSAGE = Messages.getString("OK");
    
    //Cardlayout
    static final String BUTTONPANEL = "buttons";
    /**
     * Card names used when the buttons are added to bottom and when doOK later shows the progress
     * card.
     */
    static final String TEXTPANEL = "message";
    
    //GUI components
    private JPanel bottom = new JPanel(new CardLayout());
    private JPanel buttonPanel = null;
    private ProgressReportPanel progressPanel = null;
    private JButton cancel = null;
    private JButton ok = null;
    private String fileName = null;

	/**
	 * Default constructor.
	 * @param parent
	 */
	public RemoteContentDialog(Frame parent) {
		super(parent);
		init();
	}
	
	private void init() {
		//message
		getContentPane().add(makeMessage(), BorderLayout.CENTER);
		
		buttonPanel = makeButtons();
		getContentPane().add(bottom, BorderLayout.SOUTH);
		progressPanel = new ProgressReportPanel();
		// Starts with a duration of 0; the reporter can change it through setMessageDuration.
		progressPanel.setMessageDuration(0);
		
		bottom.add(buttonPanel, BUTTONPANEL);
		bottom.add(progressPanel, TEXTPANEL);
		
		boolean modal = true;
		boolean resizable = false;
		setDialogInfo(Messages.getString("UPDATER_NEEDS_DOWNLOAD"), modal, resizable);
	}
	
	private JPanel makeMessage() {
		JPanel result = JFactory.newJPanel();
		result.setLayout(new BorderLayout());
		result.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		JTextArea message = JFactory.newStaticJTextArea();
		message.setColumns(40);
		message.setWrapStyleWord(true);
		message.setLineWrap(true);
		
		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString("UPDATER_CONTENT_REMOTE"));
		sb.append(Environment.NEWLINE);
		sb.append(Environment.NEWLINE);
		sb.append(Messages.getString("UPDATER_DOWNLOAD_CONFIRM"));
		
		message.setText(sb.toString());

		result.add(message, BorderLayout.CENTER);
		
		return result;
	}
	
	private JPanel makeButtons() {
		JPanel result = JFactory.newJPanel();
		result.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
		
		cancel = JFactory.newJButton(CANCEL_MESSAGE, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});

		ok = JFactory.newJButton(PROCEED_MESSAGE, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOK();
			}
		});
		
		//Order buttons according to the platform
		if (Porting.getPorting().getPlatform() == 1) {
			result.add(cancel);
			result.add(ok);
		}
		else {
			result.add(ok);
			result.add(cancel);
		}
		
		// Enter cancels rather than starting a download.
		getRootPane().setDefaultButton(cancel);
		return result;
	}
	
	/**
	 * Executed when the OK dialog button was pressed.
	 * Shows the progress panel and starts the content download.
	 * @return
	 */
	public boolean doOK() {
		CardLayout cl = (CardLayout)(bottom.getLayout());
		cl.show(bottom, TEXTPANEL);
		// The progress card is shown before the update starts, so messages the updater reports
		// land in a visible panel.
		execute();
		// Returns false without calling the base doOk, so the dialog stays open until
		// finish(boolean) closes it.
		return false;
	}

	private boolean execute() {
		boolean result = true;
		
		UIContext.getInstance().getContentUpdater().setReporter(this);
		UIContext.getInstance().getContentUpdater().update(fileName);

		return result;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setMessage(String message) {
		progressPanel.setMessage(message);
	}

	/**
	 * The no-argument finish leaves the dialog open; only finish(boolean) closes it.
	 */
	public void finish() {
	}

	public void setMessageDuration(long time) {
		progressPanel.setMessageDuration(time);
	}

	public void finish(boolean status) {
		// A true status closes through the base doOk. Otherwise the failure message is set and the
		// dialog closes through doCancel.
		if (status == Boolean.TRUE) {
			super.doOk();
		} else {
			setMessage(Messages.getString("UPDATER_DOWNLOAD_FAILED"));
			super.doCancel();
		}
	}

}
