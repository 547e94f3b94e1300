package com.elrorio.inet.path;

import com.elrorio.util.WildcardMatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PathUtils is a simple utility class with static methods that act like the most
 * common Java File class methods, such as getName() and getParent(), on
 * '/'-separated path Strings.
 */
public final class PathUtils {

    public static final char SEPARATOR_CHAR = '/';
    private static final char ALT_SEPARATOR_CHAR = '\\';
    public static final String SEPARATOR = "/";
    private static final String ALT_SEPARATOR = "\\";
    public static final String CURRENT_DIR = ".";
    public static final String PARENT_DIR;
    private static final String EMPTY = "";

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        PARENT_DIR = new String(chars).intern();
    }

    private PathUtils()
    {
    }

    public static String emptyPath()
    {
        return EMPTY;
    }

    /**
     * Returns the parent of the path provided, the string before the last '/'
     * character.  If the string provided contains no '/' characters, the blank
     * string is returned.  If the path provided is the blank string, a blank
     * string is returned.
     * @param path the absolute path to a file
     * @return the parent folder of the provided path
     */
    public static String getParent(String path)
    {
        // if already a blank string, return the blank string
        if (!path.equals(emptyPath())) {
            /* return the result of the join of the provided path up until the
               last '/' */
            List segments = new ArrayList(Arrays.asList(
                split(resolve(emptyPath(), path))));
            if (segments.size() > 0) {
                segments.remove(segments.size() - 1);
            }
            return joinSegments(segments);
        }
        return emptyPath();
    }

    /**
     * Returns the last part of the string after the last '/' in the String.
     * If the path is the blank string or the separator itself, returns the
     * empty string.
     * @param path the path to get the name from
     * @return the name of the remote file
     */
    public static String getName(String path) {
        if (!path.equals(emptyPath())) {
            if (!(path.equals(SEPARATOR))) {
                String[] segs = split(resolve(emptyPath(), path));
                return segs[(segs.length - 1)];
            }
        }
        return emptyPath();
    }

    /**
     * Returns true if the path is not empty and contains neither separator.
     */
    public static boolean isBareName(String path)
    {

        if (WildcardMatcher.isNotEmpty(path))
        {
            if (path.indexOf(SEPARATOR) < 0)
            {
                if (!(path.indexOf(ALT_SEPARATOR) < 0))
                {
                    return false;
                }
                else {
                    return true;
                }
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Joins two parts of a path.  If the first does not end with a '/', add in a '/'.
     * @param path the first part of the path
     * @param pathSegment the second part of the path
     */
        public static String join(String path, String pathSegment)
        {
            // if the path ends with a '/' append path to path,
            if (path.endsWith(SEPARATOR))
                path = path + pathSegment;
            // otherwise path to path and and '/' before appending
            else
                 path = path + SEPARATOR_CHAR + pathSegment;

            return path;
	}

    /**
     * Resolves the given pathRef against the given base.  If the pathRef is
     * an absolute path, the base is ignored.  Any parent or current dir
     * references in the given pathRef are resolved and the base and the
     * pathRef are combined to result in a full path.  Returns null if a
     * segment of the pathRef is not a bare name.
     * @param base the first part of the path
     * @param pathRef the second part of the path
     */
    public static String resolve(String base, String pathRef)
    {
        String resolvedPath = null;
        if (base.equals(emptyPath())) {
            if (pathRef.equals(emptyPath()))
                return emptyPath();
            base = resolve(emptyPath(), base);
        } else {
            base = resolve(emptyPath(), base);
        }

        if (pathRef.length() == 0) return emptyPath();
        pathRef = pathRef.replace(ALT_SEPARATOR_CHAR, SEPARATOR_CHAR);
        List segments = isAbsolute(pathRef)
            ? new ArrayList()
            : new ArrayList(Arrays.asList(split(base)));
        segments = applySegments(segments, pathRef);
        if (segments != null)
            resolvedPath = joinSegments(segments);

        return resolvedPath;
    }

    private static boolean isAbsolute(String path)
    {
        return path.startsWith(SEPARATOR);
    }

    private static String[] split(String path)
    {
        return WildcardMatcher.split(path, SEPARATOR, false);
    }

    private static List applySegments(List segments, String pathRef)
    {
        String[] thisPath = split(pathRef);
        for (int i = 0; i < thisPath.length; i++)
        {
            String segment = thisPath[i];
            if (!(isBareName(segment)))
                return null;
            if (!(PARENT_DIR.equals(segment)))
            {
                if (!(CURRENT_DIR.equals(segment)))
                {
                    segments.add(segment);
                }
            }
            else if (segments.size() > 0) {
                segments.remove((segments.size() - 1));
            }
        }
        return segments;
    }

    private static String joinSegments(List segments)
    {
        StringBuffer buffer = new StringBuffer(emptyPath());
        for (int i = 0; i < segments.size(); i++) {
            buffer.append(SEPARATOR);
            buffer.append(segments.get(i));
        }
        return buffer.toString();
    }

}
