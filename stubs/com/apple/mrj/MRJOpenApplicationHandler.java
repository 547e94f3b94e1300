package com.apple.mrj;

/**
 * Stand-in for the Mac OS runtime's MRJOpenApplicationHandler callback (Mac OS services; not rebuilt).
 */
public interface MRJOpenApplicationHandler {
	void handleOpenApplication();
}
