// Stand-in for Filament's ModelViewer (com.google.android.filament.utils, not served; the real one
// renders with native code): reads the glTF/GLB document, asks the resource callback for each
// external buffer and image, and counts the animations; it draws nothing.
package com.google.android.filament.utils

import android.view.MotionEvent
import android.view.SurfaceView
import com.google.android.filament.Engine
import com.google.android.filament.Renderer
import com.google.android.filament.Scene
import com.google.android.filament.View
import com.google.android.filament.gltfio.Animator
import org.json.JSONObject
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ModelViewer(val surfaceView: SurfaceView) {
    val engine = Engine()
    val scene = Scene()
    val view = View()
    val renderer = Renderer()
    val light: Int = 1
    var animator: Animator? = null
        private set
    private var resources: Map<String, Buffer> = emptyMap()

    fun loadModelGltf(buffer: Buffer, callback: (String) -> Buffer) {
        val json = document(buffer)
        val uris = listOf("buffers", "images").flatMap { key ->
            val list = json.optJSONArray(key) ?: return@flatMap emptyList<String>()
            (0 until list.length()).mapNotNull { list.getJSONObject(it).optString("uri").ifEmpty { null } }
        }.filter { !it.startsWith("data:") }
        resources = uris.associateWith(callback)
        animator = Animator(json.optJSONArray("animations")?.length() ?: 0)
    }

    fun loadModelGltf(buffer: Buffer) = loadModelGltf(buffer) { throw IllegalStateException("no resource loader for $it") }

    /** The JSON of a .gltf file, or the first chunk of a binary .glb file. */
    private fun document(buffer: Buffer): JSONObject {
        val bytes = (buffer as ByteBuffer).duplicate().order(ByteOrder.LITTLE_ENDIAN)
        bytes.rewind()
        if (bytes.remaining() >= 20 && bytes.getInt(0) == 0x46546C67) {
            val length = bytes.getInt(12)
            val chunk = ByteArray(length)
            bytes.position(20)
            bytes.get(chunk)
            return JSONObject(String(chunk, Charsets.UTF_8))
        }
        val all = ByteArray(bytes.remaining())
        bytes.get(all)
        return JSONObject(String(all, Charsets.UTF_8))
    }

    fun transformToUnitCube() {}

    fun clearRootTransform() {}

    fun render(frameTimeNanos: Long) {}

    fun onTouchEvent(event: MotionEvent) {}
}
