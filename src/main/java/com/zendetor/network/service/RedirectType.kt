package com.zendetor.network.service

/**
 * The redirect_type of a result the auth page sends back; other values are sign results.
 */
enum class RedirectType(val value: String) {
    login("login"),
    logout("logout")
}
