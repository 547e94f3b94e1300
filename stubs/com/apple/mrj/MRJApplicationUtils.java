package com.apple.mrj;

/**
 * Stand-in for the Mac OS runtime's application events (Mac OS services; not rebuilt): handlers
 * are kept, and no Mac OS event ever calls them.
 */
public class MRJApplicationUtils {
	private static MRJOpenApplicationHandler openApplicationHandler;
	private static MRJOpenDocumentHandler openDocumentHandler;
	private static MRJAboutHandler aboutHandler;
	private static MRJPrintDocumentHandler printDocumentHandler;
	private static MRJQuitHandler quitHandler;

	public static void registerOpenApplicationHandler(MRJOpenApplicationHandler handler) {
		openApplicationHandler = handler;
	}

	public static void registerOpenDocumentHandler(MRJOpenDocumentHandler handler) {
		openDocumentHandler = handler;
	}

	public static void registerAboutHandler(MRJAboutHandler handler) {
		aboutHandler = handler;
	}

	public static void registerPrintDocumentHandler(MRJPrintDocumentHandler handler) {
		printDocumentHandler = handler;
	}

	public static void registerQuitHandler(MRJQuitHandler handler) {
		quitHandler = handler;
	}
}
