/*
 * Saves a changed language choice into the user preferences and then shows an information dialog
 * over the main window, titled with the preferences menu text.
 */
package com.bridevik.photobook.ui.dialog;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.swing.LanguageSelectionPanel;

import javax.swing.JOptionPane;

/**
 * Preferences page choosing the language of the program; the new language is used after a
 * restart.
 */
public class BookLanguageSelectionPanel extends LanguageSelectionPanel
{
	private static final long serialVersionUID = 1L;

	public void updatePrefs(UserPrefs userPrefs)
	{
		// Nothing is saved or shown when no language is chosen (code null) or the choice matches
		// the current one, so closing the preferences without a change stays silent.
		if (code != null && hasLanguageChanged()) {
			userPrefs.setUserLang(code);
			handleLanguageChange();
		}
	}

	public void handleLanguageChange()
	{
		SwingTools.showMessageDialog(UIContext.getInstance().getMainWindow(), kLanguaheSwitchWarning,
				Messages.getString("MENU_ELEMENT_PREFERENCES"), JOptionPane.INFORMATION_MESSAGE);
	}
}
