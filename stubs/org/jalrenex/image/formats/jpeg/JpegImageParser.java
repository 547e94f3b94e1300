package org.jalrenex.image.formats.jpeg;

import org.jalrenex.image.ImageParser;

/**
 * Stand-in for the image-format library the code carried: the jpeg parser, handed on to the served
 * Apache Sanselan one.
 */
public class JpegImageParser extends ImageParser
{
	public JpegImageParser()
	{
		super(new org.apache.sanselan.formats.jpeg.JpegImageParser());
	}
}
