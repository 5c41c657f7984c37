/*
 * Wraps one SecurityAccount under a security_account field, adding one level of nesting.
 */
package com.zendetor.gui.api.data

data class SecurityAccountResp(
    val security_account: SecurityAccount
)
