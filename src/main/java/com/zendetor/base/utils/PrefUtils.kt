/*
 * Wraps one SharedPreferences file for string and boolean settings. init must run before any
 * getter or setter, because prefs is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException.
 */
package com.zendetor.base.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's settings store: one SharedPreferences file, named at init.
 */
object PrefUtils {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context, name: String) {
        // Calling init again points every later call at the newly named file.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun getSettingString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun setSettingString(key: String, value: String?) {
        // apply writes to disk in the background, but the next get already sees the new value in
        // memory.
        prefs.edit().putString(key, value).apply()
    }

    fun getSettingBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun setSettingBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun clearAll() {
        prefs.edit().clear().apply()
    }
}
