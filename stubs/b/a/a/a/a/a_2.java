package b.a.a.a.a;

/**
 * Stand-in for the malformed-pattern exception of the regex engine the FTP library carried.
 */
public class a_2 extends Exception {

	public a_2(String message) {
		super(message);
	}
}
