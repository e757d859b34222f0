/*
 * Collects permission names through from and permission, then request answers through
 * OnPermission. If all are granted, hasPermission is called at once. If some are missing and the
 * context is an Activity, a RequestFragment is added on the UI thread; it asks the system in its
 * onCreate, reports granted or denied on the result, and then removes itself. Any other context
 * gets noPermission with the full list.
 */
package app.util

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.pm.PackageManager
import com.galravex.gamesdk.callback.OnPermission

/**
 * Runtime permission request: answers at once when everything is granted already, otherwise asks
 * through a headless Fragment on the Activity. A Context that is not an Activity cannot ask.
 */
class PermissionRequester private constructor(private val context: Context) {
    /**
     * Duplicates are kept. An empty list counts as all granted, because all on an empty list is
     * true.
     */
    private val permissions = ArrayList<String>()

    fun permission(permission: String): PermissionRequester {
        permissions.add(permission)
        return this
    }

    fun request(callback: OnPermission) {
        // Checked on the caller's thread, and in this branch the callback runs on that thread too.
        if (permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            callback.hasPermission(permissions, true)
        } else if (context is Activity) {
            val fragment = RequestFragment()
            // The permissions and callback reach the fragment through fields set before it is
            // added.
            fragment.permissions = permissions.toTypedArray()
            fragment.callback = callback
            context.runOnUiThread {
                // commitAllowingStateLoss lets the add go through even after the Activity's state
                // has been saved.
                context.fragmentManager.beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss()
            }
        } else {
            callback.noPermission(permissions, false)
        }
    }

    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var callback: OnPermission? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            // Request code 1 is the only one used, so the result handler does not check it.
            requestPermissions(permissions, 1)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            // Re-checks each permission itself instead of reading grantResults, so a permission
            // granted earlier also counts as granted.
            val denied = this.permissions.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
            if (denied.isEmpty()) {
                callback?.hasPermission(this.permissions.toMutableList(), true)
            } else {
                // quick is true when at least one denied permission no longer shows a rationale,
                // which is how the system reports a permission denied for good.
                callback?.noPermission(denied.toMutableList(), denied.any { !shouldShowRequestPermissionRationale(it) })
            }
            // Removed after each answer, so each request uses its own fragment.
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        @JvmStatic
        fun from(context: Context) = PermissionRequester(context)
    }
}
