/*
 * Builds four photobook themes in one run and stores them with BookThemeDAO. main registers
 * storage translators with MySettings and sets the content manager's default policy before it
 * constructs the builder and calls build. build resolves three hard-coded name lists into
 * PageLayout vectors with fillLayouts, using one orientation code per list. Every theme then
 * shares those three vectors while getting its own borders, numbered backgrounds and thumbnail
 * name. All themes are saved together in one call at the end.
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

public class BookThemeConstruction_Cargraphics {

	/**
	 * Used by each fillLayouts call. It is created with the builder, which main constructs only
	 * after registration is done.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();

	/**
	 * Reads no arguments. Every translator is registered and the default policy set before the
	 * builder exists, so the builder's PageLayoutDAO field and the DAOs created in build all come
	 * after registration.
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
        
		// Set ahead of build, which reads the backgrounds directory from the same ContentManager
		// singleton.
		ContentManager.getInstance().setDefaultPolicy();
		BookThemeConstruction_Cargraphics builder = new BookThemeConstruction_Cargraphics();
		builder.build();
	}

	/**
	 * The void return type makes this an ordinary method rather than a constructor. main relies on
	 * the implicit no-argument constructor instead.
	 */
	public void BookThemeConstruction() {
		
	}
	
	/**
	 * Runs straight through: three layout lookups, four theme definitions, then one save. Border
	 * lookups are added as returned, without the null filter that fillLayouts applies to layouts.
	 */
	public void build() {
		Vector borders = null;
		Vector backgrounds = null;

		Vector l_layoutsNames;
		Vector l_layouts;

		Vector p_layoutsNames;
		Vector p_layouts;

		Vector s_layoutsNames;
		Vector s_layouts;

		// Fill landscape layouts.
		l_layoutsNames = new Vector();
		
		// Insertion order is kept in the resulting layout vector, since fillLayouts appends in
		// iteration order.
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

		// Landscape names use orientation code 2, portrait uses 1 and square uses 3. Thirteen
		// names go in; any with no stored layout are dropped, so the vector may be shorter.
		l_layouts = fillLayouts(l_layoutsNames, 2);
			
		// Fill portrait layouts.
		p_layoutsNames = new Vector();
		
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
		
		// Fourteen portrait names are resolved with code 1. The blank lines inside the list only
		// group names and have no effect on lookup.
		p_layouts = fillLayouts(p_layoutsNames, 1);		

		// Fill square layouts.
		s_layoutsNames = new Vector();
		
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
		// Sixteen square names are resolved with code 3.
		s_layouts = fillLayouts(s_layoutsNames, 3);		

		PictureBorderDAO bordersDAO = new PictureBorderDAO();
		File backgroundsDir = ContentManager.getInstance().getBackgroundsDir();
		PageBackgroundDAO backgroundsDAO = new PageBackgroundDAO();
		Vector themes = new Vector();
		BookTheme theme;

		// The constructor takes the theme's description key. The four themes share the same three
		// layout vectors and differ only in borders, backgrounds and thumbnail.
		theme = new BookTheme("THEME_DESC_6");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		// A fresh vector is made for each theme, so the previous theme's border vector is not
		// changed.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl13"));
		borders.add(bordersDAO.retrieveBorder("Babygirl7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector();
		// Background file names are relative and are not combined with backgroundsDir. The last
		// argument counts up from 1 within each theme, here 1 to 5, and restarts at 1 for the next
		// theme; the middle argument is always true.
		backgrounds.add(new ThemeBackground(new File("birthday1.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("birthday2.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("birthday3.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("cloud1s.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("clouds2.jpg"), true, 5));
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("birthday");
		themes.add(theme);
	
		theme = new BookTheme("THEME_DESC_3");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl1"));
		borders.add(bordersDAO.retrieveBorder("Travel7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("babyboy01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy02.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("babyboy03.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("babygirl01.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("babygirl04.jpg"), true, 5));
		backgrounds.add(new ThemeBackground(new File("babygirl06.jpg"), true, 6));
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("kids");
		themes.add(theme);

		theme = new BookTheme("THEME_DESC_2");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Travel5"));
		borders.add(bordersDAO.retrieveBorder("Blackborder02"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("travel01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel02.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("travel03.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("travel04.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("travel05.jpg"), true, 5));
		backgrounds.add(new ThemeBackground(new File("travel06.jpg"), true, 6));
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("travel");
		themes.add(theme);

		theme = new BookTheme("THEME_DESC_1");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babyboy1"));
		borders.add(bordersDAO.retrieveBorder("Babyboy8"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("wedding01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("wedding02.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("wedding03.jpg"), true, 3));
		backgrounds.add(new ThemeBackground(new File("wedding04.jpg"), true, 4));
		backgrounds.add(new ThemeBackground(new File("wedding05.jpg"), true, 5));
		backgrounds.add(new ThemeBackground(new File("solidblue.jpg"), true, 6));
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("wedding");
		themes.add(theme);

		// One save call covers all four themes after they are built. An exception from any earlier
		// lookup means save is never reached.
		BookThemeDAO dao = new BookThemeDAO();
		dao.save(themes);
		System.out.println("Construction complete.");
	}

	/**
	 * Looks up each name with retrieveLayout(name, orientation, false, false) and appends only
	 * non-null layouts, preserving input order. With the sixteen square names, if two are missing
	 * from the store, the result holds fourteen layouts. Empty input returns an empty vector. Each
	 * element is cast to String, so any other type throws ClassCastException.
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
