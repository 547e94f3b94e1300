/*
 * Builds a fixed list of photo-book themes and saves the whole list with one call to BookThemeDAO.
 * main registers type translators with MySettings and sets the ContentManager default policy, then
 * runs build. build resolves three layout lists once through fillLayouts, using orientation 2 for
 * the L names, 1 for the P names and 3 for the S names. It passes those same three Vector objects
 * to every theme. For each theme it then looks up borders by name, creates ThemeBackground entries
 * from bare file names, sets a thumbnail name and appends the theme, and it saves the list only at
 * the very end.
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
 * Its only state is the layout DAO, so each call to build fetches everything again and saves a
 * complete theme list from scratch.
 */
public class BookThemeConstruction_Quirke
{

	/**
	 * One DAO instance serves every layout lookup that fillLayouts makes, across all three
	 * orientation lists.
	 */
	PageLayoutDAO layoutsDAO = new PageLayoutDAO();

	public static void main(final String[] args)
	{
		// All translator registrations and the default content policy are set before build is
		// called, so every DAO created and used in build runs after them; a new type added to the
		// themes belongs in this block, ahead of the call to build.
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
		// build reads the backgrounds directory from this same singleton, so the policy is set
		// here, before the builder exists.
		ContentManager.getInstance().setDefaultPolicy();

		final BookThemeConstruction_Quirke builder = new BookThemeConstruction_Quirke();
		builder.build();
	}

	/**
	 * Steps run in a strict order: layouts first, then one block per theme, then one save. A block
	 * adds its theme to the list only as its last step, so a theme's position in the saved list is
	 * the order of its block here.
	 */
	public void build()
	{
		System.out.println("Starting construction");

		// Both variables are reassigned to a brand-new Vector at the start of each theme block, so
		// no two themes hold the same border or background list, unlike the layout lists.
		Vector borders = null;
		Vector<ThemeBackground> backgrounds = null;

		// Names are looked up with orientation 2 below; order here becomes the order of the
		// layouts in the resulting list.
		Vector l_layoutsNames = new Vector();
		l_layoutsNames.add("L0_02");
		l_layoutsNames.add("L1_06");
		l_layoutsNames.add("L1_07");
		l_layoutsNames.add("L2_04");
		l_layoutsNames.add("L2_03");
		l_layoutsNames.add("L2_04");
		l_layoutsNames.add("L3_02");
		l_layoutsNames.add("L3_30");
		l_layoutsNames.add("L4_37");
		l_layoutsNames.add("L5_106");
		// Unresolvable names are dropped by fillLayouts, so this list can hold fewer entries than
		// the names above, for example 9 instead of 10 if one lookup returns null.
		final Vector l_layouts = fillLayouts(l_layoutsNames, 2);

		// Looked up with orientation 1; thirteen names go in, at most thirteen layouts come out.
		Vector p_layoutsNames = new Vector();
		p_layoutsNames.add("P0_01");
		p_layoutsNames.add("P1_12");
		p_layoutsNames.add("P2_01");
		p_layoutsNames.add("P2_02");
		p_layoutsNames.add("P2_14");
		p_layoutsNames.add("P3_02");
		p_layoutsNames.add("P3_04");
		p_layoutsNames.add("P3_17");
		p_layoutsNames.add("P4_13");
		p_layoutsNames.add("P5_23");
		p_layoutsNames.add("P6_01");
		p_layoutsNames.add("P9_16");
		p_layoutsNames.add("P9_36");
		// The same vector object is handed to every theme below, so anything changing it after
		// construction would affect all themes that still reference it.
		final Vector p_layouts = fillLayouts(p_layoutsNames, 1);

		// Looked up with orientation 3; eleven names go in, at most eleven layouts come out.
		Vector s_layoutsNames = new Vector();
		s_layoutsNames.add("S1_27");
		s_layoutsNames.add("S2_01");
		s_layoutsNames.add("S2_05");
		s_layoutsNames.add("S2_06");
		s_layoutsNames.add("S2_25");
		s_layoutsNames.add("S3_01");
		s_layoutsNames.add("S4_23");
		s_layoutsNames.add("S4_14");
		s_layoutsNames.add("S4_19");
		s_layoutsNames.add("S9_24");
		s_layoutsNames.add("S9_37");
		// Last of the three lookups; after this point build makes no further layout DAO calls.
		final Vector s_layouts = fillLayouts(s_layoutsNames, 3);

		final PictureBorderDAO bordersDAO = new PictureBorderDAO();
		final String backgroundsDir = ContentManager.getInstance().getBackgroundsDir().toString();
		final PageBackgroundDAO backgroundsDAO = new PageBackgroundDAO();

		// Raw, untyped Vector; each element is a BookTheme, and the add order is the saved order.
		final Vector themes = new Vector();

		//Baby Boy ==============

		final BookTheme babyBoy = new BookTheme("THEME_DESC_8");

		// Every theme takes the same three shared layout vectors; only borders, backgrounds and
		// thumbnail differ between themes.
		babyBoy.setL_layouts(l_layouts);
		babyBoy.setP_layouts(p_layouts);
		babyBoy.setS_layouts(s_layouts);

		borders = new Vector();
		// Unlike fillLayouts, there is no null check here: whatever retrieveBorder returns for a
		// name is added as is, in the order listed.
		borders.add(bordersDAO.retrieveBorder("Babyboy1"));
		borders.add(bordersDAO.retrieveBorder("Babyboy10"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		babyBoy.setBorders(borders);

		backgrounds = new Vector<ThemeBackground>();
		// Backgrounds are given as bare relative file names and are not joined with any directory
		// here; every entry in this method passes the same true and 1 arguments.
		backgrounds.add(new ThemeBackground(new File("babyboy00.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy03.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babyboy004.jpg"), true, 1));
		babyBoy.setBackgrounds(backgrounds);

		// Thumbnail name is stored as a plain string; no file lookup happens for it in this
		// method.
		babyBoy.setThumbnailName("baby_boy");

		// First theme added, so it is element 0 of the saved list.
		themes.add(babyBoy);

		//Baby Girl ==============

		final BookTheme babyGirl = new BookTheme("THEME_DESC_7");

		// Same shared layout vectors as the previous theme; only the per-theme lists below are new
		// objects.
		babyGirl.setL_layouts(l_layouts);
		babyGirl.setP_layouts(p_layouts);
		babyGirl.setS_layouts(s_layouts);

		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl2"));
		borders.add(bordersDAO.retrieveBorder("Babygirl13"));
		borders.add(bordersDAO.retrieveBorder("Babygirl9"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		// Four borders for this theme, set in the listed order.
		babyGirl.setBorders(borders);

		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("babygirl00.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("babygirl05.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("solidpink.jpg"), true, 1));
		// Four backgrounds, one of them a file whose name does not share the theme's prefix; names
		// are passed through unchanged.
		babyGirl.setBackgrounds(backgrounds);

		babyGirl.setThumbnailName("baby_girl");

		themes.add(babyGirl);

		//Christmas ==============

		final BookTheme christmas = new BookTheme("THEME_DESC_christmas");

		// Each theme block repeats the same sequence: layouts, borders, backgrounds, thumbnail,
		// then add to the list.
		christmas.setL_layouts(l_layouts);
		christmas.setP_layouts(p_layouts);
		christmas.setS_layouts(s_layouts);

		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babyboy1"));
		borders.add(bordersDAO.retrieveBorder("Babyboy11"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder01"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		// The same border name may appear in several themes; each lookup is a separate DAO call,
		// made once per occurrence.
		christmas.setBorders(borders);

		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("christmas02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("christmas10.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("christmas04.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("christmas07.jpg"), true, 1));
		christmas.setBackgrounds(backgrounds);

		christmas.setThumbnailName("christmas");

		themes.add(christmas);

		//Birthday ====================

		final BookTheme birthday = new BookTheme("THEME_DESC_6");

		birthday.setL_layouts(l_layouts);
		birthday.setP_layouts(p_layouts);
		birthday.setS_layouts(s_layouts);

		// Border names are listed in a different order from the other themes; the vector keeps
		// exactly this order.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babygirl13"));
		borders.add(bordersDAO.retrieveBorder("Babygirl2"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder01"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		birthday.setBorders(borders);

		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("birthday09.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("birthday07.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("birthday06.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("birthday10.jpg"), true, 1));
		birthday.setBackgrounds(backgrounds);

		birthday.setThumbnailName("birthday");

		// The fourth theme added, after the first three blocks.
		themes.add(birthday);

		//Clean ===========================

		final BookTheme basic = new BookTheme("THEME_DESC_plain");

		basic.setL_layouts(l_layouts);
		basic.setP_layouts(p_layouts);
		basic.setS_layouts(s_layouts);

		// This theme looks up its border names with all lowercase letters, while other blocks
		// spell similar names with an initial capital; the strings go to retrieveBorder exactly as
		// written.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("whiteborder01"));
		borders.add(bordersDAO.retrieveBorder("whiteborder03"));
		borders.add(bordersDAO.retrieveBorder("babyboy11"));
		borders.add(bordersDAO.retrieveBorder("travel11"));

		basic.setBorders(borders);

		// Left empty on purpose by the code: the theme receives a non-null, zero-length background
		// list rather than null.
		backgrounds = new Vector<ThemeBackground>();

		basic.setBackgrounds(backgrounds);

		basic.setThumbnailName("clean");

		// Added even with no backgrounds, so every block in this method contributes exactly one
		// theme.
		themes.add(basic);

		//fathers Day =====================

		final BookTheme fathersDay = new BookTheme("THEME_DESC_fathers_day");

		fathersDay.setL_layouts(l_layouts);
		fathersDay.setP_layouts(p_layouts);
		fathersDay.setS_layouts(s_layouts);

		// Fresh border vector again; reassigning the variable does not touch the list already set
		// on the previous theme.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babyboy2"));
		borders.add(bordersDAO.retrieveBorder("Babyboy5"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder01"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));

		fathersDay.setBorders(borders);

		backgrounds = new Vector<ThemeBackground>();
		// Background files here mix name prefixes; each is wrapped in its own ThemeBackground with
		// the same two trailing arguments.
		backgrounds.add(new ThemeBackground(new File("texture04.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("texture07.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("father01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("texture03.jpg"), true, 1));
		fathersDay.setBackgrounds(backgrounds);

		fathersDay.setThumbnailName("fathers_Day");

		themes.add(fathersDay);

		//Mothers Day ===================

		final BookTheme mothersDay = new BookTheme("THEME_DESC_mothers_day");

		mothersDay.setL_layouts(l_layouts);
		mothersDay.setP_layouts(p_layouts);
		mothersDay.setS_layouts(s_layouts);

		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("Babyboy2"));
		borders.add(bordersDAO.retrieveBorder("Babyboy11"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder01"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));

		mothersDay.setBorders(borders);

		// Five backgrounds for this theme, so background counts vary between three and five across
		// the non-empty blocks.
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("mothersday01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("mothersday05.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("mothersday02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("mothersday08.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("mothersday06.jpg"), true, 1));
		mothersDay.setBackgrounds(backgrounds);

		mothersDay.setThumbnailName("mothers_Day");

		themes.add(mothersDay);

		//St. Patricks Day ============

		final BookTheme saintPatrick = new BookTheme("THEME_DESC_saint_patric");

		saintPatrick.setL_layouts(l_layouts);
		saintPatrick.setP_layouts(p_layouts);
		saintPatrick.setS_layouts(s_layouts);

		borders = new Vector();
		// This block mixes lowercase and capitalised border names in one list; each is passed to
		// the DAO unchanged.
		borders.add(bordersDAO.retrieveBorder("babyboy8"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder01"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder03"));
		saintPatrick.setBorders(borders);

		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("st_patricks01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("st_patricks06.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("st_patricks03.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("st_patricks04.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("st_patricks05.jpg"), true, 1));
		saintPatrick.setBackgrounds(backgrounds);

		saintPatrick.setThumbnailName("st_Patricks_day");

		themes.add(saintPatrick);

		//Tributes ==============

		final BookTheme tribute = new BookTheme("THEME_DESC_tribute");

		tribute.setL_layouts(l_layouts);
		tribute.setP_layouts(p_layouts);
		tribute.setS_layouts(s_layouts);

		// Three borders only; border counts range from three to five across the themes in this
		// method.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("babyboy4"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder01"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));

		tribute.setBorders(borders);

		// Three backgrounds, the smallest non-empty background list in this method.
		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("tribute1.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("tribute3.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("tribute6.jpg"), true, 1));
		tribute.setBackgrounds(backgrounds);

		tribute.setThumbnailName("tribute");

		themes.add(tribute);

		//Valentines ===================

		final BookTheme valentines = new BookTheme("THEME_DESC_valentines");

		valentines.setL_layouts(l_layouts);
		valentines.setP_layouts(p_layouts);
		valentines.setS_layouts(s_layouts);

		borders = new Vector();
		// Names are passed exactly as written, including letter case.
		borders.add(bordersDAO.retrieveBorder("babygirl1"));
		borders.add(bordersDAO.retrieveBorder("babygirl2"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder01"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));

		valentines.setBorders(borders);

		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("ribbion02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("love01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("love03.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("love13.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("rose01.jpg"), true, 1));
		valentines.setBackgrounds(backgrounds);

		valentines.setThumbnailName("valentines");

		themes.add(valentines);

		//Wedding ======================

		final BookTheme wedding = new BookTheme("THEME_DESC_1");

		wedding.setL_layouts(l_layouts);
		wedding.setP_layouts(p_layouts);
		wedding.setS_layouts(s_layouts);

		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("wedding1"));
		borders.add(bordersDAO.retrieveBorder("wedding2"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder01"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));

		wedding.setBorders(borders);

		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("wedding01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("wedding02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("wedding16.jpg"), true, 1));
		// Background files may be reused across themes; each use creates a separate
		// ThemeBackground object around a new File.
		backgrounds.add(new ThemeBackground(new File("love15.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("rose01.jpg"), true, 1));
		wedding.setBackgrounds(backgrounds);

		wedding.setThumbnailName("wedding");

		themes.add(wedding);

		//Vacation ===================

		final BookTheme holidays = new BookTheme("THEME_DESC_4");

		holidays.setL_layouts(l_layouts);
		holidays.setP_layouts(p_layouts);
		holidays.setS_layouts(s_layouts);

		// Five borders, the largest border list here, looked up in the listed order.
		borders = new Vector();
		borders.add(bordersDAO.retrieveBorder("travel3"));
		borders.add(bordersDAO.retrieveBorder("travel6"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder01"));
		borders.add(bordersDAO.retrieveBorder("travel4"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));

		holidays.setBorders(borders);

		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("travel07.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel03.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel02.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel01.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("travel04.jpg"), true, 1));
		holidays.setBackgrounds(backgrounds);

		holidays.setThumbnailName("holidays");

		themes.add(holidays);

		//Kids ===========================

		final BookTheme kids = new BookTheme("THEME_DESC_3");

		kids.setL_layouts(l_layouts);
		kids.setP_layouts(p_layouts);
		kids.setS_layouts(s_layouts);

		borders = new Vector();
		// Border lookups mix a name spelled with a capital and one spelled in lowercase, matching
		// the spellings used in other blocks.
		borders.add(bordersDAO.retrieveBorder("Babyboy7"));
		borders.add(bordersDAO.retrieveBorder("babygirl2"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder01"));
		borders.add(bordersDAO.retrieveBorder("Whiteborder02"));

		kids.setBorders(borders);

		backgrounds = new Vector<ThemeBackground>();
		backgrounds.add(new ThemeBackground(new File("kids05.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("kids09.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("crayons_teal.jpg"), true, 1));
		backgrounds.add(new ThemeBackground(new File("crayons_majenta.jpg"), true, 1));
		kids.setBackgrounds(backgrounds);

		kids.setThumbnailName("kids");

		// Last theme added; the list now holds one entry per block above.
		themes.add(kids);

		//FINALLY: Save the entire list of themes ===========================

		final BookThemeDAO dao = new BookThemeDAO();
		// The single save call comes after all lookups, so an exception thrown by any earlier DAO
		// call ends build before anything is saved.
		dao.save(themes);

		// Printed only when save returns normally; an exception from save skips this line.
		System.out.println("Construction complete.");
	}

	/**
	 * Walks the names in order, fetches each with the given orientation and two false flags, and
	 * keeps only non-null layouts. Duplicates are not removed, so a name listed twice that
	 * resolves adds two entries. An empty names vector gives an empty result, never null; for
	 * example, three names with one unresolvable give a two-element vector.
	 */
	private Vector fillLayouts(final Vector names, final int orientation)
	{
		final Vector result = new Vector();
		final Iterator iterator = names.iterator();
		while (iterator.hasNext())
		{
			// Every element must be a String; any other type throws ClassCastException here and
			// aborts the whole build.
			final String name = (String) iterator.next();
			final PageLayout layout = layoutsDAO.retrieveLayout(name, orientation, false, false);
			// A null from the DAO is skipped silently, so a missing layout shortens the list
			// instead of failing the build.
			if (layout != null)
			{
				result.add(layout);
			}
		}
		return result;
	}
}
