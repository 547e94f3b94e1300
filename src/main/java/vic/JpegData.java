/*
 * Public int fields holding JPEG image header values, with no behaviour.
 */
package vic;

public class JpegData
{
	public int ftype;
	public int width;
	public int length;
	public int comps;
	public int precision;
	public int sampFac0;
	public int sampFac1;
	public int sampFac2;
	public int sampFac3;
	public int vbitcount;
}
