package com.bridevik.photobook.dao;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.ui.common.ListStruct;

import java.io.File;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

/**
 * Data Access Object for product families. It handles reading, writting and
 * retrieving product families to/from their persistent store, which in this
 * case is a just a file
 */
public class ProductFamilyDAO {

	/** The file that the product families persist to */
	private File file;

	/** a properties bundle that can be used for localization */
	private Properties bundle = null;

	/**
	 * Construct the data access object
	 */
	public ProductFamilyDAO() {
		// The file location comes from the ContentManager singleton when the object is built;
		// setFile can replace it later.
		file = ContentManager.getInstance().getProductFamiliesFile();
	}

	/**
	 * Save product families
	 */
	public void save(Vector<ProductFamily> families) {
		// The whole vector is stored under the single key "ProductFamilies", so every save
		// replaces all families in the file.
		MySettings props = new MySettings1();
		props.put("ProductFamilies", families);
		try {
			// A failure to write is rethrown, so the caller learns that the families were not
			// saved.
			props.save(file);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Retrieve product families from the data store (file)
	 */
	public Vector<ProductFamily> retrieveFamilies() {
		// Stays null when loading or casting fails, so callers must be ready for a null result.
		Vector<ProductFamily> families = null;
		MySettings props = new MySettings1();
		try {
			props.load(file);
			families = (Vector<ProductFamily>) props.get("ProductFamilies");
			// Localization runs on every load, so the names returned are the resolved strings and
			// not the stored keys.
			processNlsSupport(families);
		} catch (Exception e) {
		}
		return families;
	}

	/**
	 * Load the book type(s) for each family individually (tile)
	 */
	public void loadBookTypes(ProductFamily family) {
		// A family without book type refs keeps whatever book types it already had.
		if (family.getBookTypeRefs() != null) {
			BookTypesDAO btd = new BookTypesDAO();
			Vector<BookType> types = btd.getBookTypes(family.getBookTypeRefs());
			// Each book type is tagged with the family name, which is already localized when the
			// family came from retrieveFamilies.
			for (BookType type : types) {
				type.setProductFamily(family.getName());
			}
			family.setBookTypes(types);
		}
	}

	/**
	 * Get an array of list structures that contain the products families
	 * retrieved from the data store
	 */
	public Vector<ListStruct> getAsListStructs() {
		Vector<ListStruct> result = new Vector<ListStruct>();
		Vector<ProductFamily> families = retrieveFamilies();
		// A null from retrieveFamilies (missing or unreadable file) makes this loop throw
		// NullPointerException.
		for (ProductFamily f : families) {
			ListStruct struct = new ListStruct(f.getName(), f.getDescription(),
					null, f);
			result.add(struct);
		}
		return result;
	}

	/**
	 * Get the product family file (the data store)
	 */
	public File getFile() {
		return file;
	}

	/**
	 * Set the product family file (the data store)
	 * 
	 * @param file -
	 *            the data store
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Verifies if the data store files exists
	 * 
	 * @return - true, if the file exists, false otherwise
	 */
	public boolean isFamilyDefined() {
		// Throws NullPointerException if setFile was given null.
		return file.exists();
	}

	/**
	 * Process the product families based on their nls support capability. If a
	 * product is nls-enabled then we resolve all its localized strings
	 * 
	 * @param families
	 *            the product families to process
	 */
	private void processNlsSupport(Vector<ProductFamily> families) {
		for (ProductFamily family : families) {
			if (family.isNlsSupported()) {
				// Name and description are resolved separately, and each only when present.
				if (family.getName() != null) {
					family.setName(nlsStrings(family.getName()));
				}
				if (family.getDescription() != null) {
					family.setDescription(nlsStrings(family.getDescription()));
				}
			}
		}
	}

	/**
	 * Gets a localized string for a specific key
	 * 
	 * @param key
	 *            the key used to extract the string
	 * @return the localized string
	 */
	private String nlsStrings(String key) {
		// A key with no translation comes back wrapped in exclamation marks, so "title" becomes
		// "!title!".
		String result = '!' + key + '!';
		if (bundle == null) {
			// The bundle is loaded lazily on first use and then reused for the life of this
			// object.
			bundle = BookTypesDAO.loadBundle(BookTypesDAO.getBundleName());
		}
		try {
			// getProperty already returns the fallback for a missing key, so the catch is reached
			// only if the lookup throws.
			result = (String) bundle.getProperty(key, result);
		} catch (MissingResourceException mre) {
		}
		return result;
	}

	/**
	 * The signature string tags stored entries as this type; changing it would stop existing files
	 * from decoding.
	 */
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "ProductFamily";
		}

		public boolean canEncode(Object o) {
			return o instanceof ProductFamily;
		}

		public Map encode(Object o) {
			MyMap map = new MyMap();
			ProductFamily family = (ProductFamily) o;
			map.put("name", family.getName());
			map.put("description", family.getDescription());
			map.put("bookTypeRefs", family.getBookTypeRefs());
			map.put("nlsSupported", family.isNlsSupported());
			return map;
		}

		public Object decode(MyMap map) {
			ProductFamily family = new ProductFamily();
			// Missing name or description decode as "Undefined" rather than null.
			family.setName((String) map.getString("name", "Undefined"));
			family.setDescription((String) map.getString("description",
					"Undefined"));
			family.setBookTypeRefs((Vector) map.getVector("bookTypeRefs"));
			// Families stored without the flag are treated as not localized.
			family.setNlsSupported(map.getBoolean("nlsSupported",
					Boolean.FALSE));
			return family;
		}

	};
}
