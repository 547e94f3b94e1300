package com.elrorio.util.filter;

/**
 * Decides whether two items stand for the same entry.
 */
public interface Equivalence {

    boolean isSameEntry(Object o1, Object o2);
}
