/*
 * Builds a fixed set of ten photo-book themes and saves them all in one call to BookThemeDAO. main
 * first registers every storage translator with MySettings and applies the content manager's
 * default policy, and only then runs build. build looks up the landscape, portrait and square
 * layout lists once through fillLayouts and hands the same three vectors to every theme. Each
 * theme then gets its own border list from PictureBorderDAO, its own background list, a thumbnail
 * name and a display order. The layoutsDAO field is the only instance state, and fillLayouts alone
 * reads it.
 */
package com.bridevik.photobook.tools;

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

public class BookThemeConstruction_Atena 
{
	/**
	 * Created with the instance so that fillLayouts can use it for every layout lookup during
	 * build without being passed a DAO.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();
	
	/**
	 * All translators are registered before the content manager is prepared and before build runs,
	 * so the registrations are already in place when build makes its first DAO call and when the
	 * final save happens.
	 */
	public static void main(String[] args) 
	{	
		// MySettings stuff for translations
		com.dordefen.shared.storage.MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(BookProjectSummary.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(Book.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(BookTypesDAO.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(Page.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(CoverType.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(FirstPageType.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(PagePicture.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(PageBackground.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(PageLayoutDAO.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(PictureBorderDAO.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(PictureHolder.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(PictureHolderRoundRectangle.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(PictureHolderRectangle.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(PictureHolderEllipse.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(Caption.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(BookTemplateDAO.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(BookTemplateSummary.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(ImageColorOpsVector.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(BookThemeDAO.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(ContentDef.TRANSLATOR);
		com.dordefen.shared.storage.MySettings.addTranslator(ThemeBackground.TRANSLATOR);
		
		// Get our content manager set ready!
		ContentManager manager = ContentManager.getInstance();
		// This runs before build, which reads getBackgroundsDir from the same singleton instance.
		manager.setDefaultPolicy();
		
		// The builder is made through the implicit no-argument constructor, which also initialises
		// layoutsDAO.
		BookThemeConstruction_Atena builder = new BookThemeConstruction_Atena();
		builder.build();
	}
	
	/**
	 * This is declared void, so Java treats it as an ordinary method and not as a constructor. It
	 * has an empty body and main never calls it.
	 */
	public void BookThemeConstruction()
	{
		
	}
	
	/**
	 * Each theme is built in the same sequence: description key, the three shared layout vectors,
	 * a fresh border vector, a fresh background vector, thumbnail name, display order, then an add
	 * to themes. Nothing is saved until every theme has been added.
	 */
	public void build()
	{
		Vector l_layouts; 
		Vector p_layouts;
		Vector s_layouts;
		
		Vector borders = null; //list of borders for the theme
		Vector backgrounds = null;
		
		// These two keys are held in locals and passed to the BookTheme constructor. The later
		// themes pass their description keys as literals instead.
		String THEME_DESC_ClasScool_1 = "THEME_DESC_ClasScool_1"; 
		String THEME_DESC_ClasScool_2 = "THEME_DESC_ClasScool_2";
				
		// Landscapes
		Vector l_layoutsNames = new Vector();
		l_layoutsNames.add("L1_10");
		l_layoutsNames.add("L1_9");
		l_layoutsNames.add("L2_43");
		l_layoutsNames.add("L2_40");
		l_layoutsNames.add("L3_66");
		l_layoutsNames.add("L3_65");
		l_layoutsNames.add("L3_64");
		l_layoutsNames.add("L3_63");
		l_layoutsNames.add("L3_61");
		l_layoutsNames.add("L4_88");
		l_layoutsNames.add("L4_83");
		l_layoutsNames.add("L4_81");
		l_layoutsNames.add("L5_93");
		
		// The orientation value passed here is 2. Names that retrieveLayout cannot find are
		// dropped, so l_layouts may hold fewer than the thirteen names listed above.
		l_layouts = fillLayouts(l_layoutsNames, 2);
		
		
		// PORTRAITS
		Vector p_layoutsNames = new Vector();
		p_layoutsNames.add("p1_108");
		p_layoutsNames.add("P1_110");
		p_layoutsNames.add("P2_119");
		p_layoutsNames.add("P2_123");
		p_layoutsNames.add("P3_148");
		p_layoutsNames.add("P3_149");
		p_layoutsNames.add("P4_76");
		p_layoutsNames.add("P4_158");
		p_layoutsNames.add("P5_174");
		p_layoutsNames.add("P6_180");
		
		// Ten portrait names are looked up with orientation 1. The names are passed to the DAO
		// exactly as written here.
		p_layouts = fillLayouts(p_layoutsNames, 1);
		
		// SQUARES
		Vector s_layoutsNames = new Vector();
		s_layoutsNames.add("S1_4");
		s_layoutsNames.add("S2_129");
		s_layoutsNames.add("S3_153");
		s_layoutsNames.add("S4_68");
		s_layoutsNames.add("S4_166");
		s_layoutsNames.add("S4_168");
		s_layoutsNames.add("S5_175");
		s_layoutsNames.add("S6_185");
		
		// Eight square names are looked up with orientation 3, using the same rules as the
		// landscape and portrait lists.
		s_layouts = fillLayouts(s_layoutsNames, 3);
				
		PictureBorderDAO bordersDAO = new PictureBorderDAO();
		
		File backgroundsDir =  ContentManager.getInstance().getBackgroundsDir();
		
		PageBackgroundDAO backDAO = new PageBackgroundDAO();
		
		Vector themes = new Vector();

		
		// The same three layout Vector objects are passed to the setters of every theme in this
		// method. The lists are not rebuilt for each theme.
		BookTheme clasScool1 = new BookTheme(THEME_DESC_ClasScool_1);
		clasScool1.setL_layouts(l_layouts);
		clasScool1.setP_layouts(p_layouts);
		clasScool1.setS_layouts(s_layouts);
		// add the borders
		borders = new Vector();
		// Each border is looked up by name, and the vector keeps the borders in the order they are
		// added here.
		borders.add(bordersDAO.retrieveBorder("travel11"));
		borders.add(bordersDAO.retrieveBorder("babyboy1"));
		clasScool1.setBorders(borders);
	
		// add backgrounds
		backgrounds = new Vector();
		// File names are given as bare relative names, and backgroundsDir is not used to build
		// them. All four backgrounds of this theme pass false as the second argument, while most
		// of the later themes pass true.
		backgrounds.add(new ThemeBackground(new File("sfondo antico.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("sfondo carta riciclata.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("sfondo corona.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("sfondo quadrifoglio.jpg"), false, 1));
		clasScool1.setBackgrounds(backgrounds);
		// Thumbnail names are plain strings and, in some themes, contain spaces.
		clasScool1.setThumbnailName("clasScool 1");
		
		// The display orders used in this method run 1 and 2, then 4 through 11. No theme gets 3.
		clasScool1.setDisplayOrder(1);
		themes.add(clasScool1);
		

		BookTheme clasScool2 = new BookTheme(THEME_DESC_ClasScool_2);
		clasScool2.setL_layouts(l_layouts);
		clasScool2.setP_layouts(p_layouts);
		clasScool2.setS_layouts(s_layouts);
		
		// The local is reassigned to a new vector here, so the vector already given to clasScool1
		// is not changed by the adds below.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("blackborder02"));
		borders.add(bordersDAO.retrieveBorder("whiteborder03"));
	
		clasScool2.setBorders(borders);
	
		// add backgrounds
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("sfondo pallini.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("sfondo grunge.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("sfondo linee.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("sfondo carta riciclata.jpg"), false, 1));
		clasScool2.setBackgrounds(backgrounds);
		clasScool2.setThumbnailName("clasScool 2");
		
		clasScool2.setDisplayOrder(2);
		themes.add(clasScool2);
		
		// THEME_DESC_8
		BookTheme babyBoy = new BookTheme("THEME_DESC_8");
		babyBoy.setL_layouts(l_layouts);
		babyBoy.setP_layouts(p_layouts);
		babyBoy.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babyboy7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
	
		babyBoy.setBorders(borders);
	
		// add backgrounds
		backgrounds = new Vector();
		// In this theme the first three backgrounds pass true and babyboy05.jpg passes false, so
		// the flag can differ within one theme.
		backgrounds.add(new ThemeBackground(new File("babyboy01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy03.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy05.jpg"), false, 1));
		babyBoy.setBackgrounds(backgrounds);
		babyBoy.setThumbnailName("baby_boy");
		
		babyBoy.setDisplayOrder(4);
		themes.add(babyBoy);
		
		// THEME_DESC_7
		BookTheme babyGirl = new BookTheme("THEME_DESC_7");
		babyGirl.setL_layouts(l_layouts);
		babyGirl.setP_layouts(p_layouts);
		babyGirl.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl13"));
		borders.add(bordersDAO.retrieveBorder("Crayon2"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
	
		babyGirl.setBorders(borders);
	
		// add backgrounds
		backgrounds = new Vector();
		
		// Each of the four backgrounds here passes true with weight argument 1, as in most themes
		// that follow.
		backgrounds.add(new ThemeBackground(new File("babygirl01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl04.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl06.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl07.jpg"), true, 1));
		babyGirl.setBackgrounds(backgrounds);
		babyGirl.setThumbnailName("baby_girl");
		
		babyGirl.setDisplayOrder(5);
		themes.add(babyGirl);
		
		// THEME_DESC_6
		BookTheme birthday = new BookTheme("THEME_DESC_6");
		birthday.setL_layouts(l_layouts);
		birthday.setP_layouts(p_layouts);
		birthday.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl13"));
		borders.add(bordersDAO.retrieveBorder("Babygirl7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
	
		birthday.setBorders(borders);
	
		// add backgrounds
		backgrounds = new Vector();
		
		// The backgrounds are not limited to files carrying the theme's name. cloud1s.jpg and
		// clouds2.jpg are listed alongside the birthday images.
		backgrounds.add(new ThemeBackground(new File("birthday1.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("birthday3.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("cloud1s.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("clouds2.jpg"), true, 1));
		birthday.setBackgrounds(backgrounds);
		birthday.setThumbnailName("birthday");
		
		birthday.setDisplayOrder(6);
		themes.add(birthday);
		
		// THEME_DESC_5
		BookTheme clean = new BookTheme("THEME_DESC_5");
		clean.setL_layouts(l_layouts);
		clean.setP_layouts(p_layouts);
		clean.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder01"));
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
	
		clean.setBorders(borders);
	
		// no backgrounds for this theme
		backgrounds = new Vector();
		clean.setBackgrounds(backgrounds);
		clean.setThumbnailName("clean");
		
		clean.setDisplayOrder(7);
		themes.add(clean);
		
		// THEME_DESC_4
		BookTheme holidays = new BookTheme("THEME_DESC_4");
		holidays.setL_layouts(l_layouts);
		holidays.setP_layouts(p_layouts);
		holidays.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl1"));
		borders.add(bordersDAO.retrieveBorder("Blackborder02"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
	
		holidays.setBorders(borders);
	
		// add backgrounds
		backgrounds = new Vector();
		
		// The holidays backgrounds are listed in the order they will sit in the theme's vector.
		backgrounds.add(new ThemeBackground(new File("leaves_red.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("leaves.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("paper01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("paper03.jpg"), true, 1));
		holidays.setBackgrounds(backgrounds);
		holidays.setThumbnailName("holidays");
		
		holidays.setDisplayOrder(8);
		themes.add(holidays);
		
		// THEME_DESC_3
		BookTheme kids = new BookTheme("THEME_DESC_3");
		kids.setL_layouts(l_layouts);
		kids.setP_layouts(p_layouts);
		kids.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl1"));
		borders.add(bordersDAO.retrieveBorder("Travel7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
	
		kids.setBorders(borders);
	
		// add backgrounds
		backgrounds = new Vector();
		// The kids theme mixes two babygirl images with two crayon images.
		backgrounds.add(new ThemeBackground(new File("babygirl08.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl09.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("crayons_teal.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("crayons_orange.jpg"), true, 1));
		kids.setBackgrounds(backgrounds);
		kids.setThumbnailName("kids");
		
		kids.setDisplayOrder(9);
		themes.add(kids);
		
		// THEME_DESC_2
		BookTheme travel = new BookTheme("THEME_DESC_2");
		travel.setL_layouts(l_layouts);
		travel.setP_layouts(p_layouts);
		travel.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Travel5"));
		borders.add(bordersDAO.retrieveBorder("Blackborder02"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
	
		travel.setBorders(borders);
	
		// add backgrounds
		backgrounds = new Vector();
		
		// Each travel background passes true, the same as the wedding backgrounds below.
		backgrounds.add(new ThemeBackground(new File("travel01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel03.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel05.jpg"), true, 1));
		travel.setBackgrounds(backgrounds);
		travel.setThumbnailName("travel");
		
		travel.setDisplayOrder(10);
		themes.add(travel);
	
		// THEME_DESC_1
		BookTheme wedding = new BookTheme("THEME_DESC_1");
		wedding.setL_layouts(l_layouts);
		wedding.setP_layouts(p_layouts);
		wedding.setS_layouts(s_layouts);
		
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babyboy1"));
		borders.add(bordersDAO.retrieveBorder("Babyboy8"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
	
		wedding.setBorders(borders);
	
		// add backgrounds
		backgrounds = new Vector();
		
		// wedding02.jpg is followed directly by wedding04.jpg, and the list holds exactly these
		// four files.
		backgrounds.add(new ThemeBackground(new File("wedding01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("wedding02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("wedding04.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("wedding05.jpg"), true, 1));
		wedding.setBackgrounds(backgrounds);
		wedding.setThumbnailName("wedding");
		
		wedding.setDisplayOrder(11);
		themes.add(wedding);
		
		// Every theme is saved in a single call. If any earlier lookup or constructor throws,
		// build exits before this line and nothing is saved, because build catches no exceptions.
		BookThemeDAO wDAO = new BookThemeDAO();
		
		wDAO.save(themes);
		
		// This line prints only after save returns without throwing.
		System.out.println("Construction complete.");
		
	
	}
	
	// Looks up each named layout for the given orientation, skipping names that are not found
	private Vector fillLayouts(Vector names, int orientation){
		// A new vector is built on each call, so the three layout lists returned to build are
		// separate objects.
		Vector result = new Vector();
		
		Iterator i = names.iterator();

		while(i.hasNext())
		{
			// Each element is cast to String, so a non-String element in names would throw a
			// ClassCastException and stop the whole build.
			String name = (String) i.next();
			
			// The name and orientation come from the caller, and both boolean arguments are always
			// passed as false.
			PageLayout layout = layoutsDAO.retrieveLayout(name, orientation, false, false);
			
			// Found layouts keep the order of names, and missing ones leave no gap. For example,
			// if only "L3_65" were missing, the landscape result would hold 12 layouts with L3_64
			// directly after L3_66.
			if(layout != null){
				result.add(layout);
			}
		}
		
		// An empty names vector, or one where no lookup succeeds, returns an empty vector and
		// never null.
		return result;
	}
	

}
