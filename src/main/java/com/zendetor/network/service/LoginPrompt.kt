package com.zendetor.network.service

/**
 * The prompt the web login shows (sent as the "prompt" parameter); value is the name the page reads.
 */
enum class LoginPrompt(val value: String) {
    None("none"),
    Consent("consent"),
    SelectAccount("select_account")
}
