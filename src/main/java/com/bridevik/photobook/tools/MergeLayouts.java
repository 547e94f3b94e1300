/*
 * Merges the page layouts of two files in the layouts directory into one new file,
 * merged/layouts_merged.xml. The constructor makes sure that folder exists and fixes the output
 * path. merge points the shared PageLayoutDAO at each input in turn to read its layouts, then
 * switches it to the output file and creates that file. It then saves every layout from the first
 * input, followed by every layout from the second.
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
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.FirstPageType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.domain.PictureHolderEllipse;
import com.bridevik.photobook.domain.PictureHolderRectangle;
import com.bridevik.photobook.domain.PictureHolderRoundRectangle;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.io.File;
import java.util.Vector;

public class MergeLayouts
{	
	/**
	 * The output name is fixed, so every run writes to the same file inside the merged folder.
	 */
	private final String outputFileName = "layouts_merged.xml";	
	private File outputFile = null;
	PageLayoutDAO layoutsDAO = null;

	/**
	 * Takes two file names relative to the layouts directory; with fewer it prints a message and
	 * exits with status 0, and any extra arguments are ignored.
	 */
	public static void main(String [] args)
	{
		MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
		MySettings.addTranslator(BookProjectSummary.TRANSLATOR);
		MySettings.addTranslator(Book.TRANSLATOR);
		MySettings.addTranslator(BookTypesDAO.TRANSLATOR);
		MySettings.addTranslator(Page.TRANSLATOR);
		MySettings.addTranslator(CoverType.TRANSLATOR);
		MySettings.addTranslator(FirstPageType.TRANSLATOR);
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
		MySettings.addTranslator(ContentDef.TRANSLATOR);

		ContentManager.getInstance().setDefaultPolicy();
		if (args.length < 2)
		{
			System.out.println("Please specify two files to merge.");
			System.exit(0);
		}
		MergeLayouts merger = new MergeLayouts();
		merger.merge(args[0], args[1]);
	}

	public MergeLayouts()
	{
		layoutsDAO = new PageLayoutDAO();
		// mkdir creates only this last folder level, so this relies on the layouts directory
		// already existing.
		File outputDir = new File(ContentManager.getInstance().getLayoutsDir() + File.separator + "merged");
		if (!outputDir.exists())
		{
			outputDir.mkdir();
		}
		outputFile = new File(outputDir.toString() + File.separator + outputFileName); 	
	}
	
	public void merge(String file1, String file2)
	{
		// The system and user file both point at the same input before it is read.
		layoutsDAO.setSystemFile(new File(ContentManager.getInstance().getLayoutsDir() + File.separator + file1));
		layoutsDAO.setUserFile(new File(ContentManager.getInstance().getLayoutsDir() + File.separator + file1));
		Vector<PageLayout> layouts1 = layoutsDAO.retrieveLayouts(1, false);

		layoutsDAO.setSystemFile(new File(ContentManager.getInstance().getLayoutsDir() + File.separator + file2));
		layoutsDAO.setUserFile(new File(ContentManager.getInstance().getLayoutsDir() + File.separator + file2));
		Vector<PageLayout> layouts2 = layoutsDAO.retrieveLayouts(1, false);
		
		// Both inputs are read before these calls, because from here on the DAO's system and
		// active file are the output file.
		layoutsDAO.setSystemFile(outputFile);
		layoutsDAO.setActiveFile(outputFile);
		layoutsDAO.createLayoutsFile();

		int i = 1;
		int total = layouts1.size();
		System.out.println("--- Processing layouts from file " + file1);
		//save
		for (PageLayout l : layouts1)
		{
			// Each layout's name is cleared and its type set to 1 before save(l, false) writes it
			// out.
			l.setName(null);	
			l.setType(1);			
			layoutsDAO.save(l, false);
			// i starts at 1 and rises once per save, so after 40 layouts it is 41 and the message
			// prints 40.
			i++;
		}
		System.out.println("--- Finished processing " + (i - 1) + " layouts from file " + file1);
		// Dropping the first list's reference lets it be collected before the second batch is
		// saved; layouts2 is already fully loaded at this point.
		layouts1 = null;
		System.gc();				

		i = 1;
		total = layouts2.size();
		System.out.println("--- Processing layouts from file " + file2);
		//save
		for (PageLayout l : layouts2)
		{
			l.setName(null);
			l.setType(1);			
			layoutsDAO.save(l, false);
			i++;
		}			
		System.out.println("--- Finished processing " + (i - 1) + " layouts from file " + file2);

		System.out.println("--- Finished merging layouts.");
		System.out.println("--- Merged layouts saved in " + outputFile.toString());
	}	
}
