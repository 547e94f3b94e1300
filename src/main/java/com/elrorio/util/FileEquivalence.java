/*
 * Treats two File arguments as the same entry when both are directories or both are not, and their
 * names match ignoring case; parent paths are never compared.
 */
package com.elrorio.util;

import com.elrorio.util.filter.Equivalence;

import java.io.File;

public final class FileEquivalence implements Equivalence {

    public boolean isSameEntry(Object o1, Object o2){
        File f1 = (File)o1;
        File f2 = (File)o2;
        boolean result = f1.isDirectory() && f2.isDirectory() || !f1.isDirectory() && !f2.isDirectory();
        result = result && f1.getName().equalsIgnoreCase(f2.getName());
        return result;
    }
}
