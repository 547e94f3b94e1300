/*
 * Applies one Condition to sequences of items: find returns the first item that passes, or null,
 * and select returns every passing item, in order, in a new ArrayList. Each method takes an
 * Iterator, Collection, List or array, and a null input gives null from find and an empty list
 * from select. The overload is picked at compile time from the argument's declared type, so a List
 * declared as a Collection goes through the iterator path.
 */
package com.elrorio.util.filter;

import com.elrorio.util.Checks;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Selector {

    public Selector(Condition predicate) {
        Checks.requireNonNull(predicate);
        this.predicate = predicate;

    }

    /**
     * Null is returned both when nothing passes and when the first passing item is itself null.
     */
    public Object find(Iterator stream) {
        if (stream == null) {
            return null;
        }

        // Consumes the iterator only up to and including the first passing item, so later items
        // stay unread.
        while (stream.hasNext()) {
            Object item = stream.next();
            if (predicate.test(item)) {
                return item;
            }
        }

        return null;
    }

    public Object find(Collection collection) {
        return collection != null ?
                find(collection.iterator()) :
                null;
    }

    public Object find(List list) {
        if (list == null) {
            return null;
        }

        // The size is read once, and items are fetched by index with get(i).
        for (int i = 0, l = list.size(); i < l; ++i) {
            Object item = list.get(i);
            if (predicate.test(item)) {
                return item;
            }
        }

        return null;
    }

    public Object find(Object[] targetList) {
        if (targetList == null) {
            return null;
        }

        for (int i = 0; i < targetList.length; ++i) {
            Object item = targetList[i];
            if (predicate.test(item)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Drains the iterator fully, so it cannot be reused for a second pass.
     */
    public List select(Iterator stream) {
        List selection = new ArrayList();
        if (stream == null) {
            return selection;
        }

        for (Object current; stream.hasNext(); ) {
            current = stream.next();
            if (predicate.test(current)) {
                selection.add(current);
            }
        }

        return selection;
    }

    public List select(Collection collection) {
        return collection != null ?
                select(collection.iterator()) :
                new ArrayList();
    }

    public List select(List targetList) {
        List selection = new ArrayList();

        if (targetList == null) {
            return selection;
        }

        // Walks by index rather than by iterator, with the size fixed at the start.
        for (int i = 0, l = targetList.size(); i < l; ++i) {
            Object current = targetList.get(i);
            if (predicate.test(current)) {
                selection.add(current);
            }

        }

        return selection;

    }

    /**
     * The result order follows array order, and null elements are passed to the predicate like any
     * other.
     */
    public List select(Object[] targetList) {
        List selection = new ArrayList();
        if (targetList == null) {
            return selection;
        }

        for (int i = 0; i < targetList.length; ++i) {
            Object current = targetList[i];
            if (predicate.test(current)) {
                selection.add(current);
            }
        }

        return selection;
    }

    private final Condition predicate;

}
