/*
 * Shows the available themes in a selector above a card panel that first holds OK and Cancel and
 * switches to a progress panel once OK is pressed. OK builds a ThemeApplyCommand with this dialog
 * as its ProgressReporter, so the command's messages land in the progress panel and its finish
 * calls close the dialog through the base class's OK or Cancel handling. The OK button's enabled
 * state follows the selector's "selection" property events.
 */
package com.bridevik.photobook.ui.dialog;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.command.ThemeApplyCommand;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.ui.ThemeSelector;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Lets the user pick a theme and formats the open book with it, showing the progress until the
 * formatting ends.
 */
public class BookThemeDialog extends MyBaseDialog implements ProgressReporter, PropertyChangeListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Card names of the bottom panel; doOk shows TEXTPANEL, which hides the buttons while the
	 * theme is being applied.
	 */
	static final String BUTTONPANEL = "buttons";
	static final String TEXTPANEL = "message";

	private ThemeSelector selector = new ThemeSelector();
	private JPanel bottom = new JPanel(new CardLayout());
	private ProgressReportPanel progressPanel = new ProgressReportPanel();
	/**
	 * Set by makeButtons, which the constructor calls; propertyChange and makeButtons both use it.
	 */
	private JButton ok = null;

	public BookThemeDialog(Frame parent) {
		super(parent);

		BookThemeDAO dao = new BookThemeDAO();
		dao.setThumbnailSize(new Dimension(145, 115));
		selector.setListData(dao.retrieveThemes());
		selector.setup();
		selector.addPropertyChangeListener("selection", this);
		selector.setPreferredSize(new Dimension(480, 360));
		selector.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		getContentPane().add(selector, BorderLayout.CENTER);

		progressPanel.setMessageDuration(0);
		bottom.add(makeButtons(), BUTTONPANEL);
		bottom.add(progressPanel, TEXTPANEL);
		getContentPane().add(bottom, BorderLayout.SOUTH);

		setDialogInfo(Messages.getString("COMMAND_NAME_APPLY_BOOK_THEME"));
	}

	private JPanel makeButtons() {
		JPanel result = JFactory.newJPanel();
		result.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
		JButton cancel = JFactory.newJButton(Messages.getString("CANCEL"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		ok = JFactory.newJButton(Messages.getString("OK"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOk();
			}
		});
		// Starts enabled only if the selector already has a selection; from then on propertyChange
		// keeps it in step.
		ok.setEnabled(selector.getSelection() != null);
		// When the platform code is 1 Cancel is placed before OK; for every other value OK comes
		// first.
		if (Porting.getPorting().getPlatform() == 1) {
			result.add(cancel);
			result.add(ok);
		} else {
			result.add(ok);
			result.add(cancel);
		}
		return result;
	}

	/**
	 * Overrides the base OK: with nothing selected it returns false and leaves the dialog open.
	 * Otherwise it shows the progress card and runs the command, without closing the dialog;
	 * closing is left to the finish methods below.
	 */
	public boolean doOk() {
		BookTheme theme = (BookTheme) selector.getSelection();
		if (theme == null)
			return false;
		((CardLayout) bottom.getLayout()).show(bottom, TEXTPANEL);
		ThemeApplyCommand command = new ThemeApplyCommand(Messages.getString("COMMAND_NAME_APPLY_BOOK_THEME"));
		command.setTheme(theme);
		command.setReporter(this);
		command.doIt();
		return true;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Expects the new value of the "selection" event to be a Boolean; true enables OK, false
		// disables it.
		ok.setEnabled(((Boolean) evt.getNewValue()).booleanValue());
	}

	public void setMessage(String message) {
		progressPanel.setMessage(message);
	}

	public void setMessageDuration(long time) {
		progressPanel.setMessageDuration(time);
	}

	/**
	 * Calls the base class's OK handling directly, skipping this class's doOk, so finishing does
	 * not start the command again.
	 */
	public void finish() {
		super.doOk();
	}

	/**
	 * A failed run closes the dialog as a cancel, a successful one as OK.
	 */
	public void finish(boolean success) {
		if (success)
			super.doOk();
		else
			super.doCancel();
	}
}
