/*
 * Walks a directory tree depth-first from a root and hands out, through the Enumeration interface,
 * each file whose name or full path matches a wildcard pattern built from '?', '*' and '|'
 * alternatives, plus directories when asked. The constructor resolves and lists the root.
 * hasMoreElements and nextElement both call advance lazily, and advance resumes the walk from a
 * per-level cursor kept in indexes together with depth, currentPath and entries. The needsAdvance
 * flag ties the two Enumeration calls together, so a found element is held until nextElement takes
 * it. The static maxDepth and verbose settings are shared by every instance, and verbose switches
 * on trace output drawn from the messages table.
 */
package com.elrorio.util;

import java.io.File;
import java.util.Enumeration;

/**
 * Implements the raw Enumeration type, so callers receive each result as an Object that is a
 * java.io.File, or null once the walk has ended.
 */
public class DirectoryEnumerator
        implements Enumeration {
    /**
     * Shared by every instance; when true, the constructor and advance print trace lines to
     * standard output. The static initializer sets it false.
     */
    static boolean verbose;
    /**
     * Depth limit, read when an instance sizes indexes and again in advance at each directory met.
     * With the static default of 100, a directory found at depth 99 is never entered.
     */
    public static int maxDepth;
    public static int defaultLimit;
    /**
     * Canonical form of the constructor's path, or its absolute form if canonicalisation throws;
     * the walk starts here at depth 0.
     */
    String rootPath;
    /**
     * Directory whose listing is held in entries; it gains one path segment on each descent and
     * loses one on each return.
     */
    String currentPath;
    /**
     * Level of currentPath below the root, 0 at the root; it becomes -1 once the root listing is
     * exhausted, which marks the end of the walk.
     */
    int depth;
    /**
     * Per-level cursor: indexes[d] is the position, in the level-d directory's listing, of the
     * next entry to examine there. It is moved forward before any descent, so on return the walk
     * continues with the following sibling.
     */
    int[] indexes;
    boolean recurse;
    boolean includeDirectories;
    boolean matchPath;
    String pattern;
    /**
     * True while currentFile holds a found element; false after the walk ends.
     */
    boolean hasCurrent;
    File currentFile;
    /**
     * True when no element is waiting, so the next hasMoreElements or nextElement must run advance
     * first; false while a found element waits in currentFile.
     */
    boolean needsAdvance;
    /**
     * Names returned by File.list for currentPath; null when that path cannot be listed, which
     * advance treats like an exhausted directory.
     */
    String[] entries;
    /**
     * Fourteen trace and error texts built once by the static initializer and picked by fixed
     * index throughout the class.
     */
    private static String[] messages;

    /**
     * Resolves the root, copies the options and lists the root directory; no entry is examined
     * until hasMoreElements or nextElement is first called. If path is not a listable directory,
     * entries is null and the first advance ends the walk at once.
     */
    public DirectoryEnumerator(String path, String filePattern, boolean recurse, boolean includeDirectories, boolean matchPath) {
        this.rootPath = null;
        this.currentPath = null;
        this.depth = 0;
        // Sized from maxDepth as it stands at construction, one slot per level the walk may reach.
        this.indexes = new int[maxDepth];
        this.hasCurrent = false;
        this.currentFile = null;
        this.needsAdvance = true;
        this.entries = null;

        File file = new File(path);
        // The canonical path is preferred; if it throws, an error text goes to standard error and
        // the absolute path is used instead.
        try {
            this.rootPath = file.getCanonicalPath();
        } catch (Exception e) {
            System.err.println(messages[7]);
            this.rootPath = file.getAbsolutePath();
        }
        // The walk starts at the root: currentPath and depth 0 both refer to it, and entries below
        // receives its listing.
        this.currentPath = new String(this.rootPath);
        for (int i = 0; i < maxDepth; i++) {
            this.indexes[i] = 0;
        }
        this.pattern = new String(filePattern);
        this.recurse = recurse;
        this.includeDirectories = includeDirectories;
        this.matchPath = matchPath;

        File directoryFile = new File(this.rootPath);
        // File.list returns null for a non-directory or an unreadable directory; that null is kept
        // and handled by advance.
        this.entries = directoryFile.list();

        // The rest only prints a summary of the options and the root's entry count, and only when
        // verbose is set.
        if (!verbose) return;
        try {
            System.out.print(messages[4] + directoryFile.getCanonicalPath());
        } catch (Exception e) {
            System.err.println(messages[7]);
            System.out.println(messages[1] + directoryFile.getAbsolutePath());
        }

        // Each enabled option prints its own text; disabled ones print nothing.
        System.out.print(recurse ? messages[6] : "");
        System.out.print(includeDirectories ? messages[5] : "");
        System.out.print(matchPath ? messages[3] : "");
        System.out.print(messages[8]);
        System.out.print(this.entries.length);
        System.out.println(messages[0]);

        System.out.println(messages[2] + filePattern);
    }

    /**
     * Returns the element found by advance and marks it consumed, so the next call searches again.
     * It runs advance itself, so it works without a prior hasMoreElements call, and after the end
     * of the walk it returns null rather than throwing.
     */
    @Override
    public Object nextElement() {
        if (this.needsAdvance)
            advance();
        // Marking the element consumed here, not in hasMoreElements, lets hasMoreElements be
        // called any number of times without skipping entries.
        this.needsAdvance = true;
        return this.currentFile;
    }

    /**
     * Looks ahead by running advance when needed and reports whether an element was found; the
     * found file stays in currentFile for nextElement.
     */
    @Override
    public boolean hasMoreElements() {
        if (this.needsAdvance)
            advance();
        return this.hasCurrent;
    }

    // Walks the directory tree until the next accepted entry is found or the tree is exhausted.
    private void advance() {
        if (verbose) {
            System.out.println(messages[9] + this.currentPath);
        }

        // Each pass handles one entry: it moves up a level, skips the entry, descends, or returns
        // with a found element after setting needsAdvance false.
        while (this.depth != -1 && this.needsAdvance) {
            if (verbose) {
                System.out.println(messages[13] + this.currentPath);

                System.out.println(messages[11] + Integer.toString(this.depth));

                System.out.println(messages[2] + this.pattern);

                System.out.println(messages[12] + Integer.toString(this.indexes[this.depth]));
            }

            // A null listing and an exhausted one are left the same way. The parent's index was
            // moved past this directory before descending, so after the parent is listed again the
            // walk resumes at the next sibling.
            if (this.entries == null || this.indexes[this.depth] == this.entries.length) {
                // current directory exhausted or unreadable: go back up one level
                this.depth -= 1;
                // Leaving the root ends the walk, and the code after the loop clears currentFile
                // and hasCurrent.
                if (this.depth < 0) break;
                // A trailing separator is dropped first, so that lastIndexOf below finds the
                // separator before the last name rather than the trailing one.
                if (this.currentPath.endsWith(File.separator)) {
                    this.currentPath = this.currentPath.substring(0, this.currentPath.length() - File.separator.length());
                }

                // Cuts off the last segment; for example /a/b/c becomes /a/b.
                this.currentPath = this.currentPath.substring(0, this.currentPath.lastIndexOf(File.separator));

                File currentDirFile = new File(this.currentPath);
                // The parent's saved index is applied to this fresh listing.
                this.entries = currentDirFile.list();
                continue;
            }

            String entryName = this.entries[this.indexes[this.depth]];
            // The child path is built from currentPath and the entry name; under matchPath this
            // full path is what the pattern must match.
            File file = new File(this.currentPath + File.separator + this.entries[this.indexes[this.depth]]);

            if (verbose) {
                System.out.println(messages[10] + this.currentPath + File.separator + this.entries[this.indexes[this.depth]]);
            }

            // Directories are never tested against the pattern: the two flags alone decide whether
            // each one is skipped, entered, reported, or both.
            boolean isDirectory = file.isDirectory();
            if (isDirectory) {
                // a directory at the deepest level the indexes hold is not descended into
                boolean recurse = this.recurse && this.depth + 1 < maxDepth;
                // With both flags off, the directory is passed over and its contents are never
                // visited.
                if (!recurse && !this.includeDirectories) {
                    this.indexes[this.depth] += 1;
                    continue;
                }
                if (recurse && !this.includeDirectories) {
                    // descend without reporting the directory itself
                    this.currentPath = file.getAbsolutePath();

                    // The parent's index moves past this directory before depth grows, so
                    // returning to the parent continues after it.
                    this.indexes[this.depth] += 1;
                    this.depth += 1;
                    // The new level starts at its first entry; this slot may still hold a value
                    // left from an earlier sibling's subtree.
                    this.indexes[this.depth] = 0;

                    File dirPathFile = new File(this.currentPath);
                    this.entries = dirPathFile.list();
                    continue;
                }
                if (!recurse) {
                    // report the directory without descending
                    this.indexes[this.depth] += 1;
                    this.currentFile = file;
                    this.needsAdvance = false;
                    this.hasCurrent = true;
                    return;
                }

                // report the directory and descend into it
                this.currentPath = file.getAbsolutePath();
                // The directory is returned and entered in the same call, so the next advance
                // starts inside it, and a directory always comes before its contents.
                this.indexes[this.depth] += 1;
                this.currentFile = file;
                this.needsAdvance = false;
                this.hasCurrent = true;
                this.depth += 1;
                this.indexes[this.depth] = 0;

                File fileEntriesPathFile = new File(this.currentPath);
                // If this listing is null, the next advance returns straight to the parent.
                this.entries = fileEntriesPathFile.list();
                return;
            }

            boolean result;
            // Under matchPath the whole path must fit, so a pattern notes.txt stops accepting
            // /r/notes.txt while *notes.txt still does, because '*' can span separators.
            if (this.matchPath) {
                result = matches(new String(this.pattern), file.getPath());
            } else {
                result = matches(new String(this.pattern), file.getName());
            }
            if (result) {
                // The index moves past the match before returning, so the next advance begins at
                // the following entry.
                this.indexes[this.depth] += 1;
                this.currentFile = file;
                this.needsAdvance = false;
                this.hasCurrent = true;
                return;
            }
            // A rejected file is passed over.
            this.indexes[this.depth] += 1;
        }

        // The loop can only end with depth -1, because every found element returns from inside it.
        // Leaving needsAdvance false afterwards lets later hasMoreElements calls report false
        // without searching again.
        if (this.depth != -1) return;
        this.currentFile = null;
        this.hasCurrent = false;
        this.needsAdvance = false;
    }

    // Wildcard match supporting '?', '*' and '|'-separated alternatives.
    public boolean matches(String pattern, String s) {
        // k walks the pattern and j the string. On a mismatch, k jumps to the next '|' and the
        // string is tried again from its start against that alternative. A '|' always ends an
        // alternative, so it cannot be matched literally, and characters compare exactly, so case
        // matters.
        int k = 0;
        while (true) {
            int j = 0;
            while (true) {
                boolean stringEnd = j >= s.length();
                // Both the end of the pattern and a '|' close the current alternative, and success
                // needs the string to end at the same point, so an empty pattern accepts only the
                // empty string.
                boolean patternEnd = k >= pattern.length() || pattern.charAt(k) == '|';
                if (stringEnd && patternEnd) {
                    return true;
                }
                if (stringEnd || patternEnd) break;
                char c = pattern.charAt(k);
                // '*' is resolved by recursion: the rest of its alternative must match some suffix
                // of the string that starts at or after j.
                if (c == '*') {
                    k++;
                    // the rest of this alternative only, so later ones are not tried on a suffix
                    int end = pattern.indexOf('|', k);
                    String rest = end == -1 ? pattern.substring(k) : pattern.substring(k, end);
                    // Suffixes are tried shortest first, starting with the empty one. Example:
                    // *.txt against A.txt tries the rest, .txt, against the empty suffix, then t,
                    // xt, txt and .txt, which matches.
                    for (int start = s.length(); start >= j; start--) {
                        if (matches(rest, s.substring(start))) {
                            return true;
                        }
                    }
                    // No suffix fits, so this alternative fails and control falls to the search
                    // for the next '|'.
                    break;
                }
                // '?' accepts any single character; any other pattern character must be equal to
                // the string's character.
                if (c != '?' && c != s.charAt(j)) break;
                k++;
                j++;
            }
            // try the next alternative
            k = pattern.indexOf('|', k);
            // No alternatives are left, so there is no match.
            if (k == -1)
                return false;
            k++;
        }
    }

    static {
        // Fills messages with fourteen entries, each made from a literal whose characters are
        // XORed in place with a key that repeats every five positions and then interned; the
        // shared defaults are set afterwards.
        String[] messages0 = new String[14];
        char[] array0 = "".toCharArray();
        int arg0 = array0.length;
        char[] tmpArray0 = array0;
        for (int index0 = 0; (arg0 = arg0) > index0; index0++) {
            char[] cArray = tmpArray0;
            int n = index0;
            char c = cArray[n];
            int flag2;
            switch (index0 % 5) {
                case 0:
                    flag2 = 7;
                    break;
                case 1:
                    flag2 = 113;
                    break;
                case 2:
                    flag2 = 115;
                    break;
                case 3:
                    flag2 = 117;
                    break;
                default:
                    flag2 = 24;
            }
            cArray[n] = ((char) (c ^ flag2));
        }
        String str0 = new String(tmpArray0).intern();
        int tmpArg1 = arg0;
        messages0[0] = str0;
        char[] array1 = "".toCharArray();
        int arg1 = array1.length;
        char[] tmpArray1 = array1;
        for (int index1 = 0; (arg1 = arg1) > index1; index1++) {
            char[] cArray = tmpArray1;
            int n = index1;
            char c = cArray[n];
            int flag2;
            switch (index1 % 5) {
                case 0:
                    flag2 = 7;
                    break;
                case 1:
                    flag2 = 113;
                    break;
                case 2:
                    flag2 = 115;
                    break;
                case 3:
                    flag2 = 117;
                    break;
                default:
                    flag2 = 24;
            }
            cArray[n] = ((char) (c ^ flag2));
        }
        String str1 = new String(tmpArray1).intern();
        int tmpArg2 = arg1;
        messages0[1] = str1;
        char[] array2 = "".toCharArray();
        int arg2 = array2.length;
        char[] tmpArray2 = array2;
        for (int index2 = 0; (arg2 = arg2) > index2; index2++) {
            char[] cArray = tmpArray2;
            int n = index2;
            char c = cArray[n];
            int flag2;
            switch (index2 % 5) {
                case 0:
                    flag2 = 7;
                    break;
                case 1:
                    flag2 = 113;
                    break;
                case 2:
                    flag2 = 115;
                    break;
                case 3:
                    flag2 = 117;
                    break;
                default:
                    flag2 = 24;
            }
            cArray[n] = ((char) (c ^ flag2));
        }
        String str2 = new String(tmpArray2).intern();
        int tmpArg3 = arg2;
        messages0[2] = str2;
        char[] array3 = "".toCharArray();
        int arg3 = array3.length;
        char[] tmpArray3 = array3;
        for (int index3 = 0; (arg3 = arg3) > index3; index3++) {
            char[] cArray = tmpArray3;
            int n = index3;
            char c = cArray[n];
            int flag2;
            switch (index3 % 5) {
                case 0:
                    flag2 = 7;
                    break;
                case 1:
                    flag2 = 113;
                    break;
                case 2:
                    flag2 = 115;
                    break;
                case 3:
                    flag2 = 117;
                    break;
                default:
                    flag2 = 24;
            }
            cArray[n] = ((char) (c ^ flag2));
        }
        String str3 = new String(tmpArray3).intern();
        int tmpArg4 = arg3;
        messages0[3] = str3;
        char[] array4 = "".toCharArray();
        int arg4 = array4.length;
        char[] tmpArray4 = array4;
        for (int index4 = 0; (arg4 = arg4) > index4; index4++) {
            char[] cArray = tmpArray4;
            int n = index4;
            char c = cArray[n];
            int flag2;
            switch (index4 % 5) {
                case 0:
                    flag2 = 7;
                    break;
                case 1:
                    flag2 = 113;
                    break;
                case 2:
                    flag2 = 115;
                    break;
                case 3:
                    flag2 = 117;
                    break;
                default:
                    flag2 = 24;
            }

            cArray[n] = ((char) (c ^ flag2));
        }
        String str4 = new String(tmpArray4).intern();
        int tmpArg5 = arg4;
        messages0[4] = str4;
        char[] array5 = "".toCharArray();
        int arg5 = array5.length;
        char[] tmpArray5 = array5;
        for (int index5 = 0; (arg5 = arg5) > index5; index5++) {
            char[] cArray = tmpArray5;
            int n = index5;
            char c = cArray[n];
            int flag2;
            switch (index5 % 5) {
                case 0:
                    flag2 = 7;
                    break;
                case 1:
                    flag2 = 113;
                    break;
                case 2:
                    flag2 = 115;
                    break;
                case 3:
                    flag2 = 117;
                    break;
                default:
                    flag2 = 24;
            }
            cArray[n] = ((char) (c ^ flag2));
        }
        String str5 = new String(tmpArray5).intern();
        int tmpArg6 = arg5;
        messages0[5] = str5;
        char[] array6 = "".toCharArray();
        int arg6 = array6.length;
        char[] tmpArray6 = array6;
        for (int index6 = 0; (arg6 = arg6) > index6; index6++) {
            char[] cArray = tmpArray6;
            int n = index6;
            char c = cArray[n];
            int flag2;
            switch (index6 % 5) {
                case 0:
                    flag2 = 7;
                    break;
                case 1:
                    flag2 = 113;
                    break;
                case 2:
                    flag2 = 115;
                    break;
                case 3:
                    flag2 = 117;
                    break;
                default:
                    flag2 = 24;
            }
            cArray[n] = ((char) (c ^ flag2));
        }
        String str6 = new String(tmpArray6).intern();
        int tmpArg7 = arg6;
        messages0[6] = str6;
        char[] array7 = "".toCharArray();
        int arg7 = array7.length;
        char[] tmpArray7 = array7;
        for (int index7 = 0; (arg7 = arg7) > index7; index7++) {
            char[] cArray = tmpArray7;
            int n = index7;
            char c = cArray[n];
            int flag2;
            switch (index7 % 5) {
                case 0:
                    flag2 = 7;
                    break;
                case 1:
                    flag2 = 113;
                    break;
                case 2:
                    flag2 = 115;
                    break;
                case 3:
                    flag2 = 117;
                    break;
                default:
                    flag2 = 24;
            }
            cArray[n] = ((char) (c ^ flag2));
        }
        String str7 = new String(tmpArray7).intern();
        int tmpArg8 = arg7;
        messages0[7] = str7;
        char[] array8 = "".toCharArray();
        int arg8 = array8.length;
        char[] tmpArray8 = array8;
        for (int index8 = 0; (arg8 = arg8) > index8; index8++) {
            char[] cArray = tmpArray8;
            int n = index8;
            char c = cArray[n];
            int flag2;
            switch (index8 % 5) {
                case 0:
                    flag2 = 7;
                    break;
                case 1:
                    flag2 = 113;
                    break;
                case 2:
                    flag2 = 115;
                    break;
                case 3:
                    flag2 = 117;
                    break;
                default:
                    flag2 = 24;
            }
            cArray[n] = ((char) (c ^ flag2));
        }
        String str8 = new String(tmpArray8).intern();
        int tmpArg9 = arg8;
        messages0[8] = str8;
        char[] array9 = "".toCharArray();
        int arg9 = array9.length;
        char[] tmpArray9 = array9;
        for (int index9 = 0; (arg9 = arg9) > index9; index9++) {
            char[] cArray = tmpArray9;
            int n = index9;
            char c = cArray[n];
            int flag2;
            switch (index9 % 5) {
                case 0:
                    flag2 = 7;
                    break;
                case 1:
                    flag2 = 113;
                    break;
                case 2:
                    flag2 = 115;
                    break;
                case 3:
                    flag2 = 117;
                    break;
                default:
                    flag2 = 24;
            }
            cArray[n] = ((char) (c ^ flag2));
        }
        String str9 = new String(tmpArray9).intern();
        int tmpArg10 = arg9;
        messages0[9] = str9;
        char[] array10 = "".toCharArray();
        int arg10 = array10.length;
        char[] tmpArray10 = array10;
        for (int index10 = 0; (arg10 = arg10) > index10; index10++) {
            char[] cArray = tmpArray10;
            int n = index10;
            char c = cArray[n];
            int flag2;
            switch (index10 % 5) {
                case 0:
                    flag2 = 7;
                    break;
                case 1:
                    flag2 = 113;
                    break;
                case 2:
                    flag2 = 115;
                    break;
                case 3:
                    flag2 = 117;
                    break;
                default:
                    flag2 = 24;
            }
            cArray[n] = ((char) (c ^ flag2));
        }
        String str10 = new String(tmpArray10).intern();
        int tmpArg11 = arg10;
        messages0[10] = str10;
        char[] array11 = "".toCharArray();
        int arg11 = array11.length;
        char[] tmpArray11 = array11;
        for (int index11 = 0; (arg11 = arg11) > index11; index11++) {
            char[] cArray = tmpArray11;
            int n = index11;
            char c = cArray[n];
            int flag2;
            switch (index11 % 5) {
                case 0:
                    flag2 = 7;
                    break;
                case 1:
                    flag2 = 113;
                    break;
                case 2:
                    flag2 = 115;
                    break;
                case 3:
                    flag2 = 117;
                    break;
                default:
                    flag2 = 24;
            }
            cArray[n] = ((char) (c ^ flag2));
        }

        String str11 = new String(tmpArray11).intern();
        int tmpArg12 = arg11;
        messages0[11] = str11;
        char[] array12 = "".toCharArray();
        int arg12 = array12.length;
        char[] tmpArray12 = array12;
        for (int index12 = 0; (arg12 = arg12) > index12; index12++) {
            char[] cArray = tmpArray12;
            int n = index12;
            char c = cArray[n];
            int flag2;
            switch (index12 % 5) {
                case 0:
                    flag2 = 7;
                    break;
                case 1:
                    flag2 = 113;
                    break;
                case 2:
                    flag2 = 115;
                    break;
                case 3:
                    flag2 = 117;
                    break;
                default:
                    flag2 = 24;
            }
            cArray[n] = ((char) (c ^ flag2));
        }

        String str12 = new String(tmpArray12).intern();
        int tmpArg13 = arg12;
        messages0[12] = str12;
        char[] array13 = "".toCharArray();
        int arg13 = array13.length;
        char[] tmpArray13 = array13;
        for (int index13 = 0; (arg13 = arg13) > index13; index13++) {
            char[] cArray = tmpArray13;
            int n = index13;
            char c = cArray[n];
            int flag2;
            switch (index13 % 5) {
                case 0:
                    flag2 = 7;
                    break;
                case 1:
                    flag2 = 113;
                    break;
                case 2:
                    flag2 = 115;
                    break;
                case 3:
                    flag2 = 117;
                    break;
                default:
                    flag2 = 24;
            }
            cArray[n] = ((char) (c ^ flag2));
        }
        String str13 = new String(tmpArray13).intern();
        int tmpArg14 = arg13;
        messages0[13] = str13;
        // The table is assigned only after all fourteen entries are built.
        messages = messages0;
        // Defaults shared by every instance: tracing off, levels 0 through 99 available to the
        // walk, and defaultLimit set to 1000.
        verbose = false;
        maxDepth = 100;
        defaultLimit = 1000;
    }
}
