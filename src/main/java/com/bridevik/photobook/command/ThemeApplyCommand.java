/*
 * Restyles the open book with a chosen theme: it picks a book product, gives each page a picture
 * border and a page background, and loads the theme's cover templates. doIt runs first, on the
 * calling thread: it reads the window, book and book type, clears undo, sets the product, then
 * starts a Worker. The Worker does the page work in the background and refreshes the window in
 * done. The outer fields are shared by doIt, the Worker and BackgroundsIterator, and cleanup nulls
 * them when the run ends. So setTheme and setReporter must be called again before each run.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.builder.BuildableBook;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PictureBorder;
import com.bridevik.photobook.domain.ProductAttribute;
import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.swing.ProgressReporter;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Theme application command. Theme application command formats the book
 *  according to a picked theme. MOST OF THE FUNCTIONALITY HERE IS DEPENDENT
 *  ON THE THEMES DEFINED IN THE SYSTEM.
 *
 */
public class ThemeApplyCommand extends SimpleCommand {
    
    /**
     * Serial version UID - do note modify.
     */
    private static final long serialVersionUID = 1L;

    //Owner window
    MainWindow window = null;
    
    //Theme we're applying
    BookTheme theme  = null;
    
    //Book we theme
    Book book = null;
    
    //This vector is used several times - let's cache it
    Vector borders = null;
    /**
     * Filled by applyTheme when the worker starts and nulled by cleanup, like the other cached
     * fields.
     */
    Vector<ThemeBackground> backgrounds = null;
    Vector<EditorPage> pages = null;
    /**
     * Seeded with the current time in applyTheme, so which border each page gets can differ from
     * run to run.
     */
    Random rand = null;
    
    /**
     * Loads background images for makePageBackground.
     */
    PageBackgroundDAO dao = null;
    
    /**
     * Captured in doIt and used for product lookup and cover templates; formatCovers writes the
     * new template refs back into its cover type.
     */
    BookType bookType = null;
    
    /**
     * Gets a message for each page as it is formatted and the final message in done; it must be
     * set before doIt, because the worker calls it directly.
     */
    ProgressReporter reporter = null;
    
    /**
     * Constructor
     * @param name basic command name.
     */
    public ThemeApplyCommand(String name) {
        super(name);
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        doIt();
    }
    
    /**
     * {@inheritDoc}
     */
    public void doIt() {
        // Nothing happens without a theme, and that includes a second doIt after a finished run,
        // because cleanup has nulled the theme.
        if(theme == null) {
            return;
        }       
        logStart();
        window = (MainWindow)UIContext.getInstance().getMainWindow();
        window.clearUndo();
        book = window.getBook();
        bookType = book.getType();
        System.out.println("----- Template ref in booktype on entry: "+bookType.getCoverType().getFrontCoverTemplateRef());
        // The product, and with it the ContentManager policy, is chosen on the calling thread
        // before any page is formatted.
        adjustBookProduct();
        Worker worker = new Worker();
        // doIt returns at once; the formatting runs in doInBackground, and done follows when it
        // ends.
        worker.execute();
    }
    
    /**
     * Selects the book product matching the theme, falling back to the
     * default product of the book type.
     *
     */
    private void adjustBookProduct() {
        ProductAttribute attr = new ProductAttribute("theme", theme.getId());
        BookProduct product = null;
        // Finds products tagged with this theme's id; if several match, the first one is used.
        Vector<BookProduct> v = bookType.filterByProductAttribute(attr);
        if(!v.isEmpty()) {
            product = (BookProduct)v.elementAt(0);
        }
        else {
            //Enforce (at least) default product
            product = bookType.getDefaultBookProduct();
        }
        book.setProduct(product);
        ContentManager.getInstance().setPolicy(product);
    }

    /**
     * Set theme
     * @param theme theme to apply to the book.
     */
    public void setTheme(BookTheme theme) {
        this.theme = theme;
    }
    
    /**
     * Set the progress reporter, so the command can display the formatting progress to the
     * user.
     * @param reporter the progress reporter
     */
    public void setReporter(ProgressReporter reporter) {
        this.reporter = reporter;
    }
    
    /* 
     * Formatting worker
     */
    class Worker extends SwingWorker {
        
        /**
         * Builds the per-page progress text: args[0] holds the current page number and args[1] the
         * count of inner pages.
         */
        MessageFormat mf = new MessageFormat(Messages.getString("FORMATTING_PAGE"));
        Object[] args = new Object[2];

        /**
         * Applies the theme while the active commands are disabled.
         */
        protected Object doInBackground() throws Exception {
            Vector commands = null;
            try {
                // The commands that were active are switched off during formatting, and the same
                // vector is switched on again in finally. Errors are only logged, so done still
                // runs after a failure.
                commands = CommandContext.getInstance().disableActiveCommands();
                applyTheme();
            }
            catch (Throwable t) {
                PhotoBookApp.getLogger().error("Exception while applying theme", t);
            }
            finally {
                CommandContext.getInstance().enableCommands(commands);
            }
            return null;
        }
        
        private void applyTheme() {
            book.setThemeName(theme.getName());
            dao = new PageBackgroundDAO();
            rand = new Random(System.currentTimeMillis());
            pages = UIContext.getInstance().getBookEditor().getPagesAsVector();
            borders = theme.getBorders();
            backgrounds = theme.getBackgrounds();
            // Leaves out the two covers from the count: 22 editor pages gives 20 here.
            args[1] = pages.size() - 2;
            formatBook(pages);
            formatCovers();
        }
        
        //Main helper routines
        
        private void formatBook(Vector<EditorPage> bookPages) {
            Iterator<EditorPage> pages = bookPages.iterator();
            // Decides, by page number, which pages need formatting and where a spread may start or
            // be continued.
            BuildableBook buildable = BuildableBook.getBook(book.getType(), theme);
            buildable.setNumberOfPages(book.getPages().size());
            // With no theme backgrounds, pages only get borders, and backgrounds that can be
            // removed are cleared.
            if(backgrounds == null || backgrounds.isEmpty()) {
                //No theme backgrounds - format borders and remove removable page backgrounds
                while(pages.hasNext()) {
                    EditorPage page = (EditorPage)pages.next();
                    if(buildable.pageNeedsFormatting(page.getPage().getNumber())) {
                        updateDisplay(page.getPage().getNumber());
                        formatBorders(page);
                        if(page.isBackgroundRemovable()) {
                            page.removePictureBackground();
                        }
                    }
                }
                return;
            }
            // Cycles over the theme backgrounds, so a book with more pages than backgrounds reuses
            // them in order.
            BackgroundsIterator bkgIterator = new BackgroundsIterator(backgrounds);
            while(pages.hasNext()) {
                EditorPage page = (EditorPage)pages.next();
                updateDisplay(page.getPage().getNumber());
                if(!buildable.pageNeedsFormatting(page.getPage().getNumber())) {
                    continue;
                }
                formatBorders(page);
                // Each formatted page takes the next background. When the cycle wraps onto the
                // order-0 background and the page is not a cover, that background is skipped. For
                // example, with [cover, A, B], the inner pages get A, B, A, B.
                ThemeBackground bkg = (ThemeBackground)bkgIterator.next();
                //Cover handling
                if(bkg.getOrder() == 0 && !page.getPage().isCover()) {
                    //Skip the cover background on inner pages
                    bkg = (ThemeBackground)bkgIterator.next();
                }
                // Built once, so both pages of a spread get the same PageBackground object.
                PageBackground background = makePageBackground(bkg);
                //Process spreads
                if(bkg.isSpread() && buildable.pageCanStartSpread(page.getPage().getNumber())) {                    
                    //Set first page of the spread and consume the second page, using the background
                    page.setSpread(true);
                    // The second page of a spread is taken from the same iterator, so the outer
                    // loop never visits it. If it is the last page, only the first page is marked
                    // as a spread.
                    if(pages.hasNext()) {
                        //OK, there's the second page available
                        EditorPage spreadMember = (EditorPage)pages.next();
                        updateDisplay(spreadMember.getPage().getNumber());
                        formatBorders(spreadMember);
                        //Check, if second member is allowed to be spread - potential building block
                        //difference
                        if(buildable.pageCanBeSpread(spreadMember.getPage().getNumber())) {
                            //Reuse same background
                            spreadMember.setSpread(true);
                            spreadMember.setPictureBackground(background);
                        }
                        else {
                            //Not allowed - take next background and set it here
                            bkg = (ThemeBackground)bkgIterator.next();
                            PageBackground b = makePageBackground(bkg);
                            spreadMember.setPictureBackground(b);
                        }
                    }
                }
                page.setPictureBackground(background);
            }
            //Back cover gets the first theme background
            if(buildable.pageNeedsFormatting(1000)) { 
                (bookPages.lastElement()).setPictureBackground(makePageBackground((ThemeBackground)backgrounds.firstElement()));
            }
        }
        
        /**
         * Every eligible picture on a page gets the same randomly picked border. If the theme has
         * no borders, border stays null and is set on those pictures anyway.
         */
        private void formatBorders(EditorPage page) {
            PictureBorder border = null;
            if(borders != null && !borders.isEmpty()) {
                border = (PictureBorder)borders.elementAt(rand.nextInt(borders.size()));
            }
            //Go through the pictures too and set/rewrite border if it's allowed
            for(PictureImage picture : page.getPictures()) {
                if(picture.isBorderAllowed()) {
                    picture.setPictureBorder(border);
                }
            }            
        }
        
        private void formatCovers() {
            //Only flat covers (cover type 0) get theme cover templates
            if(bookType.getCoverType().getType() != 0) {
                // Covers of any other type keep their current layout.
                return;
            }
            // Page number 0 is the front cover and 1000 is the back cover, in this editor and in
            // updateDisplay.
            EditorPage frontCover = UIContext.getInstance().getBookEditor().getPage(0);
            if(theme.getFrontCoverTemplateRef(bookType) != null) {
                updateDisplay(0);
                // The template ref is stored in the book type's cover type, so it is still there
                // after this run ends.
                bookType.getCoverType().setFrontCoverTemplateRef(theme.getFrontCoverTemplateRef(bookType));
                Page template = theme.getFrontCoverTemplate(bookType);
                if(template != null) {
                    template.setNumber(0);
                    LayoutHelper.fixTemplateCaptionTexts(template);
                    // Caption texts and editable picture files are read before clear, so loadPage
                    // can put them into the new template.
                    copyCaptions(frontCover, template);
                    Vector<File> v = frontCover.getEditablePictureFiles();
                    frontCover.clear(false);
                    frontCover.loadPage(template, v);
                }
            }
            EditorPage backCover = UIContext.getInstance().getBookEditor().getPage(1000);
            if(theme.getBackCoverTemplateRef(bookType) != null) {
                // Same steps as for the front cover, using number 1000.
                updateDisplay(1000);
                bookType.getCoverType().setBackCoverTemplateRef(theme.getBackCoverTemplateRef(bookType));
                Page template = theme.getBackCoverTemplate(bookType);
                if(template != null) {
                    template.setNumber(1000);
                    LayoutHelper.fixTemplateCaptionTexts(template);
                    copyCaptions(backCover, template);
                    Vector<File> v = backCover.getEditablePictureFiles();
                    backCover.clear(false);
                    backCover.loadPage(template, v);
                }
            }
        }
        
        /**
         * Matches captions by position. A page with three captions and a template with two copies
         * the first two texts and drops the third. Template captions with no page caption to match
         * keep their own text.
         */
        private void copyCaptions(EditorPage page, Page template) {
            Iterator<CaptionText> source = page.getCaptions().iterator();
            Iterator<Caption> target = template.getCaptions().iterator();
            while(source.hasNext()) {
                CaptionText caption = (CaptionText)source.next();
                // captions beyond the number on the template are dropped
                if(target.hasNext()) {
                    (target.next()).setText(caption.getData().getText());
                }
            }
        }
        
        private PageBackground makePageBackground(ThemeBackground background) {
            PageBackground result = new PageBackground();
            File bkgFile = background.getFile();
            // The theme background file is turned into a loaded image through the DAO.
            result.setImage(dao.getBackground(bkgFile));
            PageBackground overlay = background.getOverlay();
            if(overlay != null) {
                // The overlay object taken from the theme is changed here and attached as it is,
                // not copied.
                overlay.setIsOverlay(true);
                overlay.setImage(dao.getBackground(overlay.getImage()));
                result.setOverlay(overlay);
            }
            return result;
        }
        
        /**
         * {@inheritDoc}
         */
        protected void done() {
            // Runs on the event thread once doInBackground has returned; front cover page 0 is
            // selected and scrolled into view.
            window.getTopPanel().getBrowseBookPanel().setSelectedPage(0);
            window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(0);
            window.getBottomPanel().initTabs(window.getBook());
            window.markForSave(true);
            // Finishes the reporter before showing the final message, then nulls the shared
            // fields, reporter included.
            reporter.finish();
            reporter.setMessage(Messages.getString("FORMATTING_FINISHED"));
            //nullify cached fields
            cleanup();
            logEnd();
        }
        
        /**
         * Turns 0 and 1000 into the front and back messages. Any other number is formatted, so
         * page 5 of 20 inner pages gives FORMATTING_PAGE with {5, 20}.
         */
        private void updateDisplay(int pageNum) {
            String display = "";
            switch(pageNum) {
                case 0:
                    display = Messages.getString("FORMATTING_FRONT");
                    break;
                case 1000:
                    display = Messages.getString("FORMATTING_BACK");
                    break;
                default:
                    // args is shared across calls; args[1] was set once in applyTheme.
                    args[0] = pageNum; 
                    display = mf.format(args);
                    break;
            }
            reporter.setMessage(display);
        }
    }
    
    /**
     * Nulls every field that doIt, setTheme, setReporter and the worker fill, so the next run
     * starts from nothing.
     */
    private void cleanup() {
         window = null;
         theme  = null;  
         book = null;
         borders = null;
         backgrounds  = null;
         pages = null;
         rand  = null;
         dao = null;
         bookType = null;
         reporter = null;
    }
    
    /**
     * Returns backgrounds endlessly in a cycle. formatBook builds it only when the list is not
     * empty.
     */
    private class BackgroundsIterator {
        
        Vector<ThemeBackground> backgrounds = null;
        Iterator<ThemeBackground> iterator = null;
        
        BackgroundsIterator(Vector<ThemeBackground> backgrounds) {
            this.backgrounds = backgrounds;
            iterator = backgrounds.iterator();
        }
        
        public ThemeBackground next() {
            if(!iterator.hasNext()) {
                // Once the list runs out, the iterator starts over: with [A, B], next gives A, B,
                // A, B.
                iterator = backgrounds.iterator();
            }
            return (ThemeBackground)iterator.next();
        }
        
    } //end BackgroundIterator
}
