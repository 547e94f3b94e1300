package com.elrorio.util.filter;

/**
 * Accepts the items that an Equivalence holds to be the same entry as a given item.
 */
public class ItemMatcher implements Condition {

    private final Object item;
    private final Equivalence equivalence;

    public ItemMatcher(Object item, Equivalence equivalence) {
        this.item = item;
        this.equivalence = equivalence;
    }

    public boolean test(Object other) {
        return equivalence.isSameEntry(item, other);
    }
}
