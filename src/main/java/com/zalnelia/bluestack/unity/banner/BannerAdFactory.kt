/*
 * Builds a new SolteBexFactory for the activity on every call; nothing is cached.
 */
package com.zalnelia.bluestack.unity.banner

import android.app.Activity

import com.soltebex.SolteBexFactory

object BannerAdFactory {
    fun createBannerSolteBexFactory(activity: Activity): SolteBexFactory {
        return SolteBexFactory(activity)
    }
}
