// Stand-in for the Filament renderer's core types (com.google.android.filament, not served; the
// real one is native code): plain objects holding the state the NFT detail screens set, so the
// screens run without drawing the model.
package com.google.android.filament

class Engine {
    val lightManager = LightManager()

    fun destroyFence(fence: Fence) {
        fence.destroyed = true
    }
}

class LightManager

class View

class Renderer

class Scene {
    var indirectLight: IndirectLight? = null
    var skybox: Skybox? = null
}

class IndirectLight(val data: java.nio.Buffer) {
    var intensity: Float = 30000f
}

class Skybox(val data: java.nio.Buffer)

class Fence {
    enum class Mode { FLUSH, DONT_FLUSH }
    enum class FenceStatus { ERROR, CONDITION_SATISFIED, TIMEOUT_EXPIRED }

    internal var destroyed = false

    /** Nothing renders asynchronously here, so a live fence is always already passed. */
    fun wait(mode: Mode, timeout: Long): FenceStatus =
        if (destroyed) FenceStatus.ERROR else FenceStatus.CONDITION_SATISFIED
}
