/*
 * Shows a modal preferences dialog with one tab per PrefProvider. Each tab is titled from the
 * provider's getPrefUI and shows its getPrefPanel. Edits stay in the provider panels until OK. At
 * that point every provider writes into the shared UserPrefs, the prefs are saved once, and then
 * the dialog closes. Cancel closes without writing anything.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class UserPrefsUI extends MyBaseDialog {
	
	Dimension wSize = new Dimension(480, 320);

	JButton cancelButton = JFactory.newJButton();
	JButton okButton = JFactory.newJButton();
	PrefProvider [] prefInfoProviders;
	UserPrefs userPrefs;
	
	/**
	 * Runs the base class's no-argument constructor, so this dialog gets no parent frame from the
	 * base class.
	 */
	public UserPrefsUI(JFrame frame, String name, PrefProvider [] prefProviders, UserPrefs prefs) {
		
		prefInfoProviders = prefProviders;
		userPrefs = prefs;
		
		JPanel mainPanel = JFactory.newJPanel();
		mainPanel.setLayout(new BorderLayout(3, 3));
		getContentPane().add(mainPanel);

		JPanel buttonsPart = JFactory.newJPanel();
		buttonsPart.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
		mainPanel.add(buttonsPart, BorderLayout.SOUTH);
		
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

				// Cancel sits before OK when the platform value is 1, and after it otherwise.
				if ( Porting.getPorting().getPlatform() == 1) {
					buttonsPart.add(CancelButton);
					buttonsPart.add(OkButton);			
				}
				else {
					buttonsPart.add(OkButton);
					buttonsPart.add(CancelButton);
				}
		
		JPanel prefsPanel = JFactory.newJPanel();
		prefsPanel.add(buildPrefsPanel(prefProviders));
		mainPanel.add(prefsPanel, BorderLayout.CENTER);
				
		setDialogInfo (name);
	}
	
	public void doCancel() {
		super.doCancel();
	}
	
	/**
	 * The order matters: every provider writes its values before save, so a single save stores all
	 * tabs. Closing comes last.
	 */
	public boolean doOk() {
		for (int i = 0; i < prefInfoProviders.length; i++)
			prefInfoProviders[i].updatePrefs(userPrefs);
		userPrefs.save();
		return super.doOk();
	}
	
	/**
	 * A JLabel title yields its text. Any other component falls back to toString for the tab name.
	 * The tabbed pane is fixed at 480 by 320 for its size, preferred size and minimum size.
	 */
	private Component buildPrefsPanel(PrefProvider [] prefProviders) {
		JTabbedPane panel = JFactory.newJTabbedPane();
		for (int i = 0; i < prefProviders.length; i++) {
			Component label = prefProviders[i].getPrefUI();
			String name;
			if (label instanceof JLabel) {
				name = ((JLabel)label).getText();
			}
			else {
				name = label.toString();
			}
			panel.addTab(name, prefProviders[i].getPrefPanel());
		}
		panel.setSize(wSize);
		panel.setPreferredSize(wSize);
		panel.setMinimumSize(wSize);
		return panel;
	}
}
