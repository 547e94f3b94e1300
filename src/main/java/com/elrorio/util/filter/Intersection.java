/*
 * Returns the source items that have at least one match in a target, judged by the Equivalence
 * given at construction. For each source item an ItemMatcher pairs the item with that equivalence,
 * and a Selector looks for the first passing target item.
 */
package com.elrorio.util.filter;

import com.elrorio.util.Checks;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Intersection {

    public Intersection(Equivalence context) {
        Checks.requireNonNull(context);
        this.context = context;
    }

    public List intersect(Collection source, Collection targetList) {
        List intersection = new ArrayList();
        for (Iterator srcItr = source.iterator(); srcItr.hasNext(); ) {
            Object current = srcItr.next();

            Condition itemPattern = new ItemMatcher(current, context);
            Selector sel = new Selector(itemPattern);
            // A null target collection makes find return null, so the result is empty.
            Object result = sel.find(targetList);

            if (result != null) {
                // Source order and duplicates are kept, and the source item is added, not the
                // target item it matched.
                intersection.add(current);
            }

        }

        return intersection;
    }

    public List intersect(Object[] source, Object[] targetList) {
        List intersection = new ArrayList();
        for (int i = 0; i < source.length; ++i) {
            Object current = source[i];

            Condition itemPattern = new ItemMatcher(current, context);
            Selector sel = new Selector(itemPattern);
            // The array form uses find(Object[]), which also returns null for a null target.
            Object result = sel.find(targetList);

            if (result != null) {
                intersection.add(current);
            }

        }

        return intersection;
    }

    private final Equivalence context;
}
