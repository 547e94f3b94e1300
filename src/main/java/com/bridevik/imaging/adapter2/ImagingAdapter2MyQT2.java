/*
 * Picks a platform stub. Platform code 2, or any architecture code other than 2, gives the Windows
 * stub; otherwise platform code 1 gives the Mac stub, and any other case gives null.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.porting.PortingLite;
import com.bridevik.imaging.ImagingAdapter2;
import com.bridevik.imaging.macstubs.MacImagingAdapter2MyQT2;
import com.bridevik.imaging.winstubs.WindowsImagingAdapter2MyQT2;

@SuppressWarnings("deprecation")
public abstract class ImagingAdapter2MyQT2 extends ImagingAdapter2
{
	public static ImagingAdapter2MyQT2 factoryMethod()
	{
		if (PortingLite.getPlatform() == 2 
				|| PortingLite.getArchitecture() != 2)
		{
			return new WindowsImagingAdapter2MyQT2();
		}
		else if (PortingLite.getPlatform() == 1)
		{
			return new MacImagingAdapter2MyQT2();
		}
		else
		{
			return null;
		}
	}
	
}
