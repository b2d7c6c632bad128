// Stand-in for the ad SDK's listeners: its ad serving can't be had here.
package com.soltebex.listener

import android.view.View

import com.soltebex.util.MNGFrame

interface MNGBannerListener {
    fun bannerDidLoad(bannerAdView: View, preferredHeightDP: Int)
    fun bannerDidFail(exception: Exception)
    fun bannerResize(frame: MNGFrame)
}

interface MNGClickListener {
    fun onAdClicked()
}

interface MNGRefreshListener {
    fun onRefreshSucceed()
    fun onRefreshFailed(exception: Exception)
}
