// Stand-in for Filament gltfio's Animator (not served; native code in the real library): knows how
// many animations the model has; applying one changes nothing since nothing is drawn.
package com.google.android.filament.gltfio

class Animator(val animationCount: Int) {
    fun applyAnimation(index: Int, time: Float) {}

    fun updateBoneMatrices() {}
}
