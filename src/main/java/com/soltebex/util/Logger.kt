/*
 * Sends an error and its throwable to Android's error log.
 */
package com.soltebex.util

import android.util.Log

object Logger {
    fun error(tag: String, message: String?, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}
