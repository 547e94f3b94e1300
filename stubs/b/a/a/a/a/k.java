package b.a.a.a.a;

/**
 * Stand-in for the pattern matcher of the regex engine the FTP library carried, over java.util.regex:
 * a() matches the whole input, b() finds the pattern anywhere in it.
 */
public class k {

	public boolean a(String input, e pattern) {
		return pattern.pattern.matcher(input).matches();
	}

	public boolean b(String input, e pattern) {
		return pattern.pattern.matcher(input).find();
	}
}
