package b.a.a.a.a;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Stand-in for the pattern compiler of the regex engine the FTP library carried, over java.util.regex.
 * Option 1 compiles the pattern case-insensitively.
 */
public class i {

	public e a(String pattern) throws a_2 {
		return a(pattern, 0);
	}

	public e a(String pattern, int options) throws a_2 {
		try {
			return new e(Pattern.compile(pattern, (options & 1) != 0 ? Pattern.CASE_INSENSITIVE : 0));
		} catch (PatternSyntaxException ex) {
			throw new a_2(ex.getMessage());
		}
	}
}
