/*
 * Builds the Coil disk cache for images, kept in the app's files directory under image_cache and
 * capped at 512 MiB.
 */
package com.zendetor.gui

import android.content.Context
import coil.disk.DiskCache

class ImageDiskCacheProvider(private val context: Context) : Function0<DiskCache> {
    override fun invoke(): DiskCache {
        return DiskCache.Builder()
            .directory(context.filesDir.resolve("image_cache"))
            .maxSizeBytes(512L * 1024 * 1024)
            .build()
    }
}
