package com.soltebex.config

import com.soltebex.util.Logger
import kotlinx.serialization.json.Json

/**
 * A singleton object responsible for parsing configuration data.
 */
object ConfigParser {
    private var parsedConfig: ConfigModel? = null

    // JSON instance configured to ignore unknown properties.
    private val json: Json =
        Json {
            // Extra keys in the input are skipped instead of failing the whole parse.
            ignoreUnknownKeys = true
        }

    /**
     * Parse a JSON string into a ConfigModel object.
     *
     * @param configJsonString A string containing configuration data in JSON format.
     * @return The parsed ConfigModel object, or the previously parsed one if parsing fails.
     */
    fun parse(configJsonString: String): ConfigModel? {
        try {
            // A JSON null input decodes to null and clears the cached config; only a thrown
            // exception keeps the previous one.
            this.parsedConfig = json.decodeFromString<ConfigModel?>(configJsonString)
        } catch (ex: Exception) {
            Logger.error("BlueStackConfigParser", ex.message, ex)
        }

        return parsedConfig
    }
}
