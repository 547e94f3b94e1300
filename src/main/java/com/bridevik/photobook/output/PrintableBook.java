/*
 * Prints a photo book by acting as a Printable over copies of the editor's pages. The constructor
 * stores a clone of each page. print maps each printer page index through getActualPagesToPrint
 * and getPageToPrintIndex to a page entry or a blank page, then centres that page on the format
 * and draws it. printCoverPage draws the first and last entries on either side of the spine, on a
 * cover sheet sized by getCoverPageFormat. The page-format field is shared: setPageFormat replaces
 * it, and createPageFormat fills it the first time a corrected-size format is built. getScreenDump
 * renders single entries into one reused image buffer, which postPrinting releases.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPdfGraphics2D;
import com.bridevik.output.DLPrintable;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;
import com.lowagie.text.pdf.PdfGraphics2D;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.ListModel;

public class PrintableBook implements DLPrintable
{
	
	/**
	 * Selects which page entries are printed: 0 prints every entry, 1 only odd-numbered entries
	 * and 2 only even-numbered ones, and any nonzero value halves the page counts.
	 */
	private int printOption = 0;
	
    private static final int kSpineWidth = 27;
    /**
     * Sentinel returned by getPageToPrintIndex for a printer page that gets no book page, only the
     * optional ad image from printeEmptyPage.
     */
    private static final int kEmptyPage = -1;
    
    private Book book = null;
    /**
     * Clones of the editor's pages in editor order. The first and last entries are the ones
     * printCoverPage puts on the cover, and block printing skips them unless the cover is included
     * with the block.
     */
    private Vector pages = null;
    private DLPrintable.Listener listener = null;
    private PageFormat pageFormat = null;

    private boolean canceled = false;
    private boolean allowFullPrinting = false;
    private boolean includeBookCoverWithBookBlock = false;
    /**
     * Buffer reused by getCachedImage across screen dumps as long as the requested size stays the
     * same.
     */
    private BufferedImage cacheImage = null;

    private PrintableBook()
    {
    }

    public PrintableBook(Book book, BookEditor editor)
    {
        // Both arguments are required because the constructor reads the book type and copies the
        // editor's pages at once.
        if (book == null || editor == null)
            throw new RuntimeException(" Can't instantiate PrintableBook. Passed book or editor is null."); //$NON-NLS-1$

        this.book = book;

        // True only when the cover type is not 1 and the book type asks for it; block printing
        // then runs front entry, blank, inner entries, blank, back entry in one pass.
        includeBookCoverWithBookBlock = (book.getType().getCoverType().getType() != 1) && book.getType().includeCoverWithBookBlock();

        ListModel container = editor.getPages();

        pages = new Vector(container.getSize());

        // Stores the clone of each editor page rather than the editor's instance, keeping the same
        // order and indices.
        for (int i = 0; i < container.getSize(); i++)
        {
            EditorPage page = (EditorPage) container.getElementAt(i);
            pages.add(i,page.clone());
        }
    }

	public void setPrintingType(int type)
	{
		printOption = type;
	}

    /**
     * Return width of cover spine in screen pixels
     * @param book Book
     * @return int
     */
    public static int getSpineWidth(Book book, boolean book_cover)
    {
        // The page count passed on leaves out the first and last page entries, which belong on the
        // cover.
        return getSpineWidth(book.getType(), book_cover, book.getPages().size() - 2);
    }

    /**
     * Return width of cover spine in screen pixels
     * @param book Book
     * @return int
     */
    public static int getSpineWidth(Book book)
    {
        return getSpineWidth(book, false);
    }

    /**
     * Unlike the static overloads, this counts pages with getActualPageCount, so a nonzero
     * printOption halves the count that feeds the spine width.
     */
    public int getSpineWidth(BookType bookType, boolean book_cover)
    {
        return getSpineWidth(bookType, book_cover, getActualPageCount());
    }


    /**
     * Return width of cover spine in screen pixels
     * @param bookType book type
     * @return int
     */
    public static int getSpineWidth(BookType bookType, boolean book_cover, int numPfPages)
    {
        // Without a cover the width is only the book type's gutter offset; with a cover the book
        // type derives it from the page count.
        if (!book_cover)
            return bookType.getGutterOffset();
        
        return bookType.getSpineWidth(numPfPages);
    }

    /**
     * Return width of cover spine in screen pixels
     * @return int
     */
    public int getSpineWidth()
    {
    	return getSpineWidth(false);
    }
    
    /**
     * Return width of cover spine in screen pixels
     * @return int
     */
    public int getSpineWidth(boolean book_cover)
    {
        return getSpineWidth(book.getType(), book_cover);
    }

    /**
     * Return cover bleed
     * @return int
     */
    public static int getCoverBleed()
    {
        return SizeCalculator.getInstance().getCoverBleed();
    }
    
    /**
     * Return number of physical facing pages a book may have
     * 
     * Divided by 2 if we can print two book pages on one Printer
     * 
     * @return int
     */
    public int getActualPageCount()
    {
    	// Example: 22 page entries give 20 with printOption 0 and 10 with 1 or 2, since the first
    	// and last entries are left out.
    	return printOption == 0 ? pages.size() - 2 : (pages.size() - 2)/2;
    }

    
    public void setListener(DLPrintable.Listener listener)
    {
        this.listener = listener;
    }

	public void setPageFormat(PageFormat _pageFormat)
	{
		// Book orientation overrides the orientation of the passed format
		int bookOrentation  = book.getType().getOrientation();
		// Orientation 2 forces landscape and 1 forces portrait; any other value leaves the passed
		// format's orientation as it is. The passed object itself is changed and then kept.
		if(bookOrentation == 2){
			_pageFormat.setOrientation(PageFormat.LANDSCAPE);
		} else if(bookOrentation == 1){
			_pageFormat.setOrientation(PageFormat.PORTRAIT);
		}
		pageFormat = _pageFormat;
	}
	
	/**
	 * Returns the current page format, creating one for the corrected book size if none is set
	 */
	public PageFormat getActualPageFormat(){
		// Building a format here also stores it in the field through createPageFormat, so later
		// calls return that same object.
		return (pageFormat == null) ? createPageFormat(true) : pageFormat;
	}

	public Printable getPrintable()
    {
        return this;
    }

    public boolean prePrinting(JFrame parent, boolean fullPrinting)
    {
        // The flag decides later whether print draws the proof tag on each page.
        allowFullPrinting = fullPrinting;
        BaseDrawingPanel.cleanSomeMemory();
        return true;
    }

    public boolean postPrinting()
    {
        // Dropping the cached buffer lets its memory go after a run; the method always reports
        // false.
        cacheImage = null;
        return false;
    }

    public boolean printingCanceled()
    {
        return canceled;
    }

	public PageFormat getPageFormat(boolean autoEdit, boolean isEnlargable)
	{
		return (pageFormat == null) ? createPageFormat(true) : pageFormat;
	}

    public Rectangle[] getCoverPagePages()
    {
        Rectangle[] result  = new Rectangle[2];

        float width = (float)SizeCalculator.getInstance().translateToScreen(book.getType().getWidth());
        float heighgt = (float)SizeCalculator.getInstance().translateToScreen(book.getType().getHeight());

       
        result[0] = new Rectangle(0, 0, (int)width, (int)heighgt);
        result[1] = new Rectangle(0,0, (int)width, (int)heighgt);

        // The two page rectangles sit side by side with the spine between them, shifted by the
        // cover bleed and raised 9 pixels. Example: bleed 10, page width 500 and spine 20 put the
        // left page at x=10 and the right one at x=530, both at y=1.
        result[0].translate(getCoverBleed(), getCoverBleed() - 9);
        result[1].translate(getCoverBleed() + getSpineWidth(true) + result[0].width, getCoverBleed() -9);
        return result;
    }

    public PageFormat getCoverPageFormat()
    {
        PageFormat bookPage = createPageFormat(false);
        PageFormat coverFormat = new PageFormat();
        coverFormat.setOrientation(bookPage.getOrientation());

        Paper paper = new Paper();
        float coverWidth = book.getType().getCoverType().getCoverWidth();;
        float coverHeight = book.getType().getCoverType().getCoverHeight();

        // Cover dimensions from the cover type are used only when both are positive. Otherwise the
        // sheet is two page widths plus the spine plus bleed on both sides, and its height is the
        // page height plus two bleeds less 18, matching the 9-pixel raise in getCoverPagePages.
        // Example: width 500, height 700, spine 20, bleed 10 gives 1040 by 702.
        if (coverWidth>0 && coverHeight>0)
        {
            coverWidth = (float)SizeCalculator.getInstance().translateToScreen(coverWidth);
            coverHeight = (float)SizeCalculator.getInstance().translateToScreen(coverHeight);
        }
        else
        {
            float width = (float)SizeCalculator.getInstance().translateToScreen(book.getType().getWidth());
        	float heighgt = (float)SizeCalculator.getInstance().translateToScreen(book.getType().getHeight());
        	coverWidth = width + width + getSpineWidth(true) + getCoverBleed() + getCoverBleed();
        	coverHeight = heighgt + getCoverBleed() + getCoverBleed() - 18;
        }

        paper.setSize(coverWidth, coverHeight);

        coverFormat.setPaper(paper);

        return coverFormat;
    }

    public int printCoverPage(Graphics g, PageFormat pageFormat)
    {
        //page formats

        PageFormat bookPage = createPageFormat(false);
        PageFormat corectedBookPage = createPageFormat(true);

        int spineWidth = getSpineWidth(true);
        Point pageBleed = ((EditorPage) pages.get(0)).getPageBasedBleed();

        // Centres the two pages plus the spine on the passed format. Example: format width 1100,
        // page width 500 and spine 20 give an xOffset of 40.
        int xOffset = (int)((pageFormat.getWidth() - (bookPage.getWidth() + bookPage.getWidth() + spineWidth))/2);
        int yOffset = (int)((pageFormat.getHeight() - bookPage.getHeight())/2);

        // Scales the drawing by the larger of the width and height ratios of plain to corrected
        // book size, so the page covers its area on both axes.
        double scale = Math.max(bookPage.getWidth()/corectedBookPage.getWidth(), bookPage.getHeight()/corectedBookPage.getHeight());

        EditorPage page = null;

        AffineTransform saveAT = ((Graphics2D)g).getTransform();
        // Extends the clip one bleed past the top and left edges. The saved transform and clip are
        // restored at the end, so the caller's Graphics comes back unchanged.
        Shape svClip = ((Graphics2D)g).getClip();
        ((Graphics2D)g).setClip(-getCoverBleed(), -getCoverBleed(), (int)pageFormat.getWidth()+ getCoverBleed(),
            (int)pageFormat.getHeight() +getCoverBleed());

        //*** print first page on the right side of the spine
        g.translate(xOffset + (int)bookPage.getWidth() + spineWidth, yOffset);
        // The first entry goes right of the spine, shifted back by the first page's bleed so its
        // trimmed area lines up with the offset.
        g.translate(-pageBleed.x, -pageBleed.y);
        ((Graphics2D)g).scale(scale,scale);

        page = (EditorPage) ((EditorPage) pages.get(0)).clone();
        page.print(g);

        ((Graphics2D)g).setTransform(saveAT);

        //*** print last page on the left side of the spine
        g.translate(xOffset, yOffset);
        g.translate(-pageBleed.x, -pageBleed.y);
        ((Graphics2D)g).scale(scale,scale);
        ((Graphics2D)g).clipRect(0, 0, (int)bookPage.getWidth(), (int)bookPage.getHeight());

        page = (EditorPage) ((EditorPage) pages.get(pages.size() - 1)).clone();
        // The last entry is drawn to the left of the spine, clipped to one page. Its background
        // images are taken off before drawing and put back afterwards on the clone.
        Component[] tempBG = page.getBackgroundImageList();
        page.setBackgroundImage(null);
        page.print(g);
        page.restoreBackgroundImage(tempBG);

        ((Graphics2D)g).setClip(svClip);

        ((Graphics2D)g).setTransform(saveAT);

        return PAGE_EXISTS;
    }

    private int getActualPagesToPrint()
    {
    	// With the cover in the block, two blanks are added to all entries; otherwise the first
    	// and last entries are dropped. Example: 22 entries give 24 or 20 printer pages, halved
    	// when printOption is nonzero.
    	int p = includeBookCoverWithBookBlock ? pages.size() + 2 : pages.size() - 2;
    	return printOption == 0 ? p : p / 2;
    }

    private int getPageToPrintIndex(int pageIndex)
    {
        // Without the cover in the block, printer page 0 maps to entry 1, so the first entry is
        // skipped.
        int result = pageIndex +1;

        if (includeBookCoverWithBookBlock)
        {
            // Example with 6 entries and the cover in the block (8 printer pages): indices 0 to 7
            // map to entry 0, blank, 1, 2, 3, 4, blank, 5.
            if (pageIndex==0)
                result = pageIndex;
            else if (pageIndex==1)
                result = kEmptyPage;
            else if (pageIndex==getActualPagesToPrint()-2)
            	result = kEmptyPage;
            else if (pageIndex==getActualPagesToPrint()-1)
                result =  pageIndex-2;
            else
                result =  pageIndex-1;
        }
        
        // A kEmptyPage result is kept as is, so split printing with the cover in the block still
        // reaches the blank-page branch.
        if (printOption == 1 && result != kEmptyPage){
        	// Option 1 maps 1, 2, 3 to entries 1, 3, 5, and option 2 maps them to 2, 4, 6, so the
        	// two passes between them cover alternate entries.
        	result = result * 2 - 1;
        } else if (printOption == 2 && result != kEmptyPage){
        	result = result * 2;
        }

        return result;
    }

    public void printeEmptyPage(Graphics g, boolean firstPage) {
		try {
			// Ads are drawn only on Graphics2D targets that are not PDF graphics; on PDF output
			// the blank page stays empty.
			if (g instanceof Graphics2D && !(g instanceof PdfGraphics2D)) {

				// look for ads.xml
				File ads = new File(PrivateLabelManager.getPLBase(), "ads.xml");
				PhotoBookApp
						.getLogger()
						.info("PrintableBook: looking for ads.xml " + ads.getAbsolutePath() + " - file exists? = " + ads.exists());
				if (ads.exists()) {
					// lookup product id
					MySettings map = MySettings.factoryMethod();
					// Looks up the "ads" map, then the entry keyed by "PID" plus the product id,
					// then its "front" or "back" file name. A missing map at any step leaves the
					// page blank.
					map.load(ads);
					Map aMap = (Map) map.get("ads");
					if (aMap != null) {
						String pid = "PID" + getBook().getProduct().getProduct_id();
						Map pMap = (Map) aMap.get(pid);
						if (pMap != null) {
							String fileName = (String) pMap.get(firstPage ? "front" : "back");
							File ad = new File(PrivateLabelManager.getPLBase(), fileName);
							if (ad.exists() && Imaging.isSupportedImageType(ad)) {
								// render full bk img to g2d
								BufferedImage image = Imaging.getBufferedImage(ad);
								
								int width = SizeCalculator.getInstance().translateToScreen(book.getType().getCorrectedWidth());
								int height = SizeCalculator.getInstance().translateToScreen(book.getType().getCorrectedHeight());
								// Stretches the ad image to the corrected book size at the origin,
								// with white behind any transparent pixels.
								g.drawImage(image, 0, 0, width, height, 0, 0, image.getWidth(), image.getHeight(), Color.white, null);
							}
						}
					}
				}
			}

		} catch (Exception ee) {
			// Any failure while reading the settings or the image is logged and swallowed, so the
			// print run goes on with a blank page.
			Debug.debug(ee);
		}
	}
    
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {

        // Past the last printer page the method returns NO_SUCH_PAGE, which tells the print job
        // that the document has ended.
        if (pageIndex < getActualPagesToPrint())
        {
        	// Index in array of pages container
            int realPageIndex = getPageToPrintIndex(pageIndex);
            
            // Blank page
            if (realPageIndex == kEmptyPage){
                // Printer page 1 is the blank right after the front entry when the cover is in the
                // block, so it gets the front ad; any other blank gets the back ad.
                printeEmptyPage(g, pageIndex == 1);
                PhotoBookApp.getLogger().info("_Printing page #" + realPageIndex);
                return PAGE_EXISTS;
            } 

            EditorPage page = (EditorPage) ((EditorPage) pages.get(realPageIndex)).clone();
            
            // Returns true only when the listener reports a cancel; without a listener printing
            // goes on.
            canceled = UpdateProgressMonitor(realPageIndex);
            if (!canceled)
            {
                int width = SizeCalculator.getInstance().translateToScreen(book.getType().getCorrectedWidth());
            	int height = SizeCalculator.getInstance().translateToScreen(book.getType().getCorrectedHeight());

                AffineTransform svTransform = ((Graphics2D)g).getTransform();
				// Centres the corrected-size page horizontally on the format; the vertical
				// centring is applied in the translate below.
				int facingPageShift = (int) ((pageFormat.getWidth() - width) / 2);

				// Shift alternating pages by the bleed value when printing to PDF
				if (book.getType().getShiftFacingPagesToCenter() && g instanceof DLPdfGraphics2D) {
					// For PDF output of book types that shift facing pages, even printer pages
					// move left and odd pages move right by the bleed value instead of being
					// centred.
					facingPageShift = (pageIndex % 2) == 0 ? -PrivateLabelManager.getBleedValue() : PrivateLabelManager.getBleedValue();
				}
                g.translate(facingPageShift, (int) ((pageFormat.getHeight() - height) / 2));
                
                page.print(g);

                // Without full printing, each page gets the proof tag drawn over it.
                if (!allowFullPrinting)
                    page.printProofTag(g);

                PhotoBookApp.getLogger().info("Printing page #"+realPageIndex);

                ((Graphics2D)g).setTransform(svTransform);
                return PAGE_EXISTS;
            }
            else
            {
                PhotoBookApp.getLogger().info("Printing canceled");
                // Reporting the page as missing is what stops the job after a cancel.
                return NO_SUCH_PAGE;
            }
        }
        else
        {
            PhotoBookApp.getLogger().info("Printing done");
            return NO_SUCH_PAGE;
        }
    }

    private BufferedImage getCachedImage(Dimension size, double scaling)
    {
        int w = (int)(size.getWidth()*scaling) ;
        int h = (int)(size.getHeight()*scaling);

        // A new buffer is made only when none exists or the scaled size differs. Example: a 400 by
        // 300 page at scaling 2 needs 800 by 600, and callers asking for one size get the same
        // buffer.
        if (cacheImage == null || cacheImage.getWidth() != w || cacheImage.getHeight() != h)
        {
            cacheImage =  new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        }

        return cacheImage;
    }

    public BufferedImage getScreenDump(int pageIndex, boolean doFrame, double scaling)
    {
        canceled = UpdateProgressMonitor(pageIndex);
        if (!canceled)
        {
            // Uses pageIndex directly as an entry index, without the printing map. Returns null
            // when canceled or when the index is past the end.
            if (pages.size() > pageIndex)
            {
                EditorPage page = (EditorPage) pages.get(pageIndex);

                // The offset returned here must be passed back to restoreBackgroundAfterExport
                // once rendering is done.
                int offset = page.setBackgroundBeforeExport();

                BufferedImage image = page.getAsPrintQualityBufferedImage(getCachedImage(page.getNonZoomSize(), scaling), scaling);

                page.restoreBackgroundAfterExport(offset);

                return image;
            }
        }
        return null;
    }

    public int getPrefferedScreenDumpIndex()
    {
    	// With cover type 1 the preferred preview is entry 1 rather than entry 0.
    	if (book.getType().getCoverType().getType() == 1)
    		return 1;
    	 return 0;
    }

    
	private PageFormat createPageFormat(boolean corectedSize)
	{
		PageFormat format = new PageFormat();
		// Orientations 1, 2 and 3 give portrait; any other value keeps landscape.
		int orientation = PageFormat.LANDSCAPE;
		switch (book.getType().getOrientation())
		{
			case 1:
				orientation = PageFormat.PORTRAIT;
				break;
			case 2:
			case 3:
				orientation = PageFormat.PORTRAIT;
				break;
		}
		format.setOrientation(orientation);
		Paper paper = new Paper();

		int width = 0;
		int height = 0;
		if(corectedSize){
        	width = SizeCalculator.getInstance().translateToScreen(book.getType().getCorrectedWidth());
    		height = SizeCalculator.getInstance().translateToScreen(book.getType().getCorrectedHeight());
		} else {
        	width = SizeCalculator.getInstance().translateToScreen(book.getType().getWidth());
    		height = SizeCalculator.getInstance().translateToScreen(book.getType().getHeight());			
		}
    	
	    paper.setSize(width, height);
	    // The imageable area is the whole paper, so the format has no margins.
	    paper.setImageableArea(0, 0, width, height);

		format.setPaper(paper);

		// Stores a corrected-size format as the current one only when none is set, so later
		// getPageFormat calls return it instead of building a fresh one.
		if (pageFormat == null && corectedSize)
			pageFormat = format;
		return format;
	}
	
    /**
     * Update Progress Monitor
     * @param i Page index
     * @return boolean - returns true if monitor was cancelled
     */
    protected boolean UpdateProgressMonitor(int i)
    {
        // Without a listener there is no progress reporting, and printing is never canceled from
        // here.
        if (listener == null)
            return false;

        return listener.setProgress(i);
    }
    
    /**
     * Get Project Name, or the untitled book name if the project has none
     * @return project name
     */
    public String getProjectName()
    {
		// The main window must be a MainWindow whose project is not null, or the cast or the
		// getName call fails.
		String bookName = ((MainWindow) UIContext.getInstance().getMainWindow()).getProject().getName();
		if (bookName == null)
			bookName = Messages.getString("BOOK_NEW_UNTITLED"); //$NON-NLS-1$
		return bookName;
    }

	public Book getBook()
	{
		return book;
	}
}
