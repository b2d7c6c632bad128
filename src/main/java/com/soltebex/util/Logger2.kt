package com.soltebex.util

import android.util.Log

object Logger2 {
    fun error(tag: String, message: String?, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}
