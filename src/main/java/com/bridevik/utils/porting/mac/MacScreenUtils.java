/*
 * Native hide and show calls for fake full screen, backed by the MacScreenUtils library. Load
 * Errors are logged and rethrown.
 */
package com.bridevik.utils.porting.mac;

import com.dordefen.shared.util.Debug;

public class MacScreenUtils {
	static {
		try {
			System.loadLibrary("MacScreenUtils");
		} catch (Exception ex) {
			Debug.debug("MacScreenUtils static init", ex);
		} catch (Error ex) {
			Debug.debug("MacScreenUtils static init", ex);
			throw ex;
		}
	}

	public native int doHideAll();

	public native int doShowAll();

}
