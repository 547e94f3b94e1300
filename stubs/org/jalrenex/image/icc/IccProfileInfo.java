package org.jalrenex.image.icc;

import java.io.IOException;

/**
 * Stand-in for the image-format library the code carried: the header and tags of an ICC profile,
 * as parsed by the served Apache Sanselan.
 */
public class IccProfileInfo
{
	private final org.apache.sanselan.icc.IccProfileInfo info;

	IccProfileInfo(org.apache.sanselan.icc.IccProfileInfo info)
	{
		this.info = info;
	}

	public boolean issRGB()
	{
		return info.issRGB();
	}

	public void dump(String prefix) throws IOException
	{
		info.dump(prefix);
	}

	public String toString()
	{
		return info.toString();
	}
}
