/*
 * Runs one shared check against both parsers. Each call leans on the model the previous call left,
 * so the four calls must stay in this order, with the clearing null last.
 */
import com.soltebex.config.ConfigParser
import com.soltebex.initialization.improvedigital.ImproveDigitalInitParser
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParsersTest {
    /** An object gives a model; bad input keeps the one before; JSON null clears it. */
    private fun <T> checkParse(parse: (String) -> T?) {
        // Neither model declares a field, so this key is unknown, yet the object must still give a
        // model.
        val model = parse("""{"unknown": 1}""")
        assertNotNull(model)
        assertSame(model, parse("{not json"))
        assertSame(model, parse("[1]"))
        assertNull(parse("null"))
    }

    @Test
    fun configParser() = checkParse(ConfigParser::parse)

    @Test
    fun improveDigitalInitParser() = checkParse(ImproveDigitalInitParser::parse)
}
