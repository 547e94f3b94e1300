package org.jalrenex.image;

import org.apache.sanselan.ImageInfo;

/**
 * Stand-in for the image-format library the code carried: what a file's header tells about its
 * image, as read by the served Apache Sanselan.
 */
public class ImageData
{
	private final ImageInfo info;

	ImageData(ImageInfo info)
	{
		this.info = info;
	}

	public void dump()
	{
		info.dump();
	}

	public String toString()
	{
		return info.toString();
	}
}
