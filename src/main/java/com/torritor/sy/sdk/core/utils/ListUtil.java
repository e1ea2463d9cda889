/*
 * Collection check that accepts null: null and empty both count as empty.
 */
package com.torritor.sy.sdk.core.utils;

import java.util.Collection;

public final class ListUtil {
    private ListUtil() {
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
