/*
 * String settings in one private SharedPreferences file. init must run before either accessor, or
 * the lateinit field is uninitialized.
 */
package com.alvalix.common.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The connect layer's own settings file, opened by ConnectManager.init.
 */
object PrefUtils {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("particle_connect", Context.MODE_PRIVATE)
    }

    fun getSettingString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun setSettingString(key: String, value: String?) {
        // apply saves asynchronously, but later reads see the value at once.
        prefs.edit().putString(key, value).apply()
    }
}
