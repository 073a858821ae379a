package app.ui2

/**
 * No-op callback that handles state changes.
 *
 * Signature: (Boolean, Set, Map, Map, Int, Int) -> Unit
 */
class NoOpStateChangeHandler() : Function6<Boolean, Set<*>, Map<*, *>, Map<*, *>, Int, Int, kotlin.Unit> {
    /**
     * All six arguments are ignored, so passing this where a listener is expected discards every
     * change.
     */
    override fun invoke(
        p1: Boolean,
        p2: Set<*>,
        p3: Map<*, *>,
        p4: Map<*, *>,
        p5: Int,
        p6: Int
    ): kotlin.Unit {
        // No-op: does nothing
    }
}
