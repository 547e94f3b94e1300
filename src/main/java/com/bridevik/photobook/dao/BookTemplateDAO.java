/*
 * Stores book templates as one settings file per template in the template directory, plus a
 * separate table-of-contents settings file that lists a BookTemplateSummary for each saved
 * template. Saving reduces each picture image to a "default" placeholder and each background to a
 * bare file name. It then writes the template file and reloads, updates and rewrites the table of
 * contents. Loading reverses this: pictures get their holder's default image fitted to the frame,
 * type-0 backgrounds are placed back in the backgrounds directory, and caption texts are reset.
 * The TOC methods share the summaries field, so saveTOC writes whatever the last retrieve or
 * update left there.
 */
package com.bridevik.photobook.dao;

import com.dordefen.shared.image.cache.LocalImageCache;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookTemplate;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.photobook.util.SizeCalculator;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class BookTemplateDAO {
	
	private File toc;
	private File templateDirectory;
	/**
	 * Shared list of TOC entries: retrieveTOC replaces it, retrieveTOC(int) narrows it, updateTOC
	 * rebuilds it, and saveTOC writes it as it stands.
	 */
	private Vector summaries = new Vector();
	private final String templateFileExtension =  ".pht";
	
    private final LocalImageCache cache = new LocalImageCache(getClass().getName(),250);
	/**
	 * Thumbnails are read from this directory; it stays null when the TOC path given to the String
	 * constructor has no parent.
	 */
	private String thumbnailDirectory;
	private Dimension thumbnailSize = new Dimension(72,72);
	
	public BookTemplateDAO(){
		templateDirectory = ContentManager.getInstance().getTemplatesDir();
		toc = ContentManager.getInstance().getTemplatesTOC();
		thumbnailDirectory = templateDirectory.toString();
	}
	
	/**
	 * templateDirectory comes from the TOC's parent; thumbnailDirectory is the same directory
	 * when the TOC has a parent.
	 */
	public BookTemplateDAO(String fileName){
		setTOC(fileName);
		templateDirectory = toc.getParentFile();
		if(templateDirectory != null) thumbnailDirectory = templateDirectory.toString();
	}
	
	/**
	 * Changes the passed template in place before writing, so after this call its pictures point
	 * at the placeholder file and type-0 backgrounds hold only a file name. The TOC is updated
	 * only after the template file was written; a failure writing the template is logged and the
	 * TOC is left alone.
	 */
	public void save(BookTemplate template){
		setPlaceholders(template);
		
		MySettings props = new MySettings1();
		props.put("BookTemplate", template);
		
		File name = prepareTemplateFile(template);
		
		try {
			props.save(name);
			updateTOC(template);
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Unable to save book template " + template.getName(), e);
		}
	}	

	public void saveTOC() {
		MySettings props = new MySettings1();
		props.put("BookTemplates", summaries);
		try {
			props.save(toc);
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Unable to save book templates TOC file " + toc, e);
		}
	}	
 
	/**
	 * Returns null when the file cannot be loaded or holds no template; an exception during the
	 * fix-up steps is swallowed and the template is returned as far as it was fixed.
	 */
	public BookTemplate retrieveTemplate(BookTemplateSummary summary){
		BookTemplate template = null;
		MySettings props = new MySettings1();
		
		File templateFile = prepareTemplateFile(summary.getName());
		
		if(templateFile != null){
			try {
				props.load(templateFile);
				template = (BookTemplate)props.get("BookTemplate");
				
				fixPlaceholders(template);
				fixCaptionTexts(template);
			} catch (Exception e) {
			}
		}
		
		return template;
	}
	
	/**
	 * Scales every page layout to the given book type, then fits the placeholders again so their
	 * image locations are recomputed from the picture sizes as they stand after scaling.
	 */
	public BookTemplate retrieveTemplateAndScale(BookTemplateSummary summary, BookType type){
		BookTemplate template = retrieveTemplate(summary);
		
		if(template != null){
			Vector pages = template.getBook().getPages();
			
			for(Iterator iterator = pages.iterator(); iterator.hasNext();){
				Page page = (Page)iterator.next();
				LayoutHelper.scaleLayout(page, type);
			}
			fixPlaceholders(template);
		}
		
		return template;
	}
	
	/**
	 * Descriptions are stored as message keys and replaced here by Messages.getString, and each
	 * entry gets its thumbnail image. If loading fails, the previous summaries value is returned
	 * unchanged; if the file has no entry, null is returned.
	 */
	public Vector retrieveTOC(){
		MySettings props = new MySettings1();
		
		try {
			props.load(toc);
			
			summaries = (Vector)props.get("BookTemplates");
			
			if(summaries != null){
				for(Iterator iterator = summaries.iterator(); iterator.hasNext();){
					BookTemplateSummary summary = (BookTemplateSummary)iterator.next();
					summary.setThumbnail(loadThumbnail(summary.getThumbnailName()));
					
					String key = summary.getDescription();
					String description= Messages.getString(key);
					summary.setDescription(description);
				}
			}
			
		} catch (Exception e) {
		}
		
		return summaries;
	}

	/**
	 * The filtered list replaces the summaries field, so getSummaries and saveTOC afterwards see
	 * only entries of this orientation; for example, five entries with two matching leave a
	 * two-element vector. When nothing was loaded, the field keeps what retrieveTOC left.
	 */
	public Vector retrieveTOC(int orientation){
		Vector allSummaries = retrieveTOC();
		
		if(allSummaries != null && !allSummaries.isEmpty()){
			summaries = new Vector();
			
			for(Iterator iterator = allSummaries.iterator(); iterator.hasNext();){
				BookTemplateSummary summary = (BookTemplateSummary)iterator.next();
				if(summary.getOrientation() == orientation)
					summaries.add(summary);
			}
		}
		
		if(summaries != null && !summaries.isEmpty()) summaries.trimToSize();
		
		return summaries;
	}
	
	/**
	 * When the TOC cannot be read, the in-memory summaries are used instead, in whatever state
	 * earlier calls left them.
	 */
	private void updateTOC(BookTemplate template){
		MySettings props = new MySettings1();
		try {
			// Loaded as stored, so descriptions keep their message keys when written back.
			props.load(toc);
			summaries = (Vector)props.get("BookTemplates");
		} catch (Exception e) {
		}
		BookTemplateSummary summary = prepareSummary(template);
		
		if(summaries != null){
			// Matching relies on BookTemplateSummary equality; an equal entry is replaced in its
			// position rather than appended, so re-saving a template does not add a second entry.
			if(!summaries.contains(summary)){
				summaries.add(summary);
			} else {
				summaries.set(summaries.indexOf(summary), summary);
			}
		} else {
			summaries = new Vector();
			summaries.add(summary);
		}
		
		saveTOC();
	}

	/**
	 * Name, thumbnail name and orientation are copied; the description stays at the
	 * BookTemplateSummary default.
	 */
	public BookTemplateSummary prepareSummary(BookTemplate template) {
		BookTemplateSummary summary = new BookTemplateSummary();
		
		summary.setName(template.getName());
		summary.setThumbnailName(template.getThumbnailName());
		summary.setOrientation(template.getOrientation());
		
		return summary;
	}
	
	private File prepareTemplateFile(String name){
		return prepareTemplateFile(name, templateDirectory.toString());
	}
	
	/**
	 * Example: directory /t and name Wedding give /t/Wedding.pht; the name is used as given.
	 */
	private File prepareTemplateFile(String name, String dir) {
		return new File(dir + File.separator + name + templateFileExtension);
	}
	
	private File prepareTemplateFile(BookTemplate template){
		return prepareTemplateFile(template.getName());
	}
	
	public File getTOC() {
		return toc;
	}

	/**
	 * Also resets templateDirectory to the TOC's parent, so templates are read and written next to
	 * the TOC; thumbnailDirectory is not changed here.
	 */
	public void setTOC(String fileName) {
		this.toc = new File(fileName);
		templateDirectory = toc.getParentFile();
	}

	public Vector getSummaries() {
		return summaries;
	}

	public void setSummaries(Vector summaries) {
		this.summaries = summaries;
	}

	public File getTemplateDirectory() {
		return templateDirectory;
	}

	public void setTemplateDirectory(File templateDirectory) {
		this.templateDirectory = templateDirectory;
	}
	
	public Dimension getThumbnailSize() {
		return thumbnailSize;
	}

	public void setThumbnailSize(Dimension thumbnailSize) {
		this.thumbnailSize = thumbnailSize;
	}
	
	/**
	 * Builds <thumbnailDirectory>/<name>_tn.jpg and fills the cache only when the file exists and
	 * is not already cached at the current thumbnail size; the returned image always comes from
	 * the cache call with that size.
	 */
	private BufferedImage loadThumbnail(String thumbnailName) {
		String tn = thumbnailDirectory + File.separator + thumbnailName + "_tn.jpg";
		
		File thumbnailFile = new File(tn);
		if(thumbnailFile.exists() && !cache.hasImage(thumbnailFile, getThumbnailSize())){
			cache.loadImage(thumbnailFile, getThumbnailSize());
		}
		return cache.loadImage(thumbnailFile, getThumbnailSize());
	}
	
	/**
	 * Inverse of setPlaceholders for a loaded template; backgrounds are re-rooted only for
	 * templates of type 0.
	 */
	private void fixPlaceholders(BookTemplate template){
		Vector pages = template.getBook().getPages();
		
		for(Iterator iterator = pages.iterator(); iterator.hasNext();){
			Page page = (Page)iterator.next();
			fixPlaceholders(page);
			if(page.getBackground() != null && template.getType() == 0)
				fixBackground(page);
		}
	}
	
	private void fixPlaceholders(Page page){
		Vector pics = page.getPictures();
		for(Iterator iterator = pics.iterator(); iterator.hasNext();){
			PagePicture picture = (PagePicture)iterator.next();
			picture.setImage(ImageUtil.getDefaultImage(picture.getHolder()));
			// fit a nominal 1600x1600 placeholder image into the picture frame
			Rectangle2D.Float bounds = SizeCalculator.getInstance().scaleRectToFillTarget(new Rectangle2D.Float(0, 0, 1600, 1600), new Rectangle(picture.getWidth(), picture.getHeight()));
			picture.setImageLocation(bounds);
		}
	}
	
	private void fixBackground(Page page) {
		if(page.getBackground().getImage() == null) return;
		// Only the stored file name is kept and the directory comes from ContentManager, which
		// pairs with setBackground dropping the directory on save.
		File background = new File(ContentManager.getInstance().getBackgroundsDir() + File.separator + page.getBackground().getImage().getName());
		page.getBackground().setImage(background);
	}
	
	private void setPlaceholders(BookTemplate template){
		Vector pages = template.getBook().getPages();
		
		for(Iterator iterator = pages.iterator(); iterator.hasNext();){
			Page page = (Page)iterator.next();
			setPlaceholders(page);
			if(page.getBackground() != null && template.getType() == 0)
				setBackground(page);
		}
	}
	
	/**
	 * Every caption on every page gets the localized default text, so caption texts stored in the
	 * template file are never shown.
	 */
	private void fixCaptionTexts(BookTemplate template){
		Vector pages = template.getBook().getPages();
		
		for(Iterator iterator = pages.iterator(); iterator.hasNext();){
			Page page = (Page)iterator.next();
			
			if(page.getCaptions() != null){
				for(Iterator captionIterator = page.getCaptions().iterator(); captionIterator.hasNext();){
					Caption caption = (Caption) captionIterator.next();
					caption.setText(Messages.getString("DEFAULT_CAPTION_TEXT"));
				}
			}
		}
	}
	
	private void setPlaceholders(Page page){
		Vector pics = page.getPictures();
		for(Iterator iterator = pics.iterator(); iterator.hasNext();){
			PagePicture picture = (PagePicture)iterator.next();
			// Each picture points at a file named default, so no user image path is written into
			// the template file.
			picture.setImage(new File("default"));
		}
	}

	private void setBackground(Page page) {
		if(page.getBackground() != null && page.getBackground().getImage() != null){
			// Keeps only the file name so the stored template does not depend on the directory the
			// background was in.
			File background = new File(page.getBackground().getImage().getName());
			page.getBackground().setImage(background);
		}
	}

	/**
	 * Settings translator for BookTemplate: only name, description and book are written and read
	 * back, so other template fields come back at the BookTemplate defaults after decoding.
	 */
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator(){

		public String getSignature() {
			return "BookTemplate";
		}

		public boolean canEncode(Object o) {
			return(o instanceof BookTemplate);
		}

		public Map encode(Object o) {
			MyMap map = new MyMap();
			BookTemplate template = (BookTemplate)o;
			
			map.put("name", template.getName());
			map.put("description", template.getDescription());
			map.put("book", template.getBook());
			
			return map;
		}

		public Object decode(MyMap map) {
			BookTemplate template = new BookTemplate();
			template.setName((String)map.get("name"));
			template.setDescription((String)map.get("description"));
			template.setBook((Book)map.get("book"));
			
			return template;
		}
	};	
}
