package com.zendetor.base

import java.util.Locale

/**
 * Languages the wallet offers: value is the name shown in the language list, locale the one
 * applied to the app.
 */
enum class LanguageEnum(val value: String, val locale: Locale) {
    EN("English", Locale.ENGLISH),
    ZH_HANS("简体中文", Locale.SIMPLIFIED_CHINESE),
    ZH_HANT("繁體中文", Locale.TRADITIONAL_CHINESE),
    JA("日本語", Locale.JAPANESE),
    KO("한국어", Locale.KOREAN),
}
