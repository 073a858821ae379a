// Stand-in for androidx.core's AccessibilityViewCommand.SetTextArguments; AccessibilityActionCompat names it only as a class literal,
// which its constructor does not keep.
package app.compat.accessibility;

public final class DragCommand {
    private DragCommand() {
    }
}
