/*
 * Keeps a platform collection info object in final field a, assigned once at construction.
 */
package app.compat.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionInfoCompat {
    public final AccessibilityNodeInfo.CollectionInfo a;

    public CollectionInfoCompat(AccessibilityNodeInfo.CollectionInfo collectionInfo) {
        this.a = collectionInfo;
    }
}
