/*
 * Shows a modal welcome dialog with four choices: create a book, run the fast-track wizard, open a
 * saved book, or cancel. After the dialog closes, it runs the command for the chosen option. The
 * constructor builds the dialog through configDialog and makeContents. Each choice button carries
 * one of the int constants as its action command, and the shared ButtonListener parses it into
 * result and disposes the dialog. Because the dialog is modal, show blocks until then and
 * afterwards reads result to pick a command from CommandContext. An optional pricing button opens
 * a configured URL without closing the dialog.
 */
package com.bridevik.photobook.ui.dialog;

import com.dordefen.shared.swing.MyJDialog;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.main.AppFrame;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.BookNewCommand;
import com.bridevik.photobook.command.BookOpenCommand;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.InvokeEasyWizardCommand;
import com.bridevik.photobook.ui.common.Defaults;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class StartupDialog
{

	private AppFrame app;
	private MyJDialog dialog;
	/**
	 * The user's choice, one of the constants below; it is written only by ButtonListener and read
	 * by show and getResult once the modal dialog has closed.
	 */
	private int result;

	/**
	 * The values double as button action commands: String.valueOf(EDIT_BOOK) gives "2", which
	 * ButtonListener parses back to 2, so each value must stay distinct and a plain integer.
	 */
	private static final int UNDEFINED=-1;
	private static final int NEW_BOOK = 0;
	private static final int NEW_BOOK_WIZARD = 1;
	private static final int EDIT_BOOK = 2;
	private static final int CANCEL = 3;

	public StartupDialog()
	{
		// Parents the dialog on the main window taken from UIContext.
		this(UIContext.getInstance().getMainWindow());
	}

	public StartupDialog(AppFrame app)
	{
		// Set before the dialog is built, so closing the window without pressing a button leaves
		// UNDEFINED and show runs no command.
		result = UNDEFINED;

		this.app = app;
		configDialog();
	}

	public void show()
	{
		// Blocks here because the dialog is modal; by the time it returns, ButtonListener has
		// stored result if a button was pressed.
		dialog.show();

		// CANCEL and UNDEFINED match no branch, so cancelling or closing the window starts
		// nothing.
		if(result == NEW_BOOK)
		{
			// create a new book
			BookNewCommand newBook = CommandContext.getInstance().getBookNewCommand();
			newBook.doIt();
		}
		else if(result == EDIT_BOOK)
		{
			// edit an existing book
			BookOpenCommand openBook = CommandContext.getInstance().getBookOpenCommand();

			// The open command is driven through its ActionListener entry point with a synthetic
			// event whose source is this dialog, id 0 and command "open".
			openBook.actionPerformed(new ActionEvent(this, 0, "open"));
		}
		else if (result == NEW_BOOK_WIZARD)
		{
			InvokeEasyWizardCommand wizard = CommandContext.getInstance().getEasyWizardCommand();
			wizard.invoke();
		}
	}

	/**
	 * Only meaningful after show has returned; until a choice button is pressed it is UNDEFINED
	 * (-1).
	 */
	public int getResult()
	{
		return result;
	}

	private void configDialog()
	{
		dialog = MyJDialog.factoryMethod(app);
		// Modal so that show waits until a choice button hides and disposes the dialog.
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.getRootPane().setWindowDecorationStyle(JRootPane.QUESTION_DIALOG);
		dialog.setTitle(Messages.getString("WELCOME"));
		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(BorderLayout.CENTER, makeContents());

		// pack sizes the dialog from its contents first, so centerOnParent centres a real size.
		dialog.pack();
		dialog.centerOnParent();
	}

	/**
	 * Panel painted as two flat horizontal bands, a darker top over a lighter bottom, behind the
	 * transparent button row.
	 */
	class StartupDialogBackground extends JPanel
	{
		private final Color topColor = new Color(234, 234, 234);
		private final Color bottomColor = new Color(246, 246, 246);

		public StartupDialogBackground()
		{

		}


		@Override
		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D)g;

			Color oldColor = g2.getColor();

			g2.setColor(topColor);
			// The top band is a third of the height plus 18 pixels; for a 300-pixel panel it
			// covers y 0 to 118.
			g2.fill(new Rectangle2D.Double(0, 0, getWidth(), getHeight()/3+18));

			g2.setColor(bottomColor);
			// The lower band starts where the top band ends, at 118 for a 300-pixel panel, with a
			// height of 200.
			g2.fill(new Rectangle2D.Double(0, getHeight()/3+18, getWidth(), (getHeight()/3)*2));

			// Restores the caller's colour so later painting with this Graphics is unaffected.
			g2.setColor(oldColor);
		}
	}

	private JPanel makeContents()
	{
		JPanel root = new StartupDialogBackground();
		root.setLayout(new BorderLayout());

		JPanel center = new JPanel();
		// Transparent so the two-band background of root shows through behind the buttons.
		center.setOpaque(false);
		center.setLayout(new BoxLayout(center, BoxLayout.X_AXIS));

		JPanel bottom = new JPanel();
		// The bottom strip paints its own white fill over the banded background.
		bottom.setOpaque(true);
		bottom.setBackground(Color.WHITE);
		bottom.setLayout(new BorderLayout());
		bottom.setBorder(new EmptyBorder(8, 20, 8, 20));

		root.add(center, BorderLayout.CENTER);
		root.add(bottom, BorderLayout.SOUTH);

		//Create New Book Button
		JButton button = new JButton();
		// With no fill, border or focus ring, only the icon and its text are drawn.
		button.setContentAreaFilled(false);
		button.setBorderPainted(false);
		button.setFocusPainted(false);
		button.setText(Messages.getString("BOOK_CREATE_NEW"));
		// Places the text centred below the icon.
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setForeground(new Color(22, 80, 122));
		// Bold and two points larger than the button's default font.
		button.setFont(button.getFont().deriveFont(Font.BOLD, button.getFont().getSize2D() + 2));
        // Icons load from files in the resource directory; the rollover image replaces the icon
        // while the pointer is over the button.
        button.setIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "create_new_book.png").getAbsolutePath()));
        button.setRolloverIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "create_new_book_rollover.png").getAbsolutePath()));
        button.setRolloverEnabled(true);
		button.setActionCommand(String.valueOf(NEW_BOOK));
		button.addActionListener(new ButtonListener());
		// A huge maximum size lets the X_AXIS BoxLayout stretch the three buttons across the row
		// instead of keeping them at preferred size.
		button.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		center.add(button);

		//Create New Book Wizard Button
		button = new JButton();
		button.setContentAreaFilled(false);
		button.setBorderPainted(false);
		button.setFocusPainted(false);
		button.setText(Messages.getString("FAST_TRACK"));
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setForeground(new Color(22, 80, 122));
		button.setFont(button.getFont().deriveFont(Font.BOLD, button.getFont().getSize2D() + 2));
        button.setIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "create_new_book_fast_track.png").getAbsolutePath()));
        button.setRolloverIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "create_new_book_fast_track_rollover.png").getAbsolutePath()));
        button.setRolloverEnabled(true);
		// Command "1" makes show launch the wizard.
		button.setActionCommand(String.valueOf(NEW_BOOK_WIZARD));
		button.addActionListener(new ButtonListener());
		button.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		center.add(button);

		//Edit/Open Book Button
		button = new JButton();
		button.setContentAreaFilled(false);
		button.setBorderPainted(false);
		button.setFocusPainted(false);
		button.setText(Messages.getString("BOOK_OPEN_SAVED"));
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setForeground(new Color(22, 80, 122));
		button.setFont(button.getFont().deriveFont(Font.BOLD, button.getFont().getSize2D() + 2));
		button.setIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "open_saved_book.png").getAbsolutePath()));
        button.setRolloverIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "open_saved_book_rollover.png").getAbsolutePath()));
        button.setRolloverEnabled(true);
		// Command "2" makes show run the open command.
		button.setActionCommand(String.valueOf(EDIT_BOOK));
		button.addActionListener(new ButtonListener());
		button.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		center.add(button);

		//Cancel Button
		button = new JButton();
		button.setText(Messages.getString("CANCEL"));
		// Command "3" closes the dialog as CANCEL, which show ignores.
		button.setActionCommand(String.valueOf(CANCEL));
		button.addActionListener(new ButtonListener());
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		bottom.add(button, BorderLayout.EAST);

		// pricing information button, only when a pricing URL is configured
		final String pricingURL = PrivateLabelManager.getPricingInformationURL();
		if (pricingURL != null) {
			// Uses its own action rather than ButtonListener, so clicking opens the page but
			// leaves the dialog open and result unchanged.
			button = new JButton(new AbstractAction() {
				public void actionPerformed(ActionEvent e)
				{
					Porting.getPorting().openURL(pricingURL);
				}
			});
			button.setText(Messages.getString("PRICE_INFO"));
			button.setIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "help.png").getAbsolutePath()));
			// Placed left in the bottom strip, opposite the cancel button on the right.
			bottom.add(button, BorderLayout.WEST);
		}

		return root;
	}

	/**
	 * Builds a vertical variant of the contents: an instruction label, then the three choice
	 * buttons and cancel stacked with gaps of 20, 10, 10 and 20 pixels, all wired to
	 * ButtonListener with the same action commands.
	 */
	private JPanel _makeContents()
	{
		int padding = 10;
		JPanel root = JFactory.newJPanel();
		// Uniform 10-pixel margin on every side.
		root.setBorder(new EmptyBorder(padding, padding, padding, padding));

		root.setLayout(new BoxLayout(root, BoxLayout.Y_AXIS));

		//Text and Button Group
		JLabel instructions = new JLabel(Messages.getString("WHAT_TO_DO"));
		instructions.setHorizontalTextPosition(SwingConstants.CENTER);
		JPanel p1 = new JPanel();
		p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
		p1.add(instructions);
		p1.setAlignmentX(Component.CENTER_ALIGNMENT);
		root.add(p1);

		root.add(Box.createVerticalStrut(20));

		//Create New Book Button
		JButton button = new JButton();
		button.setText(Messages.getString("BOOK_CREATE_NEW"));
		button.setForeground(Defaults.getDefaultElementBorderColor());
		button.setFont(button.getFont().deriveFont(Font.BOLD, button.getFont().getSize2D() + 2));
		button.setIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "create_new_book.png").getAbsolutePath()));
		button.setActionCommand(String.valueOf(NEW_BOOK));
		button.addActionListener(new ButtonListener());
		button.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		root.add(button);

		root.add(Box.createVerticalStrut(10));

		//Create New Book Wizard Button
		button = new JButton();
		button.setText(Messages.getString("FAST_TRACK"));
		button.setForeground(Defaults.getDefaultElementBorderColor());
		button.setFont(button.getFont().deriveFont(Font.BOLD, button.getFont().getSize2D() + 2));
		button.setIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "create_new_book_fast_track.png").getAbsolutePath()));
		button.setActionCommand(String.valueOf(NEW_BOOK_WIZARD));
		button.addActionListener(new ButtonListener());
		button.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		root.add(button);

		root.add(Box.createVerticalStrut(10));

		//Edit/Open Book Button
		button = new JButton();
		button.setText(Messages.getString("BOOK_OPEN_SAVED"));
		button.setForeground(Defaults.getDefaultElementBorderColor());
		button.setFont(button.getFont().deriveFont(Font.BOLD, button.getFont().getSize2D() + 2));
		button.setIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "open_saved_book.png").getAbsolutePath()));
		button.setActionCommand(String.valueOf(EDIT_BOOK));
		button.addActionListener(new ButtonListener());
		button.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		root.add(button);

		root.add(Box.createVerticalStrut(20));

		//Cancel Button
		button = new JButton();
		button.setText(Messages.getString("CANCEL"));
		button.setActionCommand(String.valueOf(CANCEL));
		button.addActionListener(new ButtonListener());
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		root.add(button);

		return root;
	}



	/**
	 * Shared by every choice button: turns the action command back into the int choice, then hides
	 * and disposes the dialog so the modal show call returns.
	 */
	class ButtonListener implements ActionListener
	{
		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Throws NumberFormatException for a non-integer command, so any button wired here
			// must use one of the constants as its command.
			result = Integer.parseInt(e.getActionCommand());
			dialog.setVisible(false);
			dialog.dispose();
		}
	}


}
