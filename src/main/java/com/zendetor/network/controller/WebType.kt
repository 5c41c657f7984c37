/*
 * Web flows that WebActivity can start, selected through WebParams.webType.
 */
package com.zendetor.network.controller

enum class WebType {
    login,
    logout,
    signAndSend,
    signTransaction,
    singMessage,
    wallet,
    security
}
