package com.zendetor.network.utils

import android.content.res.Configuration
import com.zendetor.base.ParticleNetwork

object PNDeviceUtil {
    /**
     * True when the device is in night mode.
     */
    fun isNightMode(): Boolean =
        ParticleNetwork.getContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
