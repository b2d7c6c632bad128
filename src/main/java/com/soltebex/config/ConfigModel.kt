package com.soltebex.config

import kotlinx.serialization.Serializable

/** The parsed configuration; no field of it is read here. */
@Serializable
class ConfigModel
