/*
 * Drives UnityBannerAd on a Robolectric activity and records each listener callback as a string in
 * events, so every test compares the whole ordered list of callbacks. The container is read as the
 * content view's first child, which createBannerAd is expected to add. Its FrameLayout params give
 * size and gravity. idle advances the main looper's clock and runs posts that fall due, such as
 * the stub factory's 30 s refresh. The xhdpi qualifier fixes the density at 2, which sets the
 * expected pixel sizes.
 */
import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.preference.PreferenceManager
import com.soltebex.util.MNGAdSize
import com.soltebex.util.MNGFrame
import com.soltebex.util.MNGPreference
import com.zalnelia.bluestack.unity.CrossPlatformClientSetup
import com.zalnelia.bluestack.unity.UnityBlueStackError
import com.zalnelia.bluestack.unity.banner.UnityBannerAd
import com.zalnelia.bluestack.unity.banner.UnityBannerAdListener
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class UnityBannerAdTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with a fresh activity, an
     * empty events list and a new ad.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val ad = UnityBannerAd(activity, object : UnityBannerAdListener {
        override fun onBannerDidLoad() { events += "load" }
        override fun onBannerDidFailed(error: UnityBlueStackError) { events += "fail: ${error.message}" }
        override fun onBannerDisplay() { events += "display" }
        override fun onBannerHide() { events += "hide" }
        override fun onAdClicked() { events += "click" }
        override fun onBannerDidRefresh() { events += "refresh" }
        override fun onBannerDidFailToRefresh(error: UnityBlueStackError) { events += "refresh failed: ${error.message}" }
    })

    /**
     * The container is looked up anew on each call. Before createBannerAd has added a child, the
     * cast throws.
     */
    private fun container() = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
    private fun params() = container().layoutParams as FrameLayout.LayoutParams
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun setPlatformPrefStoresTheFlag() {
        CrossPlatformClientSetup(activity).setPlatformPref()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // The flag is expected as the string "true", not as a boolean preference.
        assertEquals("true", prefs.getString("IsCrossPlatformNativeAd", null))
    }

    @Test
    fun createdBannerIsHiddenAndDoesNotRefreshUntilShown() {
        ad.createBannerAd("placement", 1)
        assertEquals(View.GONE, container().visibility)
        ad.load(MNGAdSize.MNG_BANNER, null)
        // Sixty seconds would span two refresh periods, yet only the load may be reported, because
        // refreshing is expected to start only on show.
        idle(60)
        assertEquals(listOf("load"), events)
    }

    @Test
    fun loadSizesAndPlacesTheContainer() {
        ad.createBannerAd("placement", 1)
        ad.load(MNGAdSize.MNG_BANNER, MNGPreference())
        assertEquals(1, container().childCount)
        // At density 2 the 320 x 50 dp banner becomes 640 x 100 px. Position code 1 gives bottom,
        // centred across.
        assertEquals(listOf(640, 100, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL), params().run { listOf(width, height, gravity) })
        // A width of -1 is expected to map to MATCH_PARENT, whose value is also -1. The second
        // load must again report load.
        ad.load(MNGFrame(-1, 50), null)
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, params().width)
        assertEquals(listOf("load", "load"), events)
    }

    @Test
    fun loadWithoutPlacementIdFailsAndItsRefreshFails() {
        // With an empty id the stub fails both the load and every refresh, since it checks
        // isNullOrEmpty.
        ad.createBannerAd("", 1)
        ad.load(MNGAdSize.MNG_BANNER, null)
        ad.show()
        // This is one 30 s period after show. The stub still refreshes because a load was asked,
        // even though it failed.
        idle(30)
        assertEquals(0, container().childCount)
        // display is still reported after the failed load, and no banner view was added.
        assertEquals(listOf("fail: No placement id is set", "display", "refresh failed: No placement id is set"), events)
    }

    @Test
    fun showRefreshesAndHideStopsRefreshing() {
        ad.createBannerAd("placement", 1)
        ad.load(MNGAdSize.MNG_BANNER, null)
        ad.show()
        assertEquals(View.VISIBLE, container().visibility)
        idle(30)
        ad.hide()
        assertEquals(View.GONE, container().visibility)
        // Sixty seconds after hide would hold two refreshes, and none may appear.
        idle(60)
        assertEquals(listOf("load", "display", "refresh", "hide"), events)
    }

    @Test
    fun setPositionMovesTheContainer() {
        ad.createBannerAd("placement", 1)
        ad.load(MNGAdSize.MNG_BANNER, null)
        // Every code other than 1 means top.
        ad.setPosition(2)
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, params().gravity)
    }

    @Test
    fun tapReachesTheListenerUntilDestroy() {
        ad.createBannerAd("placement", 1)
        ad.load(MNGAdSize.MNG_BANNER, null)
        ad.show()
        // The banner is kept here so it can still be clicked after destroy.
        val banner = container().getChildAt(0)
        banner.performClick()
        ad.destroy()
        banner.performClick()
        idle(60)
        assertNull(ad.getBannerSolteBexFactory())
        // Only the click before destroy may reach the listener.
        assertEquals(listOf("load", "display", "click"), events)
    }
}
