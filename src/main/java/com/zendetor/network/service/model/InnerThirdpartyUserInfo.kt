/*
 * Third-party user profile with a required id and three optional fields.
 */
package com.zendetor.network.service.model

data class InnerThirdpartyUserInfo(
    val id: String,
    val name: String?,
    val email: String?,
    val picture: String?
)
