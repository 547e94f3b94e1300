/*
 * Prints the given progress value to standard output and always returns 0.
 */
package vic;

public class DSPFCT
{

	public static int prtprogress(int progress)
	{
		System.out.println("  progress = " + progress);
		return 0;
	}

}
