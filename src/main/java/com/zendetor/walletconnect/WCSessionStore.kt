/*
 * Declares a holder for one stored session item, which may be null.
 */
package com.zendetor.walletconnect

interface WCSessionStore {
    var session: WCSessionStoreItem?
}
