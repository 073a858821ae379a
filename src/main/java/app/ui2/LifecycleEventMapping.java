/*
 * Builds, once at class load, a table indexed by Lifecycle.Event ordinal that gives 1 for
 * ON_RESUME, 2 for ON_PAUSE, 3 for ON_DESTROY and 0 for every other event.
 */
package app.ui2;

// Maps lifecycle events to the branch indices used by switch statements
public abstract class LifecycleEventMapping {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] iArr = new int[androidx.lifecycle.Lifecycle.Event.values().length];
        // If the enum lacks a constant at run time, the NoSuchFieldError is swallowed and that
        // slot stays 0, so a switch falls to its default branch.
        try {
            iArr[androidx.lifecycle.Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[androidx.lifecycle.Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[androidx.lifecycle.Lifecycle.Event.ON_DESTROY.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = iArr;
    }
}
