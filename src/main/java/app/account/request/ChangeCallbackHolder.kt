/*
 * Holds an optional ChangeCallback, null until set; the interface declares no methods.
 */
package app.account.request

 class ChangeCallbackHolder{
    var callback: ChangeCallback? = null

    interface ChangeCallback {
    }
}
