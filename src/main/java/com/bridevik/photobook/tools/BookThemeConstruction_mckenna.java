/*
 * A standalone tool that assembles nine photobook themes and writes them out in one batch. main
 * first registers the serialization translators with MySettings and applies the content manager's
 * default policy, and only then runs build. build looks up three named layout lists through
 * fillLayouts and passes the same three vectors to every theme. Each theme also gets its own list
 * of borders fetched by name and its own list of background files. All themes are collected into
 * one vector and handed to BookThemeDAO.save, so nothing is written until every theme has been
 * built.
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

public class BookThemeConstruction_mckenna {

	/**
	 * Single layout DAO for this builder; fillLayouts uses it for every lookup, across all three
	 * orientations.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();
	
	/**
	 * Entry point; every translator is registered and the default policy is set before a builder
	 * is created, so both are in place before build creates any DAO or calls save.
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
		
		// Runs after the translators are registered and before build, which later reads the
		// backgrounds directory from this same singleton.
		ContentManager.getInstance().setDefaultPolicy();
		
		BookThemeConstruction_mckenna builder = new BookThemeConstruction_mckenna();
		builder.build();
	}
	
	/**
	 * Builds the layout lists once, then fills one block per theme in a fixed order (baby boy,
	 * baby girl, senior guy, senior girl, wedding 1, wedding 2, travel, white, black) and saves
	 * all nine themes together.
	 */
	public void build() {
		System.out.println("Starting construction");
		
		// Declared once but reassigned to a fresh Vector in each theme block, so no theme's border
		// or background list is the same object as another theme's.
		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;
		
		// Names prefixed L are looked up with orientation 2, P names with 1 and S names with 3;
		// list order here becomes the order of the resulting layout vector.
		Vector l_layoutsNames = new Vector();
		l_layoutsNames.add("L1_5");
		l_layoutsNames.add("L1_6");
		l_layoutsNames.add("L2_35");
		l_layoutsNames.add("L2_34");
		l_layoutsNames.add("L3_57");
		l_layoutsNames.add("L3_56");
		l_layoutsNames.add("L3_55");
		l_layoutsNames.add("L3_54");
		l_layoutsNames.add("L3_52");
		l_layoutsNames.add("L4_84");
		l_layoutsNames.add("L4_79");
		l_layoutsNames.add("L4_77");
		l_layoutsNames.add("L5_94");
		
		// 13 names go in, but fillLayouts drops any name the DAO does not find, so l_layouts holds
		// at most 13 layouts.
		Vector l_layouts = fillLayouts(l_layoutsNames, 2);

		Vector p_layoutsNames = new Vector();
		p_layoutsNames.add("P1_15");
		p_layoutsNames.add("P2_43");
		p_layoutsNames.add("P2_41");
		p_layoutsNames.add("P2_39");
		p_layoutsNames.add("P3_67");
		p_layoutsNames.add("P3_66");
		p_layoutsNames.add("P3_65");
		p_layoutsNames.add("P3_64");
		p_layoutsNames.add("P3_63");
		p_layoutsNames.add("P3_61");
		p_layoutsNames.add("P4_90");
		p_layoutsNames.add("P4_89");
		p_layoutsNames.add("P4_88");
		p_layoutsNames.add("P4_87");
		
		// 14 portrait-list names, so p_layouts holds at most 14 layouts, again in list order.
		Vector p_layouts = fillLayouts(p_layoutsNames, 1);
		
		Vector s_layoutsNames = new Vector();
		s_layoutsNames.add("S1_2");
		s_layoutsNames.add("S1_0");
		s_layoutsNames.add("S2_31");
		s_layoutsNames.add("S2_30");
		s_layoutsNames.add("S2_29");
		s_layoutsNames.add("S2_27");
		s_layoutsNames.add("S2_26");
		s_layoutsNames.add("S2_24");
		s_layoutsNames.add("S2_20");
		s_layoutsNames.add("S3_50");
		s_layoutsNames.add("S3_49");
		s_layoutsNames.add("S3_47");
		s_layoutsNames.add("S3_46");
		s_layoutsNames.add("S3_45");
		s_layoutsNames.add("S4_75");
		s_layoutsNames.add("S4_70");
		
		// 16 names, so s_layouts holds at most 16 layouts.
		Vector s_layouts = fillLayouts(s_layoutsNames, 3);
		
		// Shared by every theme block below for retrieveBorder lookups by border name.
		PictureBorderDAO bordersDAO = new PictureBorderDAO();
		ContentManager.getInstance().getBackgroundsDir();
		new PageBackgroundDAO();
		
		// Themes are appended in block order, and that is the order passed to save.
		Vector themes = new Vector();
		
		// 1. Baby Boy
		{
			// The constructor receives a description key rather than display text; each block uses
			// a distinct key.
			BookTheme theme = new BookTheme("THEME_DESC_BABY_BOY");
		
			// layouts
			theme.setL_layouts(l_layouts);
			// Every theme receives these same three vector references.
			theme.setP_layouts(p_layouts);
			theme.setS_layouts(s_layouts);
			
			// borders
			borders = new Vector();
			// Borders are stored in the order they are added; this theme gets two.
			borders.add(bordersDAO.retrieveBorder("travel11"));
			borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
			theme.setBorders(borders);
			
			// backgrounds
			backgrounds = new Vector<ThemeBackground>();
			// Files are named without a directory, so each File holds a relative path; every
			// background entry in this tool uses the same flag true and the number 1.
			backgrounds.add(new ThemeBackground(new File("KID_BB_001.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("KID_BB_002.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("KID_BB_003.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("KID_BB_004.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("KID_BB_005.jpg"),	true, 	1));
			// A solid-colour background listed after the five patterned ones.
			backgrounds.add(new ThemeBackground(new File("KID_BB_solid.jpg"),true, 	1));
			theme.setBackgrounds(backgrounds);
			
			theme.setThumbnailName("baby_boy");
			
			themes.add(theme);
		}
		
		// 2. Baby Girl
		{
			BookTheme theme = new BookTheme("THEME_DESC_BABY_GIRL");
		
			// layouts
			theme.setL_layouts(l_layouts);
			theme.setP_layouts(p_layouts);
			theme.setS_layouts(s_layouts);
			
			// borders
			borders = new Vector();
			borders.add(bordersDAO.retrieveBorder("Travel1"));
			borders.add(bordersDAO.retrieveBorder("Whiteborder03"));
			theme.setBorders(borders);
			
			// backgrounds
			backgrounds = new Vector<ThemeBackground>();
			backgrounds.add(new ThemeBackground(new File("KID_BG_001.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("KID_BG_002.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("KID_BG_003.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("KID_BG_004.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("KID_BG_005.jpg"),	true, 	1));
			// The baby girl theme reuses the same solid file name as the baby boy theme.
			backgrounds.add(new ThemeBackground(new File("KID_BB_solid.jpg"),true, 	1));
			theme.setBackgrounds(backgrounds);
			
			theme.setThumbnailName("baby_girl");
			
			themes.add(theme);
		}
		
		// 3. Senior Guy
		{
			BookTheme theme = new BookTheme("THEME_DESC_SENIOR_GUY");
		
			// layouts
			theme.setL_layouts(l_layouts);
			theme.setP_layouts(p_layouts);
			theme.setS_layouts(s_layouts);
			
			// borders
			borders = new Vector();
			// This theme and the three after it each get a single border.
			borders.add(bordersDAO.retrieveBorder("Babyboy7"));
			theme.setBorders(borders);
			
			// backgrounds
			backgrounds = new Vector<ThemeBackground>();
			backgrounds.add(new ThemeBackground(new File("snr_b_001.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("snr_b_002.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("snr_b_003.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("snr_b_004.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("snr_b_005.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("snr_b_006.jpg"),	true, 	1));
			theme.setBackgrounds(backgrounds);
			
			theme.setThumbnailName("senior_guy");
			
			themes.add(theme);
		}
		
		// 4. Senior Girl
		{
			BookTheme theme = new BookTheme("THEME_DESC_SENIOR_GIRL");
		
			// layouts
			theme.setL_layouts(l_layouts);
			theme.setP_layouts(p_layouts);
			theme.setS_layouts(s_layouts);
			
			// borders
			borders = new Vector();
			borders.add(bordersDAO.retrieveBorder("Travel2"));
			theme.setBorders(borders);
			
			// backgrounds
			backgrounds = new Vector<ThemeBackground>();
			backgrounds.add(new ThemeBackground(new File("snr_g_001.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("snr_g_002.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("snr_g_003.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("snr_g_004.jpg"),	true, 	1));
			// Five backgrounds here: four patterned plus a solid one.
			backgrounds.add(new ThemeBackground(new File("solid_White.jpg"),true, 	1));
			theme.setBackgrounds(backgrounds);
			
			theme.setThumbnailName("senior_girl");
			
			themes.add(theme);
		}
		
		// 5. Wedding 1
		{
			BookTheme theme = new BookTheme("THEME_DESC_WEDDING_1");
		
			// layouts
			theme.setL_layouts(l_layouts);
			theme.setP_layouts(p_layouts);
			theme.setS_layouts(s_layouts);
			
			// borders
			borders = new Vector();
			borders.add(bordersDAO.retrieveBorder("Babygirl4"));
			theme.setBorders(borders);
			
			// backgrounds
			backgrounds = new Vector<ThemeBackground>();
			backgrounds.add(new ThemeBackground(new File("wed_t_001.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("wed_t_002.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("wed_t_003.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("wed_t_004.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("wed_t_005.jpg"),	true, 	1));
			theme.setBackgrounds(backgrounds);
			
			theme.setThumbnailName("wedding1");
			
			themes.add(theme);
		}
		
		// 6. Wedding 2
		{
			BookTheme theme = new BookTheme("THEME_DESC_WEDDING_2");
		
			// layouts
			theme.setL_layouts(l_layouts);
			theme.setP_layouts(p_layouts);
			theme.setS_layouts(s_layouts);
			
			// borders
			borders = new Vector();
			borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
			// One of two themes with two borders; this border name is reused by the black theme.
			borders.add(bordersDAO.retrieveBorder("Blackborder02"));
			theme.setBorders(borders);
			
			// backgrounds
			backgrounds = new Vector<ThemeBackground>();
			backgrounds.add(new ThemeBackground(new File("wed_c_001.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("wed_c_002.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("wed_c_003.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("wed_c_004.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("solid_white.jpg"),true, 	1));
			// fixedCover.jpg is shared by the wedding 2, travel and black themes.
			backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"),	true, 	1));
			theme.setBackgrounds(backgrounds);
			
			theme.setThumbnailName("wedding2");
			
			themes.add(theme);
		}

		// 7. Travel
		{
			BookTheme theme = new BookTheme("THEME_DESC_TRAVEL");
		
			// layouts
			theme.setL_layouts(l_layouts);
			theme.setP_layouts(p_layouts);
			theme.setS_layouts(s_layouts);
			
			// borders
			borders = new Vector();
			borders.add(bordersDAO.retrieveBorder("Wedding3"));
			theme.setBorders(borders);
			
			// backgrounds
			backgrounds = new Vector<ThemeBackground>();
			backgrounds.add(new ThemeBackground(new File("TR_001.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("TR_002.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("TR_003.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("TR_004.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("TR_005.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("TR_006.jpg"),	true, 	1));
			backgrounds.add(new ThemeBackground(new File("TR_007.jpg"),	true, 	1));
			// Travel has the longest background list: seven numbered files plus fixedCover.jpg,
			// eight entries in all.
			backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"),true, 	1));
			theme.setBackgrounds(backgrounds);
			
			theme.setThumbnailName("travel");
			
			themes.add(theme);
		}
		
		// 8. White
		{
			BookTheme theme = new BookTheme("THEME_DESC_WHITE");
		
			// layouts
			theme.setL_layouts(l_layouts);
			theme.setP_layouts(p_layouts);
			theme.setS_layouts(s_layouts);
			
			// borders
			borders = new Vector();
			// The white theme uses the same border name as the travel theme.
			borders.add(bordersDAO.retrieveBorder("Wedding3"));
			theme.setBorders(borders);
			
			// backgrounds
			backgrounds = new Vector<ThemeBackground>();
			// The white theme is given an empty background vector rather than null, so code
			// reading it can iterate without a null check.
			theme.setBackgrounds(backgrounds);
			
			theme.setThumbnailName("white");
			themes.add(theme);
		}		

		// 9. Black
		{
			BookTheme theme = new BookTheme("THEME_DESC_BLACK");
		
			// layouts
			theme.setL_layouts(l_layouts);
			theme.setP_layouts(p_layouts);
			theme.setS_layouts(s_layouts);
			
			// borders
			borders = new Vector();
			borders.add(bordersDAO.retrieveBorder("Blackborder02"));
			theme.setBorders(borders);
			
			// backgrounds
			backgrounds = new Vector<ThemeBackground>();
			// The black theme's only background is fixedCover.jpg.
			backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"),	true, 	1));
			theme.setBackgrounds(backgrounds);
			
			theme.setThumbnailName("black");
			themes.add(theme);
		}		
		
		// All nine themes are passed to one save call after the last block, so a failure before
		// this point writes nothing.
		BookThemeDAO dao = new BookThemeDAO();
		dao.save(themes);
		
		System.out.println("Construction complete.");
	}

	/**
	 * Resolves each name through layoutsDAO with the given orientation and both extra flags false,
	 * keeping names in their input order; an empty names vector yields an empty result. Each
	 * element is cast to String, so a non-String entry throws ClassCastException. Example: if two
	 * of the 16 S names were not found, the returned vector would hold 14 layouts.
	 */
	private Vector fillLayouts(Vector names, int orientation) {
		Vector result = new Vector();
		
		Iterator i = names.iterator();
		while(i.hasNext()) {
			String name = (String) i.next();
			PageLayout layout = layoutsDAO.retrieveLayout(name,orientation,false,false);
			// Names that the DAO cannot resolve are skipped instead of being added as null
			// entries, so callers never see nulls in the result.
			if(layout != null) result.add(layout);
		}
		
		return result;
	}
}
