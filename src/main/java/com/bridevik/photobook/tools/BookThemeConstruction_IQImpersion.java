/*
 * Builds a fixed catalogue of twelve book themes and saves them in one call. main registers a
 * TRANSLATOR for each listed type with MySettings, sets the ContentManager default policy, and
 * then runs build on a new instance. build looks up three groups of page layouts through
 * fillLayouts, with orientation 2 for the L names, 1 for the P names and 3 for the S names. It
 * passes the same three layout vectors to every theme, gives each theme its own border list and
 * background list, and collects the themes in order. After the last theme is added, BookThemeDAO
 * saves the whole list.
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

public class BookThemeConstruction_IQImpersion
{

    /**
     * Layout lookup object used by fillLayouts. It is set only in the constructor, so build must
     * run on an instance created through that constructor.
     */
    PageLayoutDAO layoutsDAO;

    public BookThemeConstruction_IQImpersion()
    {
        // Created once per builder, so all three fillLayouts calls in build go through the same
        // PageLayoutDAO.
        layoutsDAO = new PageLayoutDAO();
    }

    /**
     * Entry point for running the construction as a standalone program. Command-line arguments are
     * ignored.
     */
    public static void main(String args[])
    {
        // The translators are registered before any DAO is created or used in build, so they are
        // in place when layouts, borders and themes are retrieved and saved.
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
        // Runs before build starts, so the ContentManager calls in build happen after the default
        // policy is set.
        ContentManager.getInstance().setDefaultPolicy();
        BookThemeConstruction_IQImpersion builder = new BookThemeConstruction_IQImpersion();
        builder.build();
    }

    /**
     * The void return type makes this an ordinary empty method, not a constructor. Instances are
     * created only through the no-argument constructor above.
     */
    public void BookThemeConstruction()
    {
    }

    /**
     * Runs one fixed sequence. It builds three lists of layout names and resolves each list with
     * fillLayouts. It then creates twelve BookTheme objects one after another and stores them with
     * a single save at the end. It prints a line before starting and another after the save
     * returns.
     */
    public void build()
    {
        System.out.println("Starting construction");
        // The border and background variables are reassigned to a new Vector in every theme block.
        // Each theme therefore gets its own lists rather than the ones filled for the previous
        // theme.
        Vector sLayoutsNames = null;
        Vector borders = null;
        Vector sLayouts = null;
        Vector pLayouts = null;
        Vector lLayouts = null;
        Vector backs = null;
        // The thirteen L names are resolved with orientation 2. Their order here is the order of
        // the layouts in lLayouts.
        Vector lLayoutsNames = new Vector();
        lLayoutsNames.add("L1_07");
        lLayoutsNames.add("L1_22");
        lLayoutsNames.add("L2_03");
        lLayoutsNames.add("L2_04");
        lLayoutsNames.add("L3_01");
        lLayoutsNames.add("L3_02");
        lLayoutsNames.add("L3_03");
        lLayoutsNames.add("L3_04");
        lLayoutsNames.add("L3_30");
        lLayoutsNames.add("L4_01");
        lLayoutsNames.add("L4_31");
        lLayoutsNames.add("L4_45");
        lLayoutsNames.add("L5_41");
        // Holds only the layouts that retrieveLayout returned, so it can be shorter than the name
        // list. For example, if one of the 13 names returns null, lLayouts has 12 entries.
        lLayouts = fillLayouts(lLayoutsNames, 2);
        // The fourteen P names are resolved with orientation 1.
        Vector pLayoutsNames = new Vector();
        pLayoutsNames.add("P1_18");
        pLayoutsNames.add("P2_02");
        pLayoutsNames.add("P2_04");
        pLayoutsNames.add("P2_22");
        pLayoutsNames.add("P3_01");
        pLayoutsNames.add("P3_02");
        pLayoutsNames.add("P3_03");
        pLayoutsNames.add("P3_04");
        pLayoutsNames.add("P3_05");
        pLayoutsNames.add("P3_30");
        pLayoutsNames.add("P4_13");
        pLayoutsNames.add("P4_14");
        pLayoutsNames.add("P4_23");
        pLayoutsNames.add("P4_27");
        // The same lLayouts, pLayouts and sLayouts objects are passed to all twelve themes below.
        pLayouts = fillLayouts(pLayoutsNames, 1);
        // The sixteen S names are resolved with orientation 3.
        sLayoutsNames = new Vector();
        sLayoutsNames.add("S0_02");
        sLayoutsNames.add("S1_38");
        sLayoutsNames.add("S2_01");
        sLayoutsNames.add("S2_02");
        sLayoutsNames.add("S2_03");
        sLayoutsNames.add("S2_05");
        sLayoutsNames.add("S2_06");
        sLayoutsNames.add("S2_17");
        sLayoutsNames.add("S2_32");
        sLayoutsNames.add("S3_01");
        sLayoutsNames.add("S3_02");
        sLayoutsNames.add("S3_30");
        sLayoutsNames.add("S3_33");
        sLayoutsNames.add("S3_37");
        sLayoutsNames.add("S4_02");
        sLayoutsNames.add("S4_28");
        sLayouts = fillLayouts(sLayoutsNames, 3);
        PictureBorderDAO bordersDAO = new PictureBorderDAO();
        String pathBackgrounds = ContentManager.getInstance().getBackgroundsDir().toString();
        PageBackgroundDAO backgroundsDAO = new PageBackgroundDAO();
        // Themes are appended in block order, and that is the order of the vector given to save.
        Vector themes = new Vector();
        // Each theme block follows the same steps: a description key, the three shared layout
        // vectors, a one-element border list, a background list and a thumbnail name.
        BookTheme theme = new BookTheme("THEME_DESC_acuarela");
        theme.setL_layouts(lLayouts);
        theme.setP_layouts(pLayouts);
        theme.setS_layouts(sLayouts);
        // The result of retrieveBorder is added without a null check, unlike layouts in
        // fillLayouts. Whatever the DAO returns for the name goes into the list.
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("wedding3"));
        theme.setBorders(borders);
        backs = new Vector();
        // Backgrounds are given as bare relative file names with the same two extra arguments,
        // false and 1. They are not joined with the backgrounds directory here.
        backs.add(new ThemeBackground(new File("acuarela_001.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("acuarela_002.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("acuarela_003.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("acuarela_004.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("acuarela_005.jpg"), false, 1));
        theme.setBackgrounds(backs);
        theme.setThumbnailName("acuarela");
        themes.add(theme);
        theme = new BookTheme("THEME_DESC_animals");
        theme.setL_layouts(lLayouts);
        theme.setP_layouts(pLayouts);
        theme.setS_layouts(sLayouts);
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("wedding3"));
        theme.setBorders(borders);
        backs = new Vector();
        backs.add(new ThemeBackground(new File("animales_002.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("animales_004.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("animales_006.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("animales_012.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("animales_016.jpg"), false, 1));
        theme.setBackgrounds(backs);
        theme.setThumbnailName("animales");
        themes.add(theme);
        // This theme gets a single background and a different border name from most other themes.
        theme = new BookTheme("THEME_DESC_BLACK");
        theme.setL_layouts(lLayouts);
        theme.setP_layouts(pLayouts);
        theme.setS_layouts(sLayouts);
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("whiteborder01"));
        theme.setBorders(borders);
        backs = new Vector();
        backs.add(new ThemeBackground(new File("black.jpg"), false, 1));
        theme.setBackgrounds(backs);
        theme.setThumbnailName("blackBook");
        themes.add(theme);
        // backs is left empty, so this theme is saved with zero backgrounds and only a border.
        theme = new BookTheme("THEME_DESC_WHITE");
        theme.setL_layouts(lLayouts);
        theme.setP_layouts(pLayouts);
        theme.setS_layouts(sLayouts);
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("blackborder01"));
        theme.setBorders(borders);
        backs = new Vector();
        theme.setBackgrounds(backs);
        theme.setThumbnailName("whiteBook");
        themes.add(theme);
        theme = new BookTheme("THEME_DESC_TRAVEL");
        theme.setL_layouts(lLayouts);
        theme.setP_layouts(pLayouts);
        theme.setS_layouts(sLayouts);
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("wedding3"));
        theme.setBorders(borders);
        backs = new Vector();
        backs.add(new ThemeBackground(new File("viaje_002.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("viaje_003.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("viaje_006.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("viaje_008.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("viaje_010.jpg"), false, 1));
        theme.setBackgrounds(backs);
        theme.setThumbnailName("viaje");
        themes.add(theme);
        theme = new BookTheme("THEME_DESC_color");
        theme.setL_layouts(lLayouts);
        theme.setP_layouts(pLayouts);
        theme.setS_layouts(sLayouts);
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("wedding3"));
        theme.setBorders(borders);
        backs = new Vector();
        backs.add(new ThemeBackground(new File("colores_01.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("colores_02.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("colores_03.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("colores_04.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("colores_05.jpg"), false, 1));
        theme.setBackgrounds(backs);
        theme.setThumbnailName("color");
        themes.add(theme);
        theme = new BookTheme("THEME_DESC_flowers");
        theme.setL_layouts(lLayouts);
        theme.setP_layouts(pLayouts);
        theme.setS_layouts(sLayouts);
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("wedding3"));
        theme.setBorders(borders);
        backs = new Vector();
        backs.add(new ThemeBackground(new File("flores_002.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("flores_005.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("flores_008.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("flores_010.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("flores_011.jpg"), false, 1));
        theme.setBackgrounds(backs);
        theme.setThumbnailName("flores");
        themes.add(theme);
        theme = new BookTheme("THEME_DESC_RELIGIOUS");
        theme.setL_layouts(lLayouts);
        theme.setP_layouts(pLayouts);
        theme.setS_layouts(sLayouts);
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("wedding3"));
        theme.setBorders(borders);
        backs = new Vector();
        backs.add(new ThemeBackground(new File("BODA 11X11 02.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("BODA 11X11 04.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("BODA 11X11 07.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("BODA 11X11 08.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("BODA 11X11 11.jpg"), false, 1));
        theme.setBackgrounds(backs);
        theme.setThumbnailName("religioso");
        themes.add(theme);
        theme = new BookTheme("THEME_DESC_butterfly");
        theme.setL_layouts(lLayouts);
        theme.setP_layouts(pLayouts);
        theme.setS_layouts(sLayouts);
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("wedding3"));
        theme.setBorders(borders);
        backs = new Vector();
        backs.add(new ThemeBackground(new File("mariosa_000.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("mariosa_001.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("mariosa_002.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("mariosa_003.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("mariosa_004.jpg"), false, 1));
        theme.setBackgrounds(backs);
        theme.setThumbnailName("mariposa");
        themes.add(theme);
        theme = new BookTheme("THEME_DESC_garden");
        theme.setL_layouts(lLayouts);
        theme.setP_layouts(pLayouts);
        theme.setS_layouts(sLayouts);
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("wedding3"));
        theme.setBorders(borders);
        backs = new Vector();
        backs.add(new ThemeBackground(new File("garden _011.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("garden _014.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("garden _016.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("garden _020.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("garden _025.jpg"), false, 1));
        theme.setBackgrounds(backs);
        theme.setThumbnailName("garden");
        themes.add(theme);
        theme = new BookTheme("THEME_DESC_KIDS");
        theme.setL_layouts(lLayouts);
        theme.setP_layouts(pLayouts);
        theme.setS_layouts(sLayouts);
        borders = new Vector();
        // The border name starts with a capital W here and in the wedding theme. Whether this
        // finds the same border as "wedding3" depends on how retrieveBorder compares names.
        borders.add(bordersDAO.retrieveBorder("Wedding3"));
        theme.setBorders(borders);
        backs = new Vector();
        // The spaces and the numbers after them are part of the file names. They are passed
        // unchanged to File.
        backs.add(new ThemeBackground(new File("KidsSquare 10 x10.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("KidsSquare 10 x107.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("KidsSquare 10 x108.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("KidsSquare 10 x1011.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("KidsSquare 10 x1012.jpg"), false, 1));
        theme.setBackgrounds(backs);
        theme.setThumbnailName("kids");
        themes.add(theme);
        theme = new BookTheme("THEME_DESC_WEDDING");
        theme.setL_layouts(lLayouts);
        theme.setP_layouts(pLayouts);
        theme.setS_layouts(sLayouts);
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Wedding3"));
        theme.setBorders(borders);
        backs = new Vector();
        backs.add(new ThemeBackground(new File("Bmariposas4.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("Bmariposas2.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("Bmariposas1.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("Bmariposa3.jpg"), false, 1));
        backs.add(new ThemeBackground(new File("Bmarcogradient.jpg"), false, 1));
        theme.setBackgrounds(backs);
        theme.setThumbnailName("Boda");
        themes.add(theme);
        // The save happens only after all twelve themes are built, so it receives the complete
        // list in one call.
        BookThemeDAO themeDAO = new BookThemeDAO();
        themeDAO.save(themes);
        System.out.println("Construction complete.");
    }

    // Layouts that cannot be retrieved are skipped.
    private Vector fillLayouts(Vector layoutsNames, int orientation)
    {
        // Walks the names in order and asks layoutsDAO for each one with the given orientation and
        // two false flags. Only non-null results are kept, in the order of the names. An empty
        // name list gives an empty vector, and the method never returns null.
        Vector layouts = new Vector();
        String name;
        PageLayout layout;
        for(Iterator iter = layoutsNames.iterator(); iter.hasNext();)
        {
            // The cast requires every element of layoutsNames to be a String. Any other element
            // type throws ClassCastException and stops the whole build.
            name = (String)iter.next();
            // Both boolean arguments are false for every lookup, so the only values that change
            // between calls are the name and the caller's orientation.
            layout = layoutsDAO.retrieveLayout(name, orientation, false, false);
            // With 14 P names, if two lookups return null, the returned vector has 12 layouts.
            // Later positions move up, so the result no longer lines up index-for-index with the
            // name list.
            if(layout != null)
                layouts.add(layout);
        }

        // A new vector is built on each call, so the three groups in build are separate objects.
        return layouts;
    }
}
