/*
 * Touch listener that only changes which view may intercept and never consumes an event.
 */
package app.ui2

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Touch listener of the small card maps: the list around the map does not take over the gesture,
 * and the map still handles the event itself (false).
 */
class DisallowInterceptTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // This runs for every event, and a view without a parent skips it. A ViewGroup clears the
        // request at each new down, so renewing it on every event keeps it in force for each
        // gesture.
        view.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
