/*
 * Builds four book themes from fixed lists of layout names, border names and background image
 * files, then hands them to BookThemeDAO in a single save call. main registers a set of MySettings
 * translators and sets the ContentManager default policy before it creates the builder and calls
 * build. build resolves three layout lists through fillLayouts, which uses the shared layoutsDAO
 * field, and passes the same three list objects to every theme. Each theme then receives its own
 * border vector, its own vector of four backgrounds and a thumbnail name, and is appended to the
 * themes vector in order.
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

public class BookThemeConstruction_MemoringoDisney 
{
	/**
	 * Created with each builder instance and used only by fillLayouts, so every layout lookup in
	 * build goes through this one DAO.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();
	
	/**
	 * Runs the whole construction once; args are not read. All translator registrations and the
	 * default content policy are set before the builder is created, so they are already in place
	 * when build calls the DAOs.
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
		  
		  BookThemeConstruction_MemoringoDisney builder = new BookThemeConstruction_MemoringoDisney();
		  
		  builder.build();
    }
	
	/**
	 * Works in a fixed order: resolve the three layout lists, create the border DAO, assemble the
	 * themes one at a time, and save them all at the end. If an exception is thrown while a theme
	 * is being assembled, dao.save is never reached for any theme.
	 */
	public void build()
	{
		System.out.println("Starting construction");
		
		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;
		
		Vector l_layoutsNames = new Vector();
		Vector l_layouts = new Vector();
		l_layoutsNames.add("L1_07");
		l_layoutsNames.add("L3_01");
		l_layoutsNames.add("L3_4_U");
		l_layoutsNames.add("L4_8_U");
		l_layoutsNames.add("L4_25");
		l_layoutsNames.add("L4_31");
		l_layoutsNames.add("L5_41");
		l_layoutsNames.add("L5_43");
		l_layoutsNames.add("L6_40");
		l_layoutsNames.add("L9_33");
		// Ten L-prefixed names are resolved with orientation code 2. Names the DAO cannot find are
		// dropped, so the list may hold fewer than ten layouts, kept in the same order as the
		// names.
		l_layouts = fillLayouts(l_layoutsNames, 2);
		
	    Vector p_layoutsNames = new Vector();
		p_layoutsNames.add("P1_18");
		p_layoutsNames.add("P2_02");
		p_layoutsNames.add("P2_04");
		p_layoutsNames.add("P2_22");
		p_layoutsNames.add("P3_01");
		p_layoutsNames.add("P3_02");
		p_layoutsNames.add("P3_03");
		p_layoutsNames.add("P3_04");
		p_layoutsNames.add("P3_05");
		p_layoutsNames.add("P3_30");
		p_layoutsNames.add("P4_13");
		p_layoutsNames.add("P4_14");
		p_layoutsNames.add("P4_23");
		p_layoutsNames.add("P4_27");
		// The fourteen P-prefixed names use orientation code 1.
		Vector p_layouts = fillLayouts(p_layoutsNames, 1);
		
		Vector s_layoutsNames = new Vector();
		Vector s_layouts = new Vector();
		s_layoutsNames.add("S1_27");
		s_layoutsNames.add("S2_26");
		s_layoutsNames.add("S2_35");
		s_layoutsNames.add("S2_36");
		s_layoutsNames.add("S3_02");
		s_layoutsNames.add("S3_27_U");
		s_layoutsNames.add("S3_30");
		s_layoutsNames.add("S4_28");
		s_layoutsNames.add("S5_34_U");
		s_layoutsNames.add("S9_24");
		// The ten S-prefixed names use orientation code 3.
		s_layouts = fillLayouts(s_layoutsNames, 3);
		
		// One border DAO serves the retrieveBorder calls of all four themes.
		PictureBorderDAO bordersDAO = new PictureBorderDAO();
		
		ContentManager.getInstance().getBackgroundsDir();
		
		new PageBackgroundDAO();
		
        Vector themes = new Vector();
       
		BookTheme theme1;
		theme1 = new BookTheme("THEME_DESC_8");
	
		// Each theme is given the same three layout vector objects built above; build makes no
		// copies of them.
		theme1.setL_layouts(l_layouts);
		theme1.setP_layouts(p_layouts);
		theme1.setS_layouts(s_layouts);
		// A new border vector is created for each theme instead of clearing the previous one, so
		// the vector already handed to an earlier theme is not altered by later additions.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
		theme1.setBorders(borders);
		
		backgrounds = new Vector<ThemeBackground>();
		// Background files are given as bare names with no directory part. Every background in
		// this builder passes true and 1 as its other two arguments.
		backgrounds.add(new ThemeBackground(new File("md1.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("md2.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("md4.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("md7.jpg"), true, 1));
		theme1.setBackgrounds(backgrounds);
		
		theme1.setThumbnailName("baby_boy");
		
		// themes keeps insertion order, so this theme is first in the vector passed to save.
		themes.add(theme1);
    		
		// Reassigning theme1 is harmless because the previous theme object is already held by
		// themes.
		theme1 = new BookTheme("THEME_DESC_7");
		theme1.setL_layouts(l_layouts);
		theme1.setP_layouts(p_layouts);
		theme1.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
		theme1.setBorders(borders);
			
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("md10.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("md12.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("md13.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("md14.jpg"), true, 1));
		theme1.setBackgrounds(backgrounds);
		theme1.setThumbnailName("baby_girl");
		
		themes.add(theme1);

    	theme1 = new BookTheme("THEME_DESC_2");
    	theme1.setL_layouts(l_layouts);
    	theme1.setP_layouts(p_layouts);
    	theme1.setS_layouts(s_layouts);
    	borders = new Vector();
    	borders.add(bordersDAO.retrieveBorder("Wedding3"));
    	theme1.setBorders(borders);
    	
    	backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("md16.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("md17.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("md19.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("md21.jpg"), true, 1));
		theme1.setBackgrounds(backgrounds);
    	
		theme1.setThumbnailName("travel");
    	
    	themes.add(theme1);

		
		theme1 = new BookTheme("THEME_DESC_Other");
		theme1.setL_layouts(l_layouts);
		theme1.setP_layouts(p_layouts);
		theme1.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
		theme1.setBorders(borders);
		
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("md26.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("md27.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("md28.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("md29.jpg"), true, 1));
		theme1.setBackgrounds(backgrounds);

		theme1.setThumbnailName("other");
		
		themes.add(theme1);

		BookThemeDAO dao = new BookThemeDAO();
		// All four themes are passed in one call, after every theme is complete.
		dao.save(themes);
        
        System.out.println("Construction complete.");
        
	}
	
	/**
	 * Turns layout names into PageLayout objects for one orientation code, asking layoutsDAO for
	 * each name in turn with both boolean flags false. Every element of names must be a String, or
	 * the cast throws ClassCastException. An empty names vector gives an empty result. For names
	 * A, B, C where B is not found, the result is [layout A, layout C].
	 */
	private Vector fillLayouts(Vector names, int orientation)
	{
		Vector result = new Vector();
		for (Iterator iter = names.iterator(); iter.hasNext();)
		{
			String item = (String) iter.next();
			PageLayout item_layout = layoutsDAO.retrieveLayout(item, orientation, false, false);
			// layouts that are not found are skipped
			if (item_layout != null)
				result.add(item_layout);
		}
		
		// Never null, but empty if no name was found.
		return result;
	}	
}
