/*
 * String constants for the settings XML: the default root element name and the attribute names for
 * type, value and raw name.
 */
package com.dordefen.shared.storage;

import com.dordefen.shared.util.BasicConstants;

public interface MySettingsConstants extends BasicConstants{
	static final String kDEFAULT_ROOT_ELEMENT = "Preferences";
	
	static final String k_type_attribute = "Type";
	static final String k_value_attribute = "Value";
	static final String k_raw_name_attribute = "RawName";
}
