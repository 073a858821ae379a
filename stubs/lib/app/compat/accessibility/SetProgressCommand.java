// Stand-in for androidx.core's AccessibilityViewCommand.SetProgressArguments; AccessibilityActionCompat names it only as a class literal,
// which its constructor does not keep.
package app.compat.accessibility;

public final class SetProgressCommand {
    private SetProgressCommand() {
    }
}
