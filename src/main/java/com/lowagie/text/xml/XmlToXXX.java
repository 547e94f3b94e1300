/*
 * Turns an XML stream into an iText Document whose output format a subclass chooses. The page size
 * is fixed at construction, either LETTER or a PageSize constant named by a string. parse builds a
 * Document of that size, lets addWriter attach the writer, then hands the document and input to
 * XmlParser.
 */
package com.lowagie.text.xml;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class XmlToXXX {

	protected Rectangle pageSize;

	public XmlToXXX() {
		this(PageSize.LETTER);
	}

	public XmlToXXX(String pageSize) {
		this(getPageSize(pageSize));
	}

	private XmlToXXX(Rectangle pageSize) {
		this.pageSize = pageSize;
	}
	
	public final void parse(InputStream in, OutputStream out) throws DocumentException {
		Document doc = new Document(pageSize);
		addWriter(doc, out);
		XmlParser.parse(doc, in);
	}
	
	// Looks up a static Rectangle constant of PageSize by name; falls back to LETTER.
	private static Rectangle getPageSize(String pageSize) {
		Rectangle result = PageSize.LETTER;
		Field field = null;
		try {
			 Class cls = pageSizeClass == null ? (pageSizeClass = loadClass("com.lowagie.text.PageSize")) : pageSizeClass;
			 // The name is upper-cased, so "a4" finds A4; an unknown name throws
			 // NoSuchFieldException, which is caught and printed, leaving LETTER.
			 field = cls.getDeclaredField(pageSize.toUpperCase());
			 // Only a static field of type Rectangle is accepted, which lets field.get take null
			 // as its target.
			 result = (field != null
					 && Modifier.isStatic(field.getModifiers())
					 && field.getType().equals((rectangleClass == null) ? (rectangleClass = loadClass("com.lowagie.text.Rectangle")) : rectangleClass))
					 ? (Rectangle)field.get(null) : result;
		}	catch (Exception ex) {
			System.err.println(ex.getMessage());
		} 
		return result;
	}

	/**
	 * Class objects are loaded lazily on first lookup and cached here.
	 */
	static Class pageSizeClass;
	static Class rectangleClass;
	
	protected abstract void addWriter(Document doc, OutputStream out) throws DocumentException;
	
	static Class loadClass(String type) {
		try {
			return Class.forName(type);
		}
		catch (ClassNotFoundException e) {
			// Rethrows as an unchecked error while keeping the original exception as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
