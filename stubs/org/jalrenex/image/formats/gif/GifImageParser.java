package org.jalrenex.image.formats.gif;

import org.jalrenex.image.ImageParser;

/**
 * Stand-in for the image-format library the code carried: the gif parser, handed on to the served
 * Apache Sanselan one.
 */
public class GifImageParser extends ImageParser
{
	public GifImageParser()
	{
		super(new org.apache.sanselan.formats.gif.GifImageParser());
	}
}
