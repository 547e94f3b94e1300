package com.apple.cocoa.foundation;

/**
 * Stand-in for the Cocoa bridge's array (Mac OS services; not rebuilt).
 */
public class NSArray {
	/**
	 * The object is dropped; Cocoa's NSArray holds it as its one element.
	 */
	public NSArray(Object object) {
	}
}
