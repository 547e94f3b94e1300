/*
 * Stores page layouts in two settings files, a system file from the content manager and a per-user
 * file, each holding one sorted vector under the key "PageLayouts", with a JPEG thumbnail per
 * layout beside its file. Saving picks the file from the layout's type, reads the whole set, adds
 * or replaces the layout, rewrites the file and writes the thumbnail; deleting works the same way
 * but removes the layout. Reading loads the system file and, for ALL_LAYOUTS, appends the user
 * file, filters by orientation, converts holder and caption coordinates between storage and screen
 * units and resets caption text. Most methods overwrite the activeFile field just before each file
 * access, so its value only means something right after such an assignment.
 */
package com.bridevik.photobook.dao;

import com.dordefen.shared.image.cache.LocalImageCache;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PageTemplate;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.helper.LayoutKey;
import com.bridevik.photobook.util.SizeCalculator;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class PageLayoutDAO  {
	////////////////////////////////////////////////////////////////////////////
	// static constants
	////////////////////////////////////////////////////////////////////////////
	
	
	public boolean DEBUG = false;
	
	/**
	 * These values select which sets to read or write, and 0 is also the orientation filter value
	 * that matches every orientation.
	 */
	public static final int	ALL_LAYOUTS		= 0;
	public static final int	SYSTEM_LAYOUTS	= 1;
	public static final int	USER_LAYOUTS	= 2;
	
	
	////////////////////////////////////////////////////////////////////////////
	// member variables
	////////////////////////////////////////////////////////////////////////////
	
	
	private File				systemFile;
	private File				userFile;
	/**
	 * Scratch reference to the file the current operation reads or writes; the methods that touch
	 * files reassign it first, except createLayoutsFile.
	 */
	private File				activeFile		= systemFile;
	private final LocalImageCache cache			= new LocalImageCache(getClass().getName(), 250);
	/**
	 * Thumbnails are loaded and looked up in the cache at this size, so changing it makes later
	 * lookups use the new size.
	 */
	private Dimension			thumbnailSize	= new Dimension(64, 40);
	
	
	// Orientation code -> letter used in generated layout names
	private static final HashMap orientations = new HashMap();
	
	
	static {
		// Maps the orientation code from PageLayout.getOrientation to the letter that starts a
		// generated name, e.g. code 1 gives "P".
		orientations.put(new Integer(2), "L");
		orientations.put(new Integer(1), "P");
		orientations.put(new Integer(3), "S");
	}
	
	
	
	/**
	 * Resolves both file locations and, when the user file is missing, creates its directory and
	 * writes an empty set there; createLayoutsFile writes to whatever activeFile holds, so
	 * activeFile points at userFile for that call and is set back to systemFile afterwards.
	 */
	public PageLayoutDAO() {
		systemFile = ContentManager.getInstance().getLayoutsFile();
		userFile = PhotoBookApp.getUserLayoutsFile();
		
		if (!userFile.exists()) {
			PhotoBookApp.getUserLayoutsDir().mkdir();
			activeFile = userFile;
			createLayoutsFile();
			activeFile = systemFile;
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	// public methods
	////////////////////////////////////////////////////////////////////////////
	

	public void save(PageLayout layout) {
		save(layout, true);
	}
	
	
	/**
	 * The storage conversion changes the layout in place, so the caller's object holds storage
	 * values after the call; a null name marks a layout never stored, which then gets a generated
	 * name.
	 */
	public void save(PageLayout layout, boolean translateDimensions) {
		if (translateDimensions) {
			translateDimensionsToStorage(layout);
		}
		if (layout.getName() == null) {
			saveNewLayout(layout);
		} else {
			updateLayout(layout);
		}
	}
	
	
	/**
	 * Tells the settings storage how to turn a layout into a map and back; the signature
	 * "PageLayout" identifies the maps it writes.
	 */
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() { return "PageLayout"; }
		
		public boolean canEncode(Object o) {
			return (o instanceof PageLayout);
		}
		
		public java.util.Map encode(Object o) {
			Map map = null;
			// The PageTemplate test comes first, so an object matching both types is encoded as a
			// template.
			if (o instanceof PageTemplate) {
				@SuppressWarnings("unused") PageTemplate template = (PageTemplate) o;
				map = PageTemplate.encode((PageTemplate)o);
			} else if (o instanceof PageLayout) {
				@SuppressWarnings("unused") PageLayout layout = (PageLayout) o;
				map = PageLayout.encode((PageLayout)o);
			}
			return map;
		}

		public Object decode(MyMap map) {
			Object result = null;
			
			// A "page" entry in the map is what marks a stored template.
			if (map.containsKey("page")) {
				// A PageTemplate is what we want... 
				@SuppressWarnings("unused") PageTemplate template = new PageTemplate();
				result = PageTemplate.decode(map);
			} else {
				// A PageLayout is what we want..
				@SuppressWarnings("unused") PageLayout layout = new PageLayout();
				result = PageLayout.decode(map);				
			}
			
			return result;
		}
	};
	
	
	/**
	 * The name is generated before the set is read, and the thumbnail is written under that name.
	 * If the file exists but cannot be read, nothing is saved, so the stored set is not replaced
	 * by this one layout; a missing file starts an empty set.
	 */
	private synchronized void saveNewLayout(PageLayout layout) {
		int setToSave = (layout.getType() == PageLayout.TYPE_SYSTEM) ? SYSTEM_LAYOUTS : USER_LAYOUTS;
		
		layout.setName(getNewLayoutName(layout));
		layout.setThumbnailName(layout.getName());

		// This overload reads every orientation without screen translation, so the stored
		// coordinates stay as they are when the set is written back.
		Vector layouts = retrieveLayouts(setToSave, false);
		if (layouts == null) {
			if (((setToSave == SYSTEM_LAYOUTS) ? systemFile : userFile).exists()) {
				PhotoBookApp.getLogger().error("Unable to read page layouts; layout " + layout.getName() + " not saved");
				return;
			}
			layouts = new Vector();
		}
		
		layouts.add(layout);
		
		save(setToSave, layouts);
		
		saveThumbnail(layout);
	}
	
	
	/**
	 * Same read-modify-write cycle as saveNewLayout, but the layout keeps its existing name and
	 * its thumbnail is rewritten under that name.
	 */
	private synchronized void updateLayout(PageLayout layout) {
		int setToSave = (layout.getType() == PageLayout.TYPE_SYSTEM) ? SYSTEM_LAYOUTS : USER_LAYOUTS;
		
		Vector layouts = retrieveLayouts(setToSave, false);
		if (layouts == null) {
			if (((setToSave == SYSTEM_LAYOUTS) ? systemFile : userFile).exists()) {
				PhotoBookApp.getLogger().error("Unable to read page layouts; layout " + layout.getName() + " not saved");
				return;
			}
			layouts = new Vector();
		}

		// A layout whose name is not stored yet is added to the set. When several names match
		// ignoring case, the last one wins.
		int idx = -1;
		Iterator i = layouts.iterator();
		while (i.hasNext()) {
			PageLayout l = (PageLayout)i.next();
			if (l.getName().equalsIgnoreCase(layout.getName())) {
				idx = layouts.indexOf(l);
			}
		}
		if (idx < 0) {
			layouts.add(layout);
		} else {
			layouts.set(idx, layout);
		}
		
		save(setToSave, layouts);
		
		saveThumbnail(layout);
	}
	
	
	/**
	 * Removes the matching layout from its set, rewrites the file and deletes the thumbnail named
	 * by getThumbnailName.
	 */
	public synchronized void delete(PageLayout layout) {
		int setToSave = (layout.getType() == PageLayout.TYPE_SYSTEM) ? SYSTEM_LAYOUTS : USER_LAYOUTS;
		
		Vector layouts = retrieveLayouts(setToSave, false);

		// With no match nothing is removed. retrieveLayouts can return null here, which the loop
		// does not guard.
		int idx = -1;
		Iterator i = layouts.iterator();
		while (i.hasNext()) {
			PageLayout l = (PageLayout)i.next();
			if (l.getName().equalsIgnoreCase(layout.getName())) {
				idx = layouts.indexOf(l);
			}
		}
		if (idx >= 0) {
			layouts.remove(idx);
		}
		
		save(setToSave, layouts);
		
		deleteThumbnail(layout);
	}
	
	
	public void saveAll(Vector layouts) {
		save(ALL_LAYOUTS, layouts); 
	}
	
	
	/**
	 * Each set is written as a whole file, so passing ALL_LAYOUTS with no system layouts leaves
	 * the system file holding an empty set. Layouts of neither type are logged and dropped. A
	 * whichSet outside 0..2 matches no case and writes nothing.
	 */
	public void save(int whichSet, Vector layouts) {
		// Save ALL_LAYOUTS: sort the vector into system vs user, and then save each set separately
		// Save SYSTEM_LAYOUTS: just save the layouts vector passed to this method
		// Save USER_LAYOUTS: just save the layouts vector passed to this method
		switch (whichSet) {
			case ALL_LAYOUTS: {
				Vector systemLayouts = new Vector();
				Vector userLayouts = new Vector();
				
				Iterator i = layouts.iterator();
				while (i.hasNext()) {
					PageLayout layout = (PageLayout)i.next();
					if (layout.getType() == PageLayout.TYPE_SYSTEM) {
						systemLayouts.add(layout);
					} else
						if (layout.getType() == PageLayout.TYPE_USER) {
						userLayouts.add(layout);
					} else {
						PhotoBookApp.getLogger().warn("Attempt to save layout " + layout.getName() + " with undefined type.");
					}
				}
	
				// Save the layouts
				saveLayouts(SYSTEM_LAYOUTS, systemLayouts);
				saveLayouts(USER_LAYOUTS, userLayouts);
				break;
			}
			case SYSTEM_LAYOUTS:
				saveLayouts(SYSTEM_LAYOUTS, layouts);
				break;
			case USER_LAYOUTS:
				saveLayouts(USER_LAYOUTS, layouts);
				break;
		}	
	}
	
	
	/**
	 * Sorts the caller's vector in place before writing, so its elements must be Comparable; a
	 * save failure is logged and not rethrown.
	 */
	private void saveLayouts(int whichSet, Vector layouts) {
		if (layouts == null) { return; }
	
		// ALL_LAYOUTS goes back through save, which splits the vector and calls this method again
		// with SYSTEM_LAYOUTS and USER_LAYOUTS, so the recursion is one level deep.
		if (whichSet == ALL_LAYOUTS) {
			// Lets try this recursively...
			save(whichSet, layouts);
		
		// OK, we have been passed a specific set...
		} else {
			activeFile = (whichSet == SYSTEM_LAYOUTS) ? systemFile : userFile;
			
			MySettings props = new MySettings1();
			layouts.trimToSize();
			Collections.sort(layouts);
			props.put("PageLayouts", layouts);
			try {
				props.save(activeFile);
			}
			catch (Exception e) {
				PhotoBookApp.getLogger().error("Unable to save page layouts", e);
			}
		}
	}

	
	/**
	 * Writes an empty set to activeFile, so the caller must point activeFile at the target first,
	 * as the constructor does.
	 */
	public void createLayoutsFile() {
		Vector layouts = new Vector();
		MySettings props = new MySettings1();
		props.put("PageLayouts", layouts);
		try {
			props.save(activeFile);
		}
		catch (Exception e) {
			PhotoBookApp.getLogger().error("Unable to create layouts file", e);
		}
	}
	
	
	/**
	 * Searches both sets for the first layout of the given orientation whose name matches ignoring
	 * case; returns null when none matches or nothing can be read.
	 */
	public PageLayout retrieveLayout(String name, int orientation, boolean translateDimensions, boolean loadThumbnails) {
		PageLayout result = null;
		
		Vector layouts = retrieveLayouts(orientation, translateDimensions, loadThumbnails);
		
		if (layouts != null && !layouts.isEmpty()) {
			Iterator i = layouts.iterator();
			while (i.hasNext()) {
				PageLayout layout = (PageLayout)i.next();
				if (layout.getName().equalsIgnoreCase(name)) {
					result = layout;
					break;
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * Loads one file and filters it; with ALL_LAYOUTS the system file is read here and the user
	 * layouts come from a recursive USER_LAYOUTS call. A read failure is logged and leaves that
	 * part null, so the result is null only when no set could be read or lacks the key.
	 */
	public Vector retrieveLayouts(int whichSet, int orientation, boolean translateDimensions, boolean loadThumbnails) {
		// Assume we want user layouts if this is not specified
		activeFile = ((whichSet == ALL_LAYOUTS) || (whichSet == SYSTEM_LAYOUTS)) ? systemFile : userFile;

		Vector allLayouts = null;
		Vector layouts = null;
		MySettings props = new MySettings1();
		try {
			props.load(activeFile);
			allLayouts = (Vector)props.get("PageLayouts");
			if (allLayouts != null) {
				layouts = new Vector();
				Iterator iter = allLayouts.iterator();
				while (iter.hasNext()) {
					PageLayout layout = (PageLayout) iter.next();
					// An orientation argument of 0 (ALL_LAYOUTS) keeps every layout; otherwise
					// only an exact orientation code passes.
					if ((layout.getOrientation() == orientation) || (orientation == ALL_LAYOUTS)) {
						if (translateDimensions) {
							translateDimensionsToScreen(layout);
						}
						if (loadThumbnails) {
							layout.setThumbnail(loadThumbnail(layout));
						}
						// Stored caption text is always replaced with the localized default on
						// load.
						fixCaptionText(layout);
						layouts.add(layout);
					}
				}
			    layouts.trimToSize();
				Collections.sort(layouts);
			}
		}
		catch (Exception e) {
			PhotoBookApp.getLogger().error("Unable to retrieve page layouts", e);
		}
		
		// If the caller just wants system layouts, we are done here.
		// If not, lets get those user layouts
		if (whichSet == ALL_LAYOUTS) {
			Vector userLayouts = retrieveLayouts(USER_LAYOUTS, orientation, translateDimensions, loadThumbnails);
			if (layouts == null) {
				layouts = userLayouts;
			} else if (userLayouts != null) {
				layouts.addAll(userLayouts);
			}
		}
		// The merged list is sorted again because the user layouts were appended after the already
		// sorted system ones.
		if (layouts != null && !layouts.isEmpty()) {
			layouts.trimToSize();
			Collections.sort(layouts);
			if (DEBUG) {
				printLayouts(layouts);
			}
		}
		return layouts;
	}
	
	
	/**
	 * Reads both sets filtered by orientation, in screen units, with thumbnails.
	 */
	public Vector retrieveLayouts(int orientation) {
		return retrieveLayouts(ALL_LAYOUTS, orientation, true, true);
	}

	
	public Vector retrieveLayouts(boolean translateDimensions) {
		return retrieveLayouts(ALL_LAYOUTS, ALL_LAYOUTS, translateDimensions, true);
	}
	
	
	/**
	 * Reads every orientation of one set with thumbnails; the save paths use this with translation
	 * off.
	 */
	public Vector retrieveLayouts(int whichSet, boolean translateDimensions) {
		return retrieveLayouts(whichSet, ALL_LAYOUTS, translateDimensions, true);
	}
	
	
	public Vector retrieveLayouts(int orientation, boolean translateDimensions, boolean loadThumbnails) {
		return retrieveLayouts(ALL_LAYOUTS, orientation, translateDimensions, loadThumbnails);
	}
	
	
	/**
	 * Use the specified BookType to determine the orientation and return 
	 * layouts that can be used by the book type. For book types other than 
	 * type 0 the layouts are scaled to the book type before being translated 
	 * to screen dimensions. 
	 */
	public Vector retrieveLayouts(BookType bookType) {
		// Type 0 layouts are translated while loading; other types load in storage units so
		// LayoutHelper.scaleLayout works on stored values, and each is translated to screen units
		// after scaling.
		boolean scale = (bookType.getType() != 0);
		Vector layouts = retrieveLayouts(ALL_LAYOUTS, bookType.getOrientation(), !scale, true);
		if (scale) {
			Iterator iter = layouts.iterator();
			while (iter.hasNext()) {
				PageLayout layout = (PageLayout) iter.next();
				LayoutHelper.scaleLayout(layout, bookType);
				translateDimensionsToScreen(layout);
			}
		}
		return layouts;
	}
	
	
	public Dimension getThumbnailSize() {
		return thumbnailSize;
	}
	public void setThumbnailSize(Dimension thumbnailSize) {
		this.thumbnailSize = thumbnailSize;
	}

	
	////////////////////////////////////////////////////////////////////////////
	// private methods
	////////////////////////////////////////////////////////////////////////////
	
	private void fixCaptionText(PageLayout layout) {
		if ((layout.getCaptionHolders() != null)) {
			Iterator i = layout.getCaptionHolders().iterator();
			while (i.hasNext()) {
				Caption caption = (Caption)i.next();
				caption.setText(Messages.getString("DEFAULT_CAPTION_TEXT"));
			}
		}
	}
	
	
	/***
	 * Loads the thumbnail image 
	 */
	private BufferedImage loadThumbnail(PageLayout layout) {
		// A layout with no thumbnail name gets null.
		BufferedImage result = null;
		
		String thumbnailName = layout.getThumbnailName();
		if (thumbnailName != null && thumbnailName.length() != 0) {
			activeFile = (layout.getType() == PageLayout.TYPE_SYSTEM) ? systemFile : userFile;
			// The path is the parent directory of the layout's own layouts file plus the name and
			// "_tn.jpg", e.g. user layout "P3_5_U" gives P3_5_U_tn.jpg next to the user file.
			String tn = activeFile.getParent() + File.separator + thumbnailName + "_tn.jpg";
			File thumbnailFile = new File(tn);
			// The first call fills the cache when the image is not cached at this size; the second
			// returns the cached image.
			if (thumbnailFile.exists() && ! cache.hasImage(thumbnailFile, getThumbnailSize())) {
				cache.loadImage(thumbnailFile, getThumbnailSize());
			}
			result = cache.loadImage(thumbnailFile, getThumbnailSize());
		}

		return result;
	}
	
	
	/**
	 * Converts x, y, width and height of every picture holder and caption in place through
	 * SizeCalculator; it is static so a layout can be translated without an instance, and applying
	 * it twice converts twice.
	 */
	public static void translateDimensionsToScreen(PageLayout layout) {
		Vector holders = layout.getPictureHolders();
		if (holders != null && !holders.isEmpty()) {
			translateHolderDimensionsToScreen(holders);
		}
		
		Vector captions = layout.getCaptionHolders();
		if (captions != null && !captions.isEmpty()) {
			translateCaptionDimensionsToScreen(captions);
		}
	}
	
	
	/**
	 * Inverse of translateDimensionsToScreen, also in place; save runs it before writing.
	 */
	private void translateDimensionsToStorage(PageLayout layout) {
		Vector holders = layout.getPictureHolders();
		if (holders != null && !holders.isEmpty()) {
			translateHolderDimensionsToStorage(holders);
		}
		
		Vector captions = layout.getCaptionHolders();
		if (captions != null && !captions.isEmpty()) {
			translateCaptionDimensionsToStorage(captions);
		}
	}
	
	
	private static void translateHolderDimensionsToScreen(Vector holders) {
		Iterator iter = holders.iterator();
		while (iter.hasNext()) {
			PictureHolder holder = (PictureHolder) iter.next();
			holder.setX(SizeCalculator.getInstance().translateToScreen(holder.getX()));
			holder.setY(SizeCalculator.getInstance().translateToScreen(holder.getY()));
			holder.setWidth(SizeCalculator.getInstance().translateToScreen(holder.getWidth()));
			holder.setHeight(SizeCalculator.getInstance().translateToScreen(holder.getHeight()));
		}
	}
	
	
	private static void translateCaptionDimensionsToScreen(Vector captions) {
		Iterator iter = captions.iterator();
		while (iter.hasNext()) {
			Caption caption = (Caption) iter.next();
			caption.setX(SizeCalculator.getInstance().translateToScreen(caption.getX()));
			caption.setY(SizeCalculator.getInstance().translateToScreen(caption.getY()));
			caption.setWidth(SizeCalculator.getInstance().translateToScreen(caption.getWidth()));
			caption.setHeight(SizeCalculator.getInstance().translateToScreen(caption.getHeight()));
		}
	}
	
	
	private void translateHolderDimensionsToStorage(Vector holders) {
		Iterator iter = holders.iterator();
		while (iter.hasNext()) {
			PictureHolder holder = (PictureHolder) iter.next();
			holder.setX(SizeCalculator.getInstance().translateToStorage(holder.getX()));
			holder.setY(SizeCalculator.getInstance().translateToStorage(holder.getY()));
			holder.setWidth(SizeCalculator.getInstance().translateToStorage(holder.getWidth()));
			holder.setHeight(SizeCalculator.getInstance().translateToStorage(holder.getHeight()));
		}
	}
	
	
	private void translateCaptionDimensionsToStorage(Vector captions) {
		Iterator iter = captions.iterator();
		while (iter.hasNext()) {
			Caption caption = (Caption) iter.next();
			caption.setX(SizeCalculator.getInstance().translateToStorage(caption.getX()));
			caption.setY(SizeCalculator.getInstance().translateToStorage(caption.getY()));
			caption.setWidth(SizeCalculator.getInstance().translateToStorage(caption.getWidth()));
			caption.setHeight(SizeCalculator.getInstance().translateToStorage(caption.getHeight()));
		}
	}
	
	
	private String getNewLayoutName(PageLayout layout) {
		int whichSet = (layout.getType() == PageLayout.TYPE_SYSTEM) ? SYSTEM_LAYOUTS : USER_LAYOUTS;

		Vector layouts = retrieveLayouts(whichSet, false);
		// The name number starts at the current count of layouts in the set, or 1 when the set
		// cannot be read, and is raised until the generated name is not already in the set.
		int totalLayouts = (layouts == null) ? 1 : layouts.size();
		
		// Pattern is orientation letter, picture count, underscore, number, e.g. a portrait layout
		// with 3 pictures in a user set of 5 gives "P3_5_U"; if that is taken, "P3_6_U" is tried
		// next.
		MessageFormat   format = new MessageFormat("{0}{1}_{2}");
		
		String orientation = (String)orientations.get(layout.getOrientation());
		// The picture holder vector must be non-null here, unlike in the translation methods,
		// which check it.
		int numOfPics = layout.getPictureHolders().size();
		
		Object[] objs = {
				orientation, 
				numOfPics, 
				totalLayouts};

		// User layout names get the "_U" suffix, which keeps them apart from system names built
		// from the same pattern.
		String name = (layout.getType() == PageLayout.TYPE_SYSTEM) ? format.format(objs) : format.format(objs) + "_U";		
		
		while (isNameInUse(layouts, name)) {
			objs[2] = ++totalLayouts;
			name = (layout.getType() == PageLayout.TYPE_SYSTEM) ? format.format(objs) : format.format(objs) + "_U";
		}
		
		return name;
	}
	
	
	/**
	 * Compares ignoring case, as the lookups in this class do; a null set has no names in use.
	 */
	private static boolean isNameInUse(Vector layouts, String name) {
		if (layouts == null) { return false; }
		Iterator i = layouts.iterator();
		while (i.hasNext()) {
			if (((PageLayout)i.next()).getName().equalsIgnoreCase(name)) { return true; }
		}
		return false;
	}

	

	/***
	 * Save the layout's thumbnail in the directory of the layouts file 
	 * it belongs to. 
	 */
	private boolean saveThumbnail(PageLayout layout) {
		// Write failures are swallowed and only reported by the return value, which both callers
		// ignore.
		boolean success = false;
		activeFile = (layout.getType() == PageLayout.TYPE_SYSTEM) ? systemFile : userFile;
		File destination = new File(activeFile.getParent() + File.separator + layout.getName() + "_tn.jpg");
		try {
			Imaging.writeImageToJPEG(layout.getThumbnail(), destination);
			success = true;
		} catch (Exception ignore) {}
		return success;
	}
	
	
	/***
	 * Deletes the thumbnail for the layout from the directory of the 
	 * layouts file it belongs to. 
	 */
	private void deleteThumbnail(PageLayout layout) {
		activeFile = (layout.getType() == PageLayout.TYPE_SYSTEM) ? systemFile : userFile;
		// Uses the thumbnail name rather than the layout name, so when the two differ the file
		// under the thumbnail name is the one removed.
		File file = new File(activeFile.getParent() + File.separator + layout.getThumbnailName() + "_tn.jpg");
		try {
			file.delete();
		} catch (Exception ignore) {}
	}
	
	
	public File getSystemFile() {
		return systemFile;
	}
	/**
	 * A new path affects later reads and writes; activeFile keeps any old value until an operation
	 * reassigns it.
	 */
	public void setSystemFile(File file) {
		systemFile = file;
	}
	
	
	public File getUserFile() {
		return userFile;
	}
	public void setUserFile(File file) {
		userFile = file;
	}
	
	
	/**
	 * Among these methods only createLayoutsFile reads activeFile without assigning it first, so
	 * this value matters for a following createLayoutsFile call.
	 */
	public void setActiveFile(File file) {
		activeFile = file;
	}
	
	
	/**
	 * Logs each layout's name with the key LayoutKey generates for it, between start and end
	 * markers.
	 */
	private void printLayouts(Vector layouts) {
		PhotoBookApp.getLogger().debug("--------------- Layouts Start --------------------");
		Iterator i = layouts.iterator();
		while (i.hasNext()) {
			PageLayout l = (PageLayout)i.next();
			LayoutKey key = LayoutKey.generateKey(l);
			
			PhotoBookApp.getLogger().debug(l.getName() + " : " + key.toString());
		}
		PhotoBookApp.getLogger().debug("--------------- Layouts End --------------------");
	}
	
	
}
