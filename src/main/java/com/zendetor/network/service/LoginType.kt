/*
 * Login methods, whose string form is the constant name in lowercase.
 */
package com.zendetor.network.service

import java.util.Locale

enum class LoginType {
    EMAIL,
    PHONE,
    TWITTER,
    GOOGLE,
    FACEBOOK,
    APPLE,
    DISCORD,
    GITHUB,
    TWITCH,
    MICROSOFT,
    LINKEDIN,
    JWT;

    /**
     * Locale.ROOT keeps the result stable on every device; in a Turkish locale GITHUB would
     * otherwise lowercase with a dotless i.
     */
    override fun toString(): String {
        return super.toString().lowercase(Locale.ROOT)
    }
}
