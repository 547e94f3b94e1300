package org.jalrenex.image.formats.tiff;

import org.jalrenex.image.ImageParser;

/**
 * Stand-in for the image-format library the code carried: the tiff parser, handed on to the served
 * Apache Sanselan one.
 */
public class TiffImageParser extends ImageParser
{
	public TiffImageParser()
	{
		super(new org.apache.sanselan.formats.tiff.TiffImageParser());
	}
}
