// Stand-in for androidx.core's AccessibilityViewCommand.MoveWindowArguments; AccessibilityActionCompat names it only as a class literal,
// which its constructor does not keep.
package app.compat.accessibility;

public final class MoveWindowCommand {
    private MoveWindowCommand() {
    }
}
