/*
 * Startup and about window showing a language-specific splash image with a build and rights line
 * placed over it. In splash mode it adds a progress panel below the image and serves as a
 * ProgressReporter, so loading code can post messages and call finish. In about mode it shows an
 * OK button instead, and the progress calls do nothing. The constructor sizes, centers and shows
 * the window itself, and a mouse click closes it unless closing has been turned off.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJWindow;
import com.bridevik.Messages;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.ProgressReporter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public class SplashWindow extends SafeJWindow implements ProgressReporter {
	public static final int kSplashScreenMode = 1;
	public static final int kSAboutScreenMode = 2;

	/**
	 * Name of the property fired by finish; set by the last addPropertyChangeListener(String, ...)
	 * call and empty until then.
	 */
	public String property = "";
	Image splashIm;
	ProgressReportPanel progress = null;
	private boolean closingAllowed = true;

	public static SplashWindow factoryMethod(JFrame parent, String msg, int mode) {
		return factoryMethod(parent, msg, mode, "en");
	}

	public static SplashWindow factoryMethod(JFrame parent, String msg,
			int mode, String langCode) {
		return new SplashWindow(parent, msg, mode, langCode);
	}

	public SplashWindow(JFrame parent, String msg, int mode, String langCode) {
		super(parent);
		Container pane = getContentPane();
		pane.setLayout(new BorderLayout(0, 0));

		setSize(540, 400);

		// build and rights text placed over the image
		Font splashFont = new Font("SansSerif", Font.PLAIN, 11);

		Object[] args = { msg };
		String str = Messages.getString("SplashWindow.BuildRightsReserved",
				args);
		FontMetrics fm = getFontMetrics(splashFont);
		int w = fm.stringWidth(str);

		JLabel version = JFactory.newJLabel(str);

		version.setForeground(Color.blue);
		version.setFont(splashFont);
		version.setOpaque(false);
		// The text always ends at x=515 whatever its length; for w=200 the label sits at x=315
		// with width 216, leaving 16 pixels of slack.
		version.setLocation(515 - w, 370);
		version.setSize(w + 16, 20);
		pane.add(version);

		if (mode == kSplashScreenMode) {
			// Height grows by 32 pixels to make room for the progress panel added at the bottom.
			setSize(540, 432);
			// progress bar at bottom of window
			progress = new ProgressReportPanel();

			// set border
			Border outsideBorder = BorderFactory.createLineBorder(Color.GRAY);
			Border insideBorder = BorderFactory.createEmptyBorder(4, 4, 4, 4);
			Border compound = BorderFactory.createCompoundBorder(outsideBorder,
					insideBorder);

			progress.setBorder(compound);
			progress.setMessageDuration(0);
			progress.setOpaque(true);
			progress.setMessage(Messages.getString("SplashWindow.Loading"));
			pane.add(progress, BorderLayout.SOUTH);

		} else {
			// OK button to dismiss
			JButton OkButton = JFactory.newJButton(Messages.getString("OK"),
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							closeSplash();
						}
					});
			OkButton.setSize(72, 21);
			// x=234 with width 72 centers the button in the 540-pixel width, since 234 plus 36 is
			// 270.
			OkButton.setLocation(234, 370);
			pane.add(OkButton);

		}

		// splash image
		JLabel lbl = JFactory.newJLabel(new ImageIcon(PrivateLabelManager
				.getSplashScreenFile(langCode).getAbsolutePath()));
		lbl.setSize(540, 400);
		lbl.setOpaque(false);
		pane.add(lbl, BorderLayout.CENTER);

		// Clicks close the window only while closingAllowed is true. It starts true, so a caller
		// has to turn it off to keep the splash up during loading.
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				if (closingAllowed)
					closeSplash();
			}
		});

		// center on screen

		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle winDim = this.getBounds();
		// Centering uses the bounds at this point, so the taller 432-pixel window of splash mode
		// is accounted for.
		this.setLocation((screenDim.width - winDim.width) / 2,
				(screenDim.height - winDim.height) / 2);
		this.setVisible(true);
		this.toFront();
		updateSplashScreen();
	}

	private void closeSplash() {
		dispose();

	}

	/**
	 * The bring-to-front and repaint are queued with invokeLater, so they run on the Swing event
	 * thread whichever thread calls this.
	 */
	public void updateSplashScreen() {
		final SplashWindow sp = this;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				sp.toFront();
				sp.repaint();
			}
		});
	}

	public boolean isClosingAllowed() {
		return closingAllowed;
	}

	public void setClosingAllowed(boolean closingAllowed) {
		this.closingAllowed = closingAllowed;
	}

	/**
	 * Re-enables click-to-close and fires a change from 0 to 1 on the stored property name, which
	 * reaches the listener registered through addPropertyChangeListener.
	 */
	public void finish() {
		setClosingAllowed(true);
		this.firePropertyChange(this.property, 0, 1);
	}

	public void finish(boolean status) {
	}

	/**
	 * Both setters act only in splash mode; in about mode progress is null and they do nothing.
	 */
	public void setMessage(String message) {
		if (progress != null) {
			progress.setMessage(message);
			progress.repaint();
		}
	}

	public void setMessageDuration(long time) {
		if (progress != null)
			progress.setMessageDuration(time);
	}

	public void addPropertyChangeListener(String property,
			PropertyChangeListener listener) {
		this.property = property;
		super.addPropertyChangeListener(property, listener);
	}
}
