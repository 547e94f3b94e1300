/*
 * Accepts only regular files whose name matches the wildcard pattern, so every directory is
 * rejected, including when used to choose which directories to descend into.
 */
package com.elrorio.util;

import java.io.File;
import java.io.FileFilter;

public class FileWildcardFilter implements FileFilter {

    public FileWildcardFilter(String pattern){
        Checks.notNull(pattern);
        this.pattern = pattern;
    }

    public boolean accept(File file){
        boolean result = file.isFile();
        if(result){
            result = WildcardMatcher.matches(pattern, file.getName());
        }
        return result;
    }

    private final String pattern;
}
