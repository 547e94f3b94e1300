/*
 * Holds a rectangle as four public int edge coordinates, with no checks on their order.
 */
package vic;

public class RECT
{
	public int left;
	public int top;
	public int right;
	public int bottom;
}
