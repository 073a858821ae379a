// Stand-ins for Compose classes that are `internal` in their libraries (Kotlin code outside them
// cannot name them): material-ripple's RippleHostView, ui's TextInputServiceAndroid, foundation's
// SecureTextFieldController and CodepointTransformation. `a` stands for the private lambda each
// one posts or hands out; its work is left to a subclass (none exists in this app).
package compose

/** RippleHostView: `a` = the runnable that resets the ripple to its resting state. */
abstract class RippleHostView {
    abstract fun resetRippleState()

    companion object {
        @JvmStatic
        fun a(view: RippleHostView) = view.resetRippleState()
    }
}

/** TextInputServiceAndroid: `a` = the runnable that processes the queued input commands. */
abstract class TextInputServiceAndroid {
    abstract fun processInputCommands()

    companion object {
        @JvmStatic
        fun a(service: TextInputServiceAndroid) = service.processInputCommands()
    }
}

/** foundation's CodepointTransformation. */
fun interface CodepointTransformation {
    fun transform(codepointIndex: Int, codepoint: Int): Int
}

/** SecureTextFieldController: `a` = its codepoint transformation (mask all but the visible one). */
abstract class SecureTextFieldController {
    abstract val codepointTransformation: CodepointTransformation

    companion object {
        @JvmStatic
        fun a(controller: SecureTextFieldController, codepointIndex: Int, codepoint: Int): Int =
            controller.codepointTransformation.transform(codepointIndex, codepoint)
    }
}
