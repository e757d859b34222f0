package com.galravex.gamesdk.base

import android.app.Activity
import android.os.Bundle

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

    companion object {
        private val activities = mutableListOf<Activity>()

        @JvmStatic
        fun finishAll() {
            activities.toList().forEach { it.finish() }
            activities.clear()
        }

        @JvmStatic
        fun finishAllActivities() = finishAll()
    }
}
