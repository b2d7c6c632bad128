/*
 * Writes a debug message under the given tag to Android's log.
 */
package com.zalnelia.bluestack.unity.utils

import android.util.Log

object Logger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
