package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * Stand-in for JAI's RenderedOp: holds the image an operation of JAI produced.
 */
public class RenderedOp
{
	private BufferedImage image;

	RenderedOp(BufferedImage image)
	{
		this.image = image;
	}

	public BufferedImage getAsBufferedImage()
	{
		return image;
	}

	public void dispose()
	{
		image = null;
	}
}
