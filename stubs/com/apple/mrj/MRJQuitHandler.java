package com.apple.mrj;

/**
 * Stand-in for the Mac OS runtime's MRJQuitHandler callback (Mac OS services; not rebuilt).
 */
public interface MRJQuitHandler {
	void handleQuit();
}
