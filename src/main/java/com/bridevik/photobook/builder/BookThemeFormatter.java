package com.bridevik.photobook.builder;

import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureBorder;
import com.bridevik.photobook.domain.ThemeBackground;

import java.io.File;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * BookThemeFormater is used to format a book based on the passed book theme.
 * 
 * 
 */
public class BookThemeFormatter {

    private BookTheme bookTheme = null;
    PageBackgroundDAO dao = new PageBackgroundDAO();

    public BookThemeFormatter(BookTheme bookTheme) {
	this.bookTheme = bookTheme;
    }

    public void formatBook(Book book) {
	if (bookTheme != null) {
            formatBorders(book);
            formatBackgrounds(book);
	} else {
	    throw new IllegalArgumentException(
		    "Book Theme is not set in BookThemeBuilder");
	}
    }

    public void formatBorders(Book book) {
        BuildableBook buildable = BuildableBook.getBook(book.getType(), bookTheme);
        Vector borders = bookTheme.getBorders();
        if (borders == null || borders.isEmpty()) {
            return;
        }

        Random rand = new Random(System.currentTimeMillis());
        PictureBorder border = null;
        Iterator<Page> pages = book.getPages().iterator();

        while (pages.hasNext()) {
            Page page = (Page) pages.next();
            if (buildable.pageNeedsFormatting(page.getNumber())) {
                // NOTE: border is selected for THE PAGE itself, not for pictures
                // so we need to use the same border for all pictures on 
                // the given page

                // pick a random border first
                border = (PictureBorder) borders.elementAt(rand.nextInt(borders.size()));
                for (PagePicture picture : page.getPictures()) {
                    if (picture.isBorderAllowed()) {
                        picture.setBorder(border);
                    }
                }
            }
        }
    }

    public void formatBackgrounds(Book book) {
        Vector<ThemeBackground> backgrounds = bookTheme.getBackgrounds();
        if (backgrounds == null || backgrounds.isEmpty()) {
            return;
        }
        BuildableBook buildable = BuildableBook.getBook(book.getType(), bookTheme);
        // need to set number of book pages so it can make adjustment for backgrounds
        buildable.setNumberOfPages(book.getPages().size());
        BackgroundsIterator bkgIterator = new BackgroundsIterator(backgrounds);
        Iterator<Page> pages = book.getPages().iterator();
        while (pages.hasNext()) {
            Page page = (Page) pages.next();
            if (buildable.pageNeedsFormatting(page.getNumber())) {
                ThemeBackground bkg = (ThemeBackground) bkgIterator.next();
                // unless we have a cover page, skip to
                // next non-cover ThemeBackground
                if (bkg.getOrder() == 0 && !page.isCover()) {
                    bkg = (ThemeBackground) bkgIterator.next();
                }
                PageBackground background = makePageBackground(bkg);
                if (bkg.isSpread() && buildable.pageCanStartSpread(page.getNumber())) {
                    // if page is spread - first page should be set first
                    page.setSpread(true);
                    // The spread partner is consumed from the same iterator, so the outer loop
                    // does not format it a second time.
                    if (pages.hasNext()) {
                        Page spreadMember = pages.next();
                        // if next page can't be spread, it gets the
                        // next background instead of the spread one
                        if (buildable.pageCanBeSpread(spreadMember.getNumber())) {
                            spreadMember.setSpread(true);
                            // here's a trick which allows us
                            // to handle case where one page
                            // in spread is locked, but we
                            // still need to show spread background
                            // - we use second page as trigger to latch first one
                            spreadMember.setBackground(background);
                        } else {
                            bkg = (ThemeBackground) bkgIterator.next();
                            PageBackground spreadBackground = makePageBackground(bkg);
                            spreadMember.setBackground(spreadBackground);
                        }
                    }
                }
                page.setBackground(background);
            }
        }

        // back cover mirrors the front cover background
        if (buildable.pageNeedsFormatting(1000)) {
            book.getBackCover().setBackground(book.getFrontCover().getBackground());
        }
    }

    /**
     * Create ready PageBackground based on passed ThemeBackground
     * 
     * @param background
     *            ThemeBackground to create PageBackground from
     * @return new PageBackground with background and overlay images loaded
     */
    private PageBackground makePageBackground(ThemeBackground background) {
	PageBackground result = new PageBackground();
	File bkgFile = background.getFile();
	result.setImage(dao.getBackground(bkgFile));
	PageBackground overlay = background.getOverlay();
	if (overlay != null) {
	    // Marks and loads the theme's own overlay object, so every page using this background
	    // shares the same overlay instance.
	    overlay.setIsOverlay(true);
	    overlay.setImage(dao.getBackground(overlay.getImage()));
	    result.setOverlay(overlay);
	}
	return result;
    }

    /**
     * Class represents iterator for getting backgrounds. When loop is over
     * circles over vector again.
     * 
     */
    private class BackgroundsIterator {
        Vector<ThemeBackground> backgrounds = null;
        Iterator<ThemeBackground> iterator = null;

        BackgroundsIterator(Vector<ThemeBackground> backgrounds) {
            this.backgrounds = backgrounds;
            iterator = backgrounds.iterator();
        }

        public ThemeBackground next() {
            // Restarts from the first background when the end is reached, so next() never runs out
            // unless the vector is empty.
            if (!iterator.hasNext()) {
                iterator = backgrounds.iterator();
            }
            return iterator.next();
        }
    }
}
