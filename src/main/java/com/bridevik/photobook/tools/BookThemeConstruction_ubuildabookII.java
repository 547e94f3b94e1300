/*
 * Builds a fixed set of twelve photobook themes and saves them in one call. main registers
 * translators with MySettings and sets the ContentManager default policy, then calls build. build
 * looks up landscape, portrait and spread layouts by name through fillLayouts, which uses the one
 * PageLayoutDAO field. It then creates each BookTheme and gives it the same three layout vectors,
 * a fresh border vector holding the same two borders, four background images chosen by colour, and
 * a thumbnail name. The finished list goes to BookThemeDAO.save only after every theme has been
 * built.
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

public class BookThemeConstruction_ubuildabookII
{
	/**
	 * Created with the builder and reused by every fillLayouts call; it is the only DAO held as a
	 * field, while the others are local to build.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();

	/**
	 * Entry point for running this as a standalone tool; it takes no arguments and ignores any
	 * that are given.
	 */
	public static void main(String [] args)
	{
		// Every translator is registered before the content policy is set and before any DAO is
		// created, since build's lookups and the final save all come after this block. The list
		// matches the one in MergeLayouts with ThemeBackground added, the type each theme's
		// backgrounds are built from.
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

		// Set after the translators and before build, which reads layouts and borders through DAOs
		// and asks the ContentManager for its backgrounds directory.
		ContentManager.getInstance().setDefaultPolicy();

		BookThemeConstruction_ubuildabookII builder = new BookThemeConstruction_ubuildabookII();		
		builder.build();
	}

	/**
	 * Builds all themes in memory, then saves them in a single BookThemeDAO.save call. The borders
	 * and backgrounds locals are reassigned to new vectors for every theme, so no two themes are
	 * handed the same one of those vectors, while the three layout vectors are handed to all
	 * twelve.
	 */
	public void build()
	{
		// Progress goes to standard output; the closing message is printed only after save returns
		// without throwing.
		System.out.println("Starting construction");

		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;

		//add any landscape layouts here
		Vector l_layoutsNames = new Vector();
		// Only layouts the DAO finds end up in l_layouts; fillLayouts drops an unknown name here
		// without any message.
		l_layoutsNames.add("L1_5");

		// Orientation 2 is passed for the landscape names, 1 for portrait and 3 for spread, and
		// each list is looked up only under its own orientation.
		Vector l_layouts = fillLayouts(l_layoutsNames, 2);

		//add any portrait layouts here
		Vector p_layoutsNames = new Vector();
		p_layoutsNames.add("P1_15");
		p_layoutsNames.add("P2_38");
		p_layoutsNames.add("P2_22");
		p_layoutsNames.add("P2_40");
		p_layoutsNames.add("P3_61");
		p_layoutsNames.add("P3_60");
		p_layoutsNames.add("P3_61");
		p_layoutsNames.add("P3_63");
		p_layoutsNames.add("P3_66");
		p_layoutsNames.add("P4_87");
		p_layoutsNames.add("P4_89");


		// With eleven names listed, p_layouts holds at most eleven entries, and one fewer for each
		// name the DAO cannot find.
		Vector p_layouts = fillLayouts(p_layoutsNames, 1);

		//add any spread layouts here
		Vector s_layoutsNames = new Vector();
		s_layoutsNames.add("S1_2");

		// s_layouts holds at most the one spread layout, S1_2, and is empty if that layout is not
		// found.
		Vector s_layouts = fillLayouts(s_layoutsNames, 3);

		// All twelve themes look up their borders through this one DAO instance.
		PictureBorderDAO bordersDAO = new PictureBorderDAO();
		ContentManager contentManager = ContentManager.getInstance();
		File backgroundsDir = contentManager.getBackgroundsDir();
		PageBackgroundDAO backgroundsDAO = new PageBackgroundDAO();

		// Collects each finished theme in creation order, which is the order passed to save.
		Vector themes = new Vector();

		// theme is reassigned for each block; once added to themes, the previous object is
		// reachable only through that list.
		BookTheme theme = null;

		// Each block below follows the same steps. It creates the theme from its description key,
		// attaches the shared layout vectors, a new border list and a new background list, and
		// sets a thumbnail name equal to the key without its THEME_DESC_ prefix. Then it appends
		// the theme.
		theme = new BookTheme("THEME_DESC_green_football");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		// retrieveBorder is called again for each theme, so every theme's border list is filled by
		// its own lookups rather than reusing an earlier list.
		borders.add(bordersDAO.retrieveBorder("Blackborder03"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		// Background files are given as bare names, so each File is a relative path. This green
		// set is reused unchanged by the green basketball, soccer and baseball themes.
		backgrounds.add( new ThemeBackground(new File("212_circleroad_green.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("211_sqBKGD-Green.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("123_stripes-green.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("124_stripeBKGD-green.jpg"), true, 1) );
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("green_football");
		themes.add(theme);

		// Every blue theme uses this same set of four dark blue backgrounds.
		theme = new BookTheme("THEME_DESC_blue_football");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder03"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add( new ThemeBackground(new File("214_circleroad_dkblue.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("215_star_dkblue.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("216_sqBKGD-dkblue.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("126_stripBKGD_dkBlue.jpg"), true, 1) );
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("blue_football");
		themes.add(theme);

		// Every red theme uses this same set of four red backgrounds.
		theme = new BookTheme("THEME_DESC_red_football");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder03"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add( new ThemeBackground(new File("106_Stripes_red.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("108_SripeBKGD_Red.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("206_sqBKGD-red.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("207_circleroad_red.jpg"), true, 1) );
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("red_football");
		themes.add(theme);

		// The three colour blocks repeat from here for basketball, soccer and baseball, and differ
		// from the football blocks only in the description key and thumbnail name.
		theme = new BookTheme("THEME_DESC_green_basketball");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder03"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add( new ThemeBackground(new File("212_circleroad_green.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("211_sqBKGD-Green.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("123_stripes-green.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("124_stripeBKGD-green.jpg"), true, 1) );
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("green_basketball");
		themes.add(theme);

		theme = new BookTheme("THEME_DESC_blue_basketball");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder03"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add( new ThemeBackground(new File("214_circleroad_dkblue.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("215_star_dkblue.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("216_sqBKGD-dkblue.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("126_stripBKGD_dkBlue.jpg"), true, 1) );
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("blue_basketball");
		themes.add(theme);

		theme = new BookTheme("THEME_DESC_red_basketball");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder03"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add( new ThemeBackground(new File("106_Stripes_red.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("108_SripeBKGD_Red.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("206_sqBKGD-red.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("207_circleroad_red.jpg"), true, 1) );
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("red_basketball");
		themes.add(theme);

		theme = new BookTheme("THEME_DESC_green_soccer");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder03"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add( new ThemeBackground(new File("212_circleroad_green.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("211_sqBKGD-Green.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("123_stripes-green.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("124_stripeBKGD-green.jpg"), true, 1) );
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("green_soccer");
		themes.add(theme);

		theme = new BookTheme("THEME_DESC_blue_soccer");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder03"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add( new ThemeBackground(new File("214_circleroad_dkblue.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("215_star_dkblue.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("216_sqBKGD-dkblue.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("126_stripBKGD_dkBlue.jpg"), true, 1) );
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("blue_soccer");
		themes.add(theme);

		theme = new BookTheme("THEME_DESC_red_soccer");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder03"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add( new ThemeBackground(new File("106_Stripes_red.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("108_SripeBKGD_Red.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("206_sqBKGD-red.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("207_circleroad_red.jpg"), true, 1) );
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("red_soccer");
		themes.add(theme);

		theme = new BookTheme("THEME_DESC_green_baseball");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder03"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add( new ThemeBackground(new File("212_circleroad_green.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("211_sqBKGD-Green.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("123_stripes-green.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("124_stripeBKGD-green.jpg"), true, 1) );
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("green_baseball");
		themes.add(theme);

		theme = new BookTheme("THEME_DESC_blue_baseball");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder03"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add( new ThemeBackground(new File("214_circleroad_dkblue.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("215_star_dkblue.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("216_sqBKGD-dkblue.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("126_stripBKGD_dkBlue.jpg"), true, 1) );
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("blue_baseball");
		themes.add(theme);

		theme = new BookTheme("THEME_DESC_red_baseball");
		theme.setL_layouts(l_layouts);
		theme.setP_layouts(p_layouts);
		theme.setS_layouts(s_layouts);
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Blackborder03"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		theme.setBorders(borders);
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add( new ThemeBackground(new File("106_Stripes_red.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("108_SripeBKGD_Red.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("206_sqBKGD-red.jpg"), true, 1) );
		backgrounds.add( new ThemeBackground(new File("207_circleroad_red.jpg"), true, 1) );
		theme.setBackgrounds(backgrounds);
		theme.setThumbnailName("red_baseball");
		themes.add(theme);

		// Saving happens once, after all twelve themes are built, so the DAO receives the complete
		// list in a single call.
		BookThemeDAO dao = new BookThemeDAO();
		dao.save(themes);

		System.out.println("Construction complete.");
	}

	/**
	 * Looks up each name in order with the given orientation and the two false flags, keeping only
	 * non-null results. The returned vector keeps the input order minus any missing names. It is
	 * empty for an empty name list or when nothing is found; for example, names [A, B, C] with B
	 * missing give [layoutA, layoutC].
	 */
	private Vector fillLayouts(Vector names, int orientation)
	{
		Vector result = new Vector();

		Iterator iterator = names.iterator();
		while (iterator.hasNext())
		{
			String name = (String) iterator.next();
			PageLayout layout = layoutsDAO.retrieveLayout(name, orientation, false, false);
			// A null result means the lookup found nothing; it is skipped rather than stored, so
			// callers never receive null entries.
			if (layout != null)
			{
				result.add(layout);
			}
		}
		return result;
	}
}
