package com.apple.mrj;

import java.io.File;

/**
 * Stand-in for the Mac OS runtime's MRJPrintDocumentHandler callback (Mac OS services; not rebuilt).
 */
public interface MRJPrintDocumentHandler {
	void handlePrintFile(File f);
}
