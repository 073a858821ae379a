// Stand-ins for the widget types CompositeHelper and SettingsStore name under invented names:
// appcompat's ActionMenuPresenter and MenuItemHoverListener, EditText as the emoji editor host,
// and a holder whose position and offset are set through static helpers. Only the called members.
package widget

import android.text.Editable
import android.text.TextWatcher
import popup.Cancelable
import popup.Listener
import popup.Navigation

/** Stands in for ActionMenuPresenter: its callback and its menu. */
interface WidgetController {
    val listener: Listener?
    val navigation: Navigation?
}

/** Stands in for androidx.appcompat.widget.MenuItemHoverListener (hover exit / enter). */
interface StateListener {
    fun cancelPending(navigation: Navigation?, item: Cancelable?)
    fun scheduleCallback(navigation: Navigation?, item: Cancelable?)
}

/** Stands in for android.widget.EditText as far as the emoji helpers use it. */
interface EditorHost {
    fun addTextChangedListener(watcher: TextWatcher)
    fun setEditableFactory(factory: Editable.Factory?)
}

/** A holder whose position and offset are set through the static helpers below. */
interface ConfigHolder {
    fun setPosition(position: Int)
    fun setOffset(offset: Int)

    companion object {
        @JvmStatic
        fun applyPosition(holder: ConfigHolder, position: Int) = holder.setPosition(position)

        @JvmStatic
        fun applyOffset(holder: ConfigHolder, offset: Int) = holder.setOffset(offset)
    }
}

/** The position/offset setter pair SettingsStore kind 5 implements. */
interface PositionListener {
    fun setPosition(i: Int)
    fun setOffset(i: Int)
}
