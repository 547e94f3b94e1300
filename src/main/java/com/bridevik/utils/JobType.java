/*
 * Holds an integer id and a name, both fixed at construction.
 */
package com.bridevik.utils;

public class JobType {

	final public int id;
	final public String name;
	
	public JobType(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
}
