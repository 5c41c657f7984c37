/*
 * Holds the screen-height fraction, 0.9 by default, that BrowserUtils uses for Custom Tab height;
 * the ParticleNetwork extension only forwards to the plain setter.
 */
package com.zendetor.browser

import com.blankj.utilcode.util.LogUtils
import com.zendetor.base.ParticleNetwork

object ParticleNetworkAuthTiramisu {
    internal var percent = 0.9F

    @JvmStatic
    fun setBrowserHeightPercent(percent: Float) {
        LogUtils.d("setBrowserHeightPercent", "percent = $percent")
        // Values outside (0,1], such as 0 or 1.5, throw IllegalArgumentException after being
        // logged.
        require(percent > 0 && percent <= 1) { "percent must be in (0,1]" }
        this.percent = percent
    }

    @JvmStatic
    fun ParticleNetwork.setBrowserHeightPercent(percent: Float) {
        ParticleNetworkAuthTiramisu.setBrowserHeightPercent(percent)
    }
}
