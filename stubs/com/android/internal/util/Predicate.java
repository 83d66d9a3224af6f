// Stand-in for the hidden platform interface com.android.internal.util.Predicate (gone from the
// platform since API 26, absent from android-all 15), which Fresco 0.12.0 uses.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
