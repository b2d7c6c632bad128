package com.soltebex.initialization.improvedigital

import kotlinx.serialization.Serializable

/** The parsed Improve Digital initialization params; no field of it is read here. */
@Serializable
class ImproveDigitalInitParams
