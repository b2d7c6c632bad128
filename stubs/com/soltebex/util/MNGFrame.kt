// Stand-in for the ad SDK's sizes and preference: its ad serving can't be had here.
package com.soltebex.util

/** A banner's width and height in dp; a width of -1 is full width. */
class MNGFrame(private val width: Int, private val height: Int) {
    fun getWidth(): Int = width
    fun getHeight(): Int = height
}

object MNGAdSize {
    val MNG_BANNER = MNGFrame(320, 50)
}

class MNGPreference
