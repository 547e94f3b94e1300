package com.bridevik.imaging.adapter2;

import com.dordefen.shared.porting.PortingLite;
import com.bridevik.imaging.ImagingAdapter2;
import com.bridevik.imaging.macstubs.MacImagingAdapter2Vic;
import com.bridevik.imaging.winstubs.WindowsImagingAdapter2Vic;

/**
 * Does nothing but create a platform-specific <code>Adapter2Vic</code> subclass.
 * Returns null on platforms other than Windows and Mac.
 */
public abstract class ImagingAdapter2Vic extends ImagingAdapter2 {
	
	/**
	 * Queries the platform again for each test, and returns null on any platform other than 2 or
	 * 1, so callers must check for null.
	 */
	public static ImagingAdapter2Vic factoryMethod() {
		// 2 = Windows, 1 = Mac
		if (PortingLite.getPlatform() == 2)
			return new WindowsImagingAdapter2Vic();
		if (PortingLite.getPlatform() == 1)
			return new MacImagingAdapter2Vic();
		return null;
	}
    
	public ImagingAdapter2Vic() {/*do nothing*/}

}
