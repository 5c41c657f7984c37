package com.zendetor.base.model

/**
 * The stored user info without its secrets, as logged by UserRepo.
 */
data class SimpleUserInfo(
    val uuid: String?,
    val name: String?,
    val email: String?,
    val phone: String?,
)
