/*
 * Groups book types under a family name and description, and records whether NLS is supported. The
 * BookType vector is marked transient while the reference strings are not, so only the references
 * are kept wherever transient fields are skipped.
 */
package com.bridevik.photobook.domain;

import java.util.Vector;

public class ProductFamily {
    private String name;
    private String description;
    private transient Vector<BookType> bookTypes;
    private Vector<String> bookTypeRefs;

    /**
     * Stays false until setNlsSupported is called.
     */
    private boolean nlsSupported = false;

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

    public Vector<BookType> getBookTypes() {
        return bookTypes;
    }

    public void setBookTypes(Vector<BookType> bookTypes) {
        this.bookTypes = bookTypes;
    }

    public Vector<String> getBookTypeRefs() {
        return bookTypeRefs;
    }

    public void setBookTypeRefs(Vector<String> bookTypeRefs) {
        this.bookTypeRefs = bookTypeRefs;
    }

    public boolean isNlsSupported() {
        return nlsSupported;
    }

    /**
     * Sets whether NLS is supported by this product family.
     */
    public void setNlsSupported(boolean nlsSupported) {
        this.nlsSupported = nlsSupported;
    }
}
