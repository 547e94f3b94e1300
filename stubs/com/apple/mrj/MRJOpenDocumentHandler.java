package com.apple.mrj;

import java.io.File;

/**
 * Stand-in for the Mac OS runtime's MRJOpenDocumentHandler callback (Mac OS services; not rebuilt).
 */
public interface MRJOpenDocumentHandler {
	void handleOpenFile(File f);
}
