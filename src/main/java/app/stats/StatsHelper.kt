package app.stats

import android.content.Context

/** Keeps the application context given at SDK start. */
object StatsHelper {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
