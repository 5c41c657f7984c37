/*
 * Carries an account's email and phone, plus whether its payment and master passwords are set.
 */
package com.zendetor.gui.api.data

data class SecurityAccount(
    val email: String,
    val has_set_payment_password: Boolean,
    val has_set_master_password: Boolean,
    val phone: String
)
