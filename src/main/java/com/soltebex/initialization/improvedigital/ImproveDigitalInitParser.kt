package com.soltebex.initialization.improvedigital

import com.soltebex.util.Logger
import kotlinx.serialization.json.Json

/**
 * A singleton object responsible for parsing Improve Digital initialization params.
 */
object ImproveDigitalInitParser {
    private var parsedParams: ImproveDigitalInitParams? = null

    // JSON instance configured to ignore unknown properties.
    private val json: Json =
        Json {
            ignoreUnknownKeys = true
        }

    /**
     * Parse a JSON string into a ImproveDigitalInitParams object.
     *
     * @param improveDigitalInitParamString A string containing initialization params in JSON format.
     * @return The parsed ImproveDigitalInitParams object, or the previously parsed one if parsing fails.
     */
    fun parse(improveDigitalInitParamString: String): ImproveDigitalInitParams? {
        try {
            // With a nullable target type, the literal input null succeeds and replaces earlier
            // params with null. Malformed or mismatched JSON throws instead and leaves them
            // untouched.
            this.parsedParams = json.decodeFromString<ImproveDigitalInitParams?>(improveDigitalInitParamString)
        } catch (ex: Exception) {
            Logger.error("BlueStackConfigParser", ex.message, ex)
        }

        // Stays null until the first successful parse.
        return parsedParams
    }
}
