package org.jalrenex.image.formats.png;

import org.jalrenex.image.ImageParser;

/**
 * Stand-in for the image-format library the code carried: the png parser, handed on to the served
 * Apache Sanselan one.
 */
public class PngImageParser extends ImageParser
{
	public PngImageParser()
	{
		super(new org.apache.sanselan.formats.png.PngImageParser());
	}
}
