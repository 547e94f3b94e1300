/*
 * Returns the source items that have no match in a target, where the Equivalence given at
 * construction decides what matches. Each source item is wrapped with that equivalence in an
 * ItemMatcher, and a Selector searches the target for the first item that passes.
 */
package com.elrorio.util.filter;

import com.elrorio.util.Checks;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Exclusion {

    public Exclusion(Equivalence context) {
        Checks.requireNonNull(context);
        this.context = context;
    }

    public List exclude(Collection source, Collection targetList) {
        List exclusion = new ArrayList();
        Iterator srcItr = source.iterator();

        while (srcItr.hasNext()) {
            Object current = srcItr.next();

            Condition itemPattern = new ItemMatcher(current, context);
            Selector sel = new Selector(itemPattern);
            // The target is scanned anew for each source item, so the work grows with source size
            // times target size.
            Object result = sel.find(targetList);

            if (result != null) {
                continue;
            }
            // The result keeps source order and duplicates, since each source item is tested on
            // its own.
            exclusion.add(current);

        }

        return exclusion;
    }

    public List exclude(Object[] source, Object[] targetList) {
        List exclusion = new ArrayList();
        for (int i = 0; i < source.length; ++i) {
            Object current = source[i];

            Condition itemPattern = new ItemMatcher(current, context);
            Selector sel = new Selector(itemPattern);
            // A null target array makes find return null, so every source item is kept.
            Object result = sel.find(targetList);

            if (result == null) {
                exclusion.add(current);
            }

        }

        return exclusion;
    }

    private final Equivalence context;
}
