/*
 * IOException thrown when a redirect exceeds the limit or lacks a Location header.
 */
package com.dordefen.shared.http;

import java.io.IOException;

public class RedirectException extends IOException {

	private static final long serialVersionUID = 1;
	
	public RedirectException(String show){
		super(show);
	}
}
