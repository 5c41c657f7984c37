// Stand-ins for Filament utils' Utils, KTXLoader and AutomationEngine (not served; native code in
// the real library): plain holders that let the NFT detail screens set up their viewer.
package com.google.android.filament.utils

import com.google.android.filament.Engine
import com.google.android.filament.IndirectLight
import com.google.android.filament.LightManager
import com.google.android.filament.Renderer
import com.google.android.filament.Scene
import com.google.android.filament.Skybox
import com.google.android.filament.View
import java.nio.Buffer

object Utils {
    /** The real one loads the native libraries; there are none here. */
    fun init() {}
}

object KTXLoader {
    fun createIndirectLight(engine: Engine, buffer: Buffer): IndirectLight = IndirectLight(buffer)

    fun createSkybox(engine: Engine, buffer: Buffer): Skybox = Skybox(buffer)
}

class AutomationEngine {
    val viewerOptions = ViewerOptions()

    class ViewerOptions {
        var autoScaleEnabled = true
    }

    class ViewerContent {
        var view: View? = null
        var sunlight: Int = 0
        var lightManager: LightManager? = null
        var scene: Scene? = null
        var renderer: Renderer? = null
        var indirectLight: IndirectLight? = null
    }
}
