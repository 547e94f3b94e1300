/*
 * Builds a fixed set of six photobook themes in one run and stores them with BookThemeDAO. main
 * first registers storage translators with MySettings and sets the content manager's default
 * policy, and only then constructs the builder and calls build. build turns three hard-coded lists
 * of layout names into PageLayout vectors through fillLayouts, making one call per orientation
 * code. It then gives every theme those same three vectors plus its own borders, background files
 * and thumbnail name. The themes are collected in one vector and written by a single save call at
 * the end.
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

public class BookThemeConstruction_Bark {

	/**
	 * Shared by every fillLayouts call. As a field initializer it runs when the builder is
	 * constructed, which main does only after all translators are registered and the default
	 * policy is set.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();

	/**
	 * Entry point for a one-off run; it reads no arguments. The order keeps every registration
	 * ahead of the builder's creation, because the builder's PageLayoutDAO field and the DAOs made
	 * inside build are all created after this point.
	 */
	public static void main(String[] args) {
		// Register the translators used by the DAOs.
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
        
		// Set before build, which asks the same ContentManager singleton for its backgrounds
		// directory.
		ContentManager.getInstance().setDefaultPolicy();
		BookThemeConstruction_Bark builder = new BookThemeConstruction_Bark();
		builder.build();
	}

	/**
	 * Runs straight through with no branching: three layout lookups, six theme definitions, then
	 * one save. Border lookups are added to each theme exactly as retrieveBorder returns them,
	 * whereas layouts pass through the null filter in fillLayouts.
	 */
	public void build() {
		System.out.println("Starting construction");
		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;

		Vector l_layoutsNames;
		Vector l_layouts;

		Vector p_layoutsNames;
		Vector p_layouts;

		Vector s_layoutsNames;
		Vector s_layouts;

		// Fill landscape layouts.
		l_layoutsNames = new Vector();
		
		// The order of insertion is the order the layouts keep in the theme, since fillLayouts
		// walks the list front to back and appends.
		l_layoutsNames.add("L1_75_u");
		l_layoutsNames.add("L1_76_u");
		l_layoutsNames.add("L1_81_u");
		l_layoutsNames.add("L2_99_u");
		l_layoutsNames.add("L2_100_u");
		l_layoutsNames.add("L3_107_u");
		l_layoutsNames.add("L4_111_u");
		l_layoutsNames.add("L4_119_4");
		l_layoutsNames.add("L5_123_u");
		l_layoutsNames.add("L6_125_u");
		
		// This landscape list is resolved with orientation code 2; portrait uses 1 and square uses
		// 3 below. A name with no stored layout is dropped, so ten names can yield fewer than ten
		// layouts.
		l_layouts = fillLayouts(l_layoutsNames, 2);
			
		// Fill portrait layouts.
		p_layoutsNames = new Vector();
		
		p_layoutsNames.add("P1_40_u");
		p_layoutsNames.add("P1_41_u");
		p_layoutsNames.add("P1_47_u");
		p_layoutsNames.add("P2_48_u");
		p_layoutsNames.add("P2_50_u");
		p_layoutsNames.add("P2_56_u");
		p_layoutsNames.add("P3_57_u");
		p_layoutsNames.add("P4_65_u");
		p_layoutsNames.add("P5_73_u");
		p_layoutsNames.add("P6_75_u");
		
		p_layouts = fillLayouts(p_layoutsNames, 1);		
		
		// Fill square layouts.
		s_layoutsNames = new Vector();
		
		s_layoutsNames.add("S1_5_u");
		s_layoutsNames.add("S1_6_u");
		s_layoutsNames.add("S1_8_u");
		s_layoutsNames.add("S2_11_u");
		s_layoutsNames.add("S2_14_u");
		s_layoutsNames.add("S3_22_u");
		s_layoutsNames.add("S4_25_u");
		s_layoutsNames.add("S5_28_u");
		s_layoutsNames.add("S6_34_u");
		
		s_layouts = fillLayouts(s_layoutsNames, 3);		

		PictureBorderDAO bordersDAO = new PictureBorderDAO();
		File backgroundsDir = ContentManager.getInstance().getBackgroundsDir();
		PageBackgroundDAO backgroundsDAO = new PageBackgroundDAO();
		Vector themes = new Vector();
        BookTheme theme;
        
        BookThemeDAO dao;
        
		// The constructor argument is the theme's description key. All six themes receive the same
		// three layout vectors built above, so they differ only in borders, backgrounds and
		// thumbnail.
		theme = new BookTheme("THEME_DESC_4");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		// A new vector is made for each theme, so filling this one leaves the vector handed to the
		// previous theme unchanged.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("wedding3"));
		borders.add(bordersDAO.retrieveBorder("travel7"));
		borders.add(bordersDAO.retrieveBorder("blackborder02"));
		
		theme.setBorders(borders);
		backgrounds = new Vector();
		// File names are relative and are not joined with backgroundsDir. Every background in this
		// file is created with true and 1 as its last two arguments.
		backgrounds.add(new ThemeBackground(new File("1109 H.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("1110 H.jpg"), true, 1));
		
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("holidays");
		themes.add(theme);

		theme = new BookTheme("THEME_DESC_halloween");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("wedding3"));
		
		theme.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("1102 H.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("1103 H.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("1104 H.jpg"), true, 1));
		
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("halloween");
		themes.add(theme);
		
		theme = new BookTheme("THEME_DESC_6");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("babygirl11"));
		borders.add(bordersDAO.retrieveBorder("crayon4"));
		borders.add(bordersDAO.retrieveBorder("wedding3"));
		
		theme.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("1111 H 0.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("1111 H 1.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("1111 H 2.jpg"), true, 1));
		
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("birthday");
		themes.add(theme);
	
		theme = new BookTheme("THEME_DESC_Tuxedo");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("wedding"));
		
		theme.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("1000 black.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("1001 black.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("1004 white.jpg"), true, 1));
		
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("Tuxedo");
		themes.add(theme);

		theme = new BookTheme("THEME_DESC_boy_puppy");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("wedding"));
		borders.add(bordersDAO.retrieveBorder("blackborder02"));
		
		theme.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("1012 blue.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("1025 dr 0.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("1025 dr 1.jpg"), true, 1));
		
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("boy_puppy");
		themes.add(theme);

		theme = new BookTheme("THEME_DESC_girl_puppy");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("wedding"));
		borders.add(bordersDAO.retrieveBorder("blackborder02"));
		
		theme.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("1014 green.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("1024 dr 0.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("1024 dr 1.jpg"), true, 1));
		
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("girl_puppy");
		themes.add(theme);
		
		// Saving happens once, after every theme is built, so an exception thrown by any earlier
		// lookup leaves save unreached and nothing is written.
		dao = new BookThemeDAO();
		dao.save(themes);
		System.out.println("Construction complete.");
	}

	/**
	 * Resolves each name with retrieveLayout(name, orientation, false, false) and keeps only
	 * non-null results, in input order. For example, if one of the ten landscape names has no
	 * stored layout, the returned vector holds nine layouts in the same relative order. An empty
	 * names vector yields an empty result. Each element is cast to String, so a non-String entry
	 * throws ClassCastException.
	 */
	private Vector fillLayouts(Vector names, int orientation) {
		Vector result = new Vector();
		Iterator i = names.iterator();
		while (i.hasNext()) {
			String name = (String) i.next();
			PageLayout layout = layoutsDAO.retrieveLayout(name, orientation,
					false, false);
			if (layout != null) {
				result.add(layout);
			}
		}
		return result;
	}
}
