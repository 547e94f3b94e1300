/*
 * Refers to a book project by a directory location and a file name, which asFile joins into a
 * File. Equality and ordering look only at the name: a null name on either side makes two
 * summaries unequal, and compareTo returns 1. compareTo compares the other name to this one, so
 * sorting gives descending name order. TRANSLATOR stores and restores just name and location.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.io.File;
import java.util.Map;

/**
 * <code>BookProjectSummary</code> is a definition for a book project.
 * It is more a reference to the project than a full fledged project.
 * 
 */
public class BookProjectSummary implements Comparable {
    private String name;
	private String location;
	
	/**
	 * Both fields stay null until setLocation and setName are called.
	 */
	public BookProjectSummary() {
		this(null, null);
	}
	
	public BookProjectSummary(String location, String name) {
		this.location = location;
		this.name = name;
	}
	
	/**
	 * With location "/books" and name "trip" this gives "/books/trip"; a null location yields a
	 * File from the name alone.
	 */
	public File asFile() {
		return new File(location, name);
	}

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
	
	/**
	 * A summary with a null name is not equal even to itself.
	 */
	public boolean equals(Object o) {
	    return ((BookProjectSummary)o).getName() != null && getName() != null
	        && ((BookProjectSummary)o).getName().equals(getName());
	}
	
	/**
	 * Reversed order: this "a", other "b" gives "b".compareTo("a"), a positive value, so "a" sorts
	 * after "b".
	 */
	public int compareTo(Object o) {
        return ((BookProjectSummary)o).getName() != null && getName() != null
            ? ((BookProjectSummary)o).getName().compareTo(getName())
            : 1;
	}
	
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "BookProjectSummary";
		}

		public boolean canEncode(Object o) {
			return o instanceof BookProjectSummary;
		}

		public Map encode(Object o) {
			MyMap map = new MyMap();
			BookProjectSummary summary = (BookProjectSummary) o;
			map.put("name", summary.getName());
			map.put("location", summary.getLocation());
			return map;
		}

		public Object decode(MyMap map) {
			BookProjectSummary summary = new BookProjectSummary();
			summary.setName((String)map.get("name"));
			summary.setLocation((String)map.get("location"));
			return summary;
		}
	};
}
