package app.stats

import android.content.Context

/** Called once at SDK start; it holds no state. */
object StatsHelper {
    @JvmStatic
    fun init(context: Context) {
    }
}
