package com.apple.mrj;

/**
 * Stand-in for the Mac OS runtime's MRJAboutHandler callback (Mac OS services; not rebuilt).
 */
public interface MRJAboutHandler {
	void handleAbout();
}
