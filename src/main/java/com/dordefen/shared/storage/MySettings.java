/*
 * Holds settings as map entries and turns them into XML text and back, leaving the actual writing
 * and parsing to subclasses through the abstract save(Writer) and load(Reader). Every save
 * overload (to a StringWriter, String, bytes, stream, file or storage adapter) builds on
 * save(Writer), and every load overload ends in load(Reader), with load(File) choosing between an
 * EncryptedFileInputStream and a plain reader. Flags such as ignore_missing_values and
 * ignore_root_element_name are set on the instance before a load or save runs; getXMLValue and
 * setXMLValue turn on all three lenient flags before a one-off read or write of a file. A static
 * list of translators, seeded with FTPLoginToken.kTranslator when the class loads, is shared by
 * every instance.
 */
package com.dordefen.shared.storage;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.FTPLoginToken;
import com.dordefen.shared.util.MyMap;
import com.dordefen.shared.util.io.EncryptedFileInputStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public abstract class MySettings extends MyMap implements MySettingsConstants {
	/**
	 * Static, so it applies to every instance at once; MySettings2.save reads it through isDoSort
	 * to decide whether keys are sorted case-insensitively before writing.
	 */
	protected static boolean doSort = true;

	public static void setSortEnabled(boolean doSort) {
		MySettings.doSort = doSort;
	}

	public static boolean isDoSort() {
		return doSort;
	}

//	get a MySettings object
	public static final MySettings factoryMethod() {
		return new com.dordefen.shared.storage.MySettings1();
	}

//	get a MySettings object
	public static final MySettings factoryMethod(String root_element) {
		return new com.dordefen.shared.storage.MySettings1(root_element);
	}

//	get a MySettings object
	public static final MySettings factoryMethod(boolean fUseContentNotValue,
			String root_element) {
		return new com.dordefen.shared.storage.MySettings1(fUseContentNotValue,
				root_element);
	}

//	get a MySettings object
	public static final MySettings factoryMethod(boolean fUseContentNotValue) {
		return new com.dordefen.shared.storage.MySettings1(fUseContentNotValue);
	}

	/**
	 * Passed to the serializer that MySettings2 builds for both save and load; it starts false and
	 * setIgnoreMissingValues can only turn it on, never back off.
	 */
	protected boolean ignore_missing_values = false;

//	if there are missing values they will be ignored instead of raising an exception
//	should only be use in limited cases
	public final void setIgnoreMissingValues() {
		ignore_missing_values = true;
	}

	protected final boolean getIgnoreMissingValues() {
		return ignore_missing_values;
	}

	/**
	 * Starts false; getXMLValue and setXMLValue switch it on before loading.
	 */
	protected boolean convert_unknown_to_map = false;

	public final void setConvertUnknownToMap(boolean b) {
		convert_unknown_to_map = b;
	}

	public final void setConvertUnknownToMap() {
		setConvertUnknownToMap(true);
	}

//	if set, a root element name that differs from root_element_name is not an error.
	protected boolean ignore_root_element_name = true;

	/**
	 * Passing false makes MySettings2.load throw when the loaded root's name differs from
	 * root_element_name; the field itself defaults to true.
	 */
	public final void setIgnoreRootElementName(boolean b) {
		ignore_root_element_name = b;
	}

	public final void setIgnoreRootElementName() {
		setIgnoreRootElementName(true);
	}

//	convert all keys to lower case
	public void toLowerCaseKeys() {
		// Walks a Vector copy of the key set because entries are removed and re-added inside the
		// loop, which would otherwise change the set under the iterator. Non-String keys are left
		// as they are. If two keys differ only in case, e.g. "Name" and "name", whichever is
		// handled later overwrites the other's value.
		Object key, value;
		Set keys = keySet();
		Iterator it = new Vector(keys).iterator();
		while (it.hasNext()) {
			key = it.next();
			if (key instanceof String) {
				value = get(key);
				remove(key);
				key = new String((String)key).toLowerCase();
				put(key, value);
			}
		}
	}

//	typed access to a single entry of a MySettings object
	public static abstract class KeyedValue {
		public final String key;

		public final MySettings props;

		public KeyedValue(MySettings props, String key) {
			this.key = key;
			this.props = props;
		}

		/**
		 * Each subclass returns its typed getValue result here, so a caller can read any
		 * KeyedValue without knowing its type.
		 */
		public abstract Object getRawValue();
	}

	public static class KeyedFile extends KeyedValue {
		public KeyedFile(MySettings props, String key) {
			super(props, key);
		}

		public Object getRawValue() {
			return getValue();
		}

		/**
		 * Returns null both when the key is absent and when the stored value is not a File; only
		 * the second case logs the key and the ClassCastException.
		 */
		public File getValue() {
			try {
				return (File)props.get(key);
			}
			catch (ClassCastException e) {
				Debug.debug("key", key);
				Debug.debug(e);
				return null;
			}
		}

		public void setValue(File file) {
			props.put(key, file);
		}
	}

	public static class KeyedString extends KeyedValue {
		/**
		 * Returned by getValue when the key is missing, maps to null, or holds a non-String; it is
		 * null when the two-argument constructor is used.
		 */
		private final String kDefault;

		public KeyedString(MySettings props, String key) {
			super(props, key);
			kDefault = null;
		}

		public KeyedString(MySettings props, String key, String kDefault) {
			super(props, key);
			this.kDefault = kDefault;
		}

		public Object getRawValue() {
			return getValue();
		}

		public String getValue() {
			try {
				String result = (String)props.get(key);
				if (result == null) {
					result = kDefault;
				}
				return result;
			}
			catch (ClassCastException e) {
				Debug.debug("key", key);
				Debug.debug(e);
				return kDefault;
			}
		}

		public void setValue(String s) {
			props.put(key, s);
		}
	}

	/**
	 * Same read rules as KeyedFile: a missing key or a value that is not a Number gives null.
	 */
	public static class KeyedNumber extends KeyedValue {
		public KeyedNumber(MySettings props, String key) {
			super(props, key);
		}

		public Object getRawValue() {
			return getValue();
		}

		public Number getValue() {
			try {
				return (Number)props.get(key);
			}
			catch (ClassCastException e) {
				Debug.debug("key", key);
				Debug.debug(e);
				return null;
			}
		}

		public void setValue(Number n) {
			props.put(key, n);
		}
	}

	public static class KeyedVector extends KeyedValue {
		public KeyedVector(MySettings props, String key) {
			super(props, key);
		}

		public Object getRawValue() {
			return getValue();
		}

		public Vector getValue() {
			try {
				return (Vector)props.get(key);
			}
			catch (ClassCastException e) {
				Debug.debug("key", key);
				Debug.debug(e);
				return null;
			}
		}

		public void setValue(Vector v) {
			props.put(key, v);
		}
	}

	/**
	 * Used as the root element's name when saving and compared with the loaded root in
	 * MySettings2.load; the constructors taking a root_element replace it.
	 */
	protected String root_element_name = "Preferences";

	protected static final boolean kDebugRead = false;

	protected static final boolean kdefault_use_content_not_value = false;

	/**
	 * MySettings2.save writes this as an attribute of the root; MySettings2.load temporarily
	 * adopts the attribute found in a file and then restores this field.
	 */
	protected boolean use_content_not_value;

	public MySettings() {
		use_content_not_value = kdefault_use_content_not_value;
	}

	public MySettings(String root_element) {
		use_content_not_value = kdefault_use_content_not_value;
		root_element_name = root_element;
	}

	public MySettings(boolean fUseContentNotValue, String root_element) {
		use_content_not_value = fUseContentNotValue;
		root_element_name = root_element;
	}

	public MySettings(boolean fUseContentNotValue) {
		use_content_not_value = fUseContentNotValue;
	}

	/**
	 * Produces the same text as toXML, but hands back the StringWriter itself.
	 */
	public final StringWriter save() throws Exception {
		StringWriter sw = new StringWriter();
		save(sw);
		return sw;
	}

	/**
	 * Returns without writing when the adapter reports it cannot write; otherwise serialises into
	 * memory first, so the adapter receives the whole text in one writeToFile call. Failures are
	 * printed and rethrown.
	 */
	public final void save(StorageAdapter fStorageAdapter,
			StorageFile fStorageFile) throws Exception {
		if (!fStorageAdapter.canWrite()) {
			return;
		}
		try {
			StringWriter sw = new StringWriter();
			save(sw);
			fStorageAdapter.writeToFile(fStorageFile, sw.toString());
		}
		catch (Exception e) {
			System.out.println("Preferences.Write exception: '"
					+ e.getLocalizedMessage());
			throw e;
		}
	}

	public final void save(OutputStream stream) throws Exception {
		try {
			stream.write(getBytes());
		}
		catch (Exception e) {
			System.out.println("save (OutputStream stream) exception: '"
					+ e.getLocalizedMessage());
			throw e;
		}
	}

	/**
	 * The FileWriter is closed on both paths: after save on success, or in the catch block before
	 * the exception is rethrown.
	 */
	public final void save(File file) throws Exception {
		FileWriter fw = null;
		try {
			fw = new FileWriter(file);
			save(new BufferedWriter(fw));
			fw.close();
			fw = null;
		}
		catch (Exception e) {
			System.out.println("Preferences.Write exception: '"
					+ e.getLocalizedMessage());
			if (fw != null) {
				fw.close();
			}
			throw e;
		}
	}

	// throws no exceptions
	public final void saveSafe(File file) {
		try {
			save(file);
		}
		catch (Exception e) {
			Debug.debug(e);
		}
	}

	/**
	 * OutputStreamWriter is created without a charset, so the text is encoded with the platform
	 * default charset.
	 */
	public final byte[] getBytes() throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		Writer writer = new OutputStreamWriter(os);
		save(writer);
		byte[] bytes = os.toByteArray();
		return bytes;
	}

	public final String toXML() throws Exception {
		StringWriter sw = new StringWriter();
		save(sw);
		String result = sw.toString();
		return result;
	}

	protected abstract void save(Writer writer) throws Exception;

	/**
	 * A null read from the adapter is treated as no file: a message is printed and the map stays
	 * unchanged; any other failure is logged and rethrown.
	 */
	public final void load(StorageAdapter fStorageAdapter,
			StorageFile fStorageFile) throws Exception {
		try {
			String s = fStorageAdapter.readFile(fStorageFile);
			if (s == null) {
				System.out.println("PropertiesMyXML.load: (s == null)");
				return;
			}
			StringReader sr = new StringReader(s);
			load(sr);
		}
		catch (Exception e) {
			Debug.debug(getClass(), e);
			throw e;
		}
	}

	/**
	 * A missing file is not an error and leaves the map unchanged. Files for which
	 * EncryptedFileInputStream.shouldDecrypt is true are read through that stream, others through
	 * a buffered FileReader; on either path a failure prints the path, closes the stream and
	 * rethrows.
	 */
	public final void load(File file) throws Exception {
		if (!file.exists()) {
			return;
		}
		if (EncryptedFileInputStream.shouldDecrypt(file)) {
			EncryptedFileInputStream stream = new EncryptedFileInputStream(file);
			try {
				load(stream);
			}
			catch (Exception e) {
				System.out.println("File path: " + file.getPath());
				Debug.debug(getClass(), e);
				if (stream != null) {
					stream.close();
				}
				throw e;
			}
		}
		else {
			FileReader fr = null;
			try {
				fr = new FileReader(file);
				load(new BufferedReader(fr));
				fr.close();
				fr = null;
			}
			catch (Exception e) {
				System.out.println("File path: " + file.getPath());
				Debug.debug(getClass(), e);
				if (fr != null) {
					fr.close();
				}
				throw e;
			}
		}
	}

	//	throws no exceptions
	public final void loadSafe(File file) {
		try {
			load(file);
		}
		catch (Exception e) {
			Debug.debug(e);
		}
	}

	/**
	 * Set to true by MySettings2.load when a loaded root carries a use_content_not_value
	 * attribute; nothing shown sets it back to false.
	 */
	protected boolean auto_detected_use_content_not_value = false;

	public final void load(InputStream is) throws Exception {
		load(new InputStreamReader(is));
	}

	public final void load(byte[] bytes) throws Exception {
		load(new ByteArrayInputStream(bytes));
	}

	public abstract void load(Reader reader) throws Exception;

//	read a single value from settings.xml
	public static final Object getXMLValue(String key) {
		return getXMLValue(new File("settings.xml"), key);
	}

	/**
	 * Builds a fresh settings object with all three lenient flags on, so a differing root name
	 * does not stop the read, then loads the file and returns the entry stored under key. Any
	 * Throwable is logged and gives null.
	 */
	public static final Object getXMLValue(File file, String key) {
		try {
			MySettings settings = factoryMethod();
			settings.setIgnoreMissingValues(); // force that to be set....
			settings.setIgnoreRootElementName();
			settings.setConvertUnknownToMap();
			settings.load(file);
			Object value = settings.get(key);
			return value;
		}
		catch (Throwable e) {
			Debug.debug(e);
			return null;
		}
	}

	public static final void setXMLValue(String key, Object value) {
		setXMLValue(new File("settings.xml"), key, value);
	}

	/**
	 * Loads the existing file first so its other entries survive the rewrite; a failed load is
	 * only logged, and the file is then saved holding whatever was loaded plus the new entry.
	 * Example: a file holding keys a and b, called with key c, is saved with a, b and c.
	 */
	public static final void setXMLValue(File file, String key, Object value) {
		try {
			MySettings settings = factoryMethod();
			settings.setIgnoreMissingValues(); // force that to be set....
			settings.setIgnoreRootElementName();
			settings.setConvertUnknownToMap();
			try {
				settings.load(file);
			}
			catch (Throwable e) {
				Debug.debug(e);
			}
			settings.put(key, value);
			settings.save(file);
		}
		catch (Throwable e) {
			Debug.debug(e);
		}
	}

//	checks a simplified form of the XML name rules
	protected static boolean isLegalXMLName(String s) {
		// Null and empty strings fail. The first character must be a letter, underscore or colon;
		// later ones may also be digits, hyphens or dots. Example: "_a-1" passes, "1a" fails on
		// its first character.
		if (s == null) {
			return false;
		}
		char[] chars = s.toCharArray();
		if (chars.length < 1) {
			return false;
		}

		char first = chars[0];

		if ((!Character.isLetter(first)) && (first != '_') && (first != ':')) {
			return false;
		}
		for (int i = 1; i < chars.length; i++) {
			char c = chars[i];
			if ((!Character.isLetter(c)) && (!Character.isDigit(c))
					&& (c != '_') && (c != ':') && (c != '-') && (c != '.')) {
				return false;
			}
		}

		return true;

	}

	private static long counter = 0;

	/**
	 * The static counter makes each returned name distinct for the life of the class, e.g. _uniq_0
	 * and then _uniq_1.
	 */
	protected static String getUniqueName() {
		return "_uniq_" + (counter++);

	}

	/**
	 * Shared by every instance and handed to each MySerializer that MySettings2 creates;
	 * addTranslator locks on this Vector while changing it.
	 */
	protected static final Vector translators = new Vector();

	static {
		addTranslator(FTPLoginToken.kTranslator);
	}

	/**
	 * Removing before adding keeps at most one equal entry in the list and moves a re-added
	 * translator to the end.
	 */
	public static void addTranslator(MySettingsTranslator translator) {
		synchronized (translators) {
			translators.remove(translator);
			translators.add(translator);
		}
	}
}
