package com.galravex.gamesdk.base.mvp

/** A model sends the requests of one presenter; onDestroy drops its callback. */
abstract class BaseModel {
    abstract fun onDestroy()
}
