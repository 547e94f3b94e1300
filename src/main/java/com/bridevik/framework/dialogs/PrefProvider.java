/*
 * Contract for one preferences tab: its title component, its panel, and writing edited values
 * back.
 */
package com.bridevik.framework.dialogs;

import com.bridevik.framework.utils.UserPrefs;

import java.awt.Component;

public interface PrefProvider {
	Component getPrefUI();
	Component getPrefPanel();
	void updatePrefs(UserPrefs userPrefs);
}
