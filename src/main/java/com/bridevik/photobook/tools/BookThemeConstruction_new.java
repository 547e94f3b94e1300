/*
 * Builds a fixed catalogue of eight book themes and saves them through BookThemeDAO in one run.
 * main registers a translator for each persisted type with MySettings, sets the default content
 * policy, and then calls build on a new instance. build resolves three layout lists by name
 * (landscape, portrait, square) through fillLayouts, which uses the instance's PageLayoutDAO. It
 * then creates each theme with those same three lists plus its own borders, backgrounds and
 * thumbnail name. The whole set is written with a single save call at the end.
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

/**
 * The tool has no inputs. All layout names, border names, background files and theme keys are
 * fixed in build, so changing the catalogue means editing this code and running main again.
 */
public class BookThemeConstruction_new {
	/**
	 * This DAO is created once in the constructor and reused by every fillLayouts call. It must
	 * exist before build runs.
	 */
	PageLayoutDAO layoutsDAO;
	public BookThemeConstruction_new() {
		super();
		layoutsDAO = new PageLayoutDAO();
	}
	/**
	 * The order matters here: translators are registered and the content policy is set before the
	 * builder is created. As a result, every DAO constructed inside build runs only after this
	 * setup.
	 */
	public static void main(String[] args) {
		
		// There are twenty-two registrations, one per domain or DAO type. A type added to themes
		// later would need its own translator line here alongside these.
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
		
		// This call comes after translator registration and before build, which is the first place
		// any content-backed DAO is constructed.
		ContentManager.getInstance().setDefaultPolicy();
		
		BookThemeConstruction_new builder = new BookThemeConstruction_new();
		builder.build();
		
	}
	/**
	 * The method prints a start message and fetches the three layout lists. It then fills the
	 * themes vector in order, from THEME_DESC_8 down to THEME_DESC_1, and saves it. A failure in
	 * any lookup or in save ends the run before "Construction complete." is printed.
	 */
	public void build() {
		System.out.println("Starting construction");
		Vector l_layoutsNames;
		Vector l_layouts;
		Vector p_layoutsNames;
		Vector p_layouts;
		Vector s_layoutsNames;
		Vector s_layouts;
		
		PictureBorderDAO bordersDAO;
		// borders and backgrounds are reassigned to a new Vector for each theme. Because of that,
		// no theme's border or background list is the same object as another theme's.
		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;
		
		// Layouts (orientation: 2 = landscape, 1 = portrait, 3 = square)
		l_layoutsNames = new Vector();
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
		// Thirteen landscape names are passed, so l_layouts holds at most thirteen layouts. Any
		// name the DAO cannot find is dropped, not kept as a gap.
		l_layouts = fillLayouts(l_layoutsNames, 2);
		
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
		// Fourteen portrait names go through the same lookup, so p_layouts holds at most fourteen
		// entries in the listed order.
		p_layouts = fillLayouts(p_layoutsNames, 1);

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
		// Sixteen square names give at most sixteen entries in s_layouts.
		s_layouts = fillLayouts(s_layoutsNames, 3);

		// Borders
		bordersDAO = new PictureBorderDAO();

		// Backgrounds
		ContentManager.getInstance().getBackgroundsDir();
		new PageBackgroundDAO();
		
		// Themes
		Vector themes = new Vector();
		BookTheme t;
		ThemeBackground b1;
		
		// Baby boy
		t = new BookTheme("THEME_DESC_8");
		// The same three layout Vector objects built above are handed to every theme's setters,
		// not a separate list per theme.
		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		
		// Border order follows the add calls. retrieveBorder results are added as returned, with
		// no null check here, unlike the layout lookup.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babyboy7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		t.setBorders(borders);
		
		backgrounds = new Vector();
		// Only this first baby-boy background gets an overlay, the dots.jpg PageBackground. All
		// other backgrounds in the catalogue are created without one.
		b1 = new ThemeBackground(new File("babyboy01.jpg"), true, 0);
		PageBackground overlay = new PageBackground(new File("dots.jpg"));
		b1.setOverlay(overlay);
		backgrounds.add(b1);
		
		// The last constructor argument runs 0, 1, 2, 3 in add order within each theme that has
		// backgrounds. Keep that sequence when adding or removing entries.
		backgrounds.add(new ThemeBackground(new File("babyboy02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy03.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("babyboy05.jpg"), true, 3));
		t.setBackgrounds(backgrounds);
	
		t.setThumbnailName("baby_boy");
		themes.add(t);
		
		// Baby girl
		t = new BookTheme("THEME_DESC_7");
		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl13"));
		borders.add(bordersDAO.retrieveBorder("Crayon2"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		t.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("babygirl01.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("babygirl04.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl06.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("babygirl07.jpg"), true, 3));
		t.setBackgrounds(backgrounds);
	
		t.setThumbnailName("baby_girl");
		themes.add(t);
		 
		// Birthday
		t = new BookTheme("THEME_DESC_6");
		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl13"));
		borders.add(bordersDAO.retrieveBorder("Babygirl7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		t.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("birthday1.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("birthday3.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("cloud1s.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("clouds2.jpg"), true, 3));
		t.setBackgrounds(backgrounds);
	
		t.setThumbnailName("birthday");
		themes.add(t);
		
		// Clean
		t = new BookTheme("THEME_DESC_5");
		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder01"));
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
		t.setBorders(borders);
		
		backgrounds = new Vector();
		
		// The "clean" theme gets an empty but non-null background Vector, so it is saved with zero
		// backgrounds rather than a missing list.
		t.setBackgrounds(backgrounds);
	
		t.setThumbnailName("clean");
		themes.add(t);
		
		// Holidays
		t = new BookTheme("THEME_DESC_4");
		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl1"));
		borders.add(bordersDAO.retrieveBorder("Blackborder02"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		t.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("leaves_red.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("leaves.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("paper01.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("paper03.jpg"), true, 3));
		t.setBackgrounds(backgrounds);
	
		t.setThumbnailName("holidays");
		themes.add(t);
		
		// Kids
		t = new BookTheme("THEME_DESC_3");
		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl1"));
		borders.add(bordersDAO.retrieveBorder("Travel7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		t.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("babygirl08.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("babygirl09.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("crayons_teal.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("crayons_orange.jpg"), true, 3));
		t.setBackgrounds(backgrounds);
	
		t.setThumbnailName("kids");
		themes.add(t);
		
		// Travel
		t = new BookTheme("THEME_DESC_2");
		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Travel5"));
		borders.add(bordersDAO.retrieveBorder("Blackborder02"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		t.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("travel01.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("travel02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel03.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("travel05.jpg"), true, 3));
		t.setBackgrounds(backgrounds);
	
		t.setThumbnailName("travel");
		themes.add(t);
		
		// Wedding
		t = new BookTheme("THEME_DESC_1");
		t.setL_layouts(l_layouts);
		t.setP_layouts(p_layouts);
		t.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babyboy1"));
		borders.add(bordersDAO.retrieveBorder("Babyboy8"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		t.setBorders(borders);
		
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("wedding01.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("wedding02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("wedding04.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("wedding05.jpg"), true, 3));
		t.setBackgrounds(backgrounds);
	
		t.setThumbnailName("wedding");
		themes.add(t);
		
		// Save them
		BookThemeDAO dao = new BookThemeDAO();
		dao.save(themes);
		
		System.out.println("Construction complete.");
	}  
	/**
	 * The method looks up each name in iteration order for the given orientation and keeps only
	 * non-null results. For example, if one of the thirteen landscape names is unknown, the
	 * returned Vector has twelve layouts in the original relative order. An empty names Vector
	 * gives an empty result.
	 */
	private Vector fillLayouts(Vector names, int orientation) {
		Vector result;
		result = new Vector();
		Iterator i;
		i = names.iterator();
		while (i.hasNext()) {
			PageLayout layout;
			String name;
			// The list is a raw Vector, so a non-String element would throw ClassCastException
			// here.
			name = (String)i.next();
			// The two trailing flags are passed as false for every lookup this tool makes.
			layout = layoutsDAO.retrieveLayout(name, orientation, false, false);
			// A null from the DAO is skipped, so the result can be shorter than names but never
			// holds null entries.
			if (layout != null) 
				result.add(layout);
		}
		return result;
	}
}
