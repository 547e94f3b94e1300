/*
 * Builds a fixed set of nine photobook themes and saves them in a single call. main registers
 * translators with MySettings and sets the content manager's default policy, then creates an
 * instance and calls build. build resolves three lists of page layouts by name through
 * fillLayouts, which reads the shared layoutsDAO field. Each theme then receives those same three
 * lists, a border list fetched through PictureBorderDAO, a list of ThemeBackground entries, three
 * front-cover template references, a thumbnail name and a display order. The finished themes are
 * gathered in one Vector and passed to BookThemeDAO.save.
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

public class BookThemeConstruction_kodak {

	/**
	 * One layout DAO serves every lookup fillLayouts makes, so build has to run on an instance
	 * rather than statically.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();

	
	
	/**
	 * All translators are added and the default content policy is set before the builder exists,
	 * so both are already in place when build creates its DAOs, retrieves borders and layouts, and
	 * saves the themes.
	 */
	public static void main(String[] args)	{
		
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
		
		//set default content policy
    	ContentManager.getInstance().setDefaultPolicy();
		
		// The builder is created only after the registrations above, so its layoutsDAO field is
		// initialised after them as well.
		BookThemeConstruction_kodak builder = new BookThemeConstruction_kodak();
		
		// Runs the whole construction on this thread; main returns once save has returned and the
		// completion line has been printed.
		builder.build();
	}
	
	
	
	public void BookThemeConstruction_kodak()	{
	}

	
	/**
	 * Works in a fixed sequence: layouts first, because every theme receives the same three layout
	 * vectors, then one block per theme, then a single save. Each theme block reuses the borders
	 * and backgrounds variables but assigns each a new Vector before filling it, so no two themes
	 * end up holding the same border or background Vector object.
	 */
	public void build()	{
		System.out.println( "Starting construction" );

		// Both start as null and are reassigned to a fresh Vector inside every theme block before
		// use.
		Vector borders 				= null;
		Vector<ThemeBackground> backgrounds			= null;
		
		Vector l_layouts;

		Vector p_layouts;

		Vector s_layouts;

		// LANDSCAPE
		Vector l_layoutsNames = new Vector();
		// Landscape names: 11 in all. The resulting vector keeps this insertion order, minus any
		// name the DAO cannot resolve.
		l_layoutsNames.add( "L1_5" );
		
		l_layoutsNames.add( "L2_32" );
		l_layoutsNames.add( "L2_34" );
		l_layoutsNames.add( "L2_35" );
		
		l_layoutsNames.add( "L3_52" );
		l_layoutsNames.add( "L3_54" );
		l_layoutsNames.add( "L3_56" );
		l_layoutsNames.add( "L3_57" );
		
		l_layoutsNames.add( "L4_77" );
		l_layoutsNames.add( "L4_79" );
		l_layoutsNames.add( "L4_84" );
		
		// Orientation code 2 selects landscape, per the mapping noted in fillLayouts. If no name
		// resolves, themes still get an empty vector, never null.
		l_layouts = this.fillLayouts( l_layoutsNames, 2 );


		// PORTRAIT
		Vector p_layoutsNames = new Vector();
		p_layoutsNames.add( "P1_17" );
		
		p_layoutsNames.add( "P2_39" );
		p_layoutsNames.add( "P2_43" );		
		
		p_layoutsNames.add( "P3_61" );
		p_layoutsNames.add( "P3_65" );
		p_layoutsNames.add( "P3_66" );
		p_layoutsNames.add( "P3_67" );
		
		p_layoutsNames.add( "P4_86" );
		p_layoutsNames.add( "P4_88" );
		p_layoutsNames.add( "P4_89" );		
		
		// Code 1 selects portrait layouts; 10 names go in, so at most 10 layouts come out.
		p_layouts = this.fillLayouts( p_layoutsNames, 1 );





		// SQUARE
		Vector s_layoutsNames = new Vector();
		
		s_layoutsNames.add( "S1_0" );
		s_layoutsNames.add( "S1_1" );
		s_layoutsNames.add( "S1_2" );
		
		s_layoutsNames.add( "S2_20" );
		s_layoutsNames.add( "S2_24" );
		s_layoutsNames.add( "S2_26" );
		s_layoutsNames.add( "S2_27" );
		s_layoutsNames.add( "S2_29" );
		s_layoutsNames.add( "S2_30" );
		
		s_layoutsNames.add( "S3_46" );
		s_layoutsNames.add( "S3_47" );
		s_layoutsNames.add( "S3_49" );
		s_layoutsNames.add( "S3_50" );

		s_layoutsNames.add( "S4_70" );
		s_layoutsNames.add( "S4_71" );
		s_layoutsNames.add( "S4_75" );

		// Code 3 selects square layouts; 16 names go in, so at most 16 layouts come out.
		s_layouts = this.fillLayouts( s_layoutsNames, 3 );


		// Each retrieveBorder call looks a border up by name, so a name listed by several themes,
		// such as Whiteborder02 in seven of them, is fetched once for each theme that uses it.
		PictureBorderDAO bordersDAO 	= new PictureBorderDAO();

		ContentManager.getInstance().getBackgroundsDir();

		new PageBackgroundDAO();

		// Themes are added in block order (standard, miffy, babyBoy, babyGirl, birthday, clean,
		// holidays, kids, travel, wedding). That order differs from the display order, which each
		// theme carries through setDisplayOrder.
		Vector themes = new Vector();

		//*****************************************************************
		// Standard theme
		BookTheme standard = new BookTheme( "THEME_DESC_9" );
		
		// The same three Vector objects built above are passed to every theme, not a separate list
		// per theme.
		standard.setL_layouts( l_layouts );
		standard.setP_layouts( p_layouts );
		standard.setS_layouts( s_layouts );
		
		borders = new Vector();
		// Border order inside each theme's vector follows the order of these add calls.
		borders.add( bordersDAO.retrieveBorder( "Whiteborder01" ) );
		standard.setBorders( borders );
		
		backgrounds = new Vector();		
		File defaultTex = new File( "standard.jpg" );
		// Most themed blocks start their list with one entry built with true and 0, followed by
		// entries built with false and 1. Standard follows that pattern, with standard.jpg first.
		ThemeBackground def = new ThemeBackground(defaultTex, true, 0);
		backgrounds.add( def );

		// Files are given as bare names, which java.io.File keeps as relative paths; build itself
		// does not join them with any directory.
		backgrounds.add( new ThemeBackground( new File("checked01.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("checked02.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("quadrangles01.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("quadrangles01.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("chess01.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("chess02.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("notched01.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("lined01.jpg"), false , 1 ) );
		backgrounds.add( new ThemeBackground( new File("lined02.jpg"), false, 1 ) );
		
		standard.setBackgrounds( backgrounds );

		// Every theme names three front-cover templates, one per suffix _l, _p and _s, matching
		// its landscape, portrait and square layout lists.
		standard.setFrontCoverLTemplateRef( "nihonjumbo_fc_standard_l.xml" );
		standard.setFrontCoverPTemplateRef( "nihonjumbo_fc_standard_p.xml" );
		standard.setFrontCoverSTemplateRef( "nihonjumbo_fc_standard_s.xml" );
		standard.setThumbnailName( "standard" );
		// Display orders run from 1 for standard through 10 for miffy, one value per theme.
		standard.setDisplayOrder( 1 );
		themes.add( standard );

												
		//*****************************************************************
		// Miffy theme
		BookTheme miffy = new BookTheme( "THEME_DESC_10" );
		miffy.setL_layouts( l_layouts );
		miffy.setP_layouts( p_layouts );
		miffy.setS_layouts( s_layouts );
		borders = new Vector();
		borders.add( bordersDAO.retrieveBorder( "Whiteborder01" ) );
		miffy.setBorders( borders );
		backgrounds = new Vector();	

		// Unlike the other picture themes, miffy's list has no leading entry built with true and
		// 0; all ten entries are built with false and 1.
		backgrounds.add( new ThemeBackground( new File("Inside_miffy_A01.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("Inside_miffy_A02.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("Inside_miffy_A03.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("Inside_miffy_A04.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("Inside_miffy_A05.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("Inside_miffy_A06.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("Inside_miffy_A07.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("Inside_miffy_A08.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("Inside_miffy_A09.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground( new File("Inside_miffy_A10.jpg"), false, 1 ) );
		miffy.setBackgrounds( backgrounds );

		miffy.setFrontCoverLTemplateRef( "nihonjumbo_fc_miffy_l.xml" );
		miffy.setFrontCoverPTemplateRef( "nihonjumbo_fc_miffy_p.xml" );
		miffy.setFrontCoverSTemplateRef( "nihonjumbo_fc_miffy_s.xml" );
		miffy.setThumbnailName( "Miffy" );
		miffy.setDisplayOrder( 10 );
		themes.add( miffy );
		
		//*****************************************************************
		// BabyBoy theme
		BookTheme babyBoy = new BookTheme( "THEME_DESC_8" );
		
		babyBoy.setL_layouts( l_layouts );
		babyBoy.setP_layouts( p_layouts );
		babyBoy.setS_layouts( s_layouts );
		
		borders = new Vector();
		// Baby boy has two borders, while most other themes have three.
		borders.add( bordersDAO.retrieveBorder( "Babyboy7" ) );
		borders.add( bordersDAO.retrieveBorder( "Whiteborder02" ) );
		babyBoy.setBorders( borders );
		
		backgrounds = new Vector();
		File f = new File("pop.jpg");		
		// The entry built with true and 0 is added first, ahead of the four entries built with
		// false and 1.
		ThemeBackground tb = new ThemeBackground(f, true,0);
		backgrounds.add( tb );
				
		backgrounds.add( new ThemeBackground(new File("babyboy01.jpg"), false,1) );
		backgrounds.add( new ThemeBackground( new File("babyboy02.jpg"), false, 1 ) );
		backgrounds.add( new ThemeBackground(new File("babyboy03.jpg"), false, 1) );
		backgrounds.add( new ThemeBackground(new File("babyboy05.jpg"), false, 1 ) );
		babyBoy.setBackgrounds( backgrounds );

		babyBoy.setFrontCoverLTemplateRef( "nihonjumbo_fc_babyboy_l.xml" );
		babyBoy.setFrontCoverPTemplateRef( "nihonjumbo_fc_babyboy_p.xml" );
		babyBoy.setFrontCoverSTemplateRef( "nihonjumbo_fc_babyboy_s.xml" );
		babyBoy.setThumbnailName( "baby_boy" );
		// Display order 2, placing it right after standard.
		babyBoy.setDisplayOrder( 2 );
		themes.add( babyBoy );

		
		//*****************************************************************
		// BabyGirl theme
		BookTheme babyGirl = new BookTheme( "THEME_DESC_7" );
		babyGirl.setL_layouts( l_layouts );
		babyGirl.setP_layouts( p_layouts );
		babyGirl.setS_layouts( s_layouts );
		borders = new Vector();
		// Three borders, in this order: Babygirl13, Crayon2, Whiteborder02.
		borders.add( bordersDAO.retrieveBorder( "Babygirl13" ) );
		borders.add( bordersDAO.retrieveBorder( "Crayon2" ) );
		borders.add( bordersDAO.retrieveBorder( "Whiteborder02" ) );
		babyGirl.setBorders( borders );
		
		backgrounds = new Vector();
		File bgir = new File("cute.jpg");
		// Same leading pattern as baby boy: one entry built with true and 0, then four built with
		// false and 1.
		ThemeBackground tbg = new ThemeBackground( bgir, true,0 );
		backgrounds.add( tbg );
			
		backgrounds.add( new ThemeBackground( new File("babygirl01.jpg"), false,1) );
		backgrounds.add( new ThemeBackground( new File("babygirl04.jpg"), false,1) );
		backgrounds.add( new ThemeBackground( new File("babygirl06.jpg"), false,1 ) );
		backgrounds.add( new ThemeBackground( new File("babygirl07.jpg"), false,1 ) );
		babyGirl.setBackgrounds( backgrounds );

		babyGirl.setFrontCoverLTemplateRef( "nihonjumbo_fc_babygirl_l.xml" );
		babyGirl.setFrontCoverPTemplateRef( "nihonjumbo_fc_babygirl_p.xml" );
		babyGirl.setFrontCoverSTemplateRef( "nihonjumbo_fc_babygirl_s.xml" );
		babyGirl.setThumbnailName( "baby_girl" );
		// Display order 3.
		babyGirl.setDisplayOrder( 3 );
		themes.add( babyGirl );
				
		//*****************************************************************
		// birthday theme
		BookTheme birthday = new BookTheme( "THEME_DESC_6" );
		birthday.setL_layouts( l_layouts );
		birthday.setP_layouts( p_layouts );
		birthday.setS_layouts( s_layouts );
		borders = new Vector();
		// Birthday reuses Babygirl13 from the baby girl theme; each call fetches it again by name.
		borders.add( bordersDAO.retrieveBorder( "Babygirl13" ) );
		borders.add( bordersDAO.retrieveBorder( "Babygirl7" ) );
		borders.add( bordersDAO.retrieveBorder( "Whiteborder02" ) );
		birthday.setBorders( borders );
		
		backgrounds = new Vector();
		File birth = new File("birthday.jpg");
		// birthday.jpg is the leading entry built with true and 0; four entries built with false
		// and 1 follow.
		ThemeBackground bir = new ThemeBackground(birth, true,0);
		backgrounds.add( bir );
		
		backgrounds.add( new ThemeBackground(new File("birthday1.jpg"), false,1) );
		backgrounds.add( new ThemeBackground(new File("birthday3.jpg"), false,1) );
		backgrounds.add( new ThemeBackground( new File("cloud1s.jpg"), false,1) );
		backgrounds.add( new ThemeBackground(new File("clouds2.jpg"), false,1) );
		birthday.setBackgrounds( backgrounds );

		birthday.setFrontCoverLTemplateRef( "nihonjumbo_fc_birthday_l.xml" );
		birthday.setFrontCoverPTemplateRef( "nihonjumbo_fc_birthday_p.xml" );
		birthday.setFrontCoverSTemplateRef( "nihonjumbo_fc_birthday_s.xml" );
		birthday.setThumbnailName( "birthday" );
		// Display order 4.
		birthday.setDisplayOrder( 4 );
		themes.add( birthday );
		
		
		//*****************************************************************
		// clean theme
		BookTheme clean = new BookTheme( "THEME_DESC_5" );
		clean.setL_layouts( l_layouts );
		clean.setP_layouts( p_layouts );
		clean.setS_layouts( s_layouts );
		borders = new Vector();
		// Clean is the only theme whose borders do not include either white border.
		borders.add( bordersDAO.retrieveBorder( "Blackborder01" ) );
		borders.add( bordersDAO.retrieveBorder( "Wedding3" ) );
		clean.setBorders( borders );
		
		backgrounds = new Vector();
		// Clean gets an empty, non-null background list, so the theme carries no ThemeBackground
		// entries at all.
		clean.setBackgrounds( backgrounds );

		clean.setFrontCoverLTemplateRef( "nihonjumbo_fc_clean_l.xml" );
		clean.setFrontCoverPTemplateRef( "nihonjumbo_fc_clean_p.xml" );
		clean.setFrontCoverSTemplateRef( "nihonjumbo_fc_clean_s.xml" );
		clean.setThumbnailName( "clean" );
		// Display order 5, although clean is the sixth theme added to the vector.
		clean.setDisplayOrder( 5 );
		themes.add( clean );
		
		
		//*****************************************************************
		// holidays theme
		BookTheme holidays = new BookTheme( "THEME_DESC_4" );
		holidays.setL_layouts( l_layouts );
		holidays.setP_layouts( p_layouts );
		holidays.setS_layouts( s_layouts );
		borders = new Vector();
		// Babygirl1 is also used by the kids theme below; each theme fetches its own copy by name.
		borders.add( bordersDAO.retrieveBorder( "Babygirl1" ) );
		borders.add( bordersDAO.retrieveBorder( "Blackborder02" ) );
		borders.add( bordersDAO.retrieveBorder( "Whiteborder02" ) );		
		holidays.setBorders( borders );
		
		backgrounds = new Vector();
		File cris = new File("fancy.jpg");
		// fancy.jpg is the leading entry built with true and 0, ahead of four leaf and paper
		// entries built with false and 1.
		ThemeBackground flco = new ThemeBackground(cris, true,0);
		backgrounds.add( flco );
		
		backgrounds.add( new ThemeBackground( new File("leaves_red.jpg"), false,1) );
		backgrounds.add( new ThemeBackground( new File("leaves.jpg"), false,1) );
		backgrounds.add( new ThemeBackground( new File("paper01.jpg"), false,1) );
		backgrounds.add( new ThemeBackground(new File("paper03.jpg"), false,1) );
		holidays.setBackgrounds( backgrounds );

		holidays.setFrontCoverLTemplateRef( "nihonjumbo_fc_holiday_l.xml" );
		holidays.setFrontCoverPTemplateRef( "nihonjumbo_fc_holiday_p.xml" );
		holidays.setFrontCoverSTemplateRef( "nihonjumbo_fc_holiday_s.xml" );
		holidays.setThumbnailName( "holidays" );		
		// Display order 6.
		holidays.setDisplayOrder( 6 );
		themes.add( holidays );
		
		
		//*****************************************************************
		// kids theme
		BookTheme kids = new BookTheme( "THEME_DESC_3" );
		kids.setL_layouts( l_layouts );
		kids.setP_layouts( p_layouts );
		kids.setS_layouts( s_layouts );
		borders = new Vector();
		borders.add( bordersDAO.retrieveBorder( "Babygirl1" ) );
		borders.add( bordersDAO.retrieveBorder( "Travel7" ) );
		borders.add( bordersDAO.retrieveBorder( "Whiteborder02" ) );
		kids.setBorders( borders );
		
		backgrounds = new Vector();
		File cofl = new File( "colorful.jpg");
		// The entry is built first but added on the next line; the list still begins with it,
		// ahead of the four entries built with false and 1.
		ThemeBackground cof = new ThemeBackground(cofl,true,0);
		
		backgrounds.add( cof );
		
		backgrounds.add( new ThemeBackground(new File("babygirl08.jpg"), false,1) );
		backgrounds.add( new ThemeBackground( new File("babygirl09.jpg"), false,1) );
		backgrounds.add( new ThemeBackground(new File("crayons_teal.jpg"), false,1) );
		backgrounds.add( new ThemeBackground(new File("crayons_orange.jpg"), false,1) );
		kids.setBackgrounds( backgrounds );

		kids.setFrontCoverLTemplateRef( "nihonjumbo_fc_kids_l.xml" );
		kids.setFrontCoverPTemplateRef( "nihonjumbo_fc_kids_p.xml" );
		kids.setFrontCoverSTemplateRef( "nihonjumbo_fc_kids_s.xml" );
		kids.setThumbnailName( "kids" );
		// Display order 7.
		kids.setDisplayOrder( 7 );
		themes.add( kids );
		
		
		//*****************************************************************
		// travel theme
		BookTheme travel = new BookTheme( "THEME_DESC_2" );
		travel.setL_layouts( l_layouts );
		travel.setP_layouts( p_layouts );
		travel.setS_layouts( s_layouts );
		borders = new Vector();
		// Travel5 leads the border list, followed by the black and white borders also used by
		// holidays.
		borders.add( bordersDAO.retrieveBorder( "Travel5" ) );
		borders.add( bordersDAO.retrieveBorder( "Blackborder02" ) );
		borders.add( bordersDAO.retrieveBorder( "Whiteborder02" ) );
		travel.setBorders( borders );
		
		backgrounds = new Vector();
		File falco = new File( "travel.jpg");
		// travel.jpg is the leading entry built with true and 0.
		ThemeBackground cd = new ThemeBackground(falco,true,0);
		backgrounds.add( cd );
		
		backgrounds.add( new ThemeBackground( new File("travel01.jpg"), false,1) );
		backgrounds.add( new ThemeBackground( new File("travel02.jpg"), false,1) );
		backgrounds.add( new ThemeBackground(new File("travel03.jpg"), false,1) );
		backgrounds.add( new ThemeBackground( new File("travel05.jpg"), false,1 ) );
		travel.setBackgrounds( backgrounds );

		travel.setFrontCoverLTemplateRef( "nihonjumbo_fc_travel_l.xml" );
		travel.setFrontCoverPTemplateRef( "nihonjumbo_fc_travel_p.xml" );
		travel.setFrontCoverSTemplateRef( "nihonjumbo_fc_travel_s.xml" );
		travel.setThumbnailName( "travel" );
		// Display order 8.
		travel.setDisplayOrder( 8 );
		themes.add( travel );
	
		
		//*****************************************************************
		// wedding theme
		BookTheme wedding = new BookTheme( "THEME_DESC_1" );
		wedding.setL_layouts( l_layouts );
		wedding.setP_layouts( p_layouts );
		wedding.setS_layouts( s_layouts );
		borders = new Vector();
		// Wedding's border list is built from the two Babyboy names plus Whiteborder02, in that
		// order.
		borders.add( bordersDAO.retrieveBorder( "Babyboy1" ) );
		borders.add( bordersDAO.retrieveBorder( "Babyboy8" ) );
		borders.add( bordersDAO.retrieveBorder( "Whiteborder02" ) );
		wedding.setBorders( borders );
		
		backgrounds = new Vector();
		File left = new File("wedding.jpg");
		// wedding.jpg is the leading entry built with true and 0; four entries built with false
		// and 1 follow.
		ThemeBackground lef = new ThemeBackground(left, true,0);
		backgrounds.add( lef );		
		
		backgrounds.add( new ThemeBackground(new File("wedding01.jpg"), false,1) );
		backgrounds.add( new ThemeBackground( new File("wedding02.jpg"), false,1) );
		backgrounds.add( new ThemeBackground( new File("wedding04.jpg"), false,1) );
		backgrounds.add( new ThemeBackground(new File("wedding05.jpg"), false,1) );
		wedding.setBackgrounds( backgrounds );

		wedding.setFrontCoverLTemplateRef( "nihonjumbo_fc_wedding_l.xml" );
		wedding.setFrontCoverPTemplateRef( "nihonjumbo_fc_wedding_p.xml" );
		wedding.setFrontCoverSTemplateRef( "nihonjumbo_fc_wedding_s.xml" );				
		
		wedding.setThumbnailName( "wedding" );
		// Display order 9; wedding is the last block but not the last in display order, which is
		// miffy at 10.
		wedding.setDisplayOrder( 9 );
		themes.add( wedding );
	
		
		// The theme DAO is created only after every theme has been assembled.
		BookThemeDAO dao = new BookThemeDAO();
		
		
		// All nine themes are written together here, and no earlier step in build writes them out,
		// so an exception thrown before this line leaves nothing saved by this method.
		dao.save( themes );
		
		// Printed only after save has returned normally.
		System.out.println( "Construction complete." );
		
	}

	
	
	/**
	 * Looks each name up through layoutsDAO with the given orientation code and collects the
	 * non-null results in the same order as names. A name with no matching layout is dropped, so
	 * the result can be shorter than names; an empty names vector yields an empty result. Every
	 * element must be a String, or the cast throws ClassCastException.
	 */
	private Vector fillLayouts( Vector names, int orientation )
	{
		PageLayout layout;
		String name;
		// A new Vector on each call, so the landscape, portrait and square results are separate
		// objects.
		Vector result = new Vector();
		Iterator i = names.iterator();
		while( i.hasNext() )
		{
			// The cast depends on build having added only String names.
			name = (String) i.next();
			
			// 1 ==> PORTRAIT, 2 ==> LANDSCAPE, 3 ==> SQUARE
			layout = this.layoutsDAO.retrieveLayout( name, orientation, false, false );
			
			// A null from the DAO means no layout matched that name and orientation. Only the
			// layouts it does return are kept; for example, if 10 portrait names go in and one
			// returns null, the result holds 9.
			if( layout != null )
				result.add( layout );
		}
		
		// Never null: the worst case is an empty Vector.
		return result;			
	}
	
}
