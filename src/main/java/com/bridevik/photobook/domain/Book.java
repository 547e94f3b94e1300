package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;
import java.util.Vector;

/**
 * the Photobook object
 * 
 */
public class Book {
	// Pages is the complete set of pages from front cover through back cover
	private Vector<Page> pages = new Vector<Page>();

	private String title;

	private BookType type;

	private BookProduct product;

	private boolean isTemplate = false;

	private boolean validateOnLoad = false;

	private transient String themeName = null;

	/**
	 * Constructor.
	 */
	public Book() {

	}

	/**
	 * Constructor with a book type param.
	 * 
	 * @param type
	 *            type of book
	 */
	public Book(BookType type) {
		this.type = type;
	}

	/**
	 * Sets the pages.
	 * 
	 * @param pages
	 *            The pages to set.
	 */
	public void setPages(Vector<Page> pages) {
		this.pages = pages;
	}

	/**
	 * Gets the pages.
	 * 
	 * @return Returns the pages.
	 */
	public Vector<Page> getPages() {
		return pages;
	}

	/**
	 * Retrieves ONLY the regular pages (using pages vector)
	 * 
	 * @return regular pages
	 */
	public Vector<Page> getRegularPages() {
		// A null or empty list is returned as is, not copied.
		if (pages == null || pages.isEmpty()) {
			return pages;
		} else {
			Vector<Page> result = new Vector<Page>();
			// Skips the first and last entries, which are the covers; with one or two pages the
			// result is empty.
			for (int i = 1; i < pages.size() - 1; i++) {
				result.add(pages.elementAt(i));
			}
			return result;
		}
	}

	/**
	 * Sets the title.
	 * 
	 * @param title
	 *            The title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Gets the title.
	 * 
	 * @return Returns the title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the bookType.
	 * 
	 * @param type
	 *            The bookType to set.
	 */
	public void setType(BookType type) {
		this.type = type;
	}

	/**
	 * Gets the bookType.
	 * 
	 * @return Returns the bookType.
	 */
	public BookType getType() {
		return type;
	}

	/**
	 * Get the specified page.
	 * 
	 * @param pageNumber
	 *            page number
	 * @return the page
	 */
	public Page getPage(int pageNumber) {
		// The numbers 1001 to 1004 map to indexes 0 to 3; any other number is used directly as the
		// index.
		int index = 0;
		switch (pageNumber) {
		case 1001:
			index = 0;
			break;
		case 1002:
			index = 1;
			break;
		case 1003:
			index = 2;
			break;
		case 1004:
			index = 3;
			break;
		default:
			index = pageNumber;
			break;
		}
		// An index outside the list throws ArrayIndexOutOfBoundsException.
		return (Page) getPages().elementAt(index);
	}

	/**
	 * Sets the page.
	 * 
	 * @param page
	 *            The page to set.
	 */
	public void setPage(Page page) {
		// The page number is used as the insert position, so it must be between 0 and the current
		// size.
		getPages().add(page.getNumber(), page);
	}

	/**
	 * Gets the frontCover.
	 * 
	 * @return Returns the frontCover.
	 */
	public Page getFrontCover() {
		return (Page) getPages().firstElement();
	}

	/**
	 * Sets the frontCover.
	 * 
	 * @param frontCover
	 *            The frontCover to set.
	 */
	public void setFrontCover(Page frontCover) {
		// The front cover is always numbered 0 and always inserted at the start, shifting every
		// other page up one.
		frontCover.setNumber(Page.FRONT_COVER_NUMBER);
		frontCover.setType(Page.FRONT_COVER);
		getPages().add(0, frontCover);
	}

	/**
	 * Removes the front cover.
	 */
	public Page removeFrontCover() {
		return (Page) getPages().remove(0);
	}

	/**
	 * Gets the backCover.
	 * 
	 * @return Returns the backCover.
	 */
	public Page getBackCover() {
		return (Page) getPages().lastElement();
	}

	/**
	 * Sets the backCover.
	 * 
	 * @param page
	 *            The backCover to set.
	 */
	public void setBackCover(Page page) {
		// The back cover is numbered 1000 and appended, so it must be added after every other page
		// to stay last.
		page.setNumber(Page.BACK_COVER_NUMBER);
		page.setType(Page.BACK_COVER);
		getPages().add(getPages().size(), page);
	}

	/**
	 * removes the back cover.
	 */
	public Page removeBackCover() {
		// Removes whatever page is last, assuming it is the back cover; an empty list throws
		// NoSuchElementException.
		Page page = (Page) getPages().lastElement();
		getPages().remove(page);
		return page;
	}

	/**
	 * @return Returns the isTemplate.
	 */
	public boolean isTemplate() {
		return isTemplate;
	}

	/**
	 * @param isTemplate
	 *            The isTemplate to set.
	 */
	public void setTemplate(boolean isTemplate) {
		this.isTemplate = isTemplate;
	}

	/**
	 * @return Returns the validateOnLoad.
	 */
	public boolean isValidateOnLoad() {
		return validateOnLoad;
	}

	/**
	 * @param validateOnLoad
	 *            The validateOnLoad to set.
	 */
	public void setValidateOnLoad(boolean validateOnLoad) {
		this.validateOnLoad = validateOnLoad;
	}

	/**
	 * @return Returns the product.
	 */
	public BookProduct getProduct() {
		return product;
	}

	/**
	 * @param product
	 *            The product to set.
	 */
	public void setProduct(BookProduct product) {
		this.product = product;
	}

	/**
	 * Access the theme used on this book
	 */
	public String getThemeName() {
		return themeName;
	}

	/**
	 * Set the theme used by this book
	 */
	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "Book";
		}

		public boolean canEncode(Object o) {
			return o instanceof Book;
		}

		public Map encode(Object o) {
			MyMap map = new MyMap();
			Book book = (Book) o;
			map.put("title", book.getTitle());
			map.put("type", book.getType());
			map.put("product", book.getProduct());
			map.put("pages", book.getPages());
			map.put("isTemplate", book.isTemplate());
			// Always written as true, whatever the book currently holds, so every reloaded book is
			// validated.
			map.put("validateOnLoad", new Boolean(true));
			return map;
		}

		public Object decode(MyMap map) {
			Book book = new Book();
			book.setTitle((String) map.get("title"));
			book.setType((BookType) map.get("type"));
			BookProduct product = null;
			if (map.get("product") == null) {
				// When no product is stored, the type's default product is used; this needs a
				// stored type, otherwise it throws NullPointerException.
				product = book.getType().getDefaultBookProduct();
			} else {
				product = (BookProduct) map.get("product");
			}
			book.setProduct(product);
			book.setPages((Vector) map.getVector("pages"));
			// Unlike validateOnLoad, this read has no default value.
			book.setTemplate(map.getBoolean("isTemplate"));
			book.setValidateOnLoad(map
					.getBoolean("validateOnLoad", new Boolean(true)));
			return book;
		}

	};
}
