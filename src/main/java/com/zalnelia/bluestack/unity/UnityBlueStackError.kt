/*
 * Carries an error message to Unity; from keeps only the exception's message, which may be null.
 */
package com.zalnelia.bluestack.unity

/** An ad error as the Unity side receives it. */
class UnityBlueStackError(val message: String?) {
    companion object {
        fun from(exception: Exception): UnityBlueStackError {
            return UnityBlueStackError(exception.message)
        }
    }
}
