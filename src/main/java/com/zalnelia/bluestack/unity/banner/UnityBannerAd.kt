/*
 * Wraps a SolteBex banner factory so a Unity activity can create, load, show, hide, move and
 * release one banner, and passes the factory's events to an optional UnityBannerAdListener.
 * createBannerAd must come first: it builds the factory, registers this object as its banner,
 * click and refresh listener, and adds a container view to the activity. load asks the factory for
 * an ad of a given frame. bannerDidLoad then puts the returned view in the container and sizes it
 * from that frame and the stored position code. Most work is posted to the UI thread, so calls
 * from other threads return before it happens.
 */
package com.zalnelia.bluestack.unity.banner

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.zalnelia.bluestack.unity.UnityBlueStackError
import com.zalnelia.bluestack.unity.utils.BannerAdUtils
import com.zalnelia.bluestack.unity.utils.Logger
import com.soltebex.SolteBexFactory
import com.soltebex.listener.MNGBannerListener
import com.soltebex.listener.MNGClickListener
import com.soltebex.listener.MNGRefreshListener
import com.soltebex.util.MNGAdSize
import com.soltebex.util.MNGFrame
import com.soltebex.util.MNGPreference

class UnityBannerAd(
    private val unityPlayerActivity: Activity,
    private var unityBannerAdListener: UnityBannerAdListener?) : MNGBannerListener,
    MNGClickListener, MNGRefreshListener {

    /**
     * Null until createBannerAd's posted block runs or setAdContainer is called; every use is
     * null-safe, so earlier calls change nothing on screen.
     */
    private var adContainer: RelativeLayout? = null
    /**
     * Null before createBannerAd and after destroy; factory calls made then are skipped.
     */
    private var mngBannerAdsFactory: SolteBexFactory? = null
    /**
     * Frame from the latest load, in dp; updateAdContainerLayout sizes the container from it, and
     * a width of -1 means full width.
     */
    private var adFrame: MNGFrame = MNGAdSize.MNG_BANNER

    /** Current ad position. The default position (1) is bottom. */
    private var adPosition: Int = 1

    private var bannerAdView: View? = null

    private val tag = "UnityBannerAd"

    /**
     * Creates a banner ad.
     *
     * @param placementId placement ID.
     * @param adPosition position code for the ad.
     */
    fun createBannerAd(placementId: String, adPosition: Int) {
        unityPlayerActivity.runOnUiThread {
            // Replaces any factory set earlier, including one given to setSolteBexFactory.
            mngBannerAdsFactory = BannerAdFactory.createBannerSolteBexFactory(unityPlayerActivity)
            mngBannerAdsFactory?.setBannerListener(this)
            mngBannerAdsFactory?.setClickListener(this)
            mngBannerAdsFactory?.setRefreshListener(this)

            mngBannerAdsFactory?.setPlacementId(placementId)
            // Refresh stays off until show turns it on; hide turns it off again.
            mngBannerAdsFactory?.toggleRefresh(false)
            this.adPosition = adPosition
            adContainer = BannerAdUtils.createAdContainer(unityPlayerActivity)
            // The container is added with its own layout params, which updateAdContainerLayout
            // later casts to FrameLayout.LayoutParams.
            unityPlayerActivity.addContentView(adContainer, adContainer?.layoutParams)
        }
    }

    /**
     * Load the ad with the given size and preference.
     *
     * @param adFrame width and height of the ad, in dp.
     * @param mngPreference preference for the ad, can be nullable. See [MNGPreference].
     */
    fun load(adFrame: MNGFrame, mngPreference: MNGPreference?) {
        Logger.d(tag, "Load ad, MNGFrame.width ${adFrame.getWidth()} MNGFrame.height ${adFrame.getHeight()}")
        // Stored before posting, so a later bannerDidLoad or setPosition sizes the container with
        // this frame.
        this.adFrame = adFrame
        unityPlayerActivity.runOnUiThread {
            // A null preference selects the factory overload that takes no preference.
            if (mngPreference != null) {
                mngBannerAdsFactory?.loadBanner(adFrame, mngPreference)
            } else {
                mngBannerAdsFactory?.loadBanner(adFrame)
            }
        }
    }

    /** Shows the banner ad. */
    fun show() {
        unityPlayerActivity.runOnUiThread {
            mngBannerAdsFactory?.toggleRefresh(true)
            adContainer?.visibility = View.VISIBLE
            // The listener hears of display as soon as the container is visible, whether or not an
            // ad has loaded.
            unityBannerAdListener?.onBannerDisplay()
        }
    }

    /** Hide the banner ad. */
    fun hide() {
        unityPlayerActivity.runOnUiThread {
            mngBannerAdsFactory?.toggleRefresh(false)
            adContainer?.visibility = View.GONE
            unityBannerAdListener?.onBannerHide()
        }
    }

    /** BlueStack MNGBannerListener delegate callbacks **/

    override fun bannerDidLoad(bannerAdView: View, preferredHeightDP: Int) {
        Logger.d(tag, "BlueStack preferredHeightDP: $preferredHeightDP")
        // Set on the callback's thread and read inside the posted block.
        this.bannerAdView = bannerAdView

        // Add the banner view to the ad container.
        unityPlayerActivity.runOnUiThread {
            this.bannerAdView?.let { view ->
                view.setBackgroundColor(Color.TRANSPARENT)
                adContainer?.addView(view, BannerAdUtils.createAdViewLayoutParam())
            }

            // The container is sized only after an ad view exists, using the frame from the latest
            // load.
            updateAdContainerLayout()
            unityBannerAdListener?.onBannerDidLoad()
        }
    }

    override fun bannerDidFail(exception: Exception) {
        unityBannerAdListener?.onBannerDidFailed(UnityBlueStackError.from(exception))
    }

    override fun bannerResize(frame: MNGFrame) {
        // Only logs; the container keeps the size from the frame given to load.
        Log.d(tag, "Banner did resize w dp ${frame.getWidth()} h dp ${frame.getHeight()}")
    }

    override fun onAdClicked() {
        unityBannerAdListener?.onAdClicked()
    }

    override fun onRefreshSucceed() {
        unityBannerAdListener?.onBannerDidRefresh()
    }

    override fun onRefreshFailed(exception: Exception) {
        unityBannerAdListener?.onBannerDidFailToRefresh(UnityBlueStackError.from(exception))
    }

    /**
     * Clears the listener and releases the banner factory.
     */
    fun destroy() {
        // Cleared at once, so callbacks that arrive before the posted release no longer reach
        // Unity.
        unityBannerAdListener = null
        unityPlayerActivity.runOnUiThread {
            mngBannerAdsFactory?.releaseMemory()
            mngBannerAdsFactory = null
        }
    }

    /**
     * Move the ad container to the given position.
     * Has no effect until the ad container has been created by calling [createBannerAd].
     */
    fun setPosition(adPosition: Int) {
        // Stored at once, so a later bannerDidLoad also uses it if no container exists yet.
        this.adPosition = adPosition
        unityPlayerActivity.runOnUiThread {
            updateAdContainerLayout()
        }
    }

    private fun updateAdContainerLayout() {
        adContainer?.let {
            val adParams = it.layoutParams as FrameLayout.LayoutParams
            // Example: a frame 320 dp wide becomes BannerAdUtils.dpToPx(activity, 320) pixels, cut
            // to an Int; a width of -1 makes the container fill its parent.
            adParams.width = if (adFrame.getWidth() != -1) {
                BannerAdUtils.dpToPx(
                    unityPlayerActivity,
                    adFrame.getWidth()
                ).toInt()
            } else {
                FrameLayout.LayoutParams.MATCH_PARENT
            }
            // Height has no -1 case and is always converted from the frame's dp height.
            adParams.height = BannerAdUtils.dpToPx(
                unityPlayerActivity,
                adFrame.getHeight()
            ).toInt()
            adParams.gravity = BannerAdUtils.getLayoutGravityFromPositionCode(adPosition)
            val inset = BannerAdUtils.getSafeInsets(unityPlayerActivity)
            Logger.d(tag, "inset $inset")

            // Code 1 takes the bottom inset as its margin and every other code takes the top
            // inset; only that one edge's margin is written here.
            if (adPosition == 1) {
                adParams.bottomMargin = inset.bottom
            } else {
                adParams.topMargin = inset.top
            }
            adParams.rightMargin = inset.right
            adParams.leftMargin = inset.left

            Logger.d(tag, "adParams.height: ${adParams.height}, adParams.width: ${adParams.width}, adParams.bottomMargin: ${adParams.bottomMargin}, adParams.topMargin: ${adParams.topMargin}")
            // Assigning layoutParams again makes the view lay itself out with the new values.
            it.layoutParams = adParams
        }
    }

    /**
     * Gets the position of the ad container.
     * @return position code of the ad container
     */
    fun getAdPosition(): Int {
        return adPosition
    }

    /**
     * Sets the [SolteBexFactory].
     */
    fun setSolteBexFactory(solteBexFactory: SolteBexFactory) {
        // Registers no listeners; load, show, hide and destroy use the given factory as it is.
        mngBannerAdsFactory = solteBexFactory
    }

    /**
     * Gets the [SolteBexFactory].
     */
    fun getBannerSolteBexFactory(): SolteBexFactory? {
        return mngBannerAdsFactory
    }

    fun getUnityBannerAdListener(): UnityBannerAdListener? {
        return unityBannerAdListener
    }

    /**
     * Sets the ad container.
     */
    fun setAdContainer(adContainer: RelativeLayout) {
        // Does not add the view to the activity; its layoutParams must be FrameLayout.LayoutParams
        // for updateAdContainerLayout.
        this.adContainer = adContainer
    }
}
