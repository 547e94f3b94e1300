package com.apple.mrj;

/**
 * Stand-in for the Mac OS runtime's application events (Mac OS services; not rebuilt): handlers
 * are taken, and no Mac OS event ever calls them.
 */
public class MRJApplicationUtils {
	public static void registerOpenApplicationHandler(MRJOpenApplicationHandler handler) {
	}

	public static void registerOpenDocumentHandler(MRJOpenDocumentHandler handler) {
	}

	public static void registerAboutHandler(MRJAboutHandler handler) {
	}

	public static void registerPrintDocumentHandler(MRJPrintDocumentHandler handler) {
	}

	public static void registerQuitHandler(MRJQuitHandler handler) {
	}
}
