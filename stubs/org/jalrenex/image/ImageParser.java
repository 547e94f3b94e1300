package org.jalrenex.image;

/**
 * Stand-in for the image-format library the code carried: the parser of one file format, handed
 * on to the served Apache Sanselan parser.
 */
public abstract class ImageParser
{
	final org.apache.sanselan.ImageParser parser;

	protected ImageParser(org.apache.sanselan.ImageParser parser)
	{
		this.parser = parser;
	}
}
