/*
 * Builds a fixed set of photo-book themes and saves them in one call. main registers every
 * translator with MySettings, applies the content manager's default policy, then creates the
 * builder and runs build. build turns three hard-coded lists of layout names into PageLayout lists
 * through fillLayouts, which uses the layoutsDAO field, and looks up borders by name. It then
 * attaches background files and hands the resulting Vector of BookTheme objects to
 * BookThemeDAO.save. The same three layout lists are passed to each theme, while each theme gets
 * its own border and background lists.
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

public class BookThemeConstraction_fotogenie {

    /**
     * Created when the builder is constructed, which main does only after every translator is
     * registered; fillLayouts is its only user in this class.
     */
    PageLayoutDAO layoutsDAO = new PageLayoutDAO();

    public static void main(String[] args) {
        // Registration and the default content policy are done before the builder, its layoutsDAO
        // field and any DAO in build exist, so they are in place for every retrieval and for the
        // final save.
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
        BookThemeConstraction_fotogenie builder = new BookThemeConstraction_fotogenie();
        builder.build();

    }

    public void build() {

        System.out.println("Starting construction");

        Vector borders = null, backgrounds = null;
        Vector l_layoutsNames = new Vector();
        l_layoutsNames.add("L1_02");
        l_layoutsNames.add("L2_01");
        l_layoutsNames.add("L3_34");
        l_layoutsNames.add("L4_31");
        l_layoutsNames.add("L5_35");
        // Each name is looked up with the orientation value passed here, and names that are not
        // found are dropped, so l_layouts can hold fewer than five entries.
        Vector l_layouts = fillLayouts(l_layoutsNames, 2);

        Vector p_layoutsNames = new Vector();
        p_layoutsNames.add("P1_18");
        p_layoutsNames.add("P2_22");
        p_layoutsNames.add("P3_01");
        p_layoutsNames.add("P4_31");
        p_layoutsNames.add("P5_17");
        Vector p_layouts = fillLayouts(p_layoutsNames, 1);

        Vector s_layoutsNames = new Vector();
        s_layoutsNames.add("S1_27");
        s_layoutsNames.add("S2_03");
        s_layoutsNames.add("S3_37");
        s_layoutsNames.add("S4_28");
        s_layoutsNames.add("S6_01");
        Vector s_layouts = fillLayouts(s_layoutsNames, 3);

        PictureBorderDAO bordersDAO = new PictureBorderDAO();
        ContentManager.getInstance().getBackgroundsDir();
        new PageBackgroundDAO();

        Vector themes = new Vector();

        BookTheme babyBoy = new BookTheme("THEME_DESC_8");
        babyBoy.setL_layouts(l_layouts);
        babyBoy.setP_layouts(p_layouts);
        babyBoy.setS_layouts(s_layouts);

        // A new Vector is made before each theme's borders, so no two themes are given the same
        // border Vector; each retrieveBorder result is added as returned, with no null check.
        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Babyboy7"));
        borders.add(bordersDAO.retrieveBorder("Whiteborder02"));
        babyBoy.setBorders(borders);

        backgrounds = new Vector();
        // Each background wraps a bare file name with no directory, plus the flag and number given
        // here, which are the same for every background in this class.
        backgrounds.add(new ThemeBackground(new File("babyboy01.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("babyboy02.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("babyboy03.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("babyboy05.jpg"), true, 1));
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
        backgrounds.add(new ThemeBackground(new File("babygirl01.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("babygirl04.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("babygirl06.jpg"), true, 1));
        backgrounds.add(new ThemeBackground(new File("babygirl07.jpg"), true, 1));
        babyGirl.setBackgrounds(backgrounds);
        babyGirl.setThumbnailName("baby_girl");
        themes.add(babyGirl);

        BookTheme clean = new BookTheme("THEME_DESC_5");
        clean.setL_layouts(l_layouts);
        clean.setP_layouts(p_layouts);
        clean.setS_layouts(s_layouts);

        borders = new Vector();
        borders.add(bordersDAO.retrieveBorder("Blackborder01"));
        borders.add(bordersDAO.retrieveBorder("Wedding3"));
        clean.setBorders(borders);

        // The clean theme gets an empty Vector rather than null, so it is saved with zero
        // backgrounds.
        backgrounds = new Vector();
        clean.setBackgrounds(backgrounds);
        clean.setThumbnailName("clean");
        themes.add(clean);

        BookThemeDAO dao = new BookThemeDAO();
        // All themes go to storage in one call, in the order they were added: babyBoy, babyGirl,
        // clean.
        dao.save(themes);

        System.out.println("Construction complete.");
    }

    /**
     * Looks up each name in order with the given orientation and both flags false, keeping only
     * non-null results, so the input order survives minus the misses. For example, if L3_34 is not
     * found, the result holds four layouts in the order L1_02, L2_01, L4_31, L5_35. An empty names
     * Vector gives an empty result, and an element that is not a String makes the cast throw
     * ClassCastException.
     */
    private Vector fillLayouts(Vector names, int orientation) {
        Vector result = new Vector();
        Iterator i = names.iterator();
        while (i.hasNext()) {
            String name = (String) i.next();
            PageLayout layout = layoutsDAO.retrieveLayout(name, orientation, false, false);
            if (layout != null) {
                result.add(layout);
            }
        }
        return result;
    }
}
