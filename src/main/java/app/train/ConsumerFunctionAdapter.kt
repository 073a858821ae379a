/*
 * Forwards each item a Consumer receives to the handler's invoke method.
 */
package app.train

import app.ui.RecordFilterHandler

import java.util.function.Consumer

class ConsumerFunctionAdapter(@JvmField val handler: RecordFilterHandler) : Consumer<Any?> {
    override fun accept(t: Any?) {
        handler.invoke(t)
    }
}
