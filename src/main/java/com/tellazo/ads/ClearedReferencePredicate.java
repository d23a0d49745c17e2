/*
 * Shared single-instance predicate that matches a WeakReference whose referent has been cleared;
 * any other argument type fails the cast with ClassCastException.
 */
package com.tellazo.ads;

import java.lang.ref.WeakReference;
import java.util.function.Predicate;

public final class ClearedReferencePredicate implements Predicate
{
    public static final ClearedReferencePredicate INSTANCE = new ClearedReferencePredicate();

    @Override
    public final boolean test(final Object o) {
        return ((WeakReference)o).get() == null;
    }
}
