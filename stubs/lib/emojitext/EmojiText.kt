// Stand-ins for emoji2-views-helper types named under the invented package `emojitext`:
// EmojiKeyListener and a helper that wraps a ConfigHolder. Only the members the app calls.
package emojitext

import android.text.method.KeyListener
import widget.ConfigHolder

/** Wraps a ConfigHolder (an emoji2 views helper; its real role is unclear). */
class ProfileAdapter(@JvmField val holder: ConfigHolder)

/**
 * Stands in for EmojiKeyListener: forwards every call to the wrapped listener. emoji2's deletion of
 * whole emoji spans on backspace is not reproduced.
 */
class WrappingKeyListener(private val listener: KeyListener) : KeyListener by listener
