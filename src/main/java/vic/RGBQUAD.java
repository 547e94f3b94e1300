/*
 * Holds one colour entry as four signed bytes: blue first, then green, red and a reserved byte.
 */
package vic;

public class RGBQUAD
{
	public byte rgbBlue;
	public byte rgbGreen;
	public byte rgbRed;
	public byte rgbReserved;
}
