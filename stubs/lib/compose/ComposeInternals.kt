// Stand-ins for Compose classes that are `internal` in their libraries (Kotlin code outside them
// cannot name them): material-ripple's RippleHostView, ui's TextInputServiceAndroid, foundation's
// SecureTextFieldController and CodepointTransformation. The work of each member is left to a
// subclass (none exists in this app).
package compose

/** RippleHostView: resets the ripple to its resting state. */
abstract class RippleHostView {
    abstract fun resetRippleState()
}

/** TextInputServiceAndroid: processes the queued input commands. */
abstract class TextInputServiceAndroid {
    abstract fun processInputCommands()
}

/** foundation's CodepointTransformation. */
fun interface CodepointTransformation {
    fun transform(codepointIndex: Int, codepoint: Int): Int
}

/** SecureTextFieldController: its codepoint transformation (mask all but the visible one). */
abstract class SecureTextFieldController {
    abstract val codepointTransformation: CodepointTransformation
}
