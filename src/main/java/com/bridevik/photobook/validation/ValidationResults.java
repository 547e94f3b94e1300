package com.bridevik.photobook.validation;

import com.bridevik.photobook.Environment;
import com.bridevik.photobook.validation.validator.Validator;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Maps a page number to that page's problems; the TreeMap keeps pages in ascending order, so
 * getAll and the report list problems page by page.
 */
public class ValidationResults 
			 extends TreeMap<Integer,Vector<PageValidationStruct>>
{
	/**
	 * The counts are updated only by add(Vector) and update; add of a single problem leaves them
	 * stale until one of those runs.
	 */
	int info = 0;
	int warning = 0;
	int error = 0;
	
	
	public ValidationResults() {
		//nothing here
	}
	
	/**
	 * Pre-creates empty lists for pages 0 to numOfPages-1, so getResults returns an empty list
	 * rather than null for those pages.
	 */
	public ValidationResults(int numOfPages) {
		// initialize all keys with empty collections
		for (int i = 0; i < numOfPages; i++) {
			put(i,new Vector<PageValidationStruct>());
		}
	}
	
	/**
	 * returns all vlidation results
	 * @return vector with all of the ValidationStruct objects
	 */
	public Vector<PageValidationStruct> getAll() {
		Vector<PageValidationStruct> result = new Vector<PageValidationStruct>();
		
		// Every stored value must be non-null; update with a null Vector makes addAll throw
		// NullPointerException here.
		for (Collection<PageValidationStruct> c : this.values())
			result.addAll(c);
		
		return result;
	}
	
	/**
	 * returns true if there is no problems found in the book/cover
	 */
	public boolean isValid() {
		boolean result = true;
		
		for (Collection<PageValidationStruct> c : this.values()) {
			if (c.isEmpty() == false) {
				result = false;
				break;
			}
		}
		
		return result;
	}
	
	/** 
	 * adds a collection of ValidationStruct objects to the list
	 * @param problems Vector of ValidationStruct objects
	 */
	public void add(Vector<PageValidationStruct> problems) {
		if (problems != null && problems.isEmpty() == false) {
			for (PageValidationStruct problem: problems)
				add(problem);
		}
		updateLevels();
	}
	
	
	/**
	 * adds a ValidationStruct object to an appropriate location in the treemap
	 * @param problem
	 */
	public void add(PageValidationStruct problem) {
		// A page that has no key yet gets its list created on first use.
		Vector<PageValidationStruct> v = get(problem.getPageNumber());
		if (v == null) {
			v = new Vector<PageValidationStruct>();
			put(problem.getPageNumber(), v);
		}
		v.add(problem);
	}
	
	/**
	 * gets the collection of ValidationStruct objects for particular page/book section
	 * @param pageNum Integer page number
	 * @return Vector of ValidationStruct objects or null if there is no such page
	 */
	public Vector<PageValidationStruct> getResults(int pageNum) {
		return get(pageNum);
	}
	
	/**
	 * replaces the collection of the ValidationStruct objects of a page
	 * @param pageNum page number
	 * @param updates new validation results of the page
	 */
	public void update(int pageNum, Vector<PageValidationStruct> updates) {
		// Replaces the page's whole list rather than merging, then recounts every level across all
		// pages.
		put(pageNum,updates);
		updateLevels();
	}
	
	private void updateLevels() {
		Vector<PageValidationStruct> problems = getAll();
		int i = 0;
		int w = 0;
		int e = 0;
		
		// 1 = info, 2 = warning, 3 = error
		for (PageValidationStruct problem: problems)  {
			// Levels other than 1 to 3 are not counted and cannot affect getHighestLevel.
			switch (problem.getLevel()) {
				case 1: i++; break;
				case 2: w++; break;
				case 3: e++; break;
			}
		}
		
		this.info = i;
		this.warning = w;
		this.error = e;
	}
	
	/**
	 * returns the highest level of the problems
	 */
	public int getHighestLevel() {
		// Returns 0 when there are no counted problems; otherwise the worst level wins, e.g. 5
		// infos and 1 warning give 2.
		int result = 0;
		
		if (error != 0) {
			result = 3;
		} else if (warning != 0) {
			result = 2;
		} else if (info != 0) {
			result = 1;
		}
		
		return result;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		Vector<PageValidationStruct> problems = getAll();
		
		if (problems == null || problems.isEmpty()) {
			// With no problems, the text for level 0 stands for the whole result.
			sb.append(Validator.getProblemLevel(0));
		} else {
			for (PageValidationStruct problem: problems) {
				sb.append(problem.toString());
				sb.append(Environment.NEWLINE);
			}
		}
		
		return sb.toString();
	}

}
//eof
