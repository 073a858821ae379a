package app.ui2

/**
 * Callback class that applies scale transformations to graphics layers.
 *
 * Applies uniform scaling (scaleX and scaleY) to the graphics layer scope.
 *
 * @param scale The scale factor applied to both axes of the layer
 * @param kind Selects the branch; every kind applies the same uniform scale
 */
class ScaleGraphicsLayer(
    private val scale: Float,
    private val kind: Int
) : Function1<androidx.compose.ui.graphics.GraphicsLayerScope, Unit> {

    override fun invoke(arg: androidx.compose.ui.graphics.GraphicsLayerScope) {
        when (kind) {
            0 -> {
                // 应用总比例缩放
                arg.scaleX = scale
                // Equal factors on both axes keep the aspect ratio. For example, scale 0.5f draws
                // a 200dp-wide layer at 100dp, and 1f leaves it unchanged.
                arg.scaleY = scale
            }
            else -> {
                // 应用总比例缩放
                arg.scaleX = scale
                arg.scaleY = scale
            }
        }
    }
}
