// Stand-ins for appcompat's menu-popup types that CompositeHelper names under invented names
// (androidx.appcompat.view.menu: MenuBuilder, SubMenuBuilder, MenuItemImpl, CascadingMenuPopup,
// MenuPresenter.Callback, and CascadingMenuPopup's hover Runnable). Only the members the app calls.
package popup

import android.os.Handler

/** Stands in for MenuBuilder: a menu that can be closed. */
abstract class Navigation {
    abstract fun root(): Navigation
    abstract fun close(allMenusAreClosing: Boolean)
}

/** Stands in for SubMenuBuilder: a sub-menu with its parent menu and the item that opened it. */
abstract class TouchEvent : Navigation() {
    abstract val parent: Navigation
    abstract val item: Cancelable
}

/** Stands in for MenuItemImpl. */
interface Cancelable

/** Stands in for CascadingMenuPopup: its hover handler and the menus it shows. */
interface HandlerHost {
    val handler: Handler
    val items: List<Item>

    interface Item {
        val navigation: Navigation?
    }
}

/** Stands in for MenuPresenter.Callback (onCloseMenu / onOpenSubMenu). */
interface Listener {
    fun onNavigationChanged(navigation: Navigation?, closing: Boolean)
    fun shouldIgnore(navigation: Navigation?): Boolean
}

/**
 * Stands in for CascadingMenuPopup's anonymous hover-enter Runnable (obfuscated as
 * androidx.core.view.H_2). It closes the menu shown after the hovered one; the real runnable's
 * opening of the hovered item's sub-menu is not reproduced.
 */
class SubMenuHoverRunnable(
    private val owner: Any,
    private val next: HandlerHost.Item?,
    private val item: Cancelable?,
    private val navigation: Navigation?,
) : Runnable {
    override fun run() {
        // CascadingMenuPopup also flags an immediate close around this call; this stub does not.
        next?.navigation?.close(false)
    }
}
