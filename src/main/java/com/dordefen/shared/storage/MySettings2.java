/*
 * Implements the save and load of MySettings as a conversion between the map and a tree of Token
 * objects, leaving the writing and reading of that tree to subclasses through do_write and
 * do_load. save gives each non-null entry to a MySerializer built with the shared translators and
 * the current flags, and adds the returned child tokens under a root named root_element_name. load
 * does the reverse, putting each decoded child back into the map under its token's name.
 */
package com.dordefen.shared.storage;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyComparator;

import java.io.Reader;
import java.io.Writer;
import java.util.Collections;
import java.util.Vector;

public abstract class MySettings2 extends com.dordefen.shared.storage.MySettings {
	public MySettings2() {
		super();
	}

	public MySettings2(String root_element) {
		super(root_element);
	}

	public MySettings2(boolean fUseContentNotValue, String root_element) {
		super(fUseContentNotValue, root_element);
	}

	public MySettings2(boolean fUseContentNotValue) {
		super(fUseContentNotValue);
	}

	protected abstract void do_write(Writer writer, Token result)
			throws Exception;

	protected void save(Writer writer) throws Exception
	{
		MySerializer serializer = new MySerializer(translators, false,
				use_content_not_value, ignore_missing_values);
		Token result = Token.factoryMethodData(root_element_name, null);
		result.setAttribute("use_content_not_value",
				use_content_not_value ? "true" : "false");
		// Keys are copied into a Vector so they can be sorted; each one is then cast to String, so
		// a non-String key throws ClassCastException.
		Vector keys = new Vector(keySet());

		if (com.dordefen.shared.storage.MySettings.isDoSort()) {
			Collections.sort(keys, MyComparator.kToStringIgnoreCase);
		}
		for (int i = 0; i < keys.size(); i++) {
			String key = (String)keys.get(i);
			Object value = get(key);
			// Entries whose value is null are skipped, so they are absent from the output.
			if (value == null) {
				continue;
			}
			Token child = serializer.encode(key, value);

			// An entry the serializer cannot encode is logged and left out instead of failing the
			// whole save.
			if (child == null) {
				Debug.debug("couldn't encode: " + Debug.getType(value) + " ("
						+ value + ")");
			}
			else if (child != null) {
				result.addChild(child);
			}
		}
		do_write(writer, result);
	}

	protected abstract Token do_load(Reader reader) throws Exception;

	public void load(Reader reader) throws Exception {
		Token xml = do_load(reader);
		if (xml == null) {
			return;
		}
		// Saved here and restored in finally, so a file's use_content_not_value attribute governs
		// decoding of that file only and never changes this object's setting for later saves.
		boolean old_use_content_not_value = use_content_not_value;
		try {
			String s = xml.getAttribute("use_content_not_value");
			if (s != null) {
				auto_detected_use_content_not_value = true;
				use_content_not_value = (s.equalsIgnoreCase("true"));
			}
			MySerializer serializer = new MySerializer(translators, false,
					use_content_not_value, ignore_missing_values);
			// With ignore_root_element_name false, a root named differently from
			// root_element_name, e.g. "Config" against "Preferences", throws before any entry is
			// stored.
			if ((!ignore_root_element_name)
					&& (xml.getDataName().compareTo(root_element_name) != 0)) {
				throw new Exception("Bad File (" + ignore_root_element_name
						+ ") (" + xml.getDataName() + " != "
						+ root_element_name + ").");
			}
			else {
				Vector children = xml.getChildren();

				for (int i = 0; i < children.size(); i++) {
					Token child = (Token)children.elementAt(i);
					String name = child.getDataName();
					Object result = serializer.decode(child);
					// Null decode results are not stored, and decoded entries are added on top of
					// existing ones instead of replacing the whole map.
					if (result != null) {
						put(name, result);
					}
				}
			}

		}
		finally {
			use_content_not_value = old_use_content_not_value;
		}
	}
}
