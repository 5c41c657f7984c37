/*
 * Auth methods as single-bit flags that can be ORed into a mask, with lowercase names from
 * toString.
 */
package com.zendetor.network.service

import java.util.Locale

enum class SupportAuthType (val value : Int) {
    NONE(0x0001),
    APPLE(0x0002),
    GOOGLE(0x0004),
    FACEBOOK(0x0008),
    TWITTER(0x0010),
    DISCORD(0x0020),
    GITHUB(0x0040),
    TWITCH(0x0080),
    MICROSOFT(0x0100),
    LINKEDIN(0x0200),
    EMAIL(0x0400),
    PHONE(0x0800),
    /**
     * Each of the twelve flags above sets one of bits 0 to 11, so ALL equals 0x0FFF, which is
     * 4095.
     */
    ALL(NONE.value or APPLE.value or GOOGLE.value or FACEBOOK.value or TWITTER.value or DISCORD.value or GITHUB.value or TWITCH.value or MICROSOFT.value or LINKEDIN.value or EMAIL.value or PHONE.value)
    ;

    override fun toString(): String {
        return super.toString().lowercase(Locale.ROOT)
    }
}
