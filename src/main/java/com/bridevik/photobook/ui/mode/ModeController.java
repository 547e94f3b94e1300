/*
 * Singleton that caches one mode instance per class name and tracks the current and previous
 * modes. switchTo creates a mode by reflection on first use and runs its setup. setCurrentMode
 * then saves and tears down the outgoing mode before switching the new one in. restorePreviousMode
 * swaps the two modes back.
 */
package com.bridevik.photobook.ui.mode;

import java.util.HashMap;

public class ModeController {
	private static ModeController instance = null;
	
	private HashMap<String, AppMode> modes = null;
	private AppMode currentMode = null;
	private AppMode prevMode = null;
	
	
	public static synchronized ModeController getInstance() {
		if(instance == null) {
			instance =  new ModeController();
			instance.modes = new HashMap<String, AppMode>();
		}
		
		return instance;
	}
	  
	private ModeController() {}
	
	
	public void switchTo(String modeID) {
		
		// An ID that is not a loadable AppMode class with a no-argument constructor is swallowed
		// here, so get returns null and the call does nothing.
		if(!instance.modes.containsKey(modeID))
			try {
				instance.modes.put(modeID, (AppMode)Class.forName(modeID).newInstance());
			} catch (Exception e) {}
		
		AppMode mode = instance.modes.get(modeID);
		
		if(mode != null) {
			mode.setup();
			 			
			setCurrentMode(mode);
			
			mode.switchTo();
		}
		
	}
	
	public void clear() {
		instance.modes.clear();
		instance.currentMode = null;
		instance.prevMode = null;
	}
	
	/**
	 * This acts only for a mode whose ID is not in the cache, and it leaves the cache unchanged.
	 * currentMode must be non-null when it is called.
	 */
	public void restore(AppMode mode) {
		if(!instance.modes.containsKey(mode.getID())) {
			instance.currentMode.save();
			instance.currentMode.tearDown();
			
			instance.prevMode = currentMode;
			
			mode.restore();
			
			instance.currentMode = mode;
			
		}
	}
	
	/**
	 * Swapping current and previous lets a second call go back again. After switching from book to
	 * layout, one call returns to book and leaves layout as previous.
	 */
	public void restorePreviousMode() {
		if(instance.prevMode != null) {
			instance.currentMode.save();
			instance.currentMode.tearDown();
			
			instance.prevMode.restore();
			
			AppMode m = instance.currentMode;
			instance.currentMode = instance.prevMode;
			instance.prevMode = m;
		}
	}
	
	public AppMode getCurrentMode() {
		return instance.currentMode;
	}
	
	private void setCurrentMode(AppMode mode) {
		
		if(instance.currentMode != null) {
			instance.currentMode.save();
			instance.currentMode.tearDown();
		}
		
		instance.prevMode = instance.currentMode;
		instance.currentMode = mode;
		
		instance.currentMode.switchTo();
	}
}
