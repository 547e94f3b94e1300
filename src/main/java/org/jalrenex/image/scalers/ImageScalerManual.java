package org.jalrenex.image.scalers;

import java.awt.image.BufferedImage;

/**
 * Scaler that averages the source pixels covered by each destination pixel itself.
 */
public class ImageScalerManual implements ImageScaler
{
	public String getName()
	{
		return "manual";
	}

	public BufferedImage scale(BufferedImage src, int max_size)
	{
		int src_width = src.getWidth();
		int src_height = src.getHeight();
		int longer = Math.max(src_width, src_height);
		if (longer <= max_size)
			return src;

		int dst_width = Math.max(1, src_width * max_size / longer);
		int dst_height = Math.max(1, src_height * max_size / longer);
		boolean alpha = src.getColorModel().hasAlpha();
		BufferedImage result = new BufferedImage(dst_width, dst_height, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);

		int[] row = new int[src_width];
		for (int y = 0; y < dst_height; y++)
		{
			int y0 = y * src_height / dst_height;
			int y1 = Math.max(y0 + 1, (y + 1) * src_height / dst_height);
			long[] a = new long[dst_width];
			long[] r = new long[dst_width];
			long[] g = new long[dst_width];
			long[] b = new long[dst_width];
			for (int sy = y0; sy < y1; sy++)
			{
				src.getRGB(0, sy, src_width, 1, row, 0, src_width);
				for (int x = 0; x < dst_width; x++)
				{
					int x0 = x * src_width / dst_width;
					int x1 = Math.max(x0 + 1, (x + 1) * src_width / dst_width);
					for (int sx = x0; sx < x1; sx++)
					{
						int argb = row[sx];
						a[x] += (argb >>> 24) & 0xFF;
						r[x] += (argb >> 16) & 0xFF;
						g[x] += (argb >> 8) & 0xFF;
						b[x] += argb & 0xFF;
					}
				}
			}
			for (int x = 0; x < dst_width; x++)
			{
				int x0 = x * src_width / dst_width;
				int x1 = Math.max(x0 + 1, (x + 1) * src_width / dst_width);
				long count = (long) (x1 - x0) * (y1 - y0);
				int argb = (int) (a[x] / count) << 24 | (int) (r[x] / count) << 16 | (int) (g[x] / count) << 8 | (int) (b[x] / count);
				result.setRGB(x, y, argb);
			}
		}
		return result;
	}
}
