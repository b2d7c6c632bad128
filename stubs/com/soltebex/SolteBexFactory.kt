// Stand-in for the ad SDK's banner factory: its ad serving can't be had here, so a load
// gives a placeholder view and a refresh is only reported.
package com.soltebex

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import com.soltebex.listener.MNGBannerListener
import com.soltebex.listener.MNGClickListener
import com.soltebex.listener.MNGRefreshListener
import com.soltebex.util.MNGFrame
import com.soltebex.util.MNGPreference

class SolteBexFactory(private val activity: Activity) {
    private var bannerListener: MNGBannerListener? = null
    private var clickListener: MNGClickListener? = null
    private var refreshListener: MNGRefreshListener? = null
    private var placementId: String? = null
    private var loadAsked = false
    private val handler = Handler(Looper.getMainLooper())
    private val refresh = object : Runnable {
        override fun run() {
            if (placementId.isNullOrEmpty()) {
                refreshListener?.onRefreshFailed(Exception(NO_PLACEMENT_ID))
            } else {
                refreshListener?.onRefreshSucceed()
            }
            handler.postDelayed(this, REFRESH_MILLIS)
        }
    }

    fun setBannerListener(listener: MNGBannerListener) { bannerListener = listener }
    fun setClickListener(listener: MNGClickListener) { clickListener = listener }
    fun setRefreshListener(listener: MNGRefreshListener) { refreshListener = listener }
    fun setPlacementId(placementId: String) { this.placementId = placementId }

    fun loadBanner(frame: MNGFrame, preference: MNGPreference? = null) {
        loadAsked = true
        if (placementId.isNullOrEmpty()) {
            bannerListener?.bannerDidFail(Exception(NO_PLACEMENT_ID))
            return
        }
        val placeholder = TextView(activity)
        placeholder.text = "Ad"
        placeholder.gravity = Gravity.CENTER
        placeholder.setTextColor(Color.WHITE)
        placeholder.setBackgroundColor(Color.rgb(21, 101, 192))
        // The caller clears the banner view's own background, so the shape lies on a child.
        val bannerAdView = FrameLayout(activity)
        bannerAdView.addView(placeholder)
        bannerAdView.setOnClickListener { clickListener?.onAdClicked() }
        bannerListener?.bannerDidLoad(bannerAdView, frame.getHeight())
    }

    fun toggleRefresh(enabled: Boolean) {
        handler.removeCallbacks(refresh)
        if (enabled && loadAsked) handler.postDelayed(refresh, REFRESH_MILLIS)
    }

    fun releaseMemory() {
        handler.removeCallbacks(refresh)
        bannerListener = null
        clickListener = null
        refreshListener = null
    }

    private companion object {
        const val NO_PLACEMENT_ID = "No placement id is set"
        const val REFRESH_MILLIS = 30_000L
    }
}
