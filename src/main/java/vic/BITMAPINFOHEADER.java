package vic;

/**
 * BMP header values filled by bmpinfo; biHeight is the image height.
 */
public class BITMAPINFOHEADER
{
	public int biWidth;
	public int biHeight;
	public int biBitCount;
}
