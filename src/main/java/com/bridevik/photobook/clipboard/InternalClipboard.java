package com.bridevik.photobook.clipboard;

import java.awt.datatransfer.Clipboard;

/**
 * class InternalClipboard.
 */
public class InternalClipboard extends Clipboard {

	/**
	 * Matches the flavor name that ClipboardVector uses for itself.
	 */
	public static final String DATA_FLAVOR = "ClipboardVector";
	
	/**
	 * Creates an internal clipboard named "PhotoBookApp".
	 */
	public InternalClipboard() {
		super("PhotoBookApp");				
	}

	public InternalClipboard(String name) {
		super(name);
	}

}
