/*
 * Public int fields holding TGA header values, including origin and per-pixel bit counts, with no
 * behaviour.
 */
package vic;

public class TgaData
{
	public int IDfieldchars;
	public int width;
	public int length;
	public int ColorMapType;
	public int ImageType;
	public int ColorMapEntryBits;
	public int Xorigin;
	public int Yorigin;
	public int BPerPix;
	public int ABPerPix;
	public int ScreenOrigin;
	public int Interleave;
	public int vbitcount;
}
