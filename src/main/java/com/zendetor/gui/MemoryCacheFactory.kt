/*
 * Builds a Coil image memory cache capped at a quarter of the app's available memory.
 */
package com.zendetor.gui

import android.content.Context
import coil.memory.MemoryCache

class MemoryCacheFactory(private val context: Context):() -> MemoryCache {
    override fun invoke(): MemoryCache {
        return MemoryCache.Builder(context)
            .maxSizePercent(0.25)
            .build()
    }
}
