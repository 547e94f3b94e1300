package com.elrorio.util.filter;

/**
 * A test on one item.
 */
public interface Condition {

    boolean test(Object item);
}
