/*
 * Checks whether a string is a whole email address or phone number by regex, and turns a bit mask
 * of sign-in kinds into a request parameter map.
 */
package com.zendetor.network.utils.auth

import com.zendetor.network.service.SupportAuthType
import java.util.regex.Pattern

fun String.isEmail(): Boolean {
    return Pattern.matches(emailPattern, this)
}

/**
 * True only for a leading "+" or "00" followed by 6 to 14 digits. For example, "+4412345678"
 * passes, while "4412345678" and "+44 1234 5678" fail.
 */
fun String.isPhone(): Boolean {
    return Pattern.matches(phoneNumberPattern, this)
}

val emailPattern = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}"
val phoneNumberPattern = "^((\\+)|(00))[0-9]{6,14}\$"

/**
 * Each SupportAuthType whose bits overlap the mask adds its toString() text. The order follows the
 * checks below, not the bit values. A mask sharing no bits with these flags gives an empty map.
 */
fun getSupportAuthParams(supportAuthTypeValue: Int): MutableMap<String, String> {
    val result: MutableMap<String, String> = mutableMapOf()
    val arr: MutableList<String> = mutableListOf()

    if (supportAuthTypeValue and SupportAuthType.APPLE.value != 0) {
        arr.add(SupportAuthType.APPLE.toString())
    }
    if (supportAuthTypeValue and SupportAuthType.GOOGLE.value != 0) {
        arr.add(SupportAuthType.GOOGLE.toString())
    }
    if (supportAuthTypeValue and SupportAuthType.FACEBOOK.value != 0) {
        arr.add(SupportAuthType.FACEBOOK.toString())
    }
    if (supportAuthTypeValue and SupportAuthType.TWITTER.value != 0) {
        arr.add(SupportAuthType.TWITTER.toString())
    }
    if (supportAuthTypeValue and SupportAuthType.DISCORD.value != 0) {
        arr.add(SupportAuthType.DISCORD.toString())
    }
    if (supportAuthTypeValue and SupportAuthType.GITHUB.value != 0) {
        arr.add(SupportAuthType.GITHUB.toString())
    }

    if (supportAuthTypeValue and SupportAuthType.TWITCH.value != 0) {
        arr.add(SupportAuthType.TWITCH.toString())
    }

    if (supportAuthTypeValue and SupportAuthType.MICROSOFT.value != 0) {
        arr.add(SupportAuthType.MICROSOFT.toString())
    }

    if (supportAuthTypeValue and SupportAuthType.LINKEDIN.value != 0) {
        arr.add(SupportAuthType.LINKEDIN.toString())
    }

    if (supportAuthTypeValue and SupportAuthType.PHONE.value != 0) {
        arr.add(SupportAuthType.PHONE.toString())
    }

    if (supportAuthTypeValue and SupportAuthType.EMAIL.value != 0) {
        arr.add(SupportAuthType.EMAIL.toString())
    }

    // The key is left out entirely when nothing matched. Two matching flags give their texts
    // joined as "first,second", with no spaces.
    if (arr.size > 0) {
        result["support_auth_types"] = arr.joinToString(separator = ",")
    }
    return result
}
