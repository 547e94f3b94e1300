/*
 * Builds a fixed set of eleven book themes in memory and saves them all through BookThemeDAO in
 * one call. main registers the translators with MySettings, sets the default content policy, and
 * only then creates the builder and runs build. build loads three layout lists through
 * fillLayouts, using the shared layoutsDAO field. It gives the same three lists to every theme,
 * then adds per-theme borders, backgrounds, a thumbnail name and a display order. The finished
 * themes are collected in one vector, and nothing is saved until all of them have been assembled.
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
 * This is a tool that constructs the basic set of book themes
 * 
 */
public class BookThemeConstruction_AthenaII 
{
	/**
	 * Created when the builder object is created and used only by fillLayouts. Because main builds
	 * the builder after every translator is registered, this DAO also comes into being after
	 * registration.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();
	
	/**
	 * The translator registrations and the setDefaultPolicy call all come before the builder is
	 * constructed. This means the PageLayoutDAO field, and every DAO created later in build,
	 * exists only once all of these translators are in MySettings. A type added to a theme in
	 * build that needs its own translator should be registered in this block, before the builder
	 * line.
	 */
	public static void main(String[] args) 
	{
		// add the used translators
		MySettings.addTranslator( BookProjectDAO.TRANSLATOR );
		MySettings.addTranslator( BookProjectSummary.TRANSLATOR );
		MySettings.addTranslator( Book.TRANSLATOR );
		MySettings.addTranslator( BookTypesDAO.TRANSLATOR );
		MySettings.addTranslator( Page.TRANSLATOR );
		MySettings.addTranslator( CoverType.TRANSLATOR );
		MySettings.addTranslator( FirstPageType.TRANSLATOR );
		MySettings.addTranslator( PagePicture.TRANSLATOR );
		MySettings.addTranslator( PageBackground.TRANSLATOR);		
		MySettings.addTranslator( PageLayoutDAO.TRANSLATOR );
		MySettings.addTranslator( PictureBorderDAO.TRANSLATOR );
		MySettings.addTranslator( PictureHolder.TRANSLATOR );
		MySettings.addTranslator( PictureHolderRoundRectangle.TRANSLATOR );
		MySettings.addTranslator( PictureHolderRectangle.TRANSLATOR );
		MySettings.addTranslator( PictureHolderEllipse.TRANSLATOR );
		MySettings.addTranslator( Caption.TRANSLATOR );
		MySettings.addTranslator( BookTemplateDAO.TRANSLATOR );
		MySettings.addTranslator( BookTemplateSummary.TRANSLATOR );
		MySettings.addTranslator( ImageColorOpsVector.TRANSLATOR );
		MySettings.addTranslator( BookThemeDAO.TRANSLATOR );
		MySettings.addTranslator( ContentDef.TRANSLATOR );
		MySettings.addTranslator( ThemeBackground.TRANSLATOR);
		
		ContentManager.getInstance().setDefaultPolicy();
		
		// No arguments are read; the same themes are produced on every run.
		BookThemeConstruction_AthenaII builder = new BookThemeConstruction_AthenaII();
		builder.build();
	}

	/**
	 * This is declared with a void return type, so Java treats it as an ordinary method rather
	 * than a constructor. Its body is empty, and neither main nor build calls it.
	 */
	public void BookThemeConstruction()
	{
		
	}
	
	/**
	 * Runs in three steps: it resolves the layout lists, then assembles eleven themes in a fixed
	 * order, then saves them all in one call. The border and background vectors are replaced with
	 * new vectors before each theme, so every theme gets lists of its own. The three layout
	 * vectors are the same objects for every theme.
	 */
	public void build()
	{
		// These two variables are reused across all the theme blocks below. Each block assigns a
		// fresh vector before filling it, so one theme's entries never land in another theme's
		// list.
		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;
				
		//get layouts
		Vector<String> l_layoutsNames = new Vector<String>();
		l_layoutsNames.add("L1_6");
		l_layoutsNames.add("L1_12");
		l_layoutsNames.add("L2_33");
		l_layoutsNames.add("L2_35");
		l_layoutsNames.add("L2_37");
		l_layoutsNames.add("L3_56");
		l_layoutsNames.add("L3_57");
		l_layoutsNames.add("L4_82");
		l_layoutsNames.add("L5_93");
		l_layoutsNames.add("L9_107");
		// Ten names are looked up with orientation 2. Any name for which retrieveLayout returns
		// null is dropped, so l_layouts holds at most ten layouts, in the same order as the names
		// above.
		Vector<PageLayout> l_layouts = fillLayouts(l_layoutsNames,2);
		
		Vector<String> p_layoutsNames = new Vector<String>();
		p_layoutsNames.add("p1_16");
		p_layoutsNames.add("P2_38");
		p_layoutsNames.add("P2_39");
		p_layoutsNames.add("P2_41");
		p_layoutsNames.add("P2_44");
		p_layoutsNames.add("P3_58");
		p_layoutsNames.add("P4_86");
		p_layoutsNames.add("P4_87");
		p_layoutsNames.add("P4_88");
		p_layoutsNames.add("P6_180");
		// The ten portrait names are resolved with orientation 1. Again, only the names that
		// retrieveLayout finds end up in p_layouts.
		Vector<PageLayout> p_layouts = fillLayouts(p_layoutsNames,1);
		
		Vector<String> s_layoutsNames = new Vector<String>();
		s_layoutsNames.add("S1_3");
		s_layoutsNames.add("S2_19");
		s_layoutsNames.add("S3_46");
		s_layoutsNames.add("S3_50");
		s_layoutsNames.add("S4_69");
		s_layoutsNames.add("S4_70");
		s_layoutsNames.add("S5_91");
		s_layoutsNames.add("S6_92");
		s_layoutsNames.add("S9_104");
		
		// This list has nine names, one fewer than the other two, and is resolved with orientation
		// 3. It follows the same drop-on-null rule.
		Vector<PageLayout> s_layouts = fillLayouts(s_layoutsNames,3);
		
		
		// One border DAO serves every retrieveBorder call below. Each border is looked up by name
		// at the moment it is added, so a theme holds whatever retrieveBorder returns for that
		// name.
		PictureBorderDAO bordersDAO = new PictureBorderDAO();
		
		ContentManager.getInstance().getBackgroundsDir();
		new PageBackgroundDAO();
		
		// Themes are appended in the same order as their display-order values, 1 through 11. This
		// collection is what gets passed to the final save.
		Vector<BookTheme> themes = new Vector<BookTheme>();
		
		//creation of theme clasScool
		BookTheme clasScool1 = new BookTheme("THEME_DESC_ClasScool");
		// Every theme below receives these same three vector objects, l_layouts, p_layouts and
		// s_layouts. Only borders, backgrounds, thumbnail and display order differ between themes.
		clasScool1.setL_layouts(l_layouts);
		clasScool1.setP_layouts(p_layouts);
		clasScool1.setS_layouts(s_layouts);
		
		//assigns the borders to the book theme
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("blackborder02"));
		borders.add(bordersDAO.retrieveBorder("whiteborder03"));
		clasScool1.setBorders(borders);
		
		//assigns the backgrounds to the book theme
		backgrounds = new Vector<ThemeBackground>();
		// Each background takes a file name, a boolean and an integer. This theme passes false for
		// all four entries and numbers them 1 to 4.
		backgrounds.add(new ThemeBackground(new File("sfondo pallini.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("sfondo grunge.jpg"), false, 2));
		backgrounds.add(new ThemeBackground(new File("sfondo linee.jpg"), false, 3));
		backgrounds.add(new ThemeBackground(new File("sfondo carta riciclata.jpg"), false, 4));
		clasScool1.setBackgrounds(backgrounds);
		
		clasScool1.setThumbnailName("clasScool icon");
		// Display orders run 1, 2, 3 and so on, one per theme, in the order the themes are added
		// to the list.
		clasScool1.setDisplayOrder(1);
		themes.add(clasScool1);
		
		//creation of theme teamScool
		BookTheme teamScool = new BookTheme("THEME_DESC_TeamScool");
		teamScool.setL_layouts(l_layouts);
		teamScool.setP_layouts(p_layouts);
		teamScool.setS_layouts(s_layouts);
		
		//assigns the borders to the book theme
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("babygirl7"));
		borders.add(bordersDAO.retrieveBorder("babygirl1"));
		teamScool.setBorders(borders);
		
		//assigns the backgrounds to the book theme
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("9.jpg"), false, 1));
		backgrounds.add(new ThemeBackground(new File("10.jpg"), false, 2));
		backgrounds.add(new ThemeBackground(new File("12.jpg"), false, 3));
		teamScool.setBackgrounds(backgrounds);

		teamScool.setThumbnailName("teamScool");
		teamScool.setDisplayOrder(2);
		themes.add(teamScool);

		// creation of theme clasScool2
		BookTheme clasScool2 = new BookTheme("THEME_DESC_Gardaland");
		clasScool2.setL_layouts(l_layouts);
		clasScool2.setP_layouts(p_layouts);
		clasScool2.setS_layouts(s_layouts);

		// assigns the borders to the book theme
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("whiteborder03"));
		borders.add(bordersDAO.retrieveBorder("babygirl1"));
		clasScool2.setBorders(borders);

		// assigns the backgrounds to the book theme
		backgrounds = new Vector<ThemeBackground>();
		// This theme passes true for every entry and numbers them from 0 rather than 1, unlike the
		// first theme.
		backgrounds.add(new ThemeBackground(new File("02.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("03.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("04.jpg"), true, 2));
		backgrounds.add(new ThemeBackground(new File("05.jpg"), true, 3));
		// 02.jpg appears twice in this list, once with integer 0 and once with 4.
		backgrounds.add(new ThemeBackground(new File("02.jpg"), true, 4));
		clasScool2.setBackgrounds(backgrounds);

		clasScool2.setThumbnailName("Garda icon");
		clasScool2.setDisplayOrder(3);
		themes.add(clasScool2);
		
		
		//creation of Baby Boy theme
		BookTheme babyBoy = new BookTheme("THEME_DESC_8");
		babyBoy.setL_layouts(l_layouts);
		babyBoy.setP_layouts(p_layouts);
		babyBoy.setS_layouts(s_layouts);
		
		//assigns the borders to the book theme
		borders = new Vector();
		// The names here start with a capital letter, while some earlier themes use lowercase
		// names such as babygirl1. Each string is passed to retrieveBorder exactly as written.
		borders.add(bordersDAO.retrieveBorder("Babyboy7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		babyBoy.setBorders(borders);
		
		//assigns the backgrounds to the book theme
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("babyboy01.jpg"), true, 1));
		// In this theme every entry carries the integer 1. Only the fourth entry has false instead
		// of true.
		backgrounds.add(new ThemeBackground(new File("babyboy02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy03.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy05.jpg"), false, 1));
		babyBoy.setBackgrounds(backgrounds);

		babyBoy.setThumbnailName("baby_boy");
		babyBoy.setDisplayOrder(4);
		themes.add(babyBoy);		
		
		//creation of BabyGirl theme
		BookTheme babyGirl = new BookTheme("THEME_DESC_7");
		babyGirl.setL_layouts(l_layouts);
		babyGirl.setP_layouts(p_layouts);
		babyGirl.setS_layouts(s_layouts);
		
		//assigns the borders to the book theme
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl13"));
		borders.add(bordersDAO.retrieveBorder("Crayon2"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		babyGirl.setBorders(borders);
		
		//assigns the backgrounds to the book theme
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("babygirl01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl04.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl06.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl07.jpg"), true, 1));
		babyGirl.setBackgrounds(backgrounds);

		babyGirl.setThumbnailName("baby_girl");
		babyGirl.setDisplayOrder(5);
		themes.add(babyGirl);		
		
		//creation of Birthday theme
		BookTheme birthday = new BookTheme("THEME_DESC_6");
		birthday.setL_layouts(l_layouts);
		birthday.setP_layouts(p_layouts);
		birthday.setS_layouts(s_layouts);
		
		//assigns the border to the book theme
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl13"));
		borders.add(bordersDAO.retrieveBorder("Babygirl7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		birthday.setBorders(borders);
		
		//assigns the backgrounds to the book theme
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("birthday1.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("birthday3.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("cloud1s.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("clouds2.jpg"), true, 1));
		birthday.setBackgrounds(backgrounds);
		
		birthday.setThumbnailName("birthday");
		birthday.setDisplayOrder(6);
		themes.add(birthday);		
		
		//creation of Clean theme
		BookTheme clean = new BookTheme("THEME_DESC_5");
		clean.setL_layouts(l_layouts);
		clean.setP_layouts(p_layouts);
		clean.setS_layouts(s_layouts);
		
		//assigns the border to the book theme
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder01"));
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
		clean.setBorders(borders);
		
		//assigns the backgrounds to the book theme
		backgrounds = new Vector<ThemeBackground>();
		// The clean theme gets an empty backgrounds vector, not null. Code that reads its
		// backgrounds therefore sees a list with zero elements.
		clean.setBackgrounds(backgrounds);

		clean.setThumbnailName("clean");
		clean.setDisplayOrder(7);
		themes.add(clean);
		
		
		//creation of Holidays theme
		BookTheme holidays = new BookTheme("THEME_DESC_4");
		holidays.setL_layouts(l_layouts);
		holidays.setP_layouts(p_layouts);
		holidays.setS_layouts(s_layouts);
		
		//assigns the border to the book theme
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl1"));
		borders.add(bordersDAO.retrieveBorder("Blackborder02"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		holidays.setBorders(borders);
		
		//assigns the backgrounds to the book theme
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("leaves_red.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("leaves.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("paper01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("paper03.jpg"), true, 1));
		holidays.setBackgrounds(backgrounds);
		
		holidays.setThumbnailName("holidays");
		holidays.setDisplayOrder(8);
		themes.add(holidays);
		
		//creation of Kids theme
		BookTheme kids = new BookTheme("THEME_DESC_3");
		kids.setL_layouts(l_layouts);
		kids.setP_layouts(p_layouts);
		kids.setS_layouts(s_layouts);
		
		//assigns the border to the book theme
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl1"));
		borders.add(bordersDAO.retrieveBorder("Travel7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		kids.setBorders(borders);
		
		//assigns the backgrounds to the book theme
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("babygirl08.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl09.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("crayons_teal.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("crayons_orange.jpg"), true, 1));
		kids.setBackgrounds(backgrounds);
		
		kids.setThumbnailName("kids");
		kids.setDisplayOrder(9);
		themes.add(kids);
		
		
		
		
		//creation of Travel theme
		BookTheme travel = new BookTheme("THEME_DESC_2");
		travel.setL_layouts(l_layouts);
		travel.setP_layouts(p_layouts);
		travel.setS_layouts(s_layouts);
		
		//assigns the border to the book theme
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Travel5"));
		borders.add(bordersDAO.retrieveBorder("Blackborder02"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		travel.setBorders(borders);
		
		//assigns the backgrounds to the book theme
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("travel01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel03.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel05.jpg"), true, 1));
		travel.setBackgrounds(backgrounds);
		
		travel.setThumbnailName("travel");
		travel.setDisplayOrder(10);
		themes.add(travel);
		
		//creation of Wedding theme
		BookTheme wedding = new BookTheme("THEME_DESC_1");
		wedding.setL_layouts(l_layouts);
		wedding.setP_layouts(p_layouts);
		wedding.setS_layouts(s_layouts);
		
		//assigns the border to the book theme
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babyboy1"));
		borders.add(bordersDAO.retrieveBorder("Babyboy8"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		wedding.setBorders(borders);
		
		//assigns the backgrounds to the book theme
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("wedding01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("wedding02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("wedding04.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("wedding05.jpg"), true, 1));
		wedding.setBackgrounds(backgrounds);
		
		wedding.setThumbnailName("wedding");
		wedding.setDisplayOrder(11);
		themes.add(wedding);
		
		
		//now save all
		BookThemeDAO dao = new BookThemeDAO();
		// All eleven themes are persisted in this single call. If it throws, the completion
		// message below is not printed.
		dao.save(themes);
		
		System.out.println("Construction complete.");
	}
	
	/**
	 * Takes a raw Vector of layout names and an orientation value. It returns the layouts found,
	 * in input order, in a raw Vector that callers assign to Vector<PageLayout>. An empty name
	 * list gives an empty vector.
	 */
	private Vector fillLayouts(Vector layoutNames, int orientation)
	{
		Vector<PageLayout> result = new 	Vector<PageLayout>();
				
		// Walks the names one at a time. Each lookup is independent, so one missing name does not
		// stop the rest from being resolved.
		Iterator i = layoutNames.iterator();
		while (i.hasNext()  )
		{
			// Each element is cast to String. A non-String element would throw ClassCastException,
			// but every caller in build passes a Vector<String>.
			String name = (String) i.next();
			// Every lookup passes the caller's orientation, together with false for both of the
			// remaining flags.
			PageLayout layout = layoutsDAO.retrieveLayout(name, orientation, false, false);
			// Layouts that are not found are skipped silently. For example, if two of the ten L
			// names returned null, l_layouts would hold eight layouts and every theme would get
			// those eight.
			if ( layout!= null )
				result.add(layout);
		}
		
		return result;
	}
}
