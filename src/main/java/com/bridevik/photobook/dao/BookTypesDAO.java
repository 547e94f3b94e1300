/*
 * Loads and saves the list of book types through a MySettings store held in one file, and offers
 * static filters and lookups over such lists. retrieveTypes reads the "BookTypes" entry, which may
 * be a Vector or a Map, then runs up to three passes in order: cover templates are attached,
 * private label customizations are applied only when asked for, and descriptions and product names
 * of NLS-enabled types are localized from a properties bundle picked by the user's language. The
 * bundle is read once per instance and cached. TRANSLATOR turns a BookType into a map of named
 * fields and back, filling defaults for absent keys and accepting older key layouts. getBookType,
 * getBookTypes and the no-argument getOrientations reload the file on every call.
 */
package com.bridevik.photobook.dao;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.FirstPageType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.Spine;
import com.bridevik.photobook.helper.PageTemplateHelper;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.UnicodeProperties;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class BookTypesDAO
{
	/**
	 * Store read by retrieveTypes and written by save; starts as ContentManager's book types file
	 * and can be swapped with setFile.
	 */
	private File file;
	/**
	 * Cached translations, null until the first localized lookup; it is never reset, so later
	 * lookups on the same instance keep the language chosen at that moment.
	 */
	private Properties bundle = null;

	public BookTypesDAO()
	{
		file = ContentManager.getInstance().getBookTypesFile();
	}

	/**
	 * Stores the whole list under the "BookTypes" key. A failed save is rethrown as a
	 * RuntimeException, so the caller learns that nothing was written.
	 */
	public void save(Vector vBookTypes)
	{
		MySettings config = new MySettings1();
		config.put("BookTypes", vBookTypes);

		try
		{
			config.save(file);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Loads without private label processing.
	 */
	public Vector<BookType> retrieveTypes()
	{
		return retrieveTypes(false);
	}

	/**
	 * A failed load, or a failure in any later step, is rethrown as a RuntimeException, as in
	 * save, so callers never get a missing or half-processed list.
	 */
	public Vector<BookType> retrieveTypes(boolean processPL)
	{
		Vector<BookType> vBookTypes = null;

		MySettings config = new MySettings1();
		try
		{
			config.load(file);

			Object obj = config.get("BookTypes");

			// Any other stored type fails the cast, and a missing entry fails at keySet; both
			// surface as RuntimeException. For a Map only the values are kept, in the map's
			// iteration order.
			if (obj instanceof Vector)
			{
				vBookTypes = (Vector)obj;
			}
			else
			{
				Map map = (Map)obj;
				Set set = map.keySet();

				Iterator keys = set.iterator();
				vBookTypes = new Vector<BookType>();

				while (keys.hasNext())
				{
					vBookTypes.add((BookType)map.get(keys.next()));
				}
			}

			// Runs after the list is complete, so every pass sees the same objects the caller
			// receives.
			processTemplates(vBookTypes);
			if (processPL)
				processPL(vBookTypes);

			processNlsSupport(vBookTypes);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		return vBookTypes;
	}

	/**
	 * A null template reference leaves that side untouched; each type must have a non-null cover
	 * type.
	 */
	private void processTemplates(Vector<BookType> vBookTypes)
	{
		Page template = null;
		CoverType coverType = null;

		for (BookType type : vBookTypes)
		{
			coverType = type.getCoverType();
			if (coverType.getFrontCoverTemplateRef() != null)
			{
				template = PageTemplateHelper.loadTemplate(coverType.getFrontCoverTemplateRef());
				coverType.setFrontCoverTemplate(template);
			}
			if (coverType.getBackCoverTemplateRef() != null)
			{
				template = PageTemplateHelper.loadTemplate(coverType.getBackCoverTemplateRef());
				coverType.setBackCoverTemplate(template);
			}
		}
	}

	/**
	 * Builds a new list and leaves the input unchanged; a null list yields an empty one.
	 */
	public static Vector<BookType> filterByOrientation(int orientation, Vector<BookType> types)
	{
		Vector<BookType> result = new Vector<BookType>();

		if (types != null)
		{
			for (BookType type : types)
			{
				if (type.getOrientation() == orientation)
				{
					result.add(type);
				}
			}
		}

		return result;
	}

	public static Vector<BookType> filterBySize(float width, float height, Vector<BookType> types)
	{
		Vector<BookType> result = new Vector<BookType>();

		if (types != null)
		{
			for (BookType type : types)
			{
				// Exact float comparison on the raw sizes (false argument), so 8.5 does not match
				// 8.50001.
				if (type.getWidth(false) == width && type.getHeight(false) == height)
				{
					result.add(type);
				}
			}
		}

		return result;
	}

	public static Vector<BookType> filterByDisplayedSize(float width, float height, Vector<BookType> types)
	{
		Vector<BookType> result = new Vector<BookType>();

		if (types != null)
		{
			for (BookType type : types)
			{
				// Compares the displayed sizes, which decode defaults to the raw sizes when
				// absent.
				if (type.getDisplayedWidth() == width && type.getDisplayedHeight() == height)
				{
					result.add(type);
				}
			}
		}

		return result;
	}

	public static Vector<BookType> filterByCoverType(CoverType coverType, Vector<BookType> types)
	{
		Vector<BookType> result = new Vector<BookType>();

		if (types != null)
		{
			for (BookType type : types)
			{
				if (type.getCoverType().equals(coverType))
				{
					result.add(type);
				}
			}
		}

		return result;
	}

	/**
	 * Uses the same CoverType.equals test as filterByCoverType.
	 */
	public static Vector<BookType> filterByCoverTypeObject(CoverType coverType, Vector<BookType> types)
	{
		Vector<BookType> result = new Vector<BookType>();

		if (types != null)
		{
			for (BookType type : types)
			{
				if (type.getCoverType().equals(coverType))
				{
					result.add(type);
				}
			}
		}

		return result;
	}

	/**
	 * Keeps the first SizeUnitPair for each distinct size, in input order; only the rectangle is
	 * compared, so pairs with equal sizes but other units collapse into the first. Sizes 8x11,
	 * 11x8, 8x11 give two entries. The list must be non-null here.
	 */
	public static Vector<BookType.SizeUnitPair> groupSizes(Vector<BookType> bookTypes)
	{
		Vector<BookType.SizeUnitPair> result = new Vector<BookType.SizeUnitPair>();

		for (BookType type : bookTypes)
		{
			boolean add = true;

			Rectangle2D.Float size = type.getSizeUnitPair().size;

			for (BookType.SizeUnitPair p : result)
			{
				Rectangle2D.Float r = p.size;

				if (size.equals(r))
				{
					add = false;
					break;
				}
			}

			if (add)
			{
				result.add(type.getSizeUnitPair());
			}
		}

		return result;
	}

	public Set<Integer> getOrientations()
	{
		return getOrientations(retrieveTypes());
	}

	/**
	 * Distinct orientation values; a null list yields an empty set.
	 */
	public Set<Integer> getOrientations(Vector<BookType> types)
	{
		HashSet<Integer> result = new HashSet<Integer>();

		if (types != null)
		{
			for (BookType type : types)
			{
				result.add(type.getOrientation());
			}
		}

		return result;
	}

	/**
	 * Applies private label customizations only to types whose product id also appears in the
	 * private label map. Iteration uses the map's values, and each value is cast to BookType.
	 */
	private void processPL(Vector<BookType> bTypes)
	{
		Map plTypes = PrivateLabelManager.getSupportedBookTypes();
		if (plTypes != null && !plTypes.isEmpty())
		{
			// Product ids of the loaded types.
			ArrayList<Integer> all = new ArrayList<Integer>();
			for (BookType type : bTypes)
				all.add(type.getBookProduct().product_id);
			ArrayList<Integer> pl = new ArrayList<Integer>();
			for (Iterator i = plTypes.values().iterator(); i.hasNext();)
				pl.add(((BookType)i.next()).getBookProduct().product_id);
			// Keeps loaded ids that also occur among the private label ids, in loaded order:
			// loaded [10, 20, 30] and label [20, 40] leave [20].
			all.retainAll(pl);

			for (int pid : all)
			{
				// Matches the loaded type on its default book product, the label type on its book
				// product.
				BookType type = getByProductID(bTypes, pid);
				BookType plType = getByProductID(plTypes, pid);
				type.setFromMap(plType.getCustomizations());
			}
		}
	}

	/**
	 * Returns the first type whose default product id equals pid, or null when none does.
	 */
	public BookType getByProductID(Vector<BookType> bTypes, int pid)
	{
		BookType type = null;
		for (BookType t : bTypes)
		{
			if (t.getDefaultBookProduct().product_id == pid)
			{
				type = t;
				break;
			}
		}
		return type;
	}

	/**
	 * Scans only the map's values, matching on getBookProduct; null when nothing matches.
	 */
	private BookType getByProductID(Map<BookType, BookType> map, int pid)
	{
		BookType type = null;
		for (Iterator i = map.values().iterator(); i.hasNext();)
		{
			BookType t = (BookType)i.next();
			if (t.getBookProduct().product_id == pid)
			{
				type = t;
				break;
			}
		}
		return type;
	}

	public BookType getBookType(String id)
	{
		// Case-insensitive id match against a freshly loaded list; first match wins, null when
		// none.
		BookType bt = null;
		Vector<BookType> filteredBooks = retrieveTypes();
		for (BookType type : filteredBooks)
		{
			if (type.getId().equalsIgnoreCase(id))
			{
				bt = type;
				break;
			}
		}
		return bt;
	}

	/**
	 * One entry per matched id, in the order of ids; unmatched ids are skipped and a repeated id
	 * adds the same type twice. Each id must be non-null.
	 */
	public Vector<BookType> getBookTypes(Vector<String> ids)
	{
		Vector<BookType> result = new Vector<BookType>();
		
		Vector<BookType> types = retrieveTypes();
		
		for (String id : ids)
		{
			for (BookType type : types)
			{
				if (id.equalsIgnoreCase(type.getId()))
				{
					result.add(type);
					break;
				}
			}
		}
		
		return result;
	}

	public File getFile()
	{
		return file;
	}

	public void setFile(File file)
	{
		this.file = file;
	}

	/**
	 * Only types flagged nlsSupported are touched; null descriptions and product names are left as
	 * they are.
	 */
	private void processNlsSupport(Vector<BookType> bTypes)
	{
		for (BookType type : bTypes)
		{
			if (type.isNlsSupported())
			{
				if (type.getDescription() != null)
				{
					type.setDescription(nlsBookDescription(type.getDescription()));
				}

				for (BookProduct product : type.getBookProducts())
				{
					if (product.name != null)
					{
						product.name = nlsBookDescription(product.name);
					}
				}
			}
		}
	}

	/**
	 * Returns the bundle's value for key, or the key itself when the bundle has no entry or the
	 * value begins with "!". A key with no entry comes back unchanged.
	 */
	private String nlsBookDescription(String key)
	{
		String s = '!' + key + '!';

		if (bundle == null)
			bundle = loadBundle(getBundleName());

		try
		{
			// Properties.getProperty returns null rather than throwing when the key is absent, so
			// the initial value is replaced and the null check below decides.
			s = bundle.getProperty(key);
		}
		catch (MissingResourceException _e)
		{
		}
		if (s == null || s.startsWith("!"))
			s = key;
		return s;
	}

	/**
	 * Reads the file as UTF-8; read errors are swallowed, so a missing file gives an empty bundle
	 * and every lookup falls back to its key. Both streams are closed only when the input stream
	 * was opened.
	 */
	public static Properties loadBundle(String fileName)
	{
		UnicodeProperties stringBundle = new UnicodeProperties();

		FileInputStream inStream = null;
		InputStreamReader in = null;

		try
		{
			inStream = new FileInputStream(fileName);
			in = new InputStreamReader(inStream, "UTF8");
			stringBundle.load(in);
		}
		catch (IOException _e)
		{
		}
		finally
		{
			if (inStream != null)
			{
				try
				{
					inStream.close();
					in.close();
				}
				catch (IOException _e)
				{
				}
			}
		}
		return stringBundle;
	}

	/**
	 * English (any case) maps to descriptions.properties; another language such as "fr" maps to
	 * descriptions_fr.properties when that file exists in the book types directory, else to the
	 * base name.
	 */
	public static String getBundleName()
	{
		String lang = Environment.getUserPreferences().getUserLang();
		String s = lang.equalsIgnoreCase("en") ? "" : lang;
		if (s.length() != 0)
			s = "_" + s;
		File tmpFIle = new File(ContentManager.getInstance().getBookTypesDir() + File.separator
			+ "descriptions" + s + ".properties");
		if (!tmpFIle.exists())
			s = "";
		return ContentManager.getInstance().getBookTypesDir() + File.separator + "descriptions"
			+ s + ".properties";
	}

	/**
	 * Claims only BookType objects and tags their maps with the signature "BookType".
	 */
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
	{
		public String getSignature()
		{
			return "BookType";
		}

		public boolean canEncode(Object obj)
		{
			return obj instanceof BookType;
		}

		// Raw width, height and size correction are stored (false argument); spine, cover type,
		// products and first page type go in as objects.
		public Map encode(Object obj)
		{
			MyMap save = new MyMap();

			BookType b = (BookType)obj;

			save.put("id", b.getId());
			save.put("units", b.getUnits());
			save.put("numOfPages", b.getNumOfPages());
			save.put("minPages", b.getMinPages());
			save.put("maxPages", b.getMaxPages());
			save.put("maxPicsPerPage", b.getMaxPicsPerPage());
			save.put("pageIncrement", b.getPageIncrement());
			save.put("orientation", b.getOrientation());
			save.put("width", b.getWidth(false));
			save.put("displayedWidth", b.getDisplayedWidth());
			save.put("height", b.getHeight(false));
			save.put("displayedHeight", b.getDisplayedHeight());
			save.put("sizeCorrection", b.getSizeCorrection(false));
			save.put("gutterOffset", b.getGutterOffset());
			save.put("shiftFacingPagesToCenter", b.getShiftFacingPagesToCenter());
			save.put("spine", b.getSpine());
			save.put("type", b.getType());
			save.put("scale", b.getScale());
			save.put("products", b.getBookProducts());
			save.put("description", b.getDescription());
			save.put("coverType", b.getCoverType());
			save.put("includeCoverWithBlock", b.includeCoverWithBookBlock());
			save.put("firstPageType", b.getFirstPageType());
			save.put("nlsSupported", b.isNlsSupported());
			save.put("bookOutputType", b.getBookOutputType());
			save.put("productFamily", b.getProductFamily());
			save.put("displayOrder", b.getDisplayOrder());

			return save;
		}

		public Object decode(MyMap map)
		{
			BookType b = new BookType();

			b.setId(map.getString("id", null));
			// Absent keys get defaults: units 0, maxPicsPerPage 5, pageIncrement 2, width and
			// height 0; numOfPages, minPages, maxPages and orientation have none.
			b.setUnits(map.getInteger("units", new Integer(0)));
			b.setNumOfPages(map.getInteger("numOfPages"));
			b.setMinPages(map.getInteger("minPages"));
			b.setMaxPages(map.getInteger("maxPages"));
			b.setMaxPicsPerPage(map.getInteger("maxPicsPerPage", new Integer(5)));
			b.setPageIncrement(map.getInteger("pageIncrement", new Integer(2)));
			b.setOrientation(map.getInteger("orientation"));
			b.setWidth(map.getFloat("width", new Float(0f)));
			// To keep up backwards compatibility during translation we would
			// consider if there is a value for displayedWidth.
			// If the value is present we will pick it first, else
			// we will pick up the Default width for it supplied.
			b.setDisplayedWidth(map.getFloat("displayedWidth", new Float(b
					.getWidth(false))));
			b.setHeight(map.getFloat("height", new Float(0f)));
			// To keep up backwards compatibility during translation we would
			// consider if there is a value for displayedHeight.
			// If the value is present we will pick it first, else
			// we will pick up the Default height for it supplied.
			b.setDisplayedHeight(map.getFloat("displayedHeight", new Float(b
					.getHeight(false))));
			b.setSizeCorrection(map.getFloat("sizeCorrection", new Float(
					0f)));
			// The gutter default comes from PrivateLabelManager.
			b.setGutterOffset(map.getInteger("gutterOffset", new Integer(
					PrivateLabelManager.getGutterOffset())));
			b.setShiftFacingPagesToCenter(map.getBoolean("shiftFacingPagesToCenter", new Boolean(
					false)));
			b.setType(map.getInteger("type", new Integer(0)));
			b.setScale(map.getFloat("scale", new Float(1f)));

			// Older maps carry only spineWidth, with 27 used when that is absent too.
			Spine spine = (Spine)map.get("spine");
			if (spine == null)
			{
				int spineValue = map.getInteger("spineWidth", new Integer(27)).intValue();
				spine = new Spine(spineValue);
			}
			b.setSpine(spine);

			CoverType cover = null;
			// A stored CoverType is used as is; otherwise coverType holds a legacy integer. With
			// no material key, type 0 gives material 0, types 1 and 2 give material 1, and any
			// other type sets no material.
			if (map.get("coverType") instanceof CoverType)
			{
				cover = (CoverType)map.get("coverType");
			}
			else
			{
				cover = new CoverType();
				cover.setType(map.getInteger("coverType", new Integer(0))
						.intValue());
				if (map.get("material") == null)
				{
					// derive the material from the legacy cover type
					switch (cover.getType())
					{
						case 0:
						{
							cover.setMaterial(0);
							break;
						}
						case 1:
						{
							cover.setMaterial(1);
							break;
						}
						case 2:
						{
							cover.setMaterial(1);
							break;
						}
					}
				}
				else
				{
					cover.setMaterial(map.getInteger("material").intValue());
				}
			}
			// Cover units follow the book's units even for a stored CoverType.
			cover.setUnits(b.getUnits());
			b.setCoverType(cover);
			b.setIncludeCoverWithBookBlock(map.getBoolean("includeCoverWithBlock",
					new Boolean(PrivateLabelManager.includeBookCoverWithBookBlock())));

			if (map.get("firstPageType") != null)
			{
				b.setFirstPageType((FirstPageType)map.get("firstPageType"));
			}
			else
			{
				// A missing first page type gets a default FirstPageType.
				FirstPageType firstPage = new FirstPageType();
				b.setFirstPageType(firstPage);
			}

			Vector<BookProduct> products = (Vector<BookProduct>)map.getVector("products",
					new Vector());

			// handle old map which included the following keys:
			// pid, pdescription
			if (map.getInteger("pid") != null)
			{
				// Legacy pid and pdescription are appended to any products already decoded.
				int pid = map.getInteger("pid",
						new Integer(BridevikConstants.kProduct_PhotoBook_85x11_Portrait.product_id))
						.intValue();
				String description = map.getString("pdescription",
						BridevikConstants.kProduct_PhotoBook_85x11_Portrait.name);
				products.add(new BookProduct(pid, description));
			}
			else if (map.getInteger("pid") == null && products.isEmpty())
			{
				products.add(new BookProduct(
						BridevikConstants.kProduct_PhotoBook_85x11_Portrait.product_id, ""));
			}
			b.setBookProducts(products);

			// Relies on the non-empty list: with no id and a default product id of 42, the id
			// becomes "42".
			if (b.getId() == null)
				b.setId(String.valueOf(b.getDefaultBookProduct().product_id));

			// Remaining defaults: description empty, nlsSupported false, bookOutputType 1,
			// productFamily null, displayOrder -1.
			b.setDescription(map.getString("description", ""));
			b.setNlsSupported(map.getBoolean("nlsSupported", Boolean.FALSE));
			b.setBookOutputType(map.getInteger("bookOutputType", new Integer(1)));
			b.setTemplateLinks(map.getVector("templateLinks"));
			b.setProductFamily(map.getString("productFamily", null));
			b.setDisplayOrder(map.getInteger("displayOrder", new Integer(-1)));

			return b;
		}
	};
}
