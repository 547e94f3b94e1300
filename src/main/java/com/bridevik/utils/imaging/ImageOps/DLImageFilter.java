/*
 * Provides per-pixel RGB filters that turn a color into gray, sepia or a tinted gray, and each
 * filter keeps the alpha byte of the pixel. CreateFilter maps the FilterOp color-type constants to
 * the factory methods, and kColor or any unlisted value returns null. The tone variants differ
 * only in the three channel weights they pass to ToneFilter.
 */
package com.bridevik.utils.imaging.ImageOps;

import java.awt.image.RGBImageFilter;

public abstract class DLImageFilter extends RGBImageFilter
{
	public DLImageFilter()
	{
		// Lets RGBImageFilter filter an indexed image through its palette instead of pixel by
		// pixel.
		canFilterIndexColorModel = true;
	}

	public static DLImageFilter CreateFilter(int filterType)
	{
		switch (filterType)
		{
			case FilterOp.kBlackAndWhite:
				return CreateGrayScaleFilter();
			case FilterOp.kSepia:
				return CreateSepiaFilter();
			case FilterOp.VanDyck:
				return CreateVanDyckFilter();
			case FilterOp.Kalli:
				return CreateKalliTypeFilter();
			case FilterOp.SilverGelatin:
				return CreateSilverGelatinFilter();
			case FilterOp.Palladium:
				return CreatePalladiumFilter();
			case FilterOp.Silver:
				return CreateSilverFilter();
			case FilterOp.LightCyan:
				return CreateLightCyanFilter();
			case FilterOp.Cyan:
				return CreateCyanNoTypeFilter();
		}
		return null;
	}

	/**
	 * Computes the weighted luminance 0.3R + 0.59G + 0.11B and truncates it. For (100, 200, 50)
	 * this is 30 + 118 + 5.5 = 153.5, which gives 153. The weights sum to 1, so the result stays
	 * within 0..255.
	 */
	protected int GetGrayValue(int rgb)
	{
		int a = rgb & 0xff000000;
		float r = (rgb >> 16) & 0xff;
		float g = (rgb >> 8) & 0xff;
		float b = (rgb & 0xff);
		int result = (int) (0.3f * r + 0.59f * g + 0.11f * b);
		return result;
	}

	public static class GrayScaleFilter extends DLImageFilter
	{
		public int filterRGB(int x, int y, int rgb)
		{
			int a = rgb & 0xff000000;
			rgb = GetGrayValue(rgb);
			return a | (rgb << 16) | (rgb << 8) | rgb;
		}
	}

	public static class SepiaFilter extends DLImageFilter
	{
		public int filterRGB(int x, int y, int rgb)
		{
			int a = rgb & 0xff000000;
			float r = (rgb >> 16) & 0xff;
			float g = (rgb >> 8) & 0xff;
			float b = (rgb & 0xff);
			
			// conversion to sepia
			int r1 = Math.min(255, (int) (r * 0.393 + g * 0.769 + b * 0.189));
			// Each sum is capped only at 255, because the inputs and weights are never negative.
			// White gives red 344.5, green 306.8 and blue 238.9, which are stored as 255, 255 and
			// 238.
			int g1 = Math.min(255, (int) (r * 0.349 + g * 0.686 + b * 0.168));
			int b1 = Math.min(255, (int) (r * 0.272 + g * 0.534 + b * 0.131));
			return a | (r1 << 16) | (g1 << 8) | b1;
		}
	}

	public static class ToneFilter extends DLImageFilter
	{
		float wr, wg, wb;

		/**
		 * @param r :
		 *            value from 0 to +infinity
		 * @param g :
		 *            value from 0 to +infinity
		 * @param b :
		 *            value from 0 to +infinity
		 */
		public ToneFilter(float r, float g, float b)
		{
			wr = r;
			wg = g;
			wb = b;
		}

		public int filterRGB(int x, int y, int rgb)
		{
			int a = rgb & 0xff000000;
			rgb = GetGrayValue(rgb);
			// Each channel is the gray level times its weight, truncated and capped at 255. With
			// the light cyan weights, a gray of 200 becomes (160, 255, 255).
			int r = Math.min(255, (int) (rgb * wr));
			int g = Math.min(255, (int) (rgb * wg));
			int b = Math.min(255, (int) (rgb * wb));
			return a | (r << 16) | (g << 8) | b;
		}
	}
	
	/*
	 * Default values for dyes type
	 */

	public static final DLImageFilter CreateGrayScaleFilter()
	{
		return new GrayScaleFilter();
	}

	public static final DLImageFilter CreateSepiaFilter()
	{
		return new SepiaFilter();
	}

	public static final DLImageFilter CreateVanDyckFilter()
	{
		return new ToneFilter(1.1f, 0.85f, 0.65f);
	}

	public static final DLImageFilter CreateKalliTypeFilter()
	{
		return new ToneFilter(1.12f, 0.95f, 0.85f);
	}

	public static final DLImageFilter CreateSilverGelatinFilter()
	{
		return new ToneFilter(1.2f, 0.9f, 0.55f);
	}

	public static final DLImageFilter CreatePalladiumFilter()
	{
		return new ToneFilter(1.18f, 0.93f, 0.7f);
	}

	public static final DLImageFilter CreateSilverFilter()
	{
		return new ToneFilter(0.95f, 1.05f, 1.05f);
	}

	public static final DLImageFilter CreateLightCyanFilter()
	{
		return new ToneFilter(0.8f, 1.3f, 1.8f);
	}

	public static final DLImageFilter CreateCyanNoTypeFilter()
	{
		// A red weight of 0 makes the red channel 0 for every pixel.
		return new ToneFilter(0f, 1.1f, 1.9f);
	}
}
