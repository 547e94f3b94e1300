/*
 * Builds eight book themes from fixed lists of layout names, border names and background image
 * files, then saves them with one BookThemeDAO call. main registers MySettings translators and
 * sets the ContentManager default policy before it creates the builder and runs build. build
 * resolves three layout lists through fillLayouts and the shared layoutsDAO field, and gives those
 * same list objects to all eight themes. The themes differ only in description key, borders,
 * backgrounds and thumbnail name. Several of them get an empty border or background vector rather
 * than null.
 */
package com.bridevik.photobook.tools;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.dao.PictureBorderDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookTheme;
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
import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class BookThemeConstruction_PhotobookPress 
{
	/**
	 * The only layout DAO in this builder; fillLayouts depends on it for every name lookup, so it
	 * must exist before build runs, which field initialisation at construction ensures.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();
	
	/**
	 * Entry point; args are not read. The translators and the default content policy are set up
	 * first, and only then is the builder created and build called, so the DAOs used in build run
	 * after this setup.
	 */
	public static void main(String args[]) 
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
		  MySettings.addTranslator(ThemeBackground.TRANSLATOR);
		  
		  ContentManager.getInstance().setDefaultPolicy();
		  
		  BookThemeConstruction_PhotobookPress builder = new BookThemeConstruction_PhotobookPress();
		  
		  builder.build();
    }
	
	/**
	 * Resolves the layout lists, then assembles the eight themes in a fixed order and saves them
	 * together. Because save is the last step, a failure part way through means no theme from this
	 * run reaches dao.save.
	 */
	public void build()
	{
		System.out.println("Starting construction");
		
		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;
		
		Vector l_layoutsNames = new Vector();
		l_layoutsNames.add("L1_5");
		l_layoutsNames.add("L1_6");
		l_layoutsNames.add("L2_32");
		l_layoutsNames.add("L2_34");
		l_layoutsNames.add("L3_51");
		l_layoutsNames.add("L3_52");
		l_layoutsNames.add("L4_77");
		l_layoutsNames.add("L4_79");
		l_layoutsNames.add("L4_84");
		l_layoutsNames.add("L9_107");
		// Ten L-prefixed names are looked up with orientation code 2. A name the DAO does not find
		// is skipped, so with one unknown name the result holds nine layouts in name order.
		Vector l_layouts = fillLayouts(l_layoutsNames, 2);
		
	    Vector p_layoutsNames = new Vector();
		p_layoutsNames.add("P1_14");
		p_layoutsNames.add("P1_15");
		p_layoutsNames.add("P2_38");
		p_layoutsNames.add("P2_39");
		p_layoutsNames.add("P2_43");
		p_layoutsNames.add("P4_85");
		p_layoutsNames.add("P4_86");
		p_layoutsNames.add("P4_87");
		p_layoutsNames.add("P4_90");
		p_layoutsNames.add("P6_102");
		// Ten P-prefixed names, resolved with orientation code 1.
		Vector p_layouts = fillLayouts(p_layoutsNames, 1);
		
		Vector s_layoutsNames = new Vector();
		// The S list is resolved in the order written here, so S1_2 comes before S1_0 in the
		// result when both are found.
		s_layoutsNames.add("S1_2");
		s_layoutsNames.add("S1_0");
		s_layoutsNames.add("S1_4");
		s_layoutsNames.add("S2_24");
		s_layoutsNames.add("S2_25");
		s_layoutsNames.add("S2_27");
		s_layoutsNames.add("S2_26");
		s_layoutsNames.add("S3_47");
		s_layoutsNames.add("S4_74");
		s_layoutsNames.add("S9_105");
		// Orientation code 3 is used for the S-prefixed names.
		Vector s_layouts = fillLayouts(s_layoutsNames, 3);
		
		PictureBorderDAO bordersDAO = new PictureBorderDAO();
		ContentManager.getInstance().getBackgroundsDir();
		new PageBackgroundDAO();
		
        Vector themes = new Vector();
        
		BookTheme theme1;
		theme1 = new BookTheme("THEME_DESC_Classic");
		
		// Every theme below receives these same three vector objects rather than copies.
		theme1.setL_layouts(l_layouts);
		theme1.setP_layouts(p_layouts);
		theme1.setS_layouts(s_layouts);
		// Border lookups are collected in a fresh vector per theme, in the order written, so no
		// theme's vector is touched when the next theme's borders are added.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder01"));
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
		theme1.setBorders(borders);
		
		// An empty vector, not null, is set when a theme has no background images.
		backgrounds = new Vector<ThemeBackground>();
		theme1.setBackgrounds(backgrounds);
		
		theme1.setThumbnailName("clean");
		
		themes.add(theme1);
    		
		theme1 = new BookTheme("THEME_DESC_kids");
		theme1.setL_layouts(l_layouts);
		theme1.setP_layouts(p_layouts);
		theme1.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl1"));
		borders.add(bordersDAO.retrieveBorder("Travel7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme1.setBorders(borders);
			
		backgrounds = new Vector<ThemeBackground>();
		// Here the third argument runs from 0 to 3 across the four backgrounds, a different value
		// for each file, and the boolean is true for all of them.
		backgrounds.add(new ThemeBackground(new File("babygirl08.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("babygirl09.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("crayons_teal.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("crayons_orange.jpg"), true, 3));
		theme1.setBackgrounds(backgrounds);
		
		theme1.setThumbnailName("kids");
		
		themes.add(theme1);

    	theme1 = new BookTheme("THEME_DESC_travel");
    	theme1.setL_layouts(l_layouts);
    	theme1.setP_layouts(p_layouts);
    	theme1.setS_layouts(s_layouts);
    	borders = new Vector();
    	borders.add(bordersDAO.retrieveBorder("Travel5"));
    	borders.add(bordersDAO.retrieveBorder("Blackborder02"));
    	borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
    	theme1.setBorders(borders);
    	
    	backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("travel01.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("travel02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel03.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("travel05.jpg"), true, 3));
		theme1.setBackgrounds(backgrounds);
    	
		theme1.setThumbnailName("travel");
    	
    	themes.add(theme1);

    	theme1 = new BookTheme("THEME_DESC_travelClassic");
    	theme1.setL_layouts(l_layouts);
    	theme1.setP_layouts(p_layouts);
    	theme1.setS_layouts(s_layouts);
    	// No border is looked up for this theme, so it gets an empty border vector as well as an
    	// empty background vector.
    	borders = new Vector();
    	theme1.setBorders(borders);
    	
    	backgrounds = new Vector<ThemeBackground>();
		theme1.setBackgrounds(backgrounds);
    	
		theme1.setThumbnailName("travelClassic");
    	
    	themes.add(theme1);

		theme1 = new BookTheme("THEME_DESC_wedding");
		theme1.setL_layouts(l_layouts);
		theme1.setP_layouts(p_layouts);
		theme1.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babyboy1"));
		borders.add(bordersDAO.retrieveBorder("Babyboy8"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme1.setBorders(borders);
		
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("wedding01.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("wedding02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("wedding04.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("wedding05.jpg"), true, 3));
		theme1.setBackgrounds(backgrounds);

		theme1.setThumbnailName("wedding");
		
		themes.add(theme1);

		theme1 = new BookTheme("THEME_DESC_wedding_classic");
		theme1.setL_layouts(l_layouts);
		theme1.setP_layouts(p_layouts);
		theme1.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("whiteborder02.gif"));
		theme1.setBorders(borders);
		
		backgrounds = new Vector<ThemeBackground>();
		theme1.setBackgrounds(backgrounds);

		theme1.setThumbnailName("wedding_classic");
		
		themes.add(theme1);

		theme1 = new BookTheme("THEME_DESC_memoir");
		theme1.setL_layouts(l_layouts);
		theme1.setP_layouts(p_layouts);
		theme1.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("blackborder01"));
		theme1.setBorders(borders);
		
		backgrounds = new Vector<ThemeBackground>();
		theme1.setBackgrounds(backgrounds);

		theme1.setThumbnailName("memoir");
		
		themes.add(theme1);

		// Last theme added, so it is eighth in the vector given to save. Like travelClassic, it
		// has no borders and no backgrounds.
		theme1 = new BookTheme("THEME_DESC_fineArt");
		theme1.setL_layouts(l_layouts);
		theme1.setP_layouts(p_layouts);
		theme1.setS_layouts(s_layouts);
		borders = new Vector();
		theme1.setBorders(borders);
		
		backgrounds = new Vector<ThemeBackground>();
		theme1.setBackgrounds(backgrounds);

		theme1.setThumbnailName("fineArt");
		
		themes.add(theme1);
		
		
		BookThemeDAO dao = new BookThemeDAO();
		// The single save covers all eight themes and runs only after each one is fully assembled.
		dao.save(themes);
        
        System.out.println("Construction complete.");
        
	}
	
	/**
	 * Maps each name to the PageLayout that layoutsDAO returns for the given orientation code, in
	 * input order, and leaves out names whose lookup returns null. Elements of names must be
	 * Strings, or the cast throws ClassCastException.
	 */
	private Vector fillLayouts(Vector names, int orientation)
	{
		Vector result = new Vector();
		for (Iterator iter = names.iterator(); iter.hasNext();)
		{
			String item = (String) iter.next();
			// Both boolean flags are always passed as false here; only the name and the
			// orientation change between calls.
			PageLayout item_layout = layoutsDAO.retrieveLayout(item, orientation, false, false);
			// layouts that are not found are skipped
			if (item_layout != null)
				result.add(item_layout);
		}
		
		// Has at most as many entries as names, and is empty rather than null when nothing was
		// found.
		return result;
	}	
}
