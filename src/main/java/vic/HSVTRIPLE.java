/*
 * Holds one hue, saturation and value triple as three signed Java bytes.
 */
package vic;

public class HSVTRIPLE
{
	public byte hue;
	public byte saturation;
	public byte value;
}
