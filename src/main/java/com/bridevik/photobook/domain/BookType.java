package com.bridevik.photobook.domain;

import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.Product;

import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A book template type: page limits, physical size, cover and spine settings, and the products
 * offered for it. Fields start at the *_NOT_SET sentinels so getCustomizations can tell set values
 * from defaults.
 */
public class BookType
{
	public static final int UNDEFINED = 0;
	public static final int PORTRAIT = 1;
	public static final int LANDSCAPE = 2;
	public static final int SQUARE = 3;

	public static final boolean DEFAULT_FACING_PAGES_SHIFT = false;

	public static final int BASE = 0;
	public static final int DERIVED = 1;

	public static final int ENGLISH_UNITS = 0;
	public static final int METRIC_UNITS = 1;

	/**
	 * Centimetres to inches: a width of 30 cm reads back as 30 * 0.39370078, about 11.81 inches.
	 */
	public static final float METRIC_TO_ENGLISH = 0.39370078F;
	public static final float BASE_SHORT_DIMENSION = 8.5F;
	public static final float BASE_LONG_DIMENSION = 11F;

	public static final float DEFAULT_SCALE = 1.0F;
	public static final float DEFAULT_SCALE_X = 1.0F;
	public static final float DEFAULT_SCALE_Y = 1.0F;

	public static final int MAX_PICS_PER_PAGE_UNLIMITED = -1;
	public static final int MAX_PICS_PER_PAGE_DEFAULT = 5;

	public static final int INT_VALUE_NOT_SET = -1;
    /**
     * Sentinel compared with != in getCustomizations, so a field set to exactly -1 is treated as
     * unset and dropped from the map.
     */
    public static final float FLOAT_VALUE_NOT_SET = -1f;
   	/**
   	 * Equal to false, so an unset boolean cannot be told apart from one set to false.
   	 */
   	public static final boolean BOOLEAN_VALUE_NOT_SET = false;
    public static final String STRING_VALUE_NOT_SET = null;

	public static final int BOOK_OUTPUT_TYPE_PDF = 1;
	public static final int BOOK_OUTPUT_TYPE_JPEG = 2;
	
	private String id = STRING_VALUE_NOT_SET;

	private int numOfPages = INT_VALUE_NOT_SET;
	private int maxPages = INT_VALUE_NOT_SET;
	private int minPages = INT_VALUE_NOT_SET;
	private int maxPicsPerPage = INT_VALUE_NOT_SET;
	private int pageIncrement = INT_VALUE_NOT_SET;
	private int orientation = UNDEFINED;

	private CoverType coverType = null;
	private FirstPageType firstPageType = null;

	private float height = FLOAT_VALUE_NOT_SET;
	private float displayedHeight = FLOAT_VALUE_NOT_SET;
	private float width = FLOAT_VALUE_NOT_SET;
	private float displayedWidth = FLOAT_VALUE_NOT_SET;
	private float sizeCorrection = FLOAT_VALUE_NOT_SET;
	private int gutterOffset = INT_VALUE_NOT_SET;

	private boolean includeCoverWithBookBlock = false;

    private Spine spine = new Spine();

	private boolean shiftFacingPagesToCenter = DEFAULT_FACING_PAGES_SHIFT;

	private int type = BASE;
	private float scale = DEFAULT_SCALE;
	/**
	 * Transient, so scaleX and scaleY are lost on Java serialization and restore as 0 rather than
	 * 1, because field initializers do not run on deserialization.
	 */
	private transient float scaleX = DEFAULT_SCALE_X;
	private transient float scaleY = DEFAULT_SCALE_Y;
	private String description = STRING_VALUE_NOT_SET;
	private int units = ENGLISH_UNITS;
	private boolean nlsSupported = false;
	private Vector<TemplateLink> templateLinks = null;
	private String productFamily = STRING_VALUE_NOT_SET;	
	private Product product = BridevikConstants.kProduct_PhotoBook_85x11_Portrait;
	private Vector<BookProduct> products = new Vector<BookProduct>();
    private int bookOutputType = BOOK_OUTPUT_TYPE_PDF;
    private int displayOrder = INT_VALUE_NOT_SET;

    public Product getBookProduct() {
        return product;
    }

    public void setBookProduct(Product p) {
        this.product = p;
    }
   	//	-----------------------------------------------------------------------------------------------------------------
	/**
	 * Get the numberOfPages attribute of the BookType object
	 * 
	 *@return    The numberOfPages value
	 */
	public int getNumOfPages()
	{
		return numOfPages;
	}


	/**
	 * Sets the numberOfPages attribute of the BookType object
	 * 
	 *@param  number  The new numberOfPages value
	 */
	public void setNumOfPages(int number)
	{
		numOfPages = number;
	}


	/**
	 * Gets the maximum number of pages this book can have.
	 *@return    The maximum pages value
	 */
	public int getMaxPages()
	{
		return maxPages;
	}

	/**
	 * Sets the maximum number of pages this book can have.
	 *@param  maxPages The maximum pages the book can have
	 */
	public void setMaxPages(int maxPages)
	{
		this.maxPages = maxPages;
	}

	/**
	 * Gets the minimum number of pages this book can have.
	 *@return    The minimum pages value
	 */
	public int getMinPages()
	{
		return minPages;
	}

	/**
	 * Sets the minimum number of pages this book can have.
	 *@param  minPages The minimum pages the book can have
	 */
	public void setMinPages(int minPages)
	{
		this.minPages = minPages;
	}


	/**
	 * Gets the maximum number of pictures that are allowed on one page for this book type.
	 *@return    The maximum number of pictures per page.
	 */
	public int getMaxPicsPerPage()
	{
        return maxPicsPerPage;
	}

	/**
	 * Sets the maximum number of pictures that are allowed on one page for this book type.
	 *
	 * @param maxPicsPerPage    the maximum number of pictures per page.
	 */
	public void setMaxPicsPerPage(int maxPicsPerPage) {
        this.maxPicsPerPage = maxPicsPerPage;
	}


	/**
	 * Gets the page number increment. For some book types there are restrictions
     * what the minimum page count is and also on how many pages one has to increment.
	 * For example we want minPages to be 24 and then increment by 4.
	 * <p>In this case minPages is 24 and pageIncrement is 4.
	 *@return    The pageIncrement value
	 */
	public int getPageIncrement() {
        return pageIncrement;
	}

	/**
	 * Sets the pageIncrement value for this book type. For some book types there are restrictions
	 * what the minimum page count is and also on how many pages one has to increment.
	 * For example we want minPages to be 24 and then increment by 4.
	 * <p>In this case minPages is 24 and pageIncrement is 4. It is also possible we
	 * would have a book type where minPages was 24, pageIncrement was 4 and maxPages was 36.
	 * @param pageIncrement the pageIncrement value
	 */
	public void setPageIncrement(int pageIncrement) {
        this.pageIncrement = pageIncrement;
	}

	/**
	 * Gets the height from the top of the book to the bottom of the book.
	 * @return the height of the book in inches
	 */
	public float getHeight()
	{
		// Height is stored in this type's own units; metric types are converted so callers always
		// get inches.
		return units == BookType.ENGLISH_UNITS ? getHeight(false) : getHeight(true);
	}

    /**
     * With convert true the stored value is taken as centimetres; the units field is not checked,
     * so passing true for an English type scales inches wrongly.
     */
    public float getHeight(boolean convert) {
    	float result;

        if (convert) {
            result = this.height * BookType.METRIC_TO_ENGLISH;
        }
        else
        {
        	result = height;
        }

        return result;
	}
	
	/**
	 * Sets the height from the top of the book to the bottom of the book.
	 * @param height the height of the book, in this type's units
	 */
	public void setHeight(float height)
	{
		this.height = height;
	}


	/**
	 * Gets the width of the book from the left edge to the right edge
	 * @return the width of the book in inches.
	 */
	public float getWidth()
	{
        // Same rule as getHeight: the result is in inches for either unit system.
        return units == BookType.ENGLISH_UNITS ? getWidth(false) : getWidth(true);
	}

    public float getWidth(boolean convert) {
            float result;

            if (convert) {
                result = this.width * BookType.METRIC_TO_ENGLISH;
            }
            else
            {
                result = width;
            }

            return result;
    }

    /**
	 * Sets the width of the book from the left edge to the right edge
	 * @param width the width of the book, in this type's units
	 */
	public void setWidth(float width)
	{
		this.width = width;
	}

   	/**
   	 * Gets the the orientation value for this BookType (short answer: portrait, landscape, or square).
   	 * @return this book's orientation value
   	 */
   	public int getOrientation()
   	{
		return orientation;
	}

	/**
	 * Sets the orientation value of this BookType.
	 * @param orientation the orientation value for this BookType
	 */
	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

    /**
     * Get the sizeCorrection value for this book type. This value is used to adjust
     * the sprite size and location when rendering this book type.
     *
     * @return the sizeCorrection value
     */
    public float getSizeCorrection() {
       	// An unset sizeCorrection of -1 is not filtered, so it adds to the corrected size (width
       	// 11 with -1 gives 12).
       	return units == BookType.ENGLISH_UNITS ? getSizeCorrection(false) : getSizeCorrection(true);
    }

    /**
     * Get the sizeCorrection value for this book type. This value is used to adjust
     * the sprite size and location when rendering this book type.
     *
     * @param convert If <code>true</code>, convert the value on the fly from cm to inches
     * @return the sizeCorrection value
     */
    public float getSizeCorrection(boolean convert) {
        float result;

        if (convert) {
            result = this.sizeCorrection * BookType.METRIC_TO_ENGLISH;
        }
        else
        {
            result = sizeCorrection;
        }

        return result;
    }


    /**
	 * Sets the size correction value for this book type. This value is used to adjust
	 * the sprite size and location when rendering this book type.
	 * @param sizeCorrection the sizeCorrection value
	 */
	public void setSizeCorrection(float sizeCorrection)
	{
		this.sizeCorrection = sizeCorrection;
	}

    /**
     * Returns the corrected width of this book type, which is the actual width of
     * the book that is delivered to the customer.
     *
     * @return the <code>width</code> minus the <code>sizeCorrection</code>
     */
    public float getCorrectedWidth() {
        return units == BookType.ENGLISH_UNITS ? getCorrectedWidth(false) : getCorrectedWidth(true);
    }

    /**
     * Returns the corrected width of this book type, which is the actual width of
     * the book that is delivered to the customer.
     *
     * @param convert If <code>true</code>, convert the value on the fly from cm to inches
     * @return the <code>width</code> minus the <code>sizeCorrection</code>
     */
    public float getCorrectedWidth(boolean convert) {
    	float result;

    	if (convert)
    	{
    		// Both terms are converted before subtracting; for example 30 cm minus 1 cm gives
    		// about 11.42 inches.
    		result = this.getWidth(true) - this.getSizeCorrection(true);
    	}
    	else
    	{
    		result = this.getWidth(false) - this.getSizeCorrection(false);
    	}

    	return result;
    }

    /**
     * Returns the corrected height of this book type, which is the actual height of
     * the book that is delivered to the customer.
     *
     * @return the <code>height</code> minus the <code>sizeCorrection</code>
     */
    public float getCorrectedHeight() {
        return units == BookType.ENGLISH_UNITS ? getCorrectedHeight(false) : getCorrectedHeight(true);
    }

    /**
     * Returns the corrected height of this book type, which is the actual height of
     * the book that is delivered to the customer.
     *
     * @param convert If <code>true</code>, convert the value on the fly from cm to inches
     * @return the <code>height</code> minus the <code>sizeCorrection</code>
     */
    public float getCorrectedHeight(boolean convert) {
       	float result;

    	if (convert)
    	{
    		// Same rule as getCorrectedWidth, with the height in place of the width.
    		result = this.getHeight(true) - this.getSizeCorrection(true);
    	}
    	else
    	{
    		result = this.getHeight(false) - this.getSizeCorrection(false);
    	}

    	return result;
    }

	/**
	 * Gets the baseType of the BookType (base/derived).
	 * @return the baseType for this book type
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * Sets the baseType value of this BookType (base/derived).
	 * @param type the baseType value for this BookType
	 */
	public void setType(int type)
	{
		this.type = type;
	}


	/**
	 * Gets the overall scale for this template.
	 * @return the overall scale value for this template
	 */
	public float getScale()
	{
		return scale;
	}


	/**
	 * Sets the overall scale value for this template.
	 * @param scale the overall scale value for this template
	 */
	public void setScale(float scale)
	{
		this.scale = scale;
	}


	/**
	 * Gets the horizontal scale for this template.
	 * @return the horizontal scale value for this template
	 */
	public float getScaleX()
	{
		return scaleX;
	}


	/**
	 * Sets the horizontal scale value for this template.
	 * @param scaleX    the horizontal scale value for this template
	 */
	public void setScaleX(float scaleX)
	{
		this.scaleX = scaleX;
	}


	/**
	 * Gets the vertical scale for this template.
	 * @return the vertical scale value for this template
	 */
	public float getScaleY()
	{
		return scaleY;
	}


	/**
	 * Sets the vertical scale value for this template.
	 * @param scaleY    the vertical scale value for this template
	 */
	public void setScaleY(float scaleY)
	{
		this.scaleY = scaleY;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

    public int getGutterOffset() {
        return gutterOffset;
    }

    public void setGutterOffset(int gutterOffset) {
        this.gutterOffset = gutterOffset;
    }


    /**
     * Compute the width of the spine based upon the page count.
     *
     * @param pages the page count
     *
     * @return the spine width
     */
    public int getSpineWidth(int pages) {
        // Delegates to the Spine; a null spine set through setSpine or setFromMap throws here.
        return spine.getSpineWidth(pages);
    }


    /**
     * Get the Spine object for this type.
     *
     * @return the spine
     */
    public Spine getSpine() {
        return spine;
    }


    /**
     * Set the spine object for this type.
     *
     * @param spine the spine object
     */
    public void setSpine(Spine spine) {
        this.spine = spine;
    }

    /**
     * Indicates whether or not the cover is included with the book block.
     * <p>Most book types have the cover printed separately from the pages. For
     * some book types it makes sense to include the cover in the book block
     * to get all the pages bound together. In this case we need to be able to
     * identify that the cover is actually included in the book block.
     *
     * @return <code>true</code> if the cover is printed as part of the book block,
     * <code>false</code> if the cover is printed separately from the book block.
     */
    public boolean includeCoverWithBookBlock() {
        return includeCoverWithBookBlock;
    }


    /**
     * Sets the flag that indicates whether the cover is included with the book block or not.
     * <p>Most book types have the cover printed separately from the pages. For
     * some book types it makes sense to include the cover in the book block
     * to get all the pages bound together.
     *
     * @param includeCoverWithBookBlock - <code>true</code> if the cover is printed as part of the book block,
     * <code>false</code> if the cover is printed separately from the book block.
     */
    public void setIncludeCoverWithBookBlock(boolean includeCoverWithBookBlock) {
        this.includeCoverWithBookBlock = includeCoverWithBookBlock;
    }


       /**
     * Gets the coverType for this TemplateType.
     * @return The coverType value
     */
	public CoverType getCoverType()
	{
		return coverType;
	}


	/**
	 * Sets the coverType for this TemplateType.
	 * @param cover The new coverType value
	 */
	public void setCoverType(CoverType cover)
	{
		this.coverType = cover;
	}


	/**
	 * Gets the <code>FirstPageType</code> for this <code>TemplateType</code>.  The <code>FirstPageType</code>
	 * defines some required pages that should be first in the book type.
	 * @return The firstPageType value
	 */
	public FirstPageType getFirstPageType() {
        return firstPageType;
	}

	/**
	 * Sets the <code>FirstPageType</code> for this <code>TemplateType</code>.
	 * @param firstPageType the new <code>FirstPageType</code> for this <code>TemplateType</code>
	 */
	public void setFirstPageType(FirstPageType firstPageType) {
        this.firstPageType = firstPageType;
	}
    /** english|metric **/
    public int getUnits() {
        return units;
    }

    /** english|metric **/
    public void setUnits(int units) {
        this.units = units;
    }
	public float getDisplayedHeight() {
        return displayedHeight;
	}

	public void setDisplayedHeight(float displayedHeight) {
        this.displayedHeight = displayedHeight;
	}

	public float getDisplayedWidth() {
        return displayedWidth;
	}

	public void setDisplayedWidth(float displayedWidth) {
        this.displayedWidth = displayedWidth;
	}

    public boolean isNlsSupported() {
        return nlsSupported;
    }

    public void setNlsSupported(boolean nlsSupport) {
        this.nlsSupported = nlsSupport;
    }

    public Vector<TemplateLink> getTemplateLinks() {
        return templateLinks;
    }

    public void setTemplateLinks(Vector<TemplateLink> templateLinks) {
        this.templateLinks = templateLinks;
    }

    public int getBookOutputType() {
        return bookOutputType;
    }

    public void setBookOutputType(int bookOutputType) {
        this.bookOutputType = bookOutputType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    /**
     * Returns the list of all book products associated with this book template type.
     */
   	public Vector<BookProduct> getBookProducts()
   	{
   		return products;
   	}
   	
   	
   	/**
   	 * Throws ArrayIndexOutOfBoundsException when no products are set; the first element is taken
   	 * as the default.
   	 */
   	public BookProduct getDefaultBookProduct()
   	{
   		return products.elementAt(0);
   	}
    
    public void setBookProducts(Vector<BookProduct> products) {
        this.products = products;
    }

    public String getProductFamily() {
        return productFamily;
    }

    public void setProductFamily(String productFamily) {
        this.productFamily = productFamily;
    }

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
    
    
    /**
     * Returns a scrubbed list of BookProducts from this TemplateType
     * based on the supplied ProductAttribute.  The list will be empty
     * if no BookProducts match the filter criteria.
     * 
     * @param attr
     * @return a vector of matching BookProducts
     */
    public Vector<BookProduct> filterByProductAttribute(ProductAttribute attr)
    {
    	// Keeps a product only when it has the attribute and its value equals attr, so a name
    	// match with a different value is excluded. Returns a new Vector and leaves products
    	// unchanged.
    	Vector<BookProduct> result = new Vector<BookProduct>();
    	for (BookProduct product : products)
    	{
    			if (product.contains(attr) && product.getAttribute(attr.getName()).equals(attr))
    			{
    				result.add(product);
    			}
    	}
    	return result;
    }
    
    public String toLocalizedString()
    {
    	String result = null;

    	// A non-empty description always wins over the generated text; coverType must be non-null
    	// on the fallback path or it throws.
    	if(description != null && description.length() != 0) {
    		result = description;
    	}
    	else
    	{
    		MessageFormat mf = new MessageFormat(Messages.getString("BOOK_TYPE_TO_STRING"));
    		// The argument order must match the placeholders {0} to {4} in the BOOK_TYPE_TO_STRING
    		// message.
    		Object[] args = new Object[5];

    		// orientation
    		String type = "";
    		// An UNDEFINED or unknown orientation leaves the orientation text empty.
    		switch(orientation)
    		{
    		case BookType.PORTRAIT:
    			type = Messages.getString("PORTRAIT");
    		break;
    		case BookType.LANDSCAPE:
    			type = Messages.getString("LANDSCAPE");
    		break;
    		case BookType.SQUARE:
    			type = Messages.getString("SQUARE");
    		break;
    		}
    		args[0] = type;

    		// size
    		args[1] = sizeToLocalizedString();

    		// mins
    		args[2] = getMinPages();

    		// maxs
    		args[3] = getMaxPages();

    		// cover type
    		args[4] = coverType.toLocalizedString();

    		result = mf.format(args);
    	}

    	return result;
    }

    public String sizeToLocalizedString()
    {
    	String result = null;
    	// The inch symbol is appended directly, while cm gets a leading space, for example 8.5"
    	// against 21 cm.
    	String unit = units == ENGLISH_UNITS ?
    			Messages.getString("ABBR_INCH_SYMBOL")
    			: (" " + Messages.getString("ABBR_CM"));

    	MessageFormat mf = new MessageFormat(Messages.getString("BOOK_SIZE_TO_STRING"));
    	// Numbers are formatted with the environment locale, so the decimal separator follows the
    	// user's settings.
    	NumberFormat nf = NumberFormat.getInstance(Environment.getLocale());
    	Object[] args = new Object[4];

    	// template size
    	args[0] = nf.format(getDisplayedWidth());
    	args[1] = unit;
    	args[2] = nf.format(getDisplayedHeight());
    	args[3] = unit;
    	result = mf.format(args);

    	return result;
    }

    public int compareTo(Object o) {
        // Orders book types by their display order.
        Integer thisOrder = new Integer(displayOrder);
        Integer otherOrder = new Integer(((BookType) o).getDisplayOrder());
        return thisOrder.compareTo(otherOrder);
    }

    /**
     * Only fields that differ from their not-set sentinel are written; bookOutputType is always
     * written. Keys must match those read in setFromMap.
     */
    public Map getCustomizations() {
        Map result = new HashMap();

        if (numOfPages != INT_VALUE_NOT_SET) {
            result.put("numOfPages", numOfPages);
        }

        if (maxPages != -1) {
            result.put("maxPages", maxPages);
        }

        if (minPages != -1) {
            result.put("minPages", minPages);
        }

        if (maxPicsPerPage != INT_VALUE_NOT_SET) {
            result.put("maxPicsPerPage", maxPicsPerPage);
        }

        if (pageIncrement != INT_VALUE_NOT_SET) {
            result.put("pageIncrement", pageIncrement);
        }

        if (coverType != null) {
            result.put("coverType", coverType);
        }

        if (firstPageType != null) {
            result.put("firstPageType", firstPageType);
        }

        if (sizeCorrection != FLOAT_VALUE_NOT_SET) {
            result.put("sizeCorrection", sizeCorrection);
        }

        if (gutterOffset != INT_VALUE_NOT_SET) {
            result.put("gutterOffset", gutterOffset);
        }

        if (includeCoverWithBookBlock) {
            result.put("includeCoverWithBookBlock", includeCoverWithBookBlock);
        }

        // Written whenever spine is non-null, which it is by default, so spine is normally present
        // in the map.
        if (spine != null) {
            result.put("spine", spine);
        }

        if (shiftFacingPagesToCenter) {
            result.put("shiftFacingPagesToCenter", shiftFacingPagesToCenter);
        }

        if (description != BookType.STRING_VALUE_NOT_SET) {
            result.put("description", description);
        }

        result.put("bookOutputType", bookOutputType);

        return result;

    }

    /**
     * Missing keys leave the current values in place. Values must have the boxed types cast here,
     * or a ClassCastException is thrown.
     */
    public void setFromMap(Map map) {
        if (map.get("numOfPages") != null) {
            numOfPages = ((Integer)map.get("numOfPages")).intValue();
        }

        if (map.get("maxPages") != null) {
            maxPages = ((Integer)map.get("maxPages")).intValue();
        }

        if (map.get("minPages") != null) {
            minPages = ((Integer)map.get("minPages")).intValue();
        }

        if (map.get("maxPicsPerPage") != null) {
            maxPicsPerPage = ((Integer)map.get("maxPicsPerPage")).intValue();
        }

        if (map.get("pageIncrement") != null) {
            pageIncrement = ((Integer)map.get("pageIncrement")).intValue();
        }

        if (map.get("coverType") != null) {
            coverType = (CoverType)map.get("coverType");
        }

        if (map.get("firstPageType") != null) {
            firstPageType = (FirstPageType)map.get("firstPageType");
        }

        if (map.get("sizeCorrection") != null) {
            sizeCorrection = ((Float)map.get("sizeCorrection")).floatValue();
        }

        if (map.get("gutterOffset") != null) {
            gutterOffset = ((Integer)map.get("gutterOffset")).intValue();
        }

        if (map.get("includeCoverWithBookBlock") != null) {
            includeCoverWithBookBlock = ((Boolean)map.get("includeCoverWithBookBlock")).booleanValue();
        }

        if (map.get("shiftFacingPagesToCenter") != null) {
            shiftFacingPagesToCenter = ((Boolean)map.get("shiftFacingPagesToCenter")).booleanValue();
        }

        // A bare spineWidth builds a new Spine, but a "spine" entry read next replaces it, so
        // spine takes precedence.
        if (map.get("spineWidth") != null) {
            spine = new Spine(((Integer)map.get("spineWidth")).intValue());
        }
        if (map.get("spine") != null) {
            spine = (Spine)map.get("spine");
        }

        if (map.get("description") != null) {
            description = (String)map.get("description");
        }

        if (map.get("bookOutputType") != null) {
            this.bookOutputType = ((Integer)map.get("bookOutputType")).intValue();
        }
    }

    /**
     * Inner (non-static) class, so every pair holds a reference to its BookType; its private
     * constructor means only getSizeUnitPair creates instances.
     */
    public class SizeUnitPair {
        public Rectangle2D.Float size = null;
        public String unit = null;

        private SizeUnitPair(Rectangle2D.Float size, String unit) {
            this.size = size;
            this.unit = unit;
        }

        public String toLocalizedString() {
            NumberFormat nf = NumberFormat.getInstance(Environment.getLocale());
            String result = "";
            String[] args = new String[4];

            args[0] = nf.format( size.getWidth() );
            args[1] = unit;
            args[2] = nf.format( size.getHeight() );
            args[3] = unit;

            result = MessageFormat.format(Messages.getString("WIDTH_HEIGHT"), (Object[])args);

            return result;
        }
    }

    /**
     * Uses the displayed size, not the physical width and height, with the same unit rule as
     * sizeToLocalizedString.
     */
    public SizeUnitPair getSizeUnitPair() {
        SizeUnitPair pair = null;
        Rectangle2D.Float size = new Rectangle2D.Float(0, 0, this.getDisplayedWidth(), this.getDisplayedHeight());
        String unit = this.getUnits() == ENGLISH_UNITS ? Messages.getString("ABBR_INCH_SYMBOL") : (" " + Messages.getString("ABBR_CM"));

        pair = new SizeUnitPair(size, unit);

        return pair;
    }

    public boolean getShiftFacingPagesToCenter()
    {
    	return shiftFacingPagesToCenter;
    }

    public void setShiftFacingPagesToCenter(boolean shiftFacingPagesToCenter)
    {
    	this.shiftFacingPagesToCenter = shiftFacingPagesToCenter;
    }
}
