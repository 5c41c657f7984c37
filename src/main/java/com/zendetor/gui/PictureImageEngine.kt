/*
 * Answers the picker library's image requests by handing each url to Coil's ImageView.load, which
 * fetches and sets the image asynchronously. Coil takes what it needs from the view itself.
 */
package com.zendetor.gui

import android.content.Context
import android.widget.ImageView
import coil.load
import com.luck.picture.lib.engine.ImageEngine

/**
 * Loads the picture picker's images (scan a QR code from a picture) with Coil.
 */
class PictureImageEngine : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        imageView.load(url)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        // Only this overload limits the decoded size, to maxWidth by maxHeight pixels.
        imageView.load(url) { size(maxWidth, maxHeight) }
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        imageView.load(url)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        imageView.load(url)
    }

    /**
     * Pause and resume are empty, so the picker's pause calls leave Coil's loads running.
     */
    override fun pauseRequests(context: Context) {
    }

    override fun resumeRequests(context: Context) {
    }
}
