/*
 * Builds a fixed set of eight photobook themes and saves them all with one call. main registers
 * serialization translators with MySettings, sets the ContentManager default policy, and then runs
 * build on a new instance. build first looks up three lists of page layouts by name through
 * fillLayouts and the shared PageLayoutDAO field. It then gives each theme those lists, a border
 * list from PictureBorderDAO, a list of background File objects and a thumbnail name, and passes
 * the collected vector to BookThemeDAO.save.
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
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class BookThemeConstruction_original
{
	/**
	 * Created with each instance and reused by every fillLayouts call, so all three layout lookups
	 * in build go through this one DAO object.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();
	
	
	/**
	 * Registers every translator before the builder is created, so each DAO constructed and each
	 * save run inside build happens after registration is complete.
	 */
	public static void main( String[] args )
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
		
		// Runs after the translators are registered and before build, so the background lookups
		// and DAOs used there see the default content policy already in place.
		ContentManager.getInstance().setDefaultPolicy();
		
		BookThemeConstruction_original build = new BookThemeConstruction_original();
		
		build.build();
	}


	
	/**
	 * Has a void return type, so this is an ordinary instance method with an empty body and not a
	 * constructor; main relies on the implicit default constructor instead.
	 */
	public void BookThemeConstruction()
	{
		
	}
	

	public void build()
	{
		// theme, borders and backgrounds are reassigned to fresh objects in each section below. As
		// a result, no two themes are given the same border or background Vector.
		BookTheme theme;
		
		Vector borders = null;
		Vector backgrounds = null;
		
		
		
		
		
		// Construir layouts por orientación
		Vector l_layoutsNames = new Vector();
		// Thirteen names go to fillLayouts with orientation code 2. Any name whose lookup returns
		// null is dropped, so l_layouts can hold fewer than thirteen layouts.
		l_layoutsNames.add("L1_07");
		l_layoutsNames.add("L1_22");
		l_layoutsNames.add("L2_03");
		l_layoutsNames.add("L2_04");
		l_layoutsNames.add("L3_01");
		l_layoutsNames.add("L3_02");
		l_layoutsNames.add("L3_03");
		l_layoutsNames.add("L3_04");
		l_layoutsNames.add("L3_30");
		l_layoutsNames.add("L4_01");
		l_layoutsNames.add("L4_31");
		l_layoutsNames.add("L4_45");
		l_layoutsNames.add("L5_41");
		Vector l_layouts = fillLayouts(l_layoutsNames,2);

		
		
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
		// Fourteen names are looked up with orientation code 1 and filtered the same way.
		Vector p_layouts = fillLayouts(p_layoutsNames,1);
		
		
		
		Vector s_layoutsNames = new Vector();
		s_layoutsNames.add("S0_02");
		s_layoutsNames.add("S1_38");
		s_layoutsNames.add("S2_01");
		s_layoutsNames.add("S2_02");
		s_layoutsNames.add("S2_03");
		s_layoutsNames.add("S2_05");
		s_layoutsNames.add("S2_06");
		s_layoutsNames.add("S2_17");
		s_layoutsNames.add("S2_32");
		s_layoutsNames.add("S3_01");
		s_layoutsNames.add("S3_02");
		s_layoutsNames.add("S3_30");
		s_layoutsNames.add("S3_33");
		s_layoutsNames.add("S3_37");
		s_layoutsNames.add("S4_02");
		s_layoutsNames.add("S4_28");
		// Sixteen names are looked up with orientation code 3, so s_layouts holds at most sixteen
		// layouts.
		Vector s_layouts = fillLayouts(s_layoutsNames,3);
		
		
		PictureBorderDAO bordersDAO = new PictureBorderDAO();
		ContentManager.getInstance().getBackgroundsDir();
		new PageBackgroundDAO();
		
		// Collects the themes in the order they are added, from THEME_DESC_8 first to THEME_DESC_1
		// last, and that order is what save receives.
		Vector themes = new Vector();
		
		// BABY BOY
		theme = new BookTheme("THEME_DESC_8");
		// The same three layout Vector objects are passed to the setters of every theme built
		// below.
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		// fotos
		borders = new Vector();
		// Unlike fillLayouts, each retrieveBorder result is added without a null test, so the
		// border list always gets one entry per name, in the order listed.
		borders.add(bordersDAO.retrieveBorder("Babyboy7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		// fondos
		backgrounds = new Vector();
		// new File with a bare file name only builds a relative path object. It does not touch the
		// disk, so nothing here checks that the image exists.
		backgrounds.add(new File("babyboy01.jpg"));
		backgrounds.add(new File("babyboy02.jpg"));
		backgrounds.add(new File("babyboy03.jpg"));
		backgrounds.add(new File("babyboy05.jpg"));
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("baby_boy");
		themes.add(theme);
		
				
				
		// BABY GIRL
		theme = new BookTheme("THEME_DESC_7");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		// fotos
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl13"));
		borders.add(bordersDAO.retrieveBorder("Crayon2"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		// fondos
		backgrounds = new Vector();
		backgrounds.add(new File("babygirl01.jpg"));
		backgrounds.add(new File("babygirl04.jpg"));
		backgrounds.add(new File("babygirl06.jpg"));
		backgrounds.add(new File("babygirl07.jpg"));
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("baby_girl");
		themes.add(theme);
		
		

		// CUMPLEAÑOS
		theme = new BookTheme("THEME_DESC_6");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		// fotos
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl13"));
		borders.add(bordersDAO.retrieveBorder("Babygirl7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		// fondos
		backgrounds = new Vector();
		backgrounds.add(new File("birthday1.jpg"));
		backgrounds.add(new File("birthday3.jpg"));
		backgrounds.add(new File("cloud1s.jpg"));
		backgrounds.add(new File("clouds2.jpg"));
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("birthday");
		themes.add(theme);
		
		
		
		// CLEAN	
		theme = new BookTheme("THEME_DESC_5");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		// fotos
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder01"));
		borders.add(bordersDAO.retrieveBorder("Wedding3"));
		theme.setBorders(borders);
		// fondos
		backgrounds = new Vector();
		// The clean theme is given an empty Vector rather than null, so it has no background
		// images but still has a list.
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("clean");
		themes.add(theme);
		
		
		
		// VACACIONES	
		theme = new BookTheme("THEME_DESC_4");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		// fotos
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl1"));
		borders.add(bordersDAO.retrieveBorder("Blackborder02"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		// fondos
		backgrounds = new Vector();
		backgrounds.add(new File("leaves_red.jpg"));
		backgrounds.add(new File("leaves.jpg"));
		backgrounds.add(new File("paper01.jpg"));
		backgrounds.add(new File("paper03.jpg"));
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("holidays");
		themes.add(theme);		
		
		
		
		// NIÑOS
		theme = new BookTheme("THEME_DESC_3");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		// fotos
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl1"));
		borders.add(bordersDAO.retrieveBorder("Travel7"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		// fondos
		backgrounds = new Vector();
		backgrounds.add(new File("babygirl08.jpg"));
		backgrounds.add(new File("babygirl09.jpg"));
		backgrounds.add(new File("crayons_teal.jpg"));
		backgrounds.add(new File("crayons_orange.jpg"));
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("kids");
		themes.add(theme);		
		
		
		
		// TRAVEL
		theme = new BookTheme("THEME_DESC_2");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		// fotos
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Travel5"));
		borders.add(bordersDAO.retrieveBorder("Blackborder02"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		// fondos
		backgrounds = new Vector();
		backgrounds.add(new File("travel01.jpg"));
		backgrounds.add(new File("travel02.jpg"));
		backgrounds.add(new File("travel03.jpg"));
		backgrounds.add(new File("travel05.jpg"));
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("travel");
		themes.add(theme);		
		
		
		
		// WEDDING
		theme = new BookTheme("THEME_DESC_1");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		// fotos
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babyboy1"));
		borders.add(bordersDAO.retrieveBorder("Babyboy8"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		// fondos
		backgrounds = new Vector();
		backgrounds.add(new File("wedding01.jpg"));
		backgrounds.add(new File("wedding02.jpg"));
		backgrounds.add(new File("wedding04.jpg"));
		backgrounds.add(new File("wedding05.jpg"));
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("wedding");
		themes.add(theme);		

		
		
		// All eight themes are saved together at the end. If any lookup earlier in build throws,
		// execution never reaches this point and nothing is saved.
		BookThemeDAO dao = new BookThemeDAO();
		dao.save(themes);
	}
	
 
	/**
	 * Turns layout names into PageLayout objects for one orientation code. It calls retrieveLayout
	 * with both boolean flags false, keeps the layouts in name order and skips names that return
	 * null, so a list of two names with one unknown yields a one-element Vector.
	 */
	private Vector fillLayouts(Vector names, int orientation)
	{
		Vector result = new Vector();
		
		Iterator i = names.iterator();
		while (i.hasNext())
		{
			// The cast assumes names holds only Strings; any other element type throws
			// ClassCastException and stops the build.
			String name = (String) i.next();
			PageLayout layout = layoutsDAO.retrieveLayout(name, orientation, false,false);
			// A null result is treated as a missing layout and left out, instead of being stored
			// as a null entry.
			if (layout != null)
				result.add(layout);
		}

		// Returns a new Vector on every call, so the caller owns it. An empty input, or one in
		// which every name fails, gives an empty Vector rather than null.
		return result;
	}
	


}
