/*
 * Holds an optional Callback, null until set; the interface declares no methods.
 */
package app.account.request

 class CallbackHolder{
    var callback: Callback? = null

    interface Callback {
    }
}
