/*
 * Holds one public int, so any code given the object can change value and its holder sees the
 * change.
 */
package vic;

public class refvar
{
	public int value;
}
