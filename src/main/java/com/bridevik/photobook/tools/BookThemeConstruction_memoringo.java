/*
 * A standalone tool that builds eight book themes and saves them together in one call to
 * BookThemeDAO. main registers a translator with MySettings for every DAO and domain type listed,
 * sets the ContentManager default policy and only then runs build. build loads three layout lists
 * by name through fillLayouts and gives the same three Vector objects to every theme. Each theme
 * also gets its own new border Vector and background Vector and a thumbnail name, and is appended
 * to a list that is saved once at the end.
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

public class BookThemeConstruction_memoringo {
	
	/**
	 * Both the translator registrations and setDefaultPolicy run before the builder is created, so
	 * every DAO and ContentManager call made inside build happens after this setup.
	 */
	public static void main(String[] args) {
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
		
		// build calls ContentManager.getInstance() again, so it works on the same instance that
		// has this policy set.
		ContentManager.getInstance().setDefaultPolicy();
		BookThemeConstruction_memoringo builder = new BookThemeConstruction_memoringo();		
		builder.build();
	}
	
	/**
	 * Created with each builder and reused by every fillLayouts call, so all three layout lists
	 * are read through one DAO instance.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();
	
	/**
	 * Writes progress only to standard output. Nothing is saved until the final dao.save, so an
	 * exception in any step before it leaves no themes written.
	 */
	public void build() {
		System.out.println("Starting construction");
		
		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;

		
		// Load Picture Layouts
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
		// The ten L names are looked up with orientation 2. Any name the DAO returns null for is
		// dropped, so l_layouts can hold fewer than ten entries, in the order listed.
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
		// The fourteen P names use orientation 1. The result is the only value p_layouts ever
		// holds.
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
		// The ten S names use orientation 3. The empty Vector created above is replaced by this
		// result.
		s_layouts = fillLayouts(s_layoutsNames, 3);
		
				
		// Load Pictures Borders
		PictureBorderDAO bordersDAO = new PictureBorderDAO();		

		// Look for backgrounds in folder
		File themesBckDir = ContentManager.getInstance().getBackgroundsDir();
		// Neither themesBckDir nor backgDAO is read again in this method. Background files are
		// named directly when each ThemeBackground is built.
		PageBackgroundDAO backgDAO  = new PageBackgroundDAO();
		
		// Themes keep the order they are added, THEME_DESC_8 first and THEME_DESC_1 last, and are
		// passed to save in that order.
		Vector<BookTheme> themes = new Vector<BookTheme>();
		BookTheme ptheme;
		
		
		
		ptheme = new BookTheme("THEME_DESC_8");
		// The same l_layouts, p_layouts and s_layouts references go to all eight themes. This is
		// unlike borders and backgrounds, which get a new Vector for each theme.
		ptheme.setL_layouts(l_layouts);
		ptheme.setP_layouts(p_layouts);
		ptheme.setS_layouts(s_layouts);			
		// A new Vector is assigned for each theme instead of clearing the old one, so the Vector
		// already handed to an earlier theme's setter is not touched again by this method.
		borders = new Vector();
		// The DAO result is added as returned. Unlike fillLayouts, nothing here checks it for
		// null.
		borders.add(bordersDAO.retrieveBorder("wedding3"));
		ptheme.setBorders(borders);
		backgrounds = new Vector();
		// Each background is given a bare file name with no directory, built as a relative File.
		// Every entry in this tool passes true and 1 as the other two arguments.
		backgrounds.add(new ThemeBackground(new File("babyboy01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy03.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy05.jpg"), true, 1));
		ptheme.setBackgrounds(backgrounds);
		// The thumbnail name is the only per-theme value set here apart from the description key,
		// the border and the backgrounds.
		ptheme.setThumbnailName("baby_boy");
		themes.add(ptheme);
		
		ptheme = new BookTheme("THEME_DESC_7");
		ptheme.setL_layouts(l_layouts);
		ptheme.setP_layouts(p_layouts);
		ptheme.setS_layouts(s_layouts);			
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("wedding3"));
		ptheme.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("babygirl01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl03.jpg"), true, 1));
		// The fourth entry is babygirl00.jpg, after 01 to 03, so list position does not follow the
		// number in the file name.
		backgrounds.add(new ThemeBackground(new File("babygirl00.jpg"), true, 1));
		ptheme.setBackgrounds(backgrounds);
		ptheme.setThumbnailName("baby_girl");
		themes.add(ptheme);
		
		ptheme = new BookTheme("THEME_DESC_6");
		ptheme.setL_layouts(l_layouts);
		ptheme.setP_layouts(p_layouts);
		ptheme.setS_layouts(s_layouts);			
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("wedding3"));
		ptheme.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("cloud1s.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("birthday3.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("birthday1.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("a2.jpg"), true, 1));
		ptheme.setBackgrounds(backgrounds);
		ptheme.setThumbnailName("birthday");
		themes.add(ptheme);
		
		// Apart from its description key and thumbnail name, this theme differs from the others
		// only in having no backgrounds.
		ptheme = new BookTheme("THEME_DESC_5");
		ptheme.setL_layouts(l_layouts);
		ptheme.setP_layouts(p_layouts);
		ptheme.setS_layouts(s_layouts);			
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
		ptheme.setBorders(borders);
		backgrounds = new Vector();
		// An empty Vector rather than null is set, so THEME_DESC_5 is saved with zero backgrounds.
		ptheme.setBackgrounds(backgrounds);
		ptheme.setThumbnailName("clean");
		themes.add(ptheme);
		
		ptheme = new BookTheme("THEME_DESC_4");
		ptheme.setL_layouts(l_layouts);
		ptheme.setP_layouts(p_layouts);
		ptheme.setS_layouts(s_layouts);			
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
		ptheme.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("leaves_red.jpg"), true, 1));
		// leaves.jpg is also used by THEME_DESC_3. Each theme gets its own ThemeBackground object
		// for that same file name.
		backgrounds.add(new ThemeBackground(new File("leaves.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("a5a.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("leaves_red3.jpg"), true, 1));
		ptheme.setBackgrounds(backgrounds);
		ptheme.setThumbnailName("holidays");
		themes.add(ptheme);
		
		ptheme = new BookTheme("THEME_DESC_3");
		ptheme.setL_layouts(l_layouts);
		ptheme.setP_layouts(p_layouts);
		ptheme.setS_layouts(s_layouts);			
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
		ptheme.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("leaves_purple.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("leaves_green.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("leaves.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("crayons_teal.jpg"), true, 1));
		ptheme.setBackgrounds(backgrounds);
		ptheme.setThumbnailName("kids");
		themes.add(ptheme);
		
		ptheme = new BookTheme("THEME_DESC_2");
		ptheme.setL_layouts(l_layouts);
		ptheme.setP_layouts(p_layouts);
		ptheme.setS_layouts(s_layouts);			
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
		ptheme.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("travel01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel03.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel04.jpg"), true, 1));
		ptheme.setBackgrounds(backgrounds);
		ptheme.setThumbnailName("travel");
		themes.add(ptheme);
		
		ptheme = new BookTheme("THEME_DESC_1");
		ptheme.setL_layouts(l_layouts);
		ptheme.setP_layouts(p_layouts);
		ptheme.setS_layouts(s_layouts);			
		borders = new Vector();
		// This is the eighth and last theme. After it, themes holds eight entries.
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
		ptheme.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("wedding01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("wedding02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("wedding04.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("wedding05.jpg"), true, 1));
		ptheme.setBackgrounds(backgrounds);
		ptheme.setThumbnailName("wedding");
		themes.add(ptheme);
		
		// The only write this tool makes: all eight themes go to the DAO in a single call, after
		// every theme has been fully built.
		BookThemeDAO dao = new BookThemeDAO();
		dao.save(themes);
		
		System.out.println("Construction complete.");
	}

	/**
	 * Returns a new Vector of the layouts found for the given names and orientation, in input
	 * order. An empty names Vector gives an empty result. A duplicate name is looked up and added
	 * again each time it appears. Each element is cast to String, so a non-String element throws
	 * ClassCastException.
	 */
	private Vector fillLayouts(Vector names, int orientation) {
		Vector result = new Vector();
	
		Iterator i = names.iterator();
		while (i.hasNext()) {
			String name = (String)i.next();
			// Both boolean arguments are always false in this tool. Only the name and the
			// orientation vary between calls.
			PageLayout vl_layout = layoutsDAO.retrieveLayout(name, orientation, false,false);
			if(vl_layout != null) result.add(vl_layout);
			
		}

		// Names that found no layout leave no gap, so the result can be shorter than names.
		return result;
	}
	
	

}
