/*
 * Builds eight fixed photobook themes and stores them through BookThemeDAO in one save call. main
 * first registers each listed class's TRANSLATOR with MySettings and applies ContentManager's
 * default policy, then creates the builder and runs build(). build() turns three hard-coded lists
 * of layout names into PageLayout vectors via fillLayouts. It then gives every theme those same
 * three vectors, a new empty borders vector and its own backgrounds, and saves the whole list.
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

public class BookThemeConstruction_Fujioka {
	/**
	 * Created with each builder instance and reused by every fillLayouts call, so all three layout
	 * lists are looked up through this one DAO.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();

	public BookThemeConstruction_Fujioka() {
	}
	
	/**
	 * Registration and the default policy come first, so they are already in place when the
	 * constructor creates layoutsDAO and when build() creates the other DAOs and saves.
	 */
	public static void main(String st[]) {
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
		
		ContentManager.getInstance().setDefaultPolicy();
		
		BookThemeConstruction_Fujioka builder = new BookThemeConstruction_Fujioka();
		builder.build();
	}

	public void BookThemeConstruction() {
	}
	
	/**
	 * Three steps: resolve the three layout vectors, build the eight themes in a fixed order, then
	 * save them all together. Nothing is written until every theme has been built.
	 */
	public void build() {
		Vector l_layouts = null;
		Vector p_layouts = null;
		Vector s_layouts = null;
		Vector borders = null;
		Vector backgrounds = null;
		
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
		// Each name list goes to fillLayouts with its own orientation value: 2 here, 1 for the P
		// names, 3 for the S names. Names that do not resolve are dropped. So these 13 names give
		// at most 13 layouts, and the result can be empty.
		l_layouts = fillLayouts(l_layoutsNames, 2);
		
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
		p_layouts = fillLayouts(p_layoutsNames, 1);
		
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
		s_layouts = fillLayouts(s_layoutsNames, 3);
		
		new PictureBorderDAO();
		ContentManager.getInstance().getBackgroundsDir();
		new PageBackgroundDAO();

		// *************************
		// make azul theme
		// *************************
		Vector themes = new Vector();

		// Every theme is set up the same way. It gets the same three layout vector objects from
		// above and a newly created borders vector. It also gets a backgrounds vector, which is
		// filled per theme and may be empty. Finally it gets a thumbnail name equal to its suffix.
		BookTheme azul = new BookTheme("THEME_DESC_azul");
		azul.setL_layouts(l_layouts);
		azul.setP_layouts(p_layouts);
		azul.setS_layouts(s_layouts);
		// Reassigned for each theme so that no two themes are handed the same borders vector
		// object.
		borders = new Vector();
		azul.setBorders(borders);
		backgrounds = new Vector();
		// Themes with two backgrounds pair a file ending in "-capa" with last argument 0 and the
		// plain file with last argument 1. Only preto breaks this pattern.
		backgrounds.add(new ThemeBackground(new File("azul-capa.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("azul.jpg"), true, 1));
		azul.setBackgrounds(backgrounds);
		azul.setThumbnailName("azul");
		themes.add(azul);

		// *************************
		// make branco theme
		// *************************
		BookTheme branco = new BookTheme("THEME_DESC_branco");
		branco.setL_layouts(l_layouts);
		branco.setP_layouts(p_layouts);
		branco.setS_layouts(s_layouts);
		borders = new Vector();
		branco.setBorders(borders);
		backgrounds = new Vector();
		// branco is the only theme given no backgrounds at all.
		branco.setBackgrounds(backgrounds);
		branco.setThumbnailName("branco");
		themes.add(branco);
		
		// *************************
		// make flores theme
		// *************************
		BookTheme flores = new BookTheme("THEME_DESC_flores");
		flores.setL_layouts(l_layouts);
		flores.setP_layouts(p_layouts);
		flores.setS_layouts(s_layouts);
		borders = new Vector();
		flores.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("flores-capa.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("flores.jpg"), true, 1));
		flores.setBackgrounds(backgrounds);
		flores.setThumbnailName("flores");
		themes.add(flores);
		
		// *************************
		// make lilas theme
		// *************************
		BookTheme lilas = new BookTheme("THEME_DESC_lilas");
		lilas.setL_layouts(l_layouts);
		lilas.setP_layouts(p_layouts);
		lilas.setS_layouts(s_layouts);
		borders = new Vector();
		lilas.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("lilas-capa.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("lilas.jpg"), true, 1));
		lilas.setBackgrounds(backgrounds);
		lilas.setThumbnailName("lilas");
		themes.add(lilas);	
		
		// *************************
		// make preto theme
		// *************************
		BookTheme preto = new BookTheme("THEME_DESC_preto");
		preto.setL_layouts(l_layouts);
		preto.setP_layouts(p_layouts);
		preto.setS_layouts(s_layouts);
		borders = new Vector();
		preto.setBorders(borders);
		backgrounds = new Vector();
		// preto gets a single background, with last argument 1, and no entry with 0.
		backgrounds.add(new ThemeBackground(new File("fixedCover.jpg"), true, 1));
		preto.setBackgrounds(backgrounds);
		preto.setThumbnailName("preto");
		themes.add(preto);	
		// *************************
		// make rosa theme
		// *************************
		BookTheme rosa = new BookTheme("THEME_DESC_rosa");
		rosa.setL_layouts(l_layouts);
		rosa.setP_layouts(p_layouts);
		rosa.setS_layouts(s_layouts);
		borders = new Vector();
		rosa.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("rosa-capa.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("rosa.jpg"), true, 1));
		rosa.setBackgrounds(backgrounds);
		rosa.setThumbnailName("rosa");
		
		themes.add(rosa);	
		// *************************
		// make verde theme
		// *************************
		BookTheme verde = new BookTheme("THEME_DESC_verde");
		verde.setL_layouts(l_layouts);
		verde.setP_layouts(p_layouts);
		verde.setS_layouts(s_layouts);
		borders = new Vector();
		verde.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("verde-capa.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("verde.jpg"), true, 1));
		verde.setBackgrounds(backgrounds);
		verde.setThumbnailName("verde");
		
		themes.add(verde);
		
		// *************************
		// make viagem theme
		// *************************
		BookTheme viagem = new BookTheme("THEME_DESC_viagem");
		viagem.setL_layouts(l_layouts);
		viagem.setP_layouts(p_layouts);
		viagem.setS_layouts(s_layouts);
		borders = new Vector();
		viagem.setBorders(borders);
		backgrounds = new Vector();
		backgrounds.add(new ThemeBackground(new File("viagem-capa.jpg"), true, 0));
		backgrounds.add(new ThemeBackground(new File("viagem.jpg"), true, 1));
		viagem.setBackgrounds(backgrounds);
		viagem.setThumbnailName("viagem");
		
		themes.add(viagem);
			
		// The vector holds the themes in the order they were added: azul, branco, flores, lilas,
		// preto, rosa, verde, viagem.
		BookThemeDAO dao = new BookThemeDAO();
		dao.save(themes);
		
		// Reached only if save returns without throwing, so the message follows a completed save
		// call.
		System.out.println("Construction complete.");
	}

	/**
	 * Looks up each name in order through layoutsDAO and returns a new vector of the layouts
	 * found, in the same order as the names. A null or empty names vector is not special-cased:
	 * empty input gives an empty result, and null would fail on iterator().
	 */
	private Vector fillLayouts(Vector names, int orientation) {
		Vector result = new Vector();
	
		for (Iterator i=names.iterator(); i.hasNext();) {
			// The cast assumes every element is a String, which holds for the three lists build()
			// passes in.
			String name = (String) i.next();
			// The same orientation is used for every name in one call, and both boolean arguments
			// are always false here.
			PageLayout layout = layoutsDAO.retrieveLayout(name, orientation, false, false);
			
			// layouts that cannot be found are skipped
			if (layout != null)
				result.add(layout);
		}
		
		return result;
	}
}
