/*
 * Holds a platform AccessibilityNodeProvider in field a, set once by the constructor and exposed
 * unchanged.
 */
package app.compat.accessibility;

import android.view.accessibility.AccessibilityNodeProvider;

public final class AccessibilityNodeProviderCompat {
    public final AccessibilityNodeProvider a;

    public AccessibilityNodeProviderCompat(AccessibilityNodeProvider accessibilityNodeProvider) {
        this.a = accessibilityNodeProvider;
    }
}
