package com.zendetor.gui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.blankj.utilcode.util.ConvertUtils

/**
 * Rounds a view's corners (12dp), as the NFT image and 3D model views are shown.
 */
class RoundedOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, ConvertUtils.dp2px(12f).toFloat())
    }
}

// the names the NFT screens use for it
typealias RoundOutlineProvider = RoundedOutlineProvider
typealias GltfOutlineProvider = RoundedOutlineProvider
typealias ClipOutlineProvider = RoundedOutlineProvider
