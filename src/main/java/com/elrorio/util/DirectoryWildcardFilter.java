/*
 * Accepts only directories whose name matches the wildcard pattern given at construction; plain
 * files are rejected before the pattern is consulted.
 */
package com.elrorio.util;

import java.io.File;
import java.io.FileFilter;

public class DirectoryWildcardFilter implements FileFilter {

    public DirectoryWildcardFilter(String pattern){
        Checks.notNull(pattern);
        this.pattern = pattern;
    }

    public boolean accept(File file){
        boolean result = file.isDirectory();
        if (!result){
            return false;
        }
        result = result && WildcardMatcher.matches(pattern, file.getName());
        return result;
    }

    private final String pattern;
}
