/*
 * Public int fields holding PCX header values, with no behaviour.
 */
package vic;

public class PcxData
{
	public int PCXvers;
	public int width;
	public int length;
	public int BPPixel;
	public int Nplanes;
	public int BytesPerLine;
	public int PalInt;
	public int vbitcount;
}
