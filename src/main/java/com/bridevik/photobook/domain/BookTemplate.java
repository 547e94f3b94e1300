/*
 * Holds a template's name, description, book, thumbnail name, type and orientation as plain
 * properties.
 */
package com.bridevik.photobook.domain;

/**
 * A book template: a named book whose pages carry layouts and backgrounds but no pictures.
 */
public class BookTemplate {
	private String name;
	private String description;
	private Book book;
	private String thumbnailName;
	/**
	 * Defaults to BookTemplateSummary.SYSTEM, and with no setter in this class getType reports
	 * that value for every instance.
	 */
	private int type = BookTemplateSummary.SYSTEM;
	/**
	 * Stays 0 until setOrientation is called.
	 */
	private int orientation;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public String getThumbnailName() {
		return thumbnailName;
	}

	public void setThumbnailName(String thumbnailName) {
		this.thumbnailName = thumbnailName;
	}

	public int getType() {
		return type;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
}
