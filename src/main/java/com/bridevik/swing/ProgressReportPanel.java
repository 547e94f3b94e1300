/*
 * Shows an icon to the left of a one-label status message inside a padded BorderLayout panel. The
 * icon defaults to an animated progress image loaded from the resource directory. setMessage
 * replaces the text and then calls Debug.brief_pause with the duration last set, which is zero by
 * default.
 */
package com.bridevik.swing;

import com.dordefen.shared.util.Debug;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProgressReportPanel extends JPanel {
	
	private JLabel message = null;
	private JLabel icon = null;
	private long messageDuration = 0;

	public ProgressReportPanel() {
		message = new JLabel("");
		icon = new JLabel();
		setLayout(new BorderLayout(8, 0));

		// set the icon
		setIcon("animatedProgress.gif");
		
		setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 10));

		add(icon, BorderLayout.WEST);
		add(message, BorderLayout.CENTER);
	}
	
	public void setIcon(String iconName) {
		if (iconName != null) {
			File file = new File(BridevikUtils.getResourceDir(), iconName);
			icon.setIcon(new ImageIcon(file.getAbsolutePath()));
		}
	}
	
	public void setMessage(String message) {
		this.message.setText(message);
		Debug.brief_pause(messageDuration);
	}
	
	public void setMessageDuration(long time) {
		messageDuration = time;
	}
	
	public JLabel getMessageLabel(){
		return message;
	}
}
