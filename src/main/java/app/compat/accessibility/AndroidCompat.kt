/*
 * Exposes newer Android framework accessors as static functions that forward straight to the
 * platform call: accessibility node actions and properties, velocity tracker axis velocity,
 * per-device fling velocity limits and predictive back event fields. `@JvmStatic` lets Java
 * callers call them on the class itself instead of through `INSTANCE`. No state is kept, so calls
 * are independent and may come in any order. None of the functions checks the SDK level, so any
 * version gating is left to the caller.
 */
package app.compat.accessibility

import android.graphics.Rect
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityNodeInfo
import android.window.BackEvent

object AndroidCompat {
    @JvmStatic
    fun getAccessibilityScrollInDirectionAction(): AccessibilityNodeInfo.AccessibilityAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION

    @JvmStatic
    fun getAxisVelocity(tracker: VelocityTracker, axis: Int): Float = tracker.getAxisVelocity(axis)

    @JvmStatic
    fun getBoundsInWindow(node: AccessibilityNodeInfo, rect: Rect) = node.getBoundsInWindow(rect)

    @JvmStatic
    fun getContainerTitle(node: AccessibilityNodeInfo): CharSequence? = node.containerTitle

    /**
     * The device id, axis and source select a threshold for that input, so two devices can give
     * different values for the same config.
     */
    @JvmStatic
    fun getScaledMaximumFlingVelocity(config: ViewConfiguration, inputDeviceId: Int, axis: Int, source: Int): Int = config.getScaledMaximumFlingVelocity(inputDeviceId, axis, source)

    @JvmStatic
    fun getScaledMinimumFlingVelocity(config: ViewConfiguration, inputDeviceId: Int, axis: Int, source: Int): Int = config.getScaledMinimumFlingVelocity(inputDeviceId, axis, source)

    @JvmStatic
    fun isAccessibilityDataSensitive(node: AccessibilityNodeInfo): Boolean = node.isAccessibilityDataSensitive

    @JvmStatic
    fun getBackEventProgress(backEvent: BackEvent): Float = backEvent.progress

    @JvmStatic
    fun getBackEventSwipeEdge(backEvent: BackEvent): Int = backEvent.swipeEdge

    @JvmStatic
    fun getBackEventTouchX(backEvent: BackEvent): Float = backEvent.touchX

    @JvmStatic
    fun getBackEventTouchY(backEvent: BackEvent): Float = backEvent.touchY
}
