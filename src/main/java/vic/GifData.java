/*
 * Public int fields holding GIF image header values, with no behaviour.
 */
package vic;

public class GifData
{
	public int width;
	public int length;
	public int BitsColRes;
	public int BitsPPixel;
	public int TransColor;
	public int Laceflag;
	public int Codesize;
	public int GIFvers;
	public int vbitcount;
}
