package b.a.a.a.a;

import java.util.regex.Pattern;

/**
 * Stand-in for the compiled pattern of the regex engine the FTP library carried; holds a java.util.regex.Pattern.
 */
public class e {

	final Pattern pattern;

	e(Pattern pattern) {
		this.pattern = pattern;
	}
}
