package vlc.content.image;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in for the ImageLoader decoder: decodes with the ImageIO reader of the given format,
 * subsampling large images toward the requested size, and writes JPEG thumbnails.
 */
public class ImageDecoder
{
	private final String format;

	public ImageDecoder(String format)
	{
		this.format = format;
	}

	public Object decode(File f, Dimension d) throws IOException
	{
		ImageInputStream iis = ImageIO.createImageInputStream(f);
		if (iis == null)
			throw new IOException("cannot open " + f.getPath());
		try
		{
			return decode(iis, d);
		} finally
		{
			iis.close();
		}
	}

	public Object decode(InputStream is, Dimension d) throws IOException
	{
		ImageInputStream iis = ImageIO.createImageInputStream(is);
		try
		{
			return decode(iis, d);
		} finally
		{
			iis.close();
		}
	}

	private BufferedImage decode(ImageInputStream iis, Dimension d) throws IOException
	{
		Iterator readers = ImageIO.getImageReadersByFormatName(format);
		if (!readers.hasNext())
			throw new IOException("no decoder for " + format);
		ImageReader reader = (ImageReader) readers.next();
		try
		{
			reader.setInput(iis, true);
			ImageReadParam param = reader.getDefaultReadParam();
			if (d != null)
			{
				int step = Math.min(reader.getWidth(0) / Math.max(1, d.width), reader.getHeight(0) / Math.max(1, d.height));
				if (step > 1)
					param.setSourceSubsampling(step, step, 0, 0);
			}
			return reader.read(0, param);
		} finally
		{
			reader.dispose();
		}
	}

	public boolean thumbnail(File src, File dst, Dimension d) throws IOException
	{
		return writeThumbnail((BufferedImage) decode(src, d), dst, d);
	}

	public boolean thumbnail(File src, File dst1, Dimension d1, File dst2, Dimension d2) throws IOException
	{
		Dimension larger = (d1 == null || (d2 != null && d1.width * d1.height >= d2.width * d2.height)) ? d1 : d2;
		BufferedImage image = (BufferedImage) decode(src, larger);
		return writeThumbnail(image, dst1, d1) && writeThumbnail(image, dst2, d2);
	}

	private boolean writeThumbnail(BufferedImage image, File dst, Dimension d) throws IOException
	{
		int width = image.getWidth();
		int height = image.getHeight();
		if (d != null && (width > d.width || height > d.height))
		{
			double ratio = Math.min((double) d.width / width, (double) d.height / height);
			width = Math.max(1, (int) (width * ratio));
			height = Math.max(1, (int) (height * ratio));
		}
		BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = thumb.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return ImageIO.write(thumb, "jpeg", dst);
	}
}
