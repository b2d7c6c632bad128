/*
 * Keeps first-load results apart from refresh results, each with its own failure callback carrying
 * a UnityBlueStackError, beside display, hide and click events.
 */
package com.zalnelia.bluestack.unity.banner

import com.zalnelia.bluestack.unity.UnityBlueStackError

/** Banner callbacks, implemented by the Unity player. */
interface UnityBannerAdListener {
    fun onBannerDidLoad()
    fun onBannerDidFailed(error: UnityBlueStackError)
    fun onBannerDisplay()
    fun onBannerHide()
    fun onAdClicked()
    fun onBannerDidRefresh()
    fun onBannerDidFailToRefresh(error: UnityBlueStackError)
}
