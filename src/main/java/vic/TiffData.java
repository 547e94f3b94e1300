/*
 * Public int fields holding TIFF header values, with no behaviour.
 */
package vic;

public class TiffData
{
	public int ByteOrder;
	public int width;
	public int length;
	public int BitsPSample;
	public int Comp;
	public int SamplesPPixel;
	public int PhotoInt;
	public int PlanarCfg;
	public int vbitcount;
}
