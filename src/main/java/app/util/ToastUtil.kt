/*
 * Shows short toasts on GameSdk.contextTool, from either text or a string resource id.
 */
package app.util

import android.widget.Toast

/** Short toasts on the SDK context. */
object ToastUtil {
    @JvmStatic
    fun show(msg: String?) {
        Toast.makeText(GameSdk.contextTool, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(resId: Int) {
        Toast.makeText(GameSdk.contextTool, resId, Toast.LENGTH_SHORT).show()
    }
}
