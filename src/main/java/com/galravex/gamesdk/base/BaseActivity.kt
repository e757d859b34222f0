package com.galravex.gamesdk.base

import android.app.Activity
import android.os.Bundle
import app.core.ApiRequest
import app.util.toast
import com.galravex.gamesdk.R
import com.galravex.gamesdk.network.bean.ResponseBean

/** Base of every SDK screen: keeps the live screens so that login, register and logout can close them all. */
open class BaseActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activities.add(this)
    }

    override fun onDestroy() {
        activities.remove(this)
        super.onDestroy()
    }

    /** Toasts the change and closes this screen on success; toasts the server's message on error. */
    protected fun closeOnChange() = object : ApiRequest.ResponseCallback<ResponseBean<*>>() {
        override fun onSuccess(data: ResponseBean<*>) {
            toast(getString(R.string.change_success))
            finish()
        }

        override fun onError(error: ResponseBean<*>) = toast(error.msg)
    }

    companion object {
        private val activities = mutableListOf<Activity>()

        @JvmStatic
        fun finishAll() {
            activities.toList().forEach { it.finish() }
            activities.clear()
        }
    }
}
