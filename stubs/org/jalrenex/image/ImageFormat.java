package org.jalrenex.image;

/**
 * Stand-in for the image-format library the code carried: an image file format, handed on to the
 * served Apache Sanselan format of the same kind.
 */
public class ImageFormat
{
	public static final ImageFormat kImageFormat_TIFF = new ImageFormat(org.apache.sanselan.ImageFormat.IMAGE_FORMAT_TIFF);

	public final String name;
	public final String extension;
	public final boolean actual;
	final org.apache.sanselan.ImageFormat format;

	ImageFormat(org.apache.sanselan.ImageFormat format)
	{
		this.format = format;
		this.name = format.name;
		this.extension = format.extension;
		this.actual = format.actual;
	}

	public String toString()
	{
		return format.toString();
	}
}
