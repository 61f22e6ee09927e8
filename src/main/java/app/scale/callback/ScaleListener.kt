/*
 * Passes SDK error messages to onError when it is set; after clear() removes it, later errors are
 * ignored.
 */
package app.scale.callback

import device.scale.sdk.listener.ScaleEventListener

/** Scale SDK events forwarded to a settable handler. */
class ScaleListener : ScaleEventListener {
    var onError: ((String) -> Unit)? = null

    override fun onError(message: String) {
        onError?.invoke(message)
    }

    fun clear() {
        onError = null
    }
}
