/*
 * Builds a master book-types file from per-label book-types files under a fixed working directory,
 * then reports where each label's book types differ from the master. makeMasterFile reads every
 * label's file, keeps the first book type seen for each product ID, orders them by ID and saves
 * them to the master path. findDifferences reloads that master and compares each label's types
 * field by field, printing the label's differing values. Both passes share one BookTypesDAO whose
 * current file is switched with setFile, so process must run them in this order.
 */
package com.bridevik.photobook.tools;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.dao.PictureBorderDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.FirstPageType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.domain.PictureHolderEllipse;
import com.bridevik.photobook.domain.PictureHolderRectangle;
import com.bridevik.photobook.domain.PictureHolderRoundRectangle;
import com.bridevik.photobook.domain.ProductAttribute;
import com.bridevik.photobook.domain.Spine;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class PLBookTypesProcessor {
	/**
	 * Shared by both passes; retrieveTypes and save act on whichever file setFile last chose.
	 */
	BookTypesDAO bookTypesDAO = new BookTypesDAO();

	/**
	 * Expected to hold one subdirectory per label. Only the first entry listFiles returns in each
	 * subdirectory is read, and File.listFiles guarantees no order.
	 */
	File workingDir = new File("c:\\bookTypes");
	File master = new File("c:\\bookTypesMaster\\bookTypes.xml");
	
	/**
	 * Product IDs seen so far, read back as Integer; the TreeSet keeps them ascending and rejects
	 * repeats.
	 */
	Set masterIDs = new TreeSet();
	/**
	 * The first book type found for each product ID, in discovery order.
	 */
	Vector<BookType> masterSet = new Vector<BookType>();

	
	public static void main(String [] args) {
		// Every translator is registered before any DAO reads or writes a file.
		MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
		MySettings.addTranslator(BookProjectSummary.TRANSLATOR);
		MySettings.addTranslator(Book.TRANSLATOR);
		MySettings.addTranslator(BookTypesDAO.TRANSLATOR);
		MySettings.addTranslator(Page.TRANSLATOR);
		MySettings.addTranslator(CoverType.TRANSLATOR);
		MySettings.addTranslator(FirstPageType.TRANSLATOR);
		MySettings.addTranslator(Spine.TRANSLATOR);
		MySettings.addTranslator(PagePicture.TRANSLATOR);
		MySettings.addTranslator(PageBackground.TRANSLATOR);
		MySettings.addTranslator(PageLayoutDAO.TRANSLATOR);
		MySettings.addTranslator(PictureBorderDAO.TRANSLATOR);
		MySettings.addTranslator(PictureHolder.TRANSLATOR);
		MySettings.addTranslator(PictureHolderRoundRectangle.TRANSLATOR);
		MySettings.addTranslator(PictureHolderRectangle.TRANSLATOR);
		MySettings.addTranslator(PictureHolderEllipse.TRANSLATOR);
		MySettings.addTranslator(Caption.TRANSLATOR);
		MySettings.addTranslator(BookTemplateDAO.TRANSLATOR);
		MySettings.addTranslator(BookTemplateSummary.TRANSLATOR);
		MySettings.addTranslator(ImageColorOpsVector.TRANSLATOR);
		MySettings.addTranslator(BookThemeDAO.TRANSLATOR);
		MySettings.addTranslator(ProductAttribute.TRANSLATOR);
		MySettings.addTranslator(BookProduct.TRANSLATOR);
		MySettings.addTranslator(ContentDef.TRANSLATOR);
		ContentManager.getInstance().setDefaultPolicy();

		PLBookTypesProcessor processor = new PLBookTypesProcessor();
		processor.process();
	}
	
	public void PLBookTypesProcessor() {
	}
	
	/**
	 * findDifferences reads through the DAO without calling setFile, so it relies on
	 * makeMasterFile leaving the DAO pointed at the master file.
	 */
	public void process() {
		makeMasterFile();
		findDifferences();
	}

	private void makeMasterFile() {
		/*
		 * Find global set of PL product IDs and book types.
		 */
        File[] labels = workingDir.listFiles();
        for(int i = 0; i < labels.length; i++) {
            System.out.print("Processing: " + (i + 1) + ". " + labels[i].getName() + "\n");
            File file = labels[i].listFiles()[0];
            
            bookTypesDAO.setFile(file);
            Vector plTypes = bookTypesDAO.retrieveTypes(false);
            
            Iterator iter = plTypes.iterator();
            while (iter.hasNext()) {
            	BookType type = (BookType) iter.next();
            	// add returns false for an ID already held, so when labels share a product ID the
            	// type from the label listed first wins.
            	boolean added = masterIDs.add(type.getDefaultBookProduct().product_id);
            	
            	// if the product ID was added (i.e. we didn't have it before) then 
            	// add the book type to the vector of book types as well.
            	if (added) {
            		masterSet.add(type);
            	}
            }
        }

        
        /*
         * The master vector is unsorted. The tree set keeps the product IDs in order,
         * so the book types are retrieved in that order to build the vector to save.
         */
        Vector<BookType> sortedTypes = new Vector(masterSet.size());
        Iterator iter = masterIDs.iterator();
        while (iter.hasNext()) {
        	// IDs come out ascending, e.g. 12, 40, 305, so sortedTypes is saved in product-ID
        	// order; getByProductID picks the matching type from masterSet.
        	int i = ((Integer) iter.next()).intValue();
        	sortedTypes.add(bookTypesDAO.getByProductID(masterSet, i));
        }
        
        /*
         * Make the master file.
         */
        bookTypesDAO.setFile(master);
        bookTypesDAO.save(sortedTypes);
        System.out.println("Master set processed.");
	}
	
	/**
	 * Types with no master entry for their product ID are skipped. Printed lines carry no product
	 * ID, so each difference belongs under the latest "Processing:" line.
	 */
	private void findDifferences() {
		/*
		 * Retrieve the master set
		 */
		 Vector masterTypes = bookTypesDAO.retrieveTypes(false);
         
		 /*
		  * For each PL file, find differences between it and the master set.
		  */
	     File[] labels = workingDir.listFiles();
	     for(int i = 0; i < labels.length; i++) {
	         System.out.print("Processing: " + (i + 1) + ". " + labels[i].getName() + "\n");
	         File file = labels[i].listFiles()[0];
	         
	         bookTypesDAO.setFile(file);
	         Vector plTypes = bookTypesDAO.retrieveTypes(false);
	         
	         Iterator iter = plTypes.iterator();
	         while (iter.hasNext()) {
	         	BookType plType = (BookType) iter.next();
	         	
	         	BookType masterType = bookTypesDAO.getByProductID(masterTypes, plType.getDefaultBookProduct().product_id); 
	         	if (masterType != null) {
	         		Map diff = findDifferences(masterType, plType);
	         		printDifferences(diff);
	         	}
	         }
	     }
	}
	
	/**
	 * Returns the label's values for the fields that differ, keyed by field name, or an empty map
	 * when all match. Cover type uses equals on the master's value, description uses the null-safe
	 * Objects.equals, and spine width is compared only for argument 0.
	 */
	private Map findDifferences(BookType master, BookType pl) {
		Map result = new HashMap();
		
		if (master.getNumOfPages() != pl.getNumOfPages()) result.put("numOfPages", pl.getNumOfPages());
		if (master.getMaxPages() != pl.getMaxPages()) result.put("maxPages", pl.getMaxPages());
		if (master.getMinPages() != pl.getMinPages()) result.put("minPages", pl.getMinPages());
		if (master.getMaxPicsPerPage() != pl.getMaxPicsPerPage()) result.put("maxPicsPerPage", pl.getMaxPicsPerPage());
		if (master.getPageIncrement() != pl.getPageIncrement()) result.put("pageIncrement", pl.getPageIncrement());
		if (!master.getCoverType().equals(pl.getCoverType())) result.put("coverType", pl.getCoverType());
		if (master.getSizeCorrection() != pl.getSizeCorrection()) result.put("sizeCorrection", pl.getSizeCorrection());
		if (master.getGutterOffset() != pl.getGutterOffset()) result.put("gutterOffset", pl.getGutterOffset());
		if (master.includeCoverWithBookBlock() != pl.includeCoverWithBookBlock()) result.put("includeCoverWithBookBlock", pl.includeCoverWithBookBlock());
		if (master.getSpineWidth(0) != pl.getSpineWidth(0)) result.put("spineWidth", pl.getSpineWidth(0));
        if (!Objects.equals(master.getDescription(), pl.getDescription())) result.put("description", pl.getDescription());
        
		return result;
	}
	
	/**
	 * Prints one "name : value" line per differing field, in HashMap iteration order, which is
	 * unspecified.
	 */
	private void printDifferences(Map diff) {
		if (!diff.isEmpty()) {
			for (Iterator i = diff.keySet().iterator(); i.hasNext(); ) {
				String key = (String) i.next();
				System.out.print(key + " : ");
				System.out.println(diff.get(key));
			}
		}
	}
}
