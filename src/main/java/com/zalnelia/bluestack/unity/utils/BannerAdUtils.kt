/*
 * Layout helpers for a banner laid over an activity: a hidden container, params that stretch the
 * banner view across it, a dp-to-px conversion, a gravity from a position code and the cutout's
 * safe insets. No state is kept, so each call depends only on its arguments.
 */
package com.zalnelia.bluestack.unity.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.RelativeLayout

object BannerAdUtils {
    /** The banner's container, hidden until the banner is shown. */
    fun createAdContainer(activity: Activity): RelativeLayout {
        val container = RelativeLayout(activity)
        // The params are FrameLayout ones so that gravity and margins take effect when the
        // container is a child of a FrameLayout, such as the activity's content view.
        container.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        container.visibility = View.GONE
        return container
    }

    /** The banner view fills its container. */
    fun createAdViewLayoutParam(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    }

    fun dpToPx(context: Context, dp: Int): Float {
        // At xhdpi the density is 2.0, so 50 dp gives 100.0f. The Float is not rounded; rounding
        // is left to the caller.
        return dp * context.resources.displayMetrics.density
    }

    /** Position code 1 is bottom, every other code top; centred across. */
    fun getLayoutGravityFromPositionCode(positionCode: Int): Int {
        val vertical = if (positionCode == 1) Gravity.BOTTOM else Gravity.TOP
        // Worked: code 1 gives 0x50 or 0x01 = 81, while codes 0 or 2 give 0x30 or 0x01 = 49.
        return vertical or Gravity.CENTER_HORIZONTAL
    }

    /** The display cutout's safe insets; zero where there is none. */
    fun getSafeInsets(activity: Activity): Rect {
        // rootWindowInsets is null while the decor view is not attached, and displayCutout is null
        // without a cutout; both cases give an empty Rect.
        val cutout = activity.window.decorView.rootWindowInsets?.displayCutout ?: return Rect()
        return Rect(cutout.safeInsetLeft, cutout.safeInsetTop, cutout.safeInsetRight, cutout.safeInsetBottom)
    }
}
