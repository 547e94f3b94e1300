package org.jalrenex.image.icc;

import java.io.File;

/**
 * Stand-in for the image-format library the code carried: parses ICC profiles with the served
 * Apache Sanselan; null when the data is not a profile.
 */
public class IccProfileParser
{
	private final org.apache.sanselan.icc.IccProfileParser parser = new org.apache.sanselan.icc.IccProfileParser();

	public IccProfileInfo getIccProfileInfo(byte[] bytes)
	{
		return wrap(parser.getICCProfileInfo(bytes));
	}

	public IccProfileInfo getIccProfileInfo(File file)
	{
		return wrap(parser.getICCProfileInfo(file));
	}

	private IccProfileInfo wrap(org.apache.sanselan.icc.IccProfileInfo info)
	{
		return (info == null) ? null : new IccProfileInfo(info);
	}
}
