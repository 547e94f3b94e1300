/*
 * Builds a fixed set of eight photo-book themes and saves them in one call to BookThemeDAO. The
 * entry point registers a translator for each domain and DAO type with MySettings and sets
 * ContentManager's default policy, then constructs the builder and runs build. build loads named
 * landscape, portrait and square page layouts through fillLayouts, fetches picture borders by name
 * from PictureBorderDAO and makes background lists from image file names. Every theme gets the
 * same three layout vectors, its own border and background vectors, and a thumbnail name. All
 * themes are collected in one vector and written together at the end.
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
 * Command-line tool with no input: every theme, layout, border and background name it uses is
 * fixed in build.
 */
public class BookThemeConstruction_bridevik {
	
	/**
	 * Created in the constructor and read only by fillLayouts, so any instance made through the
	 * constructor has it set before build runs.
	 */
	PageLayoutDAO layoutsDAO;

	public static void main(String[] args) {
		// All twenty-two translators are registered before the builder is created, so they are in
		// place before any DAO in build is constructed or called.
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
		
		// Set before build, which calls ContentManager again for the backgrounds directory.
		ContentManager.getInstance().setDefaultPolicy();
		
		BookThemeConstruction_bridevik builder = new BookThemeConstruction_bridevik();
		builder.build();
	}
	
	 /**
	  * Builds the layout DAO that fillLayouts needs, so build only works on an instance made
	  * through this constructor.
	  */
	 public  BookThemeConstruction_bridevik(){
		 layoutsDAO = new PageLayoutDAO();
	 }
	
	 /**
	  * Runs straight through with no checks or branches of its own: three layout groups are
	  * loaded, eight themes are built in turn, and one save is made at the end, with progress
	  * printed to standard output before and after.
	  */
	 public void build(){
		 System.out.println("Starting construction");

			// Both holders are given a new Vector before each theme fills them, so no two themes
			// share a border or background list; dropping a reassignment would make two themes
			// hold one list.
			Vector borders = null;
			 Vector<ThemeBackground> backgrounds = null;

			// LANDSCAPES
			Vector l_layoutsNames = new Vector();
			
			// Thirteen landscape names, passed unchanged to retrieveLayout with orientation 2; the
			// result keeps this order, minus any name the DAO does not find.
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
			  
			// orientation code 2 for the landscape layouts
			Vector l_layouts = fillLayouts(l_layoutsNames, 2);

			// PORTRAITS
			Vector p_layoutsNames = new Vector();
			
			// Fourteen portrait names, looked up with orientation 1 and kept in this order.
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
			
			// orientation code 1 for the portrait layouts
			Vector p_layouts = fillLayouts(p_layoutsNames, 1);

			// SQUARES
			Vector s_layoutsNames = new Vector();
			
			// Sixteen square names, looked up with orientation 3 and kept in this order.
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
			
			// orientation code 3 for the square layouts
			Vector s_layouts = fillLayouts(s_layoutsNames, 3);

			// BORDERS
			PictureBorderDAO bordersDAO = new PictureBorderDAO();

			// BACKGROUNDS
			ContentManager.getInstance()
					.getBackgroundsDir();

			// The new PageBackgroundDAO is not kept; only its constructor runs.
			new PageBackgroundDAO();

			// THEMES
			Vector themes = new Vector();

			// //////////////
			// Baby_Boy //
			// //////////////
			BookTheme babyBoy = new BookTheme("THEME_DESC_8");
			// The same three Vector objects go to all eight themes, so every theme is given the
			// same layout lists rather than a copy.
			babyBoy.setL_layouts(l_layouts);
			babyBoy.setP_layouts(p_layouts);
			babyBoy.setS_layouts(s_layouts);

			borders = new Vector();
			// Borders are added in the order given here and the result of each lookup goes into
			// the list as returned; unlike fillLayouts, there is no null check.
			borders.add(bordersDAO.retrieveBorder("Babyboy7"));
			borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
			babyBoy.setBorders(borders);

			backgrounds = new Vector();
			
			// Each background is a bare relative file name, the flag true and an index; in every
			// theme the index runs 0, 1, 2, 3 in the order the backgrounds are added.
			ThemeBackground b1 = new ThemeBackground(
					new File("babyboy01.jpg"), true, 0);
			// Only this first baby-boy background gets an overlay; no other background in build
			// has one.
			PageBackground overlay = new PageBackground(new File("dots.jpg"));
			b1.setOverlay(overlay);
			
			backgrounds.add(b1);
			backgrounds.add(new ThemeBackground(new File("babyboy02.jpg"),
					true, 1));
			backgrounds.add(new ThemeBackground(new File("babyboy03.jpg"),
					true, 2));
			backgrounds.add(new ThemeBackground(new File("babyboy05.jpg"),
					true, 3));
			// The baby-boy theme ends with two borders and four backgrounds.
			babyBoy.setBackgrounds(backgrounds);

			babyBoy.setThumbnailName("baby_boy");
			// Themes go into the list from THEME_DESC_8 down to THEME_DESC_1, so the saved order
			// runs opposite to those key numbers.
			themes.add(babyBoy);

			 ///////////////
			 //Baby_Girl //
			 /////////////// 
			 BookTheme babyGirl = new BookTheme("THEME_DESC_7");
			 babyGirl.setL_layouts(l_layouts);
			 babyGirl.setP_layouts(p_layouts);
			 babyGirl.setS_layouts(s_layouts);
			 
			 borders = new Vector();
			 borders.add(bordersDAO.retrieveBorder("Babygirl13"));
			 borders.add(bordersDAO.retrieveBorder("Crayon2"));
			 // The baby-girl theme takes three borders, with Whiteborder02 last as in most themes.
			 borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
			 
			 babyGirl.setBorders(borders);
			 
			 backgrounds = new Vector();
				backgrounds.add(new ThemeBackground(new File("babygirl01.jpg"), true, 0));
				backgrounds.add(new ThemeBackground(new File("babygirl04.jpg"), true, 1));
				backgrounds.add(new ThemeBackground(new File("babygirl06.jpg"), true, 2));
				backgrounds.add(new ThemeBackground(new File("babygirl07.jpg"), true, 3));
			 babyGirl.setBackgrounds(backgrounds);
			 
			 babyGirl.setThumbnailName("baby_girl");
			 themes.add(babyGirl);
			 
			 ///////////////
			 //Birthday  //
			 /////////////// 
			BookTheme birthday = new BookTheme("THEME_DESC_6");
			birthday.setL_layouts(l_layouts);
			birthday.setP_layouts(p_layouts);
			birthday.setS_layouts(s_layouts);
			 
			borders = new Vector();
			borders.add(bordersDAO.retrieveBorder("Babygirl13"));
			borders.add(bordersDAO.retrieveBorder("Babygirl7"));
			borders.add(bordersDAO.retrieveBorder("Whiteborder02"));

			 birthday.setBorders(borders);
			 
			 backgrounds = new Vector();
			 backgrounds.add(new ThemeBackground(new File("birthday1.jpg"), true, 0));
			 backgrounds.add(new ThemeBackground(new File("birthday3.jpg"), true, 1));
			 // The birthday theme mixes two birthday images with two cloud images at indexes 2 and
			 // 3.
			 backgrounds.add(new ThemeBackground(new File("cloud1s.jpg"), true, 2));
			 backgrounds.add(new ThemeBackground(new File("clouds2.jpg"), true, 3));
			 birthday.setBackgrounds(backgrounds);
			 
			 birthday.setThumbnailName("birthday");
			 themes.add(birthday);
			 
			 ///////////////
			 //Clean		 //
			 /////////////// 
			 BookTheme clean = new BookTheme("THEME_DESC_5");
			 clean.setL_layouts(l_layouts);
			 clean.setP_layouts(p_layouts);
			 clean.setS_layouts(s_layouts);
			 
			 borders = new Vector();
			 borders.add(bordersDAO.retrieveBorder("Blackborder01"));
			 // The clean theme has two borders and, unlike the others, no Whiteborder02.
			 borders.add(bordersDAO.retrieveBorder("Wedding3"));

			 clean.setBorders(borders);
			 
			 backgrounds = new Vector();
			 // The clean theme gets an empty vector rather than null, so it has no backgrounds but
			 // still holds a list.
			 clean.setBackgrounds(backgrounds);
			 
			 clean.setThumbnailName("clean");
			 themes.add(clean);
			 
			 ///////////////
			 //Holidays	 //
			 /////////////// 
			 BookTheme holidays = new BookTheme("THEME_DESC_4");
			 holidays.setL_layouts(l_layouts);
			 holidays.setP_layouts(p_layouts);
			 holidays.setS_layouts(s_layouts);
			 
			 borders = new Vector();
			 // Babygirl1 is also used by the kids theme, so the same border name is looked up
			 // twice.
			 borders.add(bordersDAO.retrieveBorder("Babygirl1"));
			 borders.add(bordersDAO.retrieveBorder("Blackborder02"));
			 borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
			 holidays.setBorders(borders);
			 
			 backgrounds = new Vector();
			 backgrounds.add(new ThemeBackground(new File("leaves_red.jpg"), true, 0));
			 backgrounds.add(new ThemeBackground(new File("leaves.jpg"), true, 1));
			 backgrounds.add(new ThemeBackground(new File("paper01.jpg"), true, 2));
			 backgrounds.add(new ThemeBackground(new File("paper03.jpg"), true, 3));
			 
			 holidays.setBackgrounds(backgrounds);
			 
			 holidays.setThumbnailName("holidays");
			 themes.add(holidays);
			 
			 ///////////////
			 //Kids   	 //
			 /////////////// 
			 BookTheme kids = new BookTheme("THEME_DESC_3");
			 kids.setL_layouts(l_layouts);
			 kids.setP_layouts(p_layouts);
			 kids.setS_layouts(s_layouts);
			 
			 borders = new Vector();
			 borders.add(bordersDAO.retrieveBorder("Babygirl1"));
			 borders.add(bordersDAO.retrieveBorder("Travel7"));
			 borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
			 kids.setBorders(borders);
			 
			 backgrounds = new Vector();
			 // Kids reuses two baby-girl images that no other theme uses, plus two crayon images.
			 backgrounds.add(new ThemeBackground(new File("babygirl08.jpg"), true, 0));
			 backgrounds.add(new ThemeBackground(new File("babygirl09.jpg"), true, 1));
			 backgrounds.add(new ThemeBackground(new File("crayons_teal.jpg"), true, 2));
			 backgrounds.add(new ThemeBackground(new File("crayons_orange.jpg"), true, 3));
			 
			 kids.setBackgrounds(backgrounds);
			 
			 kids.setThumbnailName("kids");
			 themes.add(kids);
			 
			 ///////////////
			 //Travel    //
			 /////////////// 
			 BookTheme travel = new BookTheme("THEME_DESC_2");
			 travel.setL_layouts(l_layouts);
			 travel.setP_layouts(p_layouts);
			 travel.setS_layouts(s_layouts);
					 
			 borders = new Vector();
			 borders.add(bordersDAO.retrieveBorder("Travel5"));
			 borders.add(bordersDAO.retrieveBorder("Blackborder02"));
			 borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
			 travel.setBorders(borders);
			 
			 backgrounds = new Vector();
			 backgrounds.add(new ThemeBackground(new File("travel01.jpg"), true, 0));
			 backgrounds.add(new ThemeBackground(new File("travel02.jpg"), true, 1));
			 backgrounds.add(new ThemeBackground(new File("travel03.jpg"), true, 2));
			 backgrounds.add(new ThemeBackground(new File("travel05.jpg"), true, 3));
			 travel.setBackgrounds(backgrounds);
			 
			 travel.setThumbnailName("travel");
			 themes.add(travel);
			 
			 ///////////////
			 //Wedding   //
			 /////////////// 
			 BookTheme wedding = new BookTheme("THEME_DESC_1");
			 wedding.setL_layouts(l_layouts);
			 wedding.setP_layouts(p_layouts);
			 wedding.setS_layouts(s_layouts);
			 
			 borders = new Vector();
			 // The wedding theme takes two Babyboy borders plus Whiteborder02, and its four
			 // backgrounds are indexed 0 to 3 like the rest.
			 borders.add(bordersDAO.retrieveBorder("Babyboy1"));
			 borders.add(bordersDAO.retrieveBorder("Babyboy8"));
			 borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
			 wedding.setBorders(borders);
			 
			 backgrounds = new Vector();
			 backgrounds.add(new ThemeBackground(new File("wedding01.jpg"), true, 0));
			 backgrounds.add(new ThemeBackground(new File("wedding02.jpg"), true, 1));
			 backgrounds.add(new ThemeBackground(new File("wedding04.jpg"), true, 2));
			 backgrounds.add(new ThemeBackground(new File("wedding05.jpg"), true, 3));
			 
			 wedding.setBackgrounds(backgrounds);
			 
			 wedding.setThumbnailName("wedding");
			 themes.add(wedding);
			 
			// Save Themes
			BookThemeDAO dao = new BookThemeDAO();
			// The only write in build, done after all eight themes are assembled, so themes are
			// passed to the DAO together in list order.
			dao.save(themes);

			System.out.println("Construction complete.");

		 }

	/**
	 * Turns a list of layout names into PageLayout objects for one orientation code, asking
	 * layoutsDAO for each name in turn.
	 */
	private Vector fillLayouts(Vector names, int orientation) {

		// A new result vector is made on each call, so the three groups in build never share a
		// list.
		Vector result = new Vector();
		Iterator i = names.iterator();

		while (i.hasNext()) {
			String name = (String) i.next();

			// The two false flags are passed unchanged for every name; only the name and
			// orientation change between calls.
			PageLayout layout = layoutsDAO.retrieveLayout(name,
					orientation, false, false);

			// A name the DAO does not resolve is skipped without notice: if one of the thirteen
			// landscape names returns null, the result holds twelve layouts in the same order, and
			// an empty name list gives an empty vector.
			if (layout != null) {
				result.add(layout);
			}
		}

		return result;
	}
}
