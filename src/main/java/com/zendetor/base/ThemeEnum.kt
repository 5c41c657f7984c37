package com.zendetor.base

import androidx.appcompat.app.AppCompatDelegate

/**
 * Appearance setting: value is the name sent to the web pages, mode the night mode applied with
 * AppCompatDelegate.
 */
enum class ThemeEnum(val value: String, val mode: Int) {
    SYSTEM("system", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
    LIGHT("light", AppCompatDelegate.MODE_NIGHT_NO),
    DARK("dark", AppCompatDelegate.MODE_NIGHT_YES),
}
