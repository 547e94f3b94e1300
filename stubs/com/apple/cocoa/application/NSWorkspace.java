package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;

/**
 * Stand-in for the Cocoa bridge's workspace (Mac OS services; not rebuilt): no Mac OS workspace
 * is present, so nothing is launched or opened and every call reports failure.
 */
public class NSWorkspace {
	private static final NSWorkspace shared = new NSWorkspace();

	public static NSWorkspace sharedWorkspace() {
		return shared;
	}

	public boolean launchApplication(String appName, boolean showIcon, boolean autolaunch) {
		return false;
	}

	public boolean openFile(String fullPath, String appName, boolean deactivate) {
		return false;
	}

	public String applicationForFile(String fullPath) {
		return null;
	}

	public boolean openURLs(NSArray urls, String bundleIdentifier, int options, Object descriptor, Object identifiers) {
		return false;
	}
}
