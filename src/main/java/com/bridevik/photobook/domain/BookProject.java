package com.bridevik.photobook.domain;

import java.util.Vector;

/**
 * A saved book project: its name and folder, the book, and the picture files it uses.
 */
public class BookProject {
	private String name;
	private String location;
	private Book book;
	/**
	 * getImages and setImages pass this Vector itself, so changes through getImages change the
	 * project.
	 */
	private Vector images = new Vector();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public Vector getImages() {
		return images;
	}

	public void setImages(Vector images) {
		this.images = images;
	}
}
