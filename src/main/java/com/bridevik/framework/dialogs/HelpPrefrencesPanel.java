/*
 * Builds a preferences tab with two check boxes, each set from the UserPrefs passed in.
 * updatePrefs writes the current check box states back to a UserPrefs object. getPrefUI supplies
 * the label whose text the preferences dialog uses as this tab's title, and getPrefPanel supplies
 * the panel itself.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.utils.UserPrefs;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class HelpPrefrencesPanel extends JPanel implements PrefProvider {

	public static final String imageEnhnacmentPrefs = "HelpPrefs"; //$NON-NLS-1$
	
	JCheckBox showHelpCheckBox;
	JCheckBox dropShadowByDefaultCheckBox;

	public HelpPrefrencesPanel (UserPrefs prefs) {
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		
		JPanel controlsPanel = JFactory.newJPanel();
		// The single-column grid stacks its rows. The blank labels added below act as empty spacer
		// rows between the groups.
		controlsPanel.setLayout(new GridLayout2(0, 1, 2, 2));

		controlsPanel.add(JFactory.newJLabel(" ")); //$NON-NLS-1$
		JTextArea ta = JFactory.newStaticJTextArea();
		ta.setColumns(40);
		ta.setText(Messages.getString("EnhancmentPrefrencesPanel.ShowHelpText")); //$NON-NLS-1$
		controlsPanel.add(SwingTools.wrapAtNaturalSize(ta));
		showHelpCheckBox = JFactory.newJCheckBox(Messages.getString("EnhancmentPrefrencesPanel.ShowHelp")); //$NON-NLS-1$
		// A non-opaque check box lets the panel's background show through.
		showHelpCheckBox.setOpaque(false);
		showHelpCheckBox.setSelected( prefs.getShowHelpMessages());
		controlsPanel.add(showHelpCheckBox);
		
		controlsPanel.add(JFactory.newJLabel(" ")); //$NON-NLS-1$
		dropShadowByDefaultCheckBox = JFactory.newJCheckBox(Messages.getString("Prefrences.DefaultDropShadow")); //$NON-NLS-1$
		dropShadowByDefaultCheckBox.setOpaque(false);
		dropShadowByDefaultCheckBox.setSelected( prefs.getAutoDropShadow());
		controlsPanel.add(dropShadowByDefaultCheckBox);
	
		add(controlsPanel);
	}
	
	public Component getPrefUI() {
		return JFactory.newJLabel(Messages.getString("Prefrences.DefaultSettings")); //$NON-NLS-1$
	}
	
	public Component getPrefPanel() {
		return this;
	}
	
	/**
	 * Nothing is saved here. Only the two setters are called, so the caller decides when the prefs
	 * object is persisted.
	 */
	public void updatePrefs (UserPrefs prefs) {
		prefs.setShowHelpMessages(showHelpCheckBox.isSelected());
		prefs.setAutoDropShadow(dropShadowByDefaultCheckBox.isSelected());
	}
}
