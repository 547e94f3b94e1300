/*
 * Serves as a single shared source of on-screen sizes for the editor. When the class loads, it
 * builds preferred, minimum and maximum window and panel sizes from the screen size. After that,
 * it converts page measurements between storage units and screen pixels. Page dimensions come from
 * the current book type, which callers must set through setBookType before any page, proportion or
 * gutter method is used. Storage values are multiplied by the resolution (72 unless changed) to
 * get pixels, and divided by it to go back. The bleed and gutter helpers widen or narrow
 * rectangles and widths by cover and spine margins.
 */
package com.bridevik.photobook.util;

import com.dordefen.shared.util.MyGeometry2;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.printControlers.PDFPrinting;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.output.PrintableBook;
import com.bridevik.utils.porting.Porting;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * Set of methods for user interface dimensions calculations
 * 
 */
public class SizeCalculator {

	/**
	 * Created eagerly when the class loads, so the constructor reads the screen size only once;
	 * getInstance just returns this object.
	 */
	private static SizeCalculator instance = new SizeCalculator(); // singleton
	private MyGeometry2 geometry = null;

	/**
	 * Pixels per storage unit, used by translateToScreen, translateToStorage and the screen page
	 * sizes; with 72, a value of 2.5 becomes 180 pixels and 180 maps back to 2.5.
	 */
	private int resolution = 72;

	/**
	 * Null until setBookType is called; getPageWidth, getPageHeight and the gutter methods all
	 * read it.
	 */
	private BookType bookType;

	private Dimension screenSize;
	/**
	 * Keyed by component name strings such as "MainWindow"; raw maps whose Dimension values are
	 * cast back on lookup.
	 */
	private HashMap prefSizes;
	private HashMap minSizes;
	private HashMap maxSizes;
	
	/**
	 * Read once when the singleton is built; adjustCoverBoundsForBleed adds it to every side.
	 */
	public final int coverBleed = PrivateLabelManager.getCoverBleedValue();

	private final int thumbnailHeight = 72;
	
	/*
	 * Singleton
	 */
	private SizeCalculator() {
		super();

		geometry = new MyGeometry2();
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Must come after the screen size lookup, since every stored size is derived from it.
		initComponentSizes();
	}

	public static synchronized SizeCalculator getInstance() {
		return instance;
	}

	/**
	 * Initalizes dimensions of the Main Window and all components on it.
	 */
	private void initComponentSizes() {
		prefSizes = new HashMap();
		minSizes = new HashMap();
		maxSizes = new HashMap();
		
		// The preferred window is 90% of the screen, the minimum 70% and the maximum the screen
		// less 5 pixels; on a 1920x1080 screen that gives 1728x972, 1344x756 and 1915x1075, each
		// fraction truncated by intValue.
		Dimension mainWindow = new Dimension(new Double(screenSize.width * 0.9).intValue(), new Double(screenSize.height * 0.9).intValue());
		prefSizes.put("MainWindow", mainWindow);
		Dimension minMainWindow = new Dimension(new Double(screenSize.width * 0.7).intValue(), new Double(screenSize.height * 0.7).intValue());
		minSizes.put("MainWindow", minMainWindow);
		Dimension maxMainWindow = new Dimension(screenSize.width - 5, screenSize.height - 5);
		maxSizes.put("MainWindow", maxMainWindow);
				
		Dimension topPanel = new Dimension(mainWindow.width, 143);
		prefSizes.put("TopPanel", topPanel);
		Dimension minTopPanel = new Dimension(minMainWindow.width, 143);
		minSizes.put("TopPanel", minTopPanel);
		Dimension maxTopPanel = new Dimension(maxMainWindow.width, 143);
		maxSizes.put("TopPanel", maxTopPanel);
		
		Dimension toolBar = new Dimension(mainWindow.width, 30);
		prefSizes.put("Toolbar", toolBar);
		Dimension minToolBar = new Dimension(minMainWindow.width, 30);
		minSizes.put("Toolbar", minToolBar);
		Dimension maxToolBar = new Dimension(maxMainWindow.width, 30);
		maxSizes.put("Toolbar", maxToolBar);
		
		// The preferred bottom height depends on the platform code from Porting (184 when it is 1,
		// otherwise 152), while the minimum and maximum stay at 152.
		Dimension bottomPanel = new Dimension(mainWindow.width, Porting.getPorting().getPlatform() == 1 ? 184 : 152);
		prefSizes.put("BottomPanel", bottomPanel);
		Dimension minBottomPanel = new Dimension(minMainWindow.width, 152);
		minSizes.put("BottomPanel", minBottomPanel);
		Dimension maxBottomPanel = new Dimension(maxMainWindow.width, 152);
		maxSizes.put("BottomPanel", maxBottomPanel);
		
		Dimension statusBar = new Dimension(mainWindow.width, 24);
		prefSizes.put("StatusBar", statusBar);
		Dimension minStatusBar = new Dimension(minMainWindow.width, 24);
		minSizes.put("StatusBar", minStatusBar);
		Dimension maxStatusBar = new Dimension(maxMainWindow.width, 24);
		maxSizes.put("StatusBar", maxStatusBar);
		
		// The preferred centre height is what remains after the top and bottom panels: with the
		// 972 example and a 152 bottom, 972 - (143 + 152) = 677. The minimum instead takes the
		// whole minimum window size.
		Dimension centerPanel = new Dimension(mainWindow.width, new Double(mainWindow.height - (topPanel.getHeight() + bottomPanel.getHeight())).intValue());
		prefSizes.put("CenterPanel", centerPanel);
		Dimension minCenterPanel = new Dimension(minMainWindow.width, minMainWindow.height);
		minSizes.put("CenterPanel", minCenterPanel);
		Dimension maxCenterPanel = new Dimension(maxMainWindow.width,	new Double(maxMainWindow.height - (maxTopPanel.getHeight() + maxBottomPanel.getHeight())).intValue());
		maxSizes.put("CenterPanel", maxCenterPanel);
		
		// These four margins and the edit area are stored only as preferred sizes, so the min and
		// max getters return null for them.
		Dimension centerPanelTop = new Dimension(mainWindow.width, 36);
		prefSizes.put("CenterPanelTop", centerPanelTop);
		Dimension centerPanelBottom = new Dimension(mainWindow.width, 36);
		prefSizes.put("CenterPanelBottom", centerPanelBottom);
		Dimension centerPanelLeft = new Dimension(36, centerPanel.height);
		prefSizes.put("CenterPanelLeft", centerPanelLeft);
		Dimension centerPanelRight = new Dimension(36, centerPanel.height);
		prefSizes.put("CenterPanelRight", centerPanelRight);
		
		// The edit area is the centre panel less the 36-pixel margins on each side: 1728 - 72 =
		// 1656 wide and 677 - 72 = 605 high in the example above.
		Dimension editArea = new Dimension(centerPanel.width - (centerPanelLeft.width + centerPanelRight.width), centerPanel.height - (centerPanelTop.height + centerPanelBottom.height));
		prefSizes.put("EditArea", editArea);
	}
	
	/**
	 * @return bleed width (in pixels) to use when editing cover 
	 */
	public int getCoverBleed() {
		return coverBleed;
	}
	
	/**
	 * Returns null for any name not put in by initComponentSizes.
	 */
	public Dimension getComponentSize(String componentName) {
		return (Dimension) prefSizes.get(componentName);
	}
	
	public Dimension getMinComponentSize(String componentName) {
		return (Dimension) minSizes.get(componentName);
	}
	
	public Dimension getMaxComponentSize(String componentName) {
		return (Dimension) maxSizes.get(componentName);
	}

	public Rectangle fill(Dimension src, Rectangle limits) {
		return geometry.fill(src, limits);
	}
	
	/**
	 * Height is the width divided by the page's width-to-height ratio, truncated; with a ratio of
	 * 1.25, an input of 500 gives 400. Needs the book type to be set.
	 */
	public Dimension calcSizeByWidth(int width) {
		Dimension d = new Dimension();
		d.width = width;
		d.height = new Float(d.width / getPageProportions()).intValue();
		return d;
	}
	public Dimension calcSizeByHeight(int height) {
		Dimension d = new Dimension();
		d.height = height;
		d.width = new Float(d.height * getPageProportions()).intValue();
		return d;
	}
	
	public float getPageProportions() {
		return getPageWidth() / getPageHeight();
	}
	
	public int getResolution() {
		return instance.resolution;
	}
	
	public void setResolution(int resolution) {
		instance.resolution = resolution;
	}
	
	public float getPageHeight() {
		return instance.bookType.getCorrectedHeight();
	}

	public float getPageWidth() {
		return instance.bookType.getCorrectedWidth();
	}
	
	public int getScreenPageWidth() {
		return new Float(getPageWidth() * resolution).intValue();	
	}
	
	public int getScreenPageHeight() {
		return new Float(instance.getPageHeight() * resolution).intValue();
	}

	public Rectangle2D.Float scaleRectToFillTarget(Rectangle2D.Float src, Rectangle target) {
		float width_ratio = (float) target.width / src.width;
		float height_ratio = (float) target.height / src.height;
		// Taking the larger ratio makes the result cover the whole target and overflow on one
		// axis: a 200x100 source into a 100x100 target uses ratio 1, giving 200x100 placed at x =
		// -50, y = 0.
		float useRatio = (width_ratio > height_ratio) ? width_ratio : height_ratio;
		Rectangle2D.Float result = new Rectangle2D.Float(0, 0, src.width * useRatio, src.height * useRatio);
		result = centerRectOnRect(result, target);
		return result;
	}
	
    public final Rectangle2D.Float centerRectOnRect(Rectangle2D.Float src, Rectangle target) {
    	// The centre is computed in floats, so odd target sizes give half-pixel positions.
    	float old_center_x = target.x + target.width / 2f;
    	float old_center_y = target.y + target.height / 2f;
		return new Rectangle2D.Float(old_center_x - src.width / 2f, old_center_y - src.height / 2f, src.width, src.height);
    }
    

    /**
     * Places a rectangle of the size of src so that it is centered on the target's center.
     * @param src
     * @param target
     * @return a rectangle that is centered on target's pivot point (center).
     */
    public Rectangle centerOn(Dimension src, Rectangle target) {
    	return geometry.centerOn(src, target);
    }
 
	
	/**
	 * Translates given size to screen according to current resolution 
	 * @param value
	 * @return
	 */
	public int translateToScreen(float value) {
		return new Float(value * resolution).intValue();
	}
	
	/**
	 * Translates the given value to the real screen units, using the DPI value of the current screen.
	 * @param value
	 * @return
	 */
	public int translateToActualScreen(float value) {
		// Queries the screen DPI on each call and ignores the resolution field, unlike
		// translateToScreen.
		int actualResolution = Toolkit.getDefaultToolkit().getScreenResolution();
		return new Float(value * actualResolution).intValue();
	}
	
	/**
	 * Translates given value to storage units mesure.
	 * Using saved resulition info
	 * @param value
	 * @return
	 */
	public float translateToStorage(float value){
		return value/instance.resolution;
	}
	
	/**
	 * Increse current rectangle by 2 * bleed effective width (specific to PDFPrinting class)
	 * @param bounds
	 * @return
	 */
	public Rectangle adjustBoundsForBleed(Rectangle bounds){
		Rectangle result = new Rectangle(bounds);
		// grow widens each side, so width and height increase by twice kBleed and the origin moves
		// up and left by kBleed.
		result.grow(PDFPrinting.kBleed, PDFPrinting.kBleed);
		return result;
	}
	
	public Rectangle adjustBoundsForBleed(Dimension d) {
		Rectangle r = new Rectangle(d);
		return adjustBoundsForBleed(r);
	}
	
	public Rectangle adjustCoverBoundsForBleed(Rectangle bounds){
		Rectangle result = new Rectangle(bounds);
		result.grow(coverBleed, coverBleed);
		// Adds nine more pixels per side on top of the cover bleed, so a cover grows by 2 *
		// (coverBleed + 9) in each direction.
		result.grow(9, 9);
		return result;
	}
	
	public Rectangle adjustCoverBoundsForBleed(Dimension d) {
		Rectangle r = new Rectangle(d);
		return adjustCoverBoundsForBleed(r);
	}
	
	public Dimension adjustSizeForGutter(Dimension size) {
		// Changes the passed Dimension in place and returns that same object. Half the spine width
		// comes from a right shift, so an odd width rounds down; for example, 37 becomes 18.
		size.setSize(size.getWidth() - (PrintableBook.getSpineWidth(bookType, false, 0) >> 1), size.getHeight());
		return size;		
	}
	
	public float adjustWidthForGutter(float width) {
		// Half the spine width is converted to storage units by float division by 72 before subtracting.
		return width - (PrintableBook.getSpineWidth(bookType, false, 0) >> 1)/72f;
	}
	
	public int getGutterWidth() {
		return (PrintableBook.getSpineWidth(bookType, false, 0) >> 1);
	}
	
	public int getScaledGutterWidth(AffineTransform t) {
		// Scales the half-spine width by the transform's horizontal scale only, then truncates the
		// result.
		return new Double((PrintableBook.getSpineWidth(bookType, false, 0) >> 1) * t.getScaleX()).intValue();
	}
	
	public int getScaledGutterWidth(double ratio) {
		return new Double((PrintableBook.getSpineWidth(bookType, false, 0) >> 1) * ratio).intValue();
	}

	public int getThumbnailHeight() {
		return thumbnailHeight;
	}
	
	public BookType getBookType() {
		return instance.bookType;
	}
	
	/**
	 * Must be called before any page size, proportion or gutter method, since they all dereference
	 * the book type.
	 */
	public void setBookType(BookType bookType) {
		instance.bookType = bookType;
	}
	
}
