/*
 * Stores the string "true" under a fixed key in the activity's default shared preferences, on the
 * UI thread, to mark cross-platform native ads.
 */
package com.zalnelia.bluestack.unity

import android.app.Activity

import androidx.preference.PreferenceManager

class CrossPlatformClientSetup(private val unityPlayerActivity: Activity) {

    private val IS_CROSS_PLATFORM_NATIVE_AD = "IsCrossPlatformNativeAd"

    fun setPlatformPref() {
        unityPlayerActivity.runOnUiThread {
            PreferenceManager.getDefaultSharedPreferences(unityPlayerActivity).edit().putString(
                IS_CROSS_PLATFORM_NATIVE_AD,
                "true"
            ).apply()
        }
    }
}
