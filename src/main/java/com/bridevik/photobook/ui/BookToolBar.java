/*
 * Builds the main toolbar from actions held by CommandContext: new, open, save and the fast-track
 * wizard always appear, while print, send-to-print, share and pricing buttons depend on
 * PrivateLabelManager checks. Two public static factories make the buttons: createButton gives
 * icon-only buttons whose action name becomes the tooltip, and createTextButton gives labelled
 * buttons in the menu font. init must be called to lay out and fill the bar.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJToolBar;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.utils.porting.Porting;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.UIManager;

public class BookToolBar extends SafeJToolBar {

	private static final long serialVersionUID = 1L;

	public void init() {
		setOpaque(false);
		// Left-aligned flow with 8 pixels between buttons and no vertical gap.
		this.setLayout(new FlowLayout(FlowLayout.LEFT , 8 , 0));
		setBorder(null);
		setRollover(true);

		addButtons();
	}

	private void addButtons() {
		JButton button = null;

		// A null icon name leaves whatever icon setAction took from the command; only a disabled
		// icon file can be added here.
		button = createButton(CommandContext.getInstance().getBookNewCommand(), null, null);
		add(button);

		button = createButton(CommandContext.getInstance().getBookOpenCommand(), null, null);
		add(button);

		button = createButton(CommandContext.getInstance().getBookSaveCommand(), null, "save_dis.png");
		add(button);

		if (PrivateLabelManager.canPrint()) {
			button = createButton(CommandContext.getInstance().getBookPrintCommand(), null, "printer_dis.png");
			add(button);
		}

		if (PrivateLabelManager.hasOfflineOrdering() || PrivateLabelManager.hasOnlineOrdering()) {
			// The label comes from PrivateLabelManager rather than the action name, because
			// createTextButton sets the text after the action.
			button = createTextButton(CommandContext.getInstance().getBookSendToPrintCommand(), PrivateLabelManager.getSendToText());
			button.setToolTipText(MessageFormat.format(Messages.getString("BOOK_PRINT_WITH_TOOLTIP"), PrivateLabelManager.getPartnerName()));
			button.setMargin(new Insets(4, 6, 4, 6));
			button.setForeground(new Color(39, 64, 139));
			add(button);
		}

		if (PrivateLabelManager.canShare()) {
			button = createTextButton(CommandContext.getInstance().getBookShareCommand(), Messages.getString("COMMAND_NAME_BOOK_EXPORT_SHARE"));
			button.setToolTipText(MessageFormat.format(Messages.getString("BOOK_SHARE_TOOLTIP"), PrivateLabelManager.getPartnerName()));
			button.setMargin(new Insets(4, 6, 4, 6));
			button.setForeground(new Color(39, 64, 139));
			add(button);
		}

		button = createTextButton(CommandContext.getInstance().getEasyWizardCommand(), Messages.getString("FAST_TRACK"));
		button.setToolTipText(UIManager.getString("COMMAND_NAME_INVOKE_EASY_WIZARD"));
		button.setMargin(new Insets(4, 6, 4, 6));
		button.setIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "wand_small.png").getAbsolutePath()));
		// Appends two spaces to the label, widening the button on the right of its text.
		button.setText(button.getText() + "  ");
		button.setForeground(new Color(39, 64, 139));
		add(button);

		final String pricingURL = PrivateLabelManager.getPricingInformationURL();
		// The pricing button is added only when a URL is configured; its action opens that URL
		// through Porting.
		if (pricingURL != null) {
			button = createTextButton(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					Porting.getPorting().openURL(pricingURL);
				}
			}, Messages.getString("PRICE_INFO"));
			button.setIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "help.png").getAbsolutePath()));
			button.setToolTipText(Messages.getString("PRICE_INFO"));
			button.setMargin(new Insets(4, 6, 4, 6));
			button.setForeground(new Color(39, 64, 139));
			add(button);
		}
	}

	public static JButton createTextButton(final Action action, final String text) {
		final JButton button = JFactory.newJButton();
		button.setToolTipText(button.getText());
		// setAction copies the action's properties onto the button, so the text is set afterwards
		// to override the action name.
		button.setAction(action);
		button.setText(text);
		Porting.getPorting().setButtonBackground(button, new Color(240,240,240));
		Porting.getPorting().setToolbarButtonsBorder(button);

		// Menu.font may be absent from the look and feel, in which case the button keeps its
		// default font.
		final Font f = UIManager.getFont("Menu.font");
		if (f!= null)
			button.setFont(f);

		return button;
	}

	public static JButton createButton(final Action action, final String iconName, String disabledIconName) {
		final JButton button = new JButton();
		// The action is set first so getText below returns the action name for the tooltip.
		button.setAction(action);

		if (iconName != null) {
			final File itsFile = new File(PhotoBookApp.getResourceDir(), iconName);
			button.setIcon(new ImageIcon(itsFile.getAbsolutePath()));
		}

		if (disabledIconName != null) {
			final File disFile = new File(PhotoBookApp.getResourceDir(), disabledIconName);
			button.setDisabledIcon(new ImageIcon(disFile.getAbsolutePath()));
		}

		// the action name becomes the tooltip, the button shows only its icon
		button.setToolTipText(button.getText());
		button.setText("");
		button.setContentAreaFilled(false);
		button.setOpaque(false);
		button.setMargin(new Insets(1, 1, 1, 1));
		button.setFocusPainted(false);
		Porting.getPorting().setToolbarButtonsRollOver(button);

		return button;
	}
}
