// Does the Unity player's part, with Robolectric as the device: sets the platform preference,
// drives one banner and hands each parser its JSON texts. The README tells how to run it.
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.preference.PreferenceManager
import com.soltebex.config.ConfigParser
import com.soltebex.initialization.improvedigital.ImproveDigitalInitParser
import com.soltebex.util.MNGFrame
import com.zalnelia.bluestack.unity.CrossPlatformClientSetup
import com.zalnelia.bluestack.unity.UnityBlueStackError
import com.zalnelia.bluestack.unity.banner.UnityBannerAd
import com.zalnelia.bluestack.unity.banner.UnityBannerAdListener
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UnityPlayerExample {
    /**
     * Reads a JVM system property, so each value can be set with -D on the run; the default is
     * used when it is absent.
     */
    private fun input(name: String, default: String) = System.getProperty(name, default)
    private fun heard(callback: String) = println("  listener: $callback")

    @Test
    fun run() {
        // setup() takes the activity through create, start and resume, so it has a window and a
        // content view to hold the banner.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        CrossPlatformClientSetup(activity).setPlatformPref()
        // The null default makes an unset flag print as null.
        val stored = PreferenceManager.getDefaultSharedPreferences(activity).getString("IsCrossPlatformNativeAd", null)
        println("setPlatformPref: IsCrossPlatformNativeAd = $stored")

        val ad = UnityBannerAd(activity, object : UnityBannerAdListener {
            override fun onBannerDidLoad() = heard("onBannerDidLoad")
            override fun onBannerDidFailed(error: UnityBlueStackError) = heard("onBannerDidFailed: ${error.message}")
            override fun onBannerDisplay() = heard("onBannerDisplay")
            override fun onBannerHide() = heard("onBannerHide")
            override fun onAdClicked() = heard("onAdClicked")
            override fun onBannerDidRefresh() = heard("onBannerDidRefresh")
            override fun onBannerDidFailToRefresh(error: UnityBlueStackError) = heard("onBannerDidFailToRefresh: ${error.message}")
        })
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // The lookup is a lambda so that each step reads the content view's first child anew.
        // Before createBannerAd it finds nothing, and the cast throws.
        val container = { content.getChildAt(0) as ViewGroup }
        // Width and height are in dp, and a width of -1 means full width. A non-numeric input
        // makes toInt throw.
        val frame = MNGFrame(input("width", "320").toInt(), input("height", "50").toInt())
        // The steps run in list order, and createBannerAd must stay first because the state print
        // after each step needs the container. The tap uses a safe call, so it does nothing when a
        // failed load left the container empty. Position codes: 1 is bottom, any other code is
        // top.
        val steps = listOf<Pair<String, () -> Unit>>(
            "createBannerAd" to { ad.createBannerAd(input("placementId", "example-placement"), input("position", "1").toInt()) },
            "load" to { ad.load(frame, null) },
            "show" to ad::show,
            "tap on the banner" to { container().getChildAt(0)?.performClick() },
            "30 s of main-looper time" to { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)) },
            "setPosition" to { ad.setPosition(input("secondPosition", "0").toInt()) },
            "hide" to ad::hide,
            "destroy" to ad::destroy,
        )
        for ((name, step) in steps) {
            println(name)
            step()
            // Gravity prints as an integer: 81 for bottom centred, 49 for top centred.
            val params = container().layoutParams as FrameLayout.LayoutParams
            // Only VISIBLE prints as visible; INVISIBLE would also print as gone.
            val visibility = if (container().visibility == View.VISIBLE) "visible" else "gone"
            println("  container: $visibility, ${params.width} x ${params.height} px, gravity ${params.gravity}, " +
                "margins left ${params.leftMargin} top ${params.topMargin} right ${params.rightMargin} bottom ${params.bottomMargin}")
        }

        // The input is split on '|', so one JSON text cannot contain '|'. The default gives an
        // object, broken text and null. ParsersTest expects the broken text to give the same model
        // again and null to give null.
        for (json in input("configJson", "{\"refresh\": 30}|{broken|null").split('|')) {
            println("ConfigParser.parse($json) = ${ConfigParser.parse(json)}")
        }
        // "[1]" is valid JSON but not an object, and ParsersTest expects it to keep the previous
        // model.
        for (json in input("improveDigitalJson", "{\"publisherId\": 1}|[1]|null").split('|')) {
            println("ImproveDigitalInitParser.parse($json) = ${ImproveDigitalInitParser.parse(json)}")
        }
    }
}
