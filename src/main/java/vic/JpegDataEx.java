package vic;

/**
 * JPEG header values extended with resolution and thumbnail fields.
 */
public class JpegDataEx
{
	/**
	 * Type of file.
	 */
	public int ftype;
	/**
	 * Width of image in pixels.
	 */
	public int width;
	/**
	 * Height of image in pixels.
	 */
	public int length;
	/**
	 * Number of colors.
	 */
	public int comps;
	/**
	 * Number of bits per pixel, 0 if unknown.
	 */
	public int precision;
	/**
	 * Sample factor.
	 */
	public int sampFac0;
	public int sampFac1;
	public int sampFac2;
	public int sampFac3;
	public int vbitcount;
	/**
	 * Resolution settings read from file
	 */
	public int xres;
	public int yres;
	/**
	 * This is 0: no units, 1: DPI, 2: DPcm
	 */
	public int resunit;
	/**
	 * The thumbnail fields are signed bytes, so widths above 127 read as negative unless masked
	 * with 0xff.
	 */
	public int thumbNail_hasThumbNail;
	public byte thumbNail_width;
	public byte thumbNail_length;
	public byte thumbNail_bitcount;
	public byte thumbNail_coding;
}
