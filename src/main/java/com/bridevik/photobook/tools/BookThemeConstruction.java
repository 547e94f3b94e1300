/*
 * Builds eight photo-book themes from hard-coded names and saves them together. main registers
 * translators with MySettings and sets the content manager's default policy before constructing
 * the builder, so the layoutsDAO field is created only after that setup. build resolves three
 * lists of layout names to PageLayout objects through fillLayouts and resolves border names
 * through a PictureBorderDAO. It wraps background names in File objects and collects every
 * BookTheme in one Vector. That Vector is written by a single BookThemeDAO.save call at the end,
 * and the same three layout lists are passed to every theme.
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

public class BookThemeConstruction {

    /**
     * Used by every fillLayouts call; as a field initializer it runs when main constructs the
     * builder, after all translators are registered.
     */
    PageLayoutDAO layoutsDAO = new PageLayoutDAO();
    /**
     * Application main method.
     * 
     * @param args command-line arguments for the application
     */
    public static void main(String args[]) {
	
	// Every registration and the default content policy come before the builder is constructed, so
	// they precede the creation of every DAO this class uses, including layoutsDAO.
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
	
	ContentManager.getInstance().setDefaultPolicy();
	
	
	BookThemeConstruction builder = new BookThemeConstruction();
	// build runs once, on this thread, and main returns only after the themes have been saved.
	builder.build();
	
    }
	
    public void BookThemeConstruction() {
	
    }
	
    public void build(){
	Vector borders = null, backgrounds = null;
	// Names are resolved in list order, so this order becomes the order of l_layouts; with 13
	// names and no misses, l_layouts holds 13 layouts.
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
	// The second argument is the orientation passed to every retrieveLayout call for this list;
	// the P list uses 1 and the S list uses 3.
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
	// Fourteen names go in here, and any that retrieveLayout does not find are left out, so
	// p_layouts can be shorter.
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
	// Sixteen names go in, and missing layouts shrink s_layouts rather than leaving null slots.
	Vector s_layouts = fillLayouts(s_layoutsNames, 3);
				
	PictureBorderDAO bordersDAO = new PictureBorderDAO();
	ContentManager.getInstance().getBackgroundsDir();
	new PageBackgroundDAO();
		
	Vector themes = new Vector();
		
	// Each theme is built in the same sequence: constructor string, the three shared layout lists,
	// a fresh border list, a fresh background list and a thumbnail name, then it is appended to
	// themes.
	BookTheme babyBoy = new BookTheme("THEME_DESC_8");
	babyBoy.setL_layouts(l_layouts);
	babyBoy.setP_layouts(p_layouts);
	babyBoy.setS_layouts(s_layouts);

	// Reassigning borders to a new Vector for each theme means no two themes are given the same
	// border Vector object; each retrieveBorder result is added as returned.
	borders = new Vector();
	borders.add(bordersDAO.retrieveBorder("Babyboy7"));
	borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
	babyBoy.setBorders(borders);
		
	backgrounds = new Vector();
	// Backgrounds here are plain File objects holding bare file names with no directory part.
	backgrounds.add(new File("babyboy01.jpg"));
	backgrounds.add(new File("babyboy02.jpg"));
	backgrounds.add(new File("babyboy03.jpg"));
	backgrounds.add(new File("babyboy05.jpg"));
	babyBoy.setBackgrounds(backgrounds);
	babyBoy.setThumbnailName("baby_boy");
	themes.add(babyBoy);

	BookTheme babyGirl = new BookTheme("THEME_DESC_7");
	babyGirl.setL_layouts(l_layouts);
	babyGirl.setP_layouts(p_layouts);
	babyGirl.setS_layouts(s_layouts);
	
	borders = new Vector();
	borders.add(bordersDAO.retrieveBorder("Babygirl13"));
	borders.add(bordersDAO.retrieveBorder("Crayon2"));
	borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
	babyGirl.setBorders(borders);
		
	backgrounds = new Vector();
	backgrounds.add(new File("babygirl01.jpg"));
	backgrounds.add(new File("babygirl04.jpg"));
	backgrounds.add(new File("babygirl06.jpg"));
	backgrounds.add(new File("babygirl07.jpg"));
	babyGirl.setBackgrounds(backgrounds);
	babyGirl.setThumbnailName("baby_girl");
	themes.add(babyGirl);
		
	BookTheme birthday = new BookTheme("THEME_DESC_6");
	birthday.setL_layouts(l_layouts);
	birthday.setP_layouts(p_layouts);
	birthday.setS_layouts(s_layouts);

	borders = new Vector();
	// The birthday theme also uses Babygirl13 and Whiteborder02; each retrieveBorder call is
	// separate, so those names are looked up again rather than taken from another theme's list.
	borders.add(bordersDAO.retrieveBorder("Babygirl13"));
	borders.add(bordersDAO.retrieveBorder("Babygirl7"));
	borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
	birthday.setBorders(borders);
		
	backgrounds = new Vector();
	backgrounds.add(new File("birthday1.jpg"));
	backgrounds.add(new File("birthday3.jpg"));
	// Creating a File does not check that the file exists, so a misspelled or absent background
	// name is not detected in this method.
	backgrounds.add(new File("cloud1s.jpg"));
	backgrounds.add(new File("clouds2.jpg"));
	birthday.setBackgrounds(backgrounds);
	birthday.setThumbnailName("birthday");
	themes.add(birthday);
		
	BookTheme clean = new BookTheme("THEME_DESC_5");
	clean.setL_layouts(l_layouts);
	clean.setP_layouts(p_layouts);
	clean.setS_layouts(s_layouts);
	
	borders = new Vector();
	borders.add(bordersDAO.retrieveBorder("Blackborder01"));
	borders.add(bordersDAO.retrieveBorder("Wedding3"));
	clean.setBorders(borders);
		
	// An empty Vector, not null, so the clean theme is saved with zero backgrounds.
	backgrounds = new Vector();
	clean.setBackgrounds(backgrounds);
	clean.setThumbnailName("clean");
	themes.add(clean);
		
	BookTheme holidays = new BookTheme("THEME_DESC_4");
	holidays.setL_layouts(l_layouts);
	holidays.setP_layouts(p_layouts);
	holidays.setS_layouts(s_layouts);

	borders = new Vector();
	// holidays and kids both start with Babygirl1 and end with Whiteborder02; only the middle
	// border differs.
	borders.add(bordersDAO.retrieveBorder("Babygirl1"));
	borders.add(bordersDAO.retrieveBorder("Blackborder02"));
	borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
	holidays.setBorders(borders);
		
	backgrounds = new Vector();
	backgrounds.add(new File("leaves_red.jpg"));
	backgrounds.add(new File("leaves.jpg"));
	backgrounds.add(new File("paper01.jpg"));
	backgrounds.add(new File("paper03.jpg"));
	holidays.setBackgrounds(backgrounds);
	holidays.setThumbnailName("holidays");
	themes.add(holidays);
		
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
	backgrounds.add(new File("babygirl08.jpg"));
	backgrounds.add(new File("babygirl09.jpg"));
	backgrounds.add(new File("crayons_teal.jpg"));
	backgrounds.add(new File("crayons_orange.jpg"));
	kids.setBackgrounds(backgrounds);
	kids.setThumbnailName("kids");
	themes.add(kids);
		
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
	backgrounds.add(new File("travel01.jpg"));
	backgrounds.add(new File("travel02.jpg"));
	backgrounds.add(new File("travel03.jpg"));
	backgrounds.add(new File("travel05.jpg"));
	travel.setBackgrounds(backgrounds);
	travel.setThumbnailName("travel");
	themes.add(travel);
		
	BookTheme wedding = new BookTheme("THEME_DESC_1");
	wedding.setL_layouts(l_layouts);
	wedding.setP_layouts(p_layouts);
	wedding.setS_layouts(s_layouts);

	borders = new Vector();
	borders.add(bordersDAO.retrieveBorder("Babyboy1"));
	borders.add(bordersDAO.retrieveBorder("Babyboy8"));
	borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
	wedding.setBorders(borders);
		
	backgrounds = new Vector();
	backgrounds.add(new File("wedding01.jpg"));
	backgrounds.add(new File("wedding02.jpg"));
	backgrounds.add(new File("wedding04.jpg"));
	backgrounds.add(new File("wedding05.jpg"));
	wedding.setBackgrounds(backgrounds);
	wedding.setThumbnailName("wedding");
	themes.add(wedding);
		
	// The single save call receives all eight themes in the order added, from babyBoy through
	// wedding; because save is the last step, nothing is saved if an exception stops build
	// earlier.
	BookThemeDAO dao = new BookThemeDAO();
	dao.save(themes);
		
    }
	
    /**
     * Resolves each name with the given orientation and both flags false, skipping null results.
     * For names A, B, C where only B is missing, the result is layout A then layout C. An empty
     * names Vector yields an empty Vector, and an element that is not a String throws
     * ClassCastException at the cast.
     */
    private Vector fillLayouts(Vector names, int orientation){
	Vector result = new Vector();
	PageLayout layout;
	Iterator i = names.iterator();
	while (i.hasNext()) {
	   String name = (String) i.next();
	   layout = layoutsDAO.retrieveLayout(name, orientation, false, false);
	   if(layout != null) {
	       result.add(layout);
	   }
	}
	return result; 
    }
}
