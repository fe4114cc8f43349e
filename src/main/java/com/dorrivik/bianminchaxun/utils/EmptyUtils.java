/*
 * Gives one static null-or-empty test across the value kinds the app passes around: null, strings,
 * arrays, collections, maps and the Android sparse containers. isNotEmpty is simply its negation.
 * Any other type counts as non-empty.
 */
package com.dorrivik.bianminchaxun.utils;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtils {




    /**
     * The private constructor throws, so the class cannot be instantiated even through reflection.
     */
    private EmptyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Return whether object is empty.
     *
     * @param obj The object.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isEmpty(final Object obj) {
        // The checks run in order and the first match returns true. Anything else is non-empty;
        // for example, " " (one space) has length 1 and an Integer 0 matches no branch.
        if (obj == null) {
            return true;
        }
        if ((obj instanceof String) && (obj.toString().length() == 0)) {
            return true;
        }
        // Array.getLength handles primitive and object arrays alike, so new int[0] and new
        // String[0] both count as empty.
        if ((obj.getClass().isArray()) && (Array.getLength(obj) == 0)) {
            return true;
        }
        if ((obj instanceof Collection) && (((Collection)obj).isEmpty())) {
            return true;
        }
        if ((obj instanceof Map) && (((Map)obj).isEmpty())) {
            return true;
        }
        if ((obj instanceof SparseArray) && (((SparseArray)obj).size() == 0)) {
            return true;
        }
        if ((obj instanceof SparseBooleanArray) && (((SparseBooleanArray)obj).size() == 0)) {
            return true;
        }
        if ((obj instanceof SparseIntArray) && (((SparseIntArray)obj).size() == 0)) {
            return true;
        }
        // SparseLongArray is only tested on API level 18 (JELLY_BEAN_MR2) and above; below that,
        // the condition short-circuits before the instanceof is reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && ((obj instanceof SparseLongArray) && (((SparseLongArray)obj).size() == 0))) {
            return true;
        }
        return false;
    }

    /**
     * Return whether object is not empty.
     *
     * @param obj The object.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isNotEmpty(final Object obj)
    {
        return !isEmpty(obj);
    }
}
