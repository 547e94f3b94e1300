package com.bridevik.photobook.dao;

import com.dordefen.shared.image.cache.LocalImageCache;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.utils.UnicodeProperties;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

/**
 * The book project data access object contains logic for maintaining the book
 * table of contents (TOC) and all book projects. This logic isolates the task
 * of persisting book projects to disk, and is based on using a serialized
 * vector to represent the book table of contents.
 * <p>
 * Page thumbnails of a project are stored as JPEG files in a directory next to
 * the project file.
 */
public class BookProjectDAO
{
    /**
     * toc and projectDirectory stay null with the no-argument constructor until init() or setTOC()
     * is called.
     */
    private File toc;
    private File projectDirectory;
    
    // Contains all summary objects including name and location info.
    private Vector<BookProjectSummary> summaries = new Vector<BookProjectSummary>();
    
    // File extension we are using to identify saved projects.
    private final String projectFileExtension = ".phb";
    
    private final String thumbnailDirSuffix = "_tn";
    private final String thumbnailExtension = ".jpg";
    
    /**
     * Thumbnails are loaded through this cache at a fixed 144x144 size.
     */
    private final LocalImageCache cache = new LocalImageCache(getClass().getName(), 120);
    private Dimension thumbnailSize = new Dimension(144, 144);
    
    private Properties bundle = null;
    
    /**
     * Create a book project data access object. To support multiple books,
     * this object can be used to operate on different books projects at
     * various locations.
     */
    public BookProjectDAO()
    {
    }
    
    /**
     * Create a book project data access object that reads table of contents
     * from the given book project location.  
     */
    public BookProjectDAO(File toc)
    {
        this.toc = toc;
        projectDirectory = toc.getParentFile();

        // mkdir creates only the last level; if the grandparent folder is missing, the folder is
        // not created and the TOC save below fails and is logged.
        if (!projectDirectory.exists()) 
            projectDirectory.mkdir();
    
        // Writes a TOC holding the current, empty summaries, so a later retrieveTOC() has a file
        // to load.
        if (!toc.exists())
            saveTOC();
    }
    
    /**
     * Initialize the book project TOC file and library of user created books.
     * This method is the suggested mechanism to initialize the book project
     * DAO for use in the application. Refer to equivalent parametrized 
     * constructor for details. 
     * 
     */
    public void init()
    {
    	toc = PhotoBookApp.getBooksTOC();
        projectDirectory = toc.getParentFile();

        if (!projectDirectory.exists()) 
            projectDirectory.mkdir();
    
        if (!toc.exists())
            saveTOC();
    }
    
    /**
     * Save a book project to disk using file name as returned from 
     * prepareProjectFile().
     * 
     * @param project the book project to write to stream.
     *  
     */
    @SuppressWarnings("deprecation")
	public void save(BookProject project)
    {
    	MySettings props = new MySettings1();
        props.put("BookProject", project);
        
        File name = prepareProjectFile(project);
        
        // The project file is written first; if it throws, thumbnails and the TOC are not updated.
        try
        {
            props.save(name);
            saveThumbnails(project);
            updateTOC(project);
        }
        catch (Exception e)
        {
        	PhotoBookApp.getLogger().error("Unable to save book project " + project.getName(), e);
        }
    }

    /**
     * Delete a book project from disk.
     * @param summary the book project summary that contains info of project
     *                to delete.
     * @return boolean indicating if successful
     */
    public boolean delete(BookProjectSummary summary) throws Exception
    {
        boolean success = false;
        
        if (null != summary)
        {   
            // The summary's name and location must match what save() used, or the wrong file is
            // deleted.
            File file = prepareProjectFile(summary.getName(), summary.getLocation());
            
            success = file.delete();
            if (success == true)
            {
                // Reloads the TOC first, so entries saved through another DAO instance are not
                // lost when saveTOC() writes the list.
                retrieveTOC();
                
                if (summaries.contains(summary))
                    summaries.remove(summary);
                
                saveTOC();
                
                File thumbnailDir = new File (summary.getLocation() + File.separator + 
                		summary.getName() + thumbnailDirSuffix);
                removeThumbnails(thumbnailDir, true);
            }
        }
            
        return success;
    }

    /**
     * Save the table of contents to disk. There should be one instance of 
     * this file representing the book TOC.
     * 
     */
    @SuppressWarnings("deprecation")
	public void saveTOC()
    {
        MySettings props = new MySettings1();
        props.put("BookProjects", summaries);
        
        try
        {
            props.save(toc);
        }
        catch (Exception e)
        {
        	PhotoBookApp.getLogger().error("Unable to save book projects TOC file " + toc, e);
        }
    }

    /**
     * Read the book project from disk.
     * 
     * @param summary BookProjectSummary to find specific book project to retrieve.
     * @return BookProject object read from disk.
     *  
     */
    @SuppressWarnings("deprecation")
	public BookProject retrieveProject(BookProjectSummary summary)
    {
        BookProject project = null;
        MySettings props = new MySettings1();
        
    	File projectFile = prepareProjectFile(summary.getName(), summary.getLocation());

        if (projectFile != null)
        {
            try
            {
                props.load(projectFile);
                project = (BookProject)props.get("BookProject");
                if (project != null) {
                	loadPageThumbnails(project);
                }
            }
            catch (Exception e)
            {
                PhotoBookApp.getLogger().error("Unable to retrieve book project " + summary.getName(), e);
            }        
        }
    
        return project;        
    }

    /**
     * Read the book projects TOC from disk.
     * 
     * @return A vector containing the book projects TOC.
     *  
     */
    @SuppressWarnings("deprecation")
	public Vector<BookProjectSummary> retrieveTOC()
    {
        MySettings props = new MySettings1();
                
        try
        {
            props.load(toc);
            // On any failure the previous summaries are kept and returned. A TOC stored without
            // that key can set summaries to null.
            summaries = (Vector)props.get("BookProjects");
        }
        catch (Exception e)
        {
        	PhotoBookApp.getLogger().error("Unable to retrieve book TOC", e);
        }
    
        return summaries;    
    }  
    
    
    /**
     * Persist the table of contents from the given book project summary.
     * If the book project exists in the TOC, it will be replaced with the
     * supplied book project summary.
     * 
     */
    private void updateTOC(BookProject project)
    {
        // Reloads from disk first, so entries saved through another DAO instance are not lost.
        retrieveTOC();
        BookProjectSummary summary = prepareSummary(project); 
        
        if (null != summaries)
        {       
            // contains and indexOf rely on BookProjectSummary.equals; the stored entry is replaced
            // with the new one.
            if (!summaries.contains(summary))
                summaries.add(summary);    
            else 
                summaries.set(summaries.indexOf(summary), summary);    
        }
        else 
        {
            summaries = new Vector<BookProjectSummary>();
            summaries.add(summary);
        }
        
        saveTOC();
    }
    
    /**
     *  Retrieve the specified internal book type.
     */
	public Book retrieveInternalBook(BookType type) {
		Book result = null;
		File booksDirectory = PhotoBookApp.getInternalBooksDir();
        String bookName = null;

        final int orientation = type.getOrientation();
        // Orientation 1 is portrait, 2 landscape and 3 square; any other value leaves bookName
        // null.
        switch (orientation)
        {
            case 1 : bookName = "portrait";   break;
            case 2 : bookName = "landscape";  break;
            case 3 : bookName = "square";     break;
        }
        
        BookProjectSummary summary = new BookProjectSummary();
        summary.setName(bookName);
        summary.setLocation(booksDirectory.toString());
        BookProject project = retrieveProject(summary);
		// retrieveProject returns null when loading fails, so an internal book that cannot be
		// loaded ends in an exception here.
		result = project.getBook();
		nlsInternalBook(result);
		return result;
	}
    
    /**
     * Create a book project summary object, holding the book's name
     * and location, to be stored in the book TOC.
     */
    public BookProjectSummary prepareSummary(BookProject project)
    {
        BookProjectSummary summary = new BookProjectSummary();
        summary.setName(project.getName());
        summary.setLocation(project.getLocation());
                
        return summary;
    }
    
    /**
     * Define where and what kind of file to save the 
     * book project
     */
    private File prepareProjectFile(String name, String dir)
    {        
    	// For example, name "trip" and dir "/books" give "/books/trip.phb".
    	return new File(dir + File.separator + name + projectFileExtension);
    }

    /**
     * Define where and what kind of file to save the 
     * book project
     */
    private File prepareProjectFile(BookProject project)
    {        
    	return prepareProjectFile(project.getName(), project.getLocation());
    }

    private void saveThumbnails(BookProject project) {
    	// Thumbnails live in "<location>/<name>_tn", for example "/books/trip_tn/3.jpg" for page
    	// 3.
    	File thumbnailDir = new File (project.getLocation() + File.separator + 
                project.getName() + thumbnailDirSuffix);
    	boolean success = true;
    	if (! thumbnailDir.exists()) {
    		success = thumbnailDir.mkdir();
    	}
    	else {
    		// Old thumbnails are cleared first, so files from pages that no longer exist are not
    		// kept.
    		removeThumbnails(thumbnailDir, false);
    	}
    	if (success) {
    		Iterator pageIterator = project.getBook().getPages().iterator();
    		while (pageIterator.hasNext()) {
    			savePageThumbnail((Page)pageIterator.next(), thumbnailDir);
    		}
    	}
    }
    
    private boolean savePageThumbnail(Page page, File directory) {
    	boolean success = false;
    	
    	// Pages without a thumbnail write no file; write errors are ignored, and the result is
    	// unused.
    	if (page.getThumbnail() != null) {
        	File destination = new File (directory + File.separator+ page.getNumber() + thumbnailExtension);
        	try {
    			Imaging.writeImageToJPEG(page.getThumbnail(), destination);
    			success = true;
        	}
        	catch (Exception e) {
        	}
    	}
    	
    	return success;
    }
    
    private void loadPageThumbnails(BookProject project) {
    	File thumbnailDir = new File (project.getLocation() + File.separator + 
                project.getName() + thumbnailDirSuffix);
    	if (thumbnailDir.exists()) {
    		Iterator pageIterator = project.getBook().getPages().iterator();
    		while (pageIterator.hasNext()) {
    			loadPageThumbnail((Page)pageIterator.next(), thumbnailDir);
    		}
    	}
    }
    
    private void loadPageThumbnail(Page page, File directory) {
    	File thumbnail = new File(directory + File.separator + page.getNumber() + thumbnailExtension);
    	if (thumbnail.exists()) {
    		// The second loadImage call returns the image the first call cached.
    		if (! cache.hasImage(thumbnail, thumbnailSize)) {
    			cache.loadImage(thumbnail, thumbnailSize);
    		}
    		page.setThumbnail(cache.loadImage(thumbnail, thumbnailSize));
    	}
    }
    
    private void removeThumbnails(File directory, boolean removeDir) {
    	if (directory != null && directory.exists()) {
			File[] files = directory.listFiles();
			// listFiles returns null if the path is not a readable directory; only files are
			// removed, not subdirectories.
			if (files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
			if (removeDir) {
				directory.delete();
			}
		}
    }
    
    public void setTOC(String fileName)
    {
        toc = new File(fileName);
        projectDirectory = toc.getParentFile();
    }
    
    public File getTOC()
    {
        return toc;
    }

    public Vector getSummaries()
    {
        return summaries;
    }
    
    /**
     * Retrieve a map of the book summaries associated with this location,
     * keyed by the book names as they are stored.
     */
    public HashMap getSummariesAsMap()
    {
        return getSummariesAsMap(false);
    }

    
    /**
     * Retrieve a TOC of book summaries associated with this location.
     */
    public HashMap getSummariesAsMap(boolean convertToLowerCase)
    {
        HashMap summaries = new HashMap();         
        Vector v = retrieveTOC();

        for (int i = 0; i < v.size(); i++)
        {
            BookProjectSummary summary = (BookProjectSummary)v.elementAt(i);
            // Only the map key is lowercased; the cached summary objects keep their stored names.
            summaries.put(convertToLowerCase ? summary.getName().toLowerCase() : summary.getName(), summary);
        }
        
        return summaries;
    }
    
    public void setSummaries(Vector summaries)
    {
        this.summaries = summaries;
    }
    
    public File getProjectDirectory()
    {
        return projectDirectory;
    }

    public void setProjectDirectory(File projectDirectory)
    {
        this.projectDirectory = projectDirectory;
    }
    
    private void nlsInternalBook(Book book) {
    	if (bundle == null) {
    		bundle = loadBundle(getBundleName());
    	}
    	Iterator pageIterator = book.getPages().iterator();
    	while (pageIterator.hasNext()) {
    		Page page = (Page)pageIterator.next();
    		Iterator captionIterator = page.getCaptions().iterator();
    		while (captionIterator.hasNext()) {
    			Caption caption = (Caption)captionIterator.next();
    			caption.setText(nlsCaption(caption.getText()));
    		}
    	}
    }
    
    private String nlsCaption(String key) {
    	// A key missing from the bundle shows up as "!key!", for example "!title!".
    	String result = "!" + key + "!";
		try {
    		result = bundle.getProperty(key, result);
    	}
    	catch (MissingResourceException e) {
    	}
    	return result;
    }

    /**
     * Load the given localized bundle file.
     * @param bundleName the bundle file name
     * @return the bundle as a properties instance
     */
    private Properties loadBundle(String bundleName) {
        UnicodeProperties props = new UnicodeProperties();
        FileInputStream inStream = null;
        InputStreamReader in = null;
        try {
            inStream = new FileInputStream(bundleName);
            in = new InputStreamReader(inStream, "UTF8");
            props.load(in);
        } catch (IOException e) {
        } finally {
        	if (inStream != null) {
	        	try {
	                inStream.close();
	                // in is closed only when inStream was opened; if the reader was never created,
	                // in is null here.
	                in.close();
	        	}
	        	catch (IOException e) {
	        		// okay to ignore this error.
	        	}
        	}
        }
        return props;
    }

    /**
     * Obtain localized bundle's name using current user language.
     * @return the bundle file name
     */
    private static String getBundleName() {
    	String lang = Environment.getUserPreferences().getUserLang();
        // English uses the unsuffixed file, for example captions.properties; French gives
        // captions_fr.properties.
        String suffix = "en".equalsIgnoreCase(lang) ? "" : lang;
    	suffix = null == suffix || suffix.length() == 0 ? "" : ("_" + suffix);
    	File file = new File(PhotoBookApp.getInternalBooksDir() + File.separator + "captions" + suffix + ".properties");
        // Falls back to the default bundle when no file exists for the language.
        if (!file.exists()) {
        	suffix = "";
        }
        return PhotoBookApp.getInternalBooksDir() + File.separator + "captions" + suffix + ".properties"; 
    }

    /**
     * Serializes BookProject to and from a map under the "BookProject" signature; the keys in
     * encode and decode must match.
     */
    public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "BookProject";
		}
	
		public boolean canEncode(Object o) {
			return o instanceof BookProject;
		}
		
		public Map encode(Object o) {
			MyMap map = new MyMap();
			BookProject project = (BookProject)o;
			map.put("name", project.getName());
			map.put("location", project.getLocation());
			map.put("book", project.getBook());
			map.put("images", project.getImages());
			return map;
		}
		
		public Object decode(MyMap map) {
			BookProject project = new BookProject();
	        project.setName((String)map.get("name"));
		    project.setLocation((String)map.get("location"));
		    project.setBook((Book)map.get("book"));
		    project.setImages(map.getVector("images"));
		    return project;
		}
	};
}
